/*
 * Hosts the registration fragment and closes on the back button. start opens it for a result with
 * request code 1001, and the fragment sets result 1000 with the new name and password for the
 * login screen.
 */
package com.galvivo.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.FragmentActivity;

import com.galvivo.base.BaseFragmentActivity;

public class UserRegisterActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ViewHolder viewHolder;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Uses the same guarded add as the login screen: the fragment is added only when the
        // container is empty and committed at once so the ViewHolder can find it.
        if (getSupportFragmentManager().findFragmentById(R.id.e) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.e, new UserRegisterFragment()).commitNow();
        }
        viewHolder = new ViewHolder(this);
        viewHolder.backButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.c;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.f) {
            finish();
        }
    }

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, UserRegisterActivity.class), 1001);
    }

    static class ViewHolder {
        ImageView backButton;
        UserRegisterFragment registerFragment;

        ViewHolder(FragmentActivity activity) {
            backButton = activity.findViewById(R.id.f);
            registerFragment = (UserRegisterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.e);
        }
    }
}
