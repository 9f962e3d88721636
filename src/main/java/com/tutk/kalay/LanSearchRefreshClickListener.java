package com.tutk.kalay;

import android.view.View;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

//搜索按钮的监听事件
class LanSearchRefreshClickListener implements View.OnClickListener {
    final LanSerchActivity activity;
    
    LanSearchRefreshClickListener(LanSerchActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View view) {
    	//设置搜索按钮为不可用，1秒后再设置为可用
    	activity.refreshButton.setEnabled(false);
        // The search blocks until it ends, so it runs on its own thread, as the first search does;
        // the list is changed and refreshed on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final st_LanSearchInfo[] lansearchs = Camera.SearchLAN();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.results.clear();
                        // SearchLAN may return null or nothing; the list is still cleared and
                        // refreshed, so old results are removed.
                        if (lansearchs != null && lansearchs.length > 0){
                        for (st_LanSearchInfo searchinfo : lansearchs) {
                        	// The UID and IP bytes are turned into strings and trimmed, which removes
                        	// padding such as trailing NULs or spaces.
                        	LanSerchActivity.SearchResult r = activity.new SearchResult(new String(searchinfo.UID).trim(), new String(searchinfo.IP).trim(), searchinfo.port);
                                activity.results.add(r);
                            }
                        }
                        activity.adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
        //延迟1s，设置搜索按钮可用
        activity.handler.postDelayed(new LanSearchButtonReset(this), 1000L);
    }
}
