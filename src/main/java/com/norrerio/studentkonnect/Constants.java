/*
 * Holds two static strings shared across the app, both starting empty and open to change by any
 * caller.
 */
package com.norrerio.studentkonnect;

public class Constants {

    public static String Event_msg = "";

    public static String Update = "";
}
