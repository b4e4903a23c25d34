/*
 * Mutable static switches for debug, logging and sharing, plus share type codes "1" and "2" and a
 * key name.
 */
package com.obbelix.bangbang.common;

public class ShareConfig {
	public static boolean enableDebug = false;

	public static boolean enableLogging = false;

	public static boolean enableShare = false;
	
	public static String shareTypeText = "1";
	public static String shareTypeImage = "2";
	public static String shareCommentPicKey = "share_comment_pic";
}
