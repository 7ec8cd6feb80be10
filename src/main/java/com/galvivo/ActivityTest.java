/*
 * Test screen with two buttons. One opens the download-add dialog with its extra section hidden.
 * The other shows the info of the registered p2p provider, or a toast when none is registered.
 */
package com.galvivo;

import android.view.View;
import android.widget.Button;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IP2pProvider;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.views.DialogDownloadAdd;
import com.galvivo.views.widgets.CommonToast;

public class ActivityTest extends BaseActivity {

    static class ViewHolder {
        Button hideButton;
        Button p2pButton;

        ViewHolder(BaseActivity target) {
            hideButton = (Button) target.findViewById(R.id.h);
            p2pButton = (Button) target.findViewById(R.id.i);
        }
    }

    private ViewHolder viewHolder;

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(this);
        viewHolder.hideButton.setOnClickListener(view -> onHideClick(view));
        viewHolder.p2pButton.setOnClickListener(view -> onP2pClick(view));
    }

    private void onHideClick(View v) {
        DialogDownloadAdd dialogDownloadAdd = DialogDownloadAdd.showNew(this);
        // Hides extraLayout on the dialog instance that showNew returns.
        dialogDownloadAdd.holder.extraLayout.setVisibility(View.GONE);
    }

    private void onP2pClick(View v) {
        IP2pProvider iP2pProvider = (IP2pProvider) ComponentManager.getInstance().getProvider(IP2pProvider.class);
        // getProvider gives null when no IP2pProvider is registered, so the screen toasts and
        // stops before calling getInfo.
        if (iP2pProvider == null) {
            CommonToast.showToast("p2p组件未注册");
            return;
        }
        CommonUtils.showInfo(this, iP2pProvider.getInfo());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.A;
    }
}
