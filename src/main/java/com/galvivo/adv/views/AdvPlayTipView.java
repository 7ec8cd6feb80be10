/*
 * Shows a single in-player tip ad image that opens its target when tapped. bindViews binds the
 * image click and asks the presenter for data, and showItem stores the item and loads its picture.
 * A tap reports a click and opens the item's schema through the presenter, and is ignored until
 * some item has been shown. showList stores the first group, and setAdVisible only records a flag;
 * neither draws anything in the code here.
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
import com.galvivo.adv.presenter.AdvPlayFreePresenter;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.adv.utils.AdvImageLoader;

import java.util.List;

/**
 * 播放内置的引导效果
 * 点击，开启跳转。
 */
public class AdvPlayTipView extends AbsAdvBaseView implements View.OnClickListener {
    private boolean visible;
    private AdvItemModel adItem;
    private ViewHolder holder;

    private AdvDataModel dataModel;

    public AdvPlayTipView(Context context) {
        super(context);
    }

    public AdvPlayTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvPlayTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public int getLayoutId() {
        return R.layout.adv_play_tip_view;
    }

    @Override
    protected void bindViews() {
        // The holder must exist before any showItem call, since showItem loads into
        // holder.adImage.
        holder = new ViewHolder(this);
        holder.adImage.setOnClickListener(this);
        // 加载广告数据
        presenter.clearData();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ad_image) {
            super.onClick(v);
            // No item has been shown yet, so there is nothing to report or open.
            if (adItem == null) {
                return;
            }
            //统计广告点击量
            AdStatisticHelper.getStatistic().reportClick(adItem);
            presenter.openSchema(adItem);
        }
    }


    @Override
    public void showList(List<AdvDataModel> list) {
        // An empty list leaves any earlier group in place.
        if (list.isEmpty()) {
            return;
        }
        //获取第一个组
        dataModel = list.get(0);
    }


    @Override
    protected AdvBasePresenter createPresenter() {
        return new AdvPlayFreePresenter();
    }


    /**
     * Records the flag only; view visibility is not changed here.
     */
    @Override
    public void setAdVisible(boolean visible) {
        this.visible = visible;
    }


    @Override
    public void showItem(int position, AdvItemModel item) {
        // The stored item is the one later clicks report and open.
        this.adItem = item;
        //显示广告
        AdvImageLoader.load(holder.adImage, adItem.getAdPic());
    }


    static class ViewHolder {
        ImageView adImage;


        ViewHolder(View view) {
            adImage = view.findViewById(R.id.ad_image);

        }


    }

}
