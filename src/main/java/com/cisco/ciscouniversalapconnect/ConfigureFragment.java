package com.cisco.ciscouniversalapconnect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cisco.airprovision.R;
import com.cisco.networkcommunication.AsyncTaskCompleteListener;
import com.cisco.networkcommunication.PostToAP;
import com.cisco.utilities.UniversalAPManager;

import java.util.HashMap;

/**
 * Shows the connected AP's details and, only for determine code 40, sends the configure command
 * through PostToAP; the outcome arrives in onTaskComplete or onErrorHandler.
 */
public class ConfigureFragment extends Fragment implements View.OnClickListener, AsyncTaskCompleteListener{

    public static final String DETERMINE_CONFIGURE_OR_AUDIT = "determineConfigOrAudit";
    private static final String TAG_NAME = "tab name";
    private static final String TAG_POSITION = "tab position";

    /** Creates a fragment for the given tab name and position */
    public static final ConfigureFragment newInstance(String tagName, int position) {
        // Only the position is read back, in onActivityCreated; the tab name is stored but not
        // read in this class.
        ConfigureFragment pageViewerFragment = new ConfigureFragment();
        Bundle args = new Bundle();
        args.putString(TAG_NAME, tagName);
        args.putInt(TAG_POSITION, position);
        pageViewerFragment.setArguments(args);
        return pageViewerFragment;
    }

    /** stores current view */
    private View mView;
    private HashMap<String, String> configurationDataList = new HashMap<String, String>();
    private HashMap<String, String> postAPList = new HashMap<String, String>();
    private int mPosition;
    private TextView configureInfo;
    private TextView configurationData;
    private Button configureBtn;
    private int determineCode;
    /**
     * Becomes true only after a 200 response and goes back to false on any other code or a null
     * result, so a failed send can be retried.
     */
    private boolean isClicked = false;
    private PostToAP postAPTask;

    /** inflate the configure layout */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.configure_fragment_layout, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the fragment to be built through newInstance, since getArguments() returns null
        // when no arguments were set.
        mPosition = getArguments().getInt(TAG_POSITION);

        /** Get all the data from the HashMap that was stored in UniversalAPManager*/
        configurationDataList = UniversalAPManager.getApResponseList();
        postAPList = UniversalAPManager.getApPostList();

        /** Set variables to appropriate view*/
        configureInfo = (TextView) mView.findViewById(R.id.configure_infor);
        configurationData = (TextView) mView.findViewById(R.id.ConfigurationData);
        configureBtn = (Button) mView.findViewById(R.id.configureButton);
        configureBtn.setOnClickListener(this);
      
        /** If the AP is primed, then write out Yes otherwise write out No*/
        String yesOrNo;
        if (UniversalAPManager.isPrimedOrNot()){
            yesOrNo = "Yes";
        }
        else{
            yesOrNo = "No";
        }
       
        /* Write out the AP device information to the TextView*/
        final String data = "AP Name: " + configurationDataList.get("apName") + "\nBSSID: " + UniversalAPManager.getCurrentBSSID() + "\nMAC Address: "+ configurationDataList.get(
                "macAddress") + "\nPID: " + configurationDataList.get("pid") + "\nAP Provisioned: "+ yesOrNo + "\n2.4 GHz Reg Domain: "+ configurationDataList.get("regDomainB") + "\n5 GHz Reg Domain: "
                   + configurationDataList.get("regDomainA") + "\nConfigured Country: "+ configurationDataList.get("country");
        
        // A key missing from configurationDataList shows as the text "null", because string
        // concatenation turns a null value into "null".
        configurationData.setText(data);

        /** Determine which code resulted by determining the intent information*/
        determineCode = getActivity().getIntent().getIntExtra(DETERMINE_CONFIGURE_OR_AUDIT, 0);
       
