package core.app.common.util.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads an app update through the system DownloadManager into the app's Download folder as
 * "name.apk", with a notification that stays when done (tapping it opens the installer).
 */
public class ApkDownloader {
    private final Context context;

    public ApkDownloader(Context context) {
        // Uses the application context, so holding it does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    public void download(String url, String name) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        // The APK MIME type lets the finished notification open the package installer.
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves to the app's own external files folder, with ".apk" appended to the name.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
