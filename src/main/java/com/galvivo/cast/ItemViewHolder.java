/*
 * Holds one row of the cast device list: it inflates the row layout, shows a device's friendly
 * name beside a loading spinner, and starts a cast when the name is tapped. Cast results arrive as
 * OnExecuteListener calls and become handler messages: 1 for success, and 2 for an error with the
 * text in obj. handleWork acts on those messages through the WorkHandler.
 */
package com.galvivo.cast;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.utils.WorkHandler;
import com.galvivo.views.widgets.CommonToast;
import com.wang.avi.AVLoadingIndicatorView;
import com.wilbur.clingdemo.R;

import org.fourthline.cling.model.meta.Device;
import org.greenrobot.eventbus.EventBus;

public class ItemViewHolder implements View.OnClickListener, DlnaControlManager.OnExecuteListener,
        WorkHandler.IWorkHandler {
    public View rootView;
    private TextView titleView;
    public AVLoadingIndicatorView loadingView;

    private CastActivity activity;
    public Device device;
    public View clickArea;
    private final WorkHandler workHandler;

    ItemViewHolder(CastActivity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.cast_device_item, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_device_name);
        loadingView = (AVLoadingIndicatorView) rootView.findViewById(R.id.loading_view);
        clickArea = rootView.findViewById(R.id.click_area);
        // Tagging the root with this holder lets code that has only the view get back to the
        // holder.
        rootView.setTag(this);
        titleView.setOnClickListener(this);
        workHandler = new WorkHandler(this);
    }

    public void bind(Device device) {
        this.device = device;
        titleView.setText(device.getDetails().getFriendlyName());
        setLoading(false);
    }

    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The activity's reset runs before this row shows its spinner, and castToDevice reports
        // back through onSuccess or onError on this holder.
        activity.resetItemStates();
        setLoading(true);
        DlnaControlManager.getInstance().castToDevice(device, this);
    }

    @Override
    public void onSuccess() {
        // These calls come from inside the cast actions, so all view work is deferred to
        // handleWork through the handler.
        workHandler.sendEmptyMessage(1);
    }

    @Override
    public void onError(String error) {
        workHandler.sendMessage(Message.obtain(workHandler, 2, error));
    }

    @Override
    public void handleWork(Message msg) {
        if (msg.what == 1) {
            loadingView.setVisibility(View.INVISIBLE);
            // On success the row is marked selected, the activity is closed, a toast is shown and
            // DLNAEvent(0) is posted on the default EventBus.
            titleView.setTextColor(titleView.getResources().getColor(R.color.color_selected));
            titleView.setSelected(true);
            activity.finish();
            CommonToast.showToast("投屏成功！");
            EventBus.getDefault().post(new DLNAEvent(0));
        }

        if (msg.what == 2) {
            loadingView.setVisibility(View.INVISIBLE);
            // The text is the one castToDevice gave to onError, such as its device or cast-failure
            // message.
            CommonToast.showToast((String) msg.obj);
        }
    }
}
