/*
 * Keeps the Application passed to initApplication and, on a permission result where every grant
 * succeeded, enqueues one DownloadManager download of the update URL. The URL comes from the
 * remote config last loaded into memory. initApplication must run before any result arrives,
 * because the download service is looked up through that Application.
 */
package com.taltanix.lib.update;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taltanix.lib.core.AppConstants;

/**
 * Downloads the update package that the cached remote config names, once the download's
 * permission (request code 33333) is granted.
 */
public class UpdateManager {

    private static final class UpdateManagerHolder {
        private static final UpdateManager instance = new UpdateManager();
    }

    public static UpdateManager getInstance() {
        return UpdateManagerHolder.instance;
    }

    private Application application;

    public void initApplication(Application application) {
        this.application = application;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A single denied permission ends the method, and nothing is downloaded.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        // The default "" applies only when the config has no update category. If the category
        // exists without a url key, sdkKey returns null, as AppConstantsTest shows.
        String url = AppConstants.Core.sdkKey("update", "url", "");
        // An empty grantResults gets past the loop above, so it is rejected here.
        // TextUtils.isEmpty covers both null and "".
        if (grantResults.length == 0 || TextUtils.isEmpty(url)) {
            return;
        }

        DownloadManager downloadManager = (DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE);
        // A plain request: no title, destination or network constraint is set, so
        // DownloadManager's defaults apply.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        downloadManager.enqueue(request);
    }
}
