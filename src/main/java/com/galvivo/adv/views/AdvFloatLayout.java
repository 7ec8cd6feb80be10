/*
 * Container for floating ads. For each data group it creates a child AdvFloatView, shares its own
 * attribute helper with it, tags the group with the float config key and passes it on as a
 * one-element list. The children do their own loading and positioning, so showItem here does
 * nothing.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.adv.R;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.presenter.AdvBasePresenter;
import com.galvivo.adv.presenter.AdvFloatLayoutPresenter;

import java.util.ArrayList;
import java.util.List;

public class AdvFloatLayout extends AbsAdvBaseView {

    public AdvFloatLayout(Context context) {
        super(context);
    }

    public AdvFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvFloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindViews() {
        presenter.clearData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_float_layout;
    }

    @Override
    protected AdvBasePresenter createPresenter() {
        return new AdvFloatLayoutPresenter();
    }

    @Override
    public void showList(List<AdvDataModel> dataList) {
        // An empty list adds no children. A non-empty one adds them without removing earlier ones,
        // so a second call stacks more views.
        if (dataList.isEmpty()) return;
        for (int i = 0; i < dataList.size(); i++) {
            AdvFloatView view = new AdvFloatView(getContext());
            addView(view);
            view.attrsHelper = this.attrsHelper;
            AdvDataModel dataModel = dataList.get(i);
            // The model is changed in place, so the caller's list sees the new config key too.
            dataModel.setConfigKey("config.ad.float");
            List<AdvDataModel> models = new ArrayList<>();
            models.add(dataModel);
            view.loadData(models);
        }
    }

    @Override
    public void setAdVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void showItem(int itemIndex, AdvItemModel item) {

    }
}
