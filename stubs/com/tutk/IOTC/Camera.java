// Stand-in for the camera SDK's Camera: one app-side session to a device (TK_* calls and the older
// spellings the app also uses). The device side is the simulated camera in Sim; every callback
// comes asynchronously from Sim's background thread.
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;

import com.tutk.IOTC.camera.InterfaceCtrl;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class Camera {
    static final int NORMAL = 1, YUV = 2, RGB = 3;

    public boolean mEnableDither;
    final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<>();
    final List<IRegisterVideoDataListener> videoListeners = new CopyOnWriteArrayList<>();
    final List<VideoMonitor> monitors = new CopyOnWriteArrayList<>();
    InterfaceCtrl.OnDecoderYuvListener yuvListener;
    InterfaceCtrl.OnDecoderRgbListener rgbListener;
    InterfaceCtrl.SimpleIRegisterRDTListener rdt;
    CameraListener cameraListener;

    String connPwd, thumbnail;
    volatile Sim.Device dev;
    volatile int state, gen, msid = -1;
    final boolean[] up = new boolean[65];
    final Set<Integer> wanted = ConcurrentHashMap.newKeySet(), soft = ConcurrentHashMap.newKeySet();
    final Map<Integer, Integer> shows = new ConcurrentHashMap<>(), frameNo = new ConcurrentHashMap<>();
    final Map<Integer, int[]> last = new ConcurrentHashMap<>();
    final Map<Integer, OutputStream> recordings = new ConcurrentHashMap<>();
    final Map<Integer, String> snapshots = new ConcurrentHashMap<>();
    final List<Object[]> pendingIO = new CopyOnWriteArrayList<>();
    int audioCodec = 0x8A;
    boolean rdtReady;
    Sim.Event rdtEvent;
    volatile Sim.Play play;

    public Camera() {
    }

    void each(Consumer<IRegisterIOTCListener> f) {
        for (IRegisterIOTCListener l : listeners) f.accept(l);
    }

    void reply(int ch, int type, byte[] data) {
        each(l -> l.receiveIOCtrlData(this, ch, type, data));
    }

    boolean authed() {
        if (state != 2) return false;
        for (boolean b : up) if (b) return true;
        return false;
    }

    static Camera bySid(int sid) {
        for (Camera c : Sim.cams) if (c.msid == sid && c.state == 2) return c;
        return null;
    }

    // ---- session and channels ----

    public void TK_connect(String uid, String account, String password) {
        final int g;
        synchronized (this) {
            if (state == 1 || state == 2) return;
            connPwd = password;
            state = 1;
            g = ++gen;
            if (!Sim.cams.contains(this)) Sim.cams.add(this);
        }
        Sim.post(() -> {
            if (g != gen) return;
            each(l -> l.receiveSessionInfo(this, 1));
            dev = Sim.device(uid);
            state = dev == null ? 4 : !dev.online ? 6 : 2;
            if (state == 2) msid = ++Sim.sids;
            each(l -> l.receiveSessionInfo(this, state));
            if (state == 2) for (int ch : wanted) startChannel(ch, g);
        });
    }

    public void TK_start(int ch) {
        wanted.add(ch);
        int g = gen;
        if (state == 1 || state == 2) Sim.post(() -> startChannel(ch, g));
    }

    void startChannel(int ch, int g) {
        if (g != gen || state != 2 || up[ch] || !wanted.contains(ch)) return;
        Sim.Play p = play;
        int code = !(ch < dev.channels || p != null && p.av == ch) ? 8 : dev.password.equals(connPwd) ? 2 : 5;
        up[ch] = code == 2;
        each(l -> l.receiveChannelInfo(this, ch, code));
        if (code != 2) return;
        each(l -> l.retStartChannel(this, ch, 0));
        for (Object[] io : pendingIO) Sim.io(this, (Integer) io[0], (Integer) io[1], (byte[]) io[2]);
        pendingIO.clear();
    }

    public void TK_stop(int ch) {
        wanted.remove(ch);
        up[ch] = false;
        TK_stopShow(ch);
        Sim.Play p = play;
        if (p != null && p.av == ch) play = null;
    }

    public synchronized void TK_disconnect() {
        drop();
        Sim.cams.remove(this);
    }

    synchronized void drop() {
        state = 0;
        gen++;
        msid = -1;
        java.util.Arrays.fill(up, false);
        for (int ch : shows.keySet()) TK_stopShow(ch);
        for (int ch : recordings.keySet()) TK_stopRecording(ch);
        wanted.clear();
        pendingIO.clear();
        play = null;
        rdtReady = false;
        if (dev != null) dev.listening = dev.talking = dev.echoCancel = false;
    }

    /**
     * In this stub this only disconnects each camera in Sim's list, whereas the SDK's call also
     * shuts down its IOTC module.
     */
    public static void TK_unInitIOTC() {
        for (Camera c : Sim.cams) c.TK_disconnect();
    }

    public boolean TK_isSessionConnected() {
        return state == 2;
    }

    public boolean TK_isChannelConnected(int ch) {
        return state == 2 && ch >= 0 && ch < up.length && up[ch];
    }

    public int getMSID() {
        return msid;
    }

    public int getbResend() {
        return 0;
    }

    public int getSessionMode() {
        Sim.Device d = dev;
        return state != 2 ? -1 : d.lan ? 2 : 0;
    }

    public static st_LanSearchInfo[] SearchLAN() {
        return Sim.lan();
    }

    // ---- listeners ----

    public void TK_registerIOTCListener(IRegisterIOTCListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void TK_unregisterIOTCListener(IRegisterIOTCListener l) {
        listeners.remove(l);
    }

    public void TK_registerVideoDataListeners(IRegisterVideoDataListener l) {
        if (!videoListeners.contains(l)) videoListeners.add(l);
    }

    public void TK_unregisterVideoDataListeners(IRegisterVideoDataListener l) {
        videoListeners.remove(l);
    }

    public void TK_registerYuvListener(InterfaceCtrl.OnDecoderYuvListener l) {
        yuvListener = l;
    }

    public void TK_unRegisterYuvListener(InterfaceCtrl.OnDecoderYuvListener l) {
        if (yuvListener == l) yuvListener = null;
    }

    public void TK_registerRgbListener(InterfaceCtrl.OnDecoderRgbListener l) {
        rgbListener = l;
    }

    public void TK_unRegisterRgbListener(InterfaceCtrl.OnDecoderRgbListener l) {
        if (rgbListener == l) rgbListener = null;
    }

    public void TK_setCameraListener(CameraListener l) {
        cameraListener = l;
    }

    // ---- IO control ----

    public void TK_sendIOCtrlToChannel(int ch, int type, byte[] data) {
        byte[] q = data == null ? new byte[0] : data.clone();
        int g = gen;
        Sim.post(() -> {
            if (g != gen) return;
            if (authed()) Sim.io(this, ch, type, q);
            else if (state == 1 || state == 2) pendingIO.add(new Object[]{ch, type, q});
        });
    }

    public void TK_removeAllCmd() {
        pendingIO.clear();
    }

    public void TK_setStreamCtrl(int ch, byte quality) {
        TK_sendIOCtrlToChannel(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(ch, quality));
    }

    // ---- video ----

    void show(int ch, int mode, boolean softDecode) {
        shows.put(ch, mode);
        if (softDecode) soft.add(ch);
        else soft.remove(ch);
        if (dev != null) dev.showing.add(ch);
        Sim.startTicker();
    }

    public void TK_startShow(int ch, boolean b1, boolean softDecode, boolean b3) {
        show(ch, NORMAL, softDecode);
    }

    public void TK_startShowWithYUV(int ch, boolean b1, boolean softDecode, boolean b3) {
        show(ch, YUV, softDecode);
    }

    public void TK_startShowWithRGB(int ch, boolean b1, boolean softDecode, boolean b3) {
        show(ch, RGB, softDecode);
    }

    public void TK_stopShow(int ch) {
        shows.remove(ch);
        if (dev != null) dev.showing.remove(ch);
    }

    public void setNoMonitorFlag(boolean noMonitor) {
    }

    public int TK_getVideoCodecId(int ch) {
        Sim.Device d = dev;
        return d == null ? 78 : d.codec;
    }

    /**
     * In this stub this returns one fixed value for every channel, whereas the SDK reports the
     * service type the device gave when the channel started.
     */
    public long TK_getServiceTypeOfChannel(int ch) {
        return 0x10110L;
    }

    /** One frame for every shown channel whose channel is up; false when nothing is shown. */
    synchronized boolean tick() {
        if (shows.isEmpty()) return false;
        for (Map.Entry<Integer, Integer> s : shows.entrySet()) {
            int ch = s.getKey(), mode = s.getValue();
            if (!up[ch]) continue;
            Sim.Play p = play;
            long ts = System.currentTimeMillis() / 1000;
            int n = frameNo.merge(ch, 1, Integer::sum), colour = ch;
            if (p != null && p.av == ch) {
                if (p.ended) continue;
                if (!p.paused && ++p.pos >= p.ev.seconds) {
                    p.ended = true;
                    reply(0, 795, Sim.ints(7, 0));
                    continue;
                }
                ts = p.ev.time / 1000 + p.pos;
                colour = p.cam;
                n = p.pos;
            }
            int[] px = Sim.frame(colour, n);
            last.put(ch, px);
            byte[] png = Sim.png(px), info = Sim.ints(78, (int) ts, n);
            boolean key = n % 10 == 1;
            int online = 0;
            for (Camera c : Sim.cams) if (c.dev == dev && c.state == 2) online++;
            int on = online, fn = n;
            each(l -> l.receiveFrameData(this, ch, Sim.W, Sim.H, key));
            // The bytes handed to the media-codec and video-data listeners are a PNG image of a
            // generated frame, whereas a real device sends an encoded video stream; the codec id
            // passed is fixed.
            if (!soft.contains(ch)) each(l -> l.receiveFrameDataForMediaCodec(this, ch, png, png.length, info.length, info, key, 78));
            if (n % 5 == 0) each(l -> l.receiveFrameInfo(this, ch, png.length * 8L * 5, 5, on, fn, 0));
            for (IRegisterVideoDataListener l : videoListeners) l.onReceiveVideoData(this, ch, png, info, ts, key);
            if (mode == YUV && yuvListener != null) yuvListener.outputDecodeVideoYUVData(this, Sim.yuv(px), Sim.W, Sim.H, ts * 1000000, ch);
            if (mode == RGB && rgbListener != null) rgbListener.outputDecodeVideoRGBData(this, Sim.rgba(px), Sim.W, Sim.H, ts, ch, false);
            OutputStream rec = recordings.get(ch);
            try {
                if (rec != null) rec.write(png);
            } catch (IOException e) {
                TK_stopRecording(ch);
            }
            String snap = snapshots.remove(ch);
            if (snap != null) snapshot(ch, snap);
            Bitmap bmp = null;
            for (VideoMonitor m : monitors) {
                if (m.channel != ch) continue;
                if (bmp == null) bmp = getLastBitmap(ch);
                Bitmap b = bmp;
                Sim.ui(() -> m.frame(this, ch, b));
            }
        }
        return true;
    }

    public Bitmap getLastBitmap(int ch) {
        int[] px = last.get(ch);
        return px == null ? null : Bitmap.createBitmap(px, Sim.W, Sim.H, Bitmap.Config.ARGB_8888);
    }

    public boolean TK_setSnapshotByCurrentBitmap(int ch, String path, long time) {
        int[] px = last.get(ch);
        return px != null && Sim.write(path, Sim.png(px));
    }

    public void TK_setSnapshot(int ch, String path) {
        if (last.containsKey(ch)) Sim.post(() -> snapshot(ch, path));
        else snapshots.put(ch, path);
    }

    void snapshot(int ch, String path) {
        TK_setSnapshotByCurrentBitmap(ch, path, 0);
        CameraListener l = cameraListener;
        if (l != null) l.OnSnapshotComplete();
    }

    /**
     * In this stub withAudio and limit are ignored, and tick appends each frame's PNG bytes to the
     * file, so it is a run of images rather than the video file the SDK records.
     */
    public boolean TK_startRecordingForChannel(String path, boolean withAudio, int ch, long limit) {
        if (!Sim.write(path)) return false;
        try {
            recordings.put(ch, new FileOutputStream(path));
        } catch (IOException e) {
            return false;
        }
        if (dev != null) dev.recording = path;
        return true;
    }

    /** When this recording stops, its last frame is saved beside it as videoPath + "_.png". */
    public void setThumbnailPath(String videoPath, Context context) {
        thumbnail = videoPath + "_.png";
    }

    public synchronized void TK_stopRecording(int ch) {
        OutputStream o = recordings.remove(ch);
        if (o == null) return;
        try {
            o.close();
        } catch (IOException ignored) {
        }
        if (thumbnail != null) TK_setSnapshotByCurrentBitmap(ch, thumbnail, 0);
        thumbnail = null;
        if (dev != null) dev.recording = null;
    }

    // ---- audio ----

    public void TK_startSoundToPhone(int ch, boolean listen) {
        if (dev != null) dev.listening = listen;
        Sim.post(() -> each(l -> l.retStartListen(this, ch, Boolean.TRUE)));
    }

    public void TK_stopSoundToPhone(int ch) {
        if (dev != null) dev.listening = false;
    }

    public void TK_startSoundToDevice(int ch) {
        if (dev != null) dev.talking = true;
    }

    public void TK_stopSoundToDevice(int ch) {
        if (dev != null) dev.talking = false;
    }

    public void TK_startAcousticEchoCanceler() {
        if (dev != null) dev.echoCancel = true;
    }

    public void TK_stopAcousticEchoCanceler() {
        if (dev != null) dev.echoCancel = false;
    }

    public int TK_getAudioInputCodecId(int ch) {
        return audioCodec;
    }

    public void TK_setAudioInputCodecId(int ch, int codecId) {
        audioCodec = codecId;
    }

    /**
     * Fixed in this stub, whereas the SDK reports the audio codec the device uses.
     */
    public int TK_getAudioOutputCodecId(int ch) {
        return 0x8A;
    }

    // ---- RDT file download ----

    public void TK_registerRDTListener(InterfaceCtrl.SimpleIRegisterRDTListener l) {
        rdt = l;
    }

    public void TK_unRegisterRDTListener(InterfaceCtrl.SimpleIRegisterRDTListener l) {
        if (rdt == l) rdt = null;
    }

    void rdt(Consumer<InterfaceCtrl.SimpleIRegisterRDTListener> f) {
        Sim.post(() -> {
            InterfaceCtrl.SimpleIRegisterRDTListener l = rdt;
            if (l != null) f.accept(l);
        });
    }

    public void TK_initRDT() {
        rdtReady = state == 2;
        int r = rdtReady ? 0 : -1;
        rdt(l -> l.onInitRDTResp(this, r));
    }

    public void TK_createRDT(int ch) {
        rdt(l -> l.onCreateRDTResp(this, rdtReady && rdtEvent != null ? ch : -1));
    }

    /**
     * In this stub size is ignored, and progress is reported as 0, 25, 50, 75 and 100 in one go
     * before the file is written, whereas the SDK reports it as data arrives from the device.
     */
    public void TK_downloadData(String path, int size) {
        rdt(l -> {
            Sim.Event e = rdtEvent;
            if (!rdtReady || e == null) {
                l.onDownloadError();
                return;
            }
            for (int p = 0; p <= 100; p += 25) l.onDownloadProgress(p);
            if (Sim.write(path, Sim.file(e))) l.onDownloadSuccess(new ArrayList<>());
            else l.onDownloadError();
        });
    }

    public void TK_exitRDT() {
        if (!rdtReady) return;
        rdtReady = false;
        rdtEvent = null;
        rdt(l -> l.onDestroyRDTResp(this, 0));
    }
}
