/*
 * Recharge tab. initData fetches packages with getRechargeList; on status 1 with a datas array it
 * replaces the list contents and refreshes the adapter, and otherwise it toasts the reply's msg or
 * a default server error text. Tapping a package marks it in the adapter with resetStatus and
 * opens ActivityRecharge with the whole item as JSON.
 */
package talvimex.sip.ui;

import android.content.Intent;
import android.widget.Toast;

import cn.solreren.cangcall.R;
import cn.solreren.cangcall.databinding.ActivityRechargesBinding;
import cn.solreren.hidecall.models.RechargeItem;
import cn.solreren.services.CallApiService;
import cn.solreren.services.GsonTools;
import cn.solreren.services.HttpThirdApiResponseCallback;
import cn.solreren.services.ReturnData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import talvimex.sip.utils.StringTools;

/**
 * 充值标签页：服务器上的充值套餐，选中的套餐打上勾并进入 ActivityRecharge 支付
 */
public class ActivityRecharges extends BaseActivity<ActivityRechargesBinding> {

    private final CallApiService mCallApiService = new CallApiService();
    /**
     * The adapter is given this same list object, and a refresh clears and refills it in place, so
     * the field must never be reassigned.
     */
    private final List<RechargeItem> mList = new ArrayList<>();
    private RechargeListAdapter mAdapter;

    public ActivityRecharges() {
        super(R.layout.activity_recharges);
    }

    @Override
    protected void initView() {
        viewInit();
        // 在标签页里，没有返回
        hideBackButton();
        setMyTitle(getString(R.string.recharge_title));
        // mAdapter is used inside the click callback; it is assigned by then, since clicks can
        // only come after the adapter is built.
        mAdapter = new RechargeListAdapter(this, mList, new RechargeListAdapter.IOnItemClick() {
            @Override
            public void onItemClicked(RechargeItem item) {
                if (item == null) {
                    return;
                }
                mAdapter.resetStatus(item.getId());
                Intent intent = new Intent(ActivityRecharges.this, ActivityRecharge.class);
                // The whole item is serialised to JSON under the extra name "data.id", not just
                // its id.
                intent.putExtra("data.id", GsonTools.toJson(item));
                startActivity(intent);
            }
        });
        binding.lvRecharge.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mCallApiService.getRechargeList(new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String key, String result) {
                // Parsing and changes to mList run on the UI thread, the same thread on which the
                // adapter reads the list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject obj = GsonTools.fromJson(result, JsonObject.class);
                        Integer status = GsonTools.parseJsonNodeAsInt(obj, "status");
                        JsonArray datas = GsonTools.parseJsonNodeAsArray(obj, "datas");
                        // Both conditions are needed. For example, status 1 with no datas array
                        // shows the failure toast and leaves the current list as it is.
                        if (status != null && status.equals(1) && datas != null) {
                            mList.clear();
                            for (JsonElement e : datas) {
                                mList.add(GsonTools.fromJson(e.toString(), RechargeItem.class));
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            String msg = GsonTools.parseJsonNodeAsString(obj, "msg");
                            // A missing or empty msg falls back to the default server error text,
                            // so the toast always has a reason.
                            if (StringTools.isNull(msg)) {
                                msg = "服务器错误";
                            }
                            Toast.makeText(ActivityRecharges.this, "获取套餐失败：" + msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void apiResponse(String key, ReturnData data) {

            }
        });
    }
}
