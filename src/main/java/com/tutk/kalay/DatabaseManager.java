/*
 * Stores camera devices and their channels in a local SQLite database through a nested
 * SQLiteOpenHelper that builds the schema on first open and upgrades older files step by step.
 * Each write method opens the writable database, runs one insert, update or delete and closes it
 * again. Adding or deleting a device also writes an entry keyed by the device UID into the
 * "Preference" SharedPreferences file whenever a Context is held. Two static helpers decode a byte
 * array into a Bitmap at half resolution.
 */
package com.tutk.kalay;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;

public class DatabaseManager
{
    /**
     * May be null; when it is, the SharedPreferences bookkeeping in insertDeviceWithSync and
     * deleteDevice is skipped and only the database changes.
     */
    private Context context = null;
    private DatabaseHelper dbHelper;

    public static int counter = 0;
    /**
     * Schema owner at version 4: onCreate writes the full current schema for a new file, while
     * onUpgrade only adds what older versions lack, so the two must stay in step.
     */
    private class DatabaseHelper extends SQLiteOpenHelper
    {
        public DatabaseHelper(Context context)
        {
            // Raising this version makes SQLiteOpenHelper call onUpgrade on existing files, so a
            // new column or table needs both a new step there and the same definition in onCreate.
            super(context, "IOTCamTechnaxx.db", null, 4);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // The sync and ota columns here match the ALTER TABLE steps in onUpgrade, so new and
            // upgraded databases end up with the same device columns.
            String deviceSql = "CREATE TABLE device"
                    + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "dev_nickname NVARCHAR(30) NULL, "
                    + "dev_uid VARCHAR(20) NULL, "
                    + "dev_name VARCHAR(30) NULL, "
                    + "dev_pwd VARCHAR(30) NULL, "
                    + "view_acc VARCHAR(30) NULL, "
                    + "view_pwd VARCHAR(30) NULL, "
                    + "event_notification INTEGER, "
                    + "ask_format_sdcard INTEGER,"
                    + "camera_channel INTEGER, "
                    + "snapshot BLOB," + "audioformat INTEGER, "
                    + "dev_type INTEGER, "
                    + "debug_mode INTEGER, "
                    + "notification_mode INTEGER, " + " sync INTEGER , " + "ota INTEGER );";
            String channelSql = "CREATE TABLE channel"
                    + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "dev_uid VARCHAR(20) NULL, "
                    + "channel_name VARCHAR(30) NULL, "
                    + "channel_index INTEGER, "
                    + "channel_monitor INTEGER);";
            String historySQL = "CREATE TABLE search_history"
                    + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "dev_uid VARCHAR(20) NULL, " + "search_event_type INTEGER, "
                    + "search_start_time INTEGER, " + "search_stop_time\tINTEGER);";
            String snapshotSQL = "CREATE TABLE snapshot"
                    + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "dev_uid VARCHAR(20) NULL, " + "file_path VARCHAR(80), "
                    + "time INTEGER);";
            // uid is the primary key, so a second row with the same uid is rejected.
            String removeUIDSql = "CREATE TABLE remove_list(uid VARCHAR(20) NOT NULL PRIMARY KEY )";
            String deviceChannelSql = "CREATE TABLE device_channel"
                    + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "dev_uid VARCHAR(20) NULL, "
                    + "channel_name VARCHAR(30) NULL, "
                    + "dev_uid_and_channel VARCHAR(23) NULL,snapshot BLOB);";
            String deviceChannelToMonitorSql = "CREATE TABLE device_channel_to_monitor"
                    + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "dev_uid VARCHAR(20) NULL, "                //uid
                    + "dev_uuid VARCHAR(20) NULL, "                //uuid
                    + "dev_channel_Index\tINTEGER NULL, "                //channel index
                    + "Monitor_Index\tINTEGER NULL , "            //Monitor index
                    + "Monitor_page INTEGER NULL );";            //Monitor page
            // The tables have no references to each other, so the order of these statements does
            // not matter.
            db.execSQL(deviceSql);
            db.execSQL(channelSql);
            db.execSQL(historySQL);
            db.execSQL(snapshotSQL);
            db.execSQL(removeUIDSql);
            db.execSQL(deviceChannelSql);
            db.execSQL(deviceChannelToMonitorSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // The checks are not exclusive, so every step from the stored version onward runs: a
            // file at version 2 gets both sync and ota, while one at version 0 gets remove_list,
            // the monitor table and both columns.
            if(oldVersion==0)
            {
                String removeUIDSql = "CREATE TABLE remove_list(uid VARCHAR(20) NOT NULL PRIMARY KEY )";
                db.execSQL(removeUIDSql);
            }
            if(oldVersion<=1) {
                String deviceChannelToMonitorSql = "CREATE TABLE device_channel_to_monitor"
                        + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                        + "dev_uid VARCHAR(20) NULL, "                //uid
                        + "dev_uuid VARCHAR(20) NULL, "                //uuid
                        + "dev_channel_Index\tINTEGER NULL, "                //channel index
                        + "Monitor_Index\tINTEGER NULL , "            //Monitor index
                        + "Monitor_page INTEGER NULL );";            //Monitor page
                db.execSQL(deviceChannelToMonitorSql);
            }

            if(oldVersion<=2)
            {
                // DEFAULT 0 gives every existing device row a sync value of 0 instead of NULL.
                String removeUIDSql = "ALTER TABLE device ADD COLUMN sync integer DEFAULT 0";
                db.execSQL(removeUIDSql);
            }
            if(oldVersion<=3)
            {
                String removeUIDSql = "ALTER TABLE device ADD COLUMN ota integer DEFAULT 0";
                db.execSQL(removeUIDSql);
            }
        }
    }

