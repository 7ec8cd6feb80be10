/*
 * Header for the task screen: it shows the configured invite reward, opens sharing from its action
 * button, and turns the trailing phrase of its message into a link to invite history. initView
 * finds the child views once through a holder, and the click listener and span depend on that
 * setup.
 */
package com.galvivo.module.task;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.module.invite.ActivityInviteDetail;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.ConfigPointsReward;

public class TaskHeaderView extends BaseLayout implements View.OnClickListener {

    private ViewHolder         holder;
    private ConfigPointsReward pointsReward;

    public TaskHeaderView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dl;
    }

    @Override
    protected void initView(View rootView) {
        holder = new ViewHolder(this);
        holder.actionView.setOnClickListener(this);

        // The reward comes from a stored points config and is shown as "+N" followed by the coin
        // label.
        pointsReward = ConfigPointsReward.getConfig();
        holder.rewardView.setText("+" + pointsReward.getReward() + "金币");

        SpannableString spannable = new SpannableString("邀请新用户安装即可获取奖励，查看邀请记录");
        ClickSpanner    clickSpan = new ClickSpanner();
        // The span offsets are taken from the same literal as the displayed text, so both literals
        // must change together. If the phrase is absent, indexOf gives -1 and setSpan fails.
        int             start     = "邀请新用户安装即可获取奖励，查看邀请记录".indexOf("查看邀请记录");
        int             end       = start + "查看邀请记录".length();
        // EXCLUSIVE_INCLUSIVE lets text inserted at the span's end join it; the message is set
        // only once, here.
        spannable.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.message.setText(spannable);
        // Without LinkMovementMethod, the TextView does not deliver taps to the ClickableSpan.
        holder.message.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // fG is the holder's actionView, the only view that has this listener.
        if (v.getId() == R.id.fG) {
            ActivityShare.startShare(getContext());
        }
    }

    /**
     * Link span for the invite-history phrase; it opens the invite detail screen with the header's
     * context.
     */
    public class ClickSpanner extends ClickableSpan {

        @Override
        public void onClick(@NonNull View v) {
            ActivityInviteDetail.start(TaskHeaderView.this.getContext());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the default link styling, then replaces only the underline and the colour,
            // which is fully opaque.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#ff00AAEE"));
        }
    }

    class ViewHolder {
        FrameLayout container;
        ImageView   icon;
        TextView    title;
        TextView    subtitle;
        TextView    message;
        TextView    rewardView;
        TextView    actionView;

        /**
         * Finds each child by id in the inflated layout; initView uses message, rewardView and
         * actionView directly, so those ids must exist.
         */
        ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.fS);
            container = (FrameLayout) view.findViewById(R.id.cM);
            icon = (ImageView) view.findViewById(R.id.aI);
            message = (TextView) view.findViewById(R.id.eC);
            rewardView = (TextView) view.findViewById(R.id.fx);
            actionView = (TextView) view.findViewById(R.id.fG);
            subtitle = (TextView) view.findViewById(R.id.fd);
        }
    }
}
