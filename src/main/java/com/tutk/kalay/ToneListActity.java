/*
 * Lets the user pick a call ringtone from the tone_arr resource list and remembers the choice in
 * shared preferences. onCreate loads the saved position and sound, and ToneAdapter marks the row
 * at selectedPos with a check image; item clicks go to ToneSelectListener. Pressing back calls
 * saveAndExit, which stops any preview, stores both values and returns the sound name to the
 * caller. The static player is shared by playOnce, playLoop and releasePlayer, so a new tone
 * replaces the one playing.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.technaxx.easyip.R;

import java.io.IOException;

public class ToneListActity extends Activity {
    /**
     * Index of the checked row; it defaults to 0, so the first tone is checked when nothing is
     * saved.
     */
    int selectedPos = 0;
    String selectedSound = "";
    Uri toneUri;
    String[] toneNames;
    private ListView listView;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Static and shared by every caller; each play method releases the previous player before
     * creating a new one.
     */
    static MediaPlayer player;

    /**
     * Frees any current player, then plays the tone once; exceptions from prepare are only printed
     * and playback is still started.
     */
    public static void playOnce(Context ctx, Uri uri) {
        releasePlayer();
        player = MediaPlayer.create(ctx, uri);
        player.setLooping(false);
        try {
            player.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.start();
    }

    /**
     * Same as playOnce, but the tone repeats until releasePlayer stops it.
     */
    public static void playLoop(Context ctx, Uri uri) {
        releasePlayer();
        player = MediaPlayer.create(ctx, uri);
        player.setLooping(true);
        try {
            player.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        // The title text view lives in the custom action bar view, so it can be found before
        // setContentView sets the list layout.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.titlebar);
        TextView titleView =  (TextView) findViewById(R.id.bar_text);
        titleView.setText(getText(R.string.txtCallRingtone));

        setContentView(R.layout.time_zone_settings);
        getIntent().getStringExtra("dev_uuid");
        getIntent().getStringExtra("dev_uid");

        toneNames = getResources().getStringArray(R.array.tone_arr);
        prefs = getSharedPreferences("tone_shpreference", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Stored under pos and sound; with no saved entry, row 0 is checked and the sound stays
        // empty.
        selectedPos = prefs.getInt("pos", 0);
        selectedSound = prefs.getString("sound", selectedSound);

        listView = (ListView) findViewById(R.id.lvTimeZone);
        ToneAdapter adapter = new ToneAdapter(ToneListActity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ToneSelectListener(this, adapter));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is skipped for back; saveAndExit stores the choice and finishes the
        // activity itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class ToneAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ToneAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Reuses convertView through its tagged holder and inflates a row only when none is given.
         * The text is the tone name plus its 1-based index, so position 0 named Tone shows Tone1.
         * Only the row at selectedPos shows the check image.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ToneViewHolder holder = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_settings_wifi, null);
                holder = new ToneViewHolder();
                holder.nameView = (TextView) (convertView
                        .findViewById(R.id.txtName));
                holder.checkView = (ImageView) convertView
                        .findViewById(R.id.imgRight);
                convertView.setTag(holder);
            } else {
                holder = (ToneViewHolder) convertView.getTag();
            }

            if (holder != null) {
                String szToneName = String.format("%s%d", toneNames[position],
                        position + 1);
                holder.nameView.setText(szToneName);
                if (position == selectedPos)
                    holder.checkView.setVisibility(View.VISIBLE);
                else
                    holder.checkView.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public int getCount() {
            return toneNames.length;
        }

        @Override
        public Object getItem(int position) {
            return toneNames[position];
        }

        @Override
        public long getItemId(int position) {
            // Row ids are not used; every row reports -1.
            return -1;
        }

        public class ToneViewHolder {
            public TextView nameView;
            public ImageView checkView;
        }
    }
    /**
     * Does nothing when no player exists; otherwise it stops a playing tone, frees the player and
     * clears the field.
     */
    public static void releasePlayer() {
        if (null != player) {
            if (player.isPlaying())
                player.stop();
            player.release();
            player = null;
        }
    }

    public void saveAndExit() {
        releasePlayer();

        // Each put is committed synchronously before the result is built.
        prefsEditor.putString("sound", selectedSound).commit();
        prefsEditor.putInt("pos", selectedPos).commit();
        Logger.logDebug("ToneListActity", " quit sound = " + selectedSound);

        // The launching intent is reused as the result, so its original extras go back along with
        // sound.
        Intent intent = getIntent();
        Bundle extras = new Bundle();
        extras.putString("sound", selectedSound);
        intent.putExtras(extras);
        setResult(RESULT_OK, intent);
        ToneListActity.this.finish();
    }
}
