/*
 * Panel variant with its own layout whose choice rows get a fixed height of 26 times dp and 7
 * times dp of margin above and below.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvivo.bird.R;

public class FilterMenuExpandViewN extends FilterMenuExpandView {
    public FilterMenuExpandViewN(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.filter_menu_expand_view_n;
    }

    @Override
    public void refreshItems() {
        holder.itemsContainer.removeAllViews();
        for(int i=0; i<subItems.size(); i++){
            // Each row thus takes 26 + 7 + 7 = 40 times dp of space; setExpandView still runs
            // before attaching, as in the base panel.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 26 * dp);
            params.topMargin = 7*dp;
            params.bottomMargin = 7*dp;
            subItems.get(i).setExpandView(this);
            holder.itemsContainer.addView(subItems.get(i).view, params);
        }
    }
}
