/*
 * Shows bills grouped by month in a list. initData reads the login token and binds a
 * DetailListAdapter to an empty list of month buckets. It then requests bills for the months the
 * host activity has selected, or for the current month when none are selected. requestBills
 * rebuilds one JudgeUseDto bucket per "yyyy-MM" string and sorts the buckets newest first. On a
 * "00" response it drops each bill into the bucket whose year and month match the bill's end date,
 * then hands the buckets to the adapter.
 */
package com.talviren.marinesat.mine.fragment;

import android.util.Log;
import android.widget.ListView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.dto.JudgeUseDto;
import com.talviren.httplib.dto.UserBillDto;
import com.talviren.httplib.resp.BillListResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseFragment;
import com.talviren.marinesat.core.utils.DateStampUtils;
import com.talviren.marinesat.mine.DetailNetWorkActivity;
import com.talviren.marinesat.mine.adapter.DetailListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_detail_list)
public class DetailListFragment extends BaseFragment {

    @ViewInject(R.id.detail_list_list)
    ListView listView;

    private DetailListAdapter adapter;
    private List<UserBillDto> userBillList;
    private List<JudgeUseDto> judgeList;
    private List<String> dateList;
    /**
     * Stays null when no user is logged in, and is then sent as is with the bill request.
     */
    private String token;
    private DetailNetWorkActivity activity;

    @Override
    public void initData() {
        super.initData();

        if (isLoggedIn()) {
            token = getUser().getToken();
        }
        userBillList = new ArrayList<>();
        judgeList = new ArrayList<>();
        loadDefaultDates();
        setupAdapter();

        // The host must be a DetailNetWorkActivity, otherwise this cast throws ClassCastException.
        activity = (DetailNetWorkActivity) getActivity();
        if (activity.getSelectedDates() == null || activity.getSelectedDates().isEmpty()) {
            requestBills(token, dateList);
        } else {
            requestBills(token, activity.getSelectedDates());
        }
    }

    private void loadDefaultDates() {
        dateList = new ArrayList<>();
        // The "yyyy-MM" pattern yields a four-digit year, a dash and a two-digit month, the layout
        // requestBills slices apart.
        String date = DateStampUtils.formatUnixTime(new Date().getTime(), "yyyy-MM");
        dateList.add(date);
    }

    private void setupAdapter() {
        adapter = new DetailListAdapter(getContext());
        // The adapter gets the same judgeList instance that requestBills later clears, refills and
        // passes to setItems again.
        adapter.setItems(judgeList);
        listView.setAdapter(adapter);
    }

    /**
     * 请求流量列表数据展示
     *
     * @param token
     */
    public void requestBills(String token, List<String> date) {
        // A null list skips both the bucket rebuild and the request, while an empty list clears
        // the buckets and still sends the request.
        if (date != null) {
            if(judgeList == null){
                judgeList = new ArrayList<>();
            }
            if (!judgeList.isEmpty()) {
                judgeList.clear();
            }
            // Each entry must be in yyyy-MM form: characters 0 to 3 become the year and everything
            // from index 5, past the dash, becomes the month. Duplicate months give duplicate
            // buckets, and a matching bill is added to each of them.
            for (int i = 0; i < date.size(); i++) {
                JudgeUseDto judgeUserDto = new JudgeUseDto();
                judgeUserDto.setYear(date.get(i).substring(0, 4));
                judgeUserDto.setMonth(date.get(i).substring(5, date.get(i).length()));
                judgeUserDto.setUserBillDtoList(new ArrayList<UserBillDto>());
                Log.e("tag", "requestData: " + date.get(i).substring(0, 4)
                        + "sss" + (date.get(i).substring(5, date.get(i).length())));
                judgeList.add(judgeUserDto);
            }

            // Comparing rhs to lhs sorts in descending order. Plain string comparison gives
            // numeric order only while years keep four digits and months keep the two-digit MM
            // form.
            Collections.sort(judgeList, new Comparator<JudgeUseDto>() {
                @Override
                public int compare(JudgeUseDto lhs, JudgeUseDto rhs) {
                    int value = rhs.getYear().compareTo(lhs.getYear());
                    if (value == 0) {
                        return rhs.getMonth().compareTo(lhs.getMonth());
                    }
                    return value;
                }
            });

            UserHttpHelper.getInstance(getContext()).queryBills(token, date, new BaseHttpCallBack<BillListResponse>(BillListResponse.class, getContext()) {
                @Override
                public void onResultSuccess(Object tag, final BillListResponse resp) {
                    // Any code other than "00" leaves setItems uncalled.
                    if ("00".equals(resp.getReCode())) {
                        if (resp.getBillList() != null) {
                            List<UserBillDto> list = resp.getBillList();
                            if (!list.isEmpty()) {
                                for (int i = 0; i < list.size(); i++) {
                                    // This local dateList shadows the field. Splitting the end
                                    // date on "-" puts the year at index 0 and the month at index
                                    // 1, and both must equal the bucket strings exactly, zero
                                    // padding included.
                                    List<String> dateList = Arrays.asList(list.get(i).getEndDate().split("-"));
                                    for (int j = 0; j < judgeList.size(); j++) {
                                        if (judgeList.get(j).getYear().equals(dateList.get(0)) && dateList.get(1).equals(judgeList.get(j).getMonth())) {
                                            JudgeUseDto judgeUserDto = judgeList.get(j);
                                            List<UserBillDto> userList = judgeUserDto.getUserBillDtoList();
                                            userList.add(list.get(i));
                                            judgeUserDto.setUserBillDtoList(userList);
                                            judgeList.set(j, judgeUserDto);
                                        }
                                    }
                                }
                                // All three branches pass the buckets to the adapter, so requested
                                // months with no bills are still handed over as empty groups.
                                adapter.setItems(judgeList);
                            } else {
                                adapter.setItems(judgeList);
                            }
                        } else {
                            adapter.setItems(judgeList);
                        }
                    }
                }
            });
        }
    }
}
