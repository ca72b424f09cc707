/*
 * Shows points used by binding a new PointDetailListAdapter to the list view in initData, with no
 * items set here.
 */
package com.talviren.marinesat.mine.fragment;

import android.widget.ListView;

import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseFragment;
import com.talviren.marinesat.mine.adapter.PointDetailListAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_point_use)
public class PointUseFragment extends BaseFragment {

    @ViewInject(R.id.point_detail_list)
    ListView listView;

    private PointDetailListAdapter adapter;

    @Override
    public void initData() {
        super.initData();
        setupAdapter();
    }

    /**
     * Runs after super.initData, by which point the injected listView must already be bound.
     */
    private void setupAdapter() {
        adapter = new PointDetailListAdapter(getContext());
        listView.setAdapter(adapter);
    }
}
