/*
 * Keeps a rolling list of log entries and shows them in a vertical RecyclerView, one row per
 * entry. Entries arrive through addBean, which appends, drops the oldest once the list passes 200,
 * and scrolls to the newest; setMinLevel and clear redraw every row. Each row's ItemViewHolder
 * renders its DataBean: it hides rows below minLevel by shrinking them to zero size, cuts long
 * text until the entry is expanded, and pretty-prints the brace-delimited part once it is
 * formatted. Taps and long presses pass the row to the LoggerView given through setLoggerView,
 * which calls back into copyText, format, expand or collapse; those flags live on the DataBean, so
 * they survive rebinding.
 */
package com.galvivo.engineer;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.galvivo.base.BaseLayout;
import com.galvivo.base.R;
import com.galvivo.views.widgets.CommonToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class LoggerMainView extends BaseLayout {

    //所有数据源
    List<DataBean> dataBeans;

    //单条日志
    public static class DataBean {
        public String text;
        public String tag;
        /**
         * Severity 0 to 4, shown by bind as V, D, I, W or E and compared against minLevel; any
         * other value shows an empty letter and leaves the text colour unchanged.
         */
        public int level;
        /**
         * Set by expand, or forced by bind when formatted; while false, text over 500 characters
         * is cut.
         */
        public boolean expanded = false;
        /**
         * Once true, bind keeps the entry expanded and pretty-prints its JSON part; only collapse
         * clears it.
         */
        public boolean formatted = false;
    }

    //UI分离封装对象
    private ViewHolder viewHolder;

    //适配器
    private LoggerAdapter adapter;

    //gson
    private Gson gson;

    //jsonParser
    private JsonParser jsonParser;

    /**
     * Rows below this level are hidden, not removed, so lowering it later brings them back.
     */
    int minLevel = 0;

    public LoggerMainView(Context context) {
        super(context);
    }

    public LoggerMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoggerMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the list, JSON helpers, adapter and RecyclerView wiring that addBean, setMinLevel and
     * clear dereference, so those must only be called after this has run.
     */
    @Override
    protected void initView(View view) {
        dataBeans = new ArrayList<>();
        gson = new GsonBuilder().setPrettyPrinting().create();
        jsonParser = new JsonParser();
        viewHolder = new ViewHolder(view);
        adapter = new LoggerAdapter();

        // With no item animator, each insert, removal and visibility change shows at once.
        viewHolder.recyclerView.setItemAnimator(null);
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        viewHolder.recyclerView.setAdapter(adapter);
    }

    /**
     * Notifies the insert before trimming, so the adapter sees the list grow and then lose index
     * 0. With 200 entries, adding one notifies position 200, removes position 0 and leaves 200.
     * The scroll uses the final size, so it lands on the last row.
     */
    public synchronized void addBean(DataBean bean) {
        dataBeans.add(bean);
        adapter.notifyItemRangeInserted(dataBeans.size() - 1, 1);
        if (dataBeans.size() > 200) {
            dataBeans.remove(0);
            adapter.notifyItemRemoved(0);
        }
        viewHolder.recyclerView.scrollToPosition(dataBeans.size() - 1);
    }

    /**
     * Only triggers a redraw; the filtering itself happens in bind, which every rebind applies to
     * each row.
     */
    public synchronized void setMinLevel(int level) {
        this.minLevel = level;
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes every entry, including rows hidden by the level filter.
     */
    public synchronized void clear() {
        dataBeans.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes the span from the first '{' to the last '}' inclusive, reparses it with Gson and
     * returns it pretty-printed between newlines, keeping the prefix and suffix. For 'resp:
     * {"a":1} ok' the result is 'resp: ', a newline, the indented object, a newline, then ' ok'.
     * If the span does not parse, or the last '}' comes before the first '{' so that substring
     * throws, the text comes back unchanged.
     */
    private String formatJson(String text) {
        if (text.contains("{") && text.contains("}")) {
            try {
                int startIndex = text.indexOf("{");
                int endIndex = text.lastIndexOf("}") + 1;
                String oldJsonString = text.substring(startIndex, endIndex);
                String formattedJson = gson.toJson(jsonParser.parse(oldJsonString));
                return text.substring(0, startIndex) + "\n" + formattedJson + "\n" + text.substring(endIndex);
            } catch (Exception e) {
                return text;
            }
        } else {
            return text;
        }
    }

    /**
     * Receives row taps and long presses; while it is null, only the expand link reacts.
     */
    LoggerView loggerView;

    public void setLoggerView(LoggerView loggerView) {
        this.loggerView = loggerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.g;
    }

    class ViewHolder {
        RecyclerView recyclerView;

        ViewHolder(View view) {
            recyclerView = view.findViewById(R.id.F);
        }
    }


    /**
     * There is a single view type, so onBindViewHolder casts every holder to ItemViewHolder;
     * positions index dataBeans directly, hidden rows included.
     */
    public class LoggerAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((ItemViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @NonNull
        public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent leaves the row without RecyclerView layout params;
            // setItemVisible creates them when they are absent.
            View rowView = LayoutInflater.from(getContext()).inflate(R.layout.h, null);
            ItemViewHolder itemViewHolder = new ItemViewHolder(rowView);
            return itemViewHolder;
        }

        public void bindItemViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.bind(dataBeans.get(position));
        }

        @Override
        public int getItemCount() {
            return dataBeans.size();
        }
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView messageView;
        public TextView tagView;
        public View divider;
        public TextView expandView;
        public DataBean bean;

        public ItemViewHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.ag);
            tagView = itemView.findViewById(R.id.am);
            expandView = itemView.findViewById(R.id.U);
            divider = itemView.findViewById(R.id.s);
            expandView.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Hiding sets GONE and also zeroes width and height, so the list gives the row no space;
         * showing restores MATCH_PARENT width and WRAP_CONTENT height.
         */
        private void setItemVisible(boolean visible) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (visible) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }

        /**
         * Changes the bean itself: a null tag becomes empty, and formatted forces expanded, so
         * later binds keep showing the full text.
         */
        public void bind(DataBean bean) {
            setItemVisible(bean.level >= minLevel);
            this.bean = bean;
            String levelStr = "";
            switch (bean.level) {
                case 0:
                    levelStr = "V";
                    messageView.setTextColor(0xff2a2c33);
                    break;
                case 1:
                    levelStr = "D";
                    messageView.setTextColor(0xff000000);
                    break;
                case 2:
                    levelStr = "I";
                    messageView.setTextColor(0xff444444);
                    break;
                case 3:
                    levelStr = "W";
                    messageView.setTextColor(0xfffcaa01);
                    break;
                case 4:
                    levelStr = "E";
                    messageView.setTextColor(0xffff0000);
                    break;
            }
            if (bean.tag == null) {
                bean.tag = "";
            }
            tagView.setText(levelStr + ":" + bean.tag);
            if (bean.formatted) {
                bean.expanded = true;
            }
            String message = bean.text;
            if (bean.expanded) {
                // Only formatted entries are pretty-printed; a plain expansion shows the raw text.
                if (bean.formatted) {
                    message = formatJson(bean.text);
                }
                messageView.setText(message);
                expandView.setVisibility(GONE);
            } else {
                // Collapsed text over 500 characters is cut to its first 499 and the expand link
                // is shown; at exactly 500 characters it shows in full with no link.
                if (bean.text.length() > 500) {
                    message = bean.text.substring(0, 499);
                    expandView.setVisibility(VISIBLE);
                } else {
                    expandView.setVisibility(GONE);
                }
                messageView.setText(message);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (loggerView != null) {
                return loggerView.showItemMenu(this);
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.U) {
                expand();
            } else {
                if (loggerView != null) {
                    loggerView.showItemMenu(this);
                }
            }
        }

        /**
         * Copies the full stored text, not the cut or formatted version on screen.
         */
        public void copyText() {
            ClipboardManager copy = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            copy.setText(bean.text);
            CommonToast.show("已复制到剪贴板");
        }

        public void expand() {
            bean.expanded = true;
            bind(bean);
        }

        /**
         * Formatting implies expansion, because bind sets expanded whenever formatted is true.
         */
        public void format() {
            bean.formatted = true;
            bind(bean);
        }

        /**
         * Clears both flags, since a formatted flag left set would make bind expand the entry
         * again.
         */
        public void collapse() {
            bean.expanded = false;
            bean.formatted = false;
            bind(bean);
        }

    }
}
