/*
 * Toggles the live view's title bar and tool bar on each tap of the dewarped fisheye view,
 * flipping the activity's barsVisible flag and sliding each bar out or in with a matching
 * animation. Either bar may be null, in which case it is skipped. Whatever the direction, every
 * tap also hides the quality panel and resets the QVGA button and its qvgaSwitched flag.
 */
package com.tutk.kalay;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.technaxx.easyip.R;
import com.tutk.kalay.dewarp.DewarpTapListener;

class FisheyeToggleBarsListener implements DewarpTapListener {
   final FisheyeLiveViewActivity activity;

   FisheyeToggleBarsListener(FisheyeLiveViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void OnClick() {
      if (this.activity.barsVisible) {
    	  this.activity.barsVisible = false;
         if(this.activity.toolbarLayout != null) {
            this.activity.toolbarLayout.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.bottombar_slide_hide));
            // The hidden toolbar uses INVISIBLE and so keeps its layout space, while the title bar
            // uses GONE and releases it.
            this.activity.toolbarLayout.setVisibility(View.INVISIBLE);
         }

         if(this.activity.titleBarLayout != null) {
            this.activity.titleBarLayout.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.topbar_slide_hide));
            this.activity.titleBarLayout.setVisibility(View.GONE);
         }

      } else {
    	  this.activity.barsVisible = true;
         if(this.activity.toolbarLayout != null) {
            this.activity.toolbarLayout.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.bottombar_slide_show));
            this.activity.toolbarLayout.setVisibility(View.VISIBLE);
         }

         if(this.activity.titleBarLayout != null) {
            this.activity.titleBarLayout.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.topbar_slide_show));
            this.activity.titleBarLayout.setVisibility(View.VISIBLE);
         }
      }

      this.activity.qualityLayout.setVisibility(View.GONE);
      this.activity.qvgaButton.setBackgroundResource(R.drawable.btn_land_qvga_switch);
      this.activity.qvgaSwitched = false;
   }
}
