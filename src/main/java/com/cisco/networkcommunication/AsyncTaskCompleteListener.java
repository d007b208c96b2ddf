/*
 * Callback pair through which the network tasks report results or exceptions.
 */
package com.cisco.networkcommunication;

public interface AsyncTaskCompleteListener {
	public <T> void onTaskComplete(T result);  
	public <T> void onErrorHandler(T error);
}
