package com.dormevex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.dormevex.emu.R;

/**
 * Helpers for updating from an older version of the app.
 */
public class UpdateUtils {
	public static final String PREF_PATH = "RomList_Path";
	
    // Preference file names
    private static final String PREFS_PORTRAIT = "layout_default_portrait";
    private static final String PREFS_LANDSCAPE = "layout_default_landscape";
    private static final String PREFS_GAMEDEVICE = "gamepad_device";

    /**
     * Clears the old preferences, if present, and notifies the user.
     * @param context context.
     */
    public static void updatePrefsFromJohn(Context context){
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	
    	// Nothing to clear unless the old first path key exists.
    	if(!prefs.contains(PREF_PATH + 0)) return;
    	
    	// The last name is the default preference file, which holds the PREF_PATH + 0 key.
    	// Clearing it removes that key, so the next call returns early.
    	String[] prefsNames = new String[]{PREFS_PORTRAIT, PREFS_LANDSCAPE, PREFS_GAMEDEVICE, context.getPackageName() + "_preferences"};
    	for(String prefsName : prefsNames){
    		// commit writes synchronously, so the toast appears after the data is gone.
    		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().commit();
    	}
    	
    	Toast.makeText(context, R.string.msg_update_clear_prefs, Toast.LENGTH_LONG).show();
    }
}
