/*
 * Shows the current user's call bill entries in a pull-to-refresh XListView, with an empty-state
 * view when there are none. initView finds the views and starts a refresh at once, and initData
 * wraps mCallLogItemList in a CallLogListAdapter and attaches it. A refresh resets mStart and
 * hands off to onLoadMore. onLoadMore requests the call list for the stored username. On the UI
 * thread, the string reply is parsed as JSON, replaces the list contents, stops both loading
 * indicators and switches between the list and the empty view.
 */
package talvimex.sip.ui;

import android.view.View;

import cn.solreren.cangcall.R;
import cn.solreren.cangcall.databinding.ActivityCallLogListBinding;
import cn.solreren.hidecall.models.CallLogItem;
import cn.solreren.services.CallApiService;
import cn.solreren.services.GsonTools;
import cn.solreren.services.HttpThirdApiResponseCallback;
import cn.solreren.services.LogTools;
import cn.solreren.services.ReturnData;
import cn.solreren.services.TimeTools;

import com.external.xlistview.XListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import talvimex.sip.utils.CallBackPreferencesWrapper;

public class ActivityCallLogList extends BaseActivity<ActivityCallLogListBinding> implements XListView.IXListViewListener {
    private int mStart = 0;
    private final int mSize = 10;
    private XListView mXList;
    private View mEmptyView;
    private final List<CallLogItem> mCallLogItemList = new ArrayList<CallLogItem>();
    private final CallApiService mCallApiService = new CallApiService();
    private CallLogListAdapter mCallLogListAdapter = null;
    /**
     * Null until the first reply arrives; onRefresh then shows "无更新", and afterwards the formatted
     * time of the previous reply, because it is set before the new request starts.
     */
    private Long lastRefreshTime = null;

    public ActivityCallLogList() {
        super(R.layout.activity_call_log_list);
    }

    @Override
    protected void initView() {
        viewInit();
        // Loads the first page on open without the user pulling; the reply handler uses
        // mCallLogListAdapter, so initData must have run before any reply arrives.
        onRefresh();
    }

    @Override
    protected void initData() {
        mCallLogListAdapter = new CallLogListAdapter(this, mCallLogItemList, new CallLogListAdapter.IOnItemClick() {
            @Override
            public void onItemClicked(CallLogItem item) {
            }
        });
        // The adapter is given mCallLogItemList, which the reply handler clears and refills before
        // calling notifyDataSetChanged.
        mXList.setAdapter(mCallLogListAdapter);
    }

    @Override
    protected void onCloseActivity() {
    }

    @Override
    protected void viewInit() {
        super.viewInit();
        setMyTitle("话费账单");
        mXList = findViewById(R.id.xlist);
        mXList.setPullRefreshEnable(true);
        // Pull-down calls onRefresh and pull-up calls onLoadMore through this listener.
        mXList.setXListViewListener(this);
        mEmptyView = findViewById(R.id.tv_listview_empty);
    }

    /**
     * 下拉刷新列表监听方法
     */
    @Override
    public void onRefresh() {
        if (lastRefreshTime == null) {
            mXList.setRefreshTime("无更新");
        } else {
            mXList.setRefreshTime(TimeTools.generateTimeStr(lastRefreshTime));
        }
        mStart = 0;
        // A refresh and a load-more send the same request; mStart is not passed to getCallList.
        onLoadMore();
    }

    /**
     * 上拉加载监听方法
     */
    @Override
    public void onLoadMore() {
        // Only the String overload of apiResponse does work; the ReturnData overload is left
        // empty.
        mCallApiService.getCallList(CallBackPreferencesWrapper.getInstance().getUsername(), new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String requestTag, ReturnData returnData) {

            }

            @Override
            public void apiResponse(String requestTag, String responseTag) {
                // Recorded on the callback's thread before the UI update, so the next onRefresh
                // labels the list with this time.
                lastRefreshTime = System.currentTimeMillis();
                ActivityCallLogList.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing, parsing and adding happen inside the UI runnable, so the list
                        // behind the adapter changes on the main thread right before
                        // notifyDataSetChanged, and each response replaces the old entries.
                        List<CallLogItem> data = GsonTools.fromJson(responseTag
                                , new TypeToken<List<CallLogItem>>() {
                                }.getType());
                        mCallLogItemList.clear();
                        // A null parse result leaves the list empty after the clear, so the empty
                        // view is shown.
                        if (data != null) {
                            for (CallLogItem item : data) {
                                mCallLogItemList.add(item);
                            }
                        }

                        mCallLogListAdapter.notifyDataSetChanged();
                        mXList.stopRefresh();
                        mXList.stopLoadMore();
                        // Pull-up loading is turned off after every reply, so a full list comes
                        // from one request.
                        mXList.setPullLoadEnable(false);
                        // Exactly one of the list and the empty view is visible: with 3 entries
                        // the list shows, with 0 the empty text shows.
                        mXList.setVisibility(mCallLogItemList.size() > 0 ? View.VISIBLE : View.GONE);
                        mEmptyView.setVisibility(mCallLogItemList.size() == 0 ? View.VISIBLE : View.GONE);
                        LogTools.info(ActivityCallLogList.class, "mCallLogItemList:" + GsonTools.toJson(mCallLogItemList));
                    }
                });
            }
        });
    }
}
