/*
 * Hosts two views of network usage details, a list fragment and a table fragment, switched by a
 * radio group, plus a month filter dialog. initWidget collects the years from the current one down
 * to 2015 and builds the dialog around them. It then checks the first radio button, which fires
 * onCheckedChanged and shows the matching fragment. Closing the dialog reads the chosen months
 * from the adapter, stores them for getSelectedDates and passes them to the fragments'
 * requestBills. Each fragment is created once, then only shown or hidden.
 */
package com.talviren.marinesat.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.core.utils.DateStampUtils;
import com.talviren.marinesat.mine.adapter.DatePickListAdapter;
import com.talviren.marinesat.mine.fragment.DetailListFragment;
import com.talviren.marinesat.mine.fragment.DetailTableFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_detail_network)
public class DetailNetWorkActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {
    @ViewInject(R.id.detail_net_group)
    RadioGroup netGroup;
    private FragmentManager fragmentManager;

    @Override
    public void initWidget() {
        super.initWidget();
        netGroup.setOnCheckedChangeListener(this);
        // years must exist before initYears fills it and before setupDateDialog hands it to the
        // adapter.
        years = new ArrayList<>();
        if(userIsLogin()) {
            token = getUserDto().getToken();
        }
        initYears();
        setupDateDialog();
        // The first button is checked last, after the listener is set, so the first fragment is
        // shown through the same path as a user tap.
        RadioButton first = (RadioButton) netGroup.getChildAt(0);
        first.setChecked(true);
    }

    @Event(value = {R.id.activity_back, R.id.filter}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                this.finish();
                break;
            case R.id.filter:
                filterDialog.show();
                break;
        }
    }

    private List<Integer> years;
    private AlertDialog filterDialog;
    private DatePickListAdapter dateAdapter;
    private void setupDateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_date_choose, null);
        builder.setView(dialogView);
        filterDialog = builder.create();
        Window window = filterDialog.getWindow();
        // getWindow can return null, in which case the dialog keeps its default size and position.
        if(window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            WindowManager wmManager = getWindowManager();
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            Display display = wmManager.getDefaultDisplay();
            // Width is 90% of the display, so a 1080 px wide display gives 972 px. Height is 200
            // dp, and the dialog sits 52 dp below the top.
            attrs.width = (int) (display.getWidth() * 0.9);
            attrs.height = DensityUtil.dip2px(200);
            attrs.y = DensityUtil.dip2px(52);
            window.setAttributes(attrs);
        }
        ListView dateList = (ListView) dialogView.findViewById(R.id.date_list);
        dateAdapter = new DatePickListAdapter(this, years);
        dateList.setAdapter(dateAdapter);
        filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the dialog in any way applies the current selection, so there is no
                // separate confirm step.
                selectedDates = dateAdapter.getSelectedMonths();
                tableFragment.requestBills(selectedDates);
                // The list fragment also gets the token, and it is called only once it has been
                // created.
                if(listFragment != null) {
                    listFragment.requestBills(token, selectedDates);
                }
            }
        });
    }

    private DetailListFragment listFragment = null;
    private DetailTableFragment tableFragment = null;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switchFragment(checkedId);
    }

    private void initYears() {
        String presentYear = DateStampUtils.formatUnixTime(
                new Date().getTime(), "yyyy");
        int years_int=Integer.parseInt(presentYear);
        // Years run newest first, so a current year of 2017 gives [2017, 2016, 2015]; if the clock
        // reads a year before 2015, the list stays empty.
        for(int i = years_int; i >= 2015; i--) {
            years.add(i);
        }
    }

    /**
     * Returns null until the filter dialog has been dismissed once.
     */
    public List<String> getSelectedDates() {
        return selectedDates;
    }

    private List<String> selectedDates = null;
    private String token = null;
    private void switchFragment(int id) {
        if(fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // Every fragment the manager holds is hidden except the target, which is shown, so only
        // one fills detail_list_container at a time.
        List<Fragment> fragments = fragmentManager.getFragments();
        switch (id) {
            case R.id.detail_num_list:
                FragmentTransaction listTransaction = fragmentManager.beginTransaction();
                if(fragments != null) {
                    for(Fragment f : fragments) {
                        if(!f.equals(listFragment)) {
                            listTransaction.hide(f);
                        } else {
                            listTransaction.show(f);
                        }
                    }
                }
                // A target not yet in the manager is created and added; a null fragment list means
                // nothing has been added yet.
                if(fragments == null || !fragments.contains(listFragment)) {
                    listFragment = new DetailListFragment();
                    listTransaction.add(R.id.detail_list_container, listFragment);
                }
                // commitAllowingStateLoss lets the switch go through even after state has been
                // saved, though the change may then be lost when the state is restored.
                listTransaction.commitAllowingStateLoss();
                break;

            case R.id.detail_num_table:
                FragmentTransaction tableTransaction = fragmentManager.beginTransaction();
                if(fragments != null) {
                    for(Fragment f : fragments) {
                        if(!f.equals(tableFragment)) {
                            tableTransaction.hide(f);
                        } else {
                            tableTransaction.show(f);
                        }
                    }
                }
                if(fragments == null || !fragments.contains(tableFragment)) {
                    tableFragment = new DetailTableFragment();
                    tableTransaction.add(R.id.detail_list_container, tableFragment);
                }
                tableTransaction.commitAllowingStateLoss();
                break;
        }
    }
}
