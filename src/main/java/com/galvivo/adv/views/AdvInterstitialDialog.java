/*
 * Dialog that shows one interstitial image ad. showDialog builds a dialog and starts its
 * presenter. The presenter reports visibility through setAdVisible, and the callback turns that
 * into showing or dismissing, tracking the shown dialog in the static current field. showItem
 * loads the image, sizes it to the model's aspect ratio and reports the show. Tapping the image
 * reports the click and opens the ad.
 */
package com.galvivo.adv.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galvivo.adv.R;
import com.galvivo.adv.contract.IAdvBaseContract;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.presenter.AdvInterstitialPresenter;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.adv.utils.AdvImageLoader;
import com.galvivo.utils.CommomListener;
import com.galvivo.utils.system.CommonUtils;

import java.util.List;

public class AdvInterstitialDialog extends Dialog implements View.OnClickListener, IAdvBaseContract.IView {

    /**
     * The dialog last made visible by showDialog. It is dismissed when another one is shown and
     * cleared when its own ad turns out hidden.
     */
    static AdvInterstitialDialog current;
    AdvInterstitialPresenter presenter;
    DialogViewHolder holder;
    private int type = 0;
    private int radius = 1;
    private View contentView;
    private AdvItemModel item;
    private CommomListener.Callback listener;

    /**
     * type is returned by getItemCount; the whole view and presenter are set up before the
     * constructor returns.
     */
    public AdvInterstitialDialog(@NonNull Context context, int type, int themeResId) {
        super(context, themeResId);
        this.type = type;
        this.initView();
    }

    protected void initView() {
        radius = CommonUtils.dp2px(getContext(), 1);
        contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.adv_interstitial_dialog, null);
        this.setContentView(this.contentView);
        holder = new DialogViewHolder(this.contentView);
        holder.closeButton.setOnClickListener(this);
        holder.image.setOnClickListener(this);
        presenter = new AdvInterstitialPresenter();
        presenter.init(getContext(), this);
    }

    public void requestAd(CommomListener.Callback l) {
        listener = l;
        // The listener is stored before the presenter call, so it is in place when the presenter
        // responds through setAdVisible.
        this.presenter.clearData();
    }

    @Override
    public void showList(List<AdvDataModel> dataList) {
        // A non-empty list does nothing here; a null or empty list dismisses the dialog.
        if (dataList != null && !dataList.isEmpty()) return;
        this.dismiss();
    }

    @Override
    public void setAdVisible(boolean visible) {
        // The visible flag goes out as the event data with type -1; showDialog's callback casts it
        // back to boolean.
        if (listener != null) listener.onEvent(-1, visible);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.adv_content) {
            AdStatisticHelper.getStatistic().reportClick(this.item);
            this.presenter.openSchema(this.item);
        }
        if (v.getId() == R.id.adv_close) this.dismiss();
    }

    @Override
    public void showItem(int itemIndex, AdvItemModel item) {
        this.item = item;
        AdvImageLoader.load(holder.image, this.item.getAdPic());
        // Posting waits for layout so that the image's measured width is known. A width of 900 and
        // a 600x800 model give a height of 900 * 800 / 600 = 1200.
        holder.image.post(new Runnable() {
            @Override
            public void run() {
                // A model without a size keeps the image's own height.
                if (presenter.getCurrentModel() == null || presenter.getCurrentModel().getHeight() <= 0
                        || presenter.getCurrentModel().getWidth() <= 0) return;
                int width = holder.image.getMeasuredWidth();
                int height = (int) (width * ((float) presenter.getCurrentModel().getHeight() / presenter.getCurrentModel().getWidth()));
                ViewGroup.LayoutParams params = holder.image.getLayoutParams();
                params.width = width;
                params.height = height;
                holder.image.setLayoutParams(params);
            }
        });
        AdStatisticHelper.getStatistic().reportShow(this.item);
    }

    @Override
    public int getItemCount() {
        return type;
    }

    @Override
    public void show() {
        super.show();
    }

    public static void showDialog(Activity activity, int type) {
        final AdvInterstitialDialog dialog = new AdvInterstitialDialog(activity, type, com.galvivo.base.R.style.AdvDialog);
        //加载
        dialog.requestAd(new CommomListener.Callback() {
            @Override
            public void onEvent(int type, Object data) {
                // A true value dismisses any earlier current dialog before this one is shown and
                // recorded. False dismisses this dialog and clears current.
                if ((boolean) data) {
                    if (current != null) current.dismiss();
                    dialog.show();
                    current = dialog;
                } else {
                    dialog.dismiss();
                    current = null;
                }
            }
        });
    }
}
