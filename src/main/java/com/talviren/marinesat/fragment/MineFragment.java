/*
 * Profile tab that shows the logged-in user's avatar, account with status, balance, service name,
 * remaining traffic and level, and opens the account-related screens. updateUserInfo paints these
 * from the cached user and keeps its token. refreshUserInfo sends that token to the server, stores
 * the returned user as the login and repaints. A refresh runs on pull-down, whenever the tab
 * becomes visible again, and after request code 2017. Any other activity result repaints from
 * cache, unless result code 202 sends the user to the login screen. Pull-to-refresh is enabled
 * only while the scroll view is at its top.
 */
package com.talviren.marinesat.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.dto.UserDto;
import com.talviren.httplib.manager.UserManager;
import com.talviren.httplib.resp.UserInfoResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.UmenTool;
import com.talviren.marinesat.base.BaseFragment;
import com.talviren.marinesat.core.utils.ImmerseModeUtils;
import com.talviren.marinesat.core.utils.LogUtil;
import com.talviren.marinesat.home.activity.RechargeActivity;
import com.talviren.marinesat.integral.ConversionActivity;
import com.talviren.marinesat.login.LoginActivity;
import com.talviren.marinesat.mine.BillPaymentActivity;
import com.talviren.marinesat.mine.BusinessHandlerRecordActivity;
import com.talviren.marinesat.mine.ChangeGiftActivity;
import com.talviren.marinesat.mine.ChangeTrafficPackageActivity;
import com.talviren.marinesat.mine.DetailNetWorkActivity;
import com.talviren.marinesat.mine.ImmediatelyDoActivity;
import com.talviren.marinesat.mine.OrderOpenActivity;
import com.talviren.marinesat.mine.OrderPackageActivity;
import com.talviren.marinesat.mine.OrderPackageRecordActivity;
import com.talviren.marinesat.mine.PaymentDetailActivity;
import com.talviren.marinesat.mine.VipClubActivity;
import com.talviren.marinesat.mine.set.SetActivity;

import java.io.File;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_mine)
public class MineFragment extends BaseFragment {

    /**
     * Built once by initAvatarOptions, before the first image bind; null until initData runs.
     */
    private ImageOptions avatarOptions = null;
    /**
     * Copied from the cached user in updateUserInfo and sent by refreshUserInfo; it stays null
     * until a logged-in paint has happened, so a refresh before that passes null.
     */
    private String token = null;

    @ViewInject(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.mine_title)
    RelativeLayout mineTitle;
    @ViewInject(R.id.user_avatar)
    ImageView userAvatar;
    @ViewInject(R.id.user_account)
    TextView userAccount;
    @ViewInject(R.id.user_balance)
    TextView userBalance;
    @ViewInject(R.id.user_point)
    TextView userPoint;
    @ViewInject(R.id.user_traffic)
    TextView userTraffic;
    @ViewInject(R.id.vip_detail)
    TextView vipDetail;
    @ViewInject(R.id.scrollView)
    NestedScrollView scrollView;

