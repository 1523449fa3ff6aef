/*
 * Runs a one-to-one chat screen. It loads a conversation's stored ChatBean history from DBReq into
 * a ListView, pages in older rows when the user pulls at the top, and appends incoming beans that
 * the shared ChatManager delivers through onNewChatBeanGet. Outgoing text goes sendMessage →
 * sendChatService → sendService. Picked images are copied into local storage in onActivityResult
 * and pass through uploadIMImage before sendService, with the field willSendModel carrying the
 * bean between these steps. ChatManager reports each send's outcome to onSendMessageComplete,
 * which marks the matching row sent or failed; a failed row can be resent through isChong and
 * chongBean, and text left in the input is kept as a draft by finish and restored by onCreate.
 */
package com.mimedor.xxzx.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.tiktok.video.utils.MediaFile;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ShareDataHelper;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.utils.UiUtils;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.diy.dm.adapter.ChatListAdapter;
import com.mimedor.xxzx.view.diy.dm.common.view.ActionSheetBottomDialog;
import com.mimedor.xxzx.view.diy.dm.common.view.common.DropdownListView;
import com.mimedor.xxzx.view.diy.dm.db.topchat.BlackBean;
import com.mimedor.xxzx.view.diy.dm.db.topchat.ChatBean;
import com.mimedor.xxzx.view.diy.dm.db.topchat.DBReq;
import com.mimedor.xxzx.view.diy.dm.db.topchat.ExpressionUtil;
import com.mimedor.xxzx.view.diy.dm.db.topchat.JsonUtil;
import com.mimedor.xxzx.view.diy.dm.db.topchat.TalkBean;
import com.mimedor.xxzx.view.diy.dm.db.topchat.ValueUtil;
import com.mimedor.xxzx.view.diy.dm.db.topchat.adapter.FaceVPAdapter;
import com.mimedor.xxzx.view.diy.dm.db.topchat.bean.SendMessageResponse;
import com.mimedor.xxzx.view.diy.dm.db.topchat.emoji.EmojiEntity;
import com.mimedor.xxzx.view.diy.dm.db.topchat.listview.TopAutoRefreshListView;
import com.mimedor.xxzx.view.diy.dm.db.topchat.manager.ChatManager;
import com.mimedor.xxzx.view.diy.dm.db.topchat.view.AppGridLayout;
import com.mimedor.xxzx.view.diy.dm.db.topchat.view.EmoticonsEditText;
import com.mimedor.xxzx.view.diy.mechine.AudioRecordButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as ChatManager's new-message and send-result observer and as the list's top-refresh
 * listener; several of the interface callbacks it must provide are left empty.
 */
public class DmQuanListActivity extends BaseActivity implements DropdownListView.OnRefreshListenerHeader, ChatManager.NewChatBeanGetListener, TopAutoRefreshListView.OnTopRefreshListener, ChatManager.SendMessageListener {
    private String authFlag;
    @BindView(R.id.bottom_container_ll)
    LinearLayout bottomContainerLl;

