/*
 * Lets the user publish a post with optional text and up to six picked images to one or more
 * circle groups. onCreate binds the views, then initViews reads any preselected groups from the
 * launching intent and builds the image grid and the horizontal group list, and setListener wires
 * the text counter, the publish button and the group picker. On publish, the code builds a list of
 * upload paths from selectList and a comma-separated group id string, and pushData sends them. On
 * a success code it clears cached images, broadcasts "pushSuccess" and finishes. onActivityResult
 * refreshes chooseBeanList from the group picker and selectList from the image picker.
 */
package com.mimedor.xxzx.activity.quanzi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.fxqz.ChooseEdQzAdapter;
import com.mimedor.xxzx.bean.fxqz.CircleGroupMenu;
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
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.images.FullyGridLayoutManager;
import com.mimedor.xxzx.view.images.GridImageAdapter;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;
import com.mimedor.xxzx.view.load.LoadingWaitDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushQzActivity extends BaseActivity {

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
    @BindView(R.id.recycle_qzed)
    RecyclerView recycleQzed;
    @BindView(R.id.linChoose)
    ImageView linChoose;
    private Context mContext;
    /**
     * Checked only when publishing and shown in the counter; nothing here stops the text box from
     * taking more characters.
     */
    private int maxNumber = 200;//最大输入字数限制
    /**
     * Rebuilt from selectList on each publish press and then sent along with selectList.
     */
    private List<String> totalImageList = new ArrayList<>();//选中的文件地址  网络依然使用
    /**
     * Passed to the picker as the current selection and shown by imageAdapter; onActivityResult
     * replaces it with the picker's result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();//selectList  框架需要的数据集合
    private int maxSize = 6;//最大选中数字
    private GridImageAdapter imageAdapter;//图片adapter
    private ChooseEdQzAdapter chooseEdQzAdapter;//已选中的圈子
    /**
     * Keeps one list instance for the screen's life (it is cleared and refilled, never reassigned
     * after initViews), so chooseEdQzAdapter always sees the current groups.
     */
    private List<CircleGroupMenu> chooseBeanList;
    private List<CircleGroupMenu> getChooseList = new ArrayList<>();
    private Dialog loadingWaitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_qz);
        // Binding must happen before initViews and setListener, which use the bound views.
        ButterKnife.bind(this);
        mContext = this;
        initViews();
        setListener();
        setStatusBar(false, -1);
    }

    public void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Unchecked cast: the launcher must put a serializable List of CircleGroupMenu under
            // this key.
            chooseBeanList = (List<CircleGroupMenu>) bundle.getSerializable("chooseBeanList");
        }
        // A non-null list is needed by the adapter, by clear() in onActivityResult and by the
        // publish check.
        if (chooseBeanList == null) {
            chooseBeanList = new ArrayList<>();
        }
        titleView.initTitlebar(true, "发布圈子", this);
        initPic();
        chooseEdAdapter();
    }

    /**
     * The first call creates the adapter around chooseBeanList; later calls only notify it, which
     * works because chooseBeanList stays the same object.
     */
    private void chooseEdAdapter() {
        if (chooseEdQzAdapter == null) {
            recycleQzed.setLayoutManager(new MyLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            chooseEdQzAdapter = new ChooseEdQzAdapter(mContext, chooseBeanList);
            recycleQzed.setAdapter(chooseEdQzAdapter);
            chooseEdQzAdapter.setItemClikListener(new ChooseEdQzAdapter.OnItemClickListener() {
                @Override
                public void remove(int i) {
                    chooseBeanList.remove(i);
                    chooseEdQzAdapter.notifyItemRemoved(i);
                    // Rebinds the items after the removed one so their positions stay right; e.g.
                    // removing index 1 of 4 leaves 3 items and rebinds 2 of them starting at index
                    // 1.
                    chooseEdQzAdapter.notifyItemRangeChanged(i, chooseBeanList.size() - i);
                }
            });
        } else {
            chooseEdQzAdapter.notifyDataSetChanged();
            LogUtil.e("---刷新发布的圈子---", "========" + chooseBeanList.size());
        }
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
                // The counter may show values above the limit, such as "215/200", because the
                // limit is enforced only on publish.
                tvDescNum.setText(s.length() + "/" + maxNumber);
            }
        });
        linToAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so that repeated taps do not append the same paths again.
                totalImageList.clear();
                for (LocalMedia c : selectList) {
                    // The compressed path takes precedence over the cut path, which takes
                    // precedence over the original; an empty result is skipped.
                    String path = c.getPath() != null ? c.getPath() : "";
                    if (c.isCut()) {
                        //裁剪
                        path = c.getCutPath();
                    }
                    if (c.isCompressed()) {
                        //压缩
                        path = c.getCompressPath();
                    }
                    if (!path.equals("")) {
                        totalImageList.add(path);
                    }
                }
                // Publishing needs text or at least one image, then text within the limit and at
                // least one chosen group.
                if (!edDesc.getText().toString().equals("") || totalImageList.size() != 0) {
                    if (edDesc.length() > maxNumber) {
                        ToastUtils.showToast(mContext, "描述文字超过最大字数限制" + maxNumber);
                        return;
                    }
                    if (chooseBeanList == null || chooseBeanList.size() == 0) {
                        ToastUtils.showToast(mContext, "至少需要选择一个圈子");
                        return;
                    }
                    // Joins the group ids with commas, e.g. groups 3, 7 and 9 give "3,7,9".
                    String ids = "";
                    for (CircleGroupMenu circleGroupMenu : chooseBeanList) {
                        if (ids.equals("")) {
                            ids = circleGroupMenu.getGroupId() + "";
                        } else {
                            ids += "," + circleGroupMenu.getGroupId();
                        }
                    }
                    pushData(ids);
                } else {
                    ToastUtils.showToast(mContext, "请添加内容后发布");
                }
            }
        });
        linChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current groups to the picker, whose reply onActivityResult recognizes
                // by resultCode updateChooseQz.
                Intent intent = new Intent(mContext, ChooseQzMoreActivity.class);
                Bundle bundle = new Bundle();
                if (chooseBeanList != null && chooseBeanList.size() > 0) {
                    bundle.putSerializable("chooseBeanList", (Serializable) chooseBeanList);
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, CodeRules.updateChooseQz);
            }
        });
    }

    public void pushData (String groupIds) {
        // The dialog is shown before the request and closed in both callbacks.
        loadingWaitDialog = LoadingWaitDialog.showWaitDialog(mContext, "发布圈子中...",false,true);
        CommonRequest.pushQz(mContext, edDesc.getText().toString(), groupIds, totalImageList, selectList, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                Response response = null;
                LogUtil.e("---发布圈子成功---", "========" + result);
                if (result != null) {
                    response = new Gson().fromJson(result, Response.class);
                    // A success code clears cached images, tells listeners through a "pushSuccess"
                    // broadcast with tag 1, and closes the screen; a logout code hands the message
                    // to resetLogin, and any other code only closes the dialog.
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        //清空缓存的图片
                        AppUtil.clearImages(PushQzActivity.this);
                        Intent intent = new Intent();
                        intent.setAction("pushSuccess");
                        intent.putExtra("tag", 1);
                        BroadCastManager.getInstance().sendBroadCast(PushQzActivity.this, intent);
                        finish();
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    }
                }
                // Also reached when result is null, so the dialog is closed on every success
                // callback.
                LoadingWaitDialog.closeDialog(loadingWaitDialog);
            }
            @Override
            public void onFail(String result) {
                LoadingWaitDialog.closeDialog(loadingWaitDialog);
                LogUtil.e("---发布圈子失败---", "========" + result);
            }
        });
    }

    private void initPic() {
        // Shows the picked images in a four-column vertical grid.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        recyclePic.setLayoutManager(manager);
        imageAdapter = new GridImageAdapter(mContext, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Opens the picker for images only, allowing up to maxSize, with selectList passed
                // as the current selection; the result returns with PictureConfig.CHOOSE_REQUEST.
                AppUtil.getImages(PushQzActivity.this, PictureMimeType.ofImage(), maxSize, false, 1, 1, true, selectList);
            }
        });
        imageAdapter.setList(selectList);
        imageAdapter.setSelectMax(maxSize);
        recyclePic.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    // position indexes selectList, which is the adapter's list.
                    LocalMedia media = selectList.get(position);
                    // Picks a preview based on the media type; unknown types do nothing.
                    switch (PictureMimeType.getMimeType(media.getMimeType())) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(PushQzActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(PushQzActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(PushQzActivity.this).externalPictureAudio(media.getPath());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Group picker reply: the returned list is deep-copied into chooseBeanList so the screen's
        // items are separate objects from the returned ones.
        if (resultCode == CodeRules.updateChooseQz) {
            Bundle bundle = data.getExtras();
            getChooseList = (List<CircleGroupMenu>) bundle.getSerializable("chooseBeanList");
            chooseBeanList.clear();
            chooseBeanList.addAll(AppUtil.depCopy(getChooseList));
            chooseEdAdapter();
        }

        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The picker's full result replaces the previous selection rather than adding to it.
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // img_url is only used for logging and follows the same cut-then-compressed
                // precedence as publishing.
                String img_url = "";
                for (LocalMedia media : selectList) {
                    if (media.isCut()) {
                        //裁剪
                        img_url = media.getCutPath();
                    }

                    if (media.isCompressed()) {
                        //压缩
                        img_url = media.getCompressPath();
                    }
                    if (media.isCompressed()) {
                        LogUtil.i("视频-----》", media.getPath());
                    }
                    LogUtil.i("图片-----》", "原地址：" + media.getPath() + "----裁剪：" + media.getCutPath() + "----最终地址：" + img_url);
                }
                // The adapter is pointed at the new list object, since selectList was reassigned.
                imageAdapter.setList(selectList);
                imageAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(mContext, "返回为空，请重新选择图片");
            }
        }
    }
}
