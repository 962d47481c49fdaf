/*
 * Copies files from the APK's assets or from an OBB zip to external storage for a Unity game,
 * shows alert dialogs whose buttons report back to Unity, and reports free storage space. Each
 * Async method (and CopyAssetFolderFromAssetsDirectorySync) queues the matching plain copy on one
 * background thread, then writes a marker file and sets a finished flag. Unity polls that flag and
 * then reads the error code, error message and progress. All of these are static fields, so every
 * instance shares them and each copy overwrites what the previous one left. Most copies start by
 * calling resetData; the OBB folder copy leaves that to the per-entry copy it calls.
 */
package com.alnelor.framework;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 *@description:Unity与Native交互的实现类
 */
public class Native {

    /**
     * Error codes returned by GetErrorCode; resetData sets the code back to 0, which stands for no
     * error.
     */
    private static final int ERROR_COPY_ASSET_FROM_ASSETS_DIRECTORY = 1;

    private static final int ERROR_COPY_ASSET_FROM_OBB_DIRECTORY = 2;

    private static final int ERROR_COPY_ASSET_FOLDER_FROM_ASSETS_DIRECTORY = 3;

    private static final int ERROR_EXTERNAL_STORAGE_NOT_READABLE = 4;

    private final static String TAG = "AlnelorNative";

    /**
     * The Unity object and method that dialog button presses are sent to, with "1" for the
     * positive button and "0" for the negative one.
     */
    private final static String GAME_OBJECT_NAME = "CallbackObject";

    private static final String UNITY_CALLBACK_FUNC_NAME = "OnAlertDialogReturned";
    /**
     * Entries in the OBB zip carry this prefix: the folder copy strips it from entry names and the
     * single-file copy adds it back.
     */
    private final static String OBB_PREFIX = "assets/";

    /**
     * Written on the executor thread and read by Unity's calls on another thread, so it is
     * volatile to make the final true visible there.
     */
    private static volatile boolean isLastAsyncOpFinished;

    // The async copies run here, one after another, so the UI thread stays free.
    private static final ExecutorService copyExecutor = Executors.newSingleThreadExecutor();

    private static int lastErrorCode;

    /**
     * The exception behind the last error; GetErrorMsg turns it into a stack trace string.
     * resetData clears it to null.
     */
    private static Throwable throwable;

    /**
     * A "source->target" text for the copy in progress, included in GetErrorMsg so a failure can
     * be traced to a path.
     */
    private static String currentOperation = "";

    /**
     * Percent of the current copy done, from 0 to 100, read by GetLastActionProgress.
     */
    private static int lastActionProgress;

    /**
     * Marker file in the app's external files directory; this class only ever writes OPTION_FINISH
     * to it, and IsAssetsCopiedFinished compares against that value.
     */
    private static final String FILE_NAME = "extract";

    private static final String OPTION_FINISH = "1";

    // 仅用于文件夹拷贝使用
    private static int assetsTotalLength;
    /**
     * Running byte count across every file of a folder copy; together with assetsTotalLength it
     * gives progress over the whole tree.
     */
    private static int assetsCopiedLength;

    /**
     * Clears error and progress state before a new copy. It leaves isLastAsyncOpFinished and the
     * folder byte counters alone.
     */
    private void resetData() {
        lastErrorCode = 0;
        throwable = null;
        currentOperation = "";
        lastActionProgress = 0;
    }

    /**
     * 从主APK中拷贝file文件到target
     *
     * @param relativeFilePath
     * @param targetDirectory
     */
    public void CopyAssetFromAssetsDirectoryAsync(final String relativeFilePath, final String targetDirectory) {
        isLastAsyncOpFinished = false;

        // The work is queued on copyExecutor, so this call returns at once. Unity polls
        // IsLastAsyncOpFinished, which was cleared just above so a poll never sees the previous
        // operation's true.
        copyExecutor.execute(new Runnable() {
            public void run() {
                // The copy catches its own errors, so control always reaches the marker write. The
                // finally still sets the flag if WriteFile throws, so a polling caller is never
                // left waiting forever.
                CopyAssetFromAssetsDirectory(relativeFilePath, targetDirectory);

                try {
                    WriteFile(FILE_NAME, OPTION_FINISH);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    isLastAsyncOpFinished = true;
                }
            }
        });
    }

