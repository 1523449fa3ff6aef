/*
 * Screen for posting either a new question or an answer to an existing question; the boolean extra
 * "isQues" picks the mode. initViews sets the text limit, image limit and labels for that mode,
 * then builds the image grid, whose adapter shares selectList with the picker result handled in
 * onActivityResult. Tapping the send row turns selectList into file paths in totalImageList,
 * checks the input, and pushData uploads the text plus both lists through CommonRequest. On the
 * server's success code the screen calls AppUtil.clearImages, sends a "quesSuccess" broadcast and
 * finishes, and finish and back press call AppUtil.clearImages as well.
 */
package com.mimedor.xxzx.activity.answer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.bean.search.QuesBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.CodeRules;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.ExpandableTextView;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.images.FullyGridLayoutManager;
import com.mimedor.xxzx.view.images.GridImageAdapter;
import com.mimedor.xxzx.view.load.LoadingWaitDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问、回答页面
 */
public class PushQuesActivity extends BaseActivity {

    @BindView(R.id.titleView)
    TitlebarView titleView;
    @BindView(R.id.ed_desc)
    EditText edDesc;
    @BindView(R.id.tv_descNum)
    TextView tvDescNum;
    @BindView(R.id.inputdlg_view)
    LinearLayout inputdlgView;
    @BindView(R.id.lin_toAdd)
    LinearLayout linToAdd;
    @BindView(R.id.recycle_pic)
    RecyclerView recyclePic;
    private Context mContext;
    private Dialog loadingWaitDialog;
    /**
     * Character limit for the description. It is reset per mode (200 or 500) and is also the
     * denominator of the counter text.
     */
    private int maxNumber = 200;
    private GridImageAdapter imageAdapter;
    /**
     * Rebuilt from selectList on every send tap, so it only ever holds the paths of the current
     * selection.
     */
    private List<String> totalImageList = new ArrayList<>(); // 所有的图片
    /**
     * Shared by reference with the image adapter and passed to the picker; onActivityResult
     * replaces the reference, so the adapter must be handed the new list each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Image limit for the grid and the picker: 3 in question mode, 6 in answer mode.
     */
    private int maxSize = 6;
    /**
     * Only read from the intent in answer mode; pushData takes the question id from it.
     */
    private QuesBean quesBean;
    @BindView(R.id.etvContent)
    ExpandableTextView etvContent;
    @BindView(R.id.linEtv)
    LinearLayout linEtv;