    /**
     * Building the helper does not open the file; onCreate or onUpgrade run on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseManager(Context context)
    {
        Logger.logInfo("DatabaseManager", "==== new DatabaseHelper(context); ==== " + context);
        this.dbHelper = new DatabaseHelper(context);
        this.context = context;

    }

    /**
     * Gives callers direct read access for queries this class doesn't wrap; the first call also
     * triggers schema creation or upgrade.
     */
    public SQLiteDatabase getReadableDatabase() {

        return dbHelper.getReadableDatabase();
    }

    /**
     * Removes every channel row of the device; unlike the other methods, any failure is printed
     * and swallowed rather than thrown. String.valueOf turns a null uid into the text "null".
     */
    public void deleteChannels(String uid)
    {
        try
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("channel", "dev_uid = ?", new String[]{String.valueOf(uid)});
            db.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * The preference entry is overwritten with an empty string rather than removed, then every
     * device row with that uid is deleted, duplicates included.
     */
    public void deleteDevice(String uid)
    {
        if(context!=null)
        {
            SharedPreferences preferences = context.getSharedPreferences("Preference",
                    context.MODE_PRIVATE);
            preferences.edit().putString(uid, "").commit();
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("device", "dev_uid = ?", new String[]{String.valueOf(uid)});
        db.close();
    }

    /**
     * Same as insertDeviceWithSync with the sync flag set to false.
     */
    public long insertDevice(String dev_nickname, String dev_uid, String dev_name,
                             String dev_pwd, String view_acc, String view_pwd,
                             int event_notification, int camera_channel,int dev_type,int ota)
    {

        return insertDeviceWithSync( dev_nickname,  dev_uid,  dev_name,
                dev_pwd, view_acc,  view_pwd,
                event_notification,  camera_channel, dev_type,false,ota);
    }

    /**
     * Records uid-to-uid in preferences, then inserts a row with debug_mode 0 and
     * notification_mode 1; the Boolean sync value is stored as 1 or 0. Returns the new row id, and
     * insertOrThrow raises an SQLException instead of returning -1 on failure.
     */
    public long insertDeviceWithSync(String dev_nickname, String dev_uid, String dev_name,
                                     String dev_pwd, String view_acc, String view_pwd,
                                     int event_notification, int camera_channel, int devType,boolean syncState, int ota)
    {
        if(context!=null)
        {
            SharedPreferences preferences = context.getSharedPreferences("Preference",
                    context.MODE_PRIVATE);
            preferences.edit().putString(dev_uid, dev_uid).commit();
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("dev_nickname", dev_nickname);
        cv.put("dev_uid", dev_uid);
        cv.put("dev_name", dev_name);
        cv.put("dev_pwd", dev_pwd);
        cv.put("view_acc", view_acc);
        cv.put("view_pwd", view_pwd);
        cv.put("event_notification", event_notification);
        cv.put("camera_channel", camera_channel);
        cv.put("dev_type", devType);
        cv.put("debug_mode", 0);
        cv.put("notification_mode", 1);
        cv.put("sync",syncState);
        cv.put("ota",ota);
        long postId = db.insertOrThrow("device", null, cv);
        db.close();
        return postId;
    }

    /**
     * Adds one channel row and returns its row id; nothing stops two rows with the same uid and
     * channel index.
     */
    public long insertChannel(String uid, String name, int index, int monitor)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("dev_uid", uid);
        cv.put("channel_name", name);
        cv.put("channel_index", index);
        cv.put("channel_monitor", monitor);
        long postId = db.insertOrThrow("channel", null, cv);
        db.close();
        return postId;
    }
    public void deleteRemoveListEntry(String uuid)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("remove_list", "uid = ?", new String[]{String.valueOf(uuid)});
        db.close();
    }

    /**
     * Changes name and monitor flag of every row matching both uid and channel index; if none
     * matches, no row is created.
     */
    public void updateChannel(String uid, int index, int monitor, String name)
    {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("channel_monitor", monitor);
        cv.put("channel_name", name);
        db.update("channel", cv, "dev_uid = ? AND channel_index = "
                + index, new String[]{String.valueOf(uid)});
        db.close();
    }

    /**
     * Selects the row by _id and overwrites uid, names, credentials, notification flag and
     * channel; dev_type, snapshot, modes, sync and ota keep their values.
     */
    public void updateDevice(long id, String uid, String nickname, String name,
                             String dev_pwd, String view_acc, String view_pwd,
                             int event_notification, int camera_channel)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("dev_uid", uid);
        cv.put("dev_nickname", nickname);
        cv.put("dev_name", name);
        cv.put("dev_pwd", dev_pwd);
        cv.put("view_acc", view_acc);
        cv.put("view_pwd", view_pwd);
        cv.put("event_notification", event_notification);
        cv.put("camera_channel", camera_channel);
        db.update("device", cv, "_id = '" + id + "'", null);
        db.close();
    }