    /**
     * Copies one asset on the calling thread. Failures are recorded in lastErrorCode and throwable
     * instead of being thrown.
     */
    public void CopyAssetFromAssetsDirectory(String relativeFilePath, String targetDirectory) {
        resetData();

        // 如果外存不可读
        if (!Utils.isExternalStorageReadable()) {
            lastErrorCode = ERROR_EXTERNAL_STORAGE_NOT_READABLE;
            throwable = new Exception("CopyAssetFromAssetsDirectory, External storage is not readable");
            return;
        }

        try {
            // The relative path is kept below the target, e.g. "data/a.bin" with "/sdcard/x" gives
            // "/sdcard/x/data/a.bin".
            String targetFilePath = targetDirectory + File.separator + relativeFilePath;

            currentOperation = relativeFilePath + "->" + targetFilePath;

            File targetFile = new File(targetFilePath);
            // An existing target is deleted and recreated empty; when it is missing, the whole
            // parent folder chain is created first.
            if (targetFile.exists()) {
                targetFile.delete();
            } else if (targetFile.getParentFile().exists() == false) {
                targetFile.getParentFile().mkdirs();
            }

            targetFile.createNewFile();

            try (InputStream streamReader = UnityPlayer.currentActivity.getAssets().open(relativeFilePath);
                 OutputStream streamWriter = new FileOutputStream(targetFilePath)) {
                // available() serves as the total size for progress. E.g. with 5000 bytes, the
                // first 2048-byte read gives (int)(2048/5000*100) = 40.
                int totalLength = streamReader.available();
                int currentLength = 0;
                Log.e(TAG, "Total length: " + totalLength);

                byte[] buf = new byte[2048];
                int bytesRead = streamReader.read(buf, 0, buf.length);
                // read returns -1 at the end of the stream, which ends the loop.
                while (bytesRead > 0) {

                    streamWriter.write(buf, 0, bytesRead);
                    currentLength += bytesRead;
                    lastActionProgress = (int) (1.0 * currentLength / totalLength * 100);

                    bytesRead = streamReader.read(buf, 0, buf.length);
                }
            }

            Log.i(TAG, relativeFilePath + " -> " + targetDirectory);

            // The marker is written here only after a successful copy, so a direct call without
            // the async wrapper also leaves it.
            WriteFile(FILE_NAME, OPTION_FINISH);
        } catch (Exception ex) {
            lastErrorCode = ERROR_COPY_ASSET_FROM_ASSETS_DIRECTORY;
            throwable = ex;
            Log.e(TAG, "CopyAssetFromAssetsDirectory failed");
            ex.printStackTrace();
        }
    }

    public void CopyAssetFromObbFolderAsync(final String obbFullPath, final String relativeFolderPath, final String targetDirectory) {
        isLastAsyncOpFinished = false;

        copyExecutor.execute(new Runnable() {
            public void run() {
                CopyAssetFromObbFolder(obbFullPath, relativeFolderPath, targetDirectory);

                try {
                    WriteFile(FILE_NAME, OPTION_FINISH);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    isLastAsyncOpFinished = true;
                }
            }
        });
    }

