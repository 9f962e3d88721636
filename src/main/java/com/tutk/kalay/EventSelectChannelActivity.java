/*
 * Lets the user pick one of a device's channels, or "All", and returns the picked list position.
 * onCreate finds the channel group whose name equals dev_uid and builds one row per channel, plus
 * a trailing "All" row whose id equals the channel count. It preselects the row whose channelIndex
 * matches the "Index" extra. Tapping a row moves clickPos and redraws the list, and the Save
 * button returns clickPos. For example, three channels with indices 0, 1 and 2 and Index 1 give
 * four rows with row 1 selected, and picking "All" returns 3.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.technaxx.easyip.R;

import java.util.ArrayList;

public class EventSelectChannelActivity extends Activity implements View.OnClickListener{

    private ListView channelList;

    private String devUid;
    private int channelIndex;

    /**
     * items is filled once in onCreate and read by the adapter by position.
     */
    private ArrayList<ChannelItem> items = new ArrayList<>();
    private ChannelAdapter adapter;
    /**
     * clickPos is a row position, not a channel index. It stays 0 when no channel matches the
     * requested index.
     */
    private int clickPos;

    ArrayList<ChannelInfo> channels = null;
    
    /**
     * This is attached only to the title bar's Save button, and it returns the selected row
     * position under "clickpos".
     */
    @Override
    public void onClick(View v) {
    	Intent intent = new Intent();
    	Bundle bn = new Bundle();
    	
    	bn.putInt("clickpos", clickPos);
    	intent.putExtras(bn);
    	setResult(RESULT_OK, intent);
    	Logger.logInfo("VT", "clickpos = "+clickPos);
    	finish();
    }

    private class ChannelItem {
        public int channelId;
        public String channelName;

        public ChannelItem(int channelId, String channelName) {
            this.channelId = channelId;
            this.channelName = channelName;
        }
    }

    /*************************************************************/
    /** CHANNEL LIST ADAPTER **/
    /*************************************************************/
    private class ChannelAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        public ChannelAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChannelViewHolder holder;

            ChannelItem item = items.get(position);
            if(item == null) {
                return null;
            }

            // Views are reused: a new row is inflated only when there is none to recycle, and its
            // holder is kept in the tag.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.channel_list, null);
                holder = new ChannelViewHolder();

                // find the controll reference
                holder.selectIcon = (ImageView) convertView.findViewById(R.id.channel_select);
                holder.thumbImage = (ImageView) convertView.findViewById(R.id.img);
                holder.nameText = (TextView) convertView.findViewById(R.id.channel_name);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.channel_lyt);

                convertView.setTag(holder);
            }
            else {
                holder = (ChannelViewHolder) convertView.getTag();
            }

            if(holder != null) {
                holder.nameText.setText(item.channelName);
                // A new listener is attached on every bind, so each one holds the position the row
                // currently shows.
                holder.itemLayout.setOnClickListener(new ItemClickListener(position, holder));

                // The icon is hidden explicitly for other rows because a recycled view may still
                // show it from an earlier position.
                if(position == clickPos){
                    Log.i("TV", "isSelect clickpos = "+clickPos);
                    holder.selectIcon.setVisibility(View.VISIBLE);
                }
                else
                    holder.selectIcon.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class ItemClickListener implements View.OnClickListener {
            private ChannelViewHolder holder;
            private int position;

            public ItemClickListener(int position, ChannelViewHolder holder) {
                this.position = position;
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                clickPos = position;
                // Redrawing the list moves the selection icon to the newly tapped row.
                adapter.notifyDataSetChanged();
            }
            
        }

        private class ChannelViewHolder {
            public ImageView selectIcon;
            public ImageView thumbImage;
            public TextView nameText;
            public LinearLayout itemLayout;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		//使用自定义的标题栏
		ActionBar bar = getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.titlebar);
		TextView barTitle = (TextView) findViewById(R.id.bar_text);
		barTitle.setVisibility(View.VISIBLE);
		barTitle.setText(getText(R.string.txt_channellist));
		Button rightBtn=(Button)findViewById(R.id.bar_right_btn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText(getText(R.string.save));
		rightBtn.setTextColor(getResources().getColor(R.color.white));
		rightBtn.setOnClickListener(this);
		
		ImageButton backBtn=(ImageButton)findViewById(R.id.bar_btn);

        setContentView(R.layout.event_selectchannel_activity);
        
        Intent i = getIntent();
        devUid = i.getStringExtra("dev_uid");
        // The channel index defaults to 0 when the "Index" extra is missing.
        channelIndex = i.getIntExtra("Index", 0);
        
        // find the channel list of this device.
        for(int j=0; j <InitCamActivity.channelGroups.size(); j++)
        {
        	if(InitCamActivity.channelGroups.get(j).name.equals(devUid))
        	{
			   channels=InitCamActivity.channelGroups.get(j).channels;
			   break;
        	}
        }

        // The loop runs one step past the last channel. That extra step adds the "All" row, so n
        // channels give n + 1 rows. With no channels, the list stays empty.
        if(channels!=null&&channels.size()>0) {
            for (int j = 0; j <= channels.size(); j++) {
            	if(j!=channels.size())
            	{
            		if(channels.get(j).channelIndex==channelIndex)
            			clickPos=j;
            	}
                ChannelItem item = null;
                if(j==channels.size())
                	item = new ChannelItem(channels.size(), getText(R.string.txtAll).toString());
                else
                	item = new ChannelItem(channels.get(j).channelIndex, channels.get(j).channelName);
               
                items.add(item);
            }
        }

        channelList = (ListView) findViewById(R.id.mChannelList);

        adapter = new ChannelAdapter(this);
        channelList.setAdapter(adapter);

    }

}
