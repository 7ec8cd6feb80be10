/*
 * Shows download tasks from IThunderProvider in two tabs, downloading and finished. reload()
 * starts a thread running run(), which fetches the current tab's tasks into taskList and signals
 * workHandler; handleWork then makes listHelper rebuild the list through buildCardItems. Edit mode
 * is toggled only through EditEvent on EventBus: it changes each card's selection visibility and
 * opens or closes the drawer, whose listener sets the list's bottom margin. An unread-finished
 * counter in SPTools drives the badge and is cleared when the finished tab is opened. initListView
 * registers with ThunderObserver and EventBus, and onDestroy unregisters from both.
 */
package com.galvivo.module.download;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.views.LayoutStorageInfo;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.drawer.DrawerView;
import com.google.gson.Gson;
import com.galvivo.ActivityTab;
import com.galvivo.CardFactoryImpl;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.BaseListHelper;
import com.galvivo.bird.R;
import com.galvivo.event.BtDownloadEvent;
import com.galvivo.event.EditEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.SPTools;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.utils.utils.GsonWrapper;
import com.galvivo.views.BirdCommentActivitySingleTop;
import com.galvivo.views.DialogDownloadAdd;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.widgets.AbsStatefulLayout;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.drawer.DrawerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentThunder extends BaseListFragment implements View.OnClickListener ,IDownloadInterface,
        WorkHandler.IWorkHandler, Runnable{


    /**
     * When the fragment is hosted by ActivityTab instead, initListView hides the back button and
     * the storage info.
     */
    public static void launch(Context context){
        BirdCommentActivitySingleTop.launchFragment(context,FragmentThunder.class);
    }


    @Override
    public void initListView() {
        // viewHolder must exist before handleIntent and updateBadge below. updateBadge also needs
        // provider, which is set a few lines later.
        viewHolder = new ViewHolder(getContentView());

        if(getActivity() instanceof ActivityTab){
            viewHolder.backButton.setVisibility(View.GONE);
            viewHolder.storageInfo.setVisibility(View.GONE);
        }

        getContentView().setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()),0,TabHelper.getTabHeightFor(getActivity()));
        provider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);

        // WorkHandler is given this fragment, and its messages arrive in handleWork; run() sends
        // one after storing taskList.
        workHandler = new WorkHandler(this);
        gson = GsonWrapper.getGson();
        EventBus.getDefault().register(this);
        viewHolder.drawerView.setOnClickListener(this);
        viewHolder.backButton.setOnClickListener(this);
        viewHolder.editButton.setOnClickListener(this);
        viewHolder.addButton.setOnClickListener(this);
        viewHolder.selectAllButton.setOnClickListener(this);
        viewHolder.deleteButton.setOnClickListener(this);
        viewHolder.localTab.setOnClickListener(this);
        viewHolder.downloadedTab.setOnClickListener(this);
        viewHolder.selectAllButton.setOnClickListener(this);
        // From here on, ThunderObserver calls reload() and updateBadge() on this fragment when
        // engine tasks change or complete.
        ThunderObserver.getInstance().register(this,listHelper);
        ((SimpleItemAnimator) viewHolder.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        handleIntent();
        // isAutoLoad returns false, so the reload inside updateBadge is what loads the first task
        // list.
        updateBadge();
    }

    /**
     * If the host activity was started with a data URI, its string is offered to the add-download
     * dialog. Without an intent or data, nothing happens.
     */
    private void handleIntent(){
        if(getActivity().getIntent() == null)return;
        if(getActivity().getIntent().getData() == null)return;
        String url = getActivity().getIntent().getData().toString();
        DialogDownloadAdd.showWithUrl(getActivity(),url);
    }

    /**
     * Tab 1 is downloading and tab 2 is finished; run() reads tabType to choose between
     * getDownloadingTasks and getFinishedTasks.
     */
    private void selectTab(int type){
        tabType = type;
        viewHolder.localTab.setSelected(tabType == 1);
        viewHolder.downloadedTab.setSelected(tabType == 2);

        viewHolder.localTab.setTextColor(getResources().getColor(tabType == 1 ? R.color.tab_text_selected :R.color.tab_text_normal));
        viewHolder.downloadedTab.setTextColor(getResources().getColor(tabType== 2 ? R.color.tab_text_selected :R.color.tab_text_normal));
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initListView and onResume can both start loads close together; run() keeps only the
        // newest one through loadSeq.
        reload();
    }

    private Gson gson;
    private IThunderProvider provider;
    private WorkHandler workHandler;
    private List<ThunderTaskModel> taskList;
    /**
     * Starts at 1, so the first load fetches downloading tasks. run() reads it under the
     * fragment's lock.
     */
    private int tabType = 1;
    @Override
    public void handleWork(Message message) {
        // Whatever the message, listHelper is asked to load again, and buildCardItems then reads
        // the taskList that run() stored.
        listHelper.loadData(null,true);

    }

    /**
     * Incremented once per run(); only the run holding the current value may publish its tasks.
     */
    private int loadSeq;
    @Override
    public void run() {
        int seq;
        int type;
        synchronized (this) {
            // The sequence number and the tab are taken together. For example, load A gets seq 1
            // and load B gets seq 2. If A's fetch returns after B has started, loadSeq is 2, so
            // A's list is dropped even when B has not finished.
            seq = ++loadSeq;
            type = tabType;
        }
        // The provider call runs outside the lock, so a slow fetch does not keep other loads from
        // taking their sequence numbers.
        List<ThunderTaskModel> tasks = type == 1 ? provider.getDownloadingTasks(2) : provider.getFinishedTasks(2);
        synchronized (this) {
            // A newer load has started; its result replaces this one.
            if (seq != loadSeq) return;
            taskList = tasks;
        }
        // The message is sent only after taskList is stored, so the reload in handleWork sees the
        // new list.
        workHandler.sendEmptyMessage(-1);
    }

    public void reload(){
        // Every call starts a new thread, so rapid calls run several fetches at once.
        new Thread(this).start();
    }
    @Override
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    public List<CardItemData> buildCardItems(String message) {
        List<CardItemData> items = new ArrayList<>();
        if(taskList == null)return items;
        for (int i = 0; i < taskList.size(); i++) {
            String bean =  taskList.get(i).getExtraJson();
            DramaBean subBean;
            try {
                subBean = GsonHelper.getInstance().fromJson(bean,DramaBean.class);
            } catch (Exception exception) {
                subBean = new DramaBean();
            }

            if(subBean == null){
                items.add( new CardItemData(23,taskList.get(i)));
            }else{
                if(subBean.getType() == 0){
                    items.add(new CardItemData(22, taskList.get(i)));
                }else{
                    items.add( new CardItemData(21,taskList.get(i)));
                }
            }

            // The card just added takes editMode as its visibility, so cards built during editing
            // show their selection UI.
            if(!CollectionUtil.isEmpty(items)){
                items.get(items.size() - 1).setVisible(editMode);
            }

        }


        return items;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(EditEvent event) {
        // Only type 0 is handled, and it toggles editMode. So the EditEvent(0) posted from the
        // edit button enters or leaves edit mode, and the one posted from deleteSelected flips it
        // back. The drawer's end callbacks in EditDrawerListener then update the margin and the
        // edit button.
        if(event.type == 0){
            editMode = !editMode;
            for (int i = 0; i < getDataList().size(); i++) {
                ((CardItemData) getDataList().get(i)).setVisible(editMode);
            }

            notifyDataChanged();
            if(editMode){
                viewHolder.drawerView.openDrawer(drawerListener);
            }else{
                viewHolder.drawerView.closeDrawer(drawerListener);
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBtDownloadEvent(BtDownloadEvent event){
        // A BT download event only reloads the current tab.
        reload();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.layout_back){
            getActivity().finish();
        }

        // The edit button does not toggle editMode itself; it goes through onEditEvent like every
        // other caller.
        if(v.getId() == R.id.iv_edit){
            EventBus.getDefault().post(new EditEvent(0));
        }

        if(v.getId() == R.id.iv_add){
            DialogDownloadAdd.showNew(getActivity());
        }

        // The button's selected state flips, every card gets that same selected flag, and the
        // label swaps between its two texts.
        if(v.getId() == R.id.tv_select_all){
            viewHolder.selectAllButton.setSelected(!viewHolder.selectAllButton.isSelected());
            for (int i = 0; i < getDataList().size(); i++) {
                ((CardItemData) getDataList().get(i)).setSelected(viewHolder.selectAllButton.isSelected());
            }
            viewHolder.selectAllButton.setText(viewHolder.selectAllButton.isSelected() ? "全不选":"全选");
            notifyDataChanged();
        }

        if(v.getId() == R.id.tv_tab_downloading){
            selectTab(1);
        }

        // Opening the finished tab zeroes the unread counter. updateBadge reloads as selectTab
        // did, so two loads start here and loadSeq keeps the later one.
        if(v.getId() == R.id.tv_tab_finished){
            selectTab(2);
            SPTools.getInstance().putInt("download_finish_unread_count",0);
            updateBadge();
        }

        if(v.getId() == R.id.tv_delete){
            deleteSelected();
        }
    }

    /**
     * provider.stopAll runs before the selection check, so every task is stopped even when nothing
     * is selected and only the toast follows. Each selected card's data must be a ThunderTaskModel
     * for the cast to its task id.
     */
    private void deleteSelected(){

        //停止所有下载任务
        provider.stopAll();

        List<String> deleteList = new ArrayList<>();
        for (int i = 0; i < getDataList().size(); i++) {
            if(((CardItemData) getDataList().get(i)).isSelected()){
                deleteList.add(((ThunderTaskModel) ((CardItemData) getDataList().get(i)).getData()).getTaskId());
            }
        }

        if(deleteList.isEmpty()){
            CommonToast.showToast("您还没选中要删除项!");
        }else{
            // The deletion runs on the calling thread, between the PROGRESS and CONTENT states.
            listHelper.setState(AbsStatefulLayout.State.PROGRESS);
            provider.deleteTasks(deleteList);
            CommonToast.showToast("删除成功!");
            EventBus.getDefault().post(new EditEvent(0));
            // taskList briefly holds all tasks. The reload replaces it with the current tab's
            // tasks when its background fetch publishes.
            taskList = provider.getAllTasks();
            reload();
            listHelper.setState(AbsStatefulLayout.State.CONTENT);
        }
    }

    /**
     * Written only in onEditEvent. buildCardItems, updateBottomMargin and EditDrawerListener read
     * it.
     */
    boolean editMode = false;
    @Override
    public void onItemAction(final int id, final Object data, AbsCardItemView view) {
        super.onItemAction(id, data, view);
        if(id == 0){
            final ThunderTaskModel model = (ThunderTaskModel) data;
            final SampleDialog dialog = new SampleDialog(getActivity());
            dialog.setTitleText("删除提示");
            dialog.setContent("确认删除“" + model.getTitle() + "”?");
            dialog.setListener(confirmed -> {
                onDeleteConfirmed(model, dialog, confirmed);
            });
            dialog.show();
        }

    }

    /**
     * On confirm, the single task is stopped, then deleted, then the list reloads. The dialog is
     * dismissed whether or not the user confirmed.
     */
    private void onDeleteConfirmed(ThunderTaskModel thunderTaskModel, SampleDialog dialog,boolean confirmed) {
        if(confirmed){
            provider.stopTask(thunderTaskModel.getTaskId());
            List<String> taskList = new ArrayList<>();
            taskList.add(thunderTaskModel.getTaskId());
            provider.deleteTasks(taskList);
            reload();
        }

        dialog.dismiss();
    }




    @Override
    public int getLayoutId() {
        return R.layout.fragment_thunder;
    }

    @Override
    public String getKeyword() {
        return null;
    }

    /**
     * A local request with no keyword and no load-more, so the list content comes only from
     * buildCardItems.
     */
    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ThunderObserver is a process-wide singleton and keeps references to this fragment and
        // its listHelper until they are removed here.
        ThunderObserver.getInstance().unregister(this,listHelper);
        EventBus.getDefault().unregister(this);
    }

    public void updateBadge(){
        // The badge is hidden when the count is ≤ 0 and shows the number otherwise. This method
        // also ends with reload, so each completion forwarded by ThunderObserver refreshes the
        // list too.
        int count = SPTools.getInstance().getInt("download_finish_unread_count",0);
        viewHolder.unreadBadge.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
        viewHolder.unreadBadge.setText(""+count);
        viewHolder.storageText.setText(""+ provider.getTaskCount(2));
        reload();
    }

    public DrawerListener drawerListener = new EditDrawerListener(this);


    public void updateBottomMargin(){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.statefulLayout.getLayoutParams();
        // Example: with an edit panel height of 120px, an offset of 20px and dpUnit 3, edit mode
        // gives 100 − 30 = 70px. Outside edit mode the margin is 0.
        int editBottomMargin = (int) (getResources().getDimension(R.dimen.edit_panel_height)  - getResources().getDimension(R.dimen.edit_panel_offset));
        params.bottomMargin = editMode ? (editBottomMargin - dpUnit * 10) : 0;
        viewHolder.statefulLayout.setLayoutParams(params);
    }

    ViewHolder viewHolder;

    /**
     * The margin and the edit button are updated only when the drawer's end state matches
     * editMode. A callback that arrives after the mode has flipped again is ignored.
     */
    static class EditDrawerListener extends DrawerListener {
        EditDrawerListener(FragmentThunder fragment) {
            owner = fragment;
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            if(owner.editMode){
                owner.updateBottomMargin();
                owner.viewHolder.editButton.setSelected(true);
            }
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            if(!owner.editMode){
                owner.updateBottomMargin();
                owner.viewHolder.editButton.setSelected(false);
            }
        }

        final FragmentThunder owner;
    }

    /**
     * Each view is looked up once. The fields are package-private because the fragment and
     * EditDrawerListener read them directly.
     */
    static class ViewHolder {

        ViewHolder(View rootView){
            this.backButton = (LinearLayout)rootView.findViewById(R.id.layout_back);
            this.titleView = (TextView) rootView.findViewById(R.id.tv_title);
            this.addButton= (ImageView)rootView.findViewById(R.id.iv_add);
            this.editButton= (ImageView)rootView.findViewById(R.id.iv_edit);
            this.headerLayout= (RelativeLayout)rootView.findViewById(R.id.layout_header);
            this.localTab= (TextView)rootView.findViewById(R.id.tv_tab_downloading);
            this.downloadedTab= (TextView)rootView.findViewById(R.id.tv_tab_finished);
            this.bottomBar= (RelativeLayout)rootView.findViewById(R.id.layout_bottom);
            this.storageInfo=(LayoutStorageInfo)rootView.findViewById(R.id.layout_storage_info);
            this.recyclerView= (RecyclerView)rootView.findViewById(R.id.recycler_view);
            this.refreshLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.swipe_refresh_layout);
            this.statefulLayout=(StatefulLayout)rootView.findViewById(R.id.stateful_layout);
            this.selectAllButton=(TextView)rootView.findViewById(R.id.tv_select_all);
            this.deleteButton=(TextView)rootView.findViewById(R.id.tv_delete);
            this.drawerView=(DrawerView)rootView.findViewById(R.id.drawer_view);
            this.unreadBadge = (TextView)rootView.findViewById(R.id.tv_unread_count);
            this.storageText = (TextView)rootView.findViewById(R.id.tv_task_count);
        }

        LinearLayout backButton;
        ImageView addButton;
        StatefulLayout statefulLayout;
        DrawerView drawerView;
    ImageView editButton;
    TextView selectAllButton;
    TextView deleteButton;
    RelativeLayout headerLayout;
    TextView titleView;
    TextView localTab;
    TextView downloadedTab;
    RelativeLayout bottomBar;
    LayoutStorageInfo storageInfo;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    TextView unreadBadge;
    TextView storageText;
    }
}
