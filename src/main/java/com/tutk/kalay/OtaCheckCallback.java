/*
 * Handles the HTTP reply of an OTA lookup for DeviceInformationActivity. A network failure, an
 * empty body or a non-200 status disables upgradeButton and greys it out. A 200 reply with a body
 * is parsed from its "productmodel" object into the activity's firmware fields.
 * ShowVersionRunnable is then posted to the UI thread to display them.
 */
package com.tutk.kalay;

import android.text.TextUtils;
import android.util.Log;

import com.technaxx.easyip.R;
import com.tutk.kalay.http.HttpClient;
import com.tutk.utils.LogUtils;

import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class OtaCheckCallback implements HttpClient.HttpCallback {
    final DeviceInformationActivity activity;

    OtaCheckCallback(DeviceInformationActivity deviceInformationActivity) {
        this.activity = deviceInformationActivity;
    }

    @Override // com.tutk.kalay.http.HttpClient.HttpCallback
    public void onFailure(IOException e) {
        this.activity.upgradeButton.setEnabled(false);
        this.activity.upgradeButton.setTextColor(this.activity.getResources().getColor(R.color.bg_gray));
    }

    @Override // com.tutk.kalay.http.HttpClient.HttpCallback
    public void onResponse(Response response) throws IOException {
        // code() gives the status code and body() the body; the body can be null.
        int code = response.code();
        String result = null;
        // response.body() can be null; string() consumes the body, so its text is read once and
        // kept in result.
        if (response.body() != null) {
            result = response.body().string();
        }
        Log.i(DeviceInformationActivity.TAG, "getOTA result " + result + ", code = " + code);
        // For example, code 200 with an empty body fails TextUtils.isEmpty and disables the
        // button, just as a 404 would.
        if (!TextUtils.isEmpty(result) && code == 200) {
            try {
                // A missing "productmodel" object throws JSONException, which this catch
                // handles.
                JSONObject productModel = new JSONObject(result).getJSONObject("productmodel");
                productModel.optString("description");
                productModel.optString("ios_version");
                productModel.optString("android_version");
                // The field names differ from the keys: currentFirmware takes "version",
                // upgradeMessage "file_checksum", otaAttempts "file_size" and latestFirmware
                // "url". optString gives "" and optInt gives 0 for a missing key, so
                // {"productmodel":{}} yields empty strings and 0.
                this.activity.currentFirmware = productModel.optString("version");
                this.activity.upgradeMessage = productModel.optString("file_checksum");
                String summary = productModel.optString("summary");
                this.activity.otaAttempts = productModel.optInt("file_size");
                this.activity.latestFirmware = productModel.optString("url");
                LogUtils.I(DeviceInformationActivity.TAG, "version = " + this.activity.currentFirmware + ", file_checksum = " + this.activity.upgradeMessage + ", file_size = " + this.activity.otaAttempts + ", summary = " + summary + ", url = " + this.activity.latestFirmware);
                LogUtils.I(DeviceInformationActivity.TAG, "getNumbers = " + this.activity.extractFirstNumber(this.activity.currentFirmware));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Posted even after a JSONException, which is thrown before any field is assigned, so
            // the UI then shows the values the fields already held.
            this.activity.runOnUiThread(new ShowVersionRunnable(this));
            return;
        }
        this.activity.upgradeButton.setEnabled(false);
        this.activity.upgradeButton.setTextColor(this.activity.getResources().getColor(R.color.bg_gray));
    }
}
