package app.common;

import android.content.SharedPreferences;

/**
 * The preference handles that the Application class opens at process start; both pairs are the
 * default preferences file. ApiClient reads and writes through them.
 */
public class Cchamdasi_Utilities_CC {

    public static SharedPreferences startupPreferences;
    public static SharedPreferences.Editor startupEditor;
    public static SharedPreferences appPreferences;
    public static SharedPreferences.Editor appEditor;
}