    /**
     * Walks every entry of the OBB zip and copies each one whose path, after the prefix, starts
     * with relativeFolderPath, one CopyAssetFromObbDirectory call per entry. Each of those calls
     * resets the error state, so after the loop the error fields describe the last entry copied.
     */
    public void CopyAssetFromObbFolder(String obbFullPath, String relativeFolderPath, String targetDirectory) {
        try {
            ZipResourceFile zipResourceFile = new ZipResourceFile(obbFullPath);
            ZipResourceFile.ZipEntryRO[] entries = zipResourceFile.getAllEntries();
            for (ZipResourceFile.ZipEntryRO entry : entries) {
                String fileName = entry.mFileName;

                if (fileName.indexOf(OBB_PREFIX) > -1) {
                    // The prefix length is cut from the front, e.g. "assets/maps/a.dat" becomes
                    // "maps/a.dat".
                    String fileNameOnlyPath = fileName.substring(OBB_PREFIX.length());
                    // This is a plain string prefix test, so "maps" matches both "maps/a.dat" and
                    // "mapsold/b.dat".
                    if (fileNameOnlyPath.indexOf(relativeFolderPath) == 0) {
                        CopyAssetFromObbDirectory(obbFullPath, fileNameOnlyPath, targetDirectory);
                    } else {
                        Log.i(TAG, "file not found");
                    }
                } else {
                    Log.i(TAG, "wrong path");
                }
            }
        } catch (IOException e) {
            // Only failures to open or list the zip land here; errors for a single entry are
            // caught inside CopyAssetFromObbDirectory.
            lastErrorCode = ERROR_COPY_ASSET_FROM_OBB_DIRECTORY;
            throwable = e;
            e.printStackTrace();
        }
    }

    /**
     * 从OBB指定位置拷贝对应文件到外存目录中
     * @param obbFullPath OBB包的全路径
     * @param relativeFilePath OBB包以后的相对路径
     * @param targetDirectory 要拷贝到指定的目录
     */
    public void CopyAssetFromObbDirectoryAsync(final String obbFullPath, final String relativeFilePath, final String targetDirectory) 
    {
        isLastAsyncOpFinished = false;

        copyExecutor.execute(new Runnable() {
            public void run() {
                CopyAssetFromObbDirectory(obbFullPath, relativeFilePath, targetDirectory);
                
                try {
                   WriteFile(FILE_NAME, OPTION_FINISH);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    isLastAsyncOpFinished = true;
                }
            }
        });
    }

    /**
     * Copies one zip entry, named OBB_PREFIX + relativeFilePath, to
     * targetDirectory/relativeFilePath, recording failures rather than throwing them.
     */
    public void CopyAssetFromObbDirectory(String obbFullPath, String relativeFilePath, String targetDirectory) {
        resetData();

        if (!Utils.isExternalStorageReadable())
        {
            lastErrorCode = ERROR_EXTERNAL_STORAGE_NOT_READABLE;
            throwable = new Exception("CopyAssetFromAssetsDirectory, External storage is not readable");
            return;
        }

        Log.i(TAG, "obb path: " + obbFullPath);

        try {
            String targetFilePath = targetDirectory + File.separator + relativeFilePath;

            currentOperation = obbFullPath + "," + relativeFilePath + "->" + targetFilePath;

            File targetFile = new File(targetFilePath);
            if (targetFile.exists()) {
                targetFile.delete();
            } else if (targetFile.getParentFile().exists() == false) {
                targetFile.getParentFile().mkdirs();
            }

            targetFile.createNewFile();

            // The OBB zip is opened again on every call, so a folder copy opens it once per
            // matching entry.
            try (InputStream streamReader = new ZipResourceFile(obbFullPath).getInputStream(OBB_PREFIX + relativeFilePath);
                 OutputStream streamWriter = new FileOutputStream(targetFilePath)) {
                int totalLength = streamReader.available();
                int currentLength = 0;

                byte[] buf = new byte[2048];
                int bytesRead = streamReader.read(buf, 0, buf.length);
                while (bytesRead > 0) {
                    streamWriter.write(buf, 0, bytesRead);
                    currentLength += bytesRead;
                    lastActionProgress = (int)(1.0 * currentLength / totalLength * 100);

                    bytesRead = streamReader.read(buf, 0, buf.length);
                }
            }

            // Unlike the assets copy, no marker is written here; the async wrapper writes it.
            Log.i(TAG, "CopyAssetFromObbDirectory: " + relativeFilePath + " -> " + targetDirectory);
        } catch (Exception ex) {
            lastErrorCode = ERROR_COPY_ASSET_FROM_OBB_DIRECTORY;
            throwable = ex;
            Log.e(TAG, "CopyAssetFromObbDirectory failed");
            ex.printStackTrace();
        }
    }

