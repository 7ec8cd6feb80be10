/*
 * Shows the user's daily tasks as a list grouped by task type, under a header with the coin
 * balance, the reward total and the daily sign-in button. BaseListFragment fetches the task
 * endpoint, and parseResponse sorts the tasks by type and turns them into alternating group-title
 * and task cards. EventBus registration in onInitViews, paired with unregistering in onDestroy,
 * lets sign-in and task events reach this fragment. Those events, becoming visible, refreshing and
 * reloading all repaint the header through refreshHeader, which does nothing until the views
 * exist. Task events and becoming visible also reload the list from page 1.
 */
package com.galvivo.module;

import android.content.Context;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.ActivityTab;
import com.galvivo.CardFactoryImpl;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.event.SignEvent;
import com.galvivo.event.TaskEvent;
import com.galvivo.module.personal.ActivityBalance;
import com.galvivo.module.task.TaskHeaderView;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.data.ConfigAccountSetting;
import com.galvivo.net.data.RespTask;
import com.galvivo.net.data.RespTaskWrapper;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.DialogDailySign;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.TextDrawableView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentTaskCenter extends BaseListFragment implements WorkHandler.IWorkHandler {

    @Override
    public ICardItemFactory createCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    public static void launch(Context context) {
        CommonFragmentActivity.startFragment(context, FragmentTaskCenter.class);
    }

    @Override
    public View createHeaderView() {
        return new TaskHeaderView(getContext());
    }

    /**
     * Required by WorkHandler.IWorkHandler; this fragment does nothing with the messages.
     */
    @Override
    public void handleWork(Message info) {

    }

    @Override
    public String getApiPath() {
        return "api/task/getMyDailyTaskList.do";
    }

    @Override
    public int getLayoutId() {
        return R.layout.bT;
    }

    private ViewHolder viewHolder;

    @Override
    public void onInitViews() {
        viewHolder = new ViewHolder(getRootView());
        // Keeps the header content below the status bar, and the bottom padding keeps the list
        // clear of the tab bar.
        viewHolder.headerLayout.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, 0);
        getRootView().setPadding(0, 0, 0, TabHelper.getTabHeightFor(getActivity()));
        // The fragment's own top bar is hidden when it is hosted inside ActivityTab and shown in
        // any other host.
        viewHolder.topBar.setVisibility(getActivity() instanceof ActivityTab ? View.GONE : View.VISIBLE);
        viewHolder.signButton.setOnClickListener((v) -> onSignClick(v));
        viewHolder.coinBalance.setOnClickListener((v) -> onCoinClick(v));
        viewHolder.balanceButton.setOnClickListener((v) -> onBalanceClick(v));
        EventBus.getDefault().register(this);
        // With a non-positive exchange rate, coins cannot be converted, so the balance entry is
        // hidden.
        if (ConfigAccountSetting.getInstance().getExchangeRate() <= 0) {
            viewHolder.balanceButton.setVisibility(View.GONE);
        }
        refreshHeader();
    }

    /**
     * 点击签到
     */
    private void onSignClick(View view) {
        showDailySignToast();
    }

    /**
     * 点击金币余额
     */
    private static void onCoinClick(View view) {
        if (ConfigAccountSetting.getInstance().getExchangeRate() <= 0) {
            return;
        }
    }

    private void onBalanceClick(View view) {
        ActivityBalance.start(getContext());
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshHeader();
    }

    /**
     * 显示签到Dialog
     */
    private void showDailySignToast() {
        // showDailySign returns false when the dialog is not shown, in which case a toast says the
        // user has already signed in today.
        if (DialogDailySign.showDailySign(getActivity()) == false) {
            CommonToast.show("您今天已签到！");
        }
    }

    @Subscribe
    public void onSignEvent(SignEvent event) {
        refreshHeader();
    }

    @Subscribe
    public void TaskEvent(TaskEvent event) {
        // Any task change reloads the whole list from page 1, and the header shows the new balance.
        pageLoader.load(1, true);
        refreshHeader();
    }

    @Override
    public int getPageSize() {
        // Together with paging being turned off, one request of up to 100 tasks fills the whole
        // list.
        return 100;
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public List<CardItemData> parseResponse(String result) {
        RespTaskWrapper respTaskWrapper = GsonHelper.getInstance().fromJson(result, RespTaskWrapper.class);
        // Returns null unless the response parses, has code 200 and carries data.
        if (respTaskWrapper != null && respTaskWrapper.getCode() == 200 && respTaskWrapper.getData() != null) {
            // Sorted by type before grouping; the same comparator defines the groups, so each
            // group holds tasks of one type.
            Collections.sort(respTaskWrapper.getData(), (a, b) -> {
                return a.getType() - b.getType();
            });
            // Reward totals are updated from every task before the cards are built, so
            // refreshHeader shows the new sum.
            TaskHelper.getInstance().updateRewards(respTaskWrapper.getData());
            List<List<RespTask>> groupTasks = CollectionUtil.group(respTaskWrapper.getData(), (a, b) -> {
                return a.getType() - b.getType();
            });
            List<CardItemData> taskCardList = new ArrayList<>();
            for (int i = 0; i < groupTasks.size(); i++) {
                // Each group becomes a title card with value 47, named after the type of its first
                // task, followed by one card with value 46 per task; groups [[A1],[B1,B2]] give
                // title A, A1, title B, B1, B2.
                taskCardList.add(new CardItemData(47, TaskHelper.getCategoryName(groupTasks.get(i).get(0).getType())));
                for (int j = 0; j < groupTasks.get(i).size(); j++) {
                    taskCardList.add(new CardItemData(46, groupTasks.get(i).get(j)));
                }
            }
            return taskCardList;
        } else {
            return null;
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        refreshHeader();
        // viewHolder is set only in onInitViews, so the list reload is skipped if the fragment
        // becomes visible before its views are built.
        if (viewHolder != null) {
            pageLoader.load(1, true);
        }
    }


    @Override
    public void onReload() {
        super.onReload();
        refreshHeader();
    }

    private void refreshHeader() {
        // Events and visibility callbacks can arrive before onInitViews, so header updates wait
        // until the views exist.
        if (viewHolder == null) {
            return;
        }
        viewHolder.coinBalance.setText("总金币 " + StringUtils.formatNumber(BirdVipControl.getPointBalance()));
        viewHolder.bonusText.setText("+" + TaskHelper.getInstance().getRewardSum());
        // Fills the rule text from a string resource with the reward sum divided by the account
        // ratio, rendered as HTML.
        viewHolder.ruleText.setText(Html.fromHtml(String.format(getResources().getString(R.string.z),
                BirdFormatUtils.divideByAccountRatio(TaskHelper.getInstance().getRewardSum()))));
        // The sign button is selected only while today's reward has not been claimed.
        if (BirdVipControl.isRewardedToday()) {
            viewHolder.signText.setText("签到成功");
            viewHolder.signButton.setSelected(false);
        } else {
            viewHolder.signText.setText("点击签到");
            viewHolder.signButton.setSelected(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onInitViews, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    class ViewHolder {
        RelativeLayout topBar;
        TextDrawableView coinBalance;//总金币
        RelativeLayout headerLayout;//头部福利
        TextView ruleText;//活动规则
        TextView taskTitle;//日常任务
        TextView dayCount;//连续签到的天数
        TextView bonusText;//可获得福利

        View divider;//分割线
        ImageView signButton;//签到按钮
        TextView signText;//签到文字

        SwipeRefreshLayout swipeRefresh;
        RecyclerView recyclerView;
        StatefulLayout statefulLayout;
        TextView balanceButton;

        ViewHolder(View rootView) {
            this.recyclerView = (RecyclerView)rootView.findViewById(R.id.dn);
            this.swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.cm);
            this.signButton = (ImageView)rootView.findViewById(R.id.aZ);
            this.signText = (TextView)rootView.findViewById(R.id.fD);
            this.dayCount = (TextView)rootView.findViewById(R.id.fg);
            this.bonusText = (TextView)rootView.findViewById(R.id.fi);
            this.taskTitle = (TextView)rootView.findViewById(R.id.ff);
            this.ruleText = (TextView)rootView.findViewById(R.id.ee);
            this.divider = rootView.findViewById(R.id.gi);
            this.coinBalance = (TextDrawableView)rootView.findViewById(R.id.fh);
            this.headerLayout = (RelativeLayout)rootView.findViewById(R.id.bN);
            this.statefulLayout = (StatefulLayout)rootView.findViewById(R.id.cB);
            this.balanceButton = (TextView)rootView.findViewById(R.id.ge);
            this.topBar = (RelativeLayout)rootView.findViewById(R.id.cM);
        }
    }
}
