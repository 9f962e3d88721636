/*
 * Lists the nickname of each device in the static InitCamActivity.deviceList. The adapter reads
 * that shared list on every call instead of copying it. The intent extra "mode" chooses the title
 * text, and taps on items go to NicknameClickListener.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.technaxx.easyip.R;

/**
 * 昵称列表界面
 */
public class NicknameListActivity extends Activity{
    private NicknameAdapter adapter;
    private ListView listView;
    /**
     * Taken from the intent extra "mode"; it is -1 when the extra is absent.
     */
    int mode;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        // Replaces the standard action bar title with the titlebar layout; its bar_text view is
        // fetched below.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.titlebar);

        TextView title = (TextView) this.findViewById(R.id.bar_text);
        Intent intent = getIntent();
        mode = intent.getIntExtra("mode", -1);
        // Only mode 0 sets a title text; any other value keeps the layout's default.
        if (mode == 0)
            title.setText(getText(R.string.btn_Event));
        this.setContentView(R.layout.nickname_list);
        listView = (ListView) findViewById(R.id.lstNickname);
        adapter = new NicknameAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NicknameClickListener(this));
    }

    public class NicknameAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public NicknameAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * The count is read from the shared list on each call, so it follows any change to that
         * list.
         */
        @Override
        public int getCount() {
            return InitCamActivity.deviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return InitCamActivity.deviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id -1, so ids cannot tell rows apart; callers must use the
            // position.
            return -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            DeviceInfo device = InitCamActivity.deviceList.get(position);
            // A null entry in deviceList produces no row view.
            if (device == null)
                return null;
            // Rows are recycled. A new view is inflated and tagged with a holder only when none is
            // passed in; otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_nickname, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.txtName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder != null) {
                holder.nameView.setText(device.nickname);
            }
            return convertView;
        }

        /**
         * Caches the name TextView of one row so that a recycled view skips the lookup.
         */
        public class ViewHolder {
            public TextView nameView;
        }
    }
}
