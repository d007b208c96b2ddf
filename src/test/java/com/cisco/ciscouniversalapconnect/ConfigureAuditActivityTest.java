/*
 * Checks the screens on either side of the tabs. The chooser's buttons must start
 * ConfigureAuditActivity with the chosen mode and the stored state code. The action bar tabs and
 * the ViewPager must also follow each other in both directions.
 */
package com.cisco.ciscouniversalapconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.cisco.airprovision.R;
import com.cisco.utilities.UniversalAPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigureAuditActivityTest {

    private Intent choose(int button) {
        // Setting an AP user name makes Home show the chooser. The code set here is what the
        // started intent must carry, since the chooser reads it from UniversalAPManager.
        UniversalAPManager.setApUserName("Cisco");
        UniversalAPManager.setDetermineCode(APLoginFragment.PRIMED_BUT_MISMATCH);
        HomeActivity home = Phone.homeWithKnownAP("/127.0.0.2");
        home.findViewById(button).performClick();
        // The chooser finishes Home as it starts the tabs.
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ConfigureAuditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(APLoginFragment.PRIMED_BUT_MISMATCH, next.getIntExtra(ConfigureAuditActivity.DETERMINE_CONFIGURE_OR_AUDIT, 0));
        return next;
    }

    @Test
    public void theChooserOpensEachModeWithTheStoredCode() {
        assertEquals(ConfigureAuditActivity.configureMode, choose(R.id.configure_button).getIntExtra(ConfigureAuditActivity.selectedMode, 0));
        assertEquals(ConfigureAuditActivity.auditMode, choose(R.id.audit_button).getIntExtra(ConfigureAuditActivity.selectedMode, 0));
    }

    @Test
    public void tabsAndPagesFollowEachOther() {
        // Only the mode is given. Audit opens on page 1, configure being page 0.
        Intent audit = new Intent().putExtra(ConfigureAuditActivity.selectedMode, ConfigureAuditActivity.auditMode);
        ConfigureAuditActivity tabs = Robolectric.buildActivity(ConfigureAuditActivity.class, audit).setup().get();
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.tab_select_view_pager);
        ActionBar actionBar = tabs.getActionBar();
        assertEquals(1, pager.getCurrentItem());

        // Idling after each change lets the other side's listener run before it is checked.
        actionBar.selectTab(actionBar.getTabAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, actionBar.getSelectedNavigationIndex());
    }
}
