package com.norrerio.studentkonnect;

/**
 * Shows a directory's sub-directory page, given as "notification_url".
 */
public class SubDirectory_WebView extends Event_WebView {
}
