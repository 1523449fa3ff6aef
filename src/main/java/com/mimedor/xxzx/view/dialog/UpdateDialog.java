/*
 * Shows an update prompt built from a VersionBean and, once the user confirms or the update is
 * forced, downloads the APK on a worker thread and hands it to the system installer. The worker
 * reports back through the handler with three message codes: what 1 carries the content length for
 * display, 0 signals a failed download, and 2 signals a failed install with the file path in its
 * data. Download progress is pushed straight into the RoundProgressBar from the worker. A
 * successful hand-off to the installer and the handled failures both end in OnListener.onCancel.
 */
package com.mimedor.xxzx.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.VersionBean;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.load.RoundProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDialog extends Dialog {
    private Context context;
    private VersionBean bean;
    private String TAG = "UpdateDialog";
    @BindView(R.id.tv_question)
    TextView tvQuestion;

    @BindView(R.id.barStrokeText)
    RoundProgressBar barStrokeText;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.lin_updateProgress)
    LinearLayout linUpdateProgress;
    @BindView(R.id.frame_update)
    FrameLayout frameUpdate;
    @BindView(R.id.confirm_cancle)
    Button confirmCancle;
    @BindView(R.id.confirm_ok)
    Button confirmOk;
    @BindView(R.id.dialog_name)
    TextView dialogName;
    @BindView(R.id.lin_bottom)
    LinearLayout linBottom;
    private OnListener myListener;

    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that constructs
     * the dialog; the worker thread posts here so that text changes and toasts run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int fileSize = msg.arg1;
                // arg1 is the raw getContentLength value set in getFileFromServer, formatted for
                // display by AppUtil.FormetFileSize.
                tvTotal.setText("文件大小为" + AppUtil.FormetFileSize(fileSize));
            } else if (msg.what == 0) {
                myListener.onCancel();
                ToastUtils.showToast(context, "下载新版本失败,请联系相关人员");
            } else if (msg.what == 2) {
                myListener.onCancel();
                // The path arrives in the message Bundle from installApk's catch block; without
                // it, the toast falls back to the message that has no location.
                String path = null;
                try {
                    path = msg.getData().getString("path");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (path != null) {
                    ToastUtils.showToast(context, "自动安装失败，请尝试手动安装,地址：" + path);
                } else {
                    ToastUtils.showToast(context, "自动安装失败，请尝试手动安装");
                }
            }
        }
    };


    public UpdateDialog(Context context, VersionBean bean, OnListener onListener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.bean = bean;
        this.myListener = onListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ButterKnife.bind(this);
        initClick();
    }

    private void initClick() {
        if (bean.getUpdateDesc() != null) {
            // The version and notes are shown only when update notes exist; without notes the
            // question is hidden and the progress area takes its place, but the buttons stay
            // visible until one is pressed.
            tvQuestion.setText("获取到新版本" + (bean.getVersion() != null ? bean.getVersion() : "") + "\n" + (bean.getUpdateDesc() != null ? bean.getUpdateDesc() : ""));
        } else {
            tvQuestion.setVisibility(View.GONE);
            linUpdateProgress.setVisibility(View.VISIBLE);
        }
        // A forced update ("1") hides both the question and the buttons and starts downloading at
        // once, so the user cannot decline.
        if (bean.getIsForce() != null && bean.getIsForce().equals("1")) {
            tvQuestion.setVisibility(View.GONE);
            linBottom.setVisibility(View.GONE);
            linUpdateProgress.setVisibility(View.VISIBLE);
            downLoadApk();
        }

        confirmOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the buttons for the progress area before starting, so the download can't
                // be started a second time from this dialog.
                tvQuestion.setVisibility(View.GONE);
                linUpdateProgress.setVisibility(View.VISIBLE);
                linBottom.setVisibility(View.GONE);
                downLoadApk();
            }
        });
        confirmCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myListener.onCancel();

            }
        });
    }

    private void downLoadApk() {
        // A null bean or URL makes this a no-op, with no message and no listener call.
        if (bean != null && bean.getDownloadUrl() != null) {
            // Swap the external download host for the internal one
            if (bean.getDownloadUrl().contains("203.0.113.10:8088")) {
                String begin = bean.getDownloadUrl().replace("203.0.113.10:8088", "203.0.113.20");
                bean.setDownloadUrl(begin);
            }

            // Checked after the host rewrite, so an empty URL is reported as a failure rather than
            // handed to URL parsing.
            if (bean.getDownloadUrl().equals("")) {
                ToastUtils.showToast(context, "更新url有误，为空，无法下载");
                Message message = handler.obtainMessage(0);
                handler.sendMessage(message);
            } else {
                loadNewVersionProgress(bean.getDownloadUrl());
            }
        }
    }

    private void loadNewVersionProgress(String url) {
        if (url.equals("")) {
            LogUtil.e(TAG, "5555555555:");
            Message message = handler.obtainMessage(0);
            handler.sendMessage(message);
        } else {
            // Network I/O runs off the main thread, because Android rejects network calls made on
            // it.
            new Thread() {
                public void run() {
                    try {
                        getFileFromServer(url, barStrokeText, handler);
                    } catch (Exception e) {
                        Message message = handler.obtainMessage(0);
                        handler.sendMessage(message);
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    public File getFileFromServer(String path, RoundProgressBar pd, Handler handler) throws Exception {
        // When external storage isn't mounted, only a failure message is posted and null is
        // returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Asking for an uncompressed response keeps the reported content length equal to the
            // bytes actually read, which the percentage relies on.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setConnectTimeout(5000);
            pd.setMax(100);

            Message message = handler.obtainMessage(1);
            // getContentLength opens the connection, so the size reaches the handler before the
            // body is read; a server that sends no length yields -1.
            message.arg1 = conn.getContentLength();
            handler.sendMessage(message);

            InputStream is = conn.getInputStream();

            long time = System.currentTimeMillis();
            // The app's own external folder: shared storage can't be written under scoped storage.
            String sdPath = context.getExternalFilesDir(null).toString();
            File fileParent = new File(sdPath + "/" + "Download");
            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }
            // Prefixing with the current millisecond time gives each download a new file name, so
            // an earlier download in the same folder is not overwritten.
            File file = new File(sdPath + "/" + "Download" + "/" + time + "updata.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            try {
                byte[] buffer = new byte[1024];

                int len;
                int total = 0;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    // Converts to a 0–100 percentage to match setMax(100); for example, 512 of
                    // 2048 bytes gives 512 / 2048f * 100 = 25.
                    int progress = (int)(total / (float)conn.getContentLength() * 100);
                    pd.setValue(progress);
                }
            } finally {
                fos.close();
                bis.close();
                is.close();
                conn.disconnect();
            }
            installApk(file);
            return file;
        } else {
            handler.sendMessage(handler.obtainMessage(0));
        }
        return null;
    }

    public void installApk(File path) {
        try {
            // A missing file returns quietly, with no toast and no listener call.
            if (!path.exists()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {
                // getUriForFile throws if this authority or the file's folder isn't configured for
                // the provider; that exception lands in the catch block below.
                Uri uri = FileProvider.getUriForFile(context, "com.mimedor.xxzx.fileprovider", path);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + path.toString()), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
            myListener.onCancel();
        } catch (Exception e) {
            e.printStackTrace();
            Message message = handler.obtainMessage(2);
            Bundle bundle = new Bundle();
            bundle.putString("path", path.getPath());
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    public interface OnListener {
        void onCancel();
    }
}
