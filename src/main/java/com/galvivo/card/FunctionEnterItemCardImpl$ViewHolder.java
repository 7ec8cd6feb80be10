package com.galvivo.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.bird.R;

/**
 * Holds the icon, title and subtitle views of card_function_enter_item, looked up once per card.
 */
class FunctionEnterItemCardImpl$ViewHolder {

    ImageView icon;
    TextView title, subtitle;

    FunctionEnterItemCardImpl$ViewHolder(View itemView) {
        // Each cast fails at construction if the layout uses a different widget type for that id.
        icon = (ImageView)itemView.findViewById(R.id.iv_icon);
        title = (TextView)itemView.findViewById(R.id.tv_title);
        subtitle = (TextView)itemView.findViewById(R.id.tv_subtitle);
    }
}
