package com.norrerio.studentkonnect;

/**
 * Shows the page of a post, given as "notification_url".
 */
public class Notification_WebView extends Event_WebView {
}
