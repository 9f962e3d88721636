/*
 * Reads and writes single values in the private "share_data" preferences file, picking the typed
 * getter or putter from the runtime type of the value passed in. getValue chooses its getter from
 * the default's type, so the caller must pass a default of the stored type. putValue stores any
 * other non-null object as its toString() text. Writes go through EditorCompat, which calls apply
 * by reflection when the Editor has it and falls back to commit otherwise.
 */
package com.tutk.kalay;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPrefsUtils {

    /**
     * A null default, or one of another type such as Double, returns null without reading. For
     * example, a default of 0 uses getInt and returns an Integer. A key stored with a different
     * type makes the typed getter throw ClassCastException.
     */
    public static Object getValue(Context context, String key, Object defaultValue) {

        SharedPreferences preferences = context.getSharedPreferences("share_data",Context.MODE_PRIVATE);
        if(defaultValue instanceof String){
            return preferences.getString(key,(String)defaultValue);
        }else if(defaultValue instanceof Integer){
            return preferences.getInt(key,(Integer)defaultValue);
        }else if(defaultValue instanceof Boolean){
            return preferences.getBoolean(key,(Boolean)defaultValue);
        }else if(defaultValue instanceof Float){
            return preferences.getFloat(key,(Float)defaultValue);
        }else if(defaultValue instanceof Long){
            return preferences.getLong(key,(Long)defaultValue);
        }
        return null;
    }

    public static void putValue(Context context, String key, Object object) {

        final SharedPreferences.Editor editor =  context.getSharedPreferences("share_data",Context.MODE_PRIVATE).edit();

        if(object instanceof  String){
            editor.putString(key,(String)object);
        }
        else if(object instanceof Integer){
            editor.putInt(key,(Integer)object);
        }
        else if(object instanceof Boolean){
            editor.putBoolean(key,(Boolean)object);
        }
        else if(object instanceof Float){
            editor.putFloat(key,(Float)object);
        }
        else if(object instanceof Long){
            editor.putLong(key,(Long)object);
        }
        else{
            if (object != null)
                editor.putString(key, object.toString());
        }
        SharedPrefsUtils.EditorCompat.apply(editor);
    }

    /**
     * 内部版本兼容：有 apply 则反射调用，否则 commit
     */
    private static class EditorCompat {
        /**
         * The method is looked up once when the class loads; null means Editor has no apply
         * method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                final Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
            }
            return null;
        }

        /**
         * Any reflection failure, including apply throwing, falls through to commit, so the edit
         * is still written by one of the two calls.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            editor.commit();
        }
    }
}
