package talvimex.sip.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.solreren.services.CallApiService;
import cn.solreren.services.GsonTools;
import cn.solreren.services.HttpThirdApiResponseCallback;
import cn.solreren.services.ReturnData;

import com.google.gson.JsonObject;

import talvimex.sip.models.UpdateInfo;
import talvimex.sip.utils.ConstValues;

/**
 * Asks the server whether a version newer than this app exists and answers with
 * ConstValues.ACTION_UPDATE: the UpdateInfo when there is one, none otherwise.
 */
public class UpdateService extends Service {

	private final CallApiService mCallApiService = new CallApiService();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final boolean showResultDialog = intent.getBooleanExtra(ConstValues.DATA_UPDATE_SHOW_RESULT_DIALOG, true);
		mCallApiService.getUpdateInfo(getVersionCode(), new HttpThirdApiResponseCallback() {
			@Override
			public void apiResponse(String msgNo, String result) {
				Intent answer = new Intent(ConstValues.ACTION_UPDATE);
				answer.setPackage(getPackageName());
				answer.putExtra(ConstValues.DATA_UPDATE_SHOW_RESULT_DIALOG, showResultDialog);
				UpdateInfo updateInfo = parse(result);
				if (updateInfo != null) {
					answer.putExtra(ConstValues.DATA_UPDATEINFO, updateInfo);
				}
				sendBroadcast(answer);
				stopSelf(startId);
			}

			@Override
			public void apiResponse(String msgNo, ReturnData returnData) {
			}
		});
		return START_NOT_STICKY;
	}

	private UpdateInfo parse(String result) {
		JsonObject root = (JsonObject) GsonTools.fromJson(result, JsonObject.class);
		if (root == null) {
			return null;
		}
		// Status 1 carries a newer version in datas; 0 means this one is the newest.
		Integer status = GsonTools.parseJsonNodeAsInt(root, "status");
		if (status == null || !status.equals(1)) {
			return null;
		}
		JsonObject datas = GsonTools.parseJsonNodeAsObject(root, "datas");
		return new UpdateInfo(GsonTools.parseJsonNodeAsInt(datas, "versionCode"),
				GsonTools.parseJsonNodeAsString(datas, "versionName"),
				GsonTools.parseJsonNodeAsString(datas, "url"),
				GsonTools.parseJsonNodeAsString(datas, "info"));
	}

	private int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
