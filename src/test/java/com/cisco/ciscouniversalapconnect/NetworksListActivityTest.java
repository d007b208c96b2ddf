/*
 * Gives NetworksListActivity two scan results through the shadow WifiManager and the scan-results
 * broadcast, then taps the second row. It checks that the row becomes the current AP and is added
 * as an enabled network with a quoted SSID. It also checks that HomeActivity opens while the list
 * finishes.
 */
package com.cisco.ciscouniversalapconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;

import com.cisco.airprovision.R;
import com.cisco.utilities.UniversalAPManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowScanResult;

@RunWith(RobolectricTestRunner.class)
public class NetworksListActivityTest {

    @Test
    public void pickingANetworkMakesItTheCurrentAPJoinsItAndOpensHome() {
        ActivityController<NetworksListActivity> controller = Robolectric.buildActivity(NetworksListActivity.class).setup();
        NetworksListActivity activity = controller.get();
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Office", "aa:aa:aa:aa:aa:aa", "[ESS]", -50, 2412),
                ShadowScanResult.newInstance("FreshAP", "bb:bb:bb:bb:bb:bb", "[ESS]", -40, 2437)));
        // setup() ran onResume, so the receiver is registered and this broadcast reloads the list
        // from the shadow's results once the looper is idled.
        activity.sendBroadcast(new android.content.Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.networks_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is FreshAP because the rows follow the order of the scan results.
        shadowOf(list).performItemClick(1);

        ScanResult current = UniversalAPManager.getCurrentAP();
        assertEquals("FreshAP", current.SSID);
        assertEquals("bb:bb:bb:bb:bb:bb", UniversalAPManager.getCurrentBSSID());
        // The network added by the tap is the first configured network, since none were configured
        // before.
        WifiConfiguration joined = wifiManager.getConfiguredNetworks().get(0);
        assertEquals("\"FreshAP\"", joined.SSID);
        assertTrue(shadowOf(wifiManager).isNetworkEnabled(joined.networkId));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
