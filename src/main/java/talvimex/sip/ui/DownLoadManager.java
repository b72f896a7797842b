/*
 * Offers a newer app version and downloads its apk. check shows a confirmation dialog built from
 * the passed UpdateInfo; OK starts download, which queues the apk in the system download manager
 * using the UpdateInfo given to the constructor. A failure to queue shows a toast only when
 * showResultDialog is set.
 */
package talvimex.sip.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import cn.solreren.cangcall.R;

import talvimex.sip.models.UpdateInfo;

/**
 * Offers a newer version found by UpdateService and downloads its apk through the system's
 * download manager.
 */
public class DownLoadManager {

	private final Context mContext;
	private final UpdateInfo mUpdateInfo;
	/* 手动检查时才提示下载失败 */
	private final boolean mShowResultDialog;

	public DownLoadManager(Context context, UpdateInfo updateInfo, boolean showResultDialog) {
		mContext = context;
		mUpdateInfo = updateInfo;
		mShowResultDialog = showResultDialog;
	}

	/**
	 * The dialog text comes from the updateInfo argument, while download reads mUpdateInfo, so
	 * both should describe the same version.
	 */
	public void check(final UpdateInfo updateInfo) {
		String message = mContext.getString(R.string.download_new_version,
				updateInfo.getVersionName(), updateInfo.getContent());
		new TalvimexDialog(mContext, new TalvimexDialog.TalvimexDialogListener() {
			@Override
			public void onOkClick() {
				download();
			}

			@Override
			public void onCancelClick() {
			}
		}, mContext.getString(R.string.title_warning), message, true, false, true).show();
	}

	private void download() {
		UpdateInfo updateInfo = mUpdateInfo;
		try {
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateInfo.getUrl()));
			request.setTitle(mContext.getString(R.string.app_name) + " " + updateInfo.getVersionName());
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// Version code 12 saves as update_12.apk in the public Downloads folder.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
					"update_" + updateInfo.getVersionCode() + ".apk");
			DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
			// Queuing returns at once; the download runs in the system service and its
			// notification stays after completion.
			dm.enqueue(request);
			Toast.makeText(mContext, R.string.download_started, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			if (mShowResultDialog) {
				Toast.makeText(mContext, R.string.download_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
