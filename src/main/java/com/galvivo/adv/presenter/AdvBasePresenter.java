/*
 * Loads ad configs, filters them for the view's placement, and shows or hides them through the
 * view, optionally rotating items on a timer. init must run first, because it stores the view and
 * creates the handler that loading, showing and the timer rely on. loadData makes the first
 * matching model currentModel, which startTimer and the subclasses' onTick then read. Subclasses
 * supply the config key, whether a timer runs, and what each tick does.
 */
package com.galvivo.adv.presenter;

import android.content.Context;
import android.os.Message;

import com.galvivo.adv.contract.IAdvBaseContract;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.adv.utils.AdvSchemaCenter;
import com.galvivo.global.GlobalConfig;
import com.galvivo.utils.WorkHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AdvBasePresenter implements WorkHandler.IWorkHandler {
    protected Context context;
    protected IAdvBaseContract.IView view;
    private Timer timer;
    /**
     * Receives the timer's messages and passes them to handleWork, so onTick is reached through
     * the handler and not called directly from the Timer thread.
     */
    WorkHandler handler;
    private AdvDataModel currentModel = null;
    /**
     * The last non-empty list that loadData used; filterModels changes the models inside it in
     * place.
     */
    private List<AdvDataModel> dataList;

    public void init(Context context, IAdvBaseContract.IView view) {
        this.context = context;
        this.view = view;
        handler = new WorkHandler(this);
    }

    protected int getItemCount() {
        return view.getItemCount();
    }

    /**
     * An empty list does not just clear the ads: loadData falls back to the global config list for
     * this presenter's key, and hides the ad only if that list is empty too.
     */
    public void clearData() {
        loadData(new ArrayList<>());
    }

    /**
     * A null or empty argument is replaced by the GlobalConfig list stored under getConfigKey; if
     * that is also empty, the ad is hidden and the method returns.
     */
    public void loadData(List<AdvDataModel> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            dataList = GlobalConfig.getInstance().getList(getConfigKey(), AdvDataModel.class, null);
        }
        if (dataList == null || dataList.isEmpty()) {
            hideAd();
            return;
        }
        this.dataList = dataList;
        // The view's item count is used as the position: with a count of 2, only enabled models
        // whose position is 2 and that keep at least one open item are returned.
        List<AdvDataModel> data = filterModels(this.dataList, getItemCount());
        currentModel = null;
        if (!data.isEmpty()) {
            // Only the first match becomes currentModel, although showList receives every match.
            currentModel = data.get(0);
            view.showList(data);
        }

        if (currentModel == null || currentModel.getItems() == null || currentModel.getItems().isEmpty()) {
            hideAd();
            return;
        }
        if (isAllClosed(currentModel)) {
            hideAd();
            return;
        }
        showAd(currentModel);
    }
    
    /**
     * 是否所有的广告都关闭了
     */
    private boolean isAllClosed(AdvDataModel model) {
        // A model with no items list counts as all closed; an empty list also returns true,
        // because no item is open.
        if (model == null || model.getItems() == null) {
            return true;
        }
        boolean result = true;
        for (int i = 0; i < model.getItems().size(); i++) {
            if (model.getItems().get(i).isAdOpen()) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Works in place: each enabled model at the position gets this presenter's config key and has
     * its items replaced by the open ones whose device value is not 2. The kept items are stamped
     * with the position and the model's adKey. Models left with no items are excluded from the
     * result.
     */
    private List<AdvDataModel> filterModels(List<AdvDataModel> list, int position) {
        List<AdvDataModel> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPosition() == position && list.get(i).isEnabled()) {
                AdvDataModel model = list.get(i);
                model.setConfigKey(getConfigKey());
                if (model.getItems() == null || model.getItems().isEmpty()) {
                    continue;
                }
                List<AdvItemModel> items = new ArrayList<>();
                for (int j = 0; j < model.getItems().size(); j++) {
                    if (model.getItems().get(j).isAdOpen() && model.getItems().get(j).getAdDevice() != 2) {
                        model.getItems().get(j).setAdPosition(position);
                        model.getItems().get(j).setAdKey(model.getAdKey());
                        items.add(model.getItems().get(j));
                    }
                }
                model.setItems(items);
                if (!items.isEmpty()) {
                    result.add(model);
                }
            }
        }

        return result;
    }
    
    public void openSchema(AdvItemModel item) {
        AdvSchemaCenter.jump(context, item);
    }

    /**
     * 显示广告，子类可重写
     */
    protected void showAd(AdvDataModel model) {
        // startTimer stops any running timer first, so showing a new model restarts the rotation
        // at that model's interval.
        startTimer();
        if (view == null) {
            return;
        }
        view.setAdVisible(true);
        // loadData has already checked that items is non-empty, so index 0 exists; the rotating
        // subclasses count their later ticks on from this item.
        view.showItem(0, model.getItems().get(0));
        AdStatisticHelper.getStatistic().reportData(model);
    }

    protected void hideAd() {
        // For untimed presenters stopTimer returns at once.
        stopTimer();
        if (view == null) {
            return;
        }
        view.setAdVisible(false);
    }

    /**
     * 定时器每次触发时调用
     */
    protected abstract void onTick();

    protected abstract String getConfigKey();
    
    protected abstract boolean isTimed();

    /**
     * Runs only when the presenter is timed and currentModel has items and a positive interval.
     * With an interval of 5, the first tick comes after 5000 ms and then every 5000 ms.
     */
    public void startTimer() {
        if (!isTimed()) {
            return;
        }
        if (currentModel == null
                || currentModel.getItems() == null
                || currentModel.getItems().isEmpty()
                || currentModel.getInterval() <= 0) {
            return;
        }

        stopTimer();
        timer = new Timer();

        timer.schedule(new TimerTask() {
            public void run() {
                if (handler != null) {
                    // The message content is not read; every message leads to one onTick.
                    handler.sendEmptyMessage(-1);
                }
            }
        }, currentModel.getInterval() * 1000, currentModel.getInterval() * 1000);
    }

    /**
     * Untimed presenters return before touching the timer; cancel stops all further runs of the
     * scheduled task.
     */
    public void stopTimer() {
        if (!isTimed()) {
            return;
        }
        if (timer != null) timer.cancel();
        timer = null;
    }

    @Override
    public void handleWork(Message msg) {
        onTick();
    }

    public AdvDataModel getCurrentModel() {
        return currentModel;
    }
}
