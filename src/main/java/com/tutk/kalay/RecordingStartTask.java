/*
 * Starts recording to the given path on the activity's camera and channel, with the activity's
 * autoStopDelayMs. On success it clears the camera listener, stores the path as the thumbnail and
 * sends message 0 to retryHandler.
 */
package com.tutk.kalay;

/**
 * 开始录像
 */
class RecordingStartTask implements Runnable {
	final String thumbnailPath;
	final LiveViewClickListener owner;
	
	/**
	 * 构造方法
	 * @param owner
	 * 	持有LiveViewClickListener对象
	 */
    RecordingStartTask(LiveViewClickListener owner, String thumbnailPath) {
        this.owner = owner;
        this.thumbnailPath = thumbnailPath;
    }
    
    /**
     * 如果摄像头不存在，则不执行任何操作。否则开始录像，
     * 成功后设置缩略图路径并发送消息
     */
    public void run() {
        // With no camera nothing happens; a failed start also leaves the listener and the handler
        // untouched.
        if(owner.activity.myCamera!= null) {
        	boolean result = owner.activity.myCamera.TK_startRecordingForChannel(thumbnailPath, true,
        			owner.activity.cameraChannel, owner.activity.autoStopDelayMs);
        	
        	if(result == true) {
        		owner.activity.myCamera.TK_setCameraListener(null);
        		owner.activity.myCamera.setThumbnailPath(thumbnailPath, owner.activity.appContext);
        		owner.activity.retryHandler.sendEmptyMessage(0);
        	}
        }
    }
}
