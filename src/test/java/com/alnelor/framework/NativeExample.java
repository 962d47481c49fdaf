package com.alnelor.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Plays Unity's part for the plug-in, as Unity can't be had: once its player activity is up, it
 * creates Native, copies one asset, polls the status till the copy ends and answers a dialog.
 * Start:
 * mvn test -Dtest=NativeExample -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class NativeExample {

    @Test
    public void run() throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        Native plugin = new Native();

        String target = UnityPlayer.currentActivity.getExternalFilesDir(null) + "/game";
        plugin.CopyAssetFromAssetsDirectoryAsync("data/a.txt", target);
        while (!plugin.IsLastAsyncOpFinished()) {
            Thread.sleep(10);
        }
        System.out.println("copied to " + target + ": progress " + plugin.GetLastActionProgress()
                + ", error code " + plugin.GetErrorCode() + ", finished " + plugin.IsLastAsyncOpFinished()
                + ", assets copied " + plugin.IsAssetsCopiedFinished());
        System.out.println("error msg: " + plugin.GetErrorMsg());

        plugin.ShowAlertDialogOkCancel("Update", "Unpack the game data now?", "OK", "Cancel");
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
