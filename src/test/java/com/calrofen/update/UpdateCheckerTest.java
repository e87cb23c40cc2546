/*
 * Checks the update flow. The test server's version map is set to a newer, forced version, and
 * MainActivity then shows an update dialog. Its confirm button toasts and queues one
 * DownloadManager request. A second MainActivity gets its own dialog, and
 * UpdateChecker.getInstance is bound to the activity from its latest call. Other tests cover the
 * up-to-date toast and compareVersions.
 */
package com.calrofen.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;

import com.calrofen.AppTestBase;
import com.calrofen.customer.index.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateCheckerTest extends AppTestBase {

    @Test
    public void aNewerForcedVersionOpensTheDialogWhoseConfirmStartsTheDownload() throws Exception {
        // Announces 2.0.0 as forced; the finally block puts back 1.0.0 and no force, so the other
        // tests see no update.
        server.version.put("versionCode", "2");
        server.version.put("version", "2.0.0");
        server.version.put("force", "1");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("更新2.0.0", shadowOf(dialog).getTitle().toString());
            // The confirm action sits on the negative button.
            assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

            // The package manager is given the downloads provider package before confirming. After
            // that, the confirm is expected to lead to a single DownloadManager request.
            PackageInfo downloadsProvider = new PackageInfo();
            downloadsProvider.packageName = "com.android.providers.downloads";
            shadowOf(main.getPackageManager()).installPackage(downloadsProvider);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(100);
            assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
            DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(1, shadowOf(downloads).getRequestCount());

            // A second start, after the first MainActivity has finished, asks again.
            dialog.dismiss();
            main.finish();
            // Clears the recorded dialogs so the poll below can only find the second activity's
            // dialog.
            ShadowAlertDialog.reset();
            MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            Context owner = ShadowAlertDialog.getLatestAlertDialog().getContext();
            // The dialog's context wraps the second activity, so the dialog belongs to the newest
            // screen.
            assertSame(second, ((ContextWrapper) owner).getBaseContext());
            // getInstance is called with the old activity and then with the new one, and the held
            // activity must be the one from the latest call.
            UpdateChecker.getInstance(main);
            assertSame(second, UpdateChecker.getInstance(second).activity);
        } finally {
            server.version.put("versionCode", "1");
            server.version.put("version", "1.0.0");
            server.version.put("force", "0");
        }
    }

    @Test
    public void askedToShowTheResultItSaysWhenTheAppIsUpToDate() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        // With the server at 1.0.0, asking to show the result gives the up-to-date toast and no
        // dialog.
        new UpdateChecker(main).checkUpdateShowResult(true);
        waitFor(() -> "已是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void compareVersionsComparesNumericPartsInOrder() {
        // Numeric parts are compared in order, and the result is the difference at the first part
        // that differs. "v1.10" against "1.9" gives 10-9 = 1, and "2.5" against "2.1" gives 5-1 =
        // 4. When all parts match, the shorter string is lower (-1), and "02" equals "2".
        // Non-numeric parts still order, so "b" ranks above "a". A null comes before a version,
        // and two nulls are equal.
        assertEquals(1, UpdateChecker.compareVersions("v1.10", "1.9"));
        assertEquals(4, UpdateChecker.compareVersions("2.5", "2.1"));
        assertEquals(-1, UpdateChecker.compareVersions("1.2", "1.2.0"));
        assertEquals(0, UpdateChecker.compareVersions("1.02", "1.2"));
        assertTrue(UpdateChecker.compareVersions("1.b", "1.a") > 0);
        assertEquals(-1, UpdateChecker.compareVersions(null, "1.0"));
        assertEquals(0, UpdateChecker.compareVersions(null, null));
    }
}
