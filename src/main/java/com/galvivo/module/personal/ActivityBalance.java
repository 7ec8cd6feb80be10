/*
 * Runs a withdrawal screen that shows the user's balance, a grid of fixed amounts (10, 30, 50, 100
 * and 200), and the chosen payout account, and then submits a withdrawal. Each onResume reloads
 * the account, the amount states and the address list. The balance from loadAccount decides which
 * grid cells can be picked, and selectedAccount comes from the address picker's result and is
 * shown only if its id is in the fetched address list. submitWithdraw reads the selected cell from
 * the grid, converts it with multiplyByAccountRatio and sends it with the account id. From
 * setupViews until onDestroy the screen listens for SuccessCloseEvent and closes when one arrives.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.event.SuccessCloseEvent;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigAccountSetting;
import com.galvivo.net.data.RespAccountAddress;
import com.galvivo.net.data.RespUserAccount;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.JumpCenter;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.CustomGridView;
import com.galvivo.views.widgets.RollingNumberTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class ActivityBalance extends SwipeActivity implements View.OnClickListener {

    ViewHolder viewHolder;
    /**
     * setAmountSelected writes this field for every cell it touches, selected or not.
     * submitWithdraw therefore rereads the grid through getSelectedAmount.
     */
    private int selectedAmount = AMOUNT_UNSELECTED;
    private static final int AMOUNT_UNSELECTED = -1;
    private static final int REQUEST_ADDRESS = 1000;
    /**
     * The payout account picked in the address screen. loadAddresses sets it to null when the list
     * is empty or has no match to show.
     */
    RespAccountAddress selectedAccount;
    View emptyView;
    /**
     * The withdrawable amount after divideByAccountRatio. Amount tags are compared against this
     * value, so it stays 0 until the account loads.
     */
    float balance = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance;
    }

    @Override
    protected void setupViews() {
        viewHolder = new ViewHolder(this);
        viewHolder.backLayout.setOnClickListener(this);
        viewHolder.withdrawButton.setOnClickListener(this);
        viewHolder.recordButton.setOnClickListener(this);
        // Each cell keeps its amount as an Integer tag, and the grid lookups read that tag back.
        viewHolder.amountGrid.addView(createAmountView(10));
        viewHolder.amountGrid.addView(createAmountView(30));
        viewHolder.amountGrid.addView(createAmountView(50));
        viewHolder.amountGrid.addView(createAmountView(100));
        viewHolder.amountGrid.addView(createAmountView(200));
        // The placeholder is inflated once and reused whenever there is no account to show.
        // Tapping it opens the address picker.
        emptyView = LayoutInflater.from(this).inflate(R.layout.account_address_empty, null);
        emptyView.setOnClickListener(this::openAddressPicker);
        EventBus.getDefault().register(this);
    }

    private void openAddressPicker(View view) {
        // The picker's result comes back to onActivityResult under REQUEST_ADDRESS.
        CommonFragmentActivity.startFragmentForResult(this, FragmentAccountAddress.class, null, REQUEST_ADDRESS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshAmountOptions runs here on the old balance. On first entry the balance is 0, so
        // all five cells are dimmed until loadAccount's reply calls refreshAmountOptions again.
        loadAccount();
        refreshAmountOptions();
        loadAddresses();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_back) {
            finish();
        }

        if (view.getId() == R.id.btn_withdraw) {
            // Withdrawal is submitted only if the user confirms, and the dialog is dismissed
            // either way.
            SampleDialog sampleDialog = new SampleDialog(this);
            sampleDialog.setTitleText("提现提示").setContent("确定提现到账户？")
                    .setListener(confirm -> confirmWithdraw(sampleDialog, confirm))
                    .show();
        }
        if (view.getId() == R.id.btn_record) {
            CommonFragmentActivity.startFragment(this, FragmentWithdrawRecord.class, null);
        }
    }

    private void confirmWithdraw(SampleDialog sampleDialog, boolean confirm) {
        if (confirm) {
            submitWithdraw();
        }
        sampleDialog.dismiss();
    }

    private void loadAccount() {
        viewHolder.statefulLayout.showProgress();
        // unwrapBaseResult passes the RespUserAccount payload straight to onSuccess.
        BirdApiService.getDataApi().getUserAccount()
                .compose(RxTransformer.unwrapBaseResult())
                .subscribe(new OnHttpStateListener<RespUserAccount>() {
                    @Override
                    public void onSuccess(RespUserAccount respUserAccount) throws Throwable {
                        viewHolder.statefulLayout.showContent();
                        if (respUserAccount == null) {
                            throw new BaseException("获取账号信息出错！");
                        } else {
                            // The large figure shows the raw account value. The withdrawable
                            // figure and the balance field use the value after dividing by the
                            // account ratio.
                            viewHolder.accountBalanceText.setNumber((float) respUserAccount.getBalance(), true);
                            balance = BirdFormatUtils.divideByAccountRatio((float) respUserAccount.getBalance());
                            viewHolder.withdrawableText.setNumber(balance, true);
                            // Preselects the first cell (10) and then refreshes. For example, with
                            // a balance of 5 the refresh deselects and dims that cell again, so
                            // nothing is selected and a withdrawal attempt shows the "no amount
                            // chosen" toast.
                            clearAmountSelection();
                            setAmountSelected((TextView) viewHolder.amountGrid.getChildAt(0), true);
                            refreshAmountOptions();
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        viewHolder.statefulLayout.showContent();
                        return true;
                    }
                });
    }


    /**
     * Invalid input is reported by throwing a plain Exception, which the catch at the end turns
     * into a toast. Only errors thrown before the request starts reach that catch.
     */
    private void submitWithdraw() {
        try {
            selectedAmount = getSelectedAmount();
            // Also catches AMOUNT_UNSELECTED, which is -1.
            if (selectedAmount <= 0) {
                throw new Exception("您还没选提现金额");
            }
            if (selectedAccount == null) {
                throw new Exception("您还没选提现账户");
            }
            viewHolder.statefulLayout.showProgress();
            // Converts the display amount back into account units before sending.
            BirdApiService.getDataApi().applyWithdraw(selectedAccount.getId(), BirdFormatUtils.multiplyByAccountRatio(selectedAmount))
                    .compose(RxTransformer.ioMainFlowable)
                    .subscribe(new OnHttpStateListener<BaseResult<String>>() {
                        @Override
                        public void onSuccess(BaseResult<String> baseResult) throws Throwable {
                            viewHolder.statefulLayout.showContent();
                            // The transformer here does not unwrap BaseResult, so any code other
                            // than 200 is turned into a BaseException carrying the server's
                            // message.
                            if (baseResult.getCode() != 200) {
                                throw new BaseException(baseResult.getMessage());
                            } else {
                                CommonToast.showToast("申请提现成功！");
                                ActivitySuccess.startSuccess(ActivityBalance.this, 1);
                            }
                        }

                        @Override
                        public boolean onFailure(Throwable e) {
                            viewHolder.statefulLayout.showContent();
                            CommonToast.showToast(e.getMessage());
                            return super.onFailure(e);
                        }
                    });
        } catch (Exception e) {
            CommonToast.showToast(e.getMessage());
        }
    }

    /**
     * Returns the tag of the first selected cell, or -1 when no cell is selected.
     */
    private int getSelectedAmount() {
        int amount = AMOUNT_UNSELECTED;
        for (int i = 0; i < viewHolder.amountGrid.getChildCount(); i++) {
            if (viewHolder.amountGrid.getChildAt(i).isSelected()) {
                amount = (int) viewHolder.amountGrid.getChildAt(i).getTag();
                break;
            }
        }
        return amount;
    }

    /**
     * Dims and deselects every amount above the balance, and restores full opacity for the rest.
     * For example, with a balance of 45, the 10 and 30 cells stay active and 50, 100 and 200 are
     * dimmed.
     */
    final void refreshAmountOptions() {
        for (int i = 0; i < viewHolder.amountGrid.getChildCount(); i++) {
            if ((int) viewHolder.amountGrid.getChildAt(i).getTag() > balance) {
                setAmountSelected((TextView) viewHolder.amountGrid.getChildAt(i), false);
                viewHolder.amountGrid.getChildAt(i).setAlpha(0.5f);
            } else {
                viewHolder.amountGrid.getChildAt(i).setAlpha(1.0f);
            }
        }
    }

    final void clearAmountSelection() {
        for (int i = 0; i < viewHolder.amountGrid.getChildCount(); i++) {
            setAmountSelected((TextView) viewHolder.amountGrid.getChildAt(i), false);
        }
    }

    /**
     * The cell's text color follows its selected state.
     */
    private void setAmountSelected(TextView textView, boolean selected) {
        selectedAmount = (int) textView.getTag();
        textView.setSelected(selected);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(
                selected ? R.color.amount_text_selected : R.color.amount_text_normal
        ));
    }

    /**
     * The label adds the currency suffix to the number. The tag holds the bare int that the casts
     * elsewhere expect.
     */
    private TextView createAmountView(final int amount) {
        TextView textView = (TextView) LayoutInflater.from(ActivityBalance.this).inflate(
                R.layout.balance_amount_item, null);
        textView.setText(amount + "元");
        textView.setTag(amount);
        textView.setOnClickListener(v -> onAmountClicked(amount, textView, v));
        return textView;
    }

    private void onAmountClicked(int amount, TextView textView, View v) {
        // Only amounts up to the balance can be picked, so an amount equal to the balance is
        // accepted.
        if (amount <= balance) {
            clearAmountSelection();
            setAmountSelected(textView, true);
        } else {
            CommonToast.showToast("金币不足");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessCloseEvent(SuccessCloseEvent event) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a REQUEST_ADDRESS result that carries data replaces the selected account. The list
        // is reloaded after any result, including a cancel.
        if (requestCode == REQUEST_ADDRESS && data != null) {
            selectedAccount = (RespAccountAddress) data.getSerializableExtra("data");
        }
        loadAddresses();
    }

    private void loadAddresses() {
        viewHolder.statefulLayout.showProgress();
        BirdApiService.getDataApi().getAddressList().compose(RxTransformer.ioMainFlowable)
                .subscribe(new OnHttpListener<BaseResult<List<RespAccountAddress>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<RespAccountAddress>> listBaseResult) throws Throwable {
                        viewHolder.statefulLayout.showContent();
                        // With no addresses, or no account chosen yet, the placeholder is shown
                        // and the selection is cleared, so a withdrawal cannot go ahead.
                        if (CollectionUtil.isEmpty(listBaseResult.getData()) || selectedAccount == null) {
                            viewHolder.addressContainer.removeAllViews();
                            viewHolder.addressContainer.addView(emptyView);
                            selectedAccount = null;
                        } else {
                            // Only the chosen account is drawn, as a single card built from
                            // selectedAccount itself rather than from the list entry. If its id is
                            // not in the list, the container stays empty.
                            viewHolder.addressContainer.removeAllViews();
                            for (RespAccountAddress account : listBaseResult.getData()) {
                                if (account.getId() == selectedAccount.getId()) {
                                    // card type of an account address
                                    AbsCardItemView view = CardFactoryImpl.getInstance().createCard(ActivityBalance.this, 51);
                                    view.bindData(new CardItemData(selectedAccount));
                                    viewHolder.addressContainer.addView(view);
                                    // Tapping the card reopens the picker so the user can change
                                    // the account.
                                    view.setOnClickListener(ActivityBalance.this::openAddressPicker);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        viewHolder.statefulLayout.showContent();
                        return super.onFailure(e);
                    }
                });
    }

    /**
     * Non-logged-in users are sent to login instead. The screen also stays closed, with no
     * message, when the account configuration is missing or its ratio is not positive, because the
     * amount conversions depend on that ratio.
     */
    public static void start(Context context) {
        if (!UserProvider.getInstance().isLogin()) {
            JumpCenter.toLogin(context);
            return;
        }
        ConfigAccountSetting configAccountSetting = ConfigAccountSetting.getConfig();
        if (configAccountSetting == null || configAccountSetting.getRatio() <= 0) {
            return;
        }
        context.startActivity(new Intent(context, ActivityBalance.class));
    }

    /**
     * Looks up the views used by the handlers once by id.
     */
    static class ViewHolder {
        LinearLayout backLayout;
        RelativeLayout cardLayout;
        TextView titleText;
        RollingNumberTextView accountBalanceText;
        RollingNumberTextView withdrawableText;
        Button recordButton;
        CustomGridView amountGrid;
        LinearLayout addressContainer;
        Button withdrawButton;
        StatefulLayout statefulLayout;

        ViewHolder(SwipeActivity activity) {
            backLayout = activity.findViewById(R.id.layout_back);
            cardLayout = activity.findViewById(R.id.layout_card);
            titleText = activity.findViewById(R.id.tv_title);
            accountBalanceText = activity.findViewById(R.id.tv_balance);
            withdrawableText = activity.findViewById(R.id.tv_withdrawable);
            recordButton = activity.findViewById(R.id.btn_record);
            amountGrid = activity.findViewById(R.id.grid_amount);
            addressContainer = activity.findViewById(R.id.layout_address);
            withdrawButton = activity.findViewById(R.id.btn_withdraw);
            statefulLayout = activity.findViewById(R.id.stateful_layout);
        }
    }
}
