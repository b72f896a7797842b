/*
 * Runs the dialer screen, which combines a number pad and address field with a recent-calls list,
 * a live contact search, a contacts tab with an alphabetic index, and an auto-scrolling banner.
 * Typing into the address field drives onInputNumberChanged, which swaps the recent-calls list for
 * contact matches loaded on an AsyncTask. A call leaves by one of several routes: a token request
 * whose reply opens ActivityAgoraCall or ActivityWaiting, a server-recorded callback followed by a
 * system call, the system dialer, or SMS, with CallBackPreferencesWrapper values choosing the
 * dialog and route. The banner is advanced by a one-thread scheduled executor that posts to
 * mHandler; touch and onPause cancel it, onPostResume restarts it, and onDestroy shuts it down. A
 * static instance, valid between initView and onDestroy, lets other screens reach this one, and a
 * phone-state receiver registered from onStart to onStop clears wap call logs on each state
 * change.
 */
package talvimex.sip.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.solreren.cangcall.R;
import cn.solreren.cangcall.databinding.ActivityDialerBinding;
import cn.solreren.hidecall.models.BannerItem;
import cn.solreren.services.ApiConfig;
import cn.solreren.services.CallApiService;
import cn.solreren.services.DataChangeEvent;
import cn.solreren.services.GsonTools;
import cn.solreren.services.HttpThirdApiResponseCallback;
import cn.solreren.services.LogTools;
import cn.solreren.services.ReturnData;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.zaldalor.mylibrary.dto.AgoraTokenDto;
import com.zaldalor.mylibrary.network.ToolNetWorkApi;
import com.zaldalor.mylibrary.util.HintDialog;
import com.zaldalor.mylibrary.util.PermissionDetectionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import talvimex.sip.contacts.ContactsWrapper;
import talvimex.sip.models.MyCallLogInfo;
import talvimex.sip.services.AutoAnswerIntentService;
import talvimex.sip.services.AutoAnswerIntentService2;
import talvimex.sip.ui.utils.AddressAware;
import talvimex.sip.ui.utils.AddressText;
import talvimex.sip.ui.utils.EraseButton;
import talvimex.sip.ui.utils.QuickAlphabeticBar;
import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.CallLogManager;
import talvimex.sip.utils.ConstValues;
import talvimex.sip.utils.MyConfig;
import talvimex.sip.utils.StringTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click, number-change and list-item listener: onClick dispatches on the view id,
 * onInputNumberChanged reacts to the address text, and onItemClick handles rows of the contacts
 * tab list.
 */
public class ActivityDialer extends BaseActivity<ActivityDialerBinding> implements View.OnClickListener, AddressText.InputNumberChangedListener, AdapterView.OnItemClickListener {
	private ListView callLogList;

	private EraseButton erase;
	private AddressText mAddress;
	/**
	 * Bundle key under which onSaveInstanceState stores the typed address and
	 * onRestoreInstanceState puts it back after recreation.
	 */
	private static final String CURRENT_ADDRESS = "talvimex.lr.current-address";
	/**
	 * Bundle key that carries mPreventDoubleCallOnRotation across recreation, so a dial intent
	 * already consumed is not acted on a second time.
	 */
	private static final String PREVENT_DOUBLE_CALL = "prevent_call_on_phone_rotation";
	private ListView contactList;
	/**
	 * Map keys for the rows built in AsyncGetContacts; MySimpleAdapter binds them to friend_name
	 * and friend_number.
	 */
	private static final String LIST_ITEM_NAME = "name"; // hashMap key
	private static final String LIST_ITEM_NUMBER = "number";

	//搜索框
	private EditText search_view;
    private QuickAlphabeticBar alpha;
    private ListView personList;
    private BaseAdapter adapter;

	//菜单
	private View layout_callmenu;
	private View layout_sms;
	private View layout_call_sys;
	private View layout_call_free;

	private Button btn_call_free;
	private Button btn_call_sys;

	//通话记录上下文菜单项
	public static final int MENU_ITEM_ADD = 1;
	public static final int MENU_ITEM_DELETE_CALL = 2;

	/**
	 * Set true once newOutgoingCall has consumed the intent data; read back from saved state in
	 * onCreate, and initView skips checkIfOutgoingCallIntentReceived while it is true.
	 */
	private boolean mPreventDoubleCallOnRotation;
	private boolean bAutoAnswer = false;

	/**
	 * Shared by the banner request in viewInit and the call record request in start96CallBack.
	 */
	private final CallApiService mCallApiService = new CallApiService();

	public ActivityDialer() {
		super(R.layout.activity_dialer);
	}

	/**
	 * Assigned in initView and cleared in onDestroy, so getInstance returns null before the first
	 * initView and after destruction.
	 */
	private static ActivityDialer instance;

	public static ActivityDialer getInstance() {
		return instance;
	}

	public AddressText getAddress() {
		return mAddress;
	}

	public String getAddressNumber() {
		return mAddress.getText().toString();
	}

	@Override
	protected void initData() {
	}


	@Override
	protected void initView() {
		// The incoming dial intent is examined only when it was not already handled before a
		// rotation.
		if (!mPreventDoubleCallOnRotation) {
			checkIfOutgoingCallIntentReceived();
		}
		instance = this;

		// EventBus rejects registering the same subscriber twice, so the check keeps repeated
		// initView calls harmless; onDestroy undoes the registration.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		TabHomeActivity.getInstance().checkPermission();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewInit();
		// On a first launch the bundle is null and the flag is false; after recreation it holds
		// the value saved in onSaveInstanceState.
		mPreventDoubleCallOnRotation = savedInstanceState != null && savedInstanceState.getBoolean(PREVENT_DOUBLE_CALL, false);
	}

