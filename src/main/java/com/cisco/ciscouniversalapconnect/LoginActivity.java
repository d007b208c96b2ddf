/*
 * Collects a user ID and password and runs LoginTask, with this activity as both its context and
 * its listener. A reply containing the authorization phrase stores the pair in UniversalAPManager
 * and moves on to NetworksListActivity. Any other reply, or an error, keeps the user on this
 * screen with a popup.
 */
package com.cisco.ciscouniversalapconnect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cisco.airprovision.R;
import com.cisco.networkcommunication.AsyncTaskCompleteListener;
import com.cisco.networkcommunication.LoginTask;
import com.cisco.utilities.CiscoBaseActivity;
import com.cisco.utilities.UniversalAPManager;

/**
 * The first screen: signs the user in with LoginTask, then opens the Wi-Fi networks list.
 */
public class LoginActivity extends CiscoBaseActivity implements AsyncTaskCompleteListener {

    private EditText userName, password;
    private Button loginButton;
    /**
     * These hold the pair as it was sent. The callback then stores exactly what LoginTask used,
     * even if the text fields are edited while the task runs.
     */
    private String mUserID = "";
    private String mPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userName = (EditText) findViewById(R.id.userName);
        password = (EditText) findViewById(R.id.password);
        loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserID = userName.getText().toString();
                mPassword = password.getText().toString();
                new LoginTask(LoginActivity.this, LoginActivity.this).execute(mUserID, mPassword);
            }
        });
    }

    @Override
    public <T> void onTaskComplete(T result) {
        // The result must be a String[] with at least two entries, the second holding the reply
        // text. A null entry counts as a failure, and the check is a substring test, so extra text
        // around the phrase still passes.
        String[] reply = (String[]) result;
        if (reply[1] != null && reply[1].contains("Authenticated and Authorized")) {
            UniversalAPManager.setUserID(mUserID);
            UniversalAPManager.setUserPassword(mPassword);
            startActivity(new Intent(this, NetworksListActivity.class));
            // Finishing keeps the login screen off the back stack.
            finish();
        } else {
            showPopupToUser("Login Error", "Sign-in failed. Please check your user ID and password.");
        }
    }

    @Override
    public <T> void onErrorHandler(T error) {
        // The popup shows the exception's own message, so error must be an Exception.
        showPopupToUser("Login Error", ((Exception) error).getMessage());
    }

    private void showPopupToUser(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }
}
