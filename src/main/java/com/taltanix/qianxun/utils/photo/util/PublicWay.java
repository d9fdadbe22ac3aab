/*
 * Shared static state: an int preset to 9 and a global activity list.
 */
package com.taltanix.qianxun.utils.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

    public static int num = 9;
    public static List<Activity> activityList = new ArrayList<Activity>();

}
