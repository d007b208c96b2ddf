/*
 * Shows two buttons that each open ConfigureAuditActivity, one in configure mode and one in audit
 * mode. Both buttons pass the state code held in UniversalAPManager, so that code must be set
 * before either is pressed. Once the tabs start, the host activity is finished.
 */
package com.cisco.ciscouniversalapconnect;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cisco.airprovision.R;
import com.cisco.utilities.UniversalAPManager;

/**
 * Shown when the AP's user name is already known: lets the user open the Configuration or the
 * Audit tab with the state code found at login.
 */
public class ConfigureAuditFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.configure_audit_button_fragment, container, false);
		view.findViewById(R.id.configure_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openConfigureAudit(ConfigureAuditActivity.configureMode);
			}
		});
		view.findViewById(R.id.audit_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openConfigureAudit(ConfigureAuditActivity.auditMode);
			}
		});
		return view;
	}

	private void openConfigureAudit(int mode) {
		Intent intent = new Intent(getActivity(), ConfigureAuditActivity.class);
		intent.putExtra(ConfigureAuditActivity.selectedMode, mode);
		// The code is read from the shared manager at click time, not from this fragment's
		// arguments.
		intent.putExtra(ConfigureAuditActivity.DETERMINE_CONFIGURE_OR_AUDIT, UniversalAPManager.getDetermineCode());
		startActivity(intent);
		// Finishing the host keeps this chooser off the back stack. getActivity() is dereferenced
		// here, so the fragment must still be attached when a button is clicked.
		getActivity().finish();
	}
}
