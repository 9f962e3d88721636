/*
 * Static helpers shared across the app: runtime permission checks that ask for what is missing, a
 * trial recording to see whether the microphone works, reading and saving the language, an
 * alphanumeric check, EditText input limits, a storage-mounted test and a package-name lookup.
 * Each permission check returns false right after asking, so the real outcome arrives later in the
 * activity's onRequestPermissionsResult. The request codes are 1 for storage, 2 for location and 3
 * for audio. canRecordAudio reads the static audio settings and leaves its computed buffer size in
 * minBufferSize for later readers.
 */
package com.tutk.kalay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.Environment;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class AppUtils {
    /**
     * With audioSource 1 (MediaRecorder.AudioSource.MIC), channelConfig 12
     * (AudioFormat.CHANNEL_IN_STEREO) and audioFormat 2 (ENCODING_PCM_16BIT) at 44100 Hz,
     * canRecordAudio probes stereo 16-bit microphone capture.
     */
    public static int audioSource = 1;
    public static int sampleRate = 44100;
    public static String[] audioPermissions = new String[]{"android.permission.RECORD_AUDIO"};
    public static String[] cameraPermissions = new String[]{"android.permission.CAMERA"};
    public static int channelConfig = 12;
    public static int audioFormat = 2;
    public static int minBufferSize = 0;
    public static String[] locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private static Toast toast = null;
    public static String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static String getDeviceLanguage(Context context) {
        // Returns the language code of the context's resource locale, for example "en" for an
        // English locale.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static boolean canRecordAudio(Context context) {
        minBufferSize = 0;
        // getMinBufferSize returns a negative error code when the rate, channel and format
        // combination is not supported.
        minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, minBufferSize);
        // startRecording throws IllegalStateException when the recorder did not initialise;
        // catching it lets the state check below decide the answer.
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // 3 is AudioRecord.RECORDSTATE_RECORDING; any other state makes the method return false.
        if (audioRecord.getRecordingState() != 3) {
            return false;
        }
        // The recorder is stopped and released only after a successful start, which frees the
        // microphone for later use.
        audioRecord.stop();
        audioRecord.release();
        return true;
    }

    public static void saveLanguage(Context context, String language) {
        SharedPreferences.Editor editor = context.getSharedPreferences("lang", Context.MODE_PRIVATE).edit();
        editor.putString("lang", language);
        // commit writes the value synchronously before returning, unlike apply.
        editor.commit();
    }

    /**
     * True only for strings made solely of ASCII letters and digits with at least one of each:
     * "abc123" passes, "abcdef" and "123456" lack one kind, "ab 12" fails the regex, and "" has no
     * digit.
     */
    public static boolean isAlphanumericMixed(String str) {
        boolean boolNumber = false;
        boolean boolLetter = false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                boolNumber = true;
            } else {
                if (Character.isLetter(str.charAt(i))) {
                    boolLetter = true;
                }
            }
        }
        if (!boolNumber || !boolLetter || !str.matches("^[a-zA-Z0-9]+$")) {
            return false;
        }
        return true;
    }

    public static boolean checkStoragePermission(Activity activity) {
        // Only WRITE_EXTERNAL_STORAGE decides the result, but both storage permissions are
        // requested together.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
            return false;
        }
        return true;
    }

    public static boolean checkAudioPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, audioPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, audioPermissions, 3);
            return false;
        }
        return true;
    }

    public static void limitInputFilters(EditText editText) {
        // A single typed space is dropped and the text is capped at 12 characters; setFilters
        // replaces any filters the EditText already had.
        editText.setFilters(new InputFilter[]{new SpaceInputFilter(), new InputFilter.LengthFilter(12)});
    }

    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and gives
        // false.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }

    public static boolean checkLocationPermission(Activity activity) {
        // Only fine location decides the result, while both fine and coarse location are requested
        // together.
        if (ContextCompat.checkSelfPermission(activity, locationPermissions[0]) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, locationPermissions, 2);
        return false;
    }

    public static boolean isPackageListed(Context context, String[] packages) {
        // A null or empty array gives false; matching against this app's package name is exact and
        // case-sensitive.
        if (packages != null && packages.length > 0) {
            int i = 0;
            while (i < packages.length) {
                if (context.getPackageName().equals(packages[i])) {
                    return true;
                }
                i++;
            }
        }
        return false;
    }
}
