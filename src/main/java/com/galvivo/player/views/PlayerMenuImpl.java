/*
 * Builds a player options panel with three groups of selectable text rows (aspect ratio, player
 * choice and speed) and reports each pick to an OnMenuListener. initViews looks up the containers,
 * wires the background and close clicks, then fills each container with ItemViewHolder rows built
 * from ItemData. A click on a row goes through onItemClick, which moves the highlight within that
 * row's group and passes the group type and the row's value to the listener. The panel can be
 * hidden in two ways: instantly by tapping the background, or animated through setMenuVisible by
 * the close button.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvivo.anim.AnimUtils;
import com.galvivo.base.BaseLayout;
import com.galvivo.player.IPlayerMenu;
import com.galvivo.player.OnMenuListener;
import com.galvivo.player.PlayerAnimHelper;
import com.galvivo.player.R;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.views.IjkSettings;

public class PlayerMenuImpl extends BaseLayout implements IPlayerMenu { // 播放菜单面板（倍速、比例、播放器切换）
    /**
     * Receives every selection. While it is null, clicks on rows are ignored entirely, including
     * the highlight change.
     */
    private OnMenuListener listener;
    /**
     * One list per option group, in display order. onItemClick walks the clicked row's list to
     * clear the old highlight, so after a click exactly one row in that group is selected.
     */
    private List<ItemViewHolder> ratioItems;
    private List<ItemViewHolder> speedItems;
    private List<ItemViewHolder> playerItems;
    public ViewHolder viewHolder;

    public PlayerMenuImpl(Context context) {
        super(context);
    }

    public PlayerMenuImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerMenuImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.h;
    }

    @Override
    protected void initViews(View root) {
        // Built first because bindListeners and the three builders all read its containers and
        // close button.
        viewHolder = new ViewHolder(root);
        bindListeners();
        buildRatioMenu();
        buildSpeedMenu();
        buildPlayerMenu();
    }

    private void buildSpeedMenu() {
        // Speed is reset to 1.0 on every build, so the selection loop below compares against that
        // reset value; a speed picked before the rebuild is not restored.
        IjkSettings.getInstance().setSpeed(1.0f);
        speedItems = new ArrayList<>();
        // Clearing the container first keeps a rebuild from stacking a second set of rows on top
        // of the old ones.
        viewHolder.speedContainer.removeAllViews();
        {
            // Type 3 routes clicks on this row to the speed branch of onItemClick; the Float value
            // reaches the listener unchanged.
            ItemViewHolder itemHolder = new ItemViewHolder(this, 3);
            itemHolder.bind(new ItemData(this, getString(R.string.ab), 0.5f));
            viewHolder.speedContainer.addView(itemHolder.itemView);
            speedItems.add(itemHolder);
        }
        {
            ItemViewHolder itemHolder = new ItemViewHolder(this, 3);
            itemHolder.bind(new ItemData(this, getString(R.string.ac), 0.75f));
            viewHolder.speedContainer.addView(itemHolder.itemView);
            speedItems.add(itemHolder);
        }
        {
            ItemViewHolder itemHolder = new ItemViewHolder(this, 3);
            itemHolder.bind(new ItemData(this, getString(R.string.P), 1.0f));
            viewHolder.speedContainer.addView(itemHolder.itemView);
            speedItems.add(itemHolder);
        }
        {
            ItemViewHolder itemHolder = new ItemViewHolder(this, 3);
            itemHolder.bind(new ItemData(this, getString(R.string.Q), 1.25f));
            viewHolder.speedContainer.addView(itemHolder.itemView);
            speedItems.add(itemHolder);
        }
        {
            ItemViewHolder itemHolder = new ItemViewHolder(this, 3);
            itemHolder.bind(new ItemData(this, getString(R.string.R), 1.5f));
            viewHolder.speedContainer.addView(itemHolder.itemView);
            speedItems.add(itemHolder);
        }
        {
            ItemViewHolder itemHolder = new ItemViewHolder(this, 3);
            itemHolder.bind(new ItemData(this, getString(R.string.S), 2.0f));
            viewHolder.speedContainer.addView(itemHolder.itemView);
            speedItems.add(itemHolder);
        }
        for (int i = 0; i < speedItems.size(); i++) {
            // value holds a boxed Float, so the cast unboxes it; exact equality only matches when
            // the stored speed is one of these same literals.
            if ((float) speedItems.get(i).data.value == IjkSettings.getInstance().getSpeed()) {
                speedItems.get(i).setSelected(true);
            }
        }
    }

    private void buildRatioMenu() {
        ratioItems = new ArrayList<>();
        viewHolder.ratioContainer.removeAllViews();
        {
            ItemViewHolder itemHolder = new ItemViewHolder(this, 0);
            itemHolder.bind(new ItemData(this, getString(R.string.Y), 0));
            viewHolder.ratioContainer.addView(itemHolder.itemView);
            ratioItems.add(itemHolder);
            // The first ratio row is highlighted on every build without reading any stored
            // setting, unlike the speed and player groups.
            itemHolder.setSelected(true);
        }
        {
            ItemViewHolder itemHolder = new ItemViewHolder(this, 0);
            itemHolder.bind(new ItemData(this, getString(R.string.aa), 1));
            viewHolder.ratioContainer.addView(itemHolder.itemView);
            ratioItems.add(itemHolder);
        }
        {
            ItemViewHolder itemHolder = new ItemViewHolder(this, 0);
            itemHolder.bind(new ItemData(this, getString(R.string.Z), 3));
            viewHolder.ratioContainer.addView(itemHolder.itemView);
            ratioItems.add(itemHolder);
        }
        {
            ItemViewHolder itemHolder = new ItemViewHolder(this, 0);
            itemHolder.bind(new ItemData(this, getString(R.string.W), 4));
            viewHolder.ratioContainer.addView(itemHolder.itemView);
            ratioItems.add(itemHolder);
        }
        {
            ItemViewHolder itemHolder = new ItemViewHolder(this, 0);
            itemHolder.bind(new ItemData(this, getString(R.string.X), 5));
            viewHolder.ratioContainer.addView(itemHolder.itemView);
            ratioItems.add(itemHolder);
        }
    }

    private void buildPlayerMenu(){
        playerItems = new ArrayList<>();
        viewHolder.playerContainer.removeAllViews();
        {
            // Player rows carry Integer values in the order 0, 2, 1, so position in the list is
            // not the value.
            ItemViewHolder itemHolder = new ItemViewHolder(this, 1);
            itemHolder.bind(new ItemData(this, getString(R.string.T), 0));
            viewHolder.playerContainer.addView(itemHolder.itemView);
            playerItems.add(itemHolder);
        }
        {
            ItemViewHolder itemHolder = new ItemViewHolder(this, 1);
            itemHolder.bind(new ItemData(this, getString(R.string.U), 2));
            viewHolder.playerContainer.addView(itemHolder.itemView);
            playerItems.add(itemHolder);
        }
        {
            ItemViewHolder itemHolder = new ItemViewHolder(this, 1);
            itemHolder.bind(new ItemData(this, getString(R.string.V), 1));
            viewHolder.playerContainer.addView(itemHolder.itemView);
            playerItems.add(itemHolder);
        }
        for (int i = 0; i < playerItems.size(); i++) {
            // Highlights the row whose value equals IjkSettings.mPlayer; if no row matches, the
            // group shows no selection until the user clicks one.
            if ((int) playerItems.get(i).data.value == IjkSettings.getInstance().mPlayer) {
                playerItems.get(i).setSelected(true);
            }
        }
    }

    private void bindListeners() {
        // Tapping the panel's own background sets it GONE at once, skipping the animated path used
        // by the close button.
        setOnClickListener(new BackgroundClickListener(this));
        viewHolder.closeButton.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Called by every row's click listener. For the row's type it clears all rows in that group,
     * selects the clicked one, then reports the view, the type and the raw value; e.g. tapping the
     * 1.5f speed row sends type 3 and Float 1.5. Types other than 0, 1 and 3 do nothing.
     */
    public void onItemClick(ItemViewHolder itemViewHolder) {
        if (listener == null) return;
        if (itemViewHolder.type == 0) {
            for (int i = 0; i < ratioItems.size(); i++) {
                ratioItems.get(i).setSelected(false);
            }
            itemViewHolder.setSelected(true);
            listener.onItemSelected(itemViewHolder.itemView, 0, itemViewHolder.data.value);
        }
        if (itemViewHolder.type == 1) {
            for (int i = 0; i < playerItems.size(); i++) {
                playerItems.get(i).setSelected(false);
            }
            itemViewHolder.setSelected(true);
            listener.onItemSelected(itemViewHolder.itemView, 1, itemViewHolder.data.value);
        }
        if (itemViewHolder.type == 3) {
            for (int i = 0; i < speedItems.size(); i++) {
                speedItems.get(i).setSelected(false);
            }
            itemViewHolder.setSelected(true);
            listener.onItemSelected(itemViewHolder.itemView, 3, itemViewHolder.data.value);
        }
    }

    @Override
    public void setMenuVisible(boolean visible) {
        PlayerAnimHelper.animateVisibility(this, visible);
    }

    @Override
    public void setMenuListener(OnMenuListener listener) {
        this.listener = listener;
    }

    static class BackgroundClickListener  implements View.OnClickListener {
        final PlayerMenuImpl menu;

        BackgroundClickListener(PlayerMenuImpl menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View v) {
            menu.setVisibility(View.GONE);
        }
    }

    static class CloseClickListener implements View.OnClickListener{
        final PlayerMenuImpl menu;

        CloseClickListener(PlayerMenuImpl menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View v) {
            // The press animation plays on the button itself before the panel starts hiding.
            AnimUtils.pressScale(v);
            menu.setMenuVisible(false);
        }
    }

    public static class ItemData {
        public String text;
        /**
         * Object so one holder type can carry Float speeds as well as Integer ratio and player
         * codes; readers cast it back according to the row type.
         */
        public Object value;
        final PlayerMenuImpl owner;

        public ItemData(PlayerMenuImpl owner, String text, Object value) {
            this.owner = owner;
            this.text = text;
            this.value = value;
        }
    }

    public static class ItemViewHolder implements View.OnClickListener {
        public int type;   // 0: ratio, 1: player, 3: speed
        public View itemView;
        public ItemData data;
        public TextView textView;
        public boolean selected;
        final PlayerMenuImpl owner;

        /**
         * Each row inflates its own item view. With a null parent the item root's layout params
         * are not applied, so addView falls back to the container's defaults. Rows start
         * unselected so their style is set before bind.
         */
        public ItemViewHolder(PlayerMenuImpl owner, int type) {
            this.owner = owner;
            this.type = type;
            itemView = LayoutInflater.from(owner.getContext()).inflate(R.layout.n, null);
            textView = itemView.findViewById(R.id.ad);
            itemView.setOnClickListener(this);
            setSelected(false);
        }

        public void bind(ItemData data) {
            this.data = data;
            textView.setText(data.text);
        }

        /**
         * Selection shows only through the label: accent color, 1.2x scale and bold versus grey,
         * normal size and normal weight. Deriving the typeface from the current one keeps the font
         * family while switching style.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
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

    public static class ViewHolder {
        LinearLayout ratioContainer;
        LinearLayout speedContainer;
        LinearLayout playerContainer;
        ScrollView scrollView;
        ImageView closeButton;

        /**
         * Looks up the containers, scroll view and close button once, so the builders reuse them
         * without repeated findViewById calls.
         */
        ViewHolder(View root) {
            ratioContainer = root.findViewById(R.id.z);
            speedContainer = root.findViewById(R.id.A);
            playerContainer = root.findViewById(R.id.y);
            scrollView = root.findViewById(R.id.U);
            closeButton = root.findViewById(R.id.p);
        }
    }
}
