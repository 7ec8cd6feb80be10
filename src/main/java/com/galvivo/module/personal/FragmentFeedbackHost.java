/*
 * Shows the user's earlier feedback and sends new feedback. initView wires the back and submit
 * buttons and calls loadFeedback, which replaces the list with one card per item from the server.
 * submitFeedback checks the text, and for a guest it first signs in by device and then calls
 * itself again. It then posts the content, contact and source. A 200 reply clears the text,
 * reports the feedback task and reloads the list. The source comes from the arguments that start
 * puts in.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespFeedback;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.views.widgets.CommonToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Feedback screen: the user's sent feedback (with replies) and a form to send more. The source
 * tells where the user came from.
 */
public class FragmentFeedbackHost extends BaseFragment implements View.OnClickListener {

    private LinearLayout listLayout;
    private EditText contentEdit;
    private EditText contactEdit;

    public static void start(Context context, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        CommonFragmentActivity.startFragment(context, FragmentFeedbackHost.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback_host;
    }

    @Override
    protected void initView() {
        View root = getContentView();
        listLayout = root.findViewById(R.id.layout_list);
        contentEdit = root.findViewById(R.id.et_content);
        contactEdit = root.findViewById(R.id.et_contact);
        root.findViewById(R.id.iv_back).setOnClickListener(this);
        root.findViewById(R.id.btn_submit).setOnClickListener(this);
        loadFeedback();
    }

    /**
     * Asks for the list with argument 0 and rebuilds it from scratch on every call.
     */
    final void loadFeedback() {
        BirdApiService.getDataApi().getFeedbackList(0)
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new OnHttpListener<RespFeedback>() {
                    @Override
                    public void onSuccess(RespFeedback result) {
                        // Nothing changes on a non-200 code, a null list or a fragment that has
                        // lost its context, so the old list stays on screen.
                        if (result.getCode() != 200 || result.getData() == null || getContext() == null) {
                            return;
                        }
                        // The list is cleared first, so the reload after a successful post does
                        // not repeat the older cards.
                        listLayout.removeAllViews();
                        for (RespFeedback.DataBean feedback : result.getData()) {
                            AbsCardItemView card = CardFactoryImpl.getInstance().createCard(getContext(), 44);
                            card.bindData(new CardItemData(44, feedback));
                            listLayout.addView(card);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            getActivity().finish();
        }
        if (v.getId() == R.id.btn_submit) {
            submitFeedback();
        }
    }

    private void submitFeedback() {
        String content = contentEdit.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as empty.
        if (TextUtils.isEmpty(content)) {
            CommonToast.showToast("请输入反馈内容");
            return;
        }
        // A guest is signed in with the device first (the feedback task needs a user and would do
        // it after the post), so every feedback and the list belong to one account.
        if (!UserProvider.getInstance().isLogin()) {
            // Only the success callback is handled. On success the method runs again and, now
            // logged in, goes on to post.
            UserProvider.getInstance().requestLoginByUncode(CommonUtils.getUncode(), false, new OnHttpListener<Object>() {
                @Override
                public void onSuccess(Object o) {
                    submitFeedback();
                }
            });
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        // The contact may be an empty string. The source is null when the fragment was started
        // without arguments.
        params.put("contact", contactEdit.getText().toString().trim());
        params.put("source", getArguments() == null ? null : getArguments().getString("source"));
        BirdApiService.getDataApi().postFeedback(NetHelper.toRequestBody(params))
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new OnHttpListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        if (result.getCode() != 200) {
                            CommonToast.showToast(result.getMsg());
                            return;
                        }
                        CommonToast.showToast("反馈成功，感谢您的建议");
                        // Only the content is cleared; the contact stays filled in for the next
                        // message.
                        contentEdit.setText("");
                        // The task is reported only after the post has succeeded. The list is then
                        // fetched again to show the new item.
                        TaskHelper.getInstance().executeTask(TaskHelper.TaskType.FEEDBACK);
                        loadFeedback();
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        CommonToast.showToast(e.getMessage());
                        return true;
                    }
                });
    }
}