    /**
     * Queues the folder copy on copyExecutor and returns at once. The marker and the finished flag
     * are set afterwards, as in the other queued copies.
     */
    public void CopyAssetFolderFromAssetsDirectorySync(final String relativeFolderPath, final String targetDirectory) {
        isLastAsyncOpFinished = false;

        copyExecutor.execute(new Runnable() {
            public void run() {
                CopyAssetFolderFromAssetsDirectory(relativeFolderPath, targetDirectory);

                try {
                    WriteFile(FILE_NAME, OPTION_FINISH);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    isLastAsyncOpFinished = true;
                }
            }
        });
    }

    /**
     * Copies an asset folder tree. The total byte size is measured first, so progress reflects
     * bytes across all files rather than one file.
     */
    public void CopyAssetFolderFromAssetsDirectory(String relativeFolderPath, String targetDirectory) {
        resetData();

        if (!Utils.isExternalStorageReadable())
        {
            lastErrorCode = ERROR_EXTERNAL_STORAGE_NOT_READABLE;
            throwable = new Exception("CopyAssetFromAssetsDirectory, External storage is not readable");
            return;
        }

        try {
            String targetFolderPath = targetDirectory + File.separator + relativeFolderPath;

            currentOperation = relativeFolderPath + "->" + targetFolderPath;

            // Must be set before copyDirFromAssets runs, since copyFileFromAssets divides by it on
            // every chunk.
            assetsTotalLength = getAssetsDirSize(relativeFolderPath);
            assetsCopiedLength = 0;
            copyDirFromAssets(relativeFolderPath, targetFolderPath);

            Log.i(TAG, "CopyAssetFolderFromAssetsDirectory: " + relativeFolderPath + " -> " + targetDirectory);
        }
        catch (Exception ex) {
            lastErrorCode = ERROR_COPY_ASSET_FOLDER_FROM_ASSETS_DIRECTORY;
            throwable = ex;
            Log.e(TAG, "CopyAssetFolderFromAssetsDirectory failed");
            ex.printStackTrace();
        }
    }

    /**
     * False from the moment a queued copy is requested until its marker write has finished.
     */
    public boolean IsLastAsyncOpFinished() {
        return isLastAsyncOpFinished;
    }

    public int GetErrorCode() {
        return lastErrorCode;
    }

    /**
     * Joins six fields with "|": OS version, permission, storage readable, storage writable, the
     * current operation and the stack trace, e.g. "…|true|true|true|a->b|<trace>". If gathering
     * any field throws, a single error line is returned instead.
     */
    public String GetErrorMsg() {
        String msg = "";
        try {
            String osVersion = Utils.getOSVersion();
            String hasExternalPermission = String.valueOf(Utils.hasExternalPermission(UnityPlayer.currentActivity));
            String isExternalStorageReadable =  String.valueOf(Utils.isExternalStorageReadable());
            String isExternalStorageWritable = String.valueOf(Utils.isExternalStorageWritable());
            String traceOperation = currentOperation;
            String traceException = Utils.printStackTraceToString(throwable);
            msg = osVersion + "|" + hasExternalPermission + "|"
                    + isExternalStorageReadable + "|" + isExternalStorageWritable + "|"
                    + traceOperation + "|" + traceException;
        } catch (Exception ex) {
            ex.printStackTrace();
            msg = "Call function GetLastErrorMsg exception:" + ex.getMessage();
        }

        return msg;
    }

    public int GetLastActionProgress() {
        return lastActionProgress;
    }

