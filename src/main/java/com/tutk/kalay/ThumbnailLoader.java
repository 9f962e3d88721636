/*
 * Refreshes one tile of the multi-view list: it puts the camera nickname on the left button and
 * tries to load that camera's snapshot. A decoded image replaces the background placeholder and
 * sets hasSnapshot; otherwise the placeholder shows and the flag is cleared. Because it touches
 * views, it must run on the UI thread.
 */
package com.tutk.kalay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.technaxx.easyip.R;

class ThumbnailLoader implements Runnable {
   final NewMultiViewActivity.CameraItemCallback holder;

   ThumbnailLoader(NewMultiViewActivity.CameraItemCallback holder) {
      this.holder = holder;
   }

   @Override
   public void run() {
      ImageView itemImage;
      if(this.holder.itemView != null) {
         itemImage = (ImageView)this.holder.itemView.findViewById(R.id.item_image);
         ((Button)this.holder.itemView.findViewById(R.id.btn_left)).setText(this.holder.cameraInfo.nickname);
         ImageView imgItemBg = (ImageView)this.holder.itemView.findViewById(R.id.bg_image);
         // The path is external storage, then Thumbnail, the camera uid, Snapshot and
         // Snapshot.png; decodeFile returns null when the file is missing or cannot be decoded,
         // which selects the placeholder branch.
         Bitmap snapshot = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()
                 + "/Thumbnail/"
                 + this.holder.cameraInfo.uid
                 + "/Snapshot/Snapshot.png");
         if(snapshot != null) {
            this.holder.cameraInfo.hasSnapshot = true;
            imgItemBg.setVisibility(View.GONE);
            itemImage.setImageBitmap(snapshot);
         } else {
            this.holder.cameraInfo.hasSnapshot = false;
            imgItemBg.setVisibility(View.VISIBLE);
         }
      }

   }
}
