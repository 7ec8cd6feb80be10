/*
 * Shows the purchasable VIP products as selectable cards and creates an order for whichever card
 * is selected. setupViews builds the ViewHolder, wires the back and pay buttons, starts
 * loadProducts and registers with EventBus. Each loaded product becomes a VipsItemCardImpl in the
 * card container, and clicking a card clears every card before selecting itself. The pay button
 * asks for confirmation, then createOrder reads the selected product id back from the cards, posts
 * it, and on success opens ActivitySuccess. A SuccessCloseEvent closes this screen; the EventBus
 * registration is undone in onDestroy.
 */
package com.galvivo.module.vips;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.card.VipsItemCardImpl;
import com.galvivo.event.SuccessCloseEvent;
import com.galvivo.exception.BaseException;
import com.galvivo.module.personal.ActivitySuccess;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespCreateOrder;
import com.galvivo.net.data.RespProduct;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityJoinVip extends SwipeActivity implements View.OnClickListener {

    /**
     * Every method reads views through this holder, so none of them may run before setupViews has
     * created it.
     */
    ViewHolder holder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_vip;
    }

    @Override
    protected void setupViews() {
        holder = new ViewHolder(this);
        holder.backView.setOnClickListener(this);
        holder.payButton.setOnClickListener(this);
        loadProducts();
        // The registration is what lets onSuccessCloseEvent receive events, and it is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Shows progress, fetches the product list and unwraps it with RxTransformer.unwrapBaseResult
     * before it reaches onSuccess.
     */
    final void loadProducts() {
        holder.stateLayout.showProgress();
        BirdApiService
                .getDataApi()
                .getProducts()
                .compose(RxTransformer.unwrapBaseResult())
                .subscribe(new OnHttpStateListener<List<RespProduct>>() {
                    @Override
                    public void onSuccess(List<RespProduct> list) throws Throwable {
                        holder.stateLayout.showContent();
                        // A null list is turned into an error by throwing, after the content view
                        // has already been shown again.
                        if (list == null) {
                            throw new BaseException("加载失败！");
                        }
                        addProductCards(list);
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        CommonToast.showToast(e.getMessage());
                        // The retry listener calls loadProducts again, so each retry repeats the
                        // whole fetch and adds cards for the new result.
                        holder.stateLayout.setLoadingListener(new StatefulLayout.OnLoadingListener() {
                            @Override
                            public void onRetry(View view) {
                                loadProducts();
                            }
                        });
                        return true;
                    }
                });
    }

    /**
     * Appends one card per product to the container, selecting only the card at index 0 so that
     * pay has a default; an empty list adds no cards, and getSelectedProductId then returns -1.
     */
    private void addProductCards(List<RespProduct> list) {
        for (int i = 0; i < list.size(); i++) {
            VipsItemCardImpl impl = createProductCard(list.get(i));
            impl.setSelected(i == 0);
            holder.cardContainer.addView(impl);
        }
    }

    private VipsItemCardImpl createProductCard(RespProduct product) {
        VipsItemCardImpl impl = new VipsItemCardImpl(this);
        impl.bindData(new CardItemData(product));

        // Clearing all cards before selecting this one keeps at most one card selected, which
        // getSelectedProductId relies on when it returns the first selected card.
        impl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();

                impl.setSelected(true);
            }
        });
        return impl;
    }

    @Override
    public void onClick(View v) {
        // The two id checks are independent if statements, and a view can match only one of them.
        if (v.getId() == R.id.layout_back) {
            finish();
        }

        // Ordering only starts when the dialog is confirmed; both answers dismiss the dialog.
        if (v.getId() == R.id.btn_pay) {
            SampleDialog dialog = new SampleDialog(this);
            dialog.setTitleText("支付中");
            dialog.setContent("若无法完成，请手动重启助手后提交");
            dialog.show();
            dialog.setListener(new SampleDialog.OnDialogListener() {
                @Override
                public void onItemClick(boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                        createOrder();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Progress is shown first, so the early return for a missing selection must call showContent
     * to restore the screen.
     */
    final void createOrder() {
        holder.stateLayout.showProgress();
        long pid = getSelectedProductId();
        // For example, with no cards loaded getSelectedProductId returns -1, so a toast is shown
        // and no request is sent.
        if (pid < 0) {
            CommonToast.showToast("请选择后再试！");
            holder.stateLayout.showContent();
            return;
        }

        // This uses RxTransformer.schedulers rather than unwrapBaseResult, so onSuccess receives
        // the raw BaseResult and checks it by hand.
        BirdApiService
                .getDataApi()
                .createOrder(NetHelper.createParams("productId", String.valueOf(pid)))
                .compose(RxTransformer.schedulers)
                .subscribe(new OnHttpStateListener<BaseResult<RespCreateOrder>>() {
                    @Override
                    public void onSuccess(BaseResult<RespCreateOrder> resp) throws Throwable {
                        // A response counts as successful only if it is non-null, has code 200 and
                        // carries non-null data; anything else throws.
                        if (resp == null || resp.getCode() != 200 || resp.getData() == null) {
                            throw new BaseException("充值出错，请重试");
                        } else {
                            CommonToast.showToast("创建订单成功,正在跳转支付页面…");
                            openPayment(resp.getData());
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        // Returning false here, unlike the true returned in loadProducts, is the
                        // only difference between the two failure handlers apart from the toast
                        // and retry listener.
                        holder.stateLayout.showContent();
                        return false;
                    }
                });
    }

    private void openPayment(RespCreateOrder resp) {
        // The order data passed in is not read; the success screen is opened with 2.
        ActivitySuccess.startSuccess(this, 2);
    }


    /**
     * Only VipsItemCardImpl children are touched, so any other views in the container keep their
     * selection state.
     */
    final void clearSelection() {
        for (int i = 0; i < holder.cardContainer.getChildCount(); i++) {
            if (holder.cardContainer.getChildAt(i) instanceof VipsItemCardImpl) {
                holder.cardContainer.getChildAt(i).setSelected(false);
            }
        }
    }

    // Returns -1 when no card is selected or the selected card has no product
    private long getSelectedProductId() {
        // Negative product ids are indistinguishable from no selection, because createOrder treats
        // any value below zero as missing.
        for (int i = 0; i < holder.cardContainer.getChildCount(); i++) {
            if (holder.cardContainer.getChildAt(i) instanceof VipsItemCardImpl) {
                VipsItemCardImpl card = (VipsItemCardImpl) holder.cardContainer.getChildAt(i);
                if (card.isSelected()) {
                    return card.getProduct() != null ? card.getProduct().getId() : -1;
                }
            }
        }
        return -1;
    }

    /**
     * Delivered on the main thread, so finish runs on the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessCloseEvent(SuccessCloseEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * findViewById only works once the layout is set, which is why the holder is built in
     * setupViews and not as a field initializer.
     */
    static class ViewHolder {
        LinearLayout backView, cardContainer;
        Button payButton;
        StatefulLayout stateLayout;

        ViewHolder(Activity activity) {
            backView = activity.findViewById(R.id.layout_back);
            cardContainer = activity.findViewById(R.id.layout_products);
            payButton = activity.findViewById(R.id.btn_pay);
            stateLayout = activity.findViewById(R.id.stateful_layout);
        }
    }


}
