/*
 * Bottom dialog that collects comment text and posts it to the server through BirdApiService. The
 * two static openers build the dialog, put the target's identifiers into the shared params map,
 * and show it. The post button's click adds the trimmed text and sends the whole map as the
 * request body. The button stays disabled while a request runs and is enabled again on any answer,
 * and the dialog closes only when the server returns code 200.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.galvivo.bird.R;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaCommentBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.CommomListener;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.widgets.CommonToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Bottom input for a comment on an episode or a reply to a comment. An empty text is not sent;
 * once the server took it, the callback gets event 0 with the text.
 */
public class CommentInputDialog extends Dialog implements View.OnClickListener {
    /**
     * Request fields gathered across construction, the opener and each click; commentContent is
     * overwritten on every send attempt.
     */
    private final Map<String, Object> params = new HashMap<>();
    private final CommomListener.Callback callback;
    private EditText inputText;

    private CommentInputDialog(Context context, int type, String text, CommomListener.Callback callback) {
        super(context);
        this.callback = callback;
        params.put("type", type);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comment_input);
        inputText = findViewById(R.id.et_comment);
        inputText.setText(text);
        findViewById(R.id.tv_post).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The width fills the screen and the keyboard is asked to show as soon as the window
            // appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * A new comment on the episode video.
     */
    public static CommentInputDialog openForVideo(Context context, int type, DramaVideosBean video, CommomListener.Callback callback) {
        CommentInputDialog dialog = new CommentInputDialog(context, type, "", callback);
        // The episode's drama id and title become movieId and movieKey, the same fields a reply
        // takes from its comment.
        dialog.params.put("movieId", video.getDramaId());
        dialog.params.put("movieKey", video.getTitle());
        dialog.show();
        return dialog;
    }

    /**
     * A reply to comment, starting with text.
     */
    public static CommentInputDialog openForReply(Context context, int type, DramaCommentBean comment, String text, CommomListener.Callback callback) {
        CommentInputDialog dialog = new CommentInputDialog(context, type, text, callback);
        dialog.params.put("movieId", comment.getMovieId());
        dialog.params.put("movieKey", comment.getMovieKey());
        // Only this opener puts commentId into the request.
        dialog.params.put("commentId", comment.getId());
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        final String content = inputText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CommonToast.showToast("请输入评论内容");
            return;
        }
        params.put("commentContent", content);
        // Disabling the button keeps repeated taps from sending the same comment twice while the
        // request runs.
        v.setEnabled(false);
        BirdApiService.getDataApi().addMovieComment(NetHelper.toRequestBody(params))
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new OnHttpStateListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) throws Throwable {
                        v.setEnabled(true);
                        // A non-200 code shows the server's message and leaves the dialog open
                        // with its text, so the user can try again.
                        if (result.getCode() != 200) {
                            CommonToast.showToast(result.getMsg());
                            return;
                        }
                        CommonToast.showToast("评论成功！");
                        // The dialog is dismissed before the callback runs, and the callback gets
                        // the trimmed text that was sent.
                        dismiss();
                        if (callback != null) {
                            callback.onEvent(0, content);
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        v.setEnabled(true);
                        CommonToast.showToast("评论失败，请稍后重试！");
                        // The return value comes from OnHttpStateListener's own failure handling,
                        // after this toast.
                        return super.onFailure(e);
                    }
                });
    }
}
