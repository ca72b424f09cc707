/*
 * Shows whether the ship's signal is shielded, the shielded angle range, and a compass dial turned
 * to the ship's heading. Ship info is fetched as on the status screen: a swipe forces a fetch, and
 * refreshRunnable repeats it every 30 seconds while the fragment is resumed and visible. Each
 * successful reply parses the interrupt string into shieldAngles, whose first entry picks the case
 * in updateShieldStatus and whose later entries fill that case's texts. The dial is animated to
 * the new heading on each reply.
 */
package com.talviren.marinesat.network;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.resp.ShipInfoResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseFragment;
import com.talviren.marinesat.view.BoatRotateCircle;

import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_hide)
public class HideSituationFragment extends BaseFragment {

    @ViewInject(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.begin_shield)
    TextView beginShieldText;

    @ViewInject(R.id.end_shield)
    TextView endShieldText;

    @ViewInject(R.id.circle_view)
    BoatRotateCircle rotateCircle;

    @ViewInject(R.id.shield_status)
    TextView shieldStatusText;

    @ViewInject(R.id.shield_notice)
    TextView shieldNoticeText;

    @ViewInject(R.id.hide_container)
    LinearLayout hideContainer;

    @ViewInject(R.id.hide_warning_text)
    TextView hideWarningText;

    @ViewInject(R.id.rotate_table)
    RelativeLayout rotateTable;

    private Callback.Cancelable requestCancelable;
    private String token = null;
    /**
     * Comma-split interrupt string from the last reply with spaces removed; entry 0 is the status
     * code, and updateShieldStatus reads entries 1 to 4 depending on that code.
     */
    private List<String> shieldAngles;

