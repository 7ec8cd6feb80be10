/*
 * Validates a new name and a password typed twice, then asks UserProvider to register by name
 * while progress is shown. On success it hands the name and password back through the activity
 * result with code 1000 and finishes, which lets the login screen log in with them. The close
 * button finishes with no result.
 */
package com.galvivo.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.base.BaseFragment;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

public class UserRegisterFragment extends BaseFragment implements View.OnClickListener {
    ViewHolder viewHolder;
    /**
     * Package-private and filled by validateInput; RegisterListener reads them to build the result
     * intent.
     */
    String userName;
    String password;
    private String confirmPassword;

    @Override
    public int getLayoutId() {
        return R.layout.d;
    }

    @Override
    public void initView() {
        viewHolder = new ViewHolder(getRootView());
        viewHolder.registerButton.setOnClickListener(this);
        viewHolder.closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.l) {
            register();
        }
        if (v.getId() == R.id.j) {
            // Finishing without setResult leaves the login screen's code check unmet, so no
            // auto-login follows.
            getActivity().finish();
        }
    }

    /**
     * Applies the same rules as the login form plus a match check: the name must be 1 to 16
     * characters, the password 6 to 12, and the confirmation must equal it exactly, so "abc123"
     * against "abc124" fails at the last step.
     */
    private void validateInput() throws BaseException {
        userName = viewHolder.userNameEdit.getText().toString();
        password = viewHolder.passwordEdit.getText().toString();
        confirmPassword = viewHolder.confirmPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            throw new BaseException("注册名不能为空");
        }
        if (userName.length() > 16) {
            throw new BaseException("注册名不能超过16位");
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
        if (!password.equals(confirmPassword)) {
            throw new BaseException("两次密码输入不一样");
        }
    }

    private void register() {
        try {
            validateInput();
            viewHolder.statefulLayout.showProgress();
            // The verifycode is null, so the request carries only username and password.
            UserProvider.getInstance().requestRegisterByName(userName, password, null, new RegisterListener(this));
        } catch (BaseException e) {
            CommonToast.showToast(e.getMessage());
        }
    }

    static class RegisterListener extends OnHttpListener<BaseResult<UserModel>> {
        final UserRegisterFragment fragment;

        RegisterListener(UserRegisterFragment registerFragment) {
            super();
            fragment = registerFragment;
        }

        @Override
        public void onSuccess(BaseResult<UserModel> result)
                throws Throwable {
            // A non-200 result throws with the server message before any result is set, so this
            // method leaves the activity open.
            if (result.getCode() != 200)
                throw new BaseException(result.getMsg());
            fragment.viewHolder.statefulLayout.showContent();
            CommonToast.showToast("注册成功！");
            Intent intent = new Intent();
            // These keys and the code 1000 below must match what the login fragment reads.
            intent.putExtra("name", fragment.userName);
            intent.putExtra("pass", fragment.password);
            fragment.getActivity().setResult(1000, intent);
            fragment.getActivity().finish();
        }

        @Override
        public boolean onError(Throwable throwable) {
            // Restores the form so the input can be corrected.
            fragment.viewHolder.statefulLayout.showContent();
            CommonToast.showToast(throwable.getMessage());
            return true;
        }
    }

    static class ViewHolder {
        EditText userNameEdit;
        EditText passwordEdit;
        EditText confirmPasswordEdit;
        TextView registerButton;
        TextView closeButton;
        StatefulLayout statefulLayout;

        ViewHolder(View view) {
            userNameEdit = view.findViewById(R.id.a);
            passwordEdit = view.findViewById(R.id.b);
            confirmPasswordEdit = view.findViewById(R.id.c);
            registerButton = view.findViewById(R.id.l);
            closeButton = view.findViewById(R.id.j);
            statefulLayout = view.findViewById(R.id.i);
        }
    }
}
