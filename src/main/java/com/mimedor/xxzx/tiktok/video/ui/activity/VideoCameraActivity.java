/*
 * Screen for publishing one video: the user picks a video through the picture selector or records
 * one with the system camera, onActivityResult stores its path and MIME type, and the publish
 * button uploads them with the trimmed description. videoPath links these steps; publishing is
 * refused until it is set, and the button stays disabled while an upload is pending. The server's
 * code then decides between closing the screen, forcing a new login and showing its message.
 */
package com.mimedor.xxzx.tiktok.video.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布视频：从相册选一个视频或用相机拍摄，填写描述后上传（video/upload）
 */
public class VideoCameraActivity extends BaseActivity {
    /**
     * Request code for the camera intent; picker results are matched on
     * PictureConfig.CHOOSE_REQUEST instead.
     */
    private static final int REQUEST_RECORD = 1;

    private Context mContext;
    private EditText edDesc;
    private ImageView imgVideo;
    private TextView tvPublish;
    private String videoPath;
    private String mimeType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_camera);
        mContext = this;
        ((TitlebarView) findViewById(R.id.titleView)).initTitlebar(true, "发布视频", this);
        edDesc = findViewById(R.id.ed_desc);
        imgVideo = findViewById(R.id.img_video);
        tvPublish = findViewById(R.id.tv_publish);
        findViewById(R.id.tv_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<LocalMedia> selected = new ArrayList<>();
                AppUtil.getImages(VideoCameraActivity.this, PictureMimeType.ofVideo(), 1, false, 0, 0, false, selected);
            }
        });
        findViewById(R.id.tv_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Throws ActivityNotFoundException when no app handles video capture; the
                    // toast replaces a crash.
                    startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_RECORD);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(mContext, "没有可用的相机");
                }
            }
        });
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A video from either source is required; the description may be empty.
                if (videoPath == null) {
                    ToastUtils.showToast(mContext, "请先选择或拍摄视频");
                } else {
                    publish();
                }
            }
        });
        setStatusBar(false, -1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves any earlier choice in place.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            if (list != null && list.size() > 0) {
                // Only the first selected item is used, along with its own MIME type.
                videoPath = list.get(0).getPath();
                mimeType = list.get(0).getMimeType();
            }
        } else if (requestCode == REQUEST_RECORD && data.getData() != null) {
            // The camera returns a Uri, stored as its string; its type is taken to be video/mp4.
            videoPath = data.getData().toString();
            mimeType = "video/mp4";
        }
        // Shows a preview of whichever path is now kept, including an earlier one when this result
        // brought no new data.
        if (videoPath != null) AppUtil.showImage1(mContext, videoPath, imgVideo);
    }

    private void publish() {
        // Disabled until a callback answers, so repeated taps cannot start parallel uploads; both
        // callbacks enable it again.
        tvPublish.setEnabled(false);
        CommonRequest.uploadVideo(mContext, edDesc.getText().toString().trim(), videoPath, mimeType, new CallBackInterface() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtil.e("---视频发布---", "========" + responseInfo);
                // Re-enabled before parsing, so a parse exception or a null response still leaves
                // the button usable.
                tvPublish.setEnabled(true);
                Response response = new Gson().fromJson(responseInfo, Response.class);
                if (response == null) return;
                // Success closes the screen; the logout code hands the server message to
                // resetLogin; any other code shows that message.
                if (ErrorCodeRules.resultCode.equals(response.getCode())) {
                    ToastUtils.showToast(mContext, "发布成功");
                    finish();
                } else if (ErrorCodeRules.logout.equals(response.getCode())) {
                    resetLogin(response.getMsg());
                } else {
                    ToastUtils.showToast(mContext, response.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                LogUtil.e("---视频发布失败---", "========" + error);
                tvPublish.setEnabled(true);
                // Errors whose text contains SocketTimeoutException show the timeout string; all
                // others show a generic failure.
                ToastUtils.showToast(mContext, error.contains("SocketTimeoutException") ? getString(R.string.timeout) : "发布失败");
            }
        });
    }
}
