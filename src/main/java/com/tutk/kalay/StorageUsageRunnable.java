/*
 * Calls cancelProcessingTimeout, then shows SD card sizes. A usedMb of -1 or 0 sets hasSdCard
 * false and shows 0 MB in both fields. Any other value, including other negatives, sets it true
 * and shows usedMb in totalCapacityText and totalMb in freeText.
 */
package com.tutk.kalay;

class StorageUsageRunnable implements Runnable {
  final int usedMb;
  
  final int totalMb;
  
  final SdCardInfoListener owner;
  
  StorageUsageRunnable(SdCardInfoListener paramSdCardInfoListener, int paramInt1, int paramInt2) {
    this.owner = paramSdCardInfoListener;
    this.usedMb = paramInt1;
    this.totalMb = paramInt2;
  }
  
  public void run() {
    this.owner.activity.cancelProcessingTimeout();
    if (-1 == this.usedMb) {
      this.owner.activity.hasSdCard = false;
      this.owner.activity.totalCapacityText.setText("0 MB");
      this.owner.activity.freeText.setText("0 MB");
    } else if (this.usedMb == 0) {
      this.owner.activity.hasSdCard = false;
      this.owner.activity.totalCapacityText.setText("0 MB");
      this.owner.activity.freeText.setText("0 MB");
    } else {
      this.owner.activity.hasSdCard = true;
      this.owner.activity.totalCapacityText.setText(this.usedMb + " MB");
      this.owner.activity.freeText.setText(this.totalMb + " MB");
    } 
  }
}
