/*
 * Binds one call-log row per CallLogItem, showing the callee, call time, duration as minutes and
 * seconds, and fee. Row views are reused through a ViewHolder kept in the view's tag. A tap on a
 * row hands that row's item to the optional click listener.
 */
package talvimex.sip.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solreren.cangcall.R;
import cn.solreren.hidecall.models.CallLogItem;

import java.util.List;

/**
 * Rows of the call bills: number, time, duration and fee.
 */
public class CallLogListAdapter extends BaseUserAdapter<CallLogItem> {
    /**
     * May be null; rows then get no click listener at all.
     */
    private final IOnItemClick iItemClick;

    public CallLogListAdapter(Context mContext, List<CallLogItem> mData, IOnItemClick onItemClick) {
        super(mContext, mData);
        iItemClick = onItemClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its four text views are looked up once, then kept in the tag
        // so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_calllog_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.viewInit(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CallLogItem item = list.get(position);
        viewHolder.tvCallee.setText(item.getCallee());
        viewHolder.tvCallTime.setText(item.getCalltime());
        // For an integer duration, 125 gives 125 / 60 = 2 and 125 % 60 = 5, shown as "2分5秒".
        viewHolder.tvDuration.setText(item.getDuration() / 60 + "分" + item.getDuration() % 60 + "秒");
        viewHolder.tvFee.setText(item.getFee() + "元");

        if (iItemClick != null) {
            // The listener is set again on every bind so a recycled row reports the item it shows
            // now, not the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iItemClick.onItemClicked(item);
                }
            });
        }
        return convertView;
    }

    public interface IOnItemClick extends IItemClick<CallLogItem> {

    }

    public static class ViewHolder {
        public TextView tvCallee;
        public TextView tvCallTime;
        public TextView tvDuration;
        public TextView tvFee;

        public void viewInit(View convertView) {
            tvCallee = convertView.findViewById(R.id.tv_callee);
            tvCallTime = convertView.findViewById(R.id.tv_calltime);
            tvDuration = convertView.findViewById(R.id.tv_duration);
            tvFee = convertView.findViewById(R.id.tv_fee);
        }
    }
}
