/*
 * Shows the audit tab for the selected access point and lets the user send it a command. When the
 * activity is ready, it reads the shared AP response map and status from UniversalAPManager and
 * shows them as text. It then uses the code from the host activity's intent to choose the status
 * message and whether the button is on. A click for an unprimed or mismatched AP clears the stored
 * AP credentials and starts a PostToAP task with this fragment as listener, and the outcome
 * arrives in onTaskComplete or onErrorHandler. isClicked ties these together: only a 200 answer
 * sets it, and every other outcome clears it.
 */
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

public class AuditFragment extends Fragment implements View.OnClickListener, AsyncTaskCompleteListener {

	/**
	 * Bundle keys for the arguments that newInstance writes; only the position is read back, in
	 * onActivityCreated.
	 */
	private static final String TAG_NAME = "tab name";
	private static final String TAG_POSITION = "tab position";

	/**
	 * Same key string as the constant in ConfigureAuditActivity, so both read the same intent
	 * extra.
	 */
	public final static String DETERMINE_CONFIGURE_OR_AUDIT = "determineConfigOrAudit";

	private TextView auditData, auditInfo;
	private Button auditBtn;

	private int mPosition;
	private View mView;

	private HashMap<String, String> configurationDataList = new HashMap<String, String>();
	private HashMap<String, String> postAPList = new HashMap<String, String>();

	private PostToAP postAPTask;

	private int determineCode;
	/**
	 * Becomes true only after a 200 answer, so later clicks show a command-sent dialog instead of
	 * posting again; failures and errors reset it so a retry posts.
	 */
	private boolean isClicked = false;

	public static final AuditFragment newInstance(String n, int idx) {
		AuditFragment f = new AuditFragment();

		Bundle b = new Bundle();

		b.putString(TAG_NAME, n);
		b.putInt(TAG_POSITION, idx);
		f.setArguments(b);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.audit_fragment_layout, container,
				false);

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mPosition = getArguments().getInt(TAG_POSITION);
		// Replaces the empty maps with the manager's maps, so keys missing there show as the text
		// null in the summary below.
		configurationDataList = UniversalAPManager.getApResponseList();
		postAPList = UniversalAPManager.getApPostList();

		auditInfo = (TextView) mView.findViewById(R.id.audit_infor);
		auditData = (TextView) mView.findViewById(R.id.auditData);
		auditBtn = (Button) mView.findViewById(R.id.auditButton);
		auditBtn.setOnClickListener(this);

		String APisPrimedOrNot = "No";

		if (UniversalAPManager.isPrimedOrNot()) {
			APisPrimedOrNot = "Yes";
		} else {
			APisPrimedOrNot = "No";
		}

		String infor = "AP Name: " + configurationDataList.get("apName")
				+ "\nBSSID: " + UniversalAPManager.getCurrentBSSID()
				+ "\nMAC Address: " + configurationDataList.get("macAddress")
				+ "\nPID: " + configurationDataList.get("pid")
				+ "\nAP Provisioned: " + APisPrimedOrNot + "\n2.4 GHz Reg Domain: " 
				+ configurationDataList.get("regDomainB") + "\n5 GHz Reg Domain: "
				+ configurationDataList.get("regDomainA") + "\nConfigured Country: "
				+ configurationDataList.get("country");

		auditData.setText(infor);

		// If the extra is absent the code is 0; a value matching none of the cases falls to
		// default, leaving the message and button as the layout set them.
		determineCode = getActivity().getIntent().getIntExtra(DETERMINE_CONFIGURE_OR_AUDIT, 0);

