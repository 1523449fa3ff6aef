package com.mimedor.xxzx.view.diy.dm.db.topchat;

import android.content.Context;

import com.mimedor.xxzx.component.App;

import java.io.File;

/**
 * Paths and sizes of chat files.
 */
public class ValueUtil {

    /**
     * The app's own copy of a chat file (sent images are copied here before upload).
     */
    public static String findVoiceLocalPathWithFileName(Context context, String fileName) {
        File dir = new File(context.getFilesDir(), "chat");
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * A received file's address: received messages keep the uploaded URL; a bare name is served
     * under files/ on the backend.
     */
    public static String getQiniuUrlByFileName(String fileName, boolean thumbnail) {
        if (fileName == null || fileName.startsWith("http")) {
            return fileName;
        }
        return App.APIURL + "files/" + fileName;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
