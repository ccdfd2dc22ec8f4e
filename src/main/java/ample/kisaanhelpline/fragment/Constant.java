/*
 * Holds shared string constants: key names such as mobile, user_id, status and message, the app
 * title Kisaan Helpline, and app and sender identifiers.
 */
package ample.kisaanhelpline.fragment;

public class Constant {
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String MOBILE = "mobile";
	public static final String USER_ID = "user_id";
	public static final String GCM_KEY = "gem_key";
	public static final String STATUS = "status";
	public static final String MESSAGE = "message";
	public static final String TITLE = "Kisaan Helpline";

	public static final String SENDER_ID = "YOUR_SENDER_ID";
}
