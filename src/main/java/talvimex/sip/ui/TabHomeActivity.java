/*
 * Builds the app's bottom-tab home screen from a tab list fetched from the server. initData and
 * onResume call loadTab, which asks CallApiService.getIndexTabs for the list and turns each entry
 * into a FuncInfo by its index field. fillTabHost then adds one TabHost tab per FuncInfo, each
 * hosting its own activity. mFuncInfoList is shared by loadTab, fillTabHost and onTabChanged, and
 * its order must match the TabWidget children because onTabChanged pairs them by position. The
 * activity also starts UpdateService and shows its ACTION_UPDATE replies, handles double-back
 * exit, and reloads tabs on an EventBus login result.
 */
package talvimex.sip.ui;

import android.Manifest;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import cn.solreren.cangcall.R;
import cn.solreren.hidecall.models.FuncInfo;
import cn.solreren.services.ApiConfig;
import cn.solreren.services.CallApiService;
import cn.solreren.services.DataChangeEvent;
import cn.solreren.services.DisplayTools;
import cn.solreren.services.GsonTools;
import cn.solreren.services.HttpThirdApiResponseCallback;
import cn.solreren.services.ReturnData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tzh.mylibrary.base.XAppActivityManager;
import com.zaldalor.mylibrary.network.ToolNetWorkApi;
import com.zaldalor.mylibrary.util.user.LoginUtil;
import com.zaldalor.mylibrary.util.user.SPUtil;

import java.util.ArrayList;
import java.util.List;

import talvimex.sip.models.LoginResult;
import talvimex.sip.models.UpdateInfo;
import talvimex.sip.services.UpdateService;
import talvimex.sip.ui.message.MessageActivity;
import talvimex.sip.ui.utils.ImageTools;
import talvimex.sip.ui.utils.StatusBarUtil;
import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.ConstValues;
import talvimex.sip.utils.StringTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself as the TabHost change listener, so every tab switch runs onTabChanged to
 * repaint the icons and titles.
 */
public class TabHomeActivity extends TabActivity implements TabHost.OnTabChangeListener {

	/* 拨号器 */
	public final static String TAB_DIALER = "dialer";
	/* 发现 */
	public final static String TAB_FIND = "find";
	/* 充值中心 */
	public final static String TAB_CONGZHI = "congzhi";
	/* 购买 */
	public final static String TAB_BUY = "buy";
	/* 分享 */
	public final static String TAB_SHARE = "share";
	/* 联系人 */
	public final static String TAB_CONTACT = "contact";
	/* 客户端设置 */
	public final static String TAB_PARAM = "settings";
	/**
	 * Opaque ARGB colours for tab titles: the active colour marks the selected tab and the
	 * inactive colour marks all the others.
	 */
	public final static int COLOR_ACTIVE = 0xff45b499;
	public final static int COLOR_INACTIVE = 0xff7b7b7b;
	public static final int FIRST_LOGIN_ACTIVITY = 101;
	/**
	 * Tag of the SMS tab, which is not sent by the server; loadTab inserts it locally at position
	 * 2.
	 */
	public final static String TAB_MESSAGE = "message";

	private TabHost mTabHost;
	private TabWidget mTabWidget;
	/**
	 * Set in onCreate and cleared only by exit(), so getInstance returns null before the first
	 * create and after exit.
	 */
	private static TabHomeActivity instance;
	/**
	 * Time in milliseconds of the back press that opened the exit window; null until the first
	 * press.
	 */
	private Long exitTimeLong;
	/**
	 * Request codes that let onRequestPermissionsResult tell the general request apart from the
	 * call-phone request.
	 */
	private final int REQUEST_CODE_CONTACT = 1001;
	private int REQUEST_CODE_PHONE = 1002;
	/**
	 * Created in onCreate, registered in onResume and unregistered in onPause, so update replies
	 * are only handled while the screen is in front.
	 */
	private BroadcastReceiver receiver;
	private Intent updateService;
	/**
	 * Position of the selected tab in both mFuncInfoList and the TabWidget; the click handler on
	 * child 0 treats 0 as the dialer tab.
	 */
	private int mCurSelectTabIndex = 0;
	private final CallApiService mCallApiService = new CallApiService();
	/**
	 * Tabs in the order the server sent them, with the message tab at index 2 unless the "config"
	 * flag is set.
	 */
	private final List<FuncInfo> mFuncInfoList = new ArrayList<FuncInfo>();
	/**
	 * Becomes true only after the server returns a non-empty tab list; while it is false,
	 * fillTabHost goes back to initData instead of building tabs.
	 */
	private boolean hasInitData = false;
	/**
	 * Blocks overlapping getIndexTabs requests; it is cleared when the string response arrives.
	 */
	private boolean isLoadingTab = false;

