/*
 * Shows the configure or audit page for the current AP, with the button label chosen by the tab
 * position stored in the arguments. On activity creation it lists every entry of the shared AP
 * response map and uses the intent's status code to set the message and the button state. Each
 * click starts a PostToAP task with this fragment as listener. A non-200 answer or an error shows
 * a dialog and re-enables the button, while a 200 answer changes nothing here.
 */
package com.cisco.ciscouniversalapconnect;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class ConfigureAuditFragmentNew extends Fragment implements
		View.OnClickListener, AsyncTaskCompleteListener {

	private static final String TAG_Name = "tab name";
	private static final String TAG_POSITION = "tab position";

	private TextView configurationData, infor;
	private Button configureAuditBtn;
	private String tabName; 

	private int mPosition;
	private View mView;
	
	private int determineCode;

	private HashMap<String, String> configurationDataList = new HashMap<String, String>();
	private HashMap<String,String> postAPList = new HashMap<String,String>();

	private PostToAP postAPTask;
	
	public final static String DETERMINE_CONFIGURE_OR_AUDIT = "determineConfigOrAudit";

	/**
	 * Stores only the index, under TAG_POSITION; onActivityCreated reads it back to label the
	 * button.
	 */
	public static final ConfigureAuditFragmentNew newInstance(String n, int idx) {
		ConfigureAuditFragmentNew f = new ConfigureAuditFragmentNew();

		Bundle b = new Bundle();
		b.putInt(TAG_POSITION, idx);
		f.setArguments(b);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.ap_configure_audit_fragment,
				container, false);

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mPosition = getArguments().getInt(TAG_POSITION);
		configurationDataList = UniversalAPManager.getApResponseList();
		postAPList = UniversalAPManager.getApPostList();
		
		configurationData = (TextView) mView
				.findViewById(R.id.ConfigurationData);
		configureAuditBtn = (Button) mView
				.findViewById(R.id.configureAuditButton);
		configureAuditBtn.setOnClickListener(this);

		infor = (TextView) mView.findViewById(R.id.infor);

		// Position 0 labels the button configure and 1 labels it audit; any other value keeps the
		// layout's label.
		switch (mPosition) {
		case 0:
			configureAuditBtn.setText(getString(R.string.configure));
			break;
		case 1:
			configureAuditBtn.setText(getString(R.string.audit));
			break;
		default:
			break;
		}

		String data = "";
		// Keys come out in HashMap order, which is not the insertion order.
		for (String name : configurationDataList.keySet()) {

			String key = name.toString();
			// A null value makes toString throw a NullPointerException.
			String value = configurationDataList.get(name).toString();

			// An entry pid with value abc adds the line "pid: abc".
			data += key + ": " + value + "\n";
		}

		configurationData.setText(data);
		
		// A missing extra gives 0, and an unmatched code leaves the message and button as laid
		// out.
		determineCode = getActivity().getIntent().getIntExtra(DETERMINE_CONFIGURE_OR_AUDIT, 0);
		
		switch ( determineCode ) {
		case APLoginFragment.NOT_PRIMED: 
			infor.setText(getString(R.string.configuration_command_sent));
			configureAuditBtn.setEnabled(true);
			break;
		case APLoginFragment.PRIMED_BUT_MISCONFIG: 
			infor.setText(getString(R.string.configuration_mismatched));
			configureAuditBtn.setEnabled(true);
			break;
		case APLoginFragment.PRIMED_BUT_MISMATCH:
			infor.setText(getString(R.string.configuration_mismatched));
			configureAuditBtn.setEnabled(true);
			break;
		// Only this case starts with the button off, since the AP is already configured correctly.
		case APLoginFragment.PRIMED_AND_CORRECT: 
			infor.setText(getString(R.string.configuration_correct));
			configureAuditBtn.setEnabled(false);
			break;
		default: 
			break;
		}
	}

	@Override
	public void onClick(View v) {
		
		// Only a mismatch disables the button before posting; in every other case it stays
		// enabled, so repeated clicks start more tasks.
		switch ( determineCode ) {
		case APLoginFragment.PRIMED_BUT_MISMATCH:
			infor.setText(getString(R.string.audit_command_sent));
			configureAuditBtn.setEnabled(false);
			break;
		default: 
			break;
		}
		
		// Posting happens for every code, whatever the switch above did.
		postAPTask = new PostToAP(getActivity(), this);
		postAPTask.execute();
	}

	@Override
	public <T> void onTaskComplete(T result) {
		// The answer can come after the fragment left its activity, with nothing left to show it on
		if (getActivity() == null) return;
		// The result must be a String array whose first element is the HTTP status code as text.
		String[] mResult = (String[]) result;
		if (mResult != null) {
			// A non-numeric first element makes parseInt throw a NumberFormatException.
			int code = Integer.parseInt(mResult[0]);

			if (code != 200) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						getActivity());
				alertDialogBuilder.setTitle(getString(R.string.http_failure));
				alertDialogBuilder.setMessage("Error code: " + code);
				alertDialogBuilder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				alertDialogBuilder.show();
				// Re-enables the button that a mismatch click disabled, so the user can try again.
				configureAuditBtn.setEnabled(true);
			}
		}
	}

	@Override
	public <T> void onErrorHandler(T error) {
		// Returns before the cast, so when the fragment is detached nothing is shown and the
		// button keeps its state.
		if (getActivity() == null) return;
		Exception e = (Exception) error;
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());
		alertDialogBuilder.setTitle(getString(R.string.http_failure));
		alertDialogBuilder.setMessage(e.getMessage());
		alertDialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		alertDialogBuilder.show();
		// After any error the button is usable again, whatever its earlier state.
		configureAuditBtn.setEnabled(true);
	}
}
