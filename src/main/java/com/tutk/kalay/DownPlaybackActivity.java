/*
 * Plays back one camera event from a local .mp4 file, first fetching the file from the camera when
 * no local copy exists. onCreate reads the device ids, the channel and the serialized CameraInfo
 * from the intent. It picks the matching camera from InitCamActivity.cameraList and registers the
 * IOTC and RDT listeners on it, then builds the per-device save directory, scans it with
 * loadRecordingList and sets up the views. initViews either plays the matching file or starts RDT
 * and sends the download request; downloadFile and playLocalRecording carry the later steps and
 * share saveDir, fileList and eventInfo. Leaving from portrait through exitPlayback unregisters
 * the listeners, exits RDT and returns the ids and filePath as the result.
 */
package com.tutk.kalay;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.actionbarsherlock.app.SherlockActivity;
import com.technaxx.easyip.R;
import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.kalay.camera.CameraDevice;
import com.tutk.kalay.camera.NamedPacketBuilder;
import com.tutk.kalay.model.CameraInfo;
import com.tutk.kalay.util.EventStorage;
import com.tutk.kalay.util.MessageHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class DownPlaybackActivity extends SherlockActivity {
	VideoView videoView;
	private String devUuid;
	String logTag = "DownPlaybackActivity";
	private int cameraChannel;
	CameraDevice cameraHandle = null;
	
	private String devUid;
	Handler handler = null;
	
	private CameraInfo eventInfo = null;
	private String filePath = "";
	RelativeLayout loadingLayout = null;
	TextView progressText = null;
	
	private MediaController mediaController = null;

	private ImageButton fullScreenButton = null;
	private View.OnClickListener fullScreenListener = new FullScreenClickListener(this);
	
	public File saveDir = null;
	
	private CharSequence[] fileNames;
	/**
	 * Timestamps of the local recordings, one per file, in the form yyyy/MM/dd HH:mm:ss built by
	 * loadRecordingList; initViews and playLocalRecording match eventInfo.password against them.
	 */
	private ArrayList<String> fileList = new ArrayList<String>();
	private String timeText;
	
	private MessageHandler.MessageCallback handlerCallback = new DownloadMessageHandler(this);
	
	String downloadPath = null;
	/**
	 * Size passed to TK_downloadData; nothing in this class assigns it, so it is 0 unless another
	 * class sets it.
	 */
	int fileSize = 0;
	/**
	 * Set once the download request has been sent, so a later initViews call on the same instance
	 * does not send it again.
	 */
	boolean downloadRequested = false;
	
	private final int portraitRequestCode = 101;
	private final int landscapeRequestCode = 102;
	
	private final int rdtStartChannel = 121;
	private final int rdtStopChannel = 122;
	
	/**
	 * 屏幕方向变化时更新标题栏
	 */
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        int ori = newConfig.orientation;
	        
	        // Landscape hides the action bar and the full-screen button, portrait shows both, and
	        // any other orientation leaves them as they are.
	        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
	            updateTitleBar(false);
	        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
	            updateTitleBar(true);
	        }
	     }
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		 setContentView(R.layout.down_playback_activity);
		 
		 //get data from last intent
		 Intent comingIntent = this.getIntent();
		 Bundle bundle = comingIntent.getExtras();
		 // The extras must be present and must hold dev_uuid, because the camera search below
		 // dereferences it.
		 this.devUuid = bundle.getString("dev_uuid");
		 this.devUid = bundle.getString("dev_uid");
		 this.cameraChannel = bundle.getInt("camera_channel");
		 this.eventInfo = (CameraInfo)bundle.getSerializable("EventInfo");
		 
		 this.handler = new MessageHandler<>(this.handlerCallback);
		 
		 // cameraHandle stays null when no camera's UUID matches devUuid, and the screen is then
		 // closed before the save directory is built.
		 for(CameraDevice camera :InitCamActivity.cameraList) {
			 if(this.devUuid.equalsIgnoreCase(camera.getUuid())){
				this.cameraHandle = camera;
				cameraHandle.TK_registerIOTCListener(iotcListener);
				cameraHandle.TK_registerRDTListener(rdtListener);
				cameraHandle.resetRequestCounter();
				break;
			}
		}
		 
		 if(this.cameraHandle == null) {
			 this.finish();
			 return;
		 }
		 
		 //本地录像保存目录
		 saveDir = new File(EventStorage.getStorageDir(this) + "/" + cameraHandle.getUid());
		
		 // The event's local name with "_.png" appended, in saveDir; it is used only as the
		 // file_path extra that exitPlayback returns.
		 this.filePath = saveDir.getPath().toString()+"/"+ buildLocalFileName(eventInfo.uid) + "_.png";
		
		 // The directory scan must run before initViews, which uses fileList to choose between
		 // playing and downloading.
		 loadRecordingList();
		 initViews();
	 }
	
	 @Override
 	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			int ori = getResources().getConfiguration().orientation;
			if (ori == Configuration.ORIENTATION_LANDSCAPE) {
				Logger.logInfo(logTag, "==== onKeyDown SCREEN_ORIENTATION_SENSOR_PORTRAIT====");
				// In landscape the back key only switches the orientation through the runnable and
				// skips super, so the screen stays open.
				runOnUiThread(new DownPlaybackOrientationRunnable(this));
				return false;
			} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
				Logger.logInfo(logTag, "==== onKeyDown quit====");
				// In portrait the screen closes with a result, and super still receives the key
				// afterwards.
				exitPlayback();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(videoView != null){
			videoView.stopPlayback();
		}
	}
	
	private void initRdt() {
		if(cameraHandle != null){
			Log.i(logTag, "\u521d\u59cb\u5316RDT");
			cameraHandle.TK_initRDT();
		}
	}

	void createRdtChannel(int channel) {
		if(cameraHandle != null){
			Log.i(logTag, "\u521b\u5efaRDT  rdtChannel:" + channel);
			cameraHandle.TK_createRDT(channel);
		}
	}
	
	private void initViews() {
		this.fullScreenButton = (ImageButton)this.findViewById(R.id.btn_FullScreen);
		this.fullScreenButton.setOnClickListener(fullScreenListener);
		
		this.loadingLayout = (RelativeLayout) this.findViewById(R.id.layout_loading);
		this.progressText = (TextView) this.findViewById(R.id.txtProgress);
		
		videoView = (VideoView)this.findViewById(R.id.videoView);
		
		//创建MediaController用于控制音视频
        mediaController = new MediaController(this);
        mediaController.setVisibility(View.VISIBLE); 
        videoView.setMediaController(mediaController);
        
        // A local copy counts as present when a scanned timestamp equals eventInfo.password, so
        // that field must use the yyyy/MM/dd HH:mm:ss form.
        boolean isHasFile = false;
        for (String fileName : fileList) {
			if (fileName.equals(eventInfo.password)) {
				isHasFile = true;
				eventInfo.port = 3;
				String name = buildLocalFileName(eventInfo.uid);
				// Plays the file named by buildLocalFileName for the event's uid, for example
				// suid-yyyyMMdd-HHmmss.mp4 in saveDir; the loop has no break, so repeated matches
				// only set the same path again.
				Uri uri = Uri.parse("file://"+this.saveDir+"/"+name);
				videoView.setVideoPath(String.valueOf(uri));
		        videoView.requestFocus();
		        videoView.setOnPreparedListener(new DownPlaybackPreparedListener(this));
			}
		}
        
        // With no local copy, RDT is set up and the loading overlay is shown with progress 0
        // before command 1541 goes out on channel 0 with a packet naming the event's uid.
        if(!isHasFile && !this.downloadRequested) {
        	this.initRdt();
        	this.downloadRequested = true;
        	this.showLoadingState(true, 0);
        	Log.i(logTag, "onItemClick  --sendIOCtrl \u4e0b\u8f7d\u4fe1\u606f");
			this.cameraHandle.TK_sendIOCtrlToChannel(0, 1541, NamedPacketBuilder.buildNamedPacket(1, this.eventInfo.uid));
			this.fullScreenButton.setVisibility(View.GONE);
        }
        
        updateTitleBar(true);
	}
	
	private void exitPlayback() {
		// Nothing happens if no camera was matched; the listener instances removed here are the
		// same ones onCreate registered.
		if(this.cameraHandle != null){
			this.cameraHandle.TK_unregisterIOTCListener(iotcListener);
			this.cameraHandle.TK_unRegisterRDTListener(rdtListener);
			this.cameraHandle.TK_exitRDT();
			
			Bundle bundle = new Bundle();
			bundle.putString("dev_uid", this.devUid);
			bundle.putString("dev_uuid", this.devUuid);
			bundle.putString("file_path", this.filePath);
			Intent mIntent = new Intent();
			mIntent.putExtras(bundle);
			this.setResult(RESULT_OK, mIntent); 
			this.finish();
		}
	}

	private  InterfaceCtrl.SimpleIRegisterRDTListener rdtListener = new RdtDownloadListener(this);
	
	final void downloadFile() {
		// Builds the same name as buildLocalFileName, so the downloaded file is the one playback
		// looks for; playLocalRecording finds it only after loadRecordingList has rescanned
		// saveDir into fileList.
		String time = formatRecordTime(this.eventInfo.uid);
		String suid = this.eventInfo.uid;
		suid = suid.substring(0, suid.indexOf("-"));
		String fileName = buildFilePath(toLocalTime(time), suid);
		downloadPath = saveDir +"/"+fileName;
		if(this.cameraHandle != null) {
			Log.i(logTag, "RDT\u4e0b\u8f7d\u6587\u4ef6, path = "+downloadPath+", fileSize = "+fileSize);
			cameraHandle.TK_downloadData(downloadPath, fileSize);
		}
	}
	
	final void playLocalRecording() {
		this.fullScreenButton.setVisibility(View.VISIBLE);
		// Stops at the first match; with no match nothing is played, but the full-screen button
		// has already been made visible.
		for (String fileName : fileList) {
			if (fileName.equals(eventInfo.password)) {
				eventInfo.port = 3;
				String name = buildLocalFileName(eventInfo.uid);
				Uri uri = Uri.parse("file://"+this.saveDir+"/"+name);
				videoView.setVideoPath(String.valueOf(uri));
		        videoView.requestFocus();
		        videoView.setOnPreparedListener(new DownPlaybackPreparedListener(this));
				break;
			}
		}
	}
	
	private String buildLocalFileName(String type) {
		String time = formatRecordTime(type);
		String suid = type;
		// The uid must contain '-'. With none, indexOf returns -1 and substring throws, and
		// nothing here catches it. For a uid shaped P-yyyyMMdd-HHmmss.ext the result is
		// P-yyyyMMdd-HHmmss.mp4, with the time shifted from GMT to the local zone.
		suid = suid.substring(0, suid.indexOf("-"));
		return buildFilePath(toLocalTime(time), suid);
	}
	
	/**
	 * 设置全屏或小屏幕时的标题栏、底部功能的显示
	 * @param showTitle
	 */
	private void updateTitleBar(boolean showTitle) {
		ActionBar actBar = getActionBar();
		if (showTitle) {
			actBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actBar.setCustomView(R.layout.titlebar);
			TextView barText = (TextView) findViewById(R.id.bar_text);
			barText.setText(getText(R.string.dialog_Playback));
			actBar.show();
		} else {
			actBar.hide();
		}
		
		// The full-screen button is shown and hidden together with the title bar.
		fullScreenButton.setVisibility(showTitle?View.VISIBLE:View.GONE);
	}
	
	private  InterfaceCtrl.SimpleIRegisterIOTCListener iotcListener = new DownPlaybackIotcListener(this);
	
	final void loadRecordingList() {
		if(!saveDir.exists())
			saveDir.mkdir();
		File[] files = null;
		Mp4FileFilter filter = new Mp4FileFilter(this);
		try {
			// If listFiles returns null, files.length throws, and the empty catch leaves fileList
			// with its earlier contents.
			files = saveDir.listFiles(filter);
			fileNames = new CharSequence[files.length];
			fileList.clear();
			if(fileNames!=null){
				for(int i = 0; i < fileNames.length; i++) {
				    // The indexes assume names shaped like those from buildFilePath with a
				    // 9-character suid: characters 10 to 17 are yyyyMMdd and 19 to 24 are HHmmss,
				    // so -yyyyMMdd-HHmmss.mp4 gives yyyy/MM/dd HH:mm:ss. A name shorter than 25
				    // characters throws and ends the scan, leaving only the earlier entries in
				    // fileList.
				    fileNames[i] = files[i].getName();
				    // 从文件名中取出日期和时间，格式为 yyyy/MM/dd HH:mm:ss
					timeText = fileNames[i].toString().substring(10, 14)+"/"+
					   		   fileNames[i].toString().substring(14, 16)+"/"+
					   		   fileNames[i].toString().substring(16, 18)+" "+
					   		   fileNames[i].toString().substring(19, 21)+":"+
					   		   fileNames[i].toString().substring(21, 23)+":"+
							   fileNames[i].toString().substring(23, 25);
				    int temp = fileNames[i].length();
				    fileList.add(timeText);
				}
			}
		} catch (Exception e) {
		}
	}
	
	private String toLocalTime(String time) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// If parsing fails, gmtTime stays 0 and the result is the start of the epoch in the local
		// zone rather than an error.
		long gmtTime = 0;
		try {
			// This ID resolves to GMT, so the input is read as GMT time.
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
			gmtTime = dateFormat.parse(time).getTime();
		} catch (Exception e) {
		}
		dateFormat.setTimeZone(TimeZone.getDefault());
		// Example: with a default zone of GMT+2, a time of 13:45:02 comes back as 15:45:02 on the
		// same day, or on the next day for times after 22:00.
		return dateFormat.format(gmtTime);
	}
	
	void showLoadingState(boolean show, int progress) {
		// Posting through runOnUiThread lets this be called from any thread; the runnable carries
		// the show flag and the progress.
		runOnUiThread(new DownPlaybackProgressRunnable(this, show, progress));
	}
	
	private String formatRecordTime(String time){
		String date = "";
		try {
			// Each part is cut in its own try, so a malformed uid yields empty date parts and "00"
			// time parts rather than an exception. date is the text between the first and the last
			// '-'.
			date = time.substring(time.indexOf('-')+1, time.lastIndexOf('-'));
		} catch (Exception e) {
		}
		String year = "";
		try {
			// With no '-' in date, indexOf returns -1 and the offsets become 0-4, 4-6 and 6-end,
			// so yyyyMMdd splits into yyyy, MM and dd.
			year = date.substring(date.indexOf('-')+1, date.indexOf('-')+5);
		} catch (Exception e) {
		}
		String month = "";
		try {
			month = date.substring(date.indexOf('-')+5, date.indexOf('-')+7);
		} catch (Exception e) {
		}
		String day = "";
		try {
			day = date.substring(date.indexOf('-')+7, date.length());
		} catch (Exception e) {
		}
		String temps = "";
		try {
			// temps is the text between the last '-' and the last '.', for example HHmmss from
			// -HHmmss.mp4; hour, minute and second take its pairs at 0, 2 and 4.
			temps = time.substring(time.lastIndexOf('-')+1, time.lastIndexOf('.'));
		} catch (Exception e) {
		}
		String hour = "00";
		try {
			hour = temps.substring(0, 2);
		} catch (Exception e) {
		}
		String minute = "00";
		try {
			minute = temps.substring(2, 4);
		} catch (Exception e) {
		}
		String second = "00";
		try {
			second = temps.substring(4, 6);
		} catch (Exception e) {
		}
		StringBuffer sbf = new StringBuffer();
		sbf.append(year).append("/").append(month).append("/").append(day).append(" ").append(hour).append(":").append(minute).append(":").append(second);
		return sbf.toString();
	}
	
	private String buildFilePath(String time, String suid) {
		// yyyy/MM/dd HH:mm:ss becomes yyyyMMdd-HHmmss, giving suid-yyyyMMdd-HHmmss.mp4.
		time = time.replaceAll("/", "");
		time = time.replaceAll(":", "");
		time = time.replaceAll(" ", "-");
		String path = suid+"-"+time+".mp4";
		return path;
	}
}
