/*
 * Shows the call balance and validity for the stored phone number. initView sets up the title,
 * number and click listeners, then calls query. query shows placeholder text and asks
 * CallApiService.getBalance for the number. The string callback posts the parsed result to the UI
 * thread and stores a user_type of 1 or 0 in SPUtil, depending on the reply's form. The recharge
 * button switches the home activity to its recharge tab and closes this screen, and the call-list
 * row opens the call log.
 */
package talvimex.sip.ui;

import android.content.Intent;
import android.view.View;

import cn.solreren.cangcall.R;
import cn.solreren.cangcall.databinding.ActivityAccountInfoBinding;
import cn.solreren.services.CallApiService;
import cn.solreren.services.HttpThirdApiResponseCallback;
import cn.solreren.services.ReturnData;

import com.zaldalor.mylibrary.util.user.SPUtil;

import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.StringTools;

public class ActivityQueryBalance  extends BaseActivity<ActivityAccountInfoBinding> implements View.OnClickListener{
    /**
     * One service instance is built in the constructor and reused by every query.
     */
    private final CallApiService mCallApiService;

    public ActivityQueryBalance(){
        super(R.layout.activity_account_info);
        mCallApiService = new CallApiService();
    }

    @Override
    protected void initView() {
        viewInit();
        query();
    }

    @Override
    protected void viewInit() {
        super.viewInit();

        showBackButton();
        setMyTitle("话费余额");
        binding.tvNumber.setText(CallBackPreferencesWrapper.getInstance().getPhoneNumber());

        // Both registration forms route to the same onClick, which dispatches on the view id.
        findViewById(R.id.btn_recharge).setOnClickListener(this);
        findViewById(R.id.layout_call_list).setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_recharge) {
            //跳转至充值页
            if(TabHomeActivity.getInstance() != null) TabHomeActivity.getInstance().selectRechargesTab();
            finish();
        } else if (id == R.id.layout_call_list){
            startActivity(new Intent(this,ActivityCallLogList.class));
        }
    }

    private void query () {
        binding.tvBalance.setText("正在查询...");
        binding.tvValidate.setText("正在查询...");
        mCallApiService.getBalance(CallBackPreferencesWrapper.getInstance().getPhoneNumber(), "y", new HttpThirdApiResponseCallback() {
            @Override
            public void apiResponse(String type, String ret) {

                // The reply is posted to the UI thread because views may only be changed there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (StringTools.isNull(ret)) {
                            // 网络问题
                            binding.tvBalance.setText("网络错误");
                            binding.tvValidate.setText("");
                        } else {
                            // indexOf must be greater than zero, so a reply starting with a comma
                            // falls to the else branch. For "12.50,x", the two getValue calls take
                            // the balance and validity parts from around the comma, and user_type
                            // becomes 1.
                            if(ret.indexOf(",") > 0){
                                String balance = StringTools.getValue(ret, "", ",");
                                String validate = StringTools.getValue(ret, ",", "");

                                binding.tvBalance.setText(balance);
                                binding.tvValidate.setText(validate);
                                SPUtil.getInstance().putInt("user_type",1);

                            }else{
                                // A reply with no comma is shown whole as the balance, with the
                                // validity blank and user_type 0.
                                binding.tvBalance.setText(ret);
                                binding.tvValidate.setText("");
                                SPUtil.getInstance().putInt("user_type",0);
                            }

                        }
                    }
                });
            }

            @Override
            public void apiResponse(String type, ReturnData ret) {

            }
        });
    }
}
