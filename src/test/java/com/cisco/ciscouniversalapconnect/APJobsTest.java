/*
 * Runs the AP jobs end to end through HomeActivity, APLoginFragment and ConfigureAuditActivity:
 * finding the AP's address, the AP login, choosing the state code and tab, and the post that
 * primes the AP. The ap object answers on loopback and records the values posted to it.
 * UniversalAPManager is static and shared by all tests, so each test resets it first. Waits go
 * through Phone, which idles the main looper while the app's tasks run on their own threads.
 */
package com.cisco.ciscouniversalapconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.cisco.airprovision.R;
import com.cisco.utilities.UniversalAPManager;
import com.sun.net.httpserver.HttpServer;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.AccessPointStandIn;

/** The AP jobs through the app's own classes, against an AP stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class APJobsTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own ap with its default
     * values unless it changes them.
     */
    private AccessPointStandIn ap = new AccessPointStandIn();

    @Before
    public void phoneInTheUS() {
        // A non-null location is needed for the AP login to go on; loginErrorsGetTheirPopups shows
        // that null leads to an Undetermined Location popup.
        UniversalAPManager.setCurrentLocation(new Location("network"));
        UniversalAPManager.setCountryCode("US");
        // With an empty AP user name, homeWithAPLogin expects the AP login fragment, not the
        // chooser that ConfigureAuditActivityTest reaches after setting a name.
        UniversalAPManager.setApUserName("");
        ap.address = "127.0.0.1";
        ap.httpPort = 0;
    }

    private HomeActivity homeWithAPLogin() throws Exception {
        // The IP is given in the slash-prefixed form these tests use, with the port that startHttp
        // returns.
        HomeActivity home = Phone.homeWithKnownAP("/127.0.0.1:" + ap.startHttp());
        assertTrue(home.getFragmentManager().findFragmentById(R.id.contentFragment) instanceof APLoginFragment);
        return home;
    }

    private void logIn(HomeActivity home, String user, String password) {
        ((EditText) home.findViewById(R.id.ap_userName)).setText(user);
        ((EditText) home.findViewById(R.id.ap_password)).setText(password);
        // The click starts the AP login asynchronously, so callers wait for its popup or next
        // activity through Phone.
        home.findViewById(R.id.login_button).performClick();
    }

    private ConfigureAuditActivity open(Intent intent) {
        ConfigureAuditActivity tabs = Robolectric.buildActivity(ConfigureAuditActivity.class, intent).setup().get();
        // Idling the main looper runs the work posted during setup before the test touches any
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    /** After the AP login: the tab and state code chosen, then the tab's post primes the AP for the US. */
    private ConfigureAuditActivity postAndSeeTheAPPrimed(HomeActivity home, int mode, int code, int button) {
        // Waits until Home starts the tabs. The intent's mode and code extras are checked before
        // the tabs are opened with that intent.
        Intent next = Phone.nextActivity(home);
        assertEquals(mode, next.getIntExtra(APLoginFragment.selectedMode, 0));
        assertEquals(code, next.getIntExtra(APLoginFragment.DETERMINE_CONFIGURE_OR_AUDIT, 0));
        ConfigureAuditActivity tabs = open(next);
        tabs.findViewById(button).performClick();
        Phone.popupTitled("Universal AP Primed");
        // After the post, ap must hold country US, -A as regDomain24 and -B as regDomain5, the
        // same values that the first row of theStateDecisionRows expects.
        assertEquals("US", ap.country);
        assertEquals("-A", ap.regDomain24);
        assertEquals("-B", ap.regDomain5);
        return tabs;
    }

    @Test
    public void discoveryFindsTheAPsAddressAndShowsItsLogin() throws Exception {
        AccessPointStandIn otherAP = new AccessPointStandIn();
        otherAP.address = "127.0.0.3";
        Thread otherAnnouncing = otherAP.startAnnouncing();
        ap.address = "127.0.0.2";
        // Clearing the stored IP makes HomeActivity search for the AP instead of going straight to
        // its login.
        UniversalAPManager.setIpAddress("");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Phone.joinWifi(home);
        // Another AP on the network, not the joined network's gateway, is heard first
        Thread.sleep(2500);
        Thread announcing = ap.startAnnouncing();
        Phone.waitFor(() -> home.getFragmentManager().findFragmentById(R.id.contentFragment) instanceof APLoginFragment);
        // Both announcing threads are interrupted so they stop before the next test.
        announcing.interrupt();
        otherAnnouncing.interrupt();
        // The address is stored with a leading slash, and the SSID is taken from the Wi-Fi info
        // that joinWifi set.
        assertEquals("/127.0.0.2", UniversalAPManager.getIpAddress());
        assertEquals(Phone.SSID, UniversalAPManager.getCurrentSSID());
    }

    @Test
    public void discoveryWithNoAPAnsweringSaysItIsNotAUniversalAP() {
        UniversalAPManager.setIpAddress("");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Phone.joinWifi(home);
        // With nothing announcing, the search ends in the not_universal_ap popup, and its OK
        // button sends the user back to NetworksListActivity.
        AlertDialog popup = Phone.popupTitled(home.getString(R.string.not_universal_ap));
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(NetworksListActivity.class.getName(), Phone.nextActivity(home).getComponent().getClassName());
    }

    @Test
    public void discoveryEndingAfterTheScreenIsHiddenOrGoneDoesNotCrash() {
        ActivityController<HomeActivity> hidden = Robolectric.buildActivity(HomeActivity.class).setup();
        // First case: the error callback arrives after the activity has saved its state and
        // stopped, and its popup must still show with a working OK button.
        hidden.pause().saveInstanceState(new Bundle()).stop();
        hidden.get().onErrorHandler(new BindException());
        Phone.popupTitled(hidden.get().getString(R.string.not_universal_ap)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Second case: a paused executor holds the search task until the activity is destroyed.
        // runAll and idle then run the task and its callbacks for a screen that is gone, and no
        // dialog may be left showing.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        UniversalAPManager.setIpAddress("");
        ActivityController<HomeActivity> gone = Robolectric.buildActivity(HomeActivity.class).setup();
        Phone.joinWifi(gone.get());
        gone.pause().stop().destroy();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void defaultPairReadsAFreshAPAndConfigurePrimesItForThisCountry() throws Exception {
        HomeActivity home = homeWithAPLogin();
        // With nothing typed, pressing the positive button of the latest popup is enough here for
        // the AP login to go on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A fresh AP gets NOT_PRIMED with the configure tab, and priming it also enables the audit
        // button.
        ConfigureAuditActivity tabs = postAndSeeTheAPPrimed(home, APLoginFragment.configureMode, APLoginFragment.NOT_PRIMED, R.id.configureButton);
        assertTrue(tabs.findViewById(R.id.auditButton).isEnabled());
    }

    @Test
    public void configureFromTheTabsOpenedOnAuditPrimesTheAP() throws Exception {
        HomeActivity home = homeWithAPLogin();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This consumes the intent the first Home started. A second Home on the same IP then shows
        // the chooser with its audit_button.
        Phone.nextActivity(home);
        HomeActivity chooser = Phone.homeWithKnownAP(UniversalAPManager.getIpAddress());
        chooser.findViewById(R.id.audit_button).performClick();
        ConfigureAuditActivity tabs = open(shadowOf(chooser).getNextStartedActivity());
        // Selecting tab 0 moves the tabs, opened on audit, over to configure, where
        // configureButton posts.
        tabs.getActionBar().selectTab(tabs.getActionBar().getTabAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.configureButton).performClick();
        Phone.popupTitled("Universal AP Primed");
        assertTrue(tabs.findViewById(R.id.auditButton).isEnabled());
        assertEquals("US", ap.country);
    }

    @Test
    public void givenPairReadsAnAPPrimedElsewhereAndAuditPrimesItForThisCountry() throws Exception {
        // The AP reports itself primed for DE with -E in both reg domains and requires the pair
        // admin and secret.
        ap.country = "DE";
        ap.regDomain24 = "-E";
        ap.regDomain5 = "-E";
        ap.user = "admin";
        ap.password = "secret";
        HomeActivity home = homeWithAPLogin();
        logIn(home, "admin", "secret");
        // The typed pair is accepted and yields PRIMED_BUT_MISMATCH on the audit tab, whose post
        // then primes the AP for US.
        postAndSeeTheAPPrimed(home, APLoginFragment.auditMode, APLoginFragment.PRIMED_BUT_MISMATCH, R.id.auditButton);
    }

    @Test
    public void loginErrorsGetTheirPopups() throws Exception {
        ap.password = "secret";
        HomeActivity home = homeWithAPLogin();
        // A wrong password brings the popup titled with code 401, whose message is the
        // AP_error_code_401 string.
        logIn(home, "Cisco", "wrong");
        AlertDialog popup = Phone.popupTitled("Error code: 401");
        assertEquals(home.getString(R.string.AP_error_code_401), shadowOf(popup).getMessage());

        // With the right pair but no location, the login stops at the Undetermined Location popup
        // and starts no activity.
        UniversalAPManager.setCurrentLocation(null);
        logIn(home, "Cisco", "secret");
        Phone.popupTitled("Undetermined Location");
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aPostAnsweredWithAnotherCodeGetsItsPopup() throws Exception {
        // A local server that answers every request with 409 and, because of the -1 length, no
        // body.
        HttpServer busyAP = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busyAP.createContext("/", exchange -> exchange.sendResponseHeaders(409, -1));
        busyAP.start();
        UniversalAPManager.setIpAddress("/127.0.0.1:" + busyAP.getAddress().getPort());
        // The tabs are opened straight from an intent, without Home, in audit mode with
        // PRIMED_BUT_MISCONFIG.
        Intent intent = new Intent().putExtra(APLoginFragment.selectedMode, APLoginFragment.auditMode)
                .putExtra(APLoginFragment.DETERMINE_CONFIGURE_OR_AUDIT, APLoginFragment.PRIMED_BUT_MISCONFIG);
        ConfigureAuditActivity tabs = open(intent);
        tabs.findViewById(R.id.auditButton).performClick();
        AlertDialog popup = Phone.popupTitled(tabs.getString(R.string.http_failure));
        busyAP.stop(0);
        // The popup is titled with the http_failure string, and its message is "Error code: 409 "
        // followed by the AP_error_code_409 text.
        assertEquals("Error code: 409 " + tabs.getString(R.string.AP_error_code_409), shadowOf(popup).getMessage());
    }

    @Test
    public void anAnswerToAPostAfterTheScreenIsGoneDoesNotCrash() throws Exception {
        CountDownLatch screenGone = new CountDownLatch(1);
        HttpServer slowAP = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request blocks on the latch, so the 200 answer can only be sent once the tabs have
        // been destroyed below.
        slowAP.createContext("/", exchange -> {
            try {
                screenGone.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            exchange.sendResponseHeaders(200, -1);
        });
        slowAP.start();
        UniversalAPManager.setIpAddress("/127.0.0.1:" + slowAP.getAddress().getPort());
        Intent intent = new Intent().putExtra(APLoginFragment.selectedMode, APLoginFragment.auditMode)
                .putExtra(APLoginFragment.DETERMINE_CONFIGURE_OR_AUDIT, APLoginFragment.PRIMED_BUT_MISCONFIG);
        ActivityController<ConfigureAuditActivity> tabs = Robolectric.buildActivity(ConfigureAuditActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.get().findViewById(R.id.auditButton).performClick();
        // Destroying the tabs before releasing the latch makes the answer arrive for a screen that
        // is gone.
        tabs.pause().stop().destroy();
        screenGone.countDown();
        // The stored IP becoming empty shows that the app handled the late answer. If it never
        // does, Phone.waitFor fails after 45 seconds.
        Phone.waitFor(() -> UniversalAPManager.getIpAddress().isEmpty());
        slowAP.stop(0);
    }

    /** One row of the decision: the AP's reply in, the state code, tab and values to post out. */
    private void assertDecision(String phoneCountry, String pid, String ap24, String ap5, String apCountry,
            int code, int mode, String location, String post24, String post5) throws Exception {
        UniversalAPManager.setCountryCode(phoneCountry);
        HomeActivity home = Phone.homeWithKnownAP("/127.0.0.1:1");
        APLoginFragment login = (APLoginFragment) home.getFragmentManager().findFragmentById(R.id.contentFragment);
        HashMap<String, String> reply = new HashMap<String, String>();
        reply.put("isUniversalAP", "true");
        reply.put("pid", pid);
        // regDomainB holds the AP's value compared against post24 and regDomainA the one compared
        // against post5, matching the regDomain24 and regDomain5 checks below.
        reply.put("regDomainB", ap24);
        reply.put("regDomainA", ap5);
        reply.put("country", apCountry);
        // A fresh post list keeps values from an earlier row from satisfying this row's checks.
        UniversalAPManager.setApPostList(new HashMap<String, String>());
        // The reply is handed straight to the decision method rather than fetched from an AP.
        login.determineConfiureOrAuditNew(reply);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(code, next.getIntExtra(APLoginFragment.DETERMINE_CONFIGURE_OR_AUDIT, 0));
        assertEquals(mode, next.getIntExtra(APLoginFragment.selectedMode, 0));
        // The same code must also be kept in UniversalAPManager, where ConfigureAuditFragment
        // reads it later.
        assertEquals(code, UniversalAPManager.getDetermineCode());
        assertEquals(location, UniversalAPManager.getApPostList().get("location"));
        assertEquals(post24, UniversalAPManager.getApPostList().get("regDomain24"));
        assertEquals(post5, UniversalAPManager.getApPostList().get("regDomain5"));
    }

    @Test
    public void theStateDecisionRows() throws Exception {
        String pid = "AIR-AP1832I-UX-K9";
        // A US phone with a UX AP gets 40 on configure, posting US with -A and -B. The same AP
        // reporting DE gets 50, and with -E domains 60, both on audit. An AP already at -A and -B
        // for US gets 70 on audit and is still posted those values.
        assertDecision("US", pid, "-UX", "-UX", "UX", 40, APLoginFragment.configureMode, "US", "-A", "-B");
        assertDecision("US", pid, "-UX", "-UX", "DE", 50, APLoginFragment.auditMode, "US", "-A", "-B");
        assertDecision("US", pid, "-E", "-E", "DE", 60, APLoginFragment.auditMode, "US", "-A", "-B");
        assertDecision("US", pid, "-A", "-B", "US", 70, APLoginFragment.auditMode, "US", "-A", "-B");
        // For a JP phone and a J4 AP on -Q, the code is 70 and the posted location is J4, not the
        // phone's JP.
        assertDecision("JP", pid, "-Q", "-Q", "J4", 70, APLoginFragment.auditMode, "J4", "-Q", "-Q");
        // A pid outside the known models gets 80 on configure, and nothing is put in the post
        // list.
        assertDecision("US", "AIR-AP9999I-UX-K9", "-UX", "-UX", "UX", 80, APLoginFragment.configureMode, null, null, null);
    }
}
