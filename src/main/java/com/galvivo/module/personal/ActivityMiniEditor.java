/*
 * Edits one user field, chosen by the type extra; only type 1, the nickname, has handling. submit
 * validates the text and sends a parameter map to UserProvider.editUser. On success
 * EditUserListener closes the screen and posts a UserEvent on the EventBus, and for nicknames it
 * also reports the CHANGE_NICK task to TaskHelper.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.module.task.TaskHelper.TaskType;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.user.UserProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

import java.util.HashMap;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

public class ActivityMiniEditor extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        holder = new ViewHolder(this);
        holder.backView.setOnClickListener(this);
        holder.submitButton.setOnClickListener(this);
        holder.nicknameInput.requestFocus();
        // A missing extra defaults to 1, so the nickname case applies unless start was given
        // another type.
        editType = getIntent().getIntExtra("type", 1);
        if (editType == 1) {
            holder.titleView.setText("修改昵称");
            holder.nicknameInput.setHint("请输入昵称");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        if (v.getId() == R.id.btn_submit) {
            submit();
        }
    }

    private void submit() {
        // Unlike the login forms, this text is not trimmed, so spaces count toward the length and
        // a string of spaces is not empty.
        String nickname = holder.nicknameInput.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            CommonToast.showToast("请输入后再试");
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (editType == 1) {
            // String.length counts UTF-16 units: a ten-character nickname passes, while an
            // eleven-character one is rejected before any request is made.
            if (nickname.length() > 10) {
                CommonToast.showToast("昵称不能超过10个字符!");
                return;
            }
            // For any other type the map stays empty and is still sent.
            params.put("nickname", nickname);
        }
        UserProvider.getInstance().editUser(params, new EditUserListener(this));
    }

    ViewHolder holder;

    /**
     * Read in initView and again in the listener after success, so the task report follows the
     * type the screen was opened with.
     */
    int editType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mini_editor;
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ActivityMiniEditor.class);
        // The type travels as the int extra "type" that initView reads.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Handles the edit reply; unlike the OnHttpStateListener subclasses in these screens, it takes
     * no owner argument.
     */
    static class EditUserListener extends OnHttpListener<BaseResult<UserModel>> {
        final ActivityMiniEditor activity;

        EditUserListener(ActivityMiniEditor activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(BaseResult<UserModel> t) throws Throwable {
            this.activity.holder.stateLayout.showContent();
            this.activity.finish();
            CommonToast.showToast("\u4fee\u6539\u6210\u529f\uff01");
            // Posting a UserEvent lets EventBus subscribers react to the change; the task report
            // that follows is only for the nickname type.
            EventBus.getDefault().post(new UserEvent(4));
            if (this.activity.editType == 1) {
                TaskHelper.getInstance().executeTask(TaskHelper.TaskType.CHANGE_NICK);
            }
        }

        @Override
        public boolean onFailure(Throwable e) {
            this.activity.holder.stateLayout.showContent();
            CommonToast.showToast("\u4fee\u6539\u5931\u8d25\uff01");
            return true;
        }
    }

    static class ViewHolder {
        EditText nicknameInput;
        Button submitButton;
        StatefulLayout stateLayout;
        ImageView backView;
        TextView titleView;

        ViewHolder(BaseActivity activity) {
            this.backView = (ImageView)activity.findViewById(R.id.iv_back);
            this.titleView = (TextView)activity.findViewById(R.id.tv_title);
            this.nicknameInput = (EditText)activity.findViewById(R.id.et_nickname);
            this.submitButton = (Button)activity.findViewById(R.id.btn_submit);
            this.stateLayout = (StatefulLayout)activity.findViewById(R.id.stateful_layout);
        }
    }
}
