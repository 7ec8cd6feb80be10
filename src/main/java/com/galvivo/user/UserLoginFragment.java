/*
 * Collects a user name and password, checks them locally and asks UserProvider to log in, showing
 * progress until the reply. The form is prefilled from the cached user. The remember switch is
 * read at submit time and decides whether the provider stores the password. A registration result
 * with code 1000 refills the form and logs in at once, and a successful login finishes the hosting
 * activity.
 */
package com.galvivo.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.base.BaseFragment;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.SwitchImageView;

public class UserLoginFragment extends BaseFragment implements View.OnClickListener {
    ViewHolder viewHolder;
    private UserModel user;
    private String userName;

    private String password;

    private boolean rememberPassword = false;

    @Override
    public void initView() {
        viewHolder = new ViewHolder(getRootView());
        viewHolder.passwordSwitch.setSelected(true);
        user = UserProvider.getInstance().read();
        if (user != null && user.getUser() != null) {
            viewHolder.userNameEdit.setText(user.getUser().getUsername());
            // The cached model carries a password after a login with the switch on; the field is
            // left empty when it has none.
            if (!TextUtils.isEmpty(user.getPassword())) {
                viewHolder.passwordEdit.setText(user.getPassword());
            }
        }
        bindClickListeners();
    }

    private void bindClickListeners() {
        viewHolder.loginButton.setOnClickListener(this);
        viewHolder.registerButton.setOnClickListener(this);
        viewHolder.switchLayout.setOnClickListener(this);
    }

    private void login() {
        try {
            // validateInput also copies the field text into userName and password, which the
            // request below uses. A failure throws before the progress view appears, so the user
            // only sees a toast.
            validateInput();
            viewHolder.statefulLayout.showProgress();
            rememberPassword = viewHolder.passwordSwitch.isChecked();
            // The provider's listener saves the cache and token first, then calls this
            // LoginListener.
            UserProvider.getInstance().requestLoginByName(userName, password, rememberPassword, new LoginListener(this));

        } catch (BaseException e) {
            CommonToast.showToast(e.getMessage());
        }

    }

    /**
     * Rules are checked in order and the first failure wins: the name must be nonempty and at most
     * 16 characters, and the password nonempty and 6 to 12 characters inclusive. For example, a
     * 5-character password fails the minimum and a 13-character one fails the maximum.
     */
    private void validateInput() throws BaseException {
        userName = viewHolder.userNameEdit.getText().toString();
        password = viewHolder.passwordEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            throw new BaseException("登录名不能为空");
        }
        if (userName.length() > 16) {
            throw new BaseException("登录名不能超过16位");
        }
        if (TextUtils.isEmpty(password)) {
            throw new BaseException("密码不能为空");
        }
        if (password.length() < 6) {
            throw new BaseException("密码不能小于6位");
        }
        if (password.length() > 12) {
            throw new BaseException("密码不能大于12位");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.l) {
            UserRegisterActivity.start(getActivity());
        }
        if (v.getId() == R.id.k) {
            login();
        }
        // The whole switch row acts as a toggle, flipping the checked state that login() reads.
        if (v.getId() == R.id.h) {
            viewHolder.passwordSwitch.setChecked(!viewHolder.passwordSwitch.isChecked());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.b;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. The fields are set before login()
        // because it re-reads them from the edit texts.
        if (resultCode == 1000 && data != null) {
            userName = data.getStringExtra("name");
            password = data.getStringExtra("pass");
            viewHolder.userNameEdit.setText(userName);
            viewHolder.passwordEdit.setText(password);
            login();
        }
    }

    static class LoginListener extends OnHttpListener<BaseResult<UserModel>> {
        final UserLoginFragment fragment;

        LoginListener(UserLoginFragment loginFragment) {
            super();
            fragment = loginFragment;
        }

        @Override
        public void onSuccess(BaseResult<UserModel> result)
            throws Throwable
        {
            // A non-200 result stops here with the server message, so this method neither hides
            // progress nor finishes the activity.
            if (result.getCode() != 200)
                throw new BaseException(result.getMsg());
            fragment.viewHolder.statefulLayout.showContent();
            CommonToast.showToast("\u767B\u5F55\u6210\u529F\uFF01");
            fragment.getActivity().finish();
        }

        @Override
        public boolean onError(Throwable throwable)
        {
            CommonToast.showToast(throwable.getMessage());
            // Shows the form again so the user can retry after the message.
            fragment.viewHolder.statefulLayout.showContent();
            return true;
        }
    }

    static class ViewHolder {
        EditText userNameEdit;
        EditText passwordEdit;
        SwitchImageView passwordSwitch;
        LinearLayout switchLayout;
        TextView loginButton;
        TextView registerButton;
        StatefulLayout statefulLayout;

        ViewHolder(View view) {
            userNameEdit = view.findViewById(R.id.a);
            passwordEdit = view.findViewById(R.id.b);
            passwordSwitch = view.findViewById(R.id.g);
            switchLayout = view.findViewById(R.id.h);
            loginButton = view.findViewById(R.id.k);
            registerButton = view.findViewById(R.id.l);
            statefulLayout = view.findViewById(R.id.i);
        }

    }
}