        /** Depending what what result was then specific acitons is taken.*/
        switch (determineCode) {

        /** AP is not primed, enable the configurebutton*/ 
        case APLoginFragment.NOT_PRIMED:
            // Code 40 is the only case that enables the button, and onClick acts only on code 40.
            configureInfo.setText(getString(R.string.ap_not_primed));
            configureBtn.setEnabled(true);
            break;

        /** AP configuration mismatched, disable the configurebutton*/  
        case APLoginFragment.PRIMED_BUT_MISCONFIG:
            configureInfo.setText(getString(R.string.configuration_mismatched));
            configureBtn.setEnabled(false);
            break;

        /** AP configuration mismatched, disable the configurebutton*/  
        case APLoginFragment.PRIMED_BUT_MISMATCH:
            configureInfo.setText(getString(R.string.configuration_mismatched));
            configureBtn.setEnabled(false);
            break;

            /** AP configuration correct, disable the configurebutton*/ 
        case APLoginFragment.PRIMED_AND_CORRECT:
            configureInfo.setText(getString(R.string.configuration_correct));
            configureBtn.setEnabled(false);
            break;

            /** PID not found, disable the configurebutton*/ 
        case APLoginFragment.PID_NOT_FOUND:
            configureInfo.setText(getString(R.string.pid_not_found));
            configureBtn.setEnabled(false);
            break;

        // Any other code, including 0 when the intent has no extra, leaves the info text and
        // button as the layout defines them.
        default:
            break;

        }
    }
        
        @Override
        public void onResume() {
            super.onResume();
        }
        
        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onClick(View v) {
            /** depending what the determine code result was, will determine the actions on the button click */
            switch (determineCode) {

            /** AP is not primed, if button has not been clicked then start PostToAP task, otherwise tell the user the command was already sent*/ 
            case APLoginFragment.NOT_PRIMED:
                if (!isClicked) {
                    // The stored AP credentials are blanked before posting, so a later
                    // HomeActivity starts from the login fragment.
                    UniversalAPManager.setApUserName("");
                    UniversalAPManager.setApPassword("");
                    postAPTask = new PostToAP(getActivity(), this);
                    postAPTask.execute();
                }
                else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(getString(R.string.title_command_sent));
                    alertDialogBuilder.setMessage(getString(R.string.message_command_sent));

                    alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.cancel();
                        }
                    });
                    alertDialogBuilder.show();
                }
                break;

            default:
                break;
            }

        }

        @Override
        public <T> void onTaskComplete(T result) {
            /** Handle the results from post to AP*/
           
            // The first element holds the HTTP status code; null when there is no data
            final String[] mResult = (String[]) result;

            /** Clear Ap IP address*/
            UniversalAPManager.setIpAddress("");
            // The answer can come after the fragment left its activity, with nothing left to show it on
            if (getActivity() == null) return;
            
            /** if result is not null*/
            if (mResult != null) {
                // mResult[0] must hold a decimal integer, or Integer.parseInt throws
                // NumberFormatException.
                int code = Integer.parseInt(mResult[0]);
               
                switch (code) {
                case 200:
                    isClicked = true;
                    configureInfo.setText("AP configuration command sent with "+ UniversalAPManager.getCountryName() +" configuration, Audit to check success.");
                    // The pager adds the tabs' fragments in the order it first shows them, so the
                    // Audit tab is found by its type.
                    AuditFragment auditFragment = null;
                    for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof AuditFragment) {
                            auditFragment = (AuditFragment) fragment;
                        }
                    }
                    if (auditFragment != null) 
                    {
                        auditFragment.updateAuditButtonStatus();
                    } 

                    /** Display the success Alert Dialog*/
                    AlertDialog.Builder alertSuccessDialog = new AlertDialog.Builder(getActivity());
                    // The only way to close this dialog is OK, which always ends the process.
                    alertSuccessDialog.setCancelable(false);
                    alertSuccessDialog.setTitle("Universal AP Primed");
                    alertSuccessDialog.setMessage("AP configuration command sent with "+ UniversalAPManager.getCountryName() + " configuration, " + "as AP reboots application will exit.");
                    alertSuccessDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.cancel();
                            // Ends the whole app, because the dialog tells the user the AP reboots
                            // and the application will exit.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
                    alertSuccessDialog.show();

                    break;
                default:
                    // Lets the next tap post again instead of showing the command-sent dialog.
                    isClicked = false;
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(getString(R.string.http_failure));
                    String message = "";
                    // Codes without their own string leave message empty. For example, 500 is
                    // shown as "Error code: 500 ".
                    switch (code) {
                    case 401:
                        message = getString(R.string.AP_error_code_401);
                        break;
                    case 404:
                        message = getString(R.string.AP_error_code_404);
                        break;
                    case 406:
                        message = getString(R.string.AP_error_code_406);
                        break;
                    case 409:
                        message = getString(R.string.AP_error_code_409);
                        break;

                    default:
                        break;
                    }
                    alertDialogBuilder.setMessage("Error code: "+code + " " + message);

                    alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.cancel();
                        }
                    });
                    alertDialogBuilder.show();
                    break;
                }
            } 
            else {
                // A null result shows no dialog. It only re-enables sending.
                isClicked = false;
            }
        }

        @Override
        public <T> void onErrorHandler(T error) {
            // The error must be an Exception, or the cast throws ClassCastException.
            Exception e = (Exception)error;
            if (getActivity() == null) return;

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle(getString(R.string.http_failure));
            alertDialogBuilder.setMessage(e.getMessage());
            alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    // OK returns to NetworksListActivity and finishes the host activity, so the
                    // user picks a network again.
                    Intent intent = new Intent(getActivity(), NetworksListActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    dialog.cancel();
                }
            });
            alertDialogBuilder.show();

        }
    }
