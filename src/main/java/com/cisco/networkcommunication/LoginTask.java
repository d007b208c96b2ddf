/*
 * Checks a user's credentials against a sign-in web page in the background and passes the outcome
 * to a listener. doInBackground sends the user name and password as request headers, records the
 * HTTP status, and scans the returned page for a success or failure line. onPostExecute then calls
 * onErrorHandler if an exception was caught, or onTaskComplete with the two-element result, and
 * closes the progress dialog shown by onPreExecute.
 */
package com.cisco.networkcommunication;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.cisco.airprovision.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class LoginTask extends AsyncTask<String, Void, String[] >{

	private Context mContext;
	private AsyncTaskCompleteListener mListener;
	private ProgressDialog dialog;	
	private Exception errorResult = null;
	private static final int TIME_OUT           = 30000;			// 30 sec

	public LoginTask(Context context, AsyncTaskCompleteListener listener) {
		this.mContext = context;
		this.mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Show the progress dialog with the login text
		String message = mContext.getResources().getString(R.string.login_to_cco);
		dialog = ProgressDialog.show(mContext, "", message, false);
		
	}//End of onPreExecute method

	@Override
	protected String[] doInBackground(String... params) {
		
		// The sign-in page can be overridden through the "login.url" system property.
		String credentialURL = System.getProperty("login.url", "https://sso.vendor.example/autho/apps/UniversalAPConnect/index.html");
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpGet httpGetRequest = new HttpGet(credentialURL);
		// result[0] holds the status code as text and result[1] the matched line, "Authentication
		// Failure", or null when the page contains neither marker.
		String[] result = new String[2];

		try{
			httpGetRequest.addHeader("userid", params[0]);
			httpGetRequest.addHeader("password", params[1]);
			httpGetRequest.setHeader("Content-type", "text/plain");
			HttpResponse httpResponse = httpClient.execute(httpGetRequest);
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
			String line;
			result[0] = Integer.toString(httpResponse.getStatusLine().getStatusCode());

			// Lines are read until the first marker is found or the stream ends; a success line is
			// kept whole, while a failure is reduced to the fixed text.
			while(true) {
				line = reader.readLine();
				if (line == null) {
					break;
				}
				if (line.contains("Authenticated and Authorized")) {
					result[1] = line;
					break;
				}
				else if (line.contains("Authentication Failure")) {
					result[1] = "Authentication Failure";
					break;
				}
			}
		}
		catch (Exception e) {
			// The partly filled array is still returned, but onPostExecute reports errorResult
			// instead of it.
			errorResult = e;
			e.printStackTrace();
		}
		finally {
			// Closes the reader's stream and its connection on every path
			httpClient.getConnectionManager().shutdown();
		}

		return result;
	}// End of doInBackGround method

	@Override
	protected void onPostExecute(String[] result){

		if (errorResult != null)
		{
			mListener.onErrorHandler(errorResult);
		} else {
			if (mListener != null)
				mListener.onTaskComplete(result);
		}
		
		dialog.dismiss();
	}
	
}