    @BindView(R.id.dm_face_container)
    LinearLayout dmFaceContainer;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.emoji)
    ImageView emoji;
    @BindView(R.id.face_dots_container)
    LinearLayout faceDotsContainer;
    @BindView(R.id.face_viewpager)
    ViewPager faceViewpager;


    @BindView(R.id.frame_search)
    LinearLayout frameSearch;
    @BindView(R.id.guanzhu)
    TextView guanzhu;
    @BindView(R.id.img_close)
    ImageView imgClose;

    @BindView(R.id.input_text)
    EmoticonsEditText inputText;
    @BindView(R.id.lin_cancel)
    LinearLayout linCancel;
    @BindView(R.id.lin_option)
    LinearLayout linOption;
    @BindView(R.id.lin_point)
    LinearLayout linPoint;
    @BindView(R.id.message_chat_listview)
    TopAutoRefreshListView messageChatListview;
    private MessageReceiver messageReceiver;
    @BindView(R.id.multimedia)
    ImageView multimedia;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.titleView)
    TitlebarView titleView;
    @BindView(R.id.tongbao_utils)
    LinearLayout tongbaoUtils;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.voice_iv)
    ImageView voiceIv;

    private LayoutInflater inflater;
    private ChatManager chatManager;
    private ChatListAdapter chatDmAdapter;
    private List<ChatBean> messageList = new ArrayList<>();
    private Context mContext;
    /**
     * Bean of the message being sent right now: sendChatService or uploadIMImage assigns it and
     * sendService reads it, so for one message these calls must run in that order.
     */
    ChatBean willSendModel;
    private String hisName;//对方名字
    private String hisPhoto;//对方头像
    private String otherId;
    private SimpleDateFormat sd;
    private String targetid;//会话id
    /**
     * Stays -1 until initViews reads the intent extra, which defaults to 2; createTalk does
     * nothing while it is still -1.
     */
    private int type = -1;// 聊天类型
    @BindView(R.id.fra_send)
    FrameLayout fraSend;
    private List<EmojiEntity> staticFacesList;
    @BindView(R.id.voice_btn)
    AudioRecordButton voiceBtn;
    private String inputHint = "加入后才可发私信哦";
    /**
     * The emoji grid on each pager page is 6 columns by 5 rows; both values go to ExpressionUtil
     * for the page count and for each page view.
     */
    private int columns = 6;
    private int rows = 5;
    private List<View> views = new ArrayList<>();
    /**
     * Draft present when the screen opened, taken from the intent or else from DBReq; finish
     * compares the current input with it to decide whether to update or remove the stored draft.
     */
    String oldDraft;
    /**
     * Set by pushClick and cleared by the send button and by a new image pick. While it is true,
     * sendChatService and uploadIMImage reuse chongBean instead of building and storing a new
     * bean, and sendService does not append the bean again.
     */
    private boolean isChong = false;//是否重发中
    private ChatBean chongBean = new ChatBean();//失败中的发送模型

    boolean isEmoji = false;//是否显示emoji表情

    Handler handler = new Handler();//延时操作

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dm_list);
        // Views must be bound before anything below touches them.
        ButterKnife.bind(this);
        mContext = this;
        // When the chat connection is not logged in, App.setDm is called at once; sendChatService
        // repeats this check before each send.
        if (!App.getInstances().hadLogin) {
            App.getInstances().setDm();
        }
        // The linPoint banner shows until App.point is true; the linCancel button sets it and
        // persists it through ShareDataHelper.
        if (!App.point) {
            linPoint.setVisibility(View.VISIBLE);
        } else {
            linPoint.setVisibility(View.GONE);
        }
        inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        // Faces are loaded before initViewPager, which splits them into pages.
        staticFacesList = ExpressionUtil.initFaces(this);

        // initViews must run before setListener, because it reads the intent extras and assigns
        // chatManager, which setListener registers on.
        initViews();

        setListener();
        initViewPager();
        setStatusBar(false, -1);

        // Runs after initViews because oldDraft is read from the intent there. A draft found by
        // either path clears isAdd, so finish later passes isAdd=false to draftOption.
        if (oldDraft != null && !oldDraft.equals("")) {//如果会话有草稿
            inputText.setText(oldDraft);
            isAdd = false;
        } else {
            //有跨房间发草稿
            oldDraft = DBReq.getInstence(App.getInstances()).getDraft(targetid, type);
            if (oldDraft != null && !oldDraft.equals("")) {
                inputText.setText(oldDraft);
                isAdd = false;
            }
        }


        // Only the "clearHistory" action reaches MessageReceiver, which then branches on its "tag"
        // extra.
        try {
            messageReceiver = new MessageReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("clearHistory");
            registerReceiver(messageReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the conversation from the intent and sets up the title bar, the list and the blacklist
     * state, then the input bar. If targetid appears on NeedManager's blacklist, it sets isBlack
     * and returns early, so initInputView and setInput do not run and the input keeps the first
     * hint set below.
     */
    public void initViews() {
        targetid = getIntent().getStringExtra("targetid");
        oldDraft = getIntent().getStringExtra("oldDraft");
        otherId = getIntent().getStringExtra("userid");
        hisName = getIntent().getStringExtra("name");
        hisPhoto = getIntent().getStringExtra("avatar");
        type = getIntent().getIntExtra("type", 2);
        //标题栏
        titleView.initTitlebar3(true, hisName.equals("") ? "聊天详情" : hisName, this);

        titleView.frame_chatmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(mContext, DmMenuActivity.class);
                i.putExtra("hisPhoto", hisPhoto);
                i.putExtra("hisName", hisName);
                i.putExtra("targetid", targetid);
                i.putExtra("otherId", otherId);
                i.putExtra("type", type);
                startActivity(i);


            }
        });
        guanzhu.setText("加入");
        inputText.setHint(inputHint);
        UiUtils.setOverScrollMode(messageChatListview);
        sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A touch on the list closes the emoji panel and the keyboard. Returning false lets the
        // list still scroll and take clicks.
        messageChatListview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (dmFaceContainer.getVisibility() == View.VISIBLE) {
                        dmFaceContainer.setVisibility(View.GONE);
                    }
                    hideSoftInputView();
                }
                return false;
            }
        });
        // The App-wide ChatManager is fetched here; readAllNotice, called next, already uses it.
        chatManager = App.getInstances().getChatManager();

        readAllNotice();
        initListView();

        faceViewpager.setOnPageChangeListener(new PageChange());
        if (App.getInstances().getNeedManager() != null) {
            ArrayList<BlackBean> blackList = App.getInstances().getNeedManager().getBlackList();
            if (blackList != null && blackList.size() > 0) {
                for (BlackBean item : blackList) {
                    if (item.getTargetid().equals(targetid)) {
                        isBlack = true;
                        return;
                    }
                }
            }
        }
        initInputView();
        setInput();
    }

    /**
     * Appends an AppGridLayout as the last child of bottomContainerLl and hides it. The emoji
     * button and the back key find it again as that last child, so no other child may be added
     * after it. Tapping its item tagged 1 opens the image picker.
     */
    private void initInputView() {
        AppGridLayout appGridLayout = new AppGridLayout(this);
        appGridLayout.initView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((Integer) v.getTag()) == 1) {
                    AppUtil.chooseImage(DmQuanListActivity.this);
                }
            }
        });
        bottomContainerLl.addView(appGridLayout);
        bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1).setVisibility(View.GONE);
    }

    private void initListView() {

        // A zero timestamp asks for the latest rows; onTopRefresh makes the same call with the
        // oldest loaded create_time to get older ones.
        ArrayList<ChatBean> chats = DBReq.getInstence(App.getInstances()).getChatListWithTargetid(targetid, type, 0L);
        messageList = chats;
        // Fewer than 20 rows is taken as the whole history, so top refresh is turned off;
        // otherwise this activity becomes the refresh listener.
        if (messageList.size() < 20) {
            messageChatListview.setTopRefreshEnable(false);
        } else {
            messageChatListview.setOnTopRefreshListener(this);
        }
        chatDmAdapter = new ChatListAdapter(mContext, messageList, new ChatListAdapter.OnClickMsgListener() {
            @Override
            public void click(int pos) {
                ChatBean bean = messageList.get(pos);
                bean.getSubtype();
            }

            @Override
            public void longClick(int pos) {
                ChatBean msg = messageList.get(pos);

                // Both issender 1 (own messages, as createCommonChatModel sets) and 0 open the
                // copy/delete sheet; any other value does nothing.
                switch (msg.getIssender()) {
                    case 0:
                        clip(msg, pos);
                        break;
                    case 1:
                        clip(msg, pos);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void pushClick(int pos) {
                ChatBean msg = messageList.get(pos);
                // Only a row in state 2, the failed state set by onSendMessageComplete, that has
                // content is resent. The same bean is reused, so its row updates in place rather
                // than being added again.
                if (msg.getState() == 2 && msg.getContent() != null) {
                    ToastUtils.showToast(mContext, "重发中");
                    isChong = true;
                    chongBean = msg;
                    sendMessage(msg.getContent());
                }
            }
        });

        chatDmAdapter.setOnChatActionListener(new OnChatActionListener());
        messageChatListview.setAdapter(chatDmAdapter);

        messageChatListview.setOnTopAutoRefreshScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // 滑动到最后一行
        handler.postDelayed(new Runnable() {
            public void run() {
                scrollToBottom();
            }
        }, 400L);

        getStatus();
    }


    private void setListener() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String toContent = inputText.getText().toString();
                // A tap on send is always a fresh message, so any pending resend state is dropped.
                isChong = false;
                sendMessage(toContent);
            }
        });
        inputText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button shows only while there is text; otherwise the image button takes
                // its place.
                if (!TextUtils.isEmpty(s)) {
                    send.setVisibility(View.VISIBLE);
                    multimedia.setVisibility(View.GONE);
                } else {
                    multimedia.setVisibility(View.VISIBLE);
                    send.setVisibility(View.GONE);
                }

            }
        });
        inputText.setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {

            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // Whenever the input changes size, the list is moved back to its newest row.
                scrollToBottom();
            }
        });

        emoji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //隐藏底部功能布局
                if (bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1).getVisibility() == View.VISIBLE) {
                    bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1).setVisibility(View.GONE);
                }
                // Passing true also closes or opens the soft keyboard along with the panel.
                onFuncChange(v, true);
            }
        });
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookOption();
            }
        });


        multimedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.chooseImage(DmQuanListActivity.this);
            }
        });


        // Both listeners are registered here and cleared again in onDestroy.
        chatManager.setOnNewChatGetListener(this);
        chatManager.addOnSendMessageListener(this);


        linCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.point = true;
                ShareDataHelper.setObject("point", App.point);
                linPoint.setVisibility(View.GONE);

            }
        });

    }

    /**
     * 发送信息
     *
     * @param toContent
     */
    private void sendMessage(String toContent) {
        // Rejects empty text and whitespace-only text with separate toasts, then sends the trimmed
        // text; for example "  hi " goes out as "hi".
        if (TextUtils.isEmpty(toContent)) {
            ToastUtils.showToast(mContext, "请填写内容后发送");
            return;
        }
        if (toContent.trim().isEmpty()) {
            ToastUtils.showToast(mContext, "请填写有效内容后发送");
            return;
        }

        String content = toContent.trim();
        // Nothing is sent unless AppUtil.isFastClick() returns true.
        if (AppUtil.isFastClick()) {
            // Resending an image bean goes through the image path with a null key, extension and
            // media, because uploadIMImage rebuilds the media from chongBean in that case.
            if (isChong && chongBean.getSubtype() == 2) {
                sendChatService(content, 2, null, null, null);
            } else {
                sendMsgText(content);
            }
        }
    }

    /**
     * Keeps exactly one dot selected, the one for the page shown. It relies on initViewPager
     * adding one dot per page, in page order.
     */
    class PageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < faceDotsContainer.getChildCount(); i++) {
                faceDotsContainer.getChildAt(i).setSelected(false);
            }
            faceDotsContainer.getChildAt(position).setSelected(true);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Read by setInput: true shows the chat input and makes sure a conversation entry exists;
     * false shows the join button and removes the entry.
     */
    boolean isJia = true;
    /**
     * Set in initViews from the blacklist. While true, every send is stored locally as a subtype 5
     * bean and is not sent.
     */
    boolean isBlack = false;//是否被拉黑
    /**
     * Starts true and is cleared once an existing draft is loaded; finish hands it to draftOption.
     */
    boolean isAdd = true;


    /**
     * 在表情面板和文字输入之间切换
     *
     * @param scrollEnd 是否同时收起或弹出软键盘
     */
    public void onFuncChange(View v, boolean scrollEnd) {
        // isEmoji holds the state before this call. False opens the panel and swaps the icon to
        // the keyboard; true closes the panel and restores the emoji icon.
        if (!isEmoji) {
            emoji.setImageResource(R.drawable.chat_icon_keyboard_black_l_normal);
            if (dmFaceContainer.getVisibility() == View.GONE) {
                dmFaceContainer.setVisibility(View.VISIBLE);
            }
            if (scrollEnd) {
                closeSoftKeyboard(inputText);
            }
        } else {
            emoji.setImageResource(R.drawable.comment_emoji_black_normal);
            if (dmFaceContainer.getVisibility() == View.VISIBLE) {
                dmFaceContainer.setVisibility(View.GONE);
            }
            if (scrollEnd) {
                openSoftKeyboard(inputText);
            }

        }
        isEmoji = !isEmoji;

    }


    @Override
    protected void onDestroy() {
        messageList.clear();
        // Clears the new-message and send listeners so the shared ChatManager does not keep
        // calling into this finished screen.
        chatManager.setOnNewChatGetListener(null);
        chatManager.removeOnSendMessageListener(this);
        // Removes the pending scroll and the delayed log runnables still queued on this handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    public void finish() {
        // Saves the input as a draft before closing. With text and no conversation entry, a new
        // TalkBean carrying the draft is added. With an entry, the draft is updated only if it
        // differs from oldDraft or isAdd is still true. With no text, a previously loaded draft is
        // removed.
        if (inputText != null && App.getInstances().getNeedManager() != null) {
            String draft = inputText.getText().toString().trim();
            if (!draft.isEmpty()) {//有草稿

                contaninTalk = App.getInstances().getNeedManager().contaninTalk(targetid, type);
                if (!contaninTalk) {
                    //新建草稿会话
                    TalkBean draftBean = new TalkBean();
                    draftBean.setExtend("");
                    draftBean.setFilename("");
                    draftBean.setSubtype(1);
                    // create_time is built by formatting now and parsing it back with the same
                    // pattern, so it has whole-second precision; for example 12:30:45.678 becomes
                    // the millis of 12:30:45.000.
                    String show_time = sd.format(new Date());
                    draftBean.setShow_time(show_time);
                    long stringToLong = TimeUtils.stringToLong(show_time, sd);
                    draftBean.setCreate_time(stringToLong);

                    draftBean.setOther_userid("" + App.USERID);
                    draftBean.setTargetid(targetid);
                    draftBean.setOther_photo(hisPhoto);
                    draftBean.setOther_name(hisName);
                    draftBean.setType(type);
                    draftBean.setUnread(0);

                    draftBean.setDraft(draft);
                    App.getInstances().getNeedManager().draftAdd(draftBean);
                    // The delayed runnable only writes a log line.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            LogUtil.e("草稿", "新建会话");
                        }
                    }, 800L);
                } else {
                    if ((oldDraft != null && !oldDraft.equals(draft)) || isAdd) {//草稿有新值，或者新增
                        App.getInstances().getNeedManager().draftOption(draft, type, targetid, isAdd);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                LogUtil.e("草稿", "更新不一样的内容或者新增内容:" + isAdd);
                            }
                        }, 500L);
                    }


                }


            } else {
                //去除草稿
                if (oldDraft != null && !oldDraft.equals("")) {
                    App.getInstances().getNeedManager().removeDraft(targetid, type);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            LogUtil.e("草稿", "删除内容");
                        }
                    }, 500L);
                }


            }
        }


        // super.finish runs last, so the draft is written before the activity starts closing.
        super.finish();
    }

    /**
     * Last result of NeedManager.contaninTalk; finish, createTalk and removeTalk each refresh it
     * before reading it.
     */
    boolean contaninTalk = false;

    /**
     * Makes sure the conversation list has an entry for this chat, adding a placeholder TalkBean
     * with a no-message text when none exists. Returns early while targetid, type or sd are not
     * set yet.
     */
    private void createTalk() {
        if (targetid == null || type == -1 || sd == null) {
            return;
        }
        contaninTalk = App.getInstances().getNeedManager().contaninTalk(targetid, type);
        if (!contaninTalk) {
            //会话框插入
            TalkBean talkBean = new TalkBean();
            talkBean.setExtend("");
            talkBean.setFilename("");
            talkBean.setSubtype(1);
            String show_time = sd.format(new Date());
            talkBean.setShow_time(show_time);
            long stringToLong = TimeUtils.stringToLong(show_time, sd);
            talkBean.setCreate_time(stringToLong);

            talkBean.setOther_userid("" + App.USERID);
            talkBean.setTargetid(targetid);
            talkBean.setOther_photo(hisPhoto);
            talkBean.setOther_name(hisName);
            talkBean.setType(type);
            talkBean.setUnread(0);

            talkBean.setContent("暂无消息");
            App.getInstances().getNeedManager().draftAdd(talkBean);
        }
    }


    /**
     * Removes this chat's conversation entry only if NeedManager reports that one exists.
     */
    private void removeTalk() {
        contaninTalk = App.getInstances().getNeedManager().contaninTalk(targetid, type);
        if (contaninTalk) {
            App.getInstances().getNeedManager().removeTalk(targetid, type);
        }
    }

    private void getStatus() {
    }

    private void lookOption() {
    }


    /**
     * back键监听，先隐藏软键盘，再隐藏表情布局
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInputView();
            if (dmFaceContainer.getVisibility() == View.VISIBLE) {
                dmFaceContainer.setVisibility(View.GONE);
            } else {
                if (bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1).getVisibility() == View.VISIBLE) {
                    bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1).setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
            // Back is always consumed here, and finish is the only exit through this key once both
            // panels are closed.
            return true;
        }
        // Every other key-down event but a system key (volume, media) is passed to inputText and
        // consumed. From API 21 on, the gate is whether the field shows the soft keyboard on focus;
        // below that, the gate is whether it has focus.
        if (event.getAction() == KeyEvent.ACTION_DOWN && !event.isSystem()) {
            if (Build.VERSION.SDK_INT >= 21) {
                if (inputText.getShowSoftInputOnFocus()) {
                    inputText.onKeyDown(event.getKeyCode(), event);
                }
            } else {
                if (inputText.isFocused()) {
                    inputText.onKeyDown(event.getKeyCode(), event);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 刷新输入栏的样式
     */
    private void setInput() {
        if (!isJia) {
            inputHint = "加入后才可发私信哦";
            guanzhu.setVisibility(View.VISIBLE);
            linOption.setVisibility(View.GONE);

        } else {
            inputHint = "开始聊天吧";
            guanzhu.setVisibility(View.GONE);
            linOption.setVisibility(View.VISIBLE);
        }
        inputText.setHint(inputHint);
        // With isJia true, the conversation entry is created if missing; otherwise it is removed.
        if (isJia) {
            createTalk();
        } else {
            removeTalk();
        }
    }


    /**
     * 加载的聊天纪录
     */
    @Override
    public void onTopRefresh() {
        List<ChatBean> newModelList = new ArrayList<>();

        // With nothing loaded, the newest page is read; otherwise the rows older than the first
        // (oldest) item's create_time. Each row is prepared for display and inserted at the front
        // of the list.
        if (messageList == null || messageList.size() == 0) {
            newModelList = DBReq.getInstence(App.getInstances()).getChatListWithTargetid(targetid, type, 0L);
        } else {
            newModelList = DBReq.getInstence(App.getInstances()).getChatListWithTargetid(targetid, type, messageList.get(0).getCreate_time());
        }

        for (ChatBean model : newModelList) {
            model.processModelForItem(mContext);
        }

        messageList.addAll(0, newModelList);
        messageChatListview.onTopRefreshFinished();

        // A short page of under 20 rows is taken as the start of history, so pulling is disabled
        // from then on.
        if (newModelList.size() < 20) {
            messageChatListview.setTopRefreshEnable(false);
        }
        chatDmAdapter.notifyDataSetChanged();

    }


    /**
     * 加载paper表情页
     */
    private void initViewPager() {
        // The page count comes from the number of faces and the 6x5 grid. Each page gets its emoji
        // view and a matching 16x16 dot.
        int pagerCount = ExpressionUtil.getPagerEmojiCount(staticFacesList.size(), columns, rows);

        for (int i = 0; i < pagerCount; i++) {
            views.add(ExpressionUtil.viewPagerEmojiItem(this, i, staticFacesList, columns, rows, inputText));
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(16, 16);
            faceDotsContainer.addView(dotsItem(i), lp);
        }
        FaceVPAdapter mVpAdapter = new FaceVPAdapter(views);
        faceViewpager.setAdapter(mVpAdapter);
        // Selects dot 0 for the first page; this assumes at least one page was built.
        faceDotsContainer.getChildAt(0).setSelected(true);
    }

    /**
     * Inflates a dot view and gives it the page index as its view id.
     */
    private ImageView dotsItem(int position) {
        View layout = inflater.inflate(R.layout.dot_image, null);
        ImageView iv = layout.findViewById(R.id.face_dot);
        iv.setId(position);
        return iv;
    }


    /**
     * Shows a sheet with copy and delete. Delete removes the row from the database by its dbid and
     * from messageList by pos, so pos must still point at that row when the item is tapped.
     */
    void clip(ChatBean msg, int pos) {
        new ActionSheetBottomDialog(this).builder().addSheetItem("复制", ActionSheetBottomDialog.SheetItemColor.Blue,
                new ActionSheetBottomDialog.OnSheetItemClickListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(int which) {
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        clipboardManager.setText(msg.getContent());
                        ToastUtils.showToast(mContext, "已复制到剪切板");
                    }
                }).addSheetItem("删除", ActionSheetBottomDialog.SheetItemColor.Blue,
                new ActionSheetBottomDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        DBReq.getInstence(App.getInstances()).deleteChatWith(targetid, msg.getDbid() + "");
                        messageList.remove(pos);
                        chatDmAdapter.notifyDataSetChanged();
                    }
                }).show();
    }

    /**
     * Shows a delete-only sheet whose handler does nothing.
     */
    void delonly(ChatBean msg, int pos) {
        new ActionSheetBottomDialog(this).builder().addSheetItem("删除", ActionSheetBottomDialog.SheetItemColor.Blue,
                new ActionSheetBottomDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                    }
                }).show();
    }


    /**
     * Text messages always use subtype 1 and carry no file key, extension or media.
     */
    void sendMsgText(String content) {
        sendChatService(content, 1, null, null, null);
    }

    //发送图片消息
    private void sendImageMessage(String photoKey, String photoExt, LocalMedia media) {
        sendChatService(null, 2, photoKey, photoExt, media);
    }

    /**
     * For a new image, builds and stores the outgoing bean with the picked file key as filename
     * and points the media at the local copy. For a resend, it rebuilds a LocalMedia from
     * chongBean's filename instead. Either way it then uploads the file and, once the server
     * returns an image value, sends the chat message through sendService.
     */
    public void uploadIMImage(String photoKey, String photoExt, LocalMedia media) {
        if (!isChong) {
            willSendModel = createCommonChatModel();
            willSendModel.setExtend(photoExt);
            willSendModel.setContent("[图片]");
            willSendModel.setSubtype(2);
            willSendModel.setFilename(photoKey);
            willSendModel.processModelForItem(mContext);
            String imgPath = ValueUtil.findVoiceLocalPathWithFileName(mContext, photoKey);
            media.setPath(imgPath);
            DBReq.getInstence(App.getInstances()).insertNewChatMessage(willSendModel);
            // 插入新纪录
            if (App.getInstances().getNeedManager() != null && willSendModel.getTargetid() != null) {
                App.getInstances().getNeedManager().insertNewChatList(willSendModel, hisName, hisPhoto);
            }
        } else {
            String imgPath = ValueUtil.findVoiceLocalPathWithFileName(mContext, chongBean.getFilename());
            String mineType = MediaFile.videoFileType(chongBean.getFilename());
            media = new LocalMedia();
            media.setMimeType(mineType);
            media.setPath(imgPath);
            willSendModel = chongBean;
            willSendModel.processModelForItem(mContext);
        }

        // Captured so each callback can reset willSendModel to this bean before sendService reads
        // it, because a later send may reassign the field while the upload is running.
        final ChatBean uploadModel = willSendModel;
        CommonRequest.uploadIMImage(mContext, media.getPath(), media.getMimeType(), new CallBackInterface() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("---上传图片成功---", "========" + data);
                willSendModel = uploadModel;
                if (data != null) {//数据不为空
                    Gson gson = new Gson();
                    Response bean = gson.fromJson(data, Response.class);
                    // Only the success code leads to parsing the data field. The logout code
                    // triggers resetLogin, and any other code ends the attempt with no further
                    // step.
                    if (bean.getCode() != null && bean.getCode().equals(ErrorCodeRules.resultCode)) {//成功
                        try {
                            JSONObject json = new JSONObject(data);
                            String image = json.getString("data");
                            if (image != null) {
                                // 处理发送图片消息请求
                                sendService(2, image);
                            }

                        } catch (JSONException e) {
                            // A response whose data field cannot be read is handled like a failed
                            // upload.
                            sendError();
                            e.printStackTrace();
                        }
                    } else if (bean.getCode() != null && bean.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(bean.getMsg());
                    }

                } else {
                    sendError();
                }
            }

            @Override
            public void onFail(String msg) {
                willSendModel = uploadModel;
                // A failed upload is passed to sendError, which goes through sendService as an
                // image send with no image value.
                sendError();
                LogUtil.e("---上传图片失败---", "========" + msg);
            }
        });


    }


    /**
     * 处理发送文本和图片消息请求
     *
     * @param data    文本内容
     * @param subType 1为文本，2为图片
     */
    private void sendChatService(String data, int subType, String photoKey,
                                 String photoExt, LocalMedia media) {

        // If the chat connection is down, one login attempt is made, and the delayed runnable only
        // logs. If hadLogin is still false right after that, the send is dropped with a toast.
        if (!App.getInstances().hadLogin) {//未登陆先登陆通讯
            App.getInstances().setDm();
            handler.postDelayed(new Runnable() {
                public void run() {
                    LogUtil.e("私信重登陆", "延时成功");
                }
            }, 800L);
        }

        if (!App.getInstances().hadLogin) {//如果所有新建连接失败
            ToastUtils.showToast(mContext, "无法登录到服务器，请等段时间再试");
            return;
        }

        // While blocked, the message is stored locally as a subtype 5 bean in state 1 with no
        // content; nothing goes to the server or to the visible list.
        if (isBlack) {
            willSendModel = new ChatBean();
            willSendModel.setClient_messageid(targetid + System.currentTimeMillis() + (int) (Math.random() * 1000));
            willSendModel.setOther_userid("" + App.USERID);
            willSendModel.setOther_photo(App.userBean != null && App.userBean.getAvatar() != null ? App.userBean.getAvatar() : "");
            willSendModel.setOther_name(App.userBean != null && App.userBean.getUserName() != null ? App.userBean.getUserName() : "");
            willSendModel.setTargetid(targetid);
            String show_time = sd.format(new Date());
            willSendModel.setShow_time(show_time);
            long stringToLong = TimeUtils.stringToLong(show_time, sd);
            willSendModel.setCreate_time(stringToLong);
            willSendModel.setState(1);
            willSendModel.setSubtype(5);
            willSendModel.setType(type);
            willSendModel.setHadread(1);
            willSendModel.setIssender(1);
            willSendModel.setExtend("");
            willSendModel.setFilename("");
            DBReq.getInstence(App.getInstances()).insertNewChatMessage(willSendModel);
        } else if (subType == 1) {
            // A new text bean is stored and added to the conversation list before sending; a
            // resend reuses chongBean, which is already stored.
            if (!isChong) {
                willSendModel = createCommonChatModel();
                willSendModel.setExtend("");
                willSendModel.setContent(data);
                willSendModel.setSubtype(1);
                willSendModel.setFilename("");
                DBReq.getInstence(App.getInstances()).insertNewChatMessage(willSendModel);
                // 插入新纪录
                if (App.getInstances().getNeedManager() != null && willSendModel.getTargetid() != null) {
                    App.getInstances().getNeedManager().insertNewChatList(willSendModel, hisName, hisPhoto);
                }
            } else {
                willSendModel = chongBean;
            }
            sendService(1, null);
        } else if (subType == 2) {
            // Images continue in uploadIMImage, which calls sendService only after the upload
            // answers.
            uploadIMImage(photoKey, photoExt, media);
        }


    }

    //发送消息给服务器
    private void sendService(int subType, String image) {
        // With any connected network, the bean goes to ChatManager. Without one, a new message
        // instead gets an empty SendMessageResponse passed to sendNotification.
        if (isNetworkAvailable()) {
            if (subType == 1) {
                chatManager.sendChatMessage(willSendModel, hisName, hisPhoto);
            } else if (subType == 2) {
                chatManager.sendChatImgMessage(willSendModel, image, hisName, hisPhoto);
            }
        } else {
            ToastUtils.showToast(mContext, "发送失败，请检查网络连接后点击重发");
            if (!isChong) {
                SendMessageResponse smr = new SendMessageResponse();
                chatManager.sendNotification(smr, willSendModel);
            }
        }

        // Only new messages are appended and the input cleared; a resent bean is already in
        // messageList.
        if (!isChong) {
            inputText.setText("");
            messageList.add(willSendModel);
            chatDmAdapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    //发送消息失败
    public void sendError() {
        // Routes the failure through sendService as an image send with a null image value.
        sendService(2, null);
    }

    private ChatBean createCommonChatModel() {
        // Fills the sender-side fields shared by text and image beans: state 0, marked read,
        // issender 1, and the current user's id, avatar and name, which are empty when unknown.
        ChatBean model = new ChatBean();
        // The client id joins targetid, the current millis and a random 0–999 value; for example
        // "abc" + 1000 + 7 gives "abc10007". onSendMessageComplete matches server replies on this
        // id.
        model.setClient_messageid(targetid + System.currentTimeMillis() + (int) (Math.random() * 1000));
        model.setOther_userid("" + App.USERID);
        model.setOther_photo(App.userBean != null && App.userBean.getAvatar() != null ? App.userBean.getAvatar() : "");
        model.setOther_name(App.userBean != null && App.userBean.getUserName() != null ? App.userBean.getUserName() : "");
        model.setTargetid(targetid);
        String show_time = sd.format(new Date());
        model.setShow_time(show_time);
        long stringToLong = TimeUtils.stringToLong(show_time, sd);
        model.setCreate_time(stringToLong);
        model.setState(0);
        model.setType(type);
        model.setHadread(1);
        model.setIssender(1);
        return model;

    }


    /**
     * [新消息]通知并处理新消息-是否为这个对话的消息
     */
    @Override
    public void onNewChatBeanGet(List<ChatBean> chatBean) {
        // Beans from ChatManager are filtered to this conversation inside addMessage.
        addMessage(chatBean, null);
    }


    /**
     * 处理新消息
     *
     * @param chatBeans
     * @param newReqBean
     */
    private void addMessage(List<ChatBean> chatBeans, Object newReqBean) {
        List<ChatBean> chattingModels = new ArrayList<>();

        boolean isCurrentRoom = false;

        // Every bean whose targetid matches this conversation is taken. Beans for other
        // conversations are ignored here.
        for (ChatBean chatBean : chatBeans) {
            // 过滤当前聊天对像的消息
            if (targetid.equals(chatBean.getTargetid())) {
                chattingModels.add(chatBean);
                isCurrentRoom = true;
            }
        }

        // Only when at least one bean belongs here are they appended, the stored rows marked read
        // locally and on the server, and the list scrolled to the bottom.
        if (isCurrentRoom) {
            messageList.addAll(chattingModels);
            chatDmAdapter.notifyDataSetChanged();

            // 更新所有在当前聊天室内的消息阅读状态
            DBReq.getInstence(App.getInstances()).readChatWithTargetid(targetid, type);
            // 通知消息列表当前会话信息已阅读
            readAllNotice();
            scrollToBottom();
        }
    }

    @Override
    public void chatMySucess(String msg) {

    }

    @Override
    public void chatSucess(String msg) {

    }

    public void circleJoin() {

    }

    @Override
    public void chatBlack(String msg) {
        // Called from ChatManager when the other side has blocked this user; it only shows a
        // toast.
        ToastUtils.showToast(mContext, "已被对方拉黑，无法发送消息");
    }


    @Override
    public void onSendMessageInserted(ChatBean sendMessage) {

    }

    @Override
    public void onSendMessageComplete(SendMessageResponse newMessage) {
        // Searches from the newest row back, since a sent bean is appended at the end. The first
        // client_messageid match is set to state 1 or 2. Only its row view is redrawn, and only if
        // that row is on screen; no full notifyDataSetChanged is done.
        if (targetid.equals(newMessage.getTargetid())) {
            for (int i = messageList.size() - 1; i >= 0; i--) {
                ChatBean item = messageList.get(i);
                if (newMessage
                        .getClient_messageid()
                        .equals(
                                item.getClient_messageid())) {
                    if (newMessage.isSuccess()) {
                        item.setState(1);
                    } else {
                        item.setState(2);
                    }

                    View view = getViewByPosition(i, messageChatListview);
                    if (view != null) {
                        ChatListAdapter.BaseViewHolder holder = (ChatListAdapter.BaseViewHolder) view
                                .getTag();
                        // 有些条目是不需要状态处理的
                        if (holder != null) {
                            chatDmAdapter.displayStatusView(holder, item);
                        }
                    }
                    break;
                }
            }
        }

    }

    public class OnChatActionListener implements ChatListAdapter.ChatActionListener {
        @Override
        public boolean onBubbleLongClick(View v) {
            // Each bubble carries its row index as the view tag.
            int position = (Integer) v.getTag();
            ChatBean chatmodel = messageList.get(position);
            chatmodel.getSubtype();
            // Returns false, so the long press is not consumed here.
            return false;
        }

        @Override
        public void onBubbleClick(View v) {
            int position = (Integer) v.getTag();
            ChatBean chatmodel = messageList.get(position);
            // 图片消息：自己发的取本地文件，对方发的取网络地址
            if (chatmodel.getSubtype() == 2) {
                String urlkey = chatmodel.getIssender() == 1 ? ValueUtil.findVoiceLocalPathWithFileName(mContext, chatmodel.getFilename()) : ValueUtil.getQiniuUrlByFileName(chatmodel.getFilename(), false);

                AppUtil.skipDmPhotoWall(mContext, urlkey);
            }
        }

    }

    /**
     * Handles the "clearHistory" broadcast: tag 1 empties only the in-memory list and refreshes
     * the adapter, and other tags are ignored.
     */
    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int tag = intent.getIntExtra("tag", 0);
            switch (tag) {
                case 1://清空聊天记录
                    if (messageList != null && chatDmAdapter != null) {
                        messageList.clear();
                        chatDmAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 消息文件下载完成回调
     */
    @Override
    public void onChatMessageFileDownloadComplete(int state, int position) {
    }

    @Override
    public void onRefresh() {
    }

    private void readAllNotice() {
        //本地会话标记为已读
        DBReq.getInstence(App.getInstances()).readTalkWithTargetid(targetid, type);
        //通知服务器当前数据已读
        chatManager.AllMessageHadRead(type, targetid);
    }

    protected void scrollToBottom() {
        // Posted to the list, so it runs after work already queued on the UI thread, such as a
        // change the adapter was just notified of.
        messageChatListview.post(new Runnable() {
            @Override
            public void run() {
                // 超出范围的位置会被列表限制到最后一项
                messageChatListview.setSelection(Math.max(130, messageChatListview.getCount()));
            }
        });
    }

    /**
     * Returns the child view for adapter position pos only if it is on screen. For example, with
     * rows 10 to 17 visible, pos 12 maps to child 2 plus any header views, and pos 20 returns
     * null.
     */
    private View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return null;
        } else {
            final int childIndex = (pos - firstListItemPosition) + messageChatListview.getHeaderViewsCount();
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Returns true as soon as any reported network is CONNECTED, printing each one's state and
     * type while scanning. Returns false when there is no connectivity service or no networks.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info != null && info.length > 0) {
            for (int i = 0; i < info.length; i++) {
                System.out.println(i + "===状态===" + info[i].getState());
                System.out.println(i + "===类型===" + info[i].getTypeName());
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Picking images always starts fresh sends, so any resend state is cleared.
            isChong = false;
            // 图片选择结果回调
            List<String> ids = new ArrayList<>();
            long systemTime = System.currentTimeMillis() / 1000;
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia val : selectList) {
                String path;
                // The Android Q copy path is used when the picker set one; otherwise the plain
                // path is used.
                if (TextUtils.isEmpty(val.getAndroidQToPath())) {
                    path = val.getPath();
                } else {
                    path = val.getAndroidQToPath();
                }
                int index = path.lastIndexOf(".");
                String extend = "";
                if (index >= 0) {
                    extend = path.substring(index);
                }
                // Each image gets a new local file key built from targetid, the pick time in
                // seconds, a random double and the extension; for example "abc-1000-42.5.jpg" for
                // a .jpg file. A path with no dot gives no extension.
                String id = targetid + "-" + systemTime + "-" + (Math.random() * 10000) + extend;
                String dstPath = ValueUtil.findVoiceLocalPathWithFileName(mContext, id);
                File dstFile = new File(dstPath);
                // Non-GIF images are copied from their compressed file; GIFs keep the path chosen
                // above.
                if (!PictureMimeType.isGif(val.getMimeType())) {
                    path = val.getCompressPath();
                }
                copyFile(path, dstFile);
                ids.add(id);
            }
            // A second pass sends each image with its width and height as the JSON extend. ids was
            // filled in the same order, so ids.get(i) is the key for selectList.get(i).
            for (int i = 0; i < selectList.size(); i++) {
                LocalMedia media = selectList.get(i);
                HashMap<String, Object> map = new HashMap<>();
                map.put("width", media.getWidth());
                map.put("height", media.getHeight());
                sendImageMessage(ids.get(i), JsonUtil.getJson(map), media);
            }
        }
    }

    /**
     * 复制单个文件
     * @param oldPath 原文件路径
     * @param dstfile 目标文件
     */
    public boolean copyFile(String oldPath, File dstfile) {
        try {
            File file = new File(oldPath);
            // Returns false without copying if the source is missing, is not a regular file or
            // cannot be read, and also on any exception while copying.
            if (!file.exists()) { //文件不存在时
                return false;
            } else if (!file.isFile()) { //不为文件时
                return false;
            } else if (!file.canRead()) { //不能读取时
                return false;
            }
            FileInputStream fis = new FileInputStream(oldPath);
            FileOutputStream fos = new FileOutputStream(dstfile);
            byte[] buffer = new byte[1024];
            int byteRead;
            // Copies in 1 KB chunks until read returns -1; returns true only after both streams
            // are closed.
            while (-1 != (byteRead = fis.read(buffer))) {
                fos.write(buffer, 0, byteRead);
            }
            fis.close();
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
