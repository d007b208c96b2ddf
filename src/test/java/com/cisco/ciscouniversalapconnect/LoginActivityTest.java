/*
 * Starts the app through the package's launcher intent and signs in against a local HTTP sign-in
 * server set up with the pair engineer and s3cret. The login.url system property is set to that
 * server's address before the activity is built. Each test types a pair and clicks, and the Phone
 * helpers wait for the asynchronous result.
 */
package com.cisco.ciscouniversalapconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.cisco.airprovision.R;
import com.cisco.utilities.UniversalAPManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.SignInStandIn;

/** Starts the app from its launcher, as the phone does, and signs in against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private HttpServer signIn;
    private LoginActivity login;

    @Before
    public void startFromTheLauncher() throws Exception {
        // The server's port is read back from its address to build the URL.
        signIn = SignInStandIn.start(0, "engineer", "s3cret");
        System.setProperty("login.url", "http://127.0.0.1:" + signIn.getAddress().getPort() + SignInStandIn.PATH);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher intent must resolve to LoginActivity, which checks that it is the app's
        // entry point.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    @After
    public void stopSignIn() {
        // Stops the server started for this test before the next one starts its own.
        signIn.stop(0);
    }

    private void signIn(String user, String password) {
        ((EditText) login.findViewById(R.id.userName)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void theRightPairOpensTheNetworksList() {
        signIn("engineer", "s3cret");
        // The right pair opens the networks list, and both values are stored in
        // UniversalAPManager.
        assertEquals(NetworksListActivity.class.getName(), Phone.nextActivity(login).getComponent().getClassName());
        assertEquals("engineer", UniversalAPManager.getUserID());
        assertEquals("s3cret", UniversalAPManager.getUserPassword());
    }

    @Test
    public void aWrongPairShowsTheFailureAndStays() {
        signIn("engineer", "guess");
        assertEquals("Sign-in failed. Please check your user ID and password.",
                shadowOf(Phone.popupTitled("Login Error")).getMessage());
        // A failed sign-in starts no activity and leaves this one running.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
