/*
 * ListView adapter for recharge options. getView binds each RechargeItem's name, description and
 * price into a reused row and forwards row clicks to the IOnItemClick callback. While binding, it
 * records each item id's check image, so resetStatus can later mark one id as checked and every
 * other id as unchecked without rebinding the list. The list and context it reads come from
 * BaseUserAdapter.
 */
package talvimex.sip.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solreren.cangcall.R;
import cn.solreren.hidecall.models.RechargeItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RechargeListAdapter extends BaseUserAdapter<RechargeItem> {
    private static final String TAG = "RechargeListAdapter";
    /**
     * Maps an item id to the check ImageView of the row that most recently bound that id. Entries
     * are overwritten on rebinding and never removed.
     */
    private final Map<Integer, ImageView> imgViewMap = new HashMap<>();
    private IOnItemClick iItemClick;

    public RechargeListAdapter(Context mContext, List<RechargeItem> mData, IOnItemClick onItemClick) {
        super(mContext, mData);
        iItemClick = onItemClick;
    }

    public void setItemClick(IOnItemClick onItemClick) {
        iItemClick = onItemClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A reused row carries its ViewHolder as its tag. A missing tag also falls through to
        // inflating a fresh row.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 可在此基础上更新view视图
        if (viewHolder == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_recharge_item, null);
            viewHolder = new ViewHolder();
            viewHolder.viewInit(convertView);
            convertView.setTag(viewHolder);
        } else {
            // 每次view复用时，必须执行清空数据的操作
            viewHolder.clear();
        }

        RechargeItem item = list.get(position);
        if (item != null) {
            // Recorded on every bind, so a recycled row's image is filed under the id it now
            // shows.
            imgViewMap.put(item.getId(), viewHolder.ivCheck);
            viewHolder.tvName.setText(item.getName());
            viewHolder.tvDesc.setText(item.getText());
            // The price is shown to the fen, the amount charged, so 29.9 shows as "29.90".
            viewHolder.tvFee.setText(String.format("%.2f", item.getRealMoney()));
        }

        // The listener is attached only when a callback exists. It captures this position's item,
        // so a click reports the bound item, which may be null.
        if (iItemClick != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iItemClick.onItemClicked(item);
                }
            });
        }

        return convertView;
    }

    /**
     * For example, with sid 3 the image stored under id 3 gets ic_checked and every other stored
     * image gets ic_nocheck. Null views are skipped, and an empty map changes nothing.
     */
    public void resetStatus(Integer sid) {
        if (imgViewMap.keySet().size() > 0) {
            Iterator<Integer> it = imgViewMap.keySet().iterator();
            while (it.hasNext()) {
                Integer key = it.next();
                ImageView iv = imgViewMap.get(key);
                if (iv != null) {
                    if (sid.equals(key)) {
                        iv.setImageResource(R.drawable.ic_checked);
                    } else {
                        iv.setImageResource(R.drawable.ic_nocheck);
                    }
                }
            }
        }
    }


    /**
     * Fixes IItemClick's type to RechargeItem. The callback is supplied through the constructor or
     * setItemClick.
     */
    public interface IOnItemClick extends IItemClick<RechargeItem> {

    }

    public static class ViewHolder {
        public View layoutRoot;
        public TextView tvName;
        public TextView tvFee;
        public TextView tvDesc;
        public ImageView ivCheck;

        public void viewInit(View convertView) {
            layoutRoot = convertView.findViewById(R.id.layout_root);
            tvName = convertView.findViewById(R.id.tv_name);
            tvFee = convertView.findViewById(R.id.tv_price);
            tvDesc = convertView.findViewById(R.id.tv_desc);
            ivCheck = convertView.findViewById(R.id.iv_check);
        }

        /**
         * Empties only the three text views. ivCheck keeps its image, so the check state comes
         * from the last resetStatus call.
         */
        public void clear() {
            tvName.setText("");
            tvFee.setText("");
            tvDesc.setText("");
        }
    }

}