	/**
	 * Lets onResume start loadTab only on the first resume of this instance.
	 */
	Boolean isLoad = false;


	public static final TabHomeActivity getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		instance = this;
		mTabHost = getTabHost();
		mTabWidget = mTabHost.getTabWidget();

		// Either loads the tabs or opens the login screen, depending on whether an earlier login
		// succeeded.
		initData();

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction()
						.equals(ConstValues.ACTION_UPDATE)) {
					/* 更新服务的消息回复 */
					try {
						UpdateInfo updateInfo = (UpdateInfo) intent
								.getSerializableExtra(ConstValues.DATA_UPDATEINFO);
						boolean showResultDialog = intent.getBooleanExtra(
								ConstValues.DATA_UPDATE_SHOW_RESULT_DIALOG,
								true);

						// Closes any dialog still open on the settings screen before the result of
						// the update check is shown.
						if (ActivityMoreSettings.getInstance() != null) {
							if (ActivityMoreSettings.getInstance().dialog != null) {
								ActivityMoreSettings.getInstance().dialog
										.dismiss();
							}
						}
						// A null update info means there is no newer version, or no answer
						// (DATA_UPDATE_FAILED).
						if (updateInfo == null) {
							// The service is started below with this extra set to false, so
							// background checks stay silent; a reply without the extra defaults to
							// showing the dialog.
							if (showResultDialog) {
								TalvimexDialog dialog = new TalvimexDialog(
										TabHomeActivity.this, null,
										getString(R.string.title_warning),
										intent.getBooleanExtra(ConstValues.DATA_UPDATE_FAILED, false)
												? "网络不通畅！" : getString(R.string.download_no_update),
										true, false, false);
								dialog.show();
							}
							return;
						}

						// A non-null UpdateInfo is handed to DownLoadManager.check along with the
						// same show flag.
						DownLoadManager downLoadManager = new DownLoadManager(
								TabHomeActivity.this, updateInfo,
								showResultDialog);
						downLoadManager.check(updateInfo);
					} catch (Exception e) {
						// Any failure while reading the extras or showing the dialogs is printed
						// and dropped, so the receiver never throws.
						e.printStackTrace();
					}
				}
			}
		};

		/* 启动更新服务 */
		if (updateService == null) {
			// Kept in a field so onDestroy can stop the same service it started.
			updateService = new Intent(this, UpdateService.class);
			updateService.putExtra(
					ConstValues.DATA_UPDATE_SHOW_RESULT_DIALOG, false);
		}
		startService(updateService);

		fullWindow(true);

		// EventBus throws if the same subscriber registers twice, so registration is checked
		// first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// Fetches the balance only to record the user type in SPUtil.
		query();
	}

	private void initData() {
		// This flag is set after a successful login and cleared by logout. When it is set and
		// checkPermission returns true, the tabs load; when it returns false, loading waits for
		// onRequestPermissionsResult; when the flag is not set, login opens instead.
		if (CallBackPreferencesWrapper.getInstance().getPreferenceBooleanValue(
				"first_launch_suceeded_once_key")) {
			if (checkPermission()) {
				loadTab();
			}

		} else {
			startActivity(new Intent(TabHomeActivity.this,
					ActivityLogin.class));
		}
	}

	/**
	 * 检查权限
	 *
	 */
	public boolean checkPermission() {
		List<String> permissions = new ArrayList<>();
		// Requests the first missing permission and stops there; the answer arrives in
		// onRequestPermissionsResult under REQUEST_CODE_CONTACT.
		for (String permission : permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{permission}, REQUEST_CODE_CONTACT);
				return false;
			}
		}
		return true;
	}

	public boolean checkPhonePermission() {
		ArrayList<String> permissions = new ArrayList<String>();	
		// CALL_PHONE is checked only while this preference is true. The preference is cleared as
		// soon as it is read, so later calls return true without checking until something sets it
		// again.
		if (CallBackPreferencesWrapper.getInstance()
				.getPreferenceBooleanValue("PREF_REQUEST_PERMIDDION_DIAL")) {
			permissions.add(Manifest.permission.CALL_PHONE);
			CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("PREF_REQUEST_PERMIDDION_DIAL", false);
		}
		
		for (String permission : permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{permission}, REQUEST_CODE_PHONE);
				return false;
			}
		}
		return true;
	}

	/**
	 * requestPermission回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CODE_CONTACT) {
			if (grantResults.length > 0) {
				for (int result : grantResults) {
					// 如果没有赋予相关权限就退出循环
					if (result != PackageManager.PERMISSION_GRANTED) {
						break;
					}
				}
			}
		} else if (requestCode == REQUEST_CODE_PHONE) {
			// Starts as true, so an empty grantResults array still posts "1".
			boolean hasPermission = true;
			if (grantResults.length > 0) {
				for (int result : grantResults) {
					if ( result != PackageManager.PERMISSION_GRANTED)
					{
						hasPermission = false;
						break;
					}
				}
			}
			// Tells subscribers the call-phone outcome: "1" when every result was granted, "0"
			// when any was denied.
			EventBus.getDefault().post(new DataChangeEvent("PHONE_PERMISSION", hasPermission ? "1" : "0"));
		}
		
		// Runs for either request code and whatever the outcome; isLoadingTab prevents a second
		// request while one is pending.
		loadTab();
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	// 加载底部标签
	private void loadTab() {
		if (isLoadingTab) {
			return;
		}
		isLoadingTab = true;
		mCallApiService.getIndexTabs(new HttpThirdApiResponseCallback() {
			@Override
			public void apiResponse(final String msgNo, final String result) {
				// Cleared before parsing starts, so a later loadTab can retry even if this
				// response turns out to be unusable.
				isLoadingTab = false;

				try {
					// The JSON is parsed and the views are changed inside a runnable posted to the
					// UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							JsonObject root = GsonTools.fromJson(
									result, JsonObject.class);

							// A null root means the response could not be read as JSON. A network
							// warning is shown, the buttons do nothing, and no tabs are built.
							if (root == null) {
								new TalvimexDialog(
										TabHomeActivity.this,
										new TalvimexDialog.TalvimexDialogListener() {
											@Override
											public void onOkClick() {
											}

											@Override
											public void onCancelClick() {
											}
										}, "提示", "请开启网络并允许程序访问网络", true,
										false, false).show();
								return;
							}
							/* 错误信息 */
							String errorMessage = GsonTools
									.parseJsonNodeAsString(root, "msg");
							/* 状态 */
							Integer status = GsonTools.parseJsonNodeAsInt(
									root, "status");
							// Only status 1 leads to any change; a missing or different status
							// leaves the screen as it is.
							if (status != null) {
								if (status.equals(1)) {
									JsonArray datas = GsonTools
											.parseJsonNodeAsArray(root, "datas");
									if (datas != null && datas.size() > 0) {
										hasInitData = true;
										// Cleared so that a repeated successful load replaces the
										// list instead of appending to it.
										mFuncInfoList.clear();
										for (JsonElement item : datas) {
											JsonObject itemObj = item
													.getAsJsonObject();
											Integer agentId = GsonTools
													.parseJsonNodeAsInt(
															itemObj, "agentid");

											/* 正常时显示图标 */
											String normalResUrl = GsonTools
													.parseJsonNodeAsString(
															itemObj, "imgsrc1");
											/* 选择时显示图标 */
											String selectedResUrl = GsonTools
													.parseJsonNodeAsString(
															itemObj, "imgsrc2");
											/* 标签 */
											String labelStr = GsonTools
													.parseJsonNodeAsString(
															itemObj, "label");
											/* 序号 */
											Integer index = GsonTools
													.parseJsonNodeAsInt(
															itemObj, "index");
											/* smid */
											Integer smid = GsonTools
													.parseJsonNodeAsInt(itemObj,
															"svamid");

											// Each index maps to a fixed tab: 1 dialer, 2 find, 3
											// recharge, 4 buy, 5 share, 6 settings. A missing or
											// other index is skipped. Buy and share have no local
											// drawables, so their icons come only from the server
											// URLs.
											if (index != null) {
												if (index.equals(1)) {
													mFuncInfoList
															.add(new FuncInfo(
																	TabHomeActivity.TAB_DIALER,
																	R.drawable.ic_tab_visibility_normal,
																	R.drawable.ic_tab_visibility_pressed,
																	ApiConfig
																			.getAllUrl(normalResUrl),
																	ApiConfig
																			.getAllUrl(selectedResUrl),
																	labelStr));
												} else if (index.equals(2)) {
													mFuncInfoList
															.add(new FuncInfo(
																	TabHomeActivity.TAB_FIND,
																	R.drawable.ic_tab_find_normal,
																	R.drawable.ic_tab_find_pressed,
																	ApiConfig
																			.getAllUrl(normalResUrl),
																	ApiConfig
																			.getAllUrl(selectedResUrl),
																	labelStr));
												} else if (index.equals(3)) {
													mFuncInfoList
															.add(new FuncInfo(
																	TabHomeActivity.TAB_CONGZHI,
																	R.drawable.ic_tab_money_normal,
																	R.drawable.ic_tab_money_pressed,
																	ApiConfig
																			.getAllUrl(normalResUrl),
																	ApiConfig
																			.getAllUrl(selectedResUrl),
																	labelStr));
												} else if (index.equals(4)) {
													mFuncInfoList
															.add(new FuncInfo(
																	TabHomeActivity.TAB_BUY,
																	null,
																	null,
																	ApiConfig
																			.getAllUrl(normalResUrl),
																	ApiConfig
																			.getAllUrl(selectedResUrl),
																	labelStr));
												} else if (index.equals(5)) {
													mFuncInfoList
															.add(new FuncInfo(
																	TabHomeActivity.TAB_SHARE,
																	null,
																	null,
																	ApiConfig
																			.getAllUrl(normalResUrl),
																	ApiConfig
																			.getAllUrl(selectedResUrl),
																	labelStr));
												} else if (index.equals(6)) {
													mFuncInfoList
															.add(new FuncInfo(
																	TabHomeActivity.TAB_PARAM,
																	R.drawable.ic_tab_more_normal,
																	R.drawable.ic_tab_more_pressed,
																	ApiConfig
																			.getAllUrl(normalResUrl),
																	ApiConfig
																			.getAllUrl(selectedResUrl),
																	labelStr));
												}
											}
										}
										// Example: indexes 1, 3 and 6 give [dialer, congzhi,
										// settings], and the insert turns that into [dialer,
										// congzhi, message, settings].
										if (!SPUtil.getInstance().getBoolean("config", false)) {
											mFuncInfoList.add(2, new FuncInfo(TabHomeActivity.TAB_MESSAGE, R.drawable.icon_message, R.drawable.icon_message_select, "","","短信"));
										}
									}

									// The login flag is checked again here because logout can
									// clear it while the request is still pending.
									if (CallBackPreferencesWrapper
											.getInstance()
											.getPreferenceBooleanValue(
													"first_launch_suceeded_once_key")) {
										fillTabHost();
										selectDialerTab();
									} else {
										startActivity(new Intent(
												TabHomeActivity.this,
												ActivityLogin.class));
									}
								}
							}
						}
					});
				} catch (Exception e) {
				}
			}

			@Override
			public void apiResponse(String msgNo, ReturnData returnData) {
			}
		});
	}

	protected void fullWindow(boolean full) {
		StatusBarUtil.setImmersiveStatusBar(this, true);
	}

	@Override
	protected void onDestroy() {
		/* 停止更新服务 */
		if (updateService != null) {
			stopService(updateService);
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/**
	 * Synchronized, and returns at once if the strip already has children, so only the first
	 * successful load creates tab views. Later loads refresh mFuncInfoList but add no tabs.
	 */
	private synchronized void fillTabHost() {
		TabWidget tabWidget = findViewById(android.R.id.tabs);
		if (tabWidget.getChildCount() != 0) {
			return;
		}
		if (!hasInitData) {
			initData();
			return;
		}
		// Ends up as the id of the first FuncInfo that has one, and that tab is selected at the
		// end.
		String defaultSelectedTab = "";

		for (FuncInfo item : mFuncInfoList) {
			if (item.getFuncId() != null) {
				if (StringTools.isNull(defaultSelectedTab)) {
					defaultSelectedTab = item.getFuncId();
				}

				if (item.getFuncId().equals(TabHomeActivity.TAB_DIALER)) {
					// Passes the data of the launching intent to the dialer, so a number that
					// started the app reaches the dial screen.
					startActivityInTab(
							TabHomeActivity.TAB_DIALER,
							new Intent(this, ActivityDialer.class)
									.setData(getIntent().getData()),
							item.getName(), item.getNormalResUrl(),
							item.getNormalResId());
				} else if (item.getFuncId()
						.equals(TabHomeActivity.TAB_CONGZHI)) {
					startActivityInTab(
							TabHomeActivity.TAB_CONGZHI, new Intent(
									TabHomeActivity.this,
									ActivityRecharges.class), item.getName(),
							item.getNormalResUrl(), item.getNormalResId());
				} else if (item.getFuncId().equals(TabHomeActivity.TAB_FIND)) {
					Intent shopIntent = new Intent(TabHomeActivity.this,
							ActivityWeb.class);
					Bundle bundle = new Bundle();
					bundle.putString(ConstValues.DATA_WEB_TITLE,
							getString(R.string.tab_find));
					bundle.putString(ConstValues.DATA_WEB_URL,
							ApiConfig.getShopUrl());
					shopIntent.putExtras(bundle);
					startActivityInTab(TabHomeActivity.TAB_FIND, shopIntent,
							item.getName(), item.getNormalResUrl(),
							item.getNormalResId());
				} else if (item.getFuncId().equals(TabHomeActivity.TAB_BUY)) {
					Intent buyIntent = new Intent(TabHomeActivity.this,
							ActivityWeb.class);
					Bundle bundle = new Bundle();
					bundle.putString(ConstValues.DATA_WEB_TITLE, "");
					bundle.putString(ConstValues.DATA_WEB_URL,
							ApiConfig.getShopCartUrl());
					buyIntent.putExtras(bundle);
					startActivityInTab(TabHomeActivity.TAB_BUY, buyIntent,
							item.getName(), item.getNormalResUrl(),
							item.getNormalResId());
				} else if (item.getFuncId().equals(TabHomeActivity.TAB_SHARE)) {
					Intent share = new Intent(this,ActivityWeb.class);
					// The share tab opens ActivityWeb with a "data.id" extra instead of the title
					// and URL extras used by find and buy.
					share.putExtra("data.id",
							ApiConfig.getMoreServiceId());
					startActivityInTab(TabHomeActivity.TAB_SHARE, share, item.getName(),
							item.getNormalResUrl(), item.getNormalResId());

				} else if (item.getFuncId().equals(TabHomeActivity.TAB_PARAM)) {
					startActivityInTab(
							TabHomeActivity.TAB_PARAM, new Intent(this,
									ActivityMoreSettings.class), item.getName(),
							item.getNormalResUrl(), item.getNormalResId());
				} else if (item.getFuncId()
						.equals(TabHomeActivity.TAB_CONTACT)) {
					startActivityInTab(
							TabHomeActivity.TAB_CONTACT, new Intent(this,
									ActivityPhoneBook.class), item.getName(),
							item.getNormalResUrl(), item.getNormalResId());
				} else if (item.getFuncId()
						.equals(TabHomeActivity.TAB_MESSAGE)) {
					startActivityInTab(
							TabHomeActivity.TAB_MESSAGE, new Intent(this,
									MessageActivity.class), item.getName(),
							item.getNormalResUrl(), item.getNormalResId());
				}
			}
		}

		// Attached only after all tabs are added, so adding them does not run onTabChanged.
		mTabHost.setOnTabChangedListener(this);

		// Tapping tab 0 while it is already selected toggles the dialer's number pad and paints
		// that tab active again. This assumes child 0 is the dialer and that its activity exists.
		mTabWidget.getChildAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCurSelectTabIndex == 0) {
					ActivityDialer.getInstance().switchNumberpad();
					LinearLayout tabWidgetItem = (LinearLayout) mTabWidget
							.getChildAt(0);

					ImageView iconImageView = (ImageView) tabWidgetItem
							.getChildAt(0);
					iconImageView
							.setImageResource(R.drawable.ic_tab_visibility_pressed);
					TextView titleTextView = (TextView) tabWidgetItem
							.getChildAt(1);
					titleTextView.setTextColor(COLOR_ACTIVE);
				}
				mTabHost.setCurrentTab(0);
			}
		});

		if (!StringTools.isNull(defaultSelectedTab)) {
			if (defaultSelectedTab.equals(TabHomeActivity.TAB_DIALER)) {
				selectDialerTab();
			} else {
				mTabHost.setCurrentTabByTag(defaultSelectedTab);
				onTabChanged(defaultSelectedTab);
			}

		}

	}

	/**
	 * Acts only when visible is false, and then shows the dialer's call button; passing true does
	 * nothing.
	 */
	public void setMainBarVisibility(boolean visible) {
		if (!visible) {
			if (ActivityDialer.getInstance() != null) {
				ActivityDialer.getInstance().setNumberpadCallVisibility(true);
			}
		}
	}

	public int getMainBarVisibility() {
		return findViewById(R.id.layout_main_bar).getVisibility();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Intents without data are ignored. An intent with data is treated as a number to call and
		// sent to the dialer.
		if (intent.getData() == null)
			return;
		if (ActivityDialer.getInstance() != null) {
			ActivityDialer.getInstance().newOutgoingCall(intent);
			/* 去掉得到的数据 */
			intent.setData(null);
		} else {
			Toast.makeText(this, getString(R.string.dialer_null_on_new_intent),
					Toast.LENGTH_LONG).show();
		}
		/* 重新设置intent */
		setIntent(intent);
	}

	/**
	 * Paired with the registration in onResume, so every registration has exactly one
	 * unregistration.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_menu, menu);
		return true;
	}

	/**
	 * Clears the login flag and the call key. The next onResume finds pref_call_key empty and
	 * opens login again.
	 */
	public void logout() {
		CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue(
				"first_launch_suceeded_once_key", false);
		CallBackPreferencesWrapper.getInstance().setPreferenceStringValue(
				"pref_call_key", "");
		LoginUtil.INSTANCE.setLoginName("");

		startActivity(new Intent(TabHomeActivity.this, ActivityLogin.class));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_exit:
			exit();
			break;
		case R.id.menu_logout:
			logout();
			break;
		default:
			break;
		}

		// Returns false for every item, including the ones handled above.
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On the first press of back, unless the share tab is showing, returning false without
		// calling super skips the default back handling and runs the double-press exit instead.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				if (event.getRepeatCount() == 0) {
					if (!TAB_SHARE.equals(mTabHost
							.getCurrentTabTag())) {
						exitApp();
						return false;
					}
				}
				break;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Two back presses less than 3000 ms apart end the app. Example: a press at 10000 is stored; a
	 * press at 12500 gives 2500 < 3000 and exits; a press at 14000 instead gives 4000, which shows
	 * the toast again and restarts the window from 14000.
	 */
	private void exitApp() {
		Long currentTimeLong = System.currentTimeMillis();
		if (exitTimeLong != null) {
			if (currentTimeLong - exitTimeLong < 3000) {
				exit();
			} else {
				Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTimeLong = currentTimeLong;
			}
		} else {
			Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTimeLong = currentTimeLong;
		}
	}

	public void setAddressAndGoToDialer(String address) {
		// Does nothing if the dialer activity has not been created yet.
		if (ActivityDialer.getInstance() != null) {
			ActivityDialer.getInstance().setContactAddress(address);
			ActivityDialer.getInstance().setAddressCursorIndex();
			ActivityDialer.getInstance().setTitleBtn(0);
			selectDialerTab();
		}
	}

	/**
	 * Selects the dialer by tag and then directly paints child 0 with the pressed icon and active
	 * colour; this assumes the dialer is the first tab.
	 */
	public void selectDialerTab() {
		mTabHost.setCurrentTabByTag(TabHomeActivity.TAB_DIALER);
		LinearLayout tabWidgetItem = (LinearLayout) mTabWidget.getChildAt(0);
		ImageView iconImageView = (ImageView) tabWidgetItem.getChildAt(0);
		iconImageView
				.setImageResource(R.drawable.ic_tab_visibility_pressed);
		TextView titleTextView = (TextView) tabWidgetItem.getChildAt(1);
		titleTextView.setTextColor(COLOR_ACTIVE);
	}

	public void selectRechargesTab() {
		mTabHost.setCurrentTabByTag(TabHomeActivity.TAB_CONGZHI);
	}

	@SuppressWarnings("deprecation")
	private void startActivityInTab(String tag, Intent intent, String title,
			String normalResUrl, Integer normalResId) {
		// Tabs appear in the order this is called, which follows mFuncInfoList order. The
		// indicator comes from composeLayout, and the content is the given activity intent.
		TabHost.TabSpec spec = mTabHost.newTabSpec(tag)
				.setIndicator(composeLayout(title, normalResUrl, normalResId))
				.setContent(intent);
		mTabHost.addTab(spec);
	}

	/**
	 * Builds each tab indicator with the icon as child 0 and the title as child 1; onTabChanged
	 * and selectDialerTab rely on that order. The icon takes weight 1 and fills the remaining
	 * height, while the single-line title wraps its content at 12sp with dip-based padding.
	 */
	public View composeLayout(String title, String resUrl, Integer resId) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView imageView = new ImageView(this);
		ImageTools.showImageWithUrl(this, imageView, resUrl, resId);
		imageView.setPadding(0, DisplayTools.dip2px(this, 3), 0, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		params.setMargins(0, DisplayTools.dip2px(this, 5), 0, 0);
		layout.addView(imageView, params);
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine();
		textView.setText(title);
		textView.setTextSize(12);
		textView.setPadding(0, 0, 0, DisplayTools.dip2px(this, 3));
		textView.setTextColor(COLOR_INACTIVE);
		layout.addView(textView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 0));
		return layout;
	}

	@Override
	protected void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter(ConstValues.ACTION_UPDATE);
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps
		// cannot reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}

		// An empty pref_call_key means no one is logged in, so login opens on every resume.
		// Otherwise tabs load only on the first resume.
		if (StringTools.isNull(CallBackPreferencesWrapper.getInstance()
				.getPreferenceStringValue(
						"pref_call_key"))) {
			startActivity(new Intent(TabHomeActivity.this, ActivityLogin.class));
		} else {
			if (!isLoad) {
				isLoad = true;
				loadTab();
			}

		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// First paints every tab with its normal icon and the inactive colour, noting the position
		// whose FuncInfo id matches tabId without regard to case. Then it paints that position as
		// selected. An error on one item, such as more FuncInfos than tab views, skips only that
		// item.
		FuncInfo selectedFuncInfo = null;
		for (int i = 0; i < mFuncInfoList.size(); i++) {
			try {

				FuncInfo funcInfo = mFuncInfoList.get(i);
				LinearLayout tabWidgetItem = (LinearLayout) mTabWidget
						.getChildAt(i);
				ImageView iconImageView = (ImageView) tabWidgetItem
						.getChildAt(0);
				ImageTools.showImageWithUrl(TabHomeActivity.this,
						iconImageView, funcInfo.getNormalResUrl(),
						funcInfo.getNormalResId());

				TextView titleTextView = (TextView) tabWidgetItem.getChildAt(1);
				titleTextView.setTextColor(COLOR_INACTIVE);

				if (tabId.equalsIgnoreCase(funcInfo.getFuncId())) {
					mCurSelectTabIndex = i;
					selectedFuncInfo = funcInfo;
				}
			} catch (Exception ex) {
				continue;
			}
		}
		// If no id matched, mCurSelectTabIndex keeps its earlier value: that tab gets the active
		// title colour but no selected icon, because selectedFuncInfo is still null.
		LinearLayout selectedTabWidgetItem = (LinearLayout) mTabWidget
				.getChildAt(mCurSelectTabIndex);
		ImageView selectedIconImageView = (ImageView) selectedTabWidgetItem
				.getChildAt(0);
		if (selectedFuncInfo != null) {
			ImageTools.showImageWithUrl(TabHomeActivity.this,
					selectedIconImageView, selectedFuncInfo.getSelectResUrl(),
					selectedFuncInfo.getSelectResId());
		}

		TextView selectedTitleTextView = (TextView) selectedTabWidgetItem
				.getChildAt(1);
		selectedTitleTextView.setTextColor(COLOR_ACTIVE);

	}

	/**
	 * Static entry point used to hand a number to the dialer; it is ignored when no instance
	 * exists.
	 */
	public static void setNumberToDial(String number) {
		if (getInstance() != null) {
			getInstance().setAddressAndGoToDialer(number);
		}
	}

	/**
	 * Finishes the activity and clears instance when there is one; System.exit(0) then ends the
	 * process in either case.
	 */
	public static void exit() {
		if (getInstance() != null) {
			getInstance().finish();
			instance = null;
		}
		System.exit(0);
	}

	/**
	 * With EventBus's default POSTING mode this runs on the thread that posted the event; loadTab
	 * moves its view work to the UI thread itself.
	 */
	@Subscribe
	public void onEventMainThread(LoginResult event) {
		if (event != null) {
			if ("LOGIN_SUCCESS".equals(event.getResult())) {
				loadTab();

				// When LoginUtil reports no login, this logs in with the username stored in
				// preferences, passing the current activity as the lifecycle owner.
				if (!LoginUtil.INSTANCE.isLogin()) {
					ToolNetWorkApi.login((LifecycleOwner) XAppActivityManager.getInstance().currentActivity(), CallBackPreferencesWrapper.getInstance().getUsername());
				}
			} else if ("LOGIN_CANCEL".equals(event.getResult())) {
				// Cancelling the login ends the whole process.
				exit();

			}
		}
	}

	private void query() {
		// Asks for the balance of the stored phone number. A result with a comma after its first
		// character sets user_type to 1, and any other non-empty result sets it to 0. Example:
		// "12.5,30" has its comma at index 4, so it gives 1; ",5" has its comma at index 0, so it
		// gives 0. A null or empty result leaves user_type unchanged.
		mCallApiService.getBalance(CallBackPreferencesWrapper.getInstance().getPhoneNumber(), "y", new HttpThirdApiResponseCallback() {
			@Override
			public void apiResponse(String msgNo, String result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!StringTools.isNull(result)) {
							if (result.indexOf(",") > 0) {
								SPUtil.getInstance().putInt("user_type", 1);
							} else {
								SPUtil.getInstance().putInt("user_type", 0);
							}
						}
					}
				});
			}

			@Override
			public void apiResponse(String msgNo, ReturnData returnData) {

			}
		});
	}
}