    @Override
    public void initData() {
        super.initData();
        // Must come before updateUserInfo, which binds the avatar with these options.
        initAvatarOptions();
        ImmerseModeUtils.fitTitleBar(getActivity(), mineTitle);
        updateUserInfo();

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (swipeRefresh != null) {
                    // Allows pull-to-refresh only at scroll offset 0; for example at scrollY 120 a
                    // downward drag scrolls the content instead of starting a refresh.
                    swipeRefresh.setEnabled(scrollView.getScrollY() == 0);
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshUserInfo();
            }
        });
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // When nobody is logged in, every view keeps its previous text.
        if (isLoggedIn()) {
            x.image().bind(userAvatar, getUser().getImg(), avatarOptions);
            UserDto dto = getUser();
            token = getUser().getToken();
            String status = "";
            // Status "1" and "0" map to their own strings; any other value, null included, shows
            // the stopped text.
            if ("1".equals(getUser().getStatus()))
                status = getString(R.string.mine_status_1);
            else if ("0".equals(getUser().getStatus()))
                status = getString(R.string.mine_status_0);
            else
                status = getString(R.string.mine_status_stop);
            // Each row is its label string followed by the value, such as the login code with the
            // status in parentheses; traffic also gets an MB suffix, so 512 shows as the label
            // then 512MB.
            userAccount.setText(getString(R.string.my_account) + getUser().getLoginCode() + "(" + status + ")");
            userBalance.setText(getString(R.string.my_balance) + String.valueOf(getUser().getRestBalance()));
            // Fills the point text view with the service name from the cached user.
            userPoint.setText(getString(R.string.my_point) + dto.getServiceName());
            userTraffic.setText(getString(R.string.remain_traffic) + String.valueOf(getUser().getRestFlow()) + "MB");
            vipDetail.setText(getUser().getLevelName());
        }
    }

    /**
     * 初始化头像配置样式.
     */
    private void initAvatarOptions() {
        if (avatarOptions == null) {
            avatarOptions = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.drawable.avatar_default) // 加载中默认显示图片
                    .setFailureDrawableId(R.drawable.avatar_default) // 加载失败后默认显示图片.
                    .setCrop(true) // 设置图片载入的时候将它裁切为正方向.
                    .setCircular(true) // 设置图片载入的是否为圆形图片
                    .build();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshUserInfo();
        }
    }

    // 页面点击事件
    @Event({R.id.vip_detail, R.id.mine_setting, R.id.order_package_mine, R.id.order_open_mine,
            R.id.immediately_open_mine, R.id.mine_gift_record, R.id.user_avatar, R.id.mine_recharge,
            R.id.mine_detail_network, R.id.mine_payment_detail, R.id.mine_bill_payment,
            R.id.mine_business_handler_record, R.id.mine_order_package_record, R.id.test_log_upload,
            R.id.traffic_change, R.id.user_point, R.id.immediately_open_score})
    private void onClick(View view) {

        switch (view.getId()) {
            // The score button and the avatar both open the conversion screen.
            case R.id.immediately_open_score:
            case R.id.user_avatar: // 积分兑换
                openActivity(ConversionActivity.class);
                break;
            case R.id.immediately_open_mine:
                openActivity(ImmediatelyDoActivity.class);
                break;
            case R.id.mine_payment_detail:
                openActivity(PaymentDetailActivity.class);
                break;
            case R.id.mine_gift_record:
                openActivity(ChangeGiftActivity.class);
                break;

            case R.id.order_package_mine:
                openActivity(OrderPackageActivity.class);
                break;
            case R.id.mine_order_package_record:
                openActivity(OrderPackageRecordActivity.class);
                break;
            case R.id.mine_bill_payment:
                openActivity(BillPaymentActivity.class);
                break;
            case R.id.mine_business_handler_record:
                openActivity(BusinessHandlerRecordActivity.class);
                break;
            case R.id.order_open_mine:
                openActivity(OrderOpenActivity.class);
                break;
            case R.id.traffic_change:
                openActivity(ChangeTrafficPackageActivity.class);
                break;
            case R.id.mine_detail_network:
                openActivity(DetailNetWorkActivity.class);
                break;
            case R.id.mine_setting:
                // Request code 125 is not checked in onActivityResult, so only the result-code
                // rules there apply to the settings result.
                openActivityForResultWithCode(125, SetActivity.class);
                break;
            case R.id.mine_recharge:
                // Reports a "recharge" event through UmenTool after starting the screen.
                openActivityForResult(RechargeActivity.class);
                UmenTool.reportEvent(getContext(), "recharge");
                break;
            case R.id.test_log_upload:
                uploadLog();
                break;
            case R.id.vip_detail:
                openActivityForResult(VipClubActivity.class);
                break;
        }
    }

    /**
     * Shares the newest log file returned by LogUtil through the system chooser; when there is no
     * file, a toast says there is nothing to upload.
     */
    void uploadLog() {
        File log = LogUtil.getLastLogFile();
        if (log != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/*");

            // The log goes out as a file Uri in the stream extra.
            Uri uri = Uri.fromFile(log);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, "上传日志");
            intent.putExtra(Intent.EXTRA_TEXT, "日志");
            // Both literals are equal, so the chooser title is always the first string.
            String title = "com.talviren.marinesat".equals("com.talviren.marinesat") ? "海卫通" : "渔卫通";
            startActivity(Intent.createChooser(intent, title));
        } else {
            Toast.makeText(getContext(), "没有要上传的日志！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 2017 result triggers a server refresh and, unless resultCode is 202, a repaint from
        // cache as well.
        if (requestCode == 2017) {
            refreshUserInfo();
        }
        // Result code 202 is treated as logout: the login screen opens and the hosting activity
        // finishes.
        if (resultCode != 202) {
            updateUserInfo();
        } else {// 退出登录
            openActivity(LoginActivity.class);
            getActivity().finish();
        }
    }

    /**
     * 更新用户信息
     */
    private void refreshUserInfo() {
        // The spinner is shown before the request and cleared in onHttpFinish.
        swipeRefresh.setRefreshing(true);
        UserHttpHelper.getInstance(getContext()).updateUser(token, new BaseHttpCallBack<UserInfoResponse>(UserInfoResponse.class,getContext()) {

            @Override
            public void onStarted() {
                // Turns off the callback's own progress display before the base start logic runs;
                // the swipe spinner serves as the indicator instead.
                this.setShowProgress(false);
                super.onStarted();
            }

            @Override
            public void onResultSuccess(Object self, UserInfoResponse result) {
                // Only reCode "00" with user info replaces the stored login and repaints; any
                // other reply leaves the views as they were.
                if ("00".equals(result.getReCode()) && result.getUserInfo() != null) {
                    UserManager.getInstance(MineFragment.this.getContext()).login(result.getUserInfo());
                    updateUserInfo();
                }
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
                // Stops the swipe spinner once the request has finished.
                swipeRefresh.setRefreshing(false);
            }
        });
    }
}
