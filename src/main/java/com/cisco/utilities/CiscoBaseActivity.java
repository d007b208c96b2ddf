package com.cisco.utilities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base activity for every {@link Activity} class used in this app.
 * <p/>
 * This class provides next features:
 * <ul>
 * <li>Tracking of {@link Activity} lifecycle</li>
 * </ul>
 */
public class CiscoBaseActivity extends Activity {

    /** Cisco Application */
    private CiscoApplication application;

    /**
     * The application is told before super.onCreate runs. getApplication must return a
     * CiscoApplication, or the cast throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        application = (CiscoApplication) getApplication();
        application.onActivityCreated(this, savedInstanceState);
        
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Relies on onCreate having set application. Each callback reports to it before the
        // framework step.
        application.onActivityResumed(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        application.onActivityPaused(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        application.onActivityStopped(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        application.onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        application.onActivitySaveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

}