    Handler handler = new Handler();
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshShipInfo(false);
            handler.postDelayed(this, 30000);
        }
    };


    @Override
    public void initData() {
        super.initData();
        if (isLoggedIn()) {
            token = getUser().getToken();
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshShipInfo(true);
            }
        });
    }

    private void cancelRequest() {
        if (requestCancelable != null) {
            requestCancelable.cancel();
            requestCancelable = null;
        }
    }

    private void refreshShipInfo(boolean manualRefresh) {
        // Timed refreshes skip while the spinner is showing; a swipe has already turned it on, so
        // manual calls pass true to bypass this.
        if (manualRefresh || !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            requestCancelable = UserHttpHelper.getInstance(getContext()).getShipInfo(token, new BaseHttpCallBack<ShipInfoResponse>(ShipInfoResponse.class, getContext()) {

                @Override
                public void onStarted() {
                    setShowProgress(false);
                    super.onStarted();
                }

                @Override
                public void onResultSuccess(Object o, ShipInfoResponse shipInfoResponse) {
                    if ("00".equals(shipInfoResponse.getReCode())) {
                        if (shipInfoResponse.getShipInfo() != null) {
                            if (shipInfoResponse.getShipInfo().getInterrupt() != null) {
                                // Example: " 3, 30, 90" becomes "3,30,90" and then the list [3,
                                // 30, 90], so status "3" with angles 30 and 90.
                                String str = shipInfoResponse.getShipInfo().getInterrupt().replace(" ", "");
                                shieldAngles = Arrays.asList(str.split(","));
                                if (shieldAngles != null && shieldAngles.size() > 0) {
                                    updateShieldStatus(shieldAngles.get(0));
                                }
                            } else {
                                // A missing interrupt string falls to the default case, which
                                // blanks the status texts and hides the angle panel.
                                updateShieldStatus("-1");
                            }
                            // Runs even when the interrupt is missing. Rotating by minus the
                            // heading turns the dial against the ship, starting from 0 each time
                            // rather than from the last angle; heading 90 animates from 0 to -90
                            // over 500 ms.
                            float angle = (float) shipInfoResponse.getShipInfo().getHeading();
                            ObjectAnimator.ofFloat(rotateTable, "rotation", 0, -angle).setDuration(500).start();
                        }
                    }
                }

                @Override
                public void onHttpFinish() {
                    super.onHttpFinish();
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    private void updateShieldStatus(String status) {
        // Codes 1 and 2 mark the signal shielded and read entries 1 to 4: entries 1 and 2 go to
        // the warning text (right or left variant), and 3 and 4 to the begin and end labels. Codes
        // 3, 4 and 5 mark it not shielded; only code 3 shows angles, taken from entries 1 and 2.
        switch (status) {
            case "1":
                shieldStatusText.setText(getString(R.string.is_shield));
                shieldStatusText.setTextColor(getResources().getColor(R.color.warning_text));
                shieldNoticeText.setText(getString(R.string.shield_notice_case_three));
                hideWarningText.setText(getString(R.string.shield_notice_warning_right, shieldAngles.get(1), shieldAngles.get(2)));
                hideContainer.setVisibility(View.VISIBLE);
                beginShieldText.setText(getString(R.string.shield_angle_begin, shieldAngles.get(3)));
                endShieldText.setText(getString(R.string.shield_angle_end, shieldAngles.get(4)));
                break;
            case "3":
                shieldStatusText.setText(getString(R.string.no_shield));
                shieldStatusText.setTextColor(getResources().getColor(R.color.green));
                shieldNoticeText.setText(getString(R.string.shield_notice_case_one));
                hideContainer.setVisibility(View.VISIBLE);
                beginShieldText.setText(getString(R.string.shield_angle_begin, shieldAngles.get(1)));
                endShieldText.setText(getString(R.string.shield_angle_end, shieldAngles.get(2)));
                // Only case 3 sets the dial arc. When begin is larger than end the range wraps
                // past 0, so 360 is subtracted: begin 300 and end 40 become -60 to 40, one arc of
                // 100 degrees.
                float begin = Float.parseFloat(shieldAngles.get(1));
                float end = Float.parseFloat(shieldAngles.get(2));
                if (begin > end) {
                    begin = begin - 360;
                }
                rotateCircle.setBeginAngle(begin);
                rotateCircle.setEndAngle(end);
                break;
            // Cases 4 and 5 differ only in the notice text; both hide the angle panel and leave
            // the dial arc as it was.
            case "4":
                shieldStatusText.setText(getString(R.string.no_shield));
                shieldStatusText.setTextColor(getResources().getColor(R.color.green));
                shieldNoticeText.setText(getString(R.string.shield_notice_case_two));
                hideContainer.setVisibility(View.GONE);
                break;
            case "5":
                shieldStatusText.setText(getString(R.string.no_shield));
                shieldStatusText.setTextColor(getResources().getColor(R.color.green));
                shieldNoticeText.setText(getString(R.string.shield_notice_nor));
                hideContainer.setVisibility(View.GONE);
                break;
            case "2":
                shieldStatusText.setText(getString(R.string.is_shield));
                shieldStatusText.setTextColor(getResources().getColor(R.color.warning_text));
                shieldNoticeText.setText(getString(R.string.shield_notice_case_three));
                hideWarningText.setText(getString(R.string.shield_notice_warning_left, shieldAngles.get(1), shieldAngles.get(2)));
                hideContainer.setVisibility(View.VISIBLE);
                beginShieldText.setText(getString(R.string.shield_angle_begin, shieldAngles.get(3)));
                endShieldText.setText(getString(R.string.shield_angle_end, shieldAngles.get(4)));
                break;
            // Any other code, including "-1", clears both texts and hides the panel.
            default:
                shieldStatusText.setText("");
                shieldStatusText.setTextColor(getResources().getColor(R.color.green));
                shieldNoticeText.setText("");
                hideContainer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding removes the pending timed refresh; showing fetches at once and schedules the next
        // one 30 seconds later.
        if (hidden) {
            handler.removeCallbacks(refreshRunnable);
        } else {
            refreshShipInfo(false);
            handler.postDelayed(refreshRunnable, 30000);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling on resume starts only while visible; a hidden fragment waits for
        // onHiddenChanged.
        if (!isHidden()) {
            refreshShipInfo(false);
            handler.postDelayed(refreshRunnable, 30000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onDestroy() {
        // Removes the timer and cancels the last request through its stored handle.
        super.onDestroy();
        handler.removeCallbacks(refreshRunnable);
        cancelRequest();
    }

}
