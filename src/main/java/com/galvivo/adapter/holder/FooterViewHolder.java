/*
 * Shows a list footer whose text, progress spinner and visibility follow the adapter's load state.
 * The constructor looks up both child views once, and bindState sets them for each state.
 * bindState returns early, without changing anything, when the item view or either child view was
 * not found.
 */
package com.galvivo.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.base.R;

public class FooterViewHolder extends RecyclerView.ViewHolder{
    private View itemView;

    private TextView textView;
    private View progressView;


    public FooterViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        if(this.itemView == null) {
            return;
        }

        this.textView = this.itemView.findViewById(R.id.footer_text);
        this.progressView = this.itemView.findViewById(R.id.footer_progress);
    }

    /**
     * Each visible state sets the item view back to VISIBLE, so a footer hidden by GONE reappears
     * when a later state is bound.
     */
    public void bindState(RecyclerListAdapter.ELoadState state) {
        if(itemView == null) {
            return;
        }

        if (textView == null || progressView == null) {
            return;
        }

        switch (state) {
            case READY:
                this.textView.setText("上拉加载哦");
                // INVISIBLE rather than GONE keeps the spinner's layout space, so the footer keeps
                // its size as the state changes.
                this.progressView.setVisibility(View.INVISIBLE);
                this.itemView.setVisibility(View.VISIBLE);
                break;
            case LOADING:
                this.textView.setText("正在加载…");
                this.progressView.setVisibility(View.VISIBLE);
                this.itemView.setVisibility(View.VISIBLE);
                break;
            case FAILED:
                this.textView.setText("加载失败喽");
                this.progressView.setVisibility(View.INVISIBLE);
                this.itemView.setVisibility(View.VISIBLE);
                break;
            case EMPTY:
                this.textView.setText("没有数据啦");
                this.progressView.setVisibility(View.INVISIBLE);
                this.itemView.setVisibility(View.VISIBLE);
                break;
            case GONE:
                // Only the item view is hidden; the text and spinner keep whatever the previous
                // state set.
                this.itemView.setVisibility(View.GONE);
                break;
        }
    }
}
