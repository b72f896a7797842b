/*
 * Base activity for screens that share a title bar and a swipe-back gesture. A subclass sets its
 * content view and then calls viewInit, which resolves the optional back button, title and menu
 * views through findViewById; the other helpers then update those views. Every helper checks its
 * view for null, so a layout without a title bar just skips those updates. setKefuConfig
 * separately fills the V5 client config with the stored username and fixed profile fields.
 */
package talvimex.sip.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solreren.cangcall.R;
import cn.solreren.services.ApiConfig;
import cn.solreren.services.DisplayTools;

import com.v5kf.client.lib.V5ClientConfig;

import talvimex.sip.ui.utils.StatusBarUtil;
import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.StringTools;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBaseActivity extends SwipeBackActivity {

    /**
     * Resolved at runtime from the concrete subclass, so log tags name the actual screen rather
     * than this base class.
     */
    protected final String TAG = this.getClass().getSimpleName();

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected LinearLayout layoutMenu;
    protected ImageView ivMenu;
    protected TextView tvMenu;
    protected LinearLayout layoutTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run after the subclass has set its content view, or every lookup below returns null and
     * the helpers do nothing.
     */
    protected void viewInit() {
        // Swipe-back only starts inside an edge strip one sixth of the window width, for example
        // 180 px on a 1080 px wide window.
        getSwipeBackLayout().setEdgeSize(DisplayTools.getWindowWidth(this) / 6);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        layoutMenu = findViewById(R.id.layout_menu);
        ivMenu = findViewById(R.id.iv_menu);
        tvMenu = findViewById(R.id.tv_menu);
        if (layoutMenu != null) {
            // The menu stays hidden until setMyCustomerMenu shows it. INVISIBLE still keeps the
            // menu's layout space, so the title does not shift.
            layoutMenu.setVisibility(View.INVISIBLE);
        }
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        StatusBarUtil.setImmersiveStatusBar(this, true);
    }

    /**
     * 隐藏返回按钮
     */
    protected void hideBackButton() {
        if (ivBack != null) {
            ivBack.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示返回按钮
     */
    protected void showBackButton() {
        if (ivBack != null) {
            ivBack.setVisibility(View.VISIBLE);
        }
    }

    protected void setMyTitle(final String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * The image wins: when imgRes is non-null and ivMenu exists, text is ignored and the text view
     * is set to GONE. Otherwise the text is shown unless StringTools.isNull rejects it. If neither
     * branch applies, the menu's visibility is left unchanged.
     */
    protected void setMyCustomerMenu(Integer imgRes, String text) {
        if (ivMenu != null && imgRes != null) {
            ivMenu.setImageResource(imgRes);
            ivMenu.setVisibility(View.VISIBLE);
            if (tvMenu != null) {
                tvMenu.setVisibility(View.GONE);
            }
            if (layoutMenu != null) {
                layoutMenu.setVisibility(View.VISIBLE);
            }
        } else if (tvMenu != null && !StringTools.isNull(text)) {
            tvMenu.setText(text);
            if (ivMenu != null) {
                ivMenu.setVisibility(View.GONE);
            }
            tvMenu.setVisibility(View.VISIBLE);
            if (layoutMenu != null) {
                layoutMenu.setVisibility(View.VISIBLE);
            }
        }

    }

    protected void setKefuConfig() {
        V5ClientConfig config = V5ClientConfig.getInstance(this);
        config.shouldUpdateUserInfo();
        config.setNickname(CallBackPreferencesWrapper.getInstance().getUsername());
        config.setGender(0);
        config.setAvatar("https://rs.v5kf.com/upload/YOUR_SITE_ID/avatar.png");
        // Joins the stored username and ApiConfig.getAgentId(true) with an underscore, so username
        // "user1" with agent id 12 gives "user1_12".
        config.setOpenId(CallBackPreferencesWrapper.getInstance().getUsername() + "_" + ApiConfig.getAgentId(true));
        config.setVip(0);
        JSONObject binfo = new JSONObject();
        try {
            binfo.put("country", "中国");
            binfo.put("province", "");
            binfo.put("city", "");
            binfo.put("language", "zh-cn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        config.setBaseInfo(binfo);

        JSONObject pinfo = new JSONObject();
        try {
            // The keys are Chinese display labels for the app name and the username.
            pinfo.put("APP名称", getString(R.string.app_name));
            pinfo.put("用户名", CallBackPreferencesWrapper.getInstance().getUsername());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        config.setUserInfo(pinfo);
    }
}
