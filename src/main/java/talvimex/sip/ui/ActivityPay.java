/*
 * Opens no layout of its own. It builds a RechargeItem from the "data.id" string extra and a price
 * taken from the DATA_BALANCE long extra divided by 100, passes it to ActivityOrderPay and
 * finishes at once.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.os.Bundle;

import cn.solreren.hidecall.models.RechargeItem;
import cn.solreren.services.GsonTools;

import com.google.gson.JsonObject;

import talvimex.sip.utils.ConstValues;

/**
 * 网页商城的购买链接：把商品编号 "data.id" 和价格（分）交给订单支付页 ActivityOrderPay
 */
public class ActivityPay extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JsonObject item = new JsonObject();
        item.addProperty("id", getIntent().getStringExtra("data.id"));
        // For example 1990 becomes 19.9; a missing extra gives 0.
        item.addProperty("realMoney", getIntent().getLongExtra(ConstValues.DATA_BALANCE, 0) / 100.0);
        ActivityOrderPay.start(this, GsonTools.fromJson(item.toString(), RechargeItem.class));
        finish();
    }
}