    /**
     * Changes only debug and notification modes (and rewrites the uid) of the row with the given
     * _id.
     */
    public void updateDeviceModes(long id, String uid, int dm, int nm)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("dev_uid", uid);
        cv.put("debug_mode", dm);
        cv.put("notification_mode", nm);
        db.update("device", cv, "_id = '" + id + "'", null);
        db.close();
    }

    /**
     * The new password goes into the view_pwd column, not dev_pwd, on every row with that uid.
     */
    public void updateDevicePassword(String uid, String dev_pwd)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("dev_uid", uid);
        cv.put("view_pwd", dev_pwd);
        db.update("device", cv, "dev_uid = ?", new String[]{String.valueOf(uid)});
        db.close();
        Logger.logInfo("DatabaseManager", "==== updateDeviceLocalPW ==== dev_uid = "
                + uid);
    }

    /**
     * A sample size of 2 decodes every second pixel in each direction, so a 640x480 image becomes
     * 320x240 and uses about a quarter of the memory.
     */
    public static BitmapFactory.Options createBitmapOptions(int inSampleSize)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();

        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inSampleSize = inSampleSize;

        // Set through reflection because the field is not available on every platform version
        try {
            BitmapFactory.Options.class.getField("inNativeAlloc").setBoolean(opt, true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return opt;
    }
    /**
     * BitmapFactory returns null when the bytes are not a decodable image.
     */
    public static Bitmap decodeBitmap(byte[] byteArray)
    {
        return BitmapFactory.decodeStream(new ByteArrayInputStream(byteArray), null, createBitmapOptions(2));
    }

}
