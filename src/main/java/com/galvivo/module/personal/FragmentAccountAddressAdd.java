/*
 * Collects a new payout account from the form and posts it. submit reads the radio group and three
 * trimmed text fields into a RequestAddress. It sends them without checking the fields locally,
 * and the server's result code decides whether the form closes.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RequestAddress;
import com.galvivo.views.widgets.CommonToast;

/**
 * Form for a new payout account (type, name, number, note); a saved account closes the form with
 * RESULT_OK.
 */
public class FragmentAccountAddressAdd extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_address_add;
    }

    @Override
    protected void initView() {
        getContentView().findViewById(R.id.iv_back).setOnClickListener(v -> getActivity().finish());
        getContentView().findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private String text(int id) {
        return ((EditText) getContentView().findViewById(id)).getText().toString().trim();
    }

    private void submit() {
        RequestAddress address = new RequestAddress();
        // Only the bank button gives the bank label. Every other state gives the other label,
        // including no button checked (id -1).
        address.type = ((RadioGroup) getContentView().findViewById(R.id.rg_type)).getCheckedRadioButtonId() == R.id.rb_bank ? "银行卡" : "支付宝";
        address.name = text(R.id.et_name);
        address.number = text(R.id.et_number);
        address.mark = text(R.id.et_mark);
        // ioMainFlowable passes the whole BaseResult through, so the code is checked here instead
        // of being unwrapped.
        BirdApiService.getDataApi().addWithdrawAddress(address)
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new OnHttpListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        // On a non-200 code the server's message is shown, and the form stays open
                        // for another try.
                        if (result.getCode() != 200) {
                            CommonToast.showToast(result.getMsg());
                            return;
                        }
                        CommonToast.showToast("添加成功");
                        Activity activity = getActivity();
                        // The fragment may already be detached when the reply comes back; the
                        // toast still shows, but no result is set.
                        if (activity == null) {
                            return;
                        }
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        CommonToast.showToast(e.getMessage());
                        return true;
                    }
                });
    }
}
