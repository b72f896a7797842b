/*
 * Offers two ways to call the number in the dialer, network callback or the phone's own dialer, as
 * a two-row list in a dialog. A row tap closes the dialog and acts through the current
 * ActivityDialer instance. SystemCall is also usable on its own to place a call with a given
 * context.
 */
package talvimex.sip.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.solreren.cangcall.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 拨号方式选择：网络回拨或系统电话，拨打拨号盘里的号码
 */
public class DialogCallChooser extends Dialog implements AdapterView.OnItemClickListener {

	/**
	 * Keys shared by the row maps and the SimpleAdapter's from-array, which bind them to the icon
	 * and label views.
	 */
	private static final String LIST_ITEM_IMAGE = "item_image";
	private static final String LIST_ITEM_NAME = "item_name";

	public DialogCallChooser(Context context) {
		super(context);
	}

	/**
	 * 用手机的系统电话拨打号码
	 */
	public static void SystemCall(Context context, String number) {
		try {
			// The FLAG_ACTIVITY_NEW_TASK flag lets a context that is not an activity start the
			// call; any failure to start is caught and nothing is shown.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_call_chooser);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<>();
		HashMap<String, Object> map = new HashMap<>();
		map.put(LIST_ITEM_IMAGE, R.drawable.call_icon);
		map.put(LIST_ITEM_NAME, getContext().getString(R.string.text_sip_callback));
		// Rows are matched by position in onItemClick, so the callback row must stay first.
		listItem.add(map);
		HashMap<String, Object> map2 = new HashMap<>();
		map2.put(LIST_ITEM_IMAGE, R.drawable.call_icon);
		map2.put(LIST_ITEM_NAME, getContext().getString(R.string.text_sip_system_call));
		listItem.add(map2);
		ListView itemList = findViewById(R.id.customItemList);
		itemList.setAdapter(new SimpleAdapter(getContext(), listItem, R.layout.dialog_list_item,
				new String[]{LIST_ITEM_IMAGE, LIST_ITEM_NAME}, new int[]{R.id.custome_item_picture, R.id.custome_item_name}));
		itemList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		ActivityDialer dialer = ActivityDialer.getInstance();
		// With no dialer instance there is no number to call, so the tap only closes the dialog.
		if (dialer == null) {
			return;
		}
		if (position == 0) {
			dialer.startWapWait();
		} else {
			SystemCall(dialer, dialer.getAddressNumber());
		}
	}
}