    /**
     * True only when the marker file holds exactly "1". A missing file reads as "" and any read
     * error returns false.
     */
    public boolean IsAssetsCopiedFinished() {
        String content = "";
        try
        {
            content = ReadFile(FILE_NAME);
            return content.equals(OPTION_FINISH);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces the named file in the app's external files directory. The content is encoded with
     * the platform default charset, the same one ReadFile uses to decode it.
     */
    public void WriteFile(String filename, String content) throws Exception {
        String path = UnityPlayer.currentActivity.getExternalFilesDir(null) + File.separator + filename;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            fileOutputStream.write(content.getBytes());
        }
    }

    public String ReadFile(String filename) throws Exception {
        // Returns "" for a missing file, which IsAssetsCopiedFinished treats as not finished.
        String path = UnityPlayer.currentActivity.getExternalFilesDir(null) + File.separator + filename;
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        // The bytes are decoded once at the end, so a character split between two reads stays
        // whole.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fileInputStream.read(buffer)) > 0) {
                bytes.write(buffer, 0, len);
            }
        }
        return bytes.toString();
    }
    
    /**
     * 显示提示框
     * @param title 标题文本
     * @param msg   内容文本
     * @param posText   确定按钮文本
     */
    public void ShowAlertDialogOk(final String title, final String msg, final String posText) {
        // Unity calls arrive off the UI thread, and Android dialogs must be built and shown on it,
        // so the work is posted there.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
                // A null or empty title leaves the dialog without a title bar.
                if (title != null && !"".equals(title))
                    builder.setTitle(title);
                builder.setMessage(msg);
                // Not cancelable, so the dialog only closes through the button and Unity always
                // gets the "1" callback.
                builder.setCancelable(false);
                builder.setPositiveButton(posText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onAlertDialogPositive();
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * 显示提示框 OK/Cancel
     * @param title
     * @param msg
     * @param posText
     * @param negText
     */
    public void ShowAlertDialogOkCancel(final String title, final String msg, final String posText, final String negText) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This builder keeps the default cancelable setting, so Back or an outside tap can
                // close the dialog without sending either callback.
                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
                if (title != null && !"".equals(title))
                    builder.setTitle(title);
                builder.setMessage(msg);
                builder.setPositiveButton(posText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onAlertDialogPositive();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(negText, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onAlertDialogNegative();
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        });
    }

    private void onAlertDialogPositive() {
        // Sends "1" to OnAlertDialogReturned on CallbackObject; the negative handler below sends
        // "0".
        UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, UNITY_CALLBACK_FUNC_NAME, "1");
    }

    private void onAlertDialogNegative() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, UNITY_CALLBACK_FUNC_NAME, "0");
    }

	/**
	 * 获取外存剩余空间
	 * @return 单位: M
	 */
	public int getSDFreeSize() {
		// Returns free megabytes on primary external storage, or -1 when the directory is null or
		// the size query fails.
		File sdcardDir = Environment.getExternalStorageDirectory();
		int freeSize = -1;
		if (sdcardDir != null) {
			freeSize = getFreeSize(sdcardDir.getPath());
            Log.i(TAG, String.format("sd path: %s, size: %d M", sdcardDir.getPath(), freeSize));
		}

		return freeSize;
	}

    /**
     * 获取内存剩余空间
     * @return 单位: M
     */
	public int getInternalFreeSize() {
        // Same as getSDFreeSize, but for the internal data partition.
        File dataDir = Environment.getDataDirectory();
        int freeSize = -1;
        if (dataDir != null) {
            freeSize = getFreeSize(dataDir.getPath());
            Log.i(TAG, String.format("internal path: %s, size: %d M", dataDir.getPath(), freeSize));
        }

        return freeSize;
    }

    /**
     * The long getters exist from API 18 on and older devices use the int ones; the SDK check
     * guards this, so the lint warning is suppressed.
     */
    @SuppressLint("NewApi")
    public int getFreeSize(String path) {
        try {
            StatFs fs = new StatFs(path);
            long freeSize = 0;
            long blockSize = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = fs.getBlockSizeLong();
                freeSize = fs.getAvailableBlocksLong();
            } else {
                blockSize = fs.getBlockSize();
                freeSize = fs.getAvailableBlocks();
            }

            // The product is computed in long before dividing. E.g. 262144 blocks of 4096 bytes
            // give 1073741824 bytes, which is 1024 MB.
            return (int) (freeSize * blockSize / 1024 / 1024);
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    /**
     * Adds up available() of every file below the asset folder, recursing into folders. An empty
     * folder lists no names and adds 0.
     */
    private int getAssetsDirSize(String relativeFilePath) throws Exception {
        String[] files = UnityPlayer.currentActivity.getAssets().list(relativeFilePath);
        // 注意，如果是空文件夹，那么list返回的数组长度为0
        int assetsDirSize = 0;
        for (String filename : files) {
            String curPath = relativeFilePath + File.separator + filename;
            if (isFileByName(filename)) {
                try (InputStream is = UnityPlayer.currentActivity.getAssets().open(curPath)) {
                    assetsDirSize += is.available();
                }
            } else {
                assetsDirSize += getAssetsDirSize(curPath);
            }
        }

        return assetsDirSize;
    }

    /**
     * A name containing a dot counts as a file and anything else as a folder, so "a.png" is copied
     * as a file and "levels" is recursed into.
     */
    private boolean isFileByName(String filename) {
        return filename.contains(".");
    }

    private void copyDirFromAssets(String relativeFilePath, String targetDirectory) throws Exception {
        // 先删除目标文件夹
        File targetFolder = new File(targetDirectory);
        if (targetFolder.exists()) {
            // File.delete removes only empty folders, so an existing folder with contents stays,
            // and its files are then replaced one by one.
            targetFolder.delete();
        }
        targetFolder.mkdirs();

        String[] files = UnityPlayer.currentActivity.getAssets().list(relativeFilePath);
        // 注意，如果是空文件夹，那么list返回的数组长度为0
        for (String filename : files) {
            String curAssetsPath = relativeFilePath + File.separator + filename;
            String targetPath = targetDirectory + File.separator + filename;
            // Updated per entry so that, if an exception stops the walk, GetErrorMsg shows the
            // entry being handled.
            currentOperation = curAssetsPath + "->" + targetPath;
            if (isFileByName(filename)) {
                copyFileFromAssets(curAssetsPath, targetPath);
            } else {
                copyDirFromAssets(curAssetsPath, targetPath);
            }
        }
    }

    /**
     * Copies one asset file for the folder copy and throws on failure;
     * CopyAssetFolderFromAssetsDirectory records the error.
     */
    private void copyFileFromAssets(String relativeFilePath, String targetFilePath) throws Exception {
        File targetFile = new File(targetFilePath);
        if (targetFile.exists()) {
            targetFile.delete();
        } else if (targetFile.getParentFile().exists() == false) {
            targetFile.getParentFile().mkdirs();
        }

        // The target is created before the asset is opened. If opening fails, the error is passed
        // on to the folder copy and an empty file is left in place.
        targetFile.createNewFile();

        InputStream streamReader;
        try {
            streamReader = UnityPlayer.currentActivity.getAssets().open(relativeFilePath);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            Log.d(TAG, "File not exist:" + relativeFilePath);
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }

        // Putting the already opened stream in the try header makes it close along with the
        // writer.
        try (streamReader; OutputStream streamWriter = new FileOutputStream(targetFile)) {
            byte[] buf = new byte[1024];
            int bytesRead = streamReader.read(buf);
            while (bytesRead > 0) {
                streamWriter.write(buf, 0, bytesRead);
                assetsCopiedLength += bytesRead;
                // Progress is measured over the whole tree, e.g. 2500 bytes copied of a 10000-byte
                // total gives 25.
                lastActionProgress = (int) (1.0 * assetsCopiedLength / assetsTotalLength * 100);

                bytesRead = streamReader.read(buf);
            }
        }
    }
}
