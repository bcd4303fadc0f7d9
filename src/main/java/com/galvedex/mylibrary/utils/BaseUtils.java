/*
 * Uses the first entry of the configuration's locale list, which is the user's top preference.
 */
package com.galvedex.mylibrary.utils;

import android.content.Context;

public class BaseUtils {

    //当前语言，如 zh、en
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
