/*
 * Static helpers for the app: shared date and time formats, manifest meta-data lookup, voice
 * command words with user overrides, and a check for an active Wi-Fi or mobile network.
 */
package app.actions;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.pelvorix.mobile.voicenotepad.R;

import java.text.SimpleDateFormat;

public class AppUtils {
	/**
	 * One shared instance serves every caller. hh is the 1–12 hour and a is the AM/PM marker, so
	 * 14:05 prints as 02:05 PM.
	 */
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "dd/MM/yyyy hh:mm a");
	public static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"hh:mm a");

	/**
	 * Returns null when the package's meta-data bundle is absent, when the package lookup fails,
	 * or when the key has no string entry.
	 */
	public static String readMetaData(Context context, String key) {

		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			if (bundle != null) {
				return bundle.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	/**
	 * A value stored under key in the VOICE_COMMANDS_CONFIG preferences wins. Otherwise the
	 * localized string resource for that command is returned. A key outside the ten listed cases
	 * has a null default, so the result is the stored value or null.
	 */
	public static String getVoiceCommandText(Context ctx, String key)
	{
		SharedPreferences sp = ctx.getSharedPreferences("VOICE_COMMANDS_CONFIG", Context.MODE_PRIVATE);
		String defaultValue = null;

		switch(key)
		{
			case "NEW_LINE": defaultValue= ctx.getResources().getString(R.string.voice_command_new_line);break;
			case "PERIOD": defaultValue= ctx.getResources().getString(R.string.voice_command_period);break;
			case "COMMA": defaultValue= ctx.getResources().getString(R.string.voice_command_comma);break;
			case "SEMICOLON": defaultValue= ctx.getResources().getString(R.string.voice_command_semicolon);break;
			case "COLON": defaultValue= ctx.getResources().getString(R.string.voice_command_colon);break;
			case "BLANK_SPACE": defaultValue= ctx.getResources().getString(R.string.voice_command_blank_space);break;
			case "STOP": defaultValue= ctx.getResources().getString(R.string.voice_command_stop_recognition);break;
			case "DELETE": defaultValue= ctx.getResources().getString(R.string.voice_command_delete);break;
			case "UNDO": defaultValue= ctx.getResources().getString(R.string.voice_command_undo);break;
			case "REDO": defaultValue= ctx.getResources().getString(R.string.voice_command_redo);break;
		}
		return sp.getString(key, defaultValue);
	}

	/**
	 * Returns true only when there is an active network and its type is Wi-Fi or mobile. Any other
	 * type, no active network, or any exception gives false.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return true;
                } else {
                    return false;
                }
            }
            else
            {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
