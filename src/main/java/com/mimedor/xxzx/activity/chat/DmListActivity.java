/*
 * Shows one conversation, identified by the intent's targetid and type, and lets the user send
 * text and images into it. History comes from the local DBReq store into messageList, which
 * ChatListAdapter displays; new sends and incoming beans are appended to the same list. Outgoing
 * beans are built here, saved locally, then handed to ChatManager, whose completion callback flips
 * their state to sent or failed. The server follow status and whether the other side has replied
 * decide how many messages may go out. An emoji pager, an image picker, draft saving on finish and
 * a clear-history broadcast complete the screen; onCreate must call initViews before setListener
 * because the latter uses chatManager.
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
 * Receives two kinds of callback from ChatManager: incoming beans through onNewChatBeanGet and
 * send results through onSendMessageComplete. It is also the list's top-refresh listener, which
 * loads older history pages from the database.
 */
public class DmListActivity extends BaseActivity implements
        DropdownListView.OnRefreshListenerHeader,
        ChatManager.NewChatBeanGetListener,
        TopAutoRefreshListView.OnTopRefreshListener,
        ChatManager.SendMessageListener {

    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.lin_point)
    LinearLayout linPoint;
    @BindView(R.id.frame_search)
    LinearLayout frameSearch;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;

    @BindView(R.id.titleView)
    TitlebarView titleView;
    /**
     * Becomes true once any bean in the loaded history or in an incoming batch is not one of our
     * own sends. After that, sendMessage skips the three-message limit in checkContent.
     */
    boolean isReply = false;// 默认尚未回复我
    /**
     * Stays true unless onCreate loaded a non-empty draft; finish passes it to draftOption and
     * also uses it to force a draft update when the text matches oldDraft.
     */
    boolean isAdd = true;
    /**
     * Set in initViews when targetid appears in the manager's black list; sendChatService then
     * only stores a local subtype 5 bean instead of sending anything.
     */
    boolean isBlack = false;
    /**
     * Refreshed in finish from the manager to decide between creating a new conversation entry for
     * a draft and updating an existing one.
     */
    boolean contaninTalk = false;
    @BindView(R.id.voice_btn)
    AudioRecordButton voiceBtn;
    @BindView(R.id.voice_iv)
    ImageView voiceIv;
    @BindView(R.id.emoji)
    ImageView emoji;
    @BindView(R.id.input_text)
    EmoticonsEditText inputText;
    @BindView(R.id.multimedia)
    ImageView multimedia;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.tongbao_utils)
    LinearLayout tongbaoUtils;
    @BindView(R.id.message_chat_listview)
    TopAutoRefreshListView messageChatListview;
    @BindView(R.id.guanzhu)
    TextView guanzhu;
    @BindView(R.id.lin_option)
    LinearLayout linOption;
    @BindView(R.id.lin_cancel)
    LinearLayout linCancel;
    @BindView(R.id.fra_send)
    FrameLayout fraSend;
    @BindView(R.id.dm_face_container)
    LinearLayout dmFaceContainer;
    @BindView(R.id.face_viewpager)
    ViewPager faceViewpager;
    @BindView(R.id.face_dots_container)
    LinearLayout faceDotsContainer;
    @BindView(R.id.bottom_container_ll)
    LinearLayout bottomContainerLl;

    private ChatListAdapter chatDmAdapter; // 聊天adapter
    private ChatManager chatManager; // 数据管理类

    /**
     * initListView replaces this with the first database page before creating the adapter, so the
     * adapter holds this exact instance. Later code only mutates it in place (add, addAll, remove,
     * clear) and then notifies the adapter, and adapter callback positions index straight into it.
     */
    private List<ChatBean> messageList = new ArrayList<>(); // 消息list

    private LayoutInflater inflater;
    private String targetid;
    private String otherId;
    private String hisName;
    private String hisPhoto;
    /**
     * Intent extra, 1 by default; only type 1 fills other_userid, photo and name on new outgoing
     * beans.
     */
    private int type;
    private String inputHint = ""; // 输入框提示
    /**
     * -1 until getFollow stores the server's integer; setInput maps 0, 1 and 2 to the input hint,
     * and sendMessage treats 2 as unlimited sending.
     */
    private int follow = -1;

    private Context mContext;
    /**
     * Emoji grid size per pager page, 6 columns by 5 rows, passed to ExpressionUtil for both page
     * count and page layout.
     */
    private int columns = 6;
    private int rows = 5;
    // 每页显示的表情view
    private List<View> views = new ArrayList<View>();
    // 表情列表
    private List<EmojiEntity> staticFacesList;
    /**
     * Resend mode. pushClick sets it with chongBean, the failed bean, so the send path reuses that
     * bean instead of creating a new one; the send button and a picked image clear it.
     */
    private boolean isChong = false;
    /**
     * The bean of the send in progress, written by sendChatService or uploadIMImage and read by
     * sendService. Each new send overwrites it, which is why the upload callback restores its own
     * copy before continuing.
     */
    ChatBean willSendModel;
    private ChatBean chongBean = new ChatBean();
    private MessageReceiver messageReceiver;
    /**
     * Draft text known at open time, first from the intent and otherwise from the database; finish
     * compares the current input against it.
     */
    String oldDraft;
    /**
     * Flips on each onFuncChange call; false means the next call shows the emoji panel, true means
     * it hides it.
     */
    boolean isEmoji = false;
    // 定义 Handler对象
    Handler handler = new Handler();

    /**
     * Views must be bound before initViews reads the intent, and the faces list must exist before
     * initViewPager builds its pages. The draft check runs last because oldDraft is read from the
     * intent inside initViews.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dm_list);
        ButterKnife.bind(this);
        mContext = DmListActivity.this;
        // Attempts a login through the app object when none exists yet; sendChatService repeats
        // this check before every send.
        if (!App.getInstances().hadLogin) {
            // 尝试登陆
            App.getInstances().setDm();
        }
        // App.point false shows the tip bar; the linCancel handler sets it true and persists it,
        // so the bar stays hidden on later opens.
        if (!App.point) {
            linPoint.setVisibility(View.VISIBLE);
        } else {
            linPoint.setVisibility(View.GONE);
        }
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        staticFacesList = ExpressionUtil.initFaces(this);

        initViews();
        setListener();
        initViewPager();
        setStatusBar(false, -1);
        // A draft passed in the intent wins; otherwise the stored draft for this targetid and type
        // is loaded. Either way isAdd becomes false, so finish treats the draft as already
        // existing.
        if (oldDraft != null && !oldDraft.equals("")) {
            inputText.setText(oldDraft);
            isAdd = false;
        } else {
            // 从数据库取草稿
            oldDraft = DBReq.getInstence(App.getInstances()).getDraft(targetid,
                    type);
            if (oldDraft != null && !oldDraft.equals("")) {
                inputText.setText(oldDraft);
                isAdd = false;
            }
        }
        // Listens for the "clearHistory" action; MessageReceiver clears the list when the extra
        // tag is 1. onDestroy unregisters it.
        try {
            // 动态注册广播接收器
            messageReceiver = new MessageReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("clearHistory");
            registerReceiver(messageReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "name" extra must be present, because equals is called on it directly; an empty name
     * shows the default title.
     */
    public void initViews() {// 初始化布局
        targetid = getIntent().getStringExtra("targetid");
        otherId = getIntent().getStringExtra("userid");
        oldDraft = getIntent().getStringExtra("oldDraft");
        hisName = getIntent().getStringExtra("name");
        hisPhoto = getIntent().getStringExtra("avatar");
        type = getIntent().getIntExtra("type", 1);
        titleView.initTitlebar3(true, hisName.equals("") ? "聊天详情" : hisName, this);
        // The menu screen receives the same conversation identity this screen was opened with.
        titleView.frame_chatmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DmMenuActivity.class);
                intent.putExtra("hisPhoto", hisPhoto);
                intent.putExtra("hisName", hisName);
                intent.putExtra("targetid", targetid);// 私信标志
                intent.putExtra("otherId", otherId);// 他人id
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        UiUtils.setOverScrollMode(messageChatListview);
        // sd is created only here, yet finish, createCommonChatModel and sendChatService format
        // times with it, so initViews must run before any of them.
        sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Any touch-down on the list hides the emoji panel and the keyboard; returning false lets
        // the list still handle the scroll.
        messageChatListview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    if (dmFaceContainer.getVisibility() == View.VISIBLE) {
                        dmFaceContainer.setVisibility(View.GONE);
                    }
                    hideSoftInputView();
                }
                return false;
            }
        });
        // setListener registers on this manager, so it has to be assigned before setListener runs
        // in onCreate.
        chatManager = App.getInstances().getChatManager();
        readAllNotice();
        initListView();
        faceViewpager.setOnPageChangeListener(new PageChange());
        // On a black-list match, isBlack is set and the method returns at once, which also skips
        // initInputView, so no image grid is appended to bottomContainerLl in that case.
        if (App.getInstances().getNeedManager() != null) {
            ArrayList<BlackBean> blacklist = App.getInstances().getNeedManager()
                    .getBlackList();
            if (blacklist != null && blacklist.size() > 0) {
                for (BlackBean blackBean : blacklist) {
                    if (blackBean.getTargetid().equals(targetid)) {
                        isBlack = true;
                        return;
                    }
                }
            }
        }
        initInputView();
    }

    /**
     * Appends the image grid as the last child of bottomContainerLl and hides it. The emoji button
     * and back key find it with getChildAt(getChildCount() - 1), so nothing should be appended
     * after it. A grid item tagged 1 opens the image picker.
     */
    private void initInputView() {

        AppGridLayout appGridLayout = new AppGridLayout(this);
        appGridLayout.initView(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((int) view.getTag() == 1) {
                    AppUtil.chooseImage(DmListActivity.this); // 选取图片
                }
            }
        });
        bottomContainerLl.addView(appGridLayout);
        bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1)
                .setVisibility(View.GONE);
    }

    /**
     * Loads the newest page with offset 0. Fewer than 20 rows means there is no older page, so top
     * refresh is turned off; otherwise this activity becomes the top-refresh listener. Input mode
     * is chosen afterwards from the loaded history.
     */
    private void initListView() {
        messageList = DBReq.getInstence(App.getInstances())
                .getChatListWithTargetid(targetid, type, 0);
        if (messageList.size() < 20) {
            messageChatListview.setTopRefreshEnable(false);
        } else {
            messageChatListview.setOnTopRefreshListener(this);
        }
        chatDmAdapter = new ChatListAdapter(mContext, messageList,
                new ChatListAdapter.OnClickMsgListener() {

                    @Override
                    public void click(int position) {
                        ChatBean msg = messageList.get(position);
                        switch (msg.getSubtype()) {
                            default:
                                break;
                        }

                    }

                    @Override
                    public void longClick(int position) {
                        // Only beans whose issender is 0 or 1 open the copy and delete sheet;
                        // other values do nothing.
                        ChatBean msg = messageList.get(position);
                        switch (msg.getIssender()) {
                            case 0:
                            case 1:
                                clip(msg, position);
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    public void pushClick(int position) {
                        ChatBean msg = messageList.get(position);
                        // Only state 2, the failure state set in onSendMessageComplete, can be
                        // resent. isChong and chongBean make the send path reuse this bean.
                        // isChong stays true until the send button or a picked image resets it.
                        if (msg.getState() == 2) {
                            // A failed bean with null content is not resent.
                            if (msg.getContent() != null) {
                                ToastUtils.showToast(mContext, "重发中");
                                isChong = true;
                                chongBean = msg;
                                sendMessage(msg.getContent());
                            }
                        }
                    }
                });
        // adapter添加点击监听
        chatDmAdapter.setOnChatActionListener(new OnChatActionListener());
        messageChatListview.setAdapter(chatDmAdapter);
        messageChatListview
                .setOnTopAutoRefreshScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                    }
                });

        // The scroll runs 400 ms later, and scrollToBottom itself posts again to the list before
        // selecting.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        }, 400);


        // Any bean not sent by us marks a reply. For example, issender values [1, 1, 0] set
        // isReply, so setChat runs below instead of the follow check.
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).getIssender() != 1) {
                isReply = true;
            }
        }
        if (!isReply) {// 尚未沟通
            // follow starts at -1 and only getFollow changes it, so on first open this branch
            // always asks the server, and getFollow calls setInput once the value arrives.
            if (follow == -1) {
                getFollow();// 获取关注状态
            } else {
                setInput();
            }
        } else {
            setChat();
        }

    }

    /**
     * Same look as mutual follow in setInput: follow button hidden, input row shown and the open
     * hint set.
     */
    public void setChat() {
        inputHint = "开始聊天吧";
        guanzhu.setVisibility(View.GONE);
        linOption.setVisibility(View.VISIBLE);
        inputText.setHint(inputHint);
    }

    private void setListener() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isChong here makes a typed send always build a new bean, even right
                // after a resend.
                String contString = inputText.getText().toString();
                isChong = false;
                sendMessage(contString);
            }
        });
        inputText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the send button in place of the image button, and empty
                // text restores the image button.
                if (!TextUtils.isEmpty(s)) {
                    // 展示sendBtn
                    send.setVisibility(View.VISIBLE);
                    multimedia.setVisibility(View.GONE);//图片按钮
                } else {
                    // 展示扩展item
                    multimedia.setVisibility(View.VISIBLE);
                    send.setVisibility(View.GONE);
                }
            }
        });

        // The input box growing or shrinking, for example when the keyboard or a new line changes
        // its height, scrolls the list to the last message.
        inputText.setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom();
            }
        });
        emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The image grid is hidden first, so the emoji panel and the grid are never both
                // open.
                if (bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1).getVisibility() == View.VISIBLE) {
                    bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1)
                            .setVisibility(View.GONE);
                }
                onFuncChange(view, true);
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
                AppUtil.chooseImage(DmListActivity.this);
            }
        });
        // One new-message listener slot is set, while the send listener is added to a collection;
        // onDestroy undoes both, in the same two styles.
        chatManager.setOnNewChatGetListener(this); // 设置新消息监听
        chatManager.addOnSendMessageListener(this);
        // Dismissing the tip bar saves the flag under "point" so onCreate keeps it hidden next
        // time.
        linCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.point = true;
                ShareDataHelper.setObject("point", App.point);
                linPoint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Empty or whitespace-only input shows a toast and sends nothing; otherwise the trimmed text
     * is used, so "  hi " goes out as "hi". After a reply or with mutual follow, it sends directly
     * when AppUtil.isFastClick() returns true. Otherwise checkContent applies the three-message
     * limit. A resend of an image bean (subtype 2) goes back through sendChatService with subtype
     * 2 so the file is uploaded again.
     */
    private void sendMessage(String contString) {

        if (TextUtils.isEmpty(contString)) {
            ToastUtils.showToast(mContext, "请填写内容后发送");
            return;
        }
        if (contString.trim().isEmpty()) {
            ToastUtils.showToast(mContext, "请填写有效内容后发送");
            return;
        }
        contString = contString.trim();
        // 判断关注状态(是否发三条)
        if (isReply || follow == 2) {
            if (AppUtil.isFastClick()) {
                if (isChong && chongBean.getSubtype() == 2) {
                    sendChatService(contString, 2, null, null, null);
                } else {
                    sendMsgText(contString);//发送文字
                }
            }
        } else {
            checkContent(contString);
        }

    }

    /**
     * Starting from isEmoji false, a call shows the panel, switches the icon to the keyboard image
     * and, with hideposture, closes the keyboard. The next call hides the panel, restores the
     * emoji icon and opens the keyboard.
     */
    public void onFuncChange(View v, boolean hideposture) {
        if (!isEmoji) {
            emoji.setImageResource(R.drawable.chat_icon_keyboard_black_l_normal);
            if (dmFaceContainer.getVisibility() == View.GONE) {
                dmFaceContainer.setVisibility(View.VISIBLE);
            }
            if (hideposture) {
                closeSoftKeyboard(inputText);
            }
        } else {
            emoji.setImageResource(R.drawable.comment_emoji_black_normal);
            if (dmFaceContainer.getVisibility() == View.VISIBLE) {
                dmFaceContainer.setVisibility(View.GONE);
            }
            if (hideposture) {
                openSoftKeyboard(inputText);
            }
        }
        isEmoji = !isEmoji;
    }

    /**
     * The listeners are detached so ChatManager stops calling into this finished activity.
     * unregisterReceiver throws if the receiver is not registered, hence the catch. Clearing the
     * handler drops pending scroll and log runnables.
     */
    @Override
    protected void onDestroy() {
        messageList.clear();
        chatManager.setOnNewChatGetListener(null);
        chatManager.removeOnSendMessageListener(this);
        if (messageReceiver != null) {
            try {
                unregisterReceiver(messageReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Incoming beans may belong to any conversation; addMessage keeps only those for this
     * targetid.
     */
    @Override
    public void onNewChatBeanGet(List<ChatBean> chatBeans) {
        addMessage(chatBeans, null);
    }

    /**
     * Saves the input as a draft before closing. Non-empty text with no conversation entry creates
     * a TalkBean. With an existing entry, the draft is updated only if the text differs from
     * oldDraft or isAdd is true. Empty text removes a previously non-empty draft. The delayed
     * runnables only log. This runs only when the manager exists.
     */
    @Override
    public void finish() {
        // 草稿
        if (inputText != null && App.getInstances().getNeedManager() != null) {
            String draftString = inputText.getText().toString().trim();
            if (!draftString.isEmpty()) {
                contaninTalk = App.getInstances().getNeedManager()
                        .contaninTalk(targetid, type);
                if (!contaninTalk) {
                    TalkBean talkBean = new TalkBean();
                    talkBean.setExtend("");
                    talkBean.setFilename("");
                    talkBean.setSubtype(1);
                    // create_time is parsed back from the same formatted string, so show_time and
                    // create_time describe the same second.
                    String time = sd.format(new Date());
                    talkBean.setShow_time(time);
                    talkBean.setCreate_time(TimeUtils.stringToLong(time, sd));
                    talkBean.setOther_userid(App.USERID + "");
                    talkBean.setTargetid(targetid);
                    talkBean.setOther_photo(hisPhoto);
                    talkBean.setOther_name(hisName);
                    talkBean.setType(type);
                    talkBean.setUnread(0);
                    talkBean.setDraft(draftString);
                    App.getInstances().getNeedManager().draftAdd(talkBean);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("草稿", "新建会话");
                        }
                    }, 800);
                } else {
                    if ((oldDraft != null && !oldDraft.equals(draftString))
                            || isAdd) {
                        App.getInstances()
                                .getNeedManager()
                                .draftOption(draftString, type, targetid, isAdd);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.e("草稿", "更新不一样的内容或者新增内容:" + isAdd);
                            }
                        }, 500);
                    }
                }
            } else {
                if ((oldDraft != null && !oldDraft.equals(""))) {
                    App.getInstances().getNeedManager()
                            .removeDraft(targetid, type);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("草稿", "删除内容");
                        }
                    }, 500);
                }
            }
        }
        super.finish();
    }

    /**
     * position is the index captured when the sheet opened; delete removes that list entry and the
     * database row matched by the bean's dbid.
     */
    void clip(final ChatBean msg, final int position) {
        // 底部弹出框

        ActionSheetBottomDialog actionSheetBottomDialog = new ActionSheetBottomDialog(
                DmListActivity.this).builder();

        actionSheetBottomDialog
                .addSheetItem(
                        "复制",
                        ActionSheetBottomDialog.SheetItemColor.Blue,
                        new ActionSheetBottomDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                c.setText(msg.getContent());
                                ToastUtils.showToast(mContext, "已复制到剪切板");
                            }
                        });

        actionSheetBottomDialog
                .addSheetItem(
                        "删除",
                        ActionSheetBottomDialog.SheetItemColor.Blue,
                        new ActionSheetBottomDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                DBReq.getInstence(App.getInstances())
                                        .deleteChatWith(targetid,
                                                msg.getDbid() + "");
                                messageList.remove(position);
                                chatDmAdapter.notifyDataSetChanged();
                            }
                        }).show();

    }

    void delonly(final ChatBean msg, final int position) {
        // 底部弹出框

        ActionSheetBottomDialog actionSheetBottomDialog = new ActionSheetBottomDialog(
                DmListActivity.this).builder();

        actionSheetBottomDialog
                .addSheetItem(
                        "删除",
                        ActionSheetBottomDialog.SheetItemColor.Blue,
                        new ActionSheetBottomDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                            }
                        }).show();

    }


    /**
     * Counts our own beans and stops at the third, showing the current hint as a toast. The text
     * is sent only when fewer than three were found. With two own beans, mime ends at 2 and the
     * send proceeds; with three, the loop breaks at 3 and nothing is sent.
     */
    private void checkContent(String contString) {
        int mime = 0;
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).getIssender() == 1) {
                mime++;
                if (mime == 3) {
                    ToastUtils.showToast(mContext, inputHint);
                    break;
                }
            }
        }

        if (mime < 3) {
            if (isChong && chongBean.getSubtype() == 2) {
                sendChatService(contString, 2, null, null, null);
            } else {
                sendMsgText(contString);
            }

        }
    }

    /**
     * Subtype 1 is text; image sends use subtype 2 through sendImageMessage.
     */
    void sendMsgText(String msg) {
        sendChatService(msg, 1, null, null, null);
    }

    /**
     * 发送图片
     */
    private void sendImageMessage(String qiniuPath, String extend, LocalMedia localMedia) {
        sendChatService(null, 2, qiniuPath, extend, localMedia);
    }

    /**
     * A new image builds a bean with content "[图片]" and the generated file name, stores it in the
     * database and the conversation list, and points localMedia at the local copy that
     * onActivityResult made under that name. A resend instead rebuilds localMedia from chongBean's
     * file name, with a MIME type from MediaFile, and reuses that bean.
     */
    public void uploadIMImage(String qiniuPath, final String extend, LocalMedia localMedia) {

        if (!isChong) {
            willSendModel = createCommonChatModel();
            willSendModel.setExtend(extend);
            willSendModel.setContent("[图片]");
            willSendModel.setSubtype(2);
            willSendModel.setFilename(qiniuPath);
            willSendModel.processModelForItem(mContext);
            localMedia.setPath(ValueUtil.findVoiceLocalPathWithFileName(mContext, qiniuPath));
            DBReq.getInstence(App.getInstances()).insertNewChatMessage(willSendModel);
            if (App.getInstances().getNeedManager() != null
                    && willSendModel.getTargetid() != null) {
                App.getInstances().getNeedManager()
                        .insertNewChatList(willSendModel, null, null);
            }
        } else {
            String qiniuPath2 = ValueUtil.findVoiceLocalPathWithFileName(
                    mContext, chongBean.getFilename());
            String mime = MediaFile.videoFileType(chongBean.getFilename());
            localMedia = new LocalMedia();
            localMedia.setMimeType(mime);
            localMedia.setPath(qiniuPath2);
            willSendModel = chongBean;
            willSendModel.processModelForItem(mContext);
        }

        //upload

        final ChatBean uploadModel = willSendModel;
        CommonRequest.uploadIMImage(mContext, localMedia.getPath(), localMedia.getMimeType(), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---上传图片成功---", "========" + result);
                willSendModel = uploadModel;
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    // Only the success code leads to sendService with the returned data URL; a
                    // JSON error, or a null result in the branch below, goes to sendError. The
                    // logout code triggers resetLogin.
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String urlString = object.getString("data");
                            if (urlString != null) {
                                // 上传成功
                                sendService(2, urlString);
                            }
                        } catch (JSONException e) {
                            sendError();
                            e.printStackTrace();
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        resetLogin(response.getMsg());
                    }
                } else {
                    sendError();
                }
                return;
            }

            @Override
            public void onFail(String result) {
                willSendModel = uploadModel;
                sendError();
                LogUtil.e("---上传图片失败---", "========" + result);
                return;
            }
        });
    }

    /**
     * Text beans are sent at once; image beans go through uploadIMImage, which calls sendService
     * after the upload returns.
     */
    private void sendChatService(String msg, int subType,
                                 String qiniuFileName, String extend, LocalMedia localMedia) {
        if (!App.getInstances().hadLogin) {
            // 未登录，先登录
            App.getInstances().setDm();
            // The posted runnable only logs after 800 ms; the second hadLogin check below runs
            // immediately, so the send continues only if setDm set the flag synchronously.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("私信重登陆", "延时成功");
                }
            }, 800);
        }
        if (!App.getInstances().hadLogin) {
            // 再检查下
            ToastUtils.showToast(mContext, "无法登录到服务器，请等段时间再试");
            return;
        }
        // Blacklisted: a state 1, subtype 5 bean is written to the database only. It is not added
        // to messageList and nothing is sent or uploaded.
        if (isBlack) {
            // 黑名单状态
            willSendModel = new ChatBean();
            // The id concatenates targetid, the current millis and a random 0 to 999. For example,
            // targetid "42", millis 1000 and random 517 give "421000517".
            willSendModel.setClient_messageid(targetid
                    + System.currentTimeMillis()
                    + (int) (Math.random() * (1000)));
            if (type == 1) {
                willSendModel.setOther_userid(targetid);
                willSendModel.setOther_photo(hisPhoto);
                willSendModel.setOther_name(hisName);
            }
            willSendModel.setTargetid(targetid);
            String time = sd.format(new Date());
            willSendModel.setShow_time(time);
            willSendModel.setCreate_time(TimeUtils.stringToLong(time, sd));
            willSendModel.setState(1);
            willSendModel.setSubtype(5);
            willSendModel.setType(type);
            willSendModel.setHadread(1);
            willSendModel.setIssender(1);
            willSendModel.setExtend("");
            willSendModel.setFilename("");
            DBReq.getInstence(App.getInstances()).insertNewChatMessage(
                    willSendModel);
        } else {
            if (subType == 1) {
                // A new text bean is saved to the database and the conversation list before
                // sending; a resent bean already lives in both, so it is reused as is.
                if (!isChong) {
                    willSendModel = createCommonChatModel();
                    willSendModel.setExtend("");
                    willSendModel.setContent(msg);
                    willSendModel.setSubtype(1);
                    willSendModel.setFilename("");
                    DBReq.getInstence(App.getInstances()).insertNewChatMessage(
                            willSendModel);
                    if (App.getInstances().getNeedManager() != null
                            && willSendModel.getTargetid() != null) {
                        App.getInstances().getNeedManager()
                                .insertNewChatList(willSendModel, null, null);
                    }
                } else {
                    willSendModel = chongBean;
                }
                sendService(1, null);
            } else if (subType == 2) {
                uploadIMImage(qiniuFileName, extend, localMedia);
            }

        }

    }

    /**
     * The base bean for our own sends: state 0 until onSendMessageComplete sets 1 on success or 2
     * on failure, already read, issender 1. Callers fill content, subtype, extend and file name.
     */
    private ChatBean createCommonChatModel() {
        ChatBean chatModel = new ChatBean();
        chatModel.setClient_messageid(targetid + System.currentTimeMillis()
                + (int) (Math.random() * 1000));
        if (type == 1) {
            chatModel.setOther_userid(targetid);
            chatModel.setOther_photo(hisPhoto);
            chatModel.setOther_name(hisName);
        }
        chatModel.setTargetid(targetid);
        String timeString = sd.format(new Date());
        chatModel.setShow_time(timeString);
        chatModel.setCreate_time(TimeUtils.stringToLong(timeString, sd));
        chatModel.setState(0);
        chatModel.setType(type);
        chatModel.setHadread(1);
        chatModel.setIssender(1);
        return chatModel;

    }

    /**
     * @param sendType 1 发文字及无图 2：有图
     * @param urlString
     */
    private void sendService(int sendType, String urlString) {
        // Online, the bean goes to ChatManager with the uploaded URL for images. Offline, a toast
        // asks for a resend, and only new sends pass an empty SendMessageResponse to
        // sendNotification.
        if (isNetworkAvailable()) {
            if (sendType == 1) {
                chatManager.sendChatMessage(willSendModel);
            } else if (sendType == 2) {
                chatManager.sendChatImgMessage(willSendModel, urlString);
            }
        } else {
            ToastUtils.showToast(mContext, "发送失败，请检查网络连接后点击重发");
            if (!isChong) {
                SendMessageResponse response = new SendMessageResponse();
                chatManager.sendNotification(response, willSendModel);
            }
        }
        // New sends clear the input, append the bean and scroll, which also happens after an image
        // send. A resent bean is already in the list, so it is neither appended again nor the
        // input cleared.
        if (!isChong) {
            inputText.setText("");
            messageList.add(willSendModel);
            chatDmAdapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    /**
     * A failed upload still goes through sendService, so a new image bean is appended to the list;
     * when online, ChatManager receives a null URL.
     */
    public void sendError() {
        sendService(2, null);
    }

    /**
     * On the success code, the integer "data" becomes follow and setInput updates the hint. The
     * logout code does nothing here, other codes toast the server message, and failures are only
     * logged.
     */
    private void getFollow() {
        CommonRequest.getFollowStatus(targetid, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---关注状态获取成功---", "========" + result);
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    if (response.getCode() != null) {
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                            try {
                                JSONObject object = new JSONObject(result);
                                int number = object.getInt("data");
                                follow = number;
                                setInput();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            } else {
                                ToastUtils.showToast(mContext, response.getMsg());
                            }
                        }
                    }
                }
                return;
            }

            @Override
            public void onFail(String result) {
                if (result.contains("SocketTimeoutException")) {
                }
                LogUtil.e("---关注状态获取失败---", "========" + result);
                return;
            }
        });
    }

    /**
     * targetid must be a decimal integer, since it is parsed with Integer.parseInt. After a
     * successful follow action, getFollow fetches the new status so the hint and input row update.
     */
    private void lookOption() {
        CommonRequest.lookOption(DmListActivity.this, "follow", Integer.parseInt(targetid), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---关注操作获取成功---", "========" + result);
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {

                        if (!result.equals("")) {
                            getFollow();
                        } else {
                            // code码异常
                            ToastUtils.showToast(mContext, "未知错误，请联系相关人员");
                        }
                    } else {
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                            // 执行重新登陆取数据
                            resetLogin(response.getMsg());
                        } else {
                            ToastUtils.showToast(mContext, response.getMsg());
                        }
                    }
                }
                return;
            }

            @Override
            public void onFail(String result) {
                if (result.contains("SocketTimeoutException")) {
                    // 设置超时
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---关注操作获取失败---", "========" + result);
                return;
            }
        });
    }

    /**
     * Back closes the keyboard, then the emoji panel, then the image grid, and finishes only when
     * both are hidden. Every other key-down but a system key (volume, media) is forwarded to the
     * input box when it qualifies and is always consumed, so super never sees it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInputView();
            if (dmFaceContainer.getVisibility() == View.VISIBLE) {
                dmFaceContainer.setVisibility(View.GONE);
            } else if (bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1).getVisibility() == View.VISIBLE) {
                bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1)
                        .setVisibility(View.GONE);
            } else {
                finish();
            }
            return true;
        }

        // On API 21 and later the forwarding test is getShowSoftInputOnFocus, on older versions
        // whether the input box has focus.
        if (event.getAction() == KeyEvent.ACTION_DOWN && !event.isSystem()) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? inputText
                    .getShowSoftInputOnFocus() : inputText.isFocused())) {
                inputText.onKeyDown(event.getKeyCode(), event);
            }
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 0 shows the follow button and hides the input row, 1 shows the three-message hint, and 2
     * allows free sending. Any other value, such as the initial -1, keeps the previous hint. Only
     * 2 lets sendMessage skip checkContent.
     */
    private void setInput() {
        switch (follow) {
            case 0:// 未关注(那就不能发私信)
                inputHint = "关注后才可发私信哦";
                guanzhu.setVisibility(View.VISIBLE);
                linOption.setVisibility(View.GONE);
                break;
            case 1:// 已关注（但收不到对方回复，那只能发3条）
                inputHint = "未收到回复只能给对方发送三条消息哦";
                guanzhu.setVisibility(View.GONE);
                linOption.setVisibility(View.VISIBLE);
                break;
            case 2:// 互相关注(那就无限发)
                inputHint = "开始聊天吧";
                guanzhu.setVisibility(View.GONE);
                linOption.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
        inputText.setHint(inputHint);
    }

    /**
     * Results for other conversations are ignored. The search runs from the end, where recent
     * sends sit, and stops at the first bean with the same client_messageid. The new state is
     * stored on the bean, so an off-screen row shows it when bound, while a visible row is
     * repainted right away through its holder.
     */
    @Override
    public void onSendMessageComplete(SendMessageResponse response) {
        if (targetid.equals(response.getTargetid())) {
            // 处理消息的发送状态
            // 位置
            for (int i = messageList.size() - 1; i >= 0; i--) {
                ChatBean model = messageList.get(i);
                if (response.getClient_messageid().equals(
                        model.getClient_messageid())) {
                    // 是自己的消息
                    if (response.isSuccess()) {
                        // 发送成功
                        model.setState(1);

                    } else {
                        // 发送失败
                        model.setState(2);
                    }
                    // 刷新View
                    View itemView = getViewByPosition(i, messageChatListview);
                    if (itemView != null) {
                        // 不为空
                        ChatListAdapter.BaseViewHolder holder = (ChatListAdapter.BaseViewHolder) itemView.getTag();
                        if (holder != null) {
                            // 调用adapter 展示发送状态
                            chatDmAdapter.displayStatusView(holder, model);
                        }
                    }
                    break;
                }
            }
        }

    }

    // 设置为已读
    private void readAllNotice() {
        /**
         * 直接更新聊天列表
         */
        DBReq.getInstence(App.getInstances()).readTalkWithTargetid(targetid,
                type);
        chatManager.AllMessageHadRead(type, targetid);
    }

    /**
     * Returns the row view only while it is on screen. For example, with first visible 10 and 5
     * children the range is 10 to 14, and pos 12 maps to child 2 plus the header count; pos 20
     * returns null.
     */
    private View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition
                + listView.getChildCount() - 1;
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return null;
        } else {
            final int childIndex = pos - firstListItemPosition
                    + messageChatListview.getHeaderViewsCount();
            return listView.getChildAt(childIndex);
        }
    }

    // 处理下拉刷新事件
    @Override
    public void onRefresh() {

    }

    /**
     * Loads the page older than the first shown bean's create_time, or offset 0 when the list is
     * empty, prepares each bean for display and prepends it. A page of fewer than 20 turns refresh
     * off; for example, 12 older beans end further top refreshes.
     */
    @Override
    public void onTopRefresh() {
        // 顶部刷新
        List<ChatBean> moreModel = new ArrayList<ChatBean>();
        if (messageList != null && messageList.size() != 0) {
            moreModel = DBReq.getInstence(App.getInstances())
                    .getChatListWithTargetid(targetid, type,
                            messageList.get(0).getCreate_time());
        } else {
            moreModel = DBReq.getInstence(App.getInstances())
                    .getChatListWithTargetid(targetid, type, 0);
        }
        for (ChatBean model : moreModel) {
            model.processModelForItem(mContext);
        }
        messageList.addAll(0, moreModel);
        messageChatListview.onTopRefreshFinished();
        if (moreModel.size() < 20) {
            messageChatListview.setTopRefreshEnable(false); // 已无更早的数据，禁用刷新
        }
        chatDmAdapter.notifyDataSetChanged();
    }

    @Override
    public void chatMySucess(String id) {
    }

    @Override
    public void chatSucess(String id) {
    }

    /**
     * Only shows a toast; the failed bean's state is updated separately through
     * onSendMessageComplete.
     */
    @Override
    public void chatBlack(String id) {
        ToastUtils.showToast(mContext, "已被对方拉黑，无法发送消息");
    }

    /**
     * Posting to the list runs the selection after pending layout, so rows just added are measured
     * first. Every list change in this screen ends with this call.
     */
    protected void scrollToBottom() {
        messageChatListview.post(new Runnable() {
            @Override
            public void run() {
                messageChatListview.setSelection(130);
            }
        });
    }

    /**
     * Every bean for this conversation is added. A bean with issender 0 comes from the other side
     * and lifts the send limit through setChat.
     */
    private void addMessage(List<ChatBean> model, Object o) {
        // flag records whether any bean matched, so a batch for other conversations causes no
        // refresh or read update.
        boolean flag = false;
        List<ChatBean> temp = new ArrayList<ChatBean>();
        for (ChatBean chatModel : model) {
            if (targetid.equals(chatModel.getTargetid())) {
                // 是此聊天处理
                flag = true;
                temp.add(chatModel);
                if (chatModel.getIssender() == 0) {
                    // 有人回复了我
                    isReply = true;
                    setChat();
                }
            }
        }
        if (flag) {
            // 处理消息
            // 加到adapter
            messageList.addAll(temp);
            chatDmAdapter.notifyDataSetChanged();
            // Because the user is looking at these beans, the conversation is marked read in the
            // database and in the manager before scrolling.
            DBReq.getInstence(App.getInstances()).readChatWithTargetid(targetid,
                    type);
            readAllNotice();
            scrollToBottom();
        }

    }

    /**
     * 通讯网络是否可用
     *
     * @return 可用返回true
     */
    public boolean isNetworkAvailable() {
        // True as soon as any network reports CONNECTED; a missing manager or no networks returns
        // false.
        boolean flag = false;
        // 得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return flag;
        }
        // 去进行判断网络是否连接
        // 获取到网络的连接信息
        NetworkInfo[] info = manager.getAllNetworkInfo();
        if (info != null) {
            if (info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    // 判断是否连接
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * A picker result starts new sends, so isChong is cleared. The first loop copies every file
     * before any send; the second sends each with a width and height JSON extend, and index i
     * pairs each selection with its name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            isChong = false;
            String qiniuFileName;
            List<String> qiniuFileNames = new ArrayList<>();
            long timex = System.currentTimeMillis() / 1000;
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia localMedia : selectList) {
                String sourcePath;
                // The Android Q copy path is used when the picker set one, and the original path
                // otherwise.
                if (TextUtils.isEmpty(localMedia.getAndroidQToPath())) {
                    sourcePath = localMedia.getPath();
                } else {
                    sourcePath = localMedia.getAndroidQToPath();
                }
                String fileName = sourcePath;
                int dix = fileName.lastIndexOf(".");
                String suffix = dix < 0 ? "" : fileName.substring(dix);
                // The name joins targetid, seconds and a random double times 10000, plus the
                // source suffix from its last dot. For example, "42", 1000, 3141.59 and ".jpg"
                // give "42-1000-3141.59.jpg"; a path with no dot gets no suffix.
                qiniuFileName = targetid + "-" + timex + "-" + Math.random()
                        * 10000 + suffix;
                String destPath = ValueUtil.findVoiceLocalPathWithFileName(
                        mContext, qiniuFileName);
                File destPathFile = new File(destPath);
                // GIFs are copied from the source path, while other images are copied from the
                // picker's compressed path; the name is added even when the copy fails.
                if (PictureMimeType.isGif(localMedia.getMimeType())) {
                    copyFile(sourcePath, destPathFile);
                } else {
                    copyFile(localMedia.getCompressPath(), destPathFile);
                }
                qiniuFileNames.add(qiniuFileName);
            }
            for (int i = 0; i < selectList.size(); i++) {
                LocalMedia localMedia = selectList.get(i);
                HashMap<String, Object> exMap = new HashMap<>();
                exMap.put("width", localMedia.getWidth());
                exMap.put("height", localMedia.getHeight());
                String extend = JsonUtil.getJson(exMap);
                sendImageMessage(qiniuFileNames.get(i), extend, localMedia);
            }
        }
    }

    /**
     * Returns false when the source is missing, not a regular file or unreadable, and also on any
     * exception, including the NullPointerException from a null path. Otherwise it copies in 1 KiB
     * chunks and returns true.
     */
    public boolean copyFile(String sourcePathString, File destPathFile) {
        boolean canCopy = false;
        try {
            File sourceFile = new File(sourcePathString);
            if (!sourceFile.exists()) {
                return false;
            } else if (!sourceFile.isFile()) {
                return false;
            } else if (!sourceFile.canRead()) {
                return false;
            } else {
                FileInputStream fis = new FileInputStream(sourcePathString);
                FileOutputStream fos = new FileOutputStream(destPathFile);
                byte[] buf = new byte[1024];
                int i = 0;
                while ((i = fis.read(buf)) != -1) {
                    fos.write(buf, 0, i);
                }
                fis.close();
                fos.flush();
                fos.close();
                canCopy = true;
                return canCopy;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return canCopy;
        }
    }

    /**
     * Each bubble's tag holds its index in messageList, which both handlers use to find the bean.
     */
    public class OnChatActionListener implements ChatListAdapter.ChatActionListener {

        /**
         * 气泡长按
         */
        @Override
        public boolean onBubbleLongClick(View v) {
            int position = (Integer) v.getTag();
            ChatBean model = messageList.get(position);
            switch (model.getSubtype()) {
                default:
                    break;
            }
            // Returning false leaves the long click unconsumed.
            return false;
        }

        /**
         * 气泡点击
         */
        @Override
        public void onBubbleClick(View v) {
            int position = (Integer) v.getTag();
            ChatBean model = messageList.get(position);
            int subType = model.getSubtype();
            switch (subType) {
                case 1:
                    // 文本或tip
                    break;
                case 2:
                    // 图片
                    String imgUrl;
                    // Our own images open from the local copy made when picking; other images open
                    // from the URL built from the file name.
                    if (model.getIssender() == 1) {
                        // 我发的
                        imgUrl = ValueUtil.findVoiceLocalPathWithFileName(
                                mContext, model.getFilename());
                    } else {
                        // 别人的网络
                        imgUrl = ValueUtil.getQiniuUrlByFileName(
                                model.getFilename(), false);
                    }
                    AppUtil.skipDmPhotoWall(mContext, imgUrl);
                    break;
            }
        }
    }

    /**
     * Keeps exactly one dot selected, the one at the current page index; pages and dots are
     * created in the same loop, so indexes match.
     */
    class PageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            for (int i = 0; i < faceDotsContainer.getChildCount(); i++) {
                faceDotsContainer.getChildAt(i).setSelected(false);
            }
            faceDotsContainer.getChildAt(pos).setSelected(true);
        }

    }

    /**
     * The page count comes from the faces count and the 6 by 5 grid, and each page inserts into
     * inputText. Each page gets a 16 by 16 pixel dot. Selecting child 0 requires at least one
     * page.
     */
    private void initViewPager() {
        int pagerCount = ExpressionUtil.getPagerEmojiCount(staticFacesList
                .size(), columns, rows);
        for (int i = 0; i < pagerCount; i++) {
            views.add(ExpressionUtil.viewPagerEmojiItem(this, i, staticFacesList, columns, rows, inputText));
            // 点点

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16, 16);
            faceDotsContainer.addView(dotsItem(i), params);
        }
        FaceVPAdapter vpAdapter = new FaceVPAdapter(views);
        faceViewpager.setAdapter(vpAdapter);
        // 默认选中第一个
        faceDotsContainer.getChildAt(0).setSelected(true);
    }

    /**
     * Each dot's id is its page index.
     */
    private ImageView dotsItem(int position) {
        View layout = inflater.inflate(R.layout.dot_image, null);
        ImageView dotView = layout.findViewById(R.id.face_dot);
        dotView.setId(position);
        return dotView;
    }

    /**
     * Assigned in initViews; shared by the draft, outgoing-bean and blacklist code for formatting
     * times.
     */
    private SimpleDateFormat sd;

    /**
     * Only tag 1 acts, and it clears the shown list and adapter; the database is not touched here.
     */
    class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int tag = intent.getIntExtra("tag", 0);
            if (tag == 1) {
                // 清空聊天记录
                if (messageList != null && chatDmAdapter != null) {
                    messageList.clear();
                    chatDmAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onSendMessageInserted(ChatBean sendMessage) {
    }

}
