/*
 * Runnable that starts the stream on the given EditDeviceActivity when it is run.
 */
package com.tutk.kalay;

/**
 * 开始显示图像的任务
 *
 */
class EditDeviceRefreshTask implements Runnable {
	final EditDeviceActivity activity;

	/**
	 * 构造方法
	 * @param activity
	 */
	EditDeviceRefreshTask(EditDeviceActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.startStream();
	}
}
