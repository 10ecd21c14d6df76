package com.norrerio.studentkonnect;

/**
 * Lets a list's rows tell their screen that an option was ticked ("add") or unticked ("remove").
 */
public interface AdapterCallback {
	String onMethodCallback(String value, String action);
}
