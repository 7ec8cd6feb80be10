/*
 * Hosts the login fragment in its container and closes on the back button. Results from activities
 * it starts are passed on to that fragment, which is how a finished registration reaches the login
 * form.
 */
package com.galvivo.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.FragmentActivity;

import com.galvivo.base.BaseActivity;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
    private ViewHolder holder;

    @Override
    protected void initViews() {
        // Adds the fragment only when the container is empty, so a recreated activity keeps its
        // restored fragment instead of stacking a second one. commitNow makes it findable by the
        // ViewHolder just below.
        if (getSupportFragmentManager().findFragmentById(R.id.d) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.d, new UserLoginFragment()).commitNow();
        }
        holder = new ViewHolder(this);
        holder.backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.f) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        holder.loginFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a;
    }

    static class ViewHolder {
        ImageView backButton;
        UserLoginFragment loginFragment;

        ViewHolder(FragmentActivity activity) {
            backButton = activity.findViewById(R.id.f);
            loginFragment = (UserLoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.d);
        }

    }
}
