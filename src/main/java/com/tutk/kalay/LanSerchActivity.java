/*
 * Lists devices found on the local network and lets the user pick one, scan a QR code, or add a
 * device by hand. onCreate wires the back, QR and manual buttons and starts a LanSearchRunnable on
 * a new thread, while initViews attaches the adapter, the refresh button and the item-click
 * handler. The adapter reads the shared results list and greys out any device whose UID matches a
 * camera in InitCamActivity.cameraList. Whatever a child activity returns is copied into this
 * activity's own result, and the activity then finishes.
 */
package com.tutk.kalay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.technaxx.easyip.R;
import com.tutk.kalay.camera.CameraDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LanSerchActivity extends Activity {
    SearchResultAdapter adapter;
    private ListView listView;
    private ImageButton backButton;
    ImageButton refreshButton;
    private ImageButton qrButton;
    private ImageButton manualButton;
    /**
     * Backing list for SearchResultAdapter; getCount and getItem read it directly, so after a
     * change the adapter needs notifyDataSetChanged before the list shows it.
     */
    List<SearchResult> results = new ArrayList();
    /**
     * Position of the last drawn row whose device is already added, or -1 before any; isEnabled
     * uses it to block clicks on that row.
     */
    private int selectedPosition = -1;
    Handler handler = new LanSearchHandler(this);

    /**
     * One LAN search hit, holding the device UID and its IP address as text.
     */
    class SearchResult {
        public String ip;
        public String uid;

        public SearchResult(String theUid, String theIp, int ipaddr) {
            this.uid = theUid;
            this.ip = theIp;
        }
    }

    /**
     * Keeps a row's two TextViews so that a recycled row skips findViewById.
     */
    final class ResultViewHolder {
        public TextView ipView;
        public TextView uidView;

        ResultViewHolder() {
        }
    }

    class SearchResultAdapter extends BaseAdapter {
        public SearchResultAdapter() {
        }

        public int getCount() {
            return LanSerchActivity.this.results.size();
        }

        public Object getItem(int position) {
            return LanSerchActivity.this.results.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A disabled row ignores ListView item clicks; every other row falls back to BaseAdapter's
         * default, which is enabled.
         */
        public boolean isEnabled(int position) {
            if (position == LanSerchActivity.this.selectedPosition) {
                return false;
            }
            return super.isEnabled(position);
        }

        /**
         * Rows are inflated once and reused through convertView and the holder stored as its tag.
         * Because views are recycled, both enabled states are set on every call, so a reused row
         * does not keep an earlier row's greyed look.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ResultViewHolder holder;
            SearchResult searchResult = (SearchResult) getItem(position);
            if (convertView == null) {
                convertView = View.inflate(LanSerchActivity.this.getApplicationContext(), R.layout.search_device_result, null);
                holder = new ResultViewHolder();
                holder.uidView = (TextView) convertView.findViewById(R.id.uid);
                holder.ipView = (TextView) convertView.findViewById(R.id.ip);
                convertView.setTag(holder);
            } else {
                holder = (ResultViewHolder) convertView.getTag();
            }
            holder.uidView.setText(searchResult.uid);
            holder.ipView.setText(searchResult.ip);
            boolean hasAdd = false;
            // A device counts as added when its UID matches a saved camera's UID, ignoring
            // case.
            Iterator<CameraDevice> iterator = InitCamActivity.cameraList.iterator();
            while (iterator.hasNext()) {
                if (searchResult.uid.equalsIgnoreCase(iterator.next().getUid())) {
                    hasAdd = true;
                    break;
                }
            }
            if (hasAdd) {
                // Only one position is kept: if rows 0 and 2 both match saved cameras,
                // selectedPosition ends up at whichever of them was drawn last.
                LanSerchActivity.this.selectedPosition = position;
                holder.uidView.setEnabled(false);
                holder.ipView.setEnabled(false);
            } else {
                holder.uidView.setEnabled(true);
                holder.ipView.setEnabled(true);
            }
            return convertView;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lan_serch_activity);
        this.listView = (ListView) findViewById(R.id.lv);
        this.backButton = (ImageButton) findViewById(R.id.btn_back);
        this.qrButton = (ImageButton) findViewById(R.id.btn_QRCode);
        this.manualButton = (ImageButton) findViewById(R.id.btn_manual);
        this.backButton.setOnClickListener(new FinishActivityClickListener(this));
        this.qrButton.setOnClickListener(new LanSearchClickListener(this));
        this.manualButton.setOnClickListener(new LanSearchAddDeviceClickListener(this));
        // The search runs on its own thread, so onCreate returns without waiting for it.
        new Thread(new LanSearchRunnable(this)).start();
    }

    /**
     * Result code 21 from a child is passed up with an empty Intent; any other result that carries
     * data has all its extras copied into a new Intent returned as RESULT_OK. With no data and a
     * code other than 21, the activity stays open, and requestCode is not consulted.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 21) {
            setResult(21, new Intent());
            finish();
        } else if (data != null) {
            Bundle bundle = data.getExtras();
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    final void initViews() {
        this.adapter = new SearchResultAdapter();
        this.listView.setAdapter(this.adapter);
        this.refreshButton = (ImageButton) findViewById(R.id.btn_refresh);
        this.refreshButton.setOnClickListener(new LanSearchRefreshClickListener(this));
        this.listView.setOnItemClickListener(new LanSearchItemClickListener(this));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grant array, which Android sends when the request is interrupted, is ignored.
        if (grantResults.length <= 0) {
            return;
        }
        // Request code 100 is the camera request from checkCameraPermission.
        if (requestCode == 100) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openQrCodeScanner();
            } else {
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this, getText(R.string.txt_permission), 0).show();
            }
        }
    }

    /**
     * Passes dev_tmptype from this activity's Intent (0 when absent) on to the scanner, started
     * with request code 0 so its reply comes back through onActivityResult.
     */
    final void openQrCodeScanner() {
        Intent intent = new Intent();
        intent.putExtra("dev_tmptype", getIntent().getIntExtra("dev_tmptype", 0));
        intent.setClass(this, qr_codeActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Below API 23, permissions are granted at install time, so no runtime check is made and true
     * is returned.
     */
    final boolean checkCameraPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            return checkPermission(activity, "android.permission.CAMERA", 100);
        }
        return true;
    }

    /**
     * Returns true when the permission is already held; otherwise it asks and returns false, with
     * the answer arriving in onRequestPermissionsResult under requestCode. The context must be an
     * Activity, because it is cast to one for the request.
     */
    public static boolean checkPermission(Context context, String permissionName, int requestCode) {
        if (ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions((Activity) context, new String[]{permissionName}, requestCode);
        return false;
    }
}
