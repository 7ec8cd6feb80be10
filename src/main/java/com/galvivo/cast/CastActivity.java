/*
 * Screen for choosing a DLNA renderer to cast a video to. initView reads url, seek and name from
 * the launching Intent (filled by start), binds the UPnP service through DlnaManager, registers
 * for device changes and hands the play URL to DlnaControlManager. Device updates arrive in
 * onDevicesChanged, which keeps only MediaRenderer devices and posts message -1 so that handleWork
 * redraws the list. The refresh button unbinds the service, clears the list and, a second later,
 * posts -2 to bind and search again. refreshDeviceList sorts the devices, adds one row per device
 * and updates the status and Wi-Fi labels.
 */
package com.galvivo.cast;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.anim.AnimUtils;
import com.galvivo.base.BaseActivity;
import com.galvivo.cast.Utils.Utils;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.widgets.TextDrawableView;
import com.wilbur.clingdemo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.fourthline.cling.model.meta.Device;

public class CastActivity extends BaseActivity implements View.OnClickListener, DevicesRegistryHandler.OnDevicesChangeListener, WorkHandler.IWorkHandler {

    private List<Device> devices;

    private ViewHolder viewHolder;
    private WorkHandler workHandler;
    private String url;
    private String name;
    /**
     * -1 means no start position; it is also the default readIntentExtras uses when the "seek"
     * extra is absent.
     */
    private long seekPosition = -1;

    @Override
    protected void initView() {
        setFullScreenWindow();
        viewHolder = new ViewHolder(this);

        viewHolder.playIcon.setOnClickListener(this);
        viewHolder.closeButton.setOnClickListener(this);
        viewHolder.refreshButton.setOnClickListener(this);
        workHandler = new WorkHandler(this);
        // The extras must be read before startDlnaPlayback, because it passes url, seekPosition
        // and name on to DlnaControlManager.
        readIntentExtras();
        startDlnaPlayback();

    }

    private void setFullScreenWindow() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void readIntentExtras() {
        url = getIntent().getStringExtra("url");
        seekPosition = getIntent().getLongExtra("seek", -1);
        name = getIntent().getStringExtra("name");
    }

    private void startDlnaPlayback() {
        // Runs from initView and again from handleWork on message -2, so each refresh repeats the
        // bind, the listener registration and setMedia.
        DlnaManager.getInstance().bindUpnpService();
        DlnaManager.getInstance().addDevicesListener(CastActivity.this);
        // The URL goes through Utils.getPlayUrl before it is sent, as in CastProvider.play, and
        // the trailing 1 is passed the same way there.
        DlnaControlManager.getInstance().setMedia(Utils.getPlayUrl(url), seekPosition, name, 1);
    }

    @Override
    protected int getLayoutId() {
        // Chooses R.layout.b in landscape and R.layout.a otherwise, so every id that ViewHolder
        // looks up must exist in both layouts.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? R.layout.b : R.layout.a;
    }