		switch ( determineCode ) {
		// The button starts disabled here, but updateAuditButtonStatus can enable it later, and
		// onClick then posts just as for a mismatch.
		case APLoginFragment.NOT_PRIMED:
			auditInfo.setText(getString(R.string.ap_not_primed));
			auditBtn.setEnabled(false);
			break;
		case APLoginFragment.PRIMED_BUT_MISCONFIG:
			auditInfo.setText(getString(R.string.configuration_mismatched));
			auditBtn.setEnabled(true);
			break;
		case APLoginFragment.PRIMED_BUT_MISMATCH:
			auditInfo.setText(getString(R.string.configuration_mismatched));
			auditBtn.setEnabled(true);
			break;
		case APLoginFragment.PRIMED_AND_CORRECT:
			auditInfo.setText(getString(R.string.configuration_correct));
			auditBtn.setEnabled(false);
			break;
		case APLoginFragment.PID_NOT_FOUND:
			auditInfo.setText(getString(R.string.pid_not_found));
			auditBtn.setEnabled(false);
			break;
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

	/**
	 * Lets the host enable the button after onActivityCreated has disabled it, for example in the
	 * NOT_PRIMED case.
	 */
	public void updateAuditButtonStatus() {
		auditBtn.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		// Each posting case clears the stored AP user name and password before starting PostToAP,
		// so the task runs with empty credentials.
		switch ( determineCode ) {
		case APLoginFragment.NOT_PRIMED: // AP is not primed.
			if(! isClicked) { 
				UniversalAPManager.setApUserName("");
				UniversalAPManager.setApPassword("");
				// A new task is built on each post, since the previous one has already been
				// executed.
				postAPTask = new PostToAP(getActivity(), this);
				postAPTask.execute();
			} else {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setTitle(getString(R.string.title_command_sent));
				alertDialogBuilder.setMessage(getString(R.string.message_command_sent));
				alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alertDialogBuilder.show();
			}
			break;
		case APLoginFragment.PRIMED_BUT_MISCONFIG: // Configuration is mismatched.
			if(! isClicked) { 
				System.out.println("JMPDEBUG: PostToAP(50)");

				UniversalAPManager.setApUserName("");
				UniversalAPManager.setApPassword("");
				postAPTask = new PostToAP(getActivity(), this);
				postAPTask.execute();
			} else {
				System.out.println("JMPDEBUG: already posted");
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setTitle(getString(R.string.title_command_sent));
				alertDialogBuilder.setMessage(getString(R.string.message_command_sent));
				alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alertDialogBuilder.show();
			}
			break;
		case APLoginFragment.PRIMED_BUT_MISMATCH: // Configuration is mismatched.
			if(! isClicked) { 
				System.out.println("JMPDEBUG: PostToAP(60)");

				UniversalAPManager.setApUserName("");
				UniversalAPManager.setApPassword("");
				postAPTask = new PostToAP(getActivity(), this);
				postAPTask.execute();
			} else {
				System.out.println("JMPDEBUG: already posted");
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setTitle(getString(R.string.title_command_sent));
				alertDialogBuilder.setMessage(getString(R.string.message_command_sent));
				alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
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
		// The listener passes the result untyped; here it must be a String array whose first
		// element is the HTTP status code as text.
		String[] mResult = (String[]) result;
		// The stored IP address is cleared even when the fragment has already left its activity,
		// because this step runs before the check.
		UniversalAPManager.setIpAddress("");
		// The answer can come after the fragment left its activity, with nothing left to show it on
		if (getActivity() == null) return;
		AlertDialog.Builder alertDialogBuilder;
		if (mResult != null) {
			// A non-numeric first element makes parseInt throw a NumberFormatException.
			int code = Integer.parseInt(mResult[0]);

			if (code != 200) {
				isClicked = false;
				alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setTitle(getString(R.string.http_failure));
				String message = "";
				// Only 401, 404, 406 and 409 have their own text; for example 500 gives "Error
				// code: 500 " with nothing after it.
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
				alertDialogBuilder.setMessage("Error code: " + code + " "
						+ message);
				alertDialogBuilder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
				alertDialogBuilder.show();
			} else {
				isClicked = true;
				auditInfo.setText("AP audit command sent with "+UniversalAPManager.getCountryName()+" configuration,  Audit to check success.");

				AlertDialog.Builder alertSuccessDialog = new AlertDialog.Builder(getActivity());
				// The dialog cannot be dismissed with back, so the user must press OK, and OK ends
				// the app's process.
				alertSuccessDialog.setCancelable(false);
				alertSuccessDialog.setTitle("Universal AP Primed");
				alertSuccessDialog.setMessage("AP audit command sent with "+UniversalAPManager.getCountryName()+" configuration, as AP reboots application will exit.");
				alertSuccessDialog.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// Ends the whole app process, not just this activity, after the command
						// has been accepted.
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				});

				alertSuccessDialog.show();
			}
		}//end of if mResult != null
	}

	@Override
	public <T> void onErrorHandler(T error) {
		// Cleared before the activity check, so a later click posts again even if no dialog could
		// be shown.
		isClicked = false;
		Exception e = (Exception) error;
		if (getActivity() == null) return;
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());
		alertDialogBuilder.setTitle(getString(R.string.http_failure));
		alertDialogBuilder.setMessage(e.getMessage());
		alertDialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// OK leaves this screen for the network list and finishes the host
						// activity, so the user has to pick a network again.
						Intent intent = new Intent(getActivity(),
								NetworksListActivity.class);
						startActivity(intent);
						getActivity().finish();
						dialog.cancel();
					}
				});
		alertDialogBuilder.show();
	}
}
