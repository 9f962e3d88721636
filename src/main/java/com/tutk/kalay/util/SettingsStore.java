/*
 * Reads and writes single values in the app-private preferences file share_data, choosing the
 * typed getter or setter from the runtime class of the value passed in.
 */
package com.tutk.kalay.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SettingsStore {
	
	/**
	 * var is both the default and the type selector; get(ctx, "k", 0) reads via getInt and returns
	 * an Integer. A null or unsupported var returns null, as does a failure to open the
	 * preferences.
	 */
	public static Object get(Context context, String key, Object var) {
		SharedPreferences settings = null;
		try {
			settings = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (var instanceof String) {
			return settings.getString(key, (String) var);
		} else if (var instanceof Integer) {
			return settings.getInt(key, (Integer) var);
		} else if (var instanceof Boolean) {
			return settings.getBoolean(key, (Boolean) var);
		} else if (var instanceof Float) {
			return settings.getFloat(key, (Float) var);
		} else if (var instanceof Long) {
			return settings.getLong(key, (Long) var);
		} else
			return null;
	}

	public static void put(Context context, String key, Object var) {
		SharedPreferences.Editor editor = null;
		
		try {
			SharedPreferences settings = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
			editor = settings.edit();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		if (var instanceof String) {
			editor.putString(key, (String) var);
		} else if (var instanceof Integer) {
			editor.putInt(key, (Integer) var);
		} else if (var instanceof Boolean) {
			editor.putBoolean(key, (Boolean) var);
		} else if (var instanceof Float) {
			editor.putFloat(key, (Float) var);
		} else if (var instanceof Long) {
			editor.putLong(key, (Long) var);
		} else if (var != null) {
			editor.putString(key, var.toString());
		}

		ApplyCompat.apply(editor);
	}

	/**
	 * Looks up Editor.apply once by reflection at class initialization; if it is absent or
	 * invoking it throws, the editor falls back to a synchronous commit.
	 */
	private static class ApplyCompat {
		private static final Method applyMethod = findApplyMethod();

		private static Method findApplyMethod() {
			try {
				return SharedPreferences.Editor.class.getMethod("apply");
			} catch (NoSuchMethodException e) {}
			return null;
		}

		public static void apply(SharedPreferences.Editor editor) {
			try {
				if (applyMethod != null) {
					applyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {} catch (IllegalAccessException e) {} catch (InvocationTargetException e) {}
			editor.commit();
		}
	}
}
