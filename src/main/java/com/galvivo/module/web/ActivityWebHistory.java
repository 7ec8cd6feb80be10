/*
 * Shows the saved web history list and lets the user clear it after a confirmation dialog.
 * setupViews wires the back and clear buttons and listens for card events from the
 * WebHistoryLayout. A card event with code 0 takes the tapped WebHistory's url into a new WebEvent
 * with code 0 and closes the screen. Confirming the clear dialog deletes every record through
 * WebHistoryService and then reloads the layout so the emptied list is shown.
 */
package com.galvivo.module.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseListLayout;
import com.galvivo.bird.R;
import com.galvivo.db.WebHistory;
import com.galvivo.db.service.WebHistoryService;
import com.galvivo.event.WebEvent;
import com.galvivo.views.SampleDialog;

public class ActivityWebHistory extends BaseActivity implements View.OnClickListener {

    ViewHolder holder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_history;
    }

    @Override
    protected void setupViews() {
        holder = new ViewHolder(this);
        holder.backView.setOnClickListener(this);
        holder.clearButton.setOnClickListener(this);
        holder.historyLayout.setCardEventListener(new BaseListLayout.OnCardEventListener() {
            @Override
            public void onCardEvent(int eventCode, Object data) {
                // Only event code 0 is handled, and the data passed with it is cast to WebHistory;
                // any other code is ignored.
                if (eventCode == 0) {
                    new WebEvent(0).url = ((WebHistory) data).getUrl();
                    finish();
                }
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityWebHistory.class));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_back) {
            finish();
        }

        // The listener is set before show, and the dialog is dismissed on both answers.
        if (view.getId() == R.id.tv_clear) {
            SampleDialog dialog = new SampleDialog(this);
            dialog.setTitleText("提示");
            dialog.setContent("确认清空记录？");
            dialog.setListener(new SampleDialog.OnDialogListener() {
                @Override
                public void onItemClick(boolean confirm) {
                    if (confirm) {
                        // clearAll runs before loadHistory so that the reload reads the emptied
                        // store.
                        WebHistoryService.clearAll();
                        holder.historyLayout.loadHistory();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    static class ViewHolder {
        TextView clearButton, titleView;
        LinearLayout backView;
        WebHistoryLayout historyLayout;

        /**
         * All views come from the activity's layout, so the holder must be built after the layout
         * is set, as setupViews does.
         */
        ViewHolder(Activity activity) {
            this.backView = activity.findViewById(R.id.layout_back);
            this.clearButton = activity.findViewById(R.id.tv_clear);
            this.titleView = activity.findViewById(R.id.tv_title);
            this.historyLayout = activity.findViewById(R.id.web_history_layout);
        }
    }
}
