/*
 * Robolectric tests for Native: each starts from mounted external storage and a fresh activity set
 * as UnityPlayer.currentActivity, then drives copies from the assets directory or a zip OBB, file
 * read and write, dialogs and free-space queries, checking results through the status getters.
 * Async copies are started on a thread of their own and then polled. Error codes 1 to 4 tell a
 * missing asset, an unreadable OBB or entry, an unwritable target and unreadable storage apart.
 */
package com.alnelor.framework;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NativeTest {

    private Native plugin;
    /**
     * Root of every copy: a game folder inside the activity's external files dir, which the tests
     * never create themselves.
     */
    private File target;

    @Before
    public void setUp() {
        // Storage must read as mounted at the start; the error-four test switches it to removed
        // later.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Set before target is built, since target's path comes from this activity.
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        plugin = new Native();
        target = new File(UnityPlayer.currentActivity.getExternalFilesDir(null), "game");
    }

    /**
     * Runs the main looper's queued tasks, so work posted there, such as showing a dialog or
     * handling a click, happens before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls from a thread of its own, as Unity does, and polls while the UI thread stays busy. */
    private void asUnity(Runnable call) throws InterruptedException {
        Thread unity = new Thread(call);
        unity.start();
        // join only waits for the call to return; an async copy may still be running, hence the
        // polling.
        unity.join();
        // At most 500 rounds of 10 ms, about five seconds, after which the assertions run whether
        // or not the copy finished.
        for (int i = 0; i < 500 && !plugin.IsLastAsyncOpFinished(); i++) {
            Thread.sleep(10);
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), UTF_8);
    }

    /** An OBB with two entries under assets/obb and one outside assets/. */
    private String obb() throws IOException {
        File obb = new File(UnityPlayer.currentActivity.getExternalFilesDir(null), "main.1.obb");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            for (String name : new String[] {"assets/obb/x.bin", "assets/obb/deep/y.txt", "other/w.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                // Each entry holds "content of " plus its own name, so a read file shows which
                // entry it came from.
                zip.write(("content of " + name).getBytes(UTF_8));
                zip.closeEntry();
            }
        }
        return obb.getPath();
    }

    private String sentToUnity() {
        // Only the first message under the Unity tag is read, so each dialog test relies on a
        // single send.
        return ShadowLog.getLogsForTag("Unity").get(0).msg;
    }

    @Test
    public void copiesAnAssetAndReportsItsStatus() throws Exception {
        assertFalse(plugin.IsAssetsCopiedFinished());

        asUnity(() -> plugin.CopyAssetFromAssetsDirectoryAsync("data/a.txt", target.getPath()));

        assertEquals("level 1-5\n", read(new File(target, "data/a.txt")));
        assertEquals(100, plugin.GetLastActionProgress());
        assertEquals(0, plugin.GetErrorCode());
        assertTrue(plugin.IsLastAsyncOpFinished());
        assertTrue(plugin.IsAssetsCopiedFinished());
        // The -1 limit keeps trailing empty strings, so the empty sixth field still counts toward
        // the six.
        String[] fields = plugin.GetErrorMsg().split("\\|", -1);
        assertEquals(6, fields.length);
        // Field 0 is the OS release and field 1 is not checked; fields 2 and 3 read true while
        // storage is mounted, field 4 is source->destination and field 5 is empty on success.
        assertEquals(Build.VERSION.RELEASE, fields[0]);
        assertEquals("true", fields[2]);
        assertEquals("true", fields[3]);
        assertEquals("data/a.txt->" + target + "/data/a.txt", fields[4]);
        assertEquals("", fields[5]);
    }

    @Test
    public void missingAssetGivesErrorOneButStillMarksTheAsyncCopyFinished() throws Exception {
        // A missing asset still ends the async copy: error 1, the exception's name in the message,
        // both finished flags true.
        asUnity(() -> plugin.CopyAssetFromAssetsDirectoryAsync("data/none.txt", target.getPath()));

        assertEquals(1, plugin.GetErrorCode());
        assertTrue(plugin.GetErrorMsg().contains("FileNotFoundException"));
        assertTrue(plugin.IsLastAsyncOpFinished());
        assertTrue(plugin.IsAssetsCopiedFinished());
    }

    @Test
    public void copiesOneFileOutOfAnObb() throws Exception {
        String obb = obb();
        // The path leaves out the assets/ prefix: "obb/x.bin" reads entry assets/obb/x.bin and
        // lands at target/obb/x.bin.
        asUnity(() -> plugin.CopyAssetFromObbDirectoryAsync(obb, "obb/x.bin", target.getPath()));

        assertEquals("content of assets/obb/x.bin", read(new File(target, "obb/x.bin")));
        assertEquals(100, plugin.GetLastActionProgress());
        assertEquals(0, plugin.GetErrorCode());
        assertTrue(plugin.IsLastAsyncOpFinished());
    }

    @Test
    public void unreadableObbOrEntryGivesErrorTwo() throws Exception {
        // Called directly, not through asUnity, so the error code is read right after the call
        // returns.
        plugin.CopyAssetFromObbDirectory(obb(), "obb/none.bin", target.getPath());
        assertEquals(2, plugin.GetErrorCode());

        // A missing OBB file gives the same code 2 as a missing entry.
        plugin.CopyAssetFromObbDirectory(target + "/missing.obb", "obb/x.bin", target.getPath());
        assertEquals(2, plugin.GetErrorCode());
    }

    @Test
    public void copiesAFolderOutOfAnObb() throws Exception {
        String obb = obb();
        asUnity(() -> plugin.CopyAssetFromObbFolderAsync(obb, "obb", target.getPath()));

        assertEquals("content of assets/obb/x.bin", read(new File(target, "obb/x.bin")));
        assertEquals("content of assets/obb/deep/y.txt", read(new File(target, "obb/deep/y.txt")));
        // other/w.txt lies outside assets/obb, so it must appear under neither name.
        assertFalse(new File(target, "w.txt").exists());
        assertFalse(new File(target, "other/w.txt").exists());
        assertTrue(plugin.IsLastAsyncOpFinished());
        assertEquals(0, plugin.GetErrorCode());

        plugin.CopyAssetFromObbFolder(target + "/missing.obb", "obb", target.getPath());
        assertEquals(2, plugin.GetErrorCode());
    }

    @Test
    public void copiesAnAssetFolderRecursively() throws Exception {
        // Subfolders are followed: data/sub/b.txt lands at target/data/sub/b.txt.
        asUnity(() -> plugin.CopyAssetFolderFromAssetsDirectorySync("data", target.getPath()));

        assertEquals("level 1-5\n", read(new File(target, "data/a.txt")));
        assertEquals("boss 2-2\n", read(new File(target, "data/sub/b.txt")));
        assertEquals(100, plugin.GetLastActionProgress());
        assertEquals(0, plugin.GetErrorCode());
        assertTrue(plugin.IsLastAsyncOpFinished());
    }

    @Test
    public void folderCopyThatCannotWriteGivesErrorThree() throws Exception {
        // The target is a plain file, so no folder can be made under it and the copy fails with 3.
        File plainFile = new File(target.getParentFile(), "plain.txt");
        Files.write(plainFile.toPath(), "x".getBytes(UTF_8));

        plugin.CopyAssetFolderFromAssetsDirectory("data", plainFile.getPath());

        assertEquals(3, plugin.GetErrorCode());
    }

    @Test
    public void unreadableStorageGivesErrorFourForEveryCopy() throws Exception {
        // The OBB is written while storage is still mounted; only the copies see it removed.
        String obb = obb();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

        plugin.CopyAssetFromAssetsDirectory("data/a.txt", target.getPath());
        assertEquals(4, plugin.GetErrorCode());
        plugin.CopyAssetFromObbDirectory(obb, "obb/x.bin", target.getPath());
        assertEquals(4, plugin.GetErrorCode());
        plugin.CopyAssetFolderFromAssetsDirectory("data", target.getPath());
        assertEquals(4, plugin.GetErrorCode());

        assertFalse(target.exists());
        String[] fields = plugin.GetErrorMsg().split("\\|", -1);
        // Both flags now read false, field 5 carries the storage message, and none of the three
        // copies created the target.
        assertEquals("false", fields[2]);
        assertEquals("false", fields[3]);
        assertTrue(fields[5].contains("External storage is not readable"));
    }

    @Test
    public void writesAndReadsAFileInTheExternalFilesFolder() throws Exception {
        // Before any write the file reads back as the empty string.
        assertEquals("", plugin.ReadFile("settings"));

        plugin.WriteFile("settings", "first");
        // The second write replaces the first instead of appending to it.
        plugin.WriteFile("settings", "volume=3");
        assertEquals("volume=3", plugin.ReadFile("settings"));

        // 1024 characters but 1025 UTF-8 bytes, since the accented e takes two; the round trip
        // must keep it whole.
        String name = "x".repeat(1023) + "\u00e9";
        plugin.WriteFile("settings", name);
        assertEquals(name, plugin.ReadFile("settings"));
    }

    @Test
    public void okDialogSendsOneToUnity() {
        plugin.ShowAlertDialogOk("Notice", "Data updated", "OK");
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Not cancelable: only its buttons close it.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The positive button sends "1" to OnAlertDialogReturned on CallbackObject, and the dialog
        // is closed afterwards.
        assertEquals("UnitySendMessage CallbackObject.OnAlertDialogReturned(\"1\")", sentToUnity());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelOfTheOkCancelDialogSendsZeroToUnity() {
        plugin.ShowAlertDialogOkCancel("", "Download now?", "OK", "Cancel");
        idle();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertEquals("UnitySendMessage CallbackObject.OnAlertDialogReturned(\"0\")", sentToUnity());
    }

    @Test
    public void freeSpaceIsInMegabytes() {
        // registerStats takes total, free and available block counts; the expected values use the
        // available ones, 500000 and 256, not the free ones.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 600000, 500000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 300000, 256);

        // With the shadow's 4096-byte blocks, 500000 blocks are 2048000000 bytes, which integer
        // division turns into 1953 MB; 256 blocks are exactly 1 MB.
        assertEquals(500000L * ShadowStatFs.BLOCK_SIZE / 1024 / 1024, plugin.getSDFreeSize());
        assertEquals(256L * ShadowStatFs.BLOCK_SIZE / 1024 / 1024, plugin.getInternalFreeSize());
    }
}
