/*
 * Shows one home tab entry as an icon, title and subtitle, and opens that tab's fragment in
 * CommonFragmentActivity when the card is tapped. initViews builds the holder that bindData writes
 * into. bindData keeps the HomeTabs item that onClick later reads, so a tap is only meaningful
 * after a bind.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.TabHelper;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.net.data.HomeTabs;

public class FunctionEnterItemCardImpl extends AbsCardItemView implements View.OnClickListener {

    /**
     * Tab from the latest bindData. onClick builds the fragment from its tab id, plugin name and
     * plugin provider.
     */
    private HomeTabs homeTabs;

    private ViewHolder viewHolder;

    public FunctionEnterItemCardImpl(Context context) {
        super(context);
    }

    @Override protected void initViews(View itemView) {
        viewHolder = new ViewHolder(itemView);
        // The listener is set on the whole card, so a tap anywhere on it opens the tab.
        setOnClickListener(this);
    }

    @Override protected int getLayoutId() {
        return R.layout.card_function_enter_item;
    }

    @Override public void bindData(CardItemData data) {
        homeTabs = (HomeTabs) data.getData();
        viewHolder.title.setText(homeTabs.getTitle());
        viewHolder.subtitle.setText(homeTabs.getSubtitle());
        // The icon comes from TabHelper using the tab id, not from an image field in the data.
        viewHolder.icon.setImageResource(TabHelper.getIconRes(homeTabs.getTabId()));
    }

    @Override public void onClick(View v) {
        // A fragment is created only to get its class, because CommonFragmentActivity.startFragment takes
        // a class, not an instance.
        Class fragmentClass = TabHelper.createFragment(homeTabs.getTabId(),homeTabs.getPluginName(),homeTabs.getPluginProvider()).getClass();
        CommonFragmentActivity.startFragment(getContext(),fragmentClass);
    }

    /**
     * Keeps the icon, title and subtitle views found once in initViews, so bindData does no
     * lookups of its own.
     */
    static class ViewHolder {

        ImageView icon;
        TextView title, subtitle;

        ViewHolder(View itemView) {
            icon = (ImageView)itemView.findViewById(R.id.iv_icon);
            title = (TextView)itemView.findViewById(R.id.tv_title);
            subtitle = (TextView)itemView.findViewById(R.id.tv_subtitle);
        }
    }
}