    /**
     * Defaults to false, so an intent without the "isQues" extra opens the answer mode.
     */
    private boolean isQues = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_ques);
        // Binding must happen before initViews, which uses every bound view.
        ButterKnife.bind(this);
        mContext = PushQuesActivity.this;
        initViews();
        setListener();
        setStatusBar(false, -1);
    }

    public void initViews() {
        Intent intent = getIntent();
        isQues = intent.getBooleanExtra("isQues", false);

        if (isQues) {//提问
            linEtv.setVisibility(View.GONE);
            titleView.initTitlebar(true, "提问", this);
            edDesc.setHint("你的问题");
            maxSize = 3;
            maxNumber = 200;
            edDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNumber)});
            tvDescNum.setText("0/200");
        } else {//回答
            linEtv.setVisibility(View.VISIBLE);
            titleView.initTitlebar(true, "回答问题", this);
            quesBean = (QuesBean) intent.getSerializableExtra("quesBean");
            if (quesBean!=null){
                // A blank or null question is shown as a single space rather than passing empty
                // text to the view.
                String content = TextUtils.isEmpty(quesBean.getQuestion()) ? " " : quesBean.getQuestion();
                etvContent.setText(content);
            }

            edDesc.setHint("你的看法");
            maxSize = 6;
            maxNumber = 500;
            edDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNumber)});
            tvDescNum.setText("0/500");
        }
        // Must run after maxSize is set above, because initPic reads it for the grid limit and the
        // picker call.
        initPic();
    }

    private void setListener() {
        edDesc.requestFocus();
        edDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows current length over the mode limit, e.g. 12 characters in answer mode
                // gives "12/500".
                tvDescNum.setText(s.length() + "/" + maxNumber);
            }
        });

        linToAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path;
                // Cleared first so repeated taps do not append the same paths again.
                totalImageList.clear();
                for (LocalMedia media : selectList) {
                    if (media.getPath() != null) {
                        path = media.getPath();
                    } else {
                        path = "";
                    }
                    // Later checks override earlier ones: the compressed path wins over the cut
                    // path, which wins over the original, so an image that is both cut and
                    // compressed is sent by its compressed path.
                    if (media.isCut()) {
                        path = media.getCutPath();
                    }
                    if (media.isCompressed()) {
                        path = media.getCompressPath();
                    }
                    // Media with no original path and no cut or compressed result is left out of
                    // the upload list.
                    if (!path.equals("")) {
                        totalImageList.add(path);
                    }
                }
                // 验证操作，如果描述文字和图片都为空，那么不发布图片；如果描述文字超过最大字数也不允许发送
                if (edDesc.getText().toString().equals("") && totalImageList.size() == 0) {
                    ToastUtils.showToast(mContext, "请添加内容后发布");
                } else if (edDesc.length() > maxNumber) {
                    ToastUtils.showToast(mContext, "描述文字超过最大字数限制" + maxNumber);
                } else {
                    pushData();
                }
            }
        });
    }

    public void pushData() {
        // Every outcome below closes this dialog: success or other codes, failure, and the early
        // return when no question is present.
        loadingWaitDialog = LoadingWaitDialog.showWaitDialog(mContext, "发布中...", false, true);
        if (isQues) {
            CommonRequest.publishQuestion(mContext, edDesc.getText().toString(), totalImageList, selectList, new CallBackInterface() {
                @Override
                public void onSuccess(String obj) {
                    LogUtil.e("---提问成功---", "========" + obj);
                    if (obj != null) {
                        Gson gson = new Gson();
                        Response mResponse = gson.fromJson(obj, Response.class);
                        // Only the success code clears images, notifies listeners and closes the
                        // screen; any other code leaves the user on the page with the input
                        // intact.
                        if (mResponse.getCode() != null && mResponse.getCode().equals(ErrorCodeRules.resultCode)) {
                            AppUtil.clearImages(PushQuesActivity.this);
                            Intent broadIntnet = new Intent();
                            broadIntnet.setAction("quesSuccess");
                            broadIntnet.putExtra("tag", 1);
                            BroadCastManager.getInstance().sendBroadCast(PushQuesActivity.this, broadIntnet);
                            finish();
                        } else if (mResponse.getCode() != null && mResponse.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(mResponse.getMsg());
                        }
                    }
                    // Reached whatever the code was, and also when the response body is null.
                    LoadingWaitDialog.closeDialog(loadingWaitDialog);
                }

                @Override
                public void onFail(String str) {
                    LoadingWaitDialog.closeDialog(loadingWaitDialog);
                    LogUtil.e("---提问失败---", "========" + str);
                }
            });
        } else {
            // An answer needs the question's id; without quesBean the dialog is closed and nothing
            // is sent.
            if (quesBean == null) {
                LoadingWaitDialog.closeDialog(loadingWaitDialog);
                return;
            }

            CommonRequest.publishAnswer(mContext,quesBean.getQuestionId(),edDesc.getText().toString(), totalImageList, selectList, new CallBackInterface() {
                @Override
                public void onSuccess(String obj) {
                    LogUtil.e("---回答成功---", "========" + obj);
                    if (obj != null) {
                        Gson gson = new Gson();
                        Response mResponse = gson.fromJson(obj, Response.class);
                        if (mResponse.getCode() != null && mResponse.getCode().equals(ErrorCodeRules.resultCode)) {
                            AppUtil.clearImages(PushQuesActivity.this);
                            Intent broadIntnet = new Intent();
                            broadIntnet.setAction("quesSuccess");
                            broadIntnet.putExtra("tag", 1);
                            BroadCastManager.getInstance().sendBroadCast(PushQuesActivity.this, broadIntnet);
                            Intent intent=new Intent();
                            // The caller receives CodeRules.pushAnswer as the result code with an
                            // empty intent.
                            setResult(CodeRules.pushAnswer, intent);
                            finish();
                        } else if (mResponse.getCode() != null && mResponse.getCode().equals(ErrorCodeRules.logout)) {
                            resetLogin(mResponse.getMsg());
                        }
                    }
                    LoadingWaitDialog.closeDialog(loadingWaitDialog);
                }

                @Override
                public void onFail(String str) {
                    LoadingWaitDialog.closeDialog(loadingWaitDialog);
                    LogUtil.e("---回答失败---", "========" + str);
                }
            });
        }
    }

    private void initPic() {
        // Four images per row in a vertical grid.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        recyclePic.setLayoutManager(manager);
        imageAdapter = new GridImageAdapter(mContext, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Reads maxSize and selectList when clicked, so it uses the mode limit and the
                // list last set by onActivityResult.
                AppUtil.getImages(PushQuesActivity.this, PictureMimeType.ofImage(), maxSize, false, 1, 1, true, selectList);
            }
        });
        imageAdapter.setList(selectList);
        imageAdapter.setSelectMax(maxSize);
        recyclePic.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                // Guards against a click arriving while the selection is empty.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    // The numeric media type picks the preview kind; other values do nothing.
                    int mediaType = PictureMimeType.getMimeType(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(PushQuesActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(PushQuesActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(PushQuesActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST: // 图片选择返回
                    // Replaces the whole selection with the picker result rather than appending to
                    // it.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // This path is only used for logging; the upload paths are worked out
                        // again in the send listener.
                        String path = "";
                        for (LocalMedia media : selectList) {
                            if (media.isCut()) {
                                path = media.getCutPath();
                            }
                            if (media.isCompressed()) {
                                path = media.getCompressPath();
                            }
                            if (media.isCompressed()) {
                                LogUtil.i("视频-----》", media.getPath());
                            }
                            LogUtil.i("图片-----》", "原地址：" + media.getPath() + "----裁剪：" + media.getCutPath() + "----最终地址：" + path);
                        }
                        // The adapter is given the new list because the field now points to a
                        // different object than the one set in initPic.
                        imageAdapter.setList(selectList);
                        imageAdapter.notifyDataSetChanged();
                    } else {
                        // An empty result only shows a toast; the grid is not refreshed.
                        ToastUtils.showToast(mContext, "返回为空，请重新选择图片");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // Runs on every finish, including after a successful post that has already called it.
        AppUtil.clearImages(this);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Clears images before the default back handling closes the screen.
        AppUtil.clearImages(this);
        super.onBackPressed();
    }
}
