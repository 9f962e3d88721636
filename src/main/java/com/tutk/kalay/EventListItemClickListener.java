/*
 * Turns a tap on an event row into a DownPlaybackActivity launch for that event, with request code
 * 0. It sends the device uuid, uid, camera channel and the serialized CameraInfo.
 */
package com.tutk.kalay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tutk.kalay.model.CameraInfo;

// 列表点击监听器, 处理事件点击跳转
class EventListItemClickListener implements AdapterView.OnItemClickListener {
    final EventListActivity activity;

    EventListItemClickListener(EventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps are ignored while the event list is empty or while channel 0 of the camera is not
        // connected.
        if (this.activity.eventList.size() == 0 || this.activity.eventList.size() < position || !this.activity.camera.TK_isChannelConnected(0)) {
            return;
        }

        // ListView positions count header rows. With one header, tapping position 3 maps to
        // eventList index 2, and tapping the header gives -1, which returns below.
        position -= this.activity.listView.getHeaderViewsCount();
        if (position < 0) {
            return;
        }

        CameraInfo eventInfo = this.activity.eventList.get(position);
        Intent intent = new Intent(this.activity, DownPlaybackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("dev_uuid", this.activity.devUuid);
        bundle.putString("dev_uid", this.activity.devUid);
        bundle.putInt("camera_channel", this.activity.channel);
        bundle.putSerializable("EventInfo", eventInfo);
        intent.putExtras(bundle);
        this.activity.startActivityForResult(intent, 0);
    }
}
