/*
 * Screen for choosing and booking a package. It fetches the package list and moves the user's
 * current package to the top, marked as chosen. A tap on a row records that package's id, and the
 * footer's confirm button submits it. A successful booking reloads the list. The swipe-to-refresh
 * layout, the header holder and the footer all respond to the same load callback. The footer is
 * shown only after a load leaves at least one package.
 */
package com.talviren.marinesat.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.base.BaseResponse;
import com.talviren.httplib.dto.PackageDto;
import com.talviren.httplib.resp.PackageListResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.mine.adapter.PackageListAdapter;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 套餐预约
 */
@ContentView(R.layout.activity_order_package)
public class OrderPackageActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    public static final String TAG=OrderPackageActivity.class.getName();

    private PackageListAdapter adapter=null;
    private String token=null;
    /**
     * -1 means nothing has been picked; the confirm button refuses to submit until a row click
     * replaces it.
     */
    private  int selectedPackageId=-1;
    private HeadView headView;
    private View footView;
    @ViewInject(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.package_list)
    ListView packageList;

    @Override
    public void initWidget() {
        super.initWidget();
        if (userIsLogin()){
            token=getUserDto().getToken();
        }

        // A pull-down simply repeats the initial load.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPackages();
            }
        });

        setupList();
        loadPackages();
    }

    private void setupList(){
        adapter=new PackageListAdapter(this);
        View headParent= LayoutInflater.from(this).inflate(R.layout.item_order_package,null);
        // HeadView injects its containers and label from this inflated layout.
        headView=new HeadView(headParent);
        footView= LayoutInflater.from(this).inflate(R.layout.item_foot_order,null);
        TextView confirmOrder=footView.findViewById(R.id.order_package_confirm);
        confirmOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedPackageId==-1){
                    showTipsId(R.string.please_choose_package);
                }else {
                    submitOrder();
                }
            }
        });
        // Hidden until onHttpFinish finds at least one package in the adapter.
        footView.setVisibility(View.GONE);
        headView.chosePackage.setVisibility(View.VISIBLE);
        // Added as not selectable, so taps on the footer do not reach onItemClick.
        packageList.addFooterView(footView,null,false);
        // The list has a footer but no header, so click positions index adapter items directly.
        packageList.setOnItemClickListener(this);
        packageList.setAdapter(adapter);

    }

    /**点击事件*/
    @Event({R.id.activity_back})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.activity_back:
                finish();
                break;
        }
    }

    /**提交预约订单*/
    private void submitOrder(){
        UserHttpHelper.getInstance(this).appointPackage(token, selectedPackageId, new BaseHttpCallBack<BaseResponse>(BaseResponse.class,this) {
            @Override
            public void onResultSuccess(Object src, BaseResponse resp) {
                if ("00".equals(resp.getReCode())){
                    showTipsId(R.string.order_package_success);
                    // Reloads so the newly booked package can come back as the current one and
                    // move to the top.
                    loadPackages();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Log.e(OrderPackageActivity.class.getSimpleName(),"onItemClick: "+position);
        if (position<=adapter.getCount()){
            adapter.setSelectPosition(position);
            selectedPackageId=adapter.getItem(position).getId();
        }
    }

    /**请求套餐列表*/
    private void loadPackages(){
        UserHttpHelper.getInstance(this).getPackageList(token, new BaseHttpCallBack<PackageListResponse>(PackageListResponse.class,this) {
            @Override
            public void onStarted() {
                // Set before super.onStarted so the base callback sees it when it starts; the
                // swipe spinner is the loading indicator instead.
                setShowProgress(false);
                super.onStarted();
                refreshLayout.setRefreshing(true);
            }

            @Override
            public void onResultSuccess(Object src, PackageListResponse resp) {
                Log.i(TAG,"onResultSuccess: "+resp.toString());
                if ("00".equals(resp.getReCode())){
                    // With no current package, both header containers are hidden and the list
                    // shows no top entry.
                    if (resp.getPackageInfo()==null){
                        headView.bottomContainer.setVisibility(View.GONE);
                        headView.topContainer.setVisibility(View.GONE);
                    }

                    if (resp.getPackageList()!=null){
                        List<PackageDto> packageDtos=resp.getPackageList();
                        if (!packageDtos.isEmpty()){
                            // The old rows are dropped only when the new list is non-empty, so a
                            // failed or non-"00" reply keeps the previous rows.
                            if (!adapter.isEmpty()){
                                adapter.clearItems();
                            }
                            //set top
                            PackageDto topPackage=null;
                            // Finds the first package whose id matches the current package and
                            // marks row 0 as chosen for it.
                            for (int i=0;i<packageDtos.size();i++){
                               if (resp.getPackageInfo()!=null &&packageDtos.get(i).getId().equals(resp.getPackageInfo().getId())){
                                   adapter.setChosenPosition(0);
                                   topPackage=packageDtos.get(i);
                                   break;
                               }
                            }
                            //不与已有套餐相同，然后从集合从去掉当前套餐
                            for (int i=0;i<packageDtos.size();i++){
                                if (resp.getPackageInfo()!=null &&packageDtos.get(i).getId().equals(resp.getPackageInfo().getId())){
                                    packageDtos.remove(i);
                                    i--;
                                }
                            }
                            if (topPackage!=null){

                                // The removal finds nothing at this point, since the loop above
                                // already dropped it; re-adding at index 0 turns [5] into [3,5].
                                packageDtos.remove(topPackage);
                                packageDtos.add(0,topPackage);
                                Log.i(OrderPackageActivity.class.getSimpleName(),"当前套餐置顶");
                            }
                            adapter.notifyDataSetChanged();
                        }else {
                            // An empty list clears the rows, and the addItems call below then adds
                            // nothing.
                            adapter.clearItems();
                        }
                        adapter.addItems(packageDtos);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallBack) {
                super.onError(throwable, isOnCallBack);
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
                // Stops the swipe spinner, then shows the footer with the confirm button only if
                // the adapter holds at least one package.
                refreshLayout.setRefreshing(false);
                if (adapter.getCount()>0){
                    footView.setVisibility(View.VISIBLE);
                }else {
                    footView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Holds the header views. Row clicks never use it; it only hides the current-package
     * containers when the reply has no package info.
     */
    private class HeadView{
        @ViewInject(R.id.top_contianer)
        RelativeLayout topContainer;
        @ViewInject(R.id.bottom_contianer)
        LinearLayout bottomContainer;
        @ViewInject(R.id.chose_package)
        TextView chosePackage;

        public HeadView(View v){
            x.view().inject(this,v);
        }
    }
}
