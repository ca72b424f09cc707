/*
 * Shows bill data grouped by month in a table-style list. initData reads the login token, binds a
 * DetailTableAdapter, and requests the current month. requestBills, which is public for other
 * callers too, rebuilds one JudgeUseDto bucket per "yyyy-MM" string and sorts the buckets newest
 * first. On a "00" response it files each DataDto into the bucket whose year and month match its
 * value, then passes the buckets to the adapter.
 */
package com.talviren.marinesat.mine.fragment;

import android.util.Log;
import android.widget.ListView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.dto.DataDto;
import com.talviren.httplib.dto.JudgeUseDto;
import com.talviren.httplib.resp.BillListResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseFragment;
import com.talviren.marinesat.core.utils.DateStampUtils;
import com.talviren.marinesat.mine.adapter.DetailTableAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_detail_table)
public class DetailTableFragment extends BaseFragment {

    @ViewInject(R.id.detail_table_list)
    ListView listView;

    private DetailTableAdapter adapter;
    /**
     * Created in initData, so requestBills must not run before initData.
     */
    private List<JudgeUseDto> judgeList = null;
    private String token = null;
    /**
     * Used only as the log tag. Inside onResultSuccess the callback's own tag parameter shadows
     * it.
     */
    private String tag = DetailTableFragment.class.getSimpleName();

    @Override
    public void initData() {
        super.initData();

        if(isLoggedIn()){
            token = getUser().getToken();
        }

        judgeList = new ArrayList<>();
        // The adapter must exist before loadDefaultDates runs, because that call sends the request
        // and may call adapter.clearItems.
        setupAdapter();
        loadDefaultDates();

    }
    private void setupAdapter() {
        adapter = new DetailTableAdapter(getContext());
        listView.setAdapter(adapter);
    }


    private void loadDefaultDates() {
        List<String> dateList = new ArrayList<>();
        // Gives a four-digit year, a dash and a two-digit month, the layout requestBills slices
        // apart.
        String date = DateStampUtils.formatUnixTime(new Date().getTime(),"yyyy-MM");
        dateList.add(date);
        requestBills(dateList);
    }

    /**
     * 请求列表数据
     *
     * @param date
     */
    public void requestBills(List<String> date) {
        if (date != null) {
            // The adapter is cleared only when old buckets existed, so the first request leaves
            // the adapter as setupAdapter made it.
            if (!judgeList.isEmpty()) {
                judgeList.clear();
                adapter.clearItems();
            }
            for (int i = 0; i < date.size(); i++) {
                JudgeUseDto judgeUserDto = new JudgeUseDto();
                // The year is characters 0 to 3. The month is everything from index 5, which skips
                // the dash at index 4.
                judgeUserDto.setYear(date.get(i).substring(0, 4));
                judgeUserDto.setMonth(date.get(i).substring(5, date.get(i).length()));
                judgeUserDto.setDataDtoList(new ArrayList<DataDto>());
                judgeList.add(judgeUserDto);
                Log.e(tag, "requestData: " + date.get(i));
            }
            // Sorts newest first. String comparison matches numeric order while months stay
            // zero-padded.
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
                    // A code other than "00" leaves the adapter as it was after the clear above.
                    if ("00".equals(resp.getReCode())) {
                        if (resp.getDataList() != null) {
                            List<DataDto> list = resp.getDataList();
                            if (!list.isEmpty()) {
                                for (int i = 0; i < list.size(); i++) {
                                    // The value's year at index 0 and month at index 1 must equal
                                    // a bucket's strings exactly for the item to be filed.
                                    List<String> dateList = Arrays.asList(list.get(i).getValue().split("-"));
                                    for (int j = 0; j < judgeList.size(); j++) {
                                        if (judgeList.get(j).getYear().equals(dateList.get(0)) && dateList.get(1).equals(judgeList.get(j).getMonth())) {
                                            JudgeUseDto judgeUserDto = judgeList.get(j);
                                            List<DataDto> userList = judgeUserDto.getDataDtoList();
                                            userList.add(list.get(i));
                                            judgeUserDto.setDataDtoList(userList);
                                            judgeList.set(j, judgeUserDto);
                                        }
                                    }
                                }
                                // Every branch passes the buckets on, so months with no data are
                                // still sent as empty groups.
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
