/*
 * Stand-in for XListView (com.external.xlistview), a ListView with pull-to-refresh and load-more
 * that no repository serves. Only what the app calls: a header showing the last refresh time that
 * starts onRefresh when the list is pulled down from its top, and a footer that starts onLoadMore
 * when tapped.
 */
package com.external.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /* 下拉超过这个距离（dp）松开即刷新 */
    private static final int PULL_DISTANCE_DP = 60;

    private TextView header;
    private TextView footer;
    private IXListViewListener listener;
    private boolean pullRefresh;
    private boolean pullLoad;
    private boolean refreshing;
    private boolean loading;
    private String refreshTime = "";
    private float downY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, pad, 0, pad);
        header.setVisibility(View.GONE);
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, pad, 0, pad);
        footer.setVisibility(View.GONE);
        // In this stub only a tap on the footer starts onLoadMore. XListView also starts it when
        // the list is dragged up past its last row far enough to pull the footer out, and this
        // stub ignores that gesture.
        footer.setOnClickListener(v -> {
            if (pullLoad && !loading && listener != null) {
                loading = true;
                footer.setText("正在加载...");
                listener.onLoadMore();
            }
        });
        addFooterView(footer, null, false);
        showHeader("下拉刷新");
        footer.setText("查看更多");
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
        header.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
        if (!refreshing) {
            showHeader("下拉刷新");
        }
    }

    public void stopRefresh() {
        refreshing = false;
        showHeader("下拉刷新");
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    private void showHeader(String state) {
        header.setText(state + "\n最后更新：" + refreshTime);
    }

    private boolean pulledDown(MotionEvent ev) {
        float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
        return downY >= 0 && getFirstVisiblePosition() == 0 && ev.getY() - downY > distance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullRefresh && !refreshing) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The header here only changes its text while the list is dragged. In
                    // XListView the header grows with the drag distance and springs back when the
                    // touch ends; this stub never changes its height.
                    showHeader(pulledDown(ev) ? "松开刷新" : "下拉刷新");
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pulledDown(ev) && listener != null) {
                        refreshing = true;
                        showHeader("正在刷新...");
                        listener.onRefresh();
                    } else {
                        showHeader("下拉刷新");
                    }
                    downY = -1;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
