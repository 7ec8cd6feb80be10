/*
 * Shows the local watch history and lets records be deleted. The list does not load by itself:
 * onResume calls reload, and VideoRecordService answers in onSuccess. onSuccess stores the page in
 * records and asks the list helper to rebuild. buildCardItems then makes the cards from records
 * and ignores its json argument. Deletion goes through the same listener, where a null list marks
 * the end of a delete and triggers another reload. Edit mode, toggled by the edit button or by an
 * EditEvent of type 0, sets every card's visible flag and resets all selections.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.db.VideoRecord;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.event.EditEvent;
import com.galvivo.views.widgets.CommonToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Watch history: the records the player saved, one per drama. The edit button or a long press on
 * a card (EditEvent 0) turns edit mode on and off; in edit mode the checked records can be deleted.
 */
public class FragmentRecord extends BaseListFragment implements View.OnClickListener, VideoRecordService.OnLoadListener {

    /**
     * Filled by onSuccess and read by buildCardItems, so it has to be set before loadData runs.
     */
    private List<VideoRecord> records = new ArrayList<>();
    private boolean editMode = false;
    private TextView editButton;
    private TextView selectAllButton;
    private View editPanel;

    public static void start(Context context) {
        CommonFragmentActivity.startFragment(context, FragmentRecord.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record;
    }

    @Override
    public void initListView() {
        View root = getContentView();
        editButton = root.findViewById(R.id.tv_edit);
        selectAllButton = root.findViewById(R.id.tv_select_all);
        editPanel = root.findViewById(R.id.layout_edit);
        root.findViewById(R.id.layout_back).setOnClickListener(this);
        root.findViewById(R.id.tv_delete).setOnClickListener(this);
        editButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    public void reload() {
        // Page 0 with getPageSize, so at most 100 records are read.
        VideoRecordService.loadRecordPage(0, getPageSize(), this);
    }

    /** A page of records, or null once deleteRecords has finished. */
    @Override
    public void onSuccess(List<VideoRecord> list) {
        // A callback can arrive after the fragment's view is gone; in that case it is dropped.
        if (getView() == null) {
            return;
        }
        if (list == null) {
            CommonToast.showToast("删除成功!");
            reload();
            return;
        }
        records = list;
        // The json is null because buildCardItems reads the stored records instead.
        listHelper.loadData(null, true);
    }

    @Override
    public List<CardItemData> buildCardItems(String json) {
        List<CardItemData> items = new ArrayList<>();
        for (VideoRecord record : records) {
            // Videos (type 0) show the position only; movies and series also season and episode.
            CardItemData item = new CardItemData(record.getType() == 0 ? 14 : 13, record);
            item.setVisible(editMode);
            items.add(item);
        }
        return items;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(EditEvent event) {
        if (event.type == 0) {
            setEditMode(!editMode);
        }
    }

    private void setEditMode(boolean on) {
        editMode = on;
        for (CardItemData item : getDataList()) {
            item.setVisible(editMode);
            item.setSelected(false);
        }
        notifyDataChanged();
        editPanel.setVisibility(editMode ? View.VISIBLE : View.GONE);
        editButton.setText(editMode ? "完成" : "编辑");
        // Select all is reset as well, so its state and label match the items that were just
        // cleared.
        selectAllButton.setSelected(false);
        selectAllButton.setText("全选");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.tv_edit) {
            setEditMode(!editMode);
        } else if (v.getId() == R.id.tv_select_all) {
            // The button's own selected state is the toggle. With three records, the first press
            // checks all three and switches the label; the next press unchecks them and switches
            // it back.
            selectAllButton.setSelected(!selectAllButton.isSelected());
            for (CardItemData item : getDataList()) {
                item.setSelected(selectAllButton.isSelected());
            }
            selectAllButton.setText(selectAllButton.isSelected() ? "全不选" : "全选");
            notifyDataChanged();
        } else if (v.getId() == R.id.tv_delete) {
            deleteSelected();
        }
    }

    private void deleteSelected() {
        ArrayList<Integer> ids = new ArrayList<>();
        // Record ids are collected before setEditMode runs, because it clears every selection.
        for (CardItemData item : getDataList()) {
            if (item.isSelected()) {
                ids.add(((VideoRecord) item.getData()).getId());
            }
        }
        if (ids.isEmpty()) {
            CommonToast.showToast("您还没选中要删除项!");
            return;
        }
        setEditMode(false);
        // The service answers through onSuccess with a null list once the delete has finished.
        VideoRecordService.deleteRecords(ids, this);
    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public int getPageSize() {
        return 100;
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in initListView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
