package com.norrerio.studentkonnect;

/**
 * Keys of the default SharedPreferences that hold the unread counts shown as badges, and the
 * signed-in user's own record.
 */
public class AppConstants {
	public static final String PREF_NOTIFICATION_NEWS_KEY = "notification_news";
	public static final String PREF_NOTIFICATION_JOBS_KEY = "notification_jobs";
	public static final String PREF_NOTIFICATION_EVENT_KEY = "notification_event";
	public static final String PREF_NOTIFICATION_ASS_KEY = "notification_ass";
	public static final String PREF_NOTIFICATION_LEC_KEY = "notification_lec";
	/** Prefix; the directory id follows. */
	public static final String PREF_TOTAL_COUNT = "total_count";
	/** Prefix; the other user's id follows. */
	public static final String PREF_NOTIFICATION_IND_CHAT_KEY = "notification_ind_chat";
	/** Prefix; the other user's id (or "0" for the group) and the directory id follow. */
	public static final String PREF_NOTIFICATION_CHAT_KEY = "notification_chat";
	/** Prefix; the group id and the directory id follow. */
	public static final String PREF_NOTIFICATION_CHAT_GRP = "notification_chat_grp";
	public static final String PREF_RECORD = "record";
}
