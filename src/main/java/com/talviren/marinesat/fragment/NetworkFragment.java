/*
 * Network tab that uses a radio group to switch between a hidden-mode page and a connection-status
 * page. The tab's content is swapped for a no-network notice unless the network type is Wi-Fi and
 * the online status code is in a fixed set. The type and online info come from MainActivity while
 * attached, with copies kept in fields as a fallback. setNetworkType, updateOnlineInfo and
 * OnNetworkChangeEnd store new values and recompute the visibility. Child pages are added to
 * network_container only when first needed, then shown or hidden in one transaction per switch.
 */
package com.talviren.marinesat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talviren.marinesat.MainActivity;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseWebFragment;
import com.talviren.marinesat.core.utils.ImmerseModeUtils;
import com.talviren.marinesat.network.BoatStatusFragment;
import com.talviren.marinesat.network.HideSituationFragment;
import com.talviren.marinesat.persent.PercentRelativeLayout;
import com.lib.drcomws.dial.Obj.AuthProtocolInfo;
import com.lib.drcomws.dial.Obj.OnlineInfo;
import com.lib.drcomws.dial.net.DrNetWorkUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_network)
public class NetworkFragment extends BaseWebFragment implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.network_title)
    PercentRelativeLayout titleLayout;
    @ViewInject(R.id.network_group)
    RadioGroup networkGroup;
    @ViewInject(R.id.network_show_container)
    LinearLayout showContainer;
    @ViewInject(R.id.no_network_show)
    LinearLayout noNetworkShow;
    @ViewInject(R.id.no_network_title)
    RelativeLayout noNetworkTitle;
    @ViewInject(R.id.sorry_tv)
    TextView sorryText;

    private FragmentManager fragmentManager;
    private BoatStatusFragment boatStatusFragment;// 上网状态对应的fragment
    private HideSituationFragment hideSituationFragment;// 隐匿模式对应的fragment

    private DrNetWorkUtil.NetworkType networkType;
    private OnlineInfo onlineInfo;

    private final boolean initFlag = false;

    @Override
    public void initData() {
        super.initData();
        ImmerseModeUtils.fitTitleBar(getActivity(), titleLayout);
        ImmerseModeUtils.fitTitleBar(getActivity(), noNetworkTitle);
        networkGroup.setOnCheckedChangeListener(this);
        ((RadioButton)networkGroup.getChildAt(0)).setChecked(true);
        // The two literals are equal, so the notice always names the app with R.string.app_name.
        sorryText.setText(getString(R.string.sorry_no_network, getString("com.talviren.marinesat".equals("com.talviren.marinesat") ? R.string.app_name : R.string.app_name2)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // The host must be a MainActivity or these casts throw; the snapshot is what the
            // getters fall back to after detaching.
            networkType = ((MainActivity) getActivity()).getNetworkType();
            onlineInfo = ((MainActivity) getActivity()).getOnlineInfo();
        }
        // updateVisibility returns early while either container view is still null.
        updateVisibility(isWifiOnline());
    }

    public void updateOnlineInfo(OnlineInfo onlineInfo) {
        this.onlineInfo = onlineInfo;
        updateVisibility(isWifiOnline());
    }

    /**
     * While attached, the activity's value wins over the field, so a type given to setNetworkType
     * is only read after detaching.
     */
    public DrNetWorkUtil.NetworkType getNetworkType() {
        if (getActivity() != null) {
            return ((MainActivity) getActivity()).getNetworkType();
        } else {
            return networkType;
        }
    }

    public OnlineInfo getOnlineInfo() {
        if (getActivity() != null) {
            return ((MainActivity) getActivity()).getOnlineInfo();
        } else {
            return onlineInfo;
        }
    }

    public void setNetworkType(DrNetWorkUtil.NetworkType networkType) {
        this.networkType = networkType;
        Log.e(tag, "setNetworkType: networkType=" + networkType);
        updateVisibility(isWifiOnline());
    }

    private String tag = NetworkFragment.class.getSimpleName();

    private boolean isWifiOnline() {
        try {
            // Wi-Fi alone is not enough: online info must be present and its statusType must equal
            // one of the six listed codes; any other code, or null info, gives false.
            return DrNetWorkUtil.NetworkType.WiFi.equals(getNetworkType()) && getOnlineInfo() != null &&
                    (getOnlineInfo().statusType == 0x248
                            || getOnlineInfo().statusType == 0x2c8
                            || getOnlineInfo().statusType == 0x408
                            || getOnlineInfo().statusType == 0x648
                            || getOnlineInfo().statusType == 0x848
                            || getOnlineInfo().statusType == 0x249)
                    ;
        } catch (Exception e) {
            // Any exception while reading the state, such as a ClassCastException from a host that
            // is not a MainActivity, counts as offline.
            return false;
        }
    }

    @Override
    public void onHiddenChanged(boolean isHide) {
        // Passes the hide state to every child page by calling onPause or onResume directly;
        // fragmentManager is first set in switchFragment, which initData triggers through the
        // checked radio button.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (isHide)
                    fragment.onPause();
                else
                    fragment.onResume();
            }
        }
        super.onHiddenChanged(isHide);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switchFragment(checkedId);
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(int checkId) {

        // getFragments may be null or empty before any page has been added, which the branches
        // below allow for.
        if (fragmentManager == null)
            fragmentManager = getChildFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        switch (checkId) {
            case R.id.shield_button:// 隐匿模式
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // 显示隐匿模式页面，隐藏其他Fragment
                if (fragmentList != null) {
                    for (Fragment fragment : fragmentList) {
                        // Shows the hidden-mode page if it was already added and hides every other
                        // child, including the status page.
                        if (fragment.equals(hideSituationFragment)) {
                            transaction.show(fragment);
                        } else {
                            transaction.hide(fragment);
                        }
                    }
                }
                // When the page is absent, including the first call, when the field is still null,
                // a new instance is added to the container and appears as the visible child.
                if (fragmentList == null || !fragmentList.contains(hideSituationFragment)) {
                    hideSituationFragment = new HideSituationFragment();
                    transaction.add(R.id.network_container, hideSituationFragment);
                }
                // Allows the switch to commit even after state has been saved, at the cost of the
                // change being lost on restore.
                transaction.commitAllowingStateLoss();
                break;
            case R.id.status_boat:// 上网状态
                // Same steps as above for the status page: show it, hide the rest, add it if
                // absent.
                FragmentTransaction transactionTravel = fragmentManager.beginTransaction();
                if (fragmentList != null) {
                    for (Fragment fragment : fragmentList) {
                        if (fragment.equals(boatStatusFragment)) {
                            transactionTravel.show(fragment);
                        } else {
                            transactionTravel.hide(fragment);
                        }
                    }
                }
                if (fragmentList == null || !fragmentList.contains(boatStatusFragment)) {
                    boatStatusFragment = new BoatStatusFragment();
                    transactionTravel.add(R.id.network_container, boatStatusFragment);
                }
                transactionTravel.commitAllowingStateLoss();
                break;
        }
    }

    @Override
    public void OnNetworkChangeEnd(DrNetWorkUtil.NetworkType type) {
        super.OnNetworkChangeEnd(type);
        // Stores the new type and recomputes visibility; while attached, isWifiOnline still reads
        // the type from MainActivity.
        setNetworkType(type);
    }

    @Override
    public void OnCacheResult(AuthProtocolInfo authProtocolInfo) {

    }

    @Override
    public void OnAuthResult(AuthProtocolInfo authProtocolInfo) {

    }

    /**
     * 更改页面控制显示
     */
    public void updateVisibility(boolean isOnnet) {
        // Calls made before the injected containers exist change nothing.
        if (showContainer == null || noNetworkShow == null) {
            return;
        }
        // Exactly one of the two containers is visible: the content when online, the notice
        // otherwise.
        if (isOnnet) {
            showContainer.setVisibility(View.VISIBLE);
            noNetworkShow.setVisibility(View.GONE);
        } else {
            showContainer.setVisibility(View.GONE);
            noNetworkShow.setVisibility(View.VISIBLE);
        }
    }
}
