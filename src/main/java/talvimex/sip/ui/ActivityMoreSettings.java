/*
 * Settings tab. Each row opens its own screen, the update row shows the version name and starts an
 * update check, and logout is handed to TabHomeActivity when it exists. A static reference to the
 * current instance is set in initView and cleared in onDestroy, so other code can reach the public
 * waiting dialog while a check runs.
 */
package talvimex.sip.ui;

import android.content.Intent;
import android.view.View;

import cn.solreren.cangcall.R;
import cn.solreren.cangcall.databinding.ActivityMoreSettingsBinding;

import talvimex.sip.services.UpdateService;
import talvimex.sip.utils.ConstValues;

/**
 * 设置 tab: balance, bills, password, answer mode, privacy, update check and logout.
 */
public class ActivityMoreSettings extends BaseActivity<ActivityMoreSettingsBinding> implements View.OnClickListener {

    /**
     * Holds the most recently initialised instance; the check in onDestroy keeps an older instance
     * from clearing a newer one.
     */
    private static ActivityMoreSettings instance;

    /* 检查更新时的等待框, closed by TabHomeActivity when the answer arrives */
    public TalvimexDialog dialog;

    public ActivityMoreSettings() {
        super(R.layout.activity_more_settings);
    }

    public static ActivityMoreSettings getInstance() {
        return instance;
    }

    @Override
    protected void initView() {
        instance = this;
        viewInit();
        hideBackButton();
        setMyTitle("设置");

        // getVersionName returns an empty string when the lookup fails, so the row still shows its
        // text.
        binding.layoutUpdate.setText(getString(R.string.settings_version, getVersionName()));

        binding.layoutBalance.setOnClickListener(this);
        binding.layoutCallList.setOnClickListener(this);
        binding.layoutChangePwd.setOnClickListener(this);
        binding.layoutAnswer.setOnClickListener(this);
        binding.layoutPrivacy.setOnClickListener(this);
        binding.layoutUpdate.setOnClickListener(this);
        binding.btnLogout.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_balance) {
            startActivity(new Intent(this, ActivityQueryBalance.class));
        } else if (id == R.id.layout_call_list) {
            startActivity(new Intent(this, ActivityCallLogList.class));
        } else if (id == R.id.layout_change_pwd) {
            startActivity(new Intent(this, ActivityChangePwd.class));
        } else if (id == R.id.layout_answer) {
            startActivity(new Intent(this, ActivitySetAnswer.class));
        } else if (id == R.id.layout_privacy) {
            startActivity(new Intent(this, ActivityProvicy.class));
        } else if (id == R.id.layout_update) {
            checkUpdate();
        } else if (id == R.id.btn_logout) {
            // Logout needs the home tab host; if it has no instance, the tap does nothing.
            if (TabHomeActivity.getInstance() != null) {
                TabHomeActivity.getInstance().logout();
            }
        }
    }

    private void checkUpdate() {
        // Inside a tab host getParent is non-null and becomes the dialog's owner; otherwise this
        // screen owns it.
        dialog = new TalvimexDialog(getParent() != null ? getParent() : this, null,
                getString(R.string.title_warning), getString(R.string.download_checking), true, true);
        dialog.show();
        // Asked by hand, so "no update" is shown too.
        Intent intent = new Intent(this, UpdateService.class);
        intent.putExtra(ConstValues.DATA_UPDATE_SHOW_RESULT_DIALOG, true);
        // UpdateService answers with an ACTION_UPDATE broadcast; this screen does not wait for it,
        // and the dialog stays open until something else closes it.
        startService(intent);
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points to this instance, so a newer settings screen keeps its
        // reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
