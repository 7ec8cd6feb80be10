/*
 * Hosts one fragment named in the launching intent. The static start methods copy the caller's
 * bundle into the intent and add the fragment class name, plus a plugin name for plugin fragments;
 * initFragment reads these back. Without a plugin name the class is created by reflection and put
 * in fragment_container. With one, the plugin provider from ComponentManager supplies either a
 * view, added straight to the container, or a fragment. The intent extras become the fragment's
 * arguments, and activity results reach only the reflectively created fragment.
 */
package com.galvivo.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IRepluginProvider;
import com.galvivo.utils.utils.IntentUtils;
import com.galvivo.views.widgets.CommonToast;

public class CommonFragmentActivity extends SwipeFragmentActivity {

    private String clazzName = null;
    private String pluginName;
    private Fragment currentFragment;

    private static class ViewHolder {
        RelativeLayout container;

        ViewHolder(CommonFragmentActivity activity) {
            container = (RelativeLayout) activity.findViewById(R.id.fragment_container);
        }
    }

    private ViewHolder viewHolder;

    @Override
    protected void initFragment(Bundle savedInstanceState) {
        viewHolder = new ViewHolder(CommonFragmentActivity.this);
        clazzName = getIntent().getStringExtra("fragment_clazz_name");
        pluginName = getIntent().getStringExtra("fragment_plugin_name");
        // With no class name the container is left empty and nothing is reported.
        if (TextUtils.isEmpty(clazzName))
            return;
        if (TextUtils.isEmpty(pluginName))
            loadFragment();
        else
            loadPluginFragment();
    }

    private IRepluginProvider pluginProvider;

    private void loadPluginFragment() {
        pluginProvider = (IRepluginProvider) ComponentManager.getInstance().getProvider(IRepluginProvider.class);
        // With no provider registered nothing is shown and nothing is reported.
        if (pluginProvider == null) return;
        View pluginView = pluginProvider.createPluginView(pluginName, clazzName);
        if (pluginView != null) {
            // A plugin view fills the container with no fragment transaction, and currentFragment
            // stays null, so no results are forwarded to it.
            viewHolder.container.addView(pluginView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            // The provider's fragment is only asked for when it returns no view; the toast is
            // shown only when both are null.
            Fragment fragment = pluginProvider.getPluginFragment(pluginName, clazzName);
            if (fragment == null) {
                CommonToast.showToast("加载插件Fragment失败");
                return;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The arguments are the full extras, including the class-name and plugin-name keys.
            fragment.setArguments(getIntent().getExtras());
            transaction.replace(R.id.fragment_container, fragment);
            // commitAllowingStateLoss lets the transaction run even after the activity's state was
            // saved.
            transaction.commitAllowingStateLoss();
        }
    }

    private void loadFragment() {
        try {
            // The class must have an accessible no-argument constructor; the caught failures are
            // only printed, leaving the container empty.
            Class fragmentClass = Class.forName(clazzName);
            currentFragment = (Fragment) fragmentClass.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            currentFragment.setArguments(getIntent().getExtras());
            transaction.replace(R.id.fragment_container, currentFragment);
            transaction.commitAllowingStateLoss();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment made by loadFragment gets the result; plugin fragments and views
        // don't.
        if (currentFragment != null)
            currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    public static <T extends Fragment> void startFragment(Context context, Class<T> clazz, Bundle bundle) {
        // A null bundle becomes empty; the class name is added after the bundle, so it overrides a
        // same-named key in the bundle.
        if (bundle == null) bundle = new Bundle();
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("fragment_clazz_name", clazz.getName());
        IntentUtils.startActivity(context, intent);
    }

    public static <T extends Fragment> void startFragmentForResult(Context context, Class<T> clazz, Bundle bundle, int requestCode) {
        if (bundle == null) bundle = new Bundle();
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("fragment_clazz_name", clazz.getName());
        IntentUtils.startActivityForResult(context, intent, requestCode);
    }


    /**
     * The fragment class is given as a name string and is resolved by the plugin provider, not by
     * Class.forName.
     */
    public static <T extends Fragment> void startPluginFragment(Context context, String pluginName, String fragmentClass, Bundle bundle) {
        if (bundle == null) bundle = new Bundle();
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("fragment_clazz_name", fragmentClass);
        intent.putExtra("fragment_plugin_name", pluginName);
        IntentUtils.startActivity(context, intent);
    }

    public static <T extends Fragment> void startFragment(Context context, Class<T> clazz) {
        startFragment(context, clazz, new Bundle());
    }

}
