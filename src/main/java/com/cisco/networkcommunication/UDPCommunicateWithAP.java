/*
 * Finds the access point's address by waiting for a UDP packet sent to port 50000 and accepting
 * the sender only if it is the Wi-Fi gateway. doInBackground first sends a one-off datagram
 * outward, then binds the listening socket and reads the gateway from DHCP info. It receives until
 * a packet from that gateway arrives or the 30-second window runs out. The address text, or an
 * empty string on timeout or error, is stored in UniversalAPManager and passed to the listener.
 */
package com.cisco.networkcommunication;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.cisco.airprovision.R;
import com.cisco.utilities.UniversalAPManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

public class UDPCommunicateWithAP extends AsyncTask<Void, Void, String> {

	private static final int PORTNUMBER                 = 50000;
	private DatagramPacket sendPacket, receivePacket;
	private Context mContext;
	private AsyncTaskCompleteListener mListener;
	private InetAddress IPAddress = null;
	private DatagramSocket serverSocket;
	private Exception errorResult;
	private ProgressDialog dialog;
	private static final int TIME_OUT = 30000;
	
	public UDPCommunicateWithAP(Context context, AsyncTaskCompleteListener listener)
	{
		this.mContext = context;
		this.mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		
		String message = mContext.getResources().getString(R.string.connect_to_AP);
		
		//Close the already opened dialog
		if(dialog != null){
			dialog.dismiss();
		}
		
		//Show loading dialog
		dialog = ProgressDialog.show(mContext, "", message, false);
		
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	@Override
	protected String doInBackground(Void... params) {
		// Send out a dummy UDP packet before listening for the AP
		try
		{
			// A 64-byte zero-filled datagram goes to port 4567 of the host named by the
			// "sentinel.host" property; any failure here is only logged and the listening still
			// proceeds.
			byte[] message = new byte[64];
			DatagramPacket dummy;
			DatagramSocket dummySocket = new DatagramSocket();
			InetAddress destIP = InetAddress.getByName(System.getProperty("sentinel.host", "8.8.8.8"));
			dummy = new DatagramPacket(message, 64, destIP, 4567);
			try {
				dummySocket.send(dummy);
			} finally {
				dummySocket.close();
			}
		}
		catch (Exception e) {
			System.out.println("JMPDEBUG: Dummy UDP send failed");
		}
				
		System.out.println("JMPDEBUG: Sent out sentinal, waiting for AP IP");
		
		String result = "";
		try {
            // Listen on the broadcast port; the sender's address is taken as the AP's IP
            if (serverSocket == null)
            {
			    // The socket is created unbound so that address reuse, broadcast and the timeout
			    // are set before it binds to the port.
			    serverSocket = new DatagramSocket(null);
			    serverSocket.setReuseAddress(true);
			    serverSocket.setBroadcast(true);
			    serverSocket.setSoTimeout(TIME_OUT);
			    serverSocket.bind(new InetSocketAddress(PORTNUMBER));
            }

			// Only the gateway of the joined Wi-Fi network, the AP itself, is taken as the AP
			int gateway = ((WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo().gateway;
			// DhcpInfo holds the IPv4 gateway with its first octet in the lowest byte, so the
			// bytes are taken low to high; e.g. 0x0101A8C0 gives 192.168.1.1.
			InetAddress apAddress = InetAddress.getByAddress(new byte[] {(byte) gateway, (byte) (gateway >> 8), (byte) (gateway >> 16), (byte) (gateway >> 24)});
			byte[] receiveData = new byte[1024];
			// The first receive uses the full TIME_OUT already set on the socket; this deadline
			// only bounds the waits after stray packets.
			long deadline = System.currentTimeMillis() + TIME_OUT;

			while (IPAddress == null) {
				try {
					receivePacket = new DatagramPacket(receiveData,
							receiveData.length);
					serverSocket.receive(receivePacket);
					if (!receivePacket.getAddress().equals(apAddress)) {
						// Other hosts are skipped, and they do not lengthen the wait for the AP
						serverSocket.setSoTimeout((int) Math.max(1, deadline - System.currentTimeMillis()));
						continue;
					}
					IPAddress = receivePacket.getAddress();
					// InetAddress.toString() yields "/" followed by the address when no host name
					// is known, the form that GetResponseFromAP and PostToAP prefix with "http:/".
					result = IPAddress.toString();
					System.out.println("JMPDEBUG: Got IP address " + result);
				}
				catch (SocketTimeoutException e) {
					System.out.println("JMPDEBUG: UDP Socket timeout");
					// A timeout is not treated as an error: errorResult stays null, so the
					// listener receives an empty string through onTaskComplete.
					result = "";
					serverSocket.close();
					UniversalAPManager.setIpAddress(result);
					return result;
				}
			}
		}
		catch (Exception e) {
			System.out.println("JMPDEBUG: UDP Socket exception");
		    result = "";
			// Other failures set errorResult, so onPostExecute calls onErrorHandler; the empty
			// string is still stored in UniversalAPManager.
			errorResult = e;
			serverSocket.close();
		}

		// Closing a DatagramSocket that is already closed has no effect, so this second close
		// after the catch block changes nothing.
		serverSocket.close();
		UniversalAPManager.setIpAddress(result);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		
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
}
