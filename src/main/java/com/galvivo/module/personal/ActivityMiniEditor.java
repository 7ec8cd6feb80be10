package com.galvivo.module.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.CommonToast;

import java.util.HashMap;
import java.util.Map;

public class ActivityMiniEditor extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        holder = new ActivityMiniEditor$ViewHolder(this);
        holder.backView.setOnClickListener(this);
        holder.submitButton.setOnClickListener(this);
        holder.nicknameInput.requestFocus();
        // A missing extra defaults to type 1, the nickname edit. Other types keep the layout's own
        // title and hint.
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

    /**
     * The text is not trimmed, so spaces pass the empty check and count toward the length limit.
     */
    private void submit() {
        String nickname = holder.nicknameInput.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            CommonToast.showToast("请输入后再试");
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (editType == 1) {
            // The limit counts chars, so ten characters pass and eleven fail. For types other than
            // 1, params stays empty and is still sent.
            if (nickname.length() > 10) {
                CommonToast.showToast("昵称不能超过10个字符!");
                return;
            }
            params.put("nickname", nickname);
        }
        UserProvider.getInstance().editUser(params, new ActivityMiniEditor$1(this));
    }

    ActivityMiniEditor$ViewHolder holder;

    int editType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mini_editor;
    }

    /**
     * The type is read back in initView from the "type" extra.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ActivityMiniEditor.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
