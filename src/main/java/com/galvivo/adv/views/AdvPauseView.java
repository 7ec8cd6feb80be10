/*
 * Shows a closable pause-screen ad image picked at random from the first ad group. showList keeps
 * that group, and setAdVisible only records whether the ad may be shown. showAd then shows or
 * hides the view and, when showing, picks and loads an item. A tap on the image reports a click
 * and opens the item's schema through the presenter; the close button hides the view through
 * showAd(false).
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galvivo.adv.R;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.presenter.AdvBasePresenter;
import com.galvivo.adv.presenter.AdvPausePresenter;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.adv.utils.AdvImageLoader;

import java.util.List;
import java.util.Random;

/**
 * 暂停广告
 * 可关闭
 */
public class AdvPauseView extends AbsAdvBaseView implements View.OnClickListener {
    /**
     * Gate set by setAdVisible; while false, showAd changes nothing.
     */
    private boolean visible;
    private AdvItemModel adItem;
    private ViewHolder holder;

    private AdvDataModel dataModel;

    public AdvPauseView(Context context) {
        super(context);
    }

    public AdvPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvPauseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public int getLayoutId() {
        return R.layout.adv_pause_view;
    }


    @Override
    protected void bindViews() {
        // Binds the two buttons and asks the presenter for data; showList receives the groups.
        holder = new ViewHolder(this);
        holder.adImage.setOnClickListener(this);
        holder.closeButton.setOnClickListener(this);
        // 加载广告数据
        presenter.clearData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ad_image) {
            // Passes the image click to the base view before reporting and opening adItem, which
            // showAd or showItem must have set.
            super.onClick(v);
            //统计广告点击量
            AdStatisticHelper.getStatistic().reportClick(adItem);
            presenter.openSchema(adItem);
        }

        if (v.getId() == R.id.close_button) {
            // 暂停广告可以直接关闭
            showAd(false);
        }
    }


    @Override
    public void showList(List<AdvDataModel> list) {
        // An empty list keeps whatever group an earlier call stored.
        if (list.isEmpty()) {
            return;
        }
        //获取第一个组
        dataModel = list.get(0);
    }


    /**
     * Acts only after setAdVisible(true). It hides with GONE, or shows and, if a group is stored,
     * picks an item at random and loads its image.
     */
    public void showAd(boolean visible) {
        if (this.visible) {
            setVisibility(visible ? VISIBLE : GONE);
            if (visible && dataModel != null) {
                //随机取一个广告显示
                int itemPmsition = new Random().nextInt(dataModel.getItems().size());
                adItem = dataModel.getItems().get(itemPmsition);
                showItem(itemPmsition, adItem);
            }
        }
    }

    @Override
    protected AdvBasePresenter createPresenter() {
        return new AdvPausePresenter();
    }


    /**
     * Only stores the flag; it changes no visibility, so showAd must follow.
     */
    @Override
    public void setAdVisible(boolean visible) {
        this.visible = visible;
    }


    @Override
    public void showItem(int position, AdvItemModel item) {
        // Keeps the item for the click handler, then loads its picture into the image view.
        this.adItem = item;
        //显示广告
        AdvImageLoader.load(holder.adImage, adItem.getAdPic());
    }


    static class ViewHolder {
        ImageView adImage;
        ImageView closeButton;


        ViewHolder(View view) {
            adImage = view.findViewById(R.id.ad_image);
            closeButton = view.findViewById(R.id.close_button);


        }

    }


}
