/*
 * A progress dialog that neither the back key nor a touch outside can cancel, and whose dismiss
 * does nothing unless the dialog is showing.
 */
package com.cisco.utilities;

import android.app.ProgressDialog;
import android.content.Context;

public class CustomLoadingDialog extends ProgressDialog {

	private Context mContext;

	public CustomLoadingDialog(Context context) {
		super(context);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
	}

	
	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}
	}
	

}
