/*
 * Sends the chosen regulatory settings to the access point as a POST whose values travel in the
 * query string. doInBackground takes the settings map and the AP address from UniversalAPManager,
 * builds the URL, and returns the reply's status code. onPostExecute reports either the caught
 * exception or the result to the listener and closes the progress dialog from onPreExecute.
 */
package com.cisco.networkcommunication;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cisco.airprovision.R;
import com.cisco.utilities.UniversalAPManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PostToAP extends AsyncTask<Void, Void, String[]> {
	
	private static final int TIME_OUT           = 10000;			// 10 sec
	private HashMap<String, String> postAPList = new HashMap<String, String>();
	private String ipAddress;
	private Context mContext;
	private AsyncTaskCompleteListener mListener;
	private ProgressDialog dialog;
	private Exception errorResult;
	
	public PostToAP(Context context, AsyncTaskCompleteListener listener)
	{
		this.mContext = context;
		this.mListener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		if (dialog != null){
			dialog.dismiss();
		}
		
		String message = mContext.getResources().getString(R.string.post_to_AP);
		dialog = ProgressDialog.show(mContext, "", message, false);
	}
	
	@Override
	protected void onPostExecute(String[] result) {
		
		if (errorResult != null)
		{
			mListener.onErrorHandler(errorResult);
		} else {
			if (mListener != null)
				mListener.onTaskComplete(result);
		}
		
		dialog.dismiss();
	}
	
	@Override
	protected String[] doInBackground(Void... params) {
		
		// Only result[0], the status code as text, is ever filled; result[1] stays null.
		String[] result = new String[2];
		
		postAPList = UniversalAPManager.getApPostList();
		ipAddress = UniversalAPManager.getIpAddress();

		if (postAPList != null)
		{

			String url = "http:/" + ipAddress + "/set_universal_ap_reg_domain.shtml";
			// Each of the four keys is read from the map and appended as a query parameter, e.g.
			// configMode=1&location=L&regDomain5=A&regDomain24=A; a key missing from the map is
			// written as the text "null".
			url += "?" + "configMode=" + postAPList.get("configMode") + "&location=" + postAPList.get("location") +
					                       "&regDomain5=" + postAPList.get("regDomain5") +
					                       "&regDomain24=" + postAPList.get("regDomain24");
			System.out.println("JMPDEBUG: Post " + postAPList.get("location") + ", " + postAPList.get("regDomain5") + ", " + postAPList.get("regDomain24"));

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
			HttpClient client = new DefaultHttpClient(httpParams);
			// The request has no body, so the AP receives the settings only through the URL.
			HttpPost manualURL = new HttpPost(url);

			try {
				HttpResponse postResponse = client.execute(manualURL);
				BufferedReader reader = new BufferedReader(new InputStreamReader(postResponse.getEntity().getContent()));
				result[0] = Integer.toString(postResponse.getStatusLine().getStatusCode());

			}
			catch (Exception e) {
				errorResult = e;
				// On failure the result is null, and errorResult makes onPostExecute call
				// onErrorHandler.
				result = null;
				e.printStackTrace();
			}
			finally {
				// Closes the response and its connection
				client.getConnectionManager().shutdown();
			}
		}
		else
		{
			// Without a settings list no request is made and errorResult stays null, so the
			// listener gets onTaskComplete(null).
			result = null;
		}
		
		return result;
	}
	
}
