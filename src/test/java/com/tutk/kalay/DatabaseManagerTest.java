/*
 * Runs one device with two channels through insert, update and delete on the app's database, then
 * reads the columns back with raw SQL to check what each DatabaseManager call left behind.
 */
package com.tutk.kalay;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device and channel rows as adding, renaming and removing a camera use them. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest extends AppFixture {

    @Test
    public void deviceAndChannelRowsFollowAddRenameAndRemove() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        long id = db.insertDevice("Door", "AAAAAAAAAAAAAAAAAAA1", "", "admin", "admin", "pass1234", 3, 0, 2, 1);
        db.insertChannel("AAAAAAAAAAAAAAAAAAA1", "CH1", 0, 0);
        db.insertChannel("AAAAAAAAAAAAAAAAAAA1", "CH2", 1, -1);
        // updateDevice takes no type or notification mode, so the 2 and 1 passed to insertDevice
        // must survive it, as the reads below check.
        db.updateDevice(id, "AAAAAAAAAAAAAAAAAAA1", "Garden", "", "admin", "admin", "pass1234", 3, 0);
        db.updateDevicePassword("AAAAAAAAAAAAAAAAAAA1", "newpass99");
        db.updateChannel("AAAAAAAAAAAAAAAAAAA1", 1, 4, "Yard");

        SQLiteDatabase r = db.getReadableDatabase();
        Cursor c = r.rawQuery("SELECT dev_nickname, view_pwd, dev_type, notification_mode FROM device WHERE _id = ?",
                new String[]{String.valueOf(id)});
        c.moveToFirst();
        assertEquals("Garden", c.getString(0));
        assertEquals("newpass99", c.getString(1));
        assertEquals(2, c.getInt(2));
        assertEquals(1, c.getInt(3));
        c.close();
        // Exactly one channel row must carry both the new name and the monitor value given to
        // updateChannel for channel 1.
        assertEquals(1, count("SELECT COUNT(*) FROM channel WHERE channel_name = 'Yard' AND channel_monitor = 4"));

        // Channels and device are deleted by separate calls, and both tables must end up empty.
        db.deleteChannels("AAAAAAAAAAAAAAAAAAA1");
        db.deleteDevice("AAAAAAAAAAAAAAAAAAA1");
        assertEquals(0, count("SELECT COUNT(*) FROM device"));
        assertEquals(0, count("SELECT COUNT(*) FROM channel"));
    }
}
