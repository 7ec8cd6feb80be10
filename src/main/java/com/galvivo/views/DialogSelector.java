/*
 * Presents a titled list of text rows in a dialog and reports which row the user taps. setItems
 * rebuilds the row container from ItemData entries, creating one ItemViewHolder per entry. Each
 * holder keeps a back reference to this dialog, so its click can close the dialog and pass its
 * ItemData, with the caller's tag, to the registered listener. The cancel button only closes the
 * dialog.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;

import java.util.ArrayList;
import java.util.List;

public class DialogSelector extends Dialog implements View.OnClickListener {
    private View contentView;
    public ViewHolder viewHolder;
    OnItemClickListener itemClickListener;
    /**
     * Holders for the rows currently shown, in item order.
     */
    private List<ItemViewHolder> itemHolders;

    public static class ItemData {
        public String text;
        public Object tag;

        public ItemData(String text, Object tag) {
            this.text = text;
            this.tag = tag;
        }
    }

    public DialogSelector(@NonNull Context context) {
        this(context, R.style.b);
    }

    public DialogSelector(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.cK, null);
        setContentView(contentView);
        viewHolder = new ViewHolder(contentView);
        viewHolder.cancelButton.setOnClickListener(this);
        // Created here so setItems can be called right after construction.
        itemHolders = new ArrayList();
    }

    /**
     * Returns this dialog's own list, not a copy, so a later setItems call clears and refills what
     * an earlier caller received. An empty input leaves the container empty.
     */
    public List<ItemViewHolder> setItems(List<ItemData> items) {
        itemHolders.clear();
        viewHolder.itemContainer.removeAllViews();
        for (int index = 0; index < items.size(); index++) {
            ItemViewHolder holder = new ItemViewHolder(this);
            holder.bind(items.get(index));
            itemHolders.add(holder);
            viewHolder.itemContainer.addView(holder.itemView);
        }
        return itemHolders;
    }

    /**
     * Overloads Dialog.setTitle for String arguments and writes into the layout's title view, not
     * the window title.
     */
    public void setTitle(String title) {
        viewHolder.titleView.setText(title);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener in initView, so every call here
        // closes the dialog.
        if (v.getId() == R.id.dU) {
            dismiss();
        }
        dismiss();
    }

    public interface OnItemClickListener {
        void onItemClick(ItemData data);
    }

    public static class ViewHolder {
        TextView cancelButton;
        LinearLayout itemContainer;
        TextView titleView;

        ViewHolder(View contentView) {
            titleView = contentView.findViewById(R.id.fS);
            itemContainer = contentView.findViewById(R.id.bz);
            cancelButton = contentView.findViewById(R.id.dU);
        }
    }

    public static class ItemViewHolder implements View.OnClickListener {
        public View itemView;
        private ItemData data;
        final DialogSelector owner;
        private TextView titleView;

        public ItemViewHolder(DialogSelector selector) {
            this.owner = selector;
            itemView = LayoutInflater.from(selector.getContext()).inflate(R.layout.ag, null);
            titleView = itemView.findViewById(R.id.fd);
            // Each row handles its own click, so no index lookup is needed to find its data.
            itemView.setOnClickListener(this);
        }

        public void bind(ItemData data) {
            titleView.setText(data.text);
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // The dialog closes first; with no listener set, a tap only dismisses it.
            owner.dismiss();
            if (owner.itemClickListener != null) {
                owner.itemClickListener.onItemClick(data);
            }
        }
    }
}
