/*
 * Ties the end of the search panel hide animation to the activity's mask state; start and repeat
 * events are ignored.
 */
package com.tutk.kalay;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once the hide animation ends, it removes the masking layer and clears maskingShown.
 */
class SearchPanelHideAnimationListener implements Animation.AnimationListener {
  /**
   * The activity is reached through the SearchConfirmListener passed in.
   */
  final SearchConfirmListener owner;
  
  SearchPanelHideAnimationListener(SearchConfirmListener paramSearchConfirmListener) {
    this.owner = paramSearchConfirmListener;
  }
  
  public void onAnimationStart(Animation paramAnimation) {}
  
  public void onAnimationEnd(Animation paramAnimation) {
    this.owner.activity.maskingLayout.setVisibility(View.GONE);
    this.owner.activity.maskingShown = false;
  }
  
  public void onAnimationRepeat(Animation paramAnimation) {}
}