    @Override
    public void onClick(View v) {
        // R.id.f (playIcon) and R.id.b (closeButton) both close the screen.
        if (v.getId() == R.id.f || v.getId() == R.id.b) {
            finish();
        }
        // R.id.c is the refresh button.
        if (v.getId() == R.id.c) {
            try {
                // unbindService throws when the service is not bound. The exception is printed and
                // the refresh goes on.
                GlobalApp.getApplication().unbindService(DlnaManager.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.statusText.setText("\u6b63\u5728\u641c\u7d22\u53ef\u6295\u5c4f\u8bbe\u5907\u4e2d");
            devices.clear();
            refreshDeviceList();
            // The 1000 ms delay matches the spin animation; message -2 then rebinds and searches
            // (see handleWork).
            workHandler.sendEmptyMessageDelayed(-2, 1000);
            AnimUtils.spin(viewHolder.refreshButton, 1000, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further onDevicesChanged calls from reaching this destroyed activity.
        DlnaManager.getInstance().removeDevicesListener();
    }

    @Override
    public void onDevicesChanged(List<Device> devices) {
        // A new list is built, so the list passed in is never changed by the later sort. Only
        // devices whose getType() string contains "MediaRenderer" are kept.
        // It is filled before it replaces the shown list, as the main thread may be sorting that one.
        List<Device> renderers = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getType().toString().contains("MediaRenderer")) {
                renderers.add(devices.get(i));
            }
        }
        this.devices = renderers;
        // The redraw happens in handleWork, through the handler, rather than inside this callback.
        workHandler.sendEmptyMessage(-1);
    }

    @Override
    public void handleWork(Message msg) {
        DLog.d("\u6536\u5230\u66f4\u65b0\uff01");
        // -1: device list changed
        if (msg.what == -1) {
            refreshDeviceList();
            // Slows the refresh button's spin to a stop once results arrive.
            AnimUtils.decelerateSpin(viewHolder.refreshButton);
        }
        // -2: rebind the service and search again
        if (msg.what == -2) {
            // Marks the connection as down before startDlnaPlayback binds again; search() runs
            // only when a control point exists.
            DlnaManager.getInstance().setConnected(false);
            startDlnaPlayback();
            if (DlnaManager.getInstance().getControlPoint() != null) {
                DlnaManager.getInstance().getControlPoint().search();
            }
        }
    }

    /**
     * Synchronized on the activity, so two callers cannot sort and rebuild the rows at the same
     * time.
     */
    private synchronized void refreshDeviceList() {
        viewHolder.deviceContainer.removeAllViews();
        // Sorts by the first byte of each friendly name; for example, 65 against 83 gives -18. An
        // empty string throws on b1[0], and compare then returns 1.
        Collections.sort(devices, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareDevices((Device) o1, (Device) o2);
            }

            public int compareDevices(Device m1, Device m2) {
                try {
                    byte[] b1 = m1.getDetails().getFriendlyName().getBytes();
                    byte[] b2 = (m2.getDetails().getFriendlyName().getBytes());
                    return (int) (b1[0] - b2[0]);
                } catch (Exception e) {
                    return 1;
                }
            }
        });

        for (int i = 0; i < devices.size(); i++) {
            // Each device gets a new row view; resetItemStates later reads each row's tag back as
            // its ItemViewHolder.
            ItemViewHolder holder = new ItemViewHolder(this);
            if (devices.size() > i) {
                holder.bind(devices.get(i));
            }
            viewHolder.deviceContainer.addView(holder.rootView);
        }

        // The status text has two forms, one for an empty list and one that includes the device
        // count.
        viewHolder.statusText.setText(devices.size() == 0 ? "\u6b63\u5728\u641c\u7d22\u53ef\u6295\u5c4f\u8bbe\u5907" : "\u5df2\u641c\u7d22" + "\u5230" + devices.size() + "\u4e2a\u8bbe\u5907");
        String wifiName = getWifiSsid();
        // The Wi-Fi label is shown only when an SSID can be read; otherwise it is hidden.
        if (!TextUtils.isEmpty(wifiName)) {
            viewHolder.wifiText.setText("\u5f53\u524dwifi\uff1a" + wifiName);
            viewHolder.wifiText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.wifiText.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the loading state on every device row. Each row's tag must be an ItemViewHolder, or
     * the cast throws.
     */
    public void resetItemStates() {
        for (int i = 0; i < viewHolder.deviceContainer.getChildCount(); i++) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder.deviceContainer.getChildAt(i).getTag();
            itemViewHolder.setLoading(false);
        }
    }

    private String getWifiSsid() {
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String ssid = null;
            if (wifiInfo != null) {
                ssid = wifiInfo.getSSID();
            }
            if (!TextUtils.isEmpty(ssid)) {
                // getSSID returns the name wrapped in double quotes, so the quotes are removed;
                // for example, "\"Home\"" becomes Home.
                return ssid.replace("\"", "");
            }
            return null;
        } catch (Exception e) {
            // Any exception yields null, which hides the Wi-Fi label.
            return null;
        }
    }

    /**
     * Stores the extras that readIntentExtras reads back, under the keys url, name and seek.
     */
    public static void start(Context packageContext, String url, String name, long seekPosition) {

        Intent intent = new Intent(packageContext, CastActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("seek", seekPosition);
        DLog.d("url=" + url + " name=" + name);
        packageContext.startActivity(intent);
    }

    public static void start(Context packageContext, String url, String name) {
        // Passes seek -1, meaning no start position.
        start(packageContext, url, name, -1);
    }

    static class ViewHolder {
        ImageView refreshButton;
        ImageView closeButton;
        TextView statusText;
        TextView wifiText;
        TextDrawableView playIcon;
        LinearLayout deviceContainer;
        RelativeLayout rootLayout;

        ViewHolder(BaseActivity activity) {
            refreshButton = activity.findViewById(R.id.c);
            closeButton = activity.findViewById(R.id.b);
            statusText = activity.findViewById(R.id.i);
            wifiText = activity.findViewById(R.id.j);
            playIcon = activity.findViewById(R.id.f);
            deviceContainer = activity.findViewById(R.id.d);
            rootLayout = activity.findViewById(R.id.e);
        }
    }
}
