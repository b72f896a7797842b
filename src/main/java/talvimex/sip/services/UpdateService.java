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
 * Asks the server for the newest version and answers with ConstValues.ACTION_UPDATE: the
 * UpdateInfo when it is newer than this app, none otherwise.
 */
public class UpdateService extends Service {

	private final CallApiService mCallApiService = new CallApiService();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final boolean showResultDialog = intent == null
				|| intent.getBooleanExtra(ConstValues.DATA_UPDATE_SHOW_RESULT_DIALOG, true);
		mCallApiService.getUpdateInfo(new HttpThirdApiResponseCallback() {
			@Override
			public void apiResponse(String msgNo, String result) {
				Intent answer = new Intent(ConstValues.ACTION_UPDATE);
				answer.setPackage(getPackageName());
				answer.putExtra(ConstValues.DATA_UPDATE_SHOW_RESULT_DIALOG, showResultDialog);
				UpdateInfo updateInfo = parse(result);
				if (updateInfo != null && updateInfo.getVersionCode() > getVersionCode()) {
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
		Integer status = GsonTools.parseJsonNodeAsInt(root, "status");
		if (status == null || !status.equals(1)) {
			return null;
		}
		Integer versionCode = GsonTools.parseJsonNodeAsInt(root, "versioncode");
		if (versionCode == null) {
			return null;
		}
		return new UpdateInfo(versionCode,
				GsonTools.parseJsonNodeAsString(root, "versionname"),
				GsonTools.parseJsonNodeAsString(root, "url"),
				GsonTools.parseJsonNodeAsString(root, "content"));
	}

	private int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
