/*
 * Provides fixed folder locations under the public DCIM directory for snapshots and recordings,
 * builds an update-query URL for a device, and picks a storage directory for the app.
 */
package com.tutk.kalay.util;

import android.content.Context;
import android.os.Environment;

import com.tutk.kalay.http.HttpClient;

import java.io.File;

public class EventStorage {
    /**
     * Computed once when the class loads.
     */
    private static String basePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/CamViewer/";
    public static final File baseDir = new File(basePath);
    public static final File snapshotDir = new File(baseDir.getAbsolutePath()+"/Snapshot");
    public static final File recordDir = new File(baseDir.getAbsolutePath()+"/Record");

    public static void requestOta(Context context, String thingName,String modelName, String version, boolean isBeta, final HttpClient.HttpCallback callback) {
        String url = "";
        if(isBeta) {
            // The server base comes from the ota.server system property, falling back to a staging
            // or a production default depending on isBeta; thing name, model and version are
            // appended unencoded.
            url =  System.getProperty("ota.server", "https://staging.ota-server.example") + "/ota/GET/i/"+ thingName + "/" + modelName + "/" +version;
        } else {
            url =  System.getProperty("ota.server", "https://ota-server.example") + "/ota/GET/i/"+ thingName + "/" + modelName + "/" +version;
        }
        // The result arrives through callback.
        HttpClient.getInstance(context).get(url,callback);
    }

    public static String getStorageDir(Context context) {
        // App-internal storage is used only when external storage is both unmounted and removable;
        // otherwise the app's external files directory is returned.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            return context.getFilesDir().getPath();
        } else {
            return context.getExternalFilesDir(null).getPath();
        }
    }
}
