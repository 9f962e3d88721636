/*
 * Drives an event from CAM's event list into its playback screens and checks each against the
 * simulated camera. A tap starts DownPlaybackActivity, whose download progress is watched one
 * main-looper task at a time until the video view gets a file path. A long press starts
 * PlaybackNewActivity, or PlaybackActivity when Logger.debugEnabled is set, and both stream until
 * the record-end toast. The last test stops the camera's channel 0 so that neither streaming
 * screen gets an answer. longPressNewest stores the opened list in the list field, which the
 * timeout test later uses as a context.
 */
package com.tutk.kalay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.technaxx.easyip.R;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Sim;
import com.tutk.IOTC.VideoMonitor;
import com.tutk.IOTC.camera.InterfaceCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** An event from the list: downloaded and played (J19) or streamed from the camera (J20). */
@RunWith(RobolectricTestRunner.class)
public class EventPlaybackTest extends AppFixture {
    /**
     * Set by longPressNewest or by a test; the timeout test needs it as the context for re-aiming
     * the intent at PlaybackActivity.
     */
    EventListActivity list;

    /** Long-presses the newest event of the list and returns the screen it starts. */
    Intent longPressNewest() {
        list = EventListTest.open(CAM, "Garden2024", 0);
        ListView view = list.findViewById(R.id.lst_event);
        // Position 0 is the newest event; no row view is passed, so only the position and id reach
        // the listener.
        view.getOnItemLongClickListener().onItemLongClick(view, null, 0, 0);
        // Null if the long press started no screen.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void tappedEventDownloadsWithProgressThenPlays() throws Exception {
        list = EventListTest.open(CAM, "Garden2024", 0);
        ListView view = list.findViewById(R.id.lst_event);
        view.performItemClick(null, 0, 0);
        Intent intent = next(list, DownPlaybackActivity.class);
        // The camera answers the download request only once the screen is up, so its progress can be watched.
        CountDownLatch answer = new CountDownLatch(1);
        // The listener holds back only IO-control data of type 1542, for up to 5 seconds. The
        // latch is released after setup() has returned, so the screen already exists when that
        // answer goes on. If 5 seconds pass first, await returns false and the data is delivered
        // anyway.
        InitCamActivity.cameraList.get(0).TK_registerIOTCListener(new InterfaceCtrl.SimpleIRegisterIOTCListener() {
            @Override
            public void receiveIOCtrlData(Camera camera, int ch, int type, byte[] data) {
                try {
                    if (type == 1542) answer.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        DownPlaybackActivity play = Robolectric.buildActivity(DownPlaybackActivity.class, intent).setup().get();
        answer.countDown();
        // The text the progress view shows for a value of 100, compared at each step below.
        String full = play.getString(R.string.txtDownProgress, 100);
        boolean sawFull = false;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // As settle() does, one main-looper task at a time, to see the progress before the screen moves on to play.
        for (long end = System.currentTimeMillis() + 60000; shadowOf(play.videoView).getVideoPath() == null; ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Sim.idle();
            // When no task is queued, the sleep gives background work time to post the next one.
            // Otherwise exactly one task runs, so the check below can see every state in between.
            if (main.isIdle()) Thread.sleep(20);
            else main.runOneTask();
            // The OR keeps sawFull true after the loading layout hides, so a single step showing
            // the full text is enough.
            sawFull |= play.loadingLayout.getVisibility() == View.VISIBLE && full.equals(play.progressText.getText().toString());
        }
        settle();
        assertTrue(sawFull);
        assertEquals(View.GONE, play.loadingLayout.getVisibility());
        String path = shadowOf(play.videoView).getVideoPath();
        assertTrue(path, path.startsWith("file://") && path.endsWith(".mp4"));
        assertTrue(new File(path.substring(7)).length() > 0);

        // A second screen built from the same intent is expected to play the same path at once,
        // with no loading shown.
        DownPlaybackActivity again = Robolectric.buildActivity(DownPlaybackActivity.class, intent).setup().get();
        assertEquals(path, shadowOf(again.videoView).getVideoPath());
        assertEquals(View.GONE, again.loadingLayout.getVisibility());
    }

    @Test
    public void streamsFromTheCameraWithPauseSeekAndEnd() throws Exception {
        Intent intent = longPressNewest();
        assertEquals(PlaybackNewActivity.class.getName(), intent.getComponent().getClassName());
        PlaybackNewActivity play = Robolectric.buildActivity(PlaybackNewActivity.class, intent).setup().get();
        await(() -> play.durationSeconds > 0);
        assertEquals(1, PlaybackNewActivity.playState);
        // The end time is expected to read 15 seconds.
        assertEquals("00:00:15", play.endTimeText.getText().toString());
        // Waits for a decoded frame with a width and for progress past 0, so the pause clicks act
        // on a running stream.
        await(() -> ((VideoMonitor) play.findViewById(R.id.mVideoMonitor)).getVideoWidth() > 0 && play.progressSeconds > 0);

        play.playPauseButton.performClick();
        settle();
        assertEquals(2, PlaybackNewActivity.playState);
        play.playPauseButton.performClick();
        settle();
        assertEquals(1, PlaybackNewActivity.playState);

        // Start tracking, setProgress and stop tracking stand in for a user dragging the bar to
        // second 12.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(play.seekBar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(play.seekBar);
        play.seekBar.setProgress(12);
        seek.onStopTrackingTouch(play.seekBar);
        // Advances the main looper's clock by 600 ms, so delayed main-thread work posted by the
        // seek can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> play.progressSeconds >= 12);
        // avIndex turns negative when the stream has closed at its end.
        await(() -> play.avIndex < 0);
        assertEquals(play.getString(R.string.tips_play_record_end), ShadowToast.getTextOfLatestToast());
        // The last progress reached is 14 s, although the end time read 15 s.
        assertEquals(14, play.progressSeconds);
    }

    @Test
    public void debugModeStreamsOnTheScreenWithStreamFigures() throws Exception {
        // With this flag set, the same long press starts PlaybackActivity instead of
        // PlaybackNewActivity.
        Logger.debugEnabled = true;
        Intent intent = longPressNewest();
        assertEquals(PlaybackActivity.class.getName(), intent.getComponent().getClassName());
        PlaybackActivity play = open(PlaybackActivity.class, intent);
        assertEquals(16, play.playChannel);
        TextView resolution = (TextView) play.findViewById(R.id.txtResolution);
        // The figures come every 5th frame; the first may come before the monitor has a frame (0x0).
        await(() -> play.frameCounter > 0 && resolution.getText().toString().equals("320x180"));
        assertEquals("320x180", resolution.getText().toString());
        // A negative playChannel marks the end of the stream, which should bring the record-end
        // toast.
        await(() -> play.playChannel < 0);
        assertEquals(play.getString(R.string.tips_play_record_end), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bothScreensTimeOutWhenTheCameraDoesNotAnswer() {
        Intent intent = longPressNewest();
        // With channel 0 stopped, neither screen gets an answer to its playback request.
        InitCamActivity.cameraList.get(0).TK_stop(0);
        PlaybackNewActivity play = open(PlaybackNewActivity.class, intent);
        // Moves the clock 5 s ahead so that the screen's timeout fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(play.getString(R.string.tips_play_record_timeout), ShadowToast.getTextOfLatestToast());
        assertEquals(0, PlaybackNewActivity.playState);
        // Clears the first toast, so the check below can only pass on a toast from
        // PlaybackActivity.
        ShadowToast.reset();
        // setClass keeps the long press's extras and re-aims the intent at PlaybackActivity.
        Robolectric.buildActivity(PlaybackActivity.class, intent.setClass(list, PlaybackActivity.class)).setup();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // play is only used to resolve the string; any context gives the same text.
        assertEquals(play.getString(R.string.tips_play_record_timeout), ShadowToast.getTextOfLatestToast());
        assertEquals(0, PlaybackActivity.playState);
    }
}
