/*
 * Shows the installed app's version name and the versions reported by the IOTC and AV libraries on
 * a screen without an action bar. onCreate reads the package version, then fills one text view
 * each from getIotcVersion and getAvVersion. Both helpers unpack a 32-bit version word into four
 * dotted numbers, most significant byte first.
 */
package com.tutk.kalay;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.technaxx.easyip.R;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;

public class AboutActivity extends Activity {
    private String getAvVersion() {
        int versionRaw = AVAPIs.avGetAVApiVer();
        byte versionByte[] = new byte[4];
        // The unsigned shift and byte cast keep only the low eight bits of each shifted value, so
        // versionByte[0] holds the top byte.
        versionByte[3] = (byte)(versionRaw>>>0);
        versionByte[2] = (byte)(versionRaw>>>8);
        versionByte[1] = (byte)(versionRaw>>>16);
        versionByte[0] = (byte)(versionRaw>>>24);

        StringBuffer strBuf = new StringBuffer();
        int part = 0;
        // Masking with 0xFF turns a byte above 127 back into its unsigned value, so 0xC8 prints as
        // 200 rather than -56.
        part = versionByte[0]&0xFF;  strBuf.append(part).append('.');
        part = versionByte[1]&0xFF;  strBuf.append(part).append('.');
        part = versionByte[2]&0xFF;  strBuf.append(part).append('.');
        part = versionByte[3]&0xFF;  strBuf.append(part);
        return strBuf.toString();
    }

    /**
     * Same decoding as getAvVersion, but the library writes the version into the first slot of a
     * one-element array instead of returning it.
     */
    private String getIotcVersion() {
        int versionRaw[] = new int[1];
        IOTCAPIs.IOTC_Get_Version(versionRaw);

        byte versionByte[] = new byte[4];
        versionByte[3] = (byte)(versionRaw[0]>>>0);
        versionByte[2] = (byte)(versionRaw[0]>>>8);
        versionByte[1] = (byte)(versionRaw[0]>>>16);
        versionByte[0] = (byte)(versionRaw[0]>>>24);

        StringBuffer strBuf = new StringBuffer();
        int part = 0;
        part = versionByte[0]&0xFF;  strBuf.append(part).append('.');
        part = versionByte[1]&0xFF;  strBuf.append(part).append('.');
        part = versionByte[2]&0xFF;  strBuf.append(part).append('.');
        part = versionByte[3]&0xFF;  strBuf.append(part);

        return strBuf.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden before setContentView, so the layout fills the window.
        this.getActionBar().hide();
        setContentView(R.layout.about_activity);

        TextView tvVersion = (TextView) this.findViewById(R.id.tvVersion);
        TextView tvIOTC = (TextView) this.findViewById(R.id.tvIOTC);
        TextView tvAV = (TextView) this.findViewById(R.id.tvAV);

        String versionName = "";
        // If the package lookup fails, the stack trace is printed and the version view shows an
        // empty string.
        try {
            PackageInfo pkgInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionName = pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        tvVersion.setText(versionName);
        tvIOTC.setText(getIotcVersion());
        tvAV.setText(getAvVersion());
    }
}
