package com.galvivo.views.episode_pager;

import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;

class SourceItemViewHolder$ViewHolder {
    TextView sourceText;
    TextView shortText;
    View selectedMark;

    /**
     * Holds the source name, the shortened type label and the selection mark of one item.
     */
    SourceItemViewHolder$ViewHolder(View itemView) {
        this.sourceText = (TextView)itemView.findViewById(R.id.fF);
        this.shortText = (TextView)itemView.findViewById(R.id.fX);
        this.selectedMark = itemView.findViewById(R.id.bX);
    }
}
