/*
 * Base fragment that inflates its layout through xUtils view injection, keeps that view across
 * view recreations, and calls the initData hook each time a view is created. It also offers
 * helpers for starting activities, showing toasts, hiding the keyboard and reading login state. It
 * creates a PermissionManager lazily, and that manager receives permission results only after
 * getPermissionManager has been called. onResume and onPause report page start and end to the
 * analytics agent.
 */
package com.talviren.marinesat.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talviren.httplib.dto.UserDto;
import com.talviren.httplib.manager.UserManager;
import com.talviren.marinesat.MyApp;
import com.talviren.marinesat.core.manager.PermissionManager;
import com.talviren.marinesat.core.utils.InputMethodUtils;
import com.talviren.marinesat.core.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.xutils.x;

public class BaseFragment extends Fragment {

    /**
     * Inflated once and returned again on later onCreateView calls, so the same view and its state
     * come back when the fragment's view is recreated.
     */
    private View rootView;
    private PermissionManager permissionManager;
    private boolean viewInjected;

    private UserDto cachedUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still sit in its earlier container, and Android refuses to add a view
        // that already has a parent, so it is detached first.
        if (rootView == null) {
            rootView = x.view().inject(this, inflater, container);
        } else {
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }
        viewInjected = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // viewInjected is always set in onCreateView, so this injection runs only when a subclass
        // overrides onCreateView without calling super.
        if (!viewInjected) {
            x.view().inject(this, getView());
        }
        initData();
    }

    public MyApp getApp() {
        return (MyApp) getActivity().getApplication();
    }

    public void initData() {

    }

    public void openActivity(Class<?> clss) {
        Intent intent = new Intent();
        intent.setClass(MyApp.getInstance(), clss);
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> clss) {
        Intent intent = new Intent();
        intent.setClass(MyApp.getInstance(), clss);
        // Uses the fixed request code 2017, which onActivityResult must check for.
        startActivityForResult(intent, 2017);
    }

    public void openActivityForResultWithCode(int code, Class<?> clss) {
        Intent intent = new Intent();
        intent.setClass(MyApp.getInstance(), clss);
        startActivityForResult(intent, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionManager != null) {
            // The denied prompt text is set again on every result before forwarding.
            permissionManager.setDeniedMessage("当前应用权限被禁用，是否前往开启？")
                    .onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public PermissionManager getPermissionManager() {
        if (permissionManager == null) {
            permissionManager = new PermissionManager(getActivity());
        }
        return permissionManager;
    }

    public void hideKeyboard(Context context) {
        InputMethodUtils.hideSoftInput(context);
    }

    public void showToastById(int id) {
        ToastUtil.showToast(MyApp.getInstance(), MyApp.getInstance().getResources().getString(id));
    }

    public void showToast(String content) {
        ToastUtil.showToast(MyApp.getInstance(), content);
    }

    public boolean isLoggedIn() {
        return UserManager.getInstance(MyApp.getInstance()).isLoggedIn();
    }

    /**
     * Refreshes the cache only while logged in; otherwise it returns the user cached by an earlier
     * call, or null if there was none.
     */
    public UserDto getUser() {
        if (isLoggedIn()) {
            cachedUser = UserManager.getInstance(MyApp.getInstance()).getCurrentUser();
        }
        return cachedUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The simple class name reports each subclass as its own page, matching the name that
        // onPause ends.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
