/*
 * Robolectric test for the download page. It opens the page from the mine tab and taps download,
 * confirming the mobile-data prompt. It then acts as the download service: it reads the file from
 * the requested URL, writes it to the requested destination, marks the request successful and
 * sends the completion broadcast. Next it checks that the screen first asks for permission to
 * install unknown apps. After that permission is granted, the screen must start the package
 * installer with a content URI for the downloaded file.
 */
package com.torrabex.onecode.activity;

import static com.torrabex.onecode.StandIn.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class WebHomeActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void downloadsAndInstallsTheApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_user));
        click(main.findViewById(R.id.ll_web_home));
        WebHomeActivity home = StandIn.follow(main, WebHomeActivity.class);
        // The page loads this URL on open, and the download button is visible.
        assertEquals("http://downloads.example/", shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_downLoad).getVisibility());

        click(home.findViewById(R.id.img_downLoad));
        // on mobile data the screen asks first
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // A toast confirms that the download has been queued.
        assertEquals("WMS正在下载", ShadowToast.getTextOfLatestToast());

        // the system's download service fetches the file from the stand-in and reports it done
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDownloads = shadowOf(downloads);
        // Exactly one download request is queued.
        assertEquals(1, shadowDownloads.getRequestCount());
        // The request id is not known here, so ids are tried upward from 0 until the shadow
        // returns a request. With only one request queued, this finds it.
        long id = 0;
        while (shadowDownloads.getRequest(id) == null) {
            id++;
        }
        DownloadManager.Request request = shadowDownloads.getRequest(id);
        assertEquals(Uri.parse("https://downloads.example/wms.apk"), shadowOf(request).getUri());
        byte[] apk;
        // The bytes are fetched from the requested URI and must equal the file the store serves
        // under WMS_APK.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            apk = in.readAllBytes();
        }
        assertArrayEquals(StandIn.store().file(Store.WMS_APK), apk);
        // The destination the screen chose for the download request.
        File target = new File(shadowOf(request).getDestination().getPath());
        // as on a device, the app's external files lie in the external storage (Android/data/<package>/...)
        File storage = target;
        // The walk goes up from the destination until it reaches the directory named "Android".
        while (!"Android".equals(storage.getName())) {
            storage = storage.getParentFile();
        }
        // The parent of "Android" becomes the external storage root, so the file provider maps the
        // file under its "external" path, as the URI checked at the end shows.
        ShadowEnvironment.setExternalStorageDirectory(storage.getParentFile().toPath());
        // The file is written and the request marked successful before the broadcast, because the
        // screen reacts to the completion broadcast for this id.
        Files.write(target.toPath(), apk);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Polls until the screen starts an activity for a result, which is the install-permission
        // request.
        StandIn.waitFor("the install step", () -> shadowOf(home).peekNextStartedActivityForResult() != null);

        // installing apps from here is not allowed yet: the user allows it in the settings
        ShadowActivity.IntentForResult allow = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.intent.getAction());
        // Installs are allowed first, then the settings result is returned as OK, so the screen
        // goes on to start the installer.
        shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(home).receiveResult(allow.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("the installer is given the downloaded package",
                "content://com.torrabex.onecode.provider.ZttOneCodeFileProvider/external/Android/data/com.torrabex.onecode/Download/WMS.apk",
                install.getData().toString());
        // The mask checks that the read-permission flag is set, whatever other flags are also set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
