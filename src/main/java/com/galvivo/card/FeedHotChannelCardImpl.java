/*
 * Shows up to four hot channel shortcuts taken from the global config and opens the filter screen
 * for the tapped one. refresh reads the config.movie.hottypes string list, falling back to
 * GCDefaultConst.getCategories(), writes each of the first four names into its slot and tags the
 * slot with a category id. onClick reads that tag, and openChannel turns it into filter parameters
 * for ActivityFilter; the more label opens the channel list instead. initViews runs refresh once,
 * and bindData ignores card data.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.ActivityFilter;
import com.galvivo.module.home.ActivityChannels;
import com.galvivo.net.data.RespCategory;
import com.galvivo.utils.CategoryHelper;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.IRefreshInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热门频道
 * Class: {@link FeedHotChannelCardImpl}
 * com.galvivo.card
 **/

public class FeedHotChannelCardImpl extends AbsCardItemView implements View.OnClickListener, IRefreshInterface {

    /**
     * Assigned in initViews before refresh, which writes names and tags through it.
     */
    private ViewHolder holder;

    public FeedHotChannelCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedHotChannelCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View rootView) {
        this.holder = new ViewHolder(rootView);
        this.holder.item1Layout.setOnClickListener(this);
        this.holder.item2Layout.setOnClickListener(this);
        this.holder.item3Layout.setOnClickListener(this);
        this.holder.item4Layout.setOnClickListener(this);

        this.holder.moreLabel.setOnClickListener(this);

        // Runs after the holder and listeners are set, because refresh writes into the holder's
        // slots.
        this.refresh();
    }

    @Override
    public void refresh() {
        List<String> list = GlobalConfig.getInstance()
                .getList("config.movie.hottypes", String.class, GCDefaultConst.getCategories());
        // A null list leaves every slot as laid out, and a shorter list fills only the leading
        // slots; for example, two names fill slots 1 and 2, while slots 3 and 4 keep their layout
        // text and carry no tag.
        if (null == list) return;

        if (list.size() > 0) {
            String first = list.get(0);
            RespCategory category = CategoryHelper.getInstance().findCategoryByKeyword(first);

            holder.name1.setText(first);
            // The tag is -2 when the name contains 会员, otherwise the matched category's id, and -2
            // again when no category matches, so an unmatched name opens the same vodLock filter.
            holder.item1Layout.setTag(first.contains("会员") ? -2 : (category != null ? category.getId() : -2));
        }
        if (list.size() > 1) {
            String second = list.get(1);
            RespCategory category = CategoryHelper.getInstance().findCategoryByKeyword(second);

            holder.name2.setText(second);
            holder.item2Layout.setTag(second.contains("会员") ? -2 : (category != null ? category.getId() : -2));
        }
        if (list.size() > 2) {
            String third = list.get(2);
            RespCategory category = CategoryHelper.getInstance().findCategoryByKeyword(third);

            holder.name3.setText(third);
            holder.item3Layout.setTag(third.contains("会员") ? -2 : (category != null ? category.getId() : -2));
        }
        if (list.size() > 3) {
            String fourth = list.get(3);
            RespCategory category = CategoryHelper.getInstance().findCategoryByKeyword(fourth);

            holder.name4.setText(fourth);
            holder.item4Layout.setTag(fourth.contains("会员") ? -2 : (category != null ? category.getId() : -2));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_feed_hot_channel;
    }

    @Override
    public void bindData(CardItemData data) {

    }

    @Override
    public void onClick(View v) {
        // The more label and the slot layouts have different ids, so at most one of these two
        // checks acts on a tap.
        if (v.getId() == R.id.tv_more) {
            ActivityChannels.start(getContext());
        }

        if (v.getId() == R.id.layout_channel1 || v.getId() == R.id.layout_channel2 || v.getId() == R.id.layout_channel3 || v.getId() == R.id.layout_channel4) {
            // An untagged slot maps to -1 and opens the filter without a type.
            openChannel(null == v.getTag() ? -1 : (int) v.getTag());
        }
    }

    // -2: locked (member) videos, -1: no type filter, otherwise a type id
    private void openChannel(int category) {
        // Any other value goes in as a string, so a category id of 7 becomes typeId "7".
        HashMap<String, String> params = new HashMap<>();
        if (category == -2) {
            params.put("vodLock", "true");
        } else if (category != -1) {
            params.put("typeId", category + "");
        }

        ActivityFilter.start(getContext(), 1, params);
    }

    /**
     * Holds the heading, the more label and four slots of icon, name and clickable layout, each
     * looked up once by id.
     */
    static class ViewHolder {
        TextView heading, moreLabel;
        ImageView icon1;
        TextView name1;
        LinearLayout item1Layout;
        ImageView icon2;
        TextView name2;
        LinearLayout item2Layout;
        ImageView icon3;
        TextView name3;
        LinearLayout item3Layout;
        ImageView icon4;
        TextView name4;
        LinearLayout item4Layout;

        ViewHolder(View rootView) {
            heading = (TextView) rootView.findViewById(R.id.tv_heading);
            moreLabel = (TextView) rootView.findViewById(R.id.tv_more);

            icon1 = (ImageView) rootView.findViewById(R.id.iv_channel1);
            name1 = (TextView) rootView.findViewById(R.id.tv_channel1);
            item1Layout = (LinearLayout) rootView.findViewById(R.id.layout_channel1);
            icon2 = (ImageView) rootView.findViewById(R.id.iv_channel2);
            name2 = (TextView) rootView.findViewById(R.id.tv_channel2);
            item2Layout = (LinearLayout) rootView.findViewById(R.id.layout_channel2);
            icon3 = (ImageView) rootView.findViewById(R.id.iv_channel3);
            name3 = (TextView) rootView.findViewById(R.id.tv_channel3);
            item3Layout = (LinearLayout) rootView.findViewById(R.id.layout_channel3);
            icon4 = (ImageView) rootView.findViewById(R.id.iv_channel4);
            name4 = (TextView) rootView.findViewById(R.id.tv_channel4);
            item4Layout = (LinearLayout) rootView.findViewById(R.id.layout_channel4);
        }

    }
}
