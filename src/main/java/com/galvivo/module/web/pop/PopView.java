/*
 * Shows one selected link as a sliding drawer row inside a PopLayout, where LEFT is the expanded
 * state and RIGHT the collapsed one. bind fills the row from a UrlModel and the link.
 * autoHideAfter expands the row and arms a Handler timer whose single pending hideTask collapses
 * it. A tap either expands a collapsed row or, on an expanded one, opens a download dialog for the
 * resolved link, and the parent PopLayout is kept so a tap can collapse the sibling rows.
 */
package com.galvivo.module.web.pop;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;
import com.galvivo.module.web.UrlModel;
import com.galvivo.module.web.WebUrlTools;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.views.DialogDownloadAdd;
import com.galvivo.views.widgets.drawer.DrawerAnimation;
import com.galvivo.views.widgets.drawer.DrawerListener;
import com.galvivo.views.widgets.drawer.DrawerView;

/**
 * 选择后的提示视图
 */
public class PopView extends DrawerView implements View.OnClickListener {
    private PopLayout               parentLayout;

    private String                  link;
    private String                  url;

    private View                    rootView;


    private boolean                 autoHideArmed = false; // 是否正在等待自动隐藏
    /**
     * Bound to the looper of the thread that constructs the view; hideTask is the one Runnable
     * posted, so removeCallbacks can cancel it.
     */
    Handler handler = new Handler();       // 自动隐藏定时器
    Runnable hideTask = () -> onHideTimeout();

    public PopView(@NonNull Context context, PopLayout parent) {
        super(context);
        parentLayout = parent;
        initViews();
    }

    /**
     * Runs when the timer fires; if the row was already collapsed some other way, hideIfExpanded
     * does nothing.
     */
    private void onHideTimeout() {
        autoHideArmed = false;
        hideIfExpanded();
    }

    protected void initViews() {
        // Looked up by interface once per view; it later turns the link into the text placed in
        // the dialog.
        thunderProvider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
        // Inflated with no parent, so the row gets default layout params when added below; the
        // ViewHolder then caches its children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.ch, null);
        viewHolder = new ViewHolder(rootView);
        addView(rootView);
    }

    public void bind(UrlModel data, String link) {
        url = data.urlInfo;
        this.link = link;

        viewHolder.urlText.setText(data.urlInfo);
        viewHolder.keyText.setText(link);
        // The subtitle shows the formatted link, and only when the page's title is non-empty;
        // otherwise the subtitle keeps its previous text.
        if (data.referer != null && data.referer.length() > 0) {
            viewHolder.subtitleView.setText(WebUrlTools.formatLink(link));
        }

        // 设置图标颜色
        String key = this.link.substring(0, this.link.length() / 2);
        viewHolder.icon.setColorFilter(WebUrlTools.getUrlColor(key));

        setOnClickListener(this);
    }

    public String getLink() {
        return link;
    }

    private IThunderProvider thunderProvider;
    @Override
    public void onClick(View v) {
        // A collapsed row is first expanded for five seconds, longer than the two PopLayout uses,
        // and the siblings collapse; only a tap on an expanded row opens the dialog.
        if (getState() == DrawerView.STATE.RIGHT) {
            autoHideAfter(5000);
            parentLayout.hideOthers(this);
        }
        else {
            DialogDownloadAdd dialog = new DialogDownloadAdd(getContext());
            String inputText = thunderProvider.resolveUrl(link);
            dialog.setInputText(inputText);
            // Play and download buttons follow what BirdFormatUtils reports for the resolved text,
            // not for the raw link.
            dialog.setPlayVisible(BirdFormatUtils.isPlayable(inputText));
            dialog.setDownloadVisible(BirdFormatUtils.isDownloadable(inputText));
            dialog.show();
        }
    }

    /**
     * Caches the row's child views once at construction so bind and the slide methods avoid
     * repeated lookups.
     */
    class ViewHolder {
        ImageView         icon;
        TextView          subtitleView;
        TextView          urlText;
        TextView          keyText;
        LinearLayout      container;
        ImageView         arrowIcon;
        FrameLayout       actionArea;


        ViewHolder(View root) {
            icon = (ImageView) root.findViewById(R.id.aI);
            subtitleView = (TextView) root.findViewById(R.id.eA);
            urlText = (TextView) root.findViewById(R.id.da);
            keyText = (TextView) root.findViewById(R.id.ev);
            container = (LinearLayout) root.findViewById(R.id.as);
            arrowIcon = (ImageView) root.findViewById(R.id.aW);
            actionArea = (FrameLayout) root.findViewById(R.id.cq);
        }
    }

    private ViewHolder viewHolder;


    public void hideIfExpanded() {
        // Only an expanded (LEFT) row is collapsed; calls on a collapsed row are no-ops, which
        // lets PopLayout call this on every sibling.
        if (getState() != STATE.LEFT) {
            return;
        }

        slideToRight(null);
    }

    @Override
    public void slideToLeft(DrawerListener listener) {
        // resetDrawer runs unless the drawer already reports LEFT; the animation then moves x left
        // by one measured width, e.g. from 0 to -600 for a 600 px row, and focus goes to urlText.
        if (state != STATE.LEFT) {
            resetDrawer();
        }

        getDrawerContent().setVisibility(VISIBLE);
        DrawerAnimation animation = new DrawerAnimation(this,
                (int) getX(),
                (int) getX() - getMeasuredWidth(),
                false,
                STATE.LEFT);
        animation.setDuration(animationDuration);
        animation.setDrawerListener(listener);
        animation.play();

        viewHolder.urlText.requestFocus();
    }


    @Override
    public void slideToRight(DrawerListener listener) {
        if (state != STATE.RIGHT) {
            resetDrawer();
        }

        getDrawerContent().setVisibility(VISIBLE);
        // The target is the current x plus the measured width less unitPx * 60; with width 600 and
        // unitPx 3 the row moves 420 px right, and urlText gives up focus.
        DrawerAnimation animation = new DrawerAnimation(this,
                (int) getX(),
                (int) getX() + getMeasuredWidth() - unitPx * 60,
                false,
                STATE.RIGHT);
        animation.setDuration(animationDuration);
        animation.setDrawerListener(listener);
        animation.play();

        viewHolder.urlText.clearFocus();
    }

    /**
     * Expands a collapsed row and restarts the collapse timer. Because the pending hideTask is
     * removed first, only the latest delay counts: autoHideAfter(2000) followed one second later
     * by a tap's autoHideAfter(5000) collapses the row six seconds after the first call.
     */
    public void autoHideAfter(int delay) {
        autoHideArmed = true;

        // 展开-收缩操作
        if (getState() == STATE.RIGHT) {
            slideToLeft(null);
        }

        // 延时收缩
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, delay);
    }
}
