/*
 * Holds shared static state: an int initialised to 6 and a list of activities.
 */
package com.privadex.gy1872.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static int num = 6;
	public static List<Activity> activityList = new ArrayList<Activity>();
}