	@Override
	protected void onPostResume() {
		// With an empty address the call-log list is the visible one, so only then is it reloaded;
		// then the banner timer is restarted to pair with the cancel in onPause.
		if (callLogList.getVisibility() == View.VISIBLE) {
			getAllCallLog();
			callLogList.requestFocus();
		} else {
			contactList.requestFocus();
		}
		updateView();
		super.onPostResume();
	}

	/**
	 * Used as both the initial delay and the period, so the first page change comes 5 seconds
	 * after updateView and then every 5 seconds.
	 */
	protected static final long SCROLL_TIME = 5;//公共变量-每次滚动图片时间，单位：秒
	/**
	 * The what value that mHandler treats as a request to show the next banner page.
	 */
	protected static final int SCROLL_VIEW_PAGE = 111;

	protected SectionsPagerAdapter bannerSectionsPagerAdapter;

	/**
	 * Holds one FragmentServerImage per banner item; mHandler uses its size to decide when to wrap
	 * back to the first page.
	 */
	protected final List<Fragment> mFragmentBannerList = new ArrayList<Fragment>();

	protected ViewPager bannerViewPager;
	protected SmartTabLayout bannerViewPagerTab;

	private ScheduledExecutorService scheduledExecutorService = null;
	private ScheduledFuture scheduledFuture = null;
	/**
	 * Created as a field on the main thread, so page changes run there even though the scheduler
	 * ticks on a pool thread. With three banners the current item goes 0, 1, 2, 0; with an empty
	 * list size minus one is -1, so the item is set to 0.
	 */
	protected final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SCROLL_VIEW_PAGE && bannerViewPager != null) {
				int currentItem = bannerViewPager.getCurrentItem();
				if (currentItem < mFragmentBannerList.size() - 1) {
					currentItem++;
				} else {
					currentItem = 0;
				}
				bannerViewPager.setCurrentItem(currentItem);
			}
		}
	};

	/**
	 * 更新View状态
	 */
	protected synchronized void updateView() {
		// The pool is made lazily; when it already exists the previous periodic task is cancelled
		// first, so at most one scroll task is scheduled at a time.
		if (scheduledExecutorService == null) {
			scheduledExecutorService = Executors.newScheduledThreadPool(1);//新建一个定时任务的线程池
		} else {
			cancelScheduledFuture();
		}
		try {
			//SCROLL_TIME秒后开始，每隔SCROLL_TIME秒切换一次
			scheduledFuture = scheduledExecutorService.scheduleAtFixedRate(new Thread("updateView") {
				@Override
				public void run() {
					super.run();
					mHandler.sendEmptyMessage(SCROLL_VIEW_PAGE);//切换播放下一张
				}
			}, SCROLL_TIME, SCROLL_TIME, TimeUnit.SECONDS);
		} catch (RejectedExecutionException cee) {//无线程再执行该任务
			// Scheduling on a pool that has been shut down throws this exception; it is logged and
			// the banner stays on its current page.
			LogTools.debug(getClass(), "ScheduledFuture->RejectedExecutionException:" + cee.getMessage());
		}
	}

	/**
	 * Cancels with interruption and clears the reference so the next updateView does not try to
	 * cancel it again.
	 */
	protected synchronized void cancelScheduledFuture() {
		if (scheduledFuture != null) {
			//停止任务，正在执行时中断
			scheduledFuture.cancel(true);
			scheduledFuture = null;
		}
	}

	/**
	 * Stops the task and shuts the pool down; the field is nulled so a later updateView builds a
	 * new pool instead of scheduling on a dead one.
	 */
	protected synchronized void stopScheduledFuture() {
		cancelScheduledFuture();
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();//关闭线程池
			scheduledExecutorService = null;
		}
	}

	protected void initBannerView() {
		// Auto-scroll pauses while a finger is down or moving and restarts on any other action
		// such as up or cancel; returning false leaves the swipe to the ViewPager.
		bannerViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						cancelScheduledFuture();
						break;
					default:
						updateView();
						break;
				}
				return false;
			}
		});
	}

	/**
	 * Overwrites the pager's layout width and height with the given values and applies them by
	 * resetting the layout params.
	 */
	protected void setBannerWidthAndHeight(int width, int height) {
		ViewGroup.LayoutParams lp = bannerViewPager.getLayoutParams();
		lp.width = width;
		lp.height = height;
		bannerViewPager.setLayoutParams(lp);
	}

	protected void setViewPagerAdapter(List<BannerItem> bannerItems, String scaleType) {
		// A null or empty list leaves the current pages in place; otherwise the fragment list is
		// rebuilt from each item's picture URL and link, and a new adapter and tab indicator are
		// bound.
		if (bannerItems != null && bannerItems.size() > 0) {
			mFragmentBannerList.clear();
			for (BannerItem item : bannerItems) {
				mFragmentBannerList.add(FragmentServerImage.newInstance(ApiConfig.getServerPicUrl(item.getImg()), item.getLink(), scaleType));
			}
			bannerSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), mFragmentBannerList, null);
			bannerViewPager.setAdapter(bannerSectionsPagerAdapter);
			bannerViewPagerTab.setViewPager(bannerViewPager);
		}
	}

	private View vBanner;

	private View vCallLogs;
	private View vContacts;
	private TextView tvCallLogs;
	private TextView tvContacts;


	@Override
	protected void viewInit() {
		super.viewInit();
		vCallLogs = findViewById(R.id.layout_calllogs);
		vContacts = findViewById(R.id.layout_contacts);
		tvCallLogs = findViewById(R.id.tv_calllogs);
		tvContacts = findViewById(R.id.tv_contacts);
		tvCallLogs.setOnClickListener(this);
		tvContacts.setOnClickListener(this);

		layout_callmenu = findViewById(R.id.layout_callmenu);
		layout_sms = findViewById(R.id.layout_sms);
		layout_call_sys = findViewById(R.id.layout_call_sys);
		layout_call_free = findViewById(R.id.layout_call_free);
		btn_call_free = findViewById(R.id.btn_call_free);
		btn_call_sys = findViewById(R.id.btn_call_sys);
		layout_callmenu.setOnClickListener(this);
		layout_sms.setOnClickListener(this);
		layout_call_sys.setOnClickListener(this);
		layout_call_free.setOnClickListener(this);
		btn_call_free.setOnClickListener(this);
		btn_call_sys.setOnClickListener(this);

		mAddress = findViewById(R.id.SipUri);
		erase = findViewById(R.id.Erase);
		// The erase button and the numpad both edit mAddress through this widget; the numpad
		// lookup is null-checked because the layout may not contain it.
		erase.setAddressWidget(mAddress);
		AddressAware numpad = findViewById(R.id.Dialer);
		if (numpad != null) {
			numpad.setAddressWidget(mAddress);
		}

		callLogList = findViewById(R.id.dialoldcalllist);
		// Registers the call-log list so a long press shows the add-contact and delete menu.
		registerForContextMenu(callLogList);

		// A tap on a call-log row reads the number text from the row view and hands it to the tab
		// activity to fill the dialer.
		callLogList.setOnItemClickListener((parent, view, position, id) -> {
			TextView tv_num = view.findViewById(R.id.call_log_number);
			String account = (String) tv_num.getText();
			TabHomeActivity.getInstance().setAddressAndGoToDialer(account);
		});
		// Touching either list hides the number pad and brings back the main bar; returning false
		// lets scrolling and clicks proceed as usual.
		callLogList.setOnTouchListener((view, event) -> {
			setNumberpadVisibility(false);
			if (TabHomeActivity.getInstance().getMainBarVisibility() != View.VISIBLE) {
				TabHomeActivity.getInstance().setMainBarVisibility(true);
			}
			return false;
		});

		contactList = findViewById(R.id.dial_contactlist);
		// Starts hidden; onInputNumberChanged switches between this list and the call log as the
		// address becomes empty or not.
		contactList.setVisibility(View.GONE);

		contactList.setOnTouchListener((view, event) -> {
			setNumberpadVisibility(false);
			if (TabHomeActivity.getInstance().getMainBarVisibility() != View.VISIBLE) {
				TabHomeActivity.getInstance().setMainBarVisibility(true);
			}
			return false;
		});
		findViewById(R.id.layout_wap_call).setOnClickListener(this);

		// Initial state for an empty address: call controls hidden and the erase button invisible
		// until a digit is entered.
		setNumberpadCallVisibility(false);
		mAddress.setInputNumberChangedListener(this);
		erase.setVisibility(View.INVISIBLE);

		findViewById(R.id.switch_dialpad).setOnClickListener(this);
		findViewById(R.id.add_contact_button).setOnClickListener(this);

		viewContactInit();

		vBanner = findViewById(R.id.layout_banner_id);
		bannerViewPager = findViewById(R.id.banner_viewpager);
		bannerViewPagerTab = findViewById(R.id.banner_viewpagertab);
		initBannerView();

		mCallApiService.getBanner(new HttpThirdApiResponseCallback() {
			@Override
			public void apiResponse(String code, String rep) {
				// Only a reply with status 1 is handled; datas.svinfotext is itself a JSON string
				// that is decoded a second time into the banner list.
				JsonObject object = GsonTools.fromJson(rep, JsonObject.class);
				Integer status = GsonTools.parseJsonNodeAsInt(object, "status");
				if (null != status && status.equals(1)) {
					JsonObject datas = GsonTools.parseJsonNodeAsObject(object, "datas");
					String svinfotext = GsonTools.parseJsonNodeAsString(datas, "svinfotext");
					List<BannerItem> bannerItemList = GsonTools.fromJson(svinfotext, new TypeToken<List<BannerItem>>() {
					}.getType());
					// View changes are moved to the main thread; an empty or undecodable list
					// makes the banner invisible but keeps its space in the layout.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (bannerItemList != null && bannerItemList.size() > 0) {
								setViewPagerAdapter(bannerItemList, ImageView.ScaleType.FIT_CENTER.name());
								vBanner.setVisibility(View.VISIBLE);
							} else {
								vBanner.setVisibility(View.INVISIBLE);
							}
						}
					});
				}
			}

			@Override
			public void apiResponse(String code, ReturnData returnData) {

			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, MENU_ITEM_ADD, 0, R.string.text_calllog_menu_add_contact);
		menu.add(0, MENU_ITEM_DELETE_CALL, 0, R.string.callLog_delete_entry);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info;
		try {
			// When the menu info is not adapter-based the cast fails and the selection is left
			// unhandled.
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e) {
			return false;
		}
		// Each item is one of the maps from CallLogManager.getCallLogs, keyed item_name,
		// item_number and item_date.
		Map<String, Object> callLog = (Map<String, Object>) callLogList.getAdapter().getItem(info.position);
		if (callLog == null) {
			return false;
		}
		switch (item.getItemId()) {
			case MENU_ITEM_DELETE_CALL:
				try {
					// Deletes every log row whose number matches, not only the pressed row, then
					// reloads the list; any failure is swallowed.
					CallLogManager.deleteCallLog(this, "number = ?", new String[]{callLog.get("item_number").toString()});
					getAllCallLog();
				} catch (Exception ex) {
				}
				return true;
			case MENU_ITEM_ADD:
				try {
					String displayName = callLog.get("item_name").toString();
					String number = callLog.get("item_number").toString();
					// display name is equals to number, so the number is not recorded in the contact data base.
					if (displayName.contains(number)) {
						// Add this number to the contacts
						ContactsWrapper.getInstance().addContact(this, number);
					} else {
						Toast.makeText(this, getString(R.string.text_calllog_menu_add_contact_no), Toast.LENGTH_LONG).show();
					}
				} catch (Exception ex) {
				}
				return true;
		}

		return false;
	}

	public void onClick(View v) {
		// Dispatches on the id of the clicked view; ids that match no branch are ignored.
		int id = v.getId();
		if (id == R.id.add_contact_button) {
			try {
				ContactsWrapper.getInstance().addContact(this, mAddress.getText().toString());
			} catch (Exception e) {
			}
		} else if (id == R.id.btn_add_contact) {
			try {
				ContactsWrapper.getInstance().addContact(this, "");
			} catch (Exception e) {
			}
		} else if (id == R.id.switch_dialpad) {
			switchNumberpad();
		} else if (id == R.id.layout_wap_call) {
			//请求通话凭证后发起通话
			final String numberToCall = getAddress().getText().toString();
			// An empty number only shows a prompt, and the user's own registered number is refused
			// before the token request starts.
			if (StringTools.isNull(numberToCall)) {
				Toast.makeText(ActivityDialer.this, "请输入电话号码", Toast.LENGTH_SHORT).show();
				return;
			}

			String pref_username = CallBackPreferencesWrapper.getInstance().getUsername();
			if (!StringTools.isNull(numberToCall) && !StringTools.isNull(pref_username) && numberToCall.equals(pref_username)) {
				Toast.makeText(ActivityDialer.this, "不能拨打本软件注册号码", Toast.LENGTH_LONG).show();
				return;
			}

			startCallProcess(numberToCall);
		} else if (id == R.id.tv_calllogs) {
			setTitleBtn(0);
		} else if (id == R.id.tv_contacts) {
			setTitleBtn(1);
		} else if (id == R.id.btn_call_free || id == R.id.layout_call_free) {
			// Hides the call menu and opens the waiting screen with the current address.
			layout_callmenu.setVisibility(View.GONE);
			startWapWait();
		} else if (id == R.id.btn_call_sys || id == R.id.layout_call_sys) {
			// With permission the number goes through MyConfig.get96Number to
			// DialogCallChooser.SystemCall; without it the dial screen opens only once
			// PREF_CALLED_SYS is already true. The flag is set at the end of every press, so the
			// first press without permission only sets it and later presses open the dialer.
			final String numberToCall = mAddress.getText().toString();
			if (TabHomeActivity.getInstance().checkPermission()) {
				layout_callmenu.setVisibility(View.GONE);
				DialogCallChooser.SystemCall(this, MyConfig.get96Number(numberToCall));
				mAddress.setText("");
			} else {
				boolean boolSys = CallBackPreferencesWrapper.getInstance().getPreferenceBooleanValue("PREF_CALLED_SYS");
				if (boolSys) {
					layout_callmenu.setVisibility(View.GONE);
					try {
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + MyConfig.get96Number(numberToCall)));
						startActivity(intent);
					} catch (Exception ex) {
					}
					mAddress.setText("");
				}
			}
			CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("PREF_CALLED_SYS", true);
		} else if (id == R.id.layout_sms) {
			layout_callmenu.setVisibility(View.GONE);
			final String numberToSms = mAddress.getText().toString();
			// Opens the SMS composer for the address with an empty body, then clears the address.
			Uri uri = Uri.parse("smsto:" + numberToSms);
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
			sendIntent.putExtra("sms_body", "");
			startActivity(sendIntent);
			mAddress.setText("");
		} else if (id == R.id.search_del) {
			// Removes the last character of the search text while keeping its state; the text
			// watcher then reruns the search. An empty field is left unchanged.
			String input = search_view.getText().toString();
			if (!StringTools.isNull(input)) {
				search_view.setTextKeepState(input.substring(0, input.length() - 1));
			}
		}
	}

	/**
	 * Type 0 shows the call-log pane and 1 the contacts pane, swapping button backgrounds and text
	 * colours; any other value changes nothing.
	 */
	public void setTitleBtn(int type) {
		if (type == 0) {
			tvCallLogs.setBackgroundResource(R.drawable.radius_left_btn_red);
			tvContacts.setBackgroundResource(R.drawable.radius_right_btn_green);
			tvCallLogs.setTextColor(getResources().getColor(R.color.tabColor));
			tvContacts.setTextColor(getResources().getColor(R.color.tabColor2));
			vCallLogs.setVisibility(View.VISIBLE);
			vContacts.setVisibility(View.GONE);
		} else if (type == 1) {
			tvCallLogs.setBackgroundResource(R.drawable.radius_left_btn_green);
			tvContacts.setBackgroundResource(R.drawable.radius_right_btn_red);
			tvCallLogs.setTextColor(getResources().getColor(R.color.tabColor2));
			tvContacts.setTextColor(getResources().getColor(R.color.tabColor));
			vCallLogs.setVisibility(View.GONE);
			vContacts.setVisibility(View.VISIBLE);
		}
	}

	public void startWapWait() {
		// The number is read before the address is cleared and passed to ActivityWaiting under
		// ConstValues.DATA_CONTACT_NUMBER.
		final String numberToCall = mAddress.getText().toString();
		Intent intent = new Intent(this, ActivityWaiting.class);
		Bundle bundle = new Bundle();
		bundle.putString(ConstValues.DATA_CONTACT_NUMBER, numberToCall);
		intent.putExtras(bundle);
		startActivity(intent);
		mAddress.setText("");
	}

	public void start96Call() {
		// When the permission request flag has never been set the callback starts at once;
		// otherwise the tab activity checks phone permission, and start96CallBack is also reached
		// from onEventMainThread when a PHONE_PERMISSION event arrives.
		if (!CallBackPreferencesWrapper.getInstance().getPreferenceBooleanValue("PREF_REQUEST_PERMIDDION_DIAL")) {
			start96CallBack();
		} else {
			//phone权限
			TabHomeActivity.getInstance().checkPhonePermission();
		}
	}

	public void start96CallBack() {
		final String numberToCall = mAddress.getText().toString();
		// An empty address ends here without a request.
		if (StringTools.isNull(numberToCall))
			return;
		// The number is captured before the address is cleared below, so the reply, which may come
		// later, still dials the right number.
		mCallApiService.mycallCdr(numberToCall, System.currentTimeMillis(), new HttpThirdApiResponseCallback() {
			@Override
			public void apiResponse(String requestTag, String responseTag) {
				DialogCallChooser.SystemCall(ActivityDialer.this, MyConfig.get96Number(numberToCall));

				//回拨成功次数计数
				String str_new_called = CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("PREF_NEW_CALLED_COUNT");
				// The count is kept as a string preference; a missing or unparsable value counts
				// from 0. A stored "1" becomes 2, which sets PREF_IS_NEW_CALLED true, and
				// chooseDialer then offers the network dialog instead of the system one.
				int ncount = 0;
				try {
					ncount = Integer.parseInt(str_new_called);
				} catch (Exception ex) {
				}
				ncount++;
				CallBackPreferencesWrapper.getInstance().setPreferenceStringValue("PREF_NEW_CALLED_COUNT", "" + ncount);
				if (ncount >= 2) {
					CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("PREF_IS_NEW_CALLED", true);
				} else {
					CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("PREF_IS_NEW_CALLED", false);
				}
			}

			@Override
			public void apiResponse(String requestTag, ReturnData returnData) {

			}
		});

		// An outgoing entry is written to the native call log only when integration is
		// enabled in preferences.
		if (CallBackPreferencesWrapper.getInstance().getPreferenceBooleanValue("integrate_with_native_calllogs")) {
			MyCallLogInfo calllog = new MyCallLogInfo(MyApplication.getContext());
			calllog.setNumber(numberToCall);
			calllog.setType(CallLog.Calls.OUTGOING_TYPE);
			calllog.insertCallLog(true);
		}
		// Cleared right away, without waiting for the server reply.
		mAddress.setText("");
	}


	protected void onStart() {
		// This is registered in onStart and unregistered in onStop, so the receiver is registered
		// only while the activity is visible.
		IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		// Outgoing-call broadcasts carry no EXTRA_STATE, so phoneStateReceiver takes its
		// empty-state branch for them.
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		//设置广播接收者的优先级
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		registerReceiver(phoneStateReceiver, filter);
		super.onStart();
	}

	public void onPause() {
		// Hides the index overlay and stops banner ticks while the screen is not in front;
		// onPostResume starts them again.
		hideAlphaIndex();
		cancelScheduledFuture();
		super.onPause();
	}

	protected void onStop() {
		// Pairs with the registration in onStart; the receiver is registered only between these
		// two callbacks.
		unregisterReceiver(phoneStateReceiver);
		super.onStop();
	}

	private void checkIfOutgoingCallIntentReceived() {
		Intent i = getIntent();
		// An intent without data is not a dial request and is left alone.
		if (i.getData() == null) {
			return;
		}

		if (i.getData().getSchemeSpecificPart() != null ) {
			// Marks the intent as a call when it carries a number part; newOutgoingCall then
			// consumes and clears the data so it is not handled again.
			i.setAction(Intent.ACTION_CALL);
		}
		newOutgoingCall(i);
		i.setData(null);
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the typed text and the rotation flag; onRestoreInstanceState and onCreate read
		// them back.
		outState.putCharSequence(CURRENT_ADDRESS, mAddress.getText());
		outState.putBoolean(PREVENT_DOUBLE_CALL, mPreventDoubleCallOnRotation);

	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		CharSequence current = savedInstanceState.getCharSequence(CURRENT_ADDRESS);
		// The address is restored only when both the saved text and the view exist.
		if (current != null && mAddress != null) {
			mAddress.setText(current);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference first so other screens stop reaching this instance, then
		// unregisters from EventBus and shuts the banner pool down.
		instance = null;
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		stopScheduledFuture();
		super.onDestroy();
	}

	public void newOutgoingCall(Intent intent) {
		// Expects the intent to carry data. A scheme starting with call or sip, such as callto,
		// only fills the address; tel fills it and goes on to chooseSystemDialer; any other scheme
		// shows a notice and fills it too. For "tel:123" the address becomes "123".
		String scheme = intent.getData().getScheme();
		if (scheme.startsWith("call") || scheme.startsWith("sip")) {
			mAddress.setText(intent.getData().getSchemeSpecificPart());
		} else if (scheme.startsWith("tel")) {
			mAddress.setText(intent.getData().getSchemeSpecificPart());
			chooseSystemDialer();
			// Every branch clears the data, sets the rotation flag and stores the changed intent,
			// so a recreated activity finds nothing left to dial.
			intent.setData(null);
			mPreventDoubleCallOnRotation = true;
			setIntent(intent);
			return;
		} else {
			Toast.makeText(this, "Unknown scheme: ", Toast.LENGTH_SHORT).show();
			mAddress.setText(intent.getData().getSchemeSpecificPart());
		}
		intent.setData(null);
		mPreventDoubleCallOnRotation = true;
		setIntent(intent);
	}

	public void chooseDialer() {
		// Brings the dialer tab forward before a dialog is shown over it.
		TabHomeActivity.getInstance().selectDialerTab();

		final String numberToCall = mAddress.getText().toString();
		//判断是否用过免费直拨

		boolean is_new_dialed = CallBackPreferencesWrapper.getInstance().getPreferenceBooleanValue("PREF_IS_NEW_CALLED");
		// Until start96CallBack has counted two successful callbacks, the system-dial dialog is
		// offered; after that the network dialog, whose confirmation opens the waiting screen.
		if(!is_new_dialed) {
			DialogDialSystem dialSystemDialog = new DialogDialSystem(this, "" + numberToCall,
					new DialogDialSystem.TalvimexDialogListener() {

						@Override
						public void onOkClick() {
							// Without CALL_PHONE a hint dialog explains the request first;
							// confirming sets the request flag and asks the tab activity for
							// permission, and start96Call runs only if that check returns true.
							if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
								HintDialog hint = new HintDialog(ActivityDialer.this, new HintDialog.HintListener() {
									@Override
									public void onCancelClick() {
									}

									@Override
									public void onOkClick() {
										CallBackPreferencesWrapper.getInstance().setPreferenceBooleanValue("PREF_REQUEST_PERMIDDION_DIAL", true);
										if (TabHomeActivity.getInstance().checkPhonePermission()) {
											start96Call();
										}
									}
								});
								hint.show("即将申请拨打电话权限用于直接拨打电话功能，是否确定申请?");
								return;
							}


							// With the permission already granted, the call proceeds once the tab
							// activity's phone permission check also passes.
							if (TabHomeActivity.getInstance().checkPhonePermission()) {
								//phone权限
								start96Call();
							}
						}

						@Override
						public void onCancelClick() {
						}

					}
			);
			dialSystemDialog.show();
		}else{
			DialogDialNet dialDialog = new DialogDialNet(this, "" + numberToCall,
					new DialogDialNet.TalvimexDialogListener() {

						@Override
						public void onOkClick() {
							startWapWait();
						}

						@Override
						public void onCancelClick() {
						}

					}
			);
			dialDialog.show();
		}
	}

	public void chooseSystemDialer() {
		TabHomeActivity.getInstance().selectDialerTab();
		// Preference value "1" opens the waiting screen, "3" the call chooser dialog, "4" picks by
		// network type, and any other value also opens the waiting screen.
		if (CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("pref_choose_dial_system_key").equals("1")) {
			//用户选择使用网络电话
			startWapWait();
		} else if (CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("pref_choose_dial_system_key").equals("3")) {
			//用户选择网络电话回话
			DialogCallChooser chooserDialog = new DialogCallChooser(this);
			chooserDialog.show();
		} else if (CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("pref_choose_dial_system_key").equals("4")) {
			//用户选择网络条件下自动选择方式
			if (CallBackPreferencesWrapper.getInstance() != null) {
				int netType = CallBackPreferencesWrapper.getInstance().getNetWorkType();
				// Types 1, 2 and 5 use the waiting screen and 0 calls through the system with the
				// raw address, without get96Number; any other type does nothing.
				switch (netType) {
					case 1:
					case 2:
					case 5:
						startWapWait();
						break;
					case 0:
						DialogCallChooser.SystemCall(this, mAddress.getText().toString());
						break;
				}
			}
		} else {
			startWapWait();
		}
	}

	public void setContactAddress(String number) {
		mAddress.setText(number);
	}

	public void switchNumberpad() {
		// Toggles the pad. Showing it with an empty address also hides the call controls and shows
		// the main bar; showing it with a number hides the main bar; hiding it shows the main bar.
		LinearLayout numPad = findViewById(R.id.Dialer);
		// This toggles the pad. Showing it with an empty address shows the main bar, and with a
		// non-empty address hides it.
		if (numPad.getVisibility() == View.GONE) {
			if (StringTools.isNull(mAddress.getText().toString())) {
				setNumberpadCallVisibility(false);
				if (TabHomeActivity.getInstance().getMainBarVisibility() != View.VISIBLE) {
					TabHomeActivity.getInstance().setMainBarVisibility(true);
				}
			} else {
				if (TabHomeActivity.getInstance().getMainBarVisibility() != View.GONE) {
					TabHomeActivity.getInstance().setMainBarVisibility(false);
				}
			}

		} else {
			if (TabHomeActivity.getInstance().getMainBarVisibility() != View.VISIBLE) {
				TabHomeActivity.getInstance().setMainBarVisibility(true);
			}

		}
		// The visibility read here is still the old one, so GONE becomes visible and visible
		// becomes GONE.
		setNumberpadVisibility(numPad.getVisibility() == View.GONE);
	}

	public void setNumberpadVisibility(boolean visible) {
		findViewById(R.id.Dialer).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setNumberpadCallVisibility(boolean visible) {
		// layout_call holds the call controls shown only while a number is typed.
		if (visible) {
			findViewById(R.id.layout_call).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_call).setVisibility(View.GONE);
		}
	}

	public void setAddressCursorIndex() {
		String address = mAddress.getText().toString();
		// Moves the cursor to the end of the address, so "123" puts it at index 3; an empty
		// address is left untouched.
		if (!StringTools.isNull(address)) {
			mAddress.setSelection(address.length());
		}
	}

	private void getAllCallLog() {
		try {
			// Rebuilds the list adapter on each call, mapping the name, number and date keys to
			// the row's three text views; on any failure the previous adapter stays.
			List<Map<String, Object>> logs = CallLogManager.getCallLogs(this);
			callLogList.setAdapter(new SimpleAdapter(this, logs, R.layout.calllog_list_item,
					new String[]{"item_name", "item_number", "item_date"},
					new int[]{R.id.call_log_name, R.id.call_log_number, R.id.call_log_date}));
		} catch (Exception e) {
		}
	}

	/**
	 * Listener on dialer view.
	 * Listener on addresstext view. Update the erase button when the number changed.
	 */
	public void onInputNumberChanged(String number) {
		hideSoftPad();
		// An empty number returns to call-log mode: log reloaded, small text, main bar shown, call
		// controls and erase button hidden. Any other number searches contacts, enlarges the text,
		// shows pad, contact list, call controls and erase button, and hides the main bar.
		if (StringTools.isNull(number)) {
			getAllCallLog();
			callLogList.setVisibility(View.VISIBLE);
			contactList.setVisibility(View.GONE);
			mAddress.setTextSize(18);
			TabHomeActivity.getInstance().setMainBarVisibility(true);
			setNumberpadCallVisibility(false);
			erase.setVisibility(View.INVISIBLE);
		} else {
			mAddress.setTextSize(28);
			searchContact(number);
			callLogList.setVisibility(View.GONE);
			contactList.setVisibility(View.VISIBLE);
			setNumberpadVisibility(true);
			TabHomeActivity.getInstance().setMainBarVisibility(false);
			setNumberpadCallVisibility(true);
			erase.setVisibility(View.VISIBLE);
		}

	}

	private void searchContact(String key) {
		// The query runs off the main thread; AsyncGetContacts.onPostExecute binds the result to
		// contactList.
		new AsyncGetContacts().execute(key);
	}

	/**
	 * Adds a click handler to every row view, reused views included, so a tap reads friend_number
	 * and sends that number to the dialer.
	 */
	class MySimpleAdapter extends SimpleAdapter {
		public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
		                       int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView tvNumber = view.findViewById(R.id.friend_number);
					String account = tvNumber.getText().toString();
					TabHomeActivity.getInstance().setAddressAndGoToDialer(account);
				}
			});
			return view;
		}

	}

	/**
	 * Hide the soft keyboard.
	 */
	private void hideSoftPad() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
		imm.hideSoftInputFromWindow(mAddress.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	protected void viewContactInit() {
		// Sets up the contacts tab: a text watcher reruns the contact query after each edit, and
		// an initial load fills the list and puts the contact count in the search hint.
		super.viewInit();
		personList = findViewById(R.id.listView);
		alpha = findViewById(R.id.fast_scroller);

		search_view = findViewById(R.id.edit_input_number);

		search_view.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				try {
					List<ContentValues> persons;
					String input = search_view.getText().toString();

					// An empty search shows all contacts; otherwise only matches for the input are
					// loaded.
					if (StringTools.isNull(input)) {
						persons = ContactsWrapper.getInstance().getAllContactsList(ActivityDialer.this);
					} else {
						persons = ContactsWrapper.getInstance().getContactsList(ActivityDialer.this, input);
					}
					// Zero matches leave the previous list on screen; errors are swallowed the
					// same way.
					if (persons.size() > 0) {
						setAdapter(persons);
						personList.setOnItemClickListener(ActivityDialer.this);
					}
				} catch (Exception e) {
				}
			}
		});


		findViewById(R.id.search_del).setOnClickListener(this);
		findViewById(R.id.btn_add_contact).setOnClickListener(this);

		try {
			List<ContentValues> persons = ContactsWrapper.getInstance().getAllContactsList(this);
			if (persons.size() > 0) {
				setAdapter(persons);
				personList.setOnItemClickListener(this);
				// The hint shows the contact count in both branches, including 0 when there are no
				// contacts.
				search_view.setHint(getString(R.string.contacts_num, persons.size() + ""));
			} else {
				search_view.setHint(getString(R.string.contacts_num, persons.size() + ""));
			}
		} catch (Exception e) {
		}
	}

	public void hideAlphaIndex() {
		if (alpha != null) {
			alpha.setDialogTextVisible(false);
		}
	}

	private void setAdapter(List<ContentValues> persons) {
		// A new ContactsAdapter is made on each search, and the alphabetic bar is re-attached to
		// the list and shown.
		adapter = new ContactsAdapter(this, persons, alpha, search_view);
		personList.setAdapter(adapter);

		alpha.init(findViewById(R.id.v_list));
		alpha.setListView(personList);
		alpha.setVisibility(View.VISIBLE);
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		String displayName;
		// The row tag is the ContactsAdapter ViewHolder, which carries the contact id and the
		// number and name views.
		ContactsAdapter.ViewHolder holder = (ContactsAdapter.ViewHolder) v.getTag();
		String contactId = holder.contactId;
		String number = holder.number.getText().toString();
		if (!StringTools.isNull(number)) {
			displayName = holder.name.getText().toString();
			// A row whose name equals the fixed display name dials a fixed number instead of its
			// own.
			if (displayName.equals("客服")) {
				TabHomeActivity.setNumberToDial("10086");
			} else {
				TabHomeActivity.setNumberToDial(number);
			}
		} else {
			try {
				// With no number in the row, the contact picker result for the id is resolved and
				// the chosen number is sent to the dialer.
				ContactsWrapper.getInstance().treatContactPickerPositiveResult(v.getContext(), contactId, new ContactsWrapper.OnPhoneNumberSelected() {
					@Override
					public void onTrigger(String number) {
						TabHomeActivity.getInstance().setAddressAndGoToDialer(number);
					}
				});
			} catch (Exception ex) {
			}
		}
	}

	@Subscribe
	public void onEventMainThread(final DataChangeEvent event) {
		if (event != null) {
			// A plain Subscribe runs on the posting thread, so the work is posted to mHandler to
			// run on the main thread; a PHONE_PERMISSION event continues the callback dial.
			mHandler.post(new Thread() {
				@Override
				public void run() {
					super.run();
					String type = event.getDataName();
					if ("PHONE_PERMISSION".equals(type)) {
						//请求拨号
						start96CallBack();
					}
				}
			});
		}
	}

	/**
	 * 发起通用通话流程
	 * 
	 * @param calleeNumber 被叫号码
	 */
	private void startCallProcess(String calleeNumber) {
		// The token request runs on the io scheduler and its reply is handled on the main thread,
		// sending the username and the pref_call_key value.
		Toast.makeText(this, "正在请求服务...", Toast.LENGTH_SHORT).show();

		// 获取通话凭证
		ToolNetWorkApi.getCallToken(
				this,
				CallBackPreferencesWrapper.getInstance().getUsername(), 
				CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("pref_call_key"))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(
				responseJson -> {
					try {
						// A missing or null status counts as 0 and ends in the failure message
						// with the server's msg text.
						int status = responseJson.has("status") && !responseJson.get("status").isJsonNull() ? 
									responseJson.get("status").getAsInt() : 0;
						String msg = responseJson.has("msg") && !responseJson.get("msg").isJsonNull() ? 
									responseJson.get("msg").getAsString() : "";

						if (status == 1) {
							JsonObject dataObject = null;
							
							// 兼容不同接口返回结构：优先读取datas，如果不存在则读取result
							if (responseJson.has("datas") && !responseJson.get("datas").isJsonNull()) {
								dataObject = responseJson.getAsJsonObject("datas");
							} else if (responseJson.has("result") && !responseJson.get("result").isJsonNull()) {
								dataObject = responseJson.getAsJsonObject("result");
							}

							if (dataObject != null) {
								// 从dataObject中获取数据
								AgoraTokenDto tokenData = new AgoraTokenDto();
								// Absent fields become empty strings, and an absent type defaults
								// to 1.
								tokenData.setAppid(dataObject.has("appid") ? dataObject.get("appid").getAsString() : "");
								tokenData.setToken(dataObject.has("token") ? dataObject.get("token").getAsString() : "");
								tokenData.setChannel(dataObject.has("channel") ? dataObject.get("channel").getAsString() : "");
								tokenData.setUid(dataObject.has("uid") ? dataObject.get("uid").getAsString() : "");
								tokenData.setType(dataObject.has("type") ? dataObject.get("type").getAsInt() : 1);

								if (tokenData != null) {
									// Type 1 opens the call screen after a permission check; any
									// other type uses the waiting screen, which reads the number
									// from the address field rather than calleeNumber.
									if (tokenData.getType() == 1) {
										checkAndStartAgora(tokenData, calleeNumber);
									} else {
										startWapWait();
									}
								} else {
									Toast.makeText(mContext, "解析通话数据失败，请重试", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(mContext, "解析通话数据失败，请重试", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mContext, "服务请求失败: " + msg, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "数据处理发生异常", Toast.LENGTH_SHORT).show();
					}
				},
				throwable -> {
					// Network or request errors only show a message; the address is kept so the
					// user can retry.
					Toast.makeText(mContext, "网络请求异常，请检查网络", Toast.LENGTH_SHORT).show();
					throwable.printStackTrace();
				}
			);
	}

	/**
	 * 检查权限并启动声网通话
	 */
	private void checkAndStartAgora(AgoraTokenDto tokenData, String calleeNumber) {
		// 声网权限检测
		PermissionDetectionUtil.INSTANCE.getAgoraPermission(new PermissionDetectionUtil.DetectionListener() {
			@Override
			public void ok() {
				// 权限检查通过，跳转到通话界面
				Intent intent = new Intent(ActivityDialer.this, ActivityAgoraCall.class);
				Bundle bundle = new Bundle();
				// 这里要传递CALL_TYPE=1，并且把后台返回的值传过去
				bundle.putInt("CALL_TYPE", 1);
				bundle.putString("AGORA_APPID", tokenData.getAppid());
				bundle.putString("AGORA_TOKEN", tokenData.getToken());
				bundle.putString("AGORA_CHANNEL", tokenData.getChannel());
				bundle.putString("AGORA_UID", tokenData.getUid());
				bundle.putString(ConstValues.DATA_CONTACT_NUMBER, calleeNumber);
				intent.putExtras(bundle);
				startActivity(intent);
				if (mAddress != null) {
					mAddress.setText("");
				}
			}
		});
	}

	/**
	 * Queries matching contacts in the background; a failed query yields an empty list, so the
	 * contact results are cleared rather than left stale.
	 */
	class AsyncGetContacts extends AsyncTask<String, String, List<ContentValues>> {

		@Override
		protected List<ContentValues> doInBackground(String... params) {
			try {
				String key = params[0];
				return ContactsWrapper.getInstance().getContactsList(ActivityDialer.this, key);
			} catch (Exception ex) {
				return new ArrayList<ContentValues>();
			}
		}

		@Override
		protected void onPostExecute(final List<ContentValues> list) {
			super.onPostExecute(list);
			ArrayList<Map<String, String>> arrayList = new ArrayList<Map<String, String>>();
			// Flattens each ContentValues row into a name and number map for the SimpleAdapter.
			for (ContentValues values : list) {
				Map<String, String> map = new HashMap<String, String>();
				map.put(LIST_ITEM_NAME, values.getAsString("name"));
				map.put(LIST_ITEM_NUMBER, values.getAsString("number"));
				arrayList.add(map);
			}
			SimpleAdapter adapter = new MySimpleAdapter(ActivityDialer.this, arrayList,
					R.layout.contacts_list_item3, new String[]{LIST_ITEM_NAME, LIST_ITEM_NUMBER},
					new int[]{R.id.friend_name, R.id.friend_number});
			contactList.setAdapter(adapter);
		}
	}

	private final BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			try {
				// A missing state, as on an outgoing-call broadcast, only clears the wap call
				// logs.
				if (StringTools.isNull(state)) {
					CallLogManager.deleteWapCallLogs(context);
					return;
				}
				if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
					String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

					// On ringing the incoming number is stored under pref_incoming_key before the
					// wap call logs are cleared.
					CallBackPreferencesWrapper.getInstance().setPreferenceStringValue("pref_incoming_key", number);
					String select_value = CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("pref_choose_dialcallback_answer_key");
					if (bAutoAnswer) {
						bAutoAnswer = false;
						if (select_value.equals("1")) {
							Intent intentAutoAns = new Intent(context, AutoAnswerIntentService.class);
							context.startService(intentAutoAns);
						} else if (select_value.equals("2")) {
							Intent intentAutoAns = new Intent(context, AutoAnswerIntentService2.class);
							context.startService(intentAutoAns);
						}
					}
					CallLogManager.deleteWapCallLogs(context);
				} else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
					CallLogManager.deleteWapCallLogs(context);
				} else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
					CallLogManager.deleteWapCallLogs(context);
				}
			} catch (Exception e) {
			}
		}
	};

}
