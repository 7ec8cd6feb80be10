package com.galvivo.player.views;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvivo.player.R;

/**
 * Inflates and owns one row view. Clicks go back to the owning menu, which enforces single
 * selection within the group.
 */
public class PlayerMenuImpl$ItemViewHolder implements View.OnClickListener {
    public int type;   // 0: ratio, 1: player, 3: speed
    public View itemView;
    public PlayerMenuImpl$ItemData data;
    public TextView textView;
    public boolean selected;
    final PlayerMenuImpl owner;

    public PlayerMenuImpl$ItemViewHolder(PlayerMenuImpl owner, int type) {
        this.owner = owner;
        this.type = type;
        // The row is inflated with a null parent, so the layout params of its root are not applied
        // from the row layout.
        itemView = LayoutInflater.from(owner.getContext()).inflate(R.layout.n, null);
        textView = itemView.findViewById(R.id.ad);
        itemView.setOnClickListener(this);
        // Starts with unselected styling. bind must run before the row can be clicked, because
        // onItemClick reads data.value.
        setSelected(false);
    }

    public void bind(PlayerMenuImpl$ItemData data) {
        this.data = data;
        textView.setText(data.text);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // Opaque ARGB colours: the highlight colour when selected, grey otherwise. A selected
        // label is also scaled to 1.2x.
        textView.setTextColor(selected ? 0xFFEA5927 : 0xFFa3a3a3);
        textView.setScaleX(selected ? 1.2f : 1f);
        textView.setScaleY(selected ? 1.2f : 1f);
        textView.setTypeface(Typeface.create(textView.getTypeface(), selected ? Typeface.BOLD : Typeface.NORMAL));
    }

    @Override
    public void onClick(View v) {
        owner.onItemClick(this);
    }
}
