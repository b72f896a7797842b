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
 * ConstValues.ACTION_UPDATE: the UpdateInfo when there is one, none when the server says this one
 * is the newest, and DATA_UPDATE_FAILED when there was no such answer (e.g. no network).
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
				JsonObject root = GsonTools.fromJson(result, JsonObject.class);
				Integer status = GsonTools.parseJsonNodeAsInt(root, "status");
				if (status != null && status.equals(1)) {
					answer.putExtra(ConstValues.DATA_UPDATEINFO, parse(root));
				} else if (status == null || !status.equals(0)) {
					answer.putExtra(ConstValues.DATA_UPDATE_FAILED, true);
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

	/** Status 1 carries a newer version in datas; 0 means this one is the newest. */
	private UpdateInfo parse(JsonObject root) {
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
