/*
 * Fetches an access point's parameters over HTTP and hands them to a listener on the UI thread.
 * While a progress dialog shows, doInBackground reads the AP address from UniversalAPManager,
 * where UDPCommunicateWithAP stores it. It then sends an authenticated GET for the AP's XML file,
 * and readXML flattens the file's "parameters" element into a map. Any exception in either step is
 * kept in errorResult, and onPostExecute then reports it through onErrorHandler instead of
 * onTaskComplete.
 */
package com.cisco.networkcommunication;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.cisco.airprovision.R;
import com.cisco.utilities.UniversalAPManager;
import com.cisco.xmlparser.XMLDOMParser;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetResponseFromAP extends AsyncTask<String, Void, HashMap<String, String>> {

	private static final int PORTNUMBER                 = 50000;
	private Context mContext;
	private AsyncTaskCompleteListener mListener;
	private InetAddress IPAddress = null;
	private DatagramSocket serverSocket;
	/**
	 * Connection timeout for the HTTP client, in milliseconds.
	 */
	private static final int TIME_OUT           = 10000;			// 10 sec
	private DatagramPacket receivePacket;
	private Exception errorResult;
	private String url;
	private ProgressDialog dialog;
	private int responseCode;
	
	public GetResponseFromAP(Context context, AsyncTaskCompleteListener listener)
	{
		this.mContext = context;
		this.mListener = listener;
	}

	@Override	 
	protected void onPreExecute() {
		if (dialog != null) {
			dialog.dismiss();
		}

		String message = mContext.getResources().getString(R.string.get_ap_parameters);
		dialog = ProgressDialog.show(mContext, "", message, false);

		super.onPreExecute();
	}

	@Override
	protected HashMap<String, String> doInBackground(String... params) {
		
		HashMap<String, String> result = new HashMap<String, String>();

		String ip = UniversalAPManager.getIpAddress();
		
		try {
			responseCode = 0;
			UniversalAPManager.setIpAddress(ip);
			url = "http:/" + ip + "/get_universal_ap_reg_domain.xml";
			System.out.println("JMPDEBUG: Connecting to AP: " + url);
			UniversalAPManager.setHttpURL(url);

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
			HttpClient 	client = new DefaultHttpClient(httpParams);
			HttpGet  httpGet = new HttpGet(url);
			// params[0] is the user name and params[1] the password, joined as HTTP Basic
			// credentials; user "a" and password "b" give "a:b", sent as "Basic YTpi". NO_WRAP
			// keeps the encoded value on one line, as a header value must be.
			String loginPwd = params[0] + ":" + params[1];
			String base64Encoded = Base64.encodeToString(loginPwd.getBytes("UTF-8"), Base64.NO_WRAP);
			base64Encoded = "Basic " + base64Encoded;
			httpGet.addHeader("Authorization", base64Encoded);
			httpGet.addHeader("Content-type", "text/xml");
			HttpResponse response = client.execute(httpGet);
			responseCode = response.getStatusLine().getStatusCode();
			System.out.println("JMPDEBUG: got response code " + responseCode);
			// Only a 200 reply is parsed; any other status yields a map holding just the key
			// "responseCode", e.g. {responseCode=401}, so the listener can tell it apart from a
			// parameter map.
			if (responseCode == HttpStatus.SC_OK) {
				InputStream is = response.getEntity().getContent();
				result = readXML(is);
			} else {
				result.put("responseCode", Integer.toString(responseCode));
			}
		} catch (Exception e) {
			// A null map plus errorResult marks failure; onPostExecute checks errorResult, not the
			// map.
			result = null;
			errorResult = e;
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(HashMap<String, String> result) {

		if (errorResult != null)
		{
			mListener.onErrorHandler(errorResult);
		} else {
			if (mListener != null)
				mListener.onTaskComplete(result);
		}

		if(dialog != null){
			dialog.dismiss();
		}
	}

	/**
	 * If several "parameters" elements exist, later ones overwrite the earlier values, and with
	 * none the map comes back empty. The radio domains are stored under renamed keys: regDomain24
	 * as "regDomainB" and regDomain5 as "regDomainA". A parse error sets errorResult and returns
	 * null, which doInBackground passes on unchanged.
	 */
	private HashMap<String, String> readXML (InputStream is)
	{
		HashMap<String, String> result = new HashMap<String, String>();

		try {
			XMLDOMParser parser = new XMLDOMParser();
			Document doc = parser.getDocument(is);
			NodeList nodeList = doc.getElementsByTagName("parameters");

			// Iterate through all the "parameters" elements
			for (int i = 0; i < nodeList.getLength(); i++) {

				Element e = (Element) nodeList.item(i);
				result.put("apName", parser.getValue(e, "apName"));
				result.put("macAddress", parser.getValue(e, "macAddress"));
				result.put("pid", parser.getValue(e, "pid"));
				result.put("isUniversalAP", parser.getValue(e, "isUniversalAP"));
				result.put("regDomainB", parser.getValue(e, "regDomain24"));
				result.put("regDomainA", parser.getValue(e, "regDomain5"));
				result.put("country", parser.getValue(e, "country"));
			}
		}
		catch (Exception e) {
			errorResult = e;
			result = null;
			e.printStackTrace();
		}

		return result;
	}
}
