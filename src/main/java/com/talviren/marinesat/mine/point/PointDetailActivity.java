/*
 * Hosts three point-history tabs in one container, switched by a RadioGroup. Checking a radio
 * button calls showFragment, which uses a single transaction to hide every fragment the manager
 * holds except the chosen one. The first time a tab is picked, its fragment is created and added;
 * later picks only show it again. Each tab's fragment is kept in its own field so it can be found
 * in the manager's list.
 */
package com.talviren.marinesat.mine.point;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.mine.fragment.PointAllFragment;
import com.talviren.marinesat.mine.fragment.PointGainFragment;
import com.talviren.marinesat.mine.fragment.PointUseFragment;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_point_detail)
public class PointDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.point_detail_group)
    RadioGroup pointGroup;

    /**
     * Fetched on the first showFragment call and reused afterwards.
     */
    private FragmentManager fragmentManager;
    /**
     * Null until its tab is first selected. A null field is never found in the manager's list, and
     * that is what triggers creation.
     */
    private PointAllFragment allFragment = null;
    private PointGainFragment gainFragment = null;
    private PointUseFragment useFragment = null;

    @Override
    public void initWidget() {
        super.initWidget();

        setupGroup();
    }

    private void setupGroup() {
        // The listener is attached before the first button is checked, so this check fires
        // onCheckedChanged and the first tab's fragment is shown when the screen opens.
        pointGroup.setOnCheckedChangeListener(this);
        ((RadioButton)pointGroup.getChildAt(0)).setChecked(true);
    }

    @Event(R.id.activity_back)
    private void onClick(View view) {
        if (view.getId() == R.id.activity_back) {
            this.finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showFragment(checkedId);
    }

    private void showFragment(int checkedId) {
        if (fragmentManager == null) fragmentManager = getSupportFragmentManager();
        // May be null when the manager holds no fragments, which the null checks below cover.
        List<Fragment> fragmentList = fragmentManager.getFragments();
        // Trace: picking all creates and adds All. Picking gain then hides All and adds Gain.
        // Picking all again shows All and hides Gain without creating anything.
        switch (checkedId) {
            case R.id.point_all:
                FragmentTransaction allTransaction = fragmentManager.beginTransaction();
                //禁止其它Fragment,显示当前Fragment
                if (fragmentList != null) {
                    for (Fragment fragment : fragmentList) {
                        // Fragment equality is by reference, so only the exact instance held in
                        // allFragment is shown. While that field is null, every existing fragment
                        // is hidden.
                        if (fragment.equals(allFragment)) {
                            allTransaction.show(fragment);
                        } else {
                            allTransaction.hide(fragment);
                        }
                    }
                }
                //已经存在当前Fragment的话就显示，否则就新建一个并显示
                if (fragmentList == null || !fragmentList.contains(allFragment)) {
                    allFragment = new PointAllFragment();
                    allTransaction.add(R.id.point_container, allFragment);
                }
                // Lets the switch go through even after the activity's state has been saved, at
                // the cost that this change may be lost if the activity is restored.
                allTransaction.commitAllowingStateLoss();
                break;
            case R.id.point_gain:
                FragmentTransaction gainTransaction = fragmentManager.beginTransaction();
                //禁止其它Fragment,显示当前Fragment
                if (fragmentList != null) {
                    for (Fragment fragment : fragmentList) {
                        if (fragment.equals(gainFragment)) {
                            gainTransaction.show(fragment);
                        } else {
                            gainTransaction.hide(fragment);
                        }
                    }
                }
                //已经存在当前Fragment的话就显示，否则就新建一个并显示
                if (fragmentList == null || !fragmentList.contains(gainFragment)) {
                    gainFragment = new PointGainFragment();
                    gainTransaction.add(R.id.point_container, gainFragment);
                }
                gainTransaction.commitAllowingStateLoss();
                break;
            case R.id.point_used:
                FragmentTransaction useTransaction = fragmentManager.beginTransaction();
                //禁止其它Fragment,显示当前Fragment
                if (fragmentList != null) {
                    for (Fragment fragment : fragmentList) {
                        if (fragment.equals(useFragment)) {
                            useTransaction.show(fragment);
                        } else {
                            useTransaction.hide(fragment);
                        }
                    }
                }
                //已经存在当前Fragment的话就显示，否则就新建一个并显示
                if (fragmentList == null || !fragmentList.contains(useFragment)) {
                    useFragment = new PointUseFragment();
                    useTransaction.add(R.id.point_container, useFragment);
                }
                useTransaction.commitAllowingStateLoss();
                break;
        }
    }
}
