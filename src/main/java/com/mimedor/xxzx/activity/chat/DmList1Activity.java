/*
 * Runs a one-to-one direct-message screen for a single conversation, identified by the target id
 * and type taken from the launching intent. Stored messages are loaded from the local database in
 * pages of up to 20 into messageList, which ChatListAdapter renders. New incoming messages and
 * send outcomes arrive through the chat manager callbacks and are merged into that same list.
 * Sending goes through sendMessage, which applies the reply and follow rules before sendMsgText
 * stores the message, shows it and hands it to the chat manager when a network is connected. Input
 * switches between soft keyboard, emoji pager and an extras grid, and the unsent text is saved,
 * updated or removed as a draft when the screen finishes.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Listens to the chat manager for new messages and send outcomes, and to the list's top refresh
 * for paging in older history.
 */
public class DmList1Activity extends BaseActivity implements
        DropdownListView.OnRefreshListenerHeader,
        ChatManager.NewChatBeanGetListener, TopAutoRefreshListView.OnTopRefreshListener, ChatManager.SendMessageListener {
    @BindView(R.id.titleView)
    TitlebarView titleView;
    @BindView(R.id.message_chat_listview)
    TopAutoRefreshListView messageChatListview;
    @BindView(R.id.input_text)
    EmoticonsEditText inputText;
    @BindView(R.id.inputLin)
    LinearLayout inputLin;
    @BindView(R.id.dm_face_container)
    LinearLayout dmFaceContainer;
    @BindView(R.id.face_viewpager)
    ViewPager faceViewpager;
    @BindView(R.id.face_dots_container)
    LinearLayout faceDotsContainer;
    @BindView(R.id.fra_send)
    FrameLayout fraSend;
    @BindView(R.id.multimedia)
    ImageView multimedia;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.guanzhu)
    TextView guanzhu;
    @BindView(R.id.emoji)
    ImageView emoji;
    @BindView(R.id.bottom_container_ll)
    LinearLayout bottomContainerLl;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.frame_search)
    LinearLayout frameSearch;
    @BindView(R.id.voice_iv)
    ImageView voiceIv;
    @BindView(R.id.voice_btn)
    AudioRecordButton voiceBtn;
    @BindView(R.id.lin_cancel)
    LinearLayout linCancel;
    @BindView(R.id.lin_point)
    LinearLayout linPoint;
    @BindView(R.id.tongbao_utils)
    LinearLayout tongbaoUtils;
    @BindView(R.id.lin_option)
    LinearLayout linOption;

    /**
     * Conversation key read from the intent; it drives every database query, filters the manager
     * callbacks, prefixes image file names and is parsed as an int in lookOption, so that call
     * needs a numeric id.
     */
    private String targetid;
    /**
     * Draft present when the screen opened, taken from the intent or else the database; finish
     * compares it with the current input to decide whether the stored draft is updated or removed.
     */
    String oldDraft;
    /**
     * 关注 -1:获取失败
     * 0:未关注
     * 1:关注（不是好友）
     * 2:好友（双向关注）
     */
    private int follow = -1;
    /**
     * Becomes true once any message not sent by this user is in the list or arrives; while true,
     * sendMessage skips both the follow check and the three-message limit.
     */
    boolean isReply = false;//是否已经回复
    /**
     * Cleared when a non-empty draft is restored; in finish it forces the update branch and is
     * passed to draftOption as its last argument.
     */
    boolean isAdd = true;
    /**
     * Whether the emoji panel is showing in place of the keyboard; onFuncChange reads it, then
     * flips it.
     */
    boolean isEmoji = false;//是否为表情键盘
    /**
     * Set in initViews when targetid is in the block list; it keeps initInputView from running and
     * makes sendMsgText store a local record instead of sending.
     */
    boolean isBlack = false;
    boolean contaninTalk = false;
    /**
     * Used only to post delayed log lines in finish and sendMsgText.
     */
    Handler handler;
    private Context mContext;
    /**
     * Backing list shared with the adapter, oldest first; positions from adapter callbacks index
     * straight into it, so every change must be followed by notifyDataSetChanged.
     */
    private List<ChatBean> messageList = new ArrayList<ChatBean>();
    private ChatListAdapter chatDmAdapter;
    /**
     * Hint for the input box, also reused as the toast text when the three-message limit is
     * reached.
     */
    private String inputHint = "";
    /**
     * Emoji grid is columns by rows per page, 6 by 5 giving 30 cells, passed to ExpressionUtil for
     * both page count and page layout.
     */
    private int columns = 6;
    private int rows = 5;
    private List<View> views = new ArrayList<View>();
    private List<EmojiEntity> staticFacesList;
    private LayoutInflater inflater;
    /**
     * True while a failed message is being resent; sendMsgText then reuses chongBean and does not
     * add a second row.
     */
    private boolean isChong = false;
    /**
     * Record most recently prepared by sendMsgText, either a new one or the resend target.
     */
    ChatBean willSendModel;
    private ChatBean chongBean = new ChatBean();
    /**
     * Shared timestamp format; create_time is parsed back from the formatted string, so it carries
     * whole seconds only.
     */
    private SimpleDateFormat sd;
    private String hisName, hisPhoto, otherId;
    private ChatManager chatManager;
    private MessageReceiver messageReceiver;
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dm_list);
        ButterKnife.bind(this);
        handler = new Handler();
        mContext = this;
        // Asks for the chat login when the app reports none; sendMsgText repeats this check before
        // every send.
        if (!App.getInstances().hadLogin) {
            App.getInstances().setDm();
        }
        // App.point is set and persisted by the linCancel handler, so the tip shows until it is
        // dismissed once.
        if (!App.point) {
            //APP内第一次进入私信页面
            linPoint.setVisibility(View.VISIBLE);
        } else {
            linPoint.setVisibility(View.GONE);
        }


        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        staticFacesList = ExpressionUtil.initFaces(this);
        // Must run before setListener, which registers on chatManager, and before the draft check,
        // which needs targetid, type and oldDraft read here.
        initViews();  //内容样式初始化
        setListener();
        initViewPager();
        setStatusBar(false, -1);
        // The intent draft wins; only when it is empty is the database asked. Restoring either one
        // clears isAdd so finish treats the text as an existing draft.
        if (oldDraft != null && !oldDraft.equals("")) {//已经有草稿了
            inputText.setText(oldDraft);
            isAdd = false;
        } else {
            oldDraft = DBReq.getInstence(App.getInstances()).getDraft(targetid, type);
            if (oldDraft != null && !oldDraft.equals("")) {//已经有草稿了
                inputText.setText(oldDraft);
                isAdd = false;
            }
        }

        // A clearHistory broadcast carrying tag 1 empties the displayed list through
        // MessageReceiver; it is unregistered in onDestroy.
        try {
            /**注册广播接收者，清空聊天记录*/
            messageReceiver = new MessageReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("clearHistory");
            registerReceiver(messageReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 说明: 内容样式初始化
     */
    public void initViews() {
        // All conversation identity comes from these extras; type defaults to 1 when absent.
        targetid = getIntent().getStringExtra("targetid");
        otherId = getIntent().getStringExtra("userid");
        oldDraft = getIntent().getStringExtra("oldDraft");
        hisName = getIntent().getStringExtra("name");
        hisPhoto = getIntent().getStringExtra("avatar");
        type = getIntent().getIntExtra("type", 1);

        // An empty name falls back to a generic title.
        titleView.initTitlebar3(true, hisName.equals("") ? "聊天详情" : hisName, this);
        //设置更多点击事件
        titleView.frame_chatmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DmMenuActivity.class);
                intent.putExtra("hisPhoto", hisPhoto);
                intent.putExtra("hisName", hisName);
                intent.putExtra("targetid", targetid);
                intent.putExtra("otherId", otherId);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });

        //除掉滑动到边缘蓝色阴影
        UiUtils.setOverScrollMode(messageChatListview);
        //设置时间格式
        sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        /**软键盘，表情键盘处理*/
        //设置listView触摸监听
        messageChatListview.setOnTouchListener(new View.OnTouchListener() {
            // Returning false lets the list keep scrolling and clicking while the touch closes the
            // emoji panel and keyboard.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (dmFaceContainer.getVisibility() == View.VISIBLE) {
                            dmFaceContainer.setVisibility(View.GONE);
                        }
                        hideSoftInputView();//隐藏软件盘
                        break;
                }
                return false;
            }
        });

        //获取chatManager
        chatManager = App.getInstances().getChatManager();
        // Marks the conversation read both in the database and in the manager.
        readAllNotice();
        initListView();//聊天区域初始化
        faceViewpager.setOnPageChangeListener(new PageChange());

        // A match in the block list returns early, so the extras grid is never added; onKeyDown
        // checks isBlack before touching the last bottom child for that reason.
        if (App.getInstances().getNeedManager() != null) {
            ArrayList<BlackBean> blacks = App.getInstances().getNeedManager().getBlackList();
            if (blacks != null && blacks.size() > 0) {
                for (BlackBean b : blacks) {
                    if (b.getTargetid().equals(targetid)) {
                        isBlack = true;
                        break;
                    }
                }
                if (isBlack) {
                    return;
                }
            }
        }

        initInputView();
    }

    /**
     * Appends the extras grid as the last child of bottomContainerLl and hides it; the emoji,
     * multimedia and back handlers all locate it as that last child, so nothing should be added
     * after it.
     */
    private void initInputView() {
        AppGridLayout gridLayout = new AppGridLayout(this);
        gridLayout.initView(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tag 1 opens the image picker, whose result returns through onActivityResult.
                if ((int) view.getTag() == 1) {
                    AppUtil.chooseImage(DmList1Activity.this);
                }
            }
        });
        bottomContainerLl.addView(gridLayout);
        bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1).setVisibility(View.GONE);
    }

    private void initListView() {
        // Time 0 asks for the newest page; fewer than 20 rows means there is nothing older, so top
        // refresh is disabled instead of listened to.
        messageList = DBReq.getInstence(App.getInstances())
                .getChatListWithTargetid(targetid, type, 0);
        if (messageList.size() < 20) {
            messageChatListview.setTopRefreshEnable(false);
        } else {
            messageChatListview.setOnTopRefreshListener(this);
        }

        chatDmAdapter = new ChatListAdapter(
                mContext, messageList, new ChatListAdapter.OnClickMsgListener() {
            @Override
            public void click(int position) {
                messageList.get(position).getSubtype();
            }

            @Override
            public void longClick(int position) {
                ChatBean chatModel = messageList.get(position);
                // Only issender 0 or 1 opens the copy and delete sheet; any other value is
                // ignored.
                switch (chatModel.getIssender()) {
                    case 0:
                    case 1:
                        clip(chatModel, position);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void pushClick(int position) {
                ChatBean chatModel = messageList.get(position);
                // Only a failed message (state 2) with content is resent; isChong and chongBean
                // make sendMsgText reuse this row rather than append a new one.
                if (chatModel.getState() == 2 && chatModel.getContent() != null) {
                    ToastUtils.showToast(mContext, "重发中");
                    isChong = true;
                    chongBean = chatModel;
                    sendMessage(chatModel.getContent());
                }
            }
        });

        chatDmAdapter.setOnChatActionListener(new OnChatActionListener());
        messageChatListview.setAdapter(chatDmAdapter);
        messageChatListview.setOnTopAutoRefreshScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        scrollToBottom();
        // Any message not sent by this user marks the chat as replied; for example sent, sent,
        // received gives true.
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).getIssender() != 1) {
                isReply = true;
            }
        }
        // follow starts at -1 and only getFollow changes it, so the first pass without a reply
        // always fetches the status, which then calls setInput.
        if (!isReply) {
            if (follow == -1) {
                getFollow();
            } else {
                setInput();
            }
        } else {
            setChat();
        }

    }

    //改变输入框文字
    public void setChat() {
        inputHint = "开始聊天吧";
        guanzhu.setVisibility(View.GONE);
        linOption.setVisibility(View.VISIBLE);
        inputText.setHint(inputHint);
    }

    /**
     * 说明: 设置布局监听
     */
    private void setListener() {
        /**输入框的处理*/
        //send监听
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A typed send is never a resend, so the flag is cleared first.
                String str = inputText.getText().toString();
                isChong = false;
                sendMessage(str);
            }
        });

        //inputText监听
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button replaces the multimedia button whenever the input holds any
                // text.
                if (!TextUtils.isEmpty(editable)) {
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
                // Fires when the input resizes, for example when the keyboard opens, so the newest
                // message stays visible.
                scrollToBottom();
            }
        });
        //点击表情
        emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the extras grid first so it and the emoji panel never show together.
                if (bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1).getVisibility() == View.VISIBLE) {
                    bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1).setVisibility(View.GONE);
                }
                onFuncChange(v);
            }
        });

        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lookOption();
            }
        });
        //点击多媒体
        multimedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras grid and the keyboard toggle in opposite directions; opening the grid
                // also closes the emoji panel.
                showText();
                if (dmFaceContainer.getVisibility() == View.VISIBLE) {
                    dmFaceContainer.setVisibility(View.GONE);
                }
                if (bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1).getVisibility() == View.GONE) {
                    bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1).setVisibility(View.VISIBLE);
                    hideKeyBoard(DmList1Activity.this,v);
                } else {
                    bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1).setVisibility(View.GONE);
                    showKeyBoard(DmList1Activity.this,v);
                }
            }
        });

        //监听新消息
        chatManager.setOnNewChatGetListener(this);
        chatManager.addOnSendMessageListener(this);
        linCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Persisting the flag keeps the first-visit tip hidden on later launches.
                App.point = true;
                ShareDataHelper.setObject("point", Boolean.valueOf(App.point));
                linPoint.setVisibility(View.GONE);
            }
        });

    }

    private void sendMessage(String messageCont) {
        // Empty and whitespace-only input get separate toasts; the trimmed text is what gets sent,
        // also on resend.
        if (TextUtils.isEmpty(messageCont)) {
            ToastUtils.showToast(mContext, "请填写内容后发送");
            return;
        }
        if (messageCont.trim().isEmpty()) {
            ToastUtils.showToast(mContext, "请填写有效内容后发送");
            return;
        }
        messageCont = messageCont.trim();

        //预备发送的消息
        if (isReply || follow == 2) {
            if (AppUtil.isFastClick()) {
                sendMsgText(messageCont);
            }
        } else {
            checkContent(messageCont);
        }
    }

    /**
     * Swaps the emoji panel and keyboard, changing the icon to show which one a tap will bring
     * back.
     */
    public void onFuncChange(View view) {
        if (!isEmoji) {
            emoji.setImageResource(R.drawable.chat_icon_keyboard_black_l_normal);
            if (dmFaceContainer.getVisibility() == View.GONE) {
                dmFaceContainer.setVisibility(View.VISIBLE);
            }
            closeSoftKeyboard(inputText);
        } else {
            emoji.setImageResource(R.drawable.comment_emoji_black_normal);
            if (dmFaceContainer.getVisibility() == View.VISIBLE) {
                dmFaceContainer.setVisibility(View.GONE);
            }
            openSoftKeyboard(inputText);
        }
        isEmoji = !isEmoji;
    }

    public void reset() {
        dmFaceContainer.setVisibility(View.GONE);
    }

    protected void showText() {
        inputText.setVisibility(View.VISIBLE);
        emoji.setVisibility(View.VISIBLE);
    }

    protected void showVoice() {
        inputText.setVisibility(View.GONE);
        emoji.setVisibility(View.GONE);
        reset();
    }

    /**
     * 说明: 发送图片消息
     *
     * @param filename 文件名
     * @param extend   拓展字段
     */
    private void sendImageMessage(String filename, String extend, LocalMedia media) {
        // Builds an image record (subtype 2) with placeholder text; extend carries the width and
        // height JSON from onActivityResult, and filename is the generated name used later to find
        // the file.
        ChatBean chatModel = createCommonChatModel();
        chatModel.setExtend(extend);
        chatModel.setContent("[图片消息]");
        chatModel.setSubtype(2);
        chatModel.setFilename(filename);
        DBReq.getInstence(App.getInstances()).insertNewChatMessage(chatModel);
        addMessageToDataSource(chatModel);
    }

    @Override
    protected void onDestroy() {
        /**清空adapter数据*/
        messageList.clear();
        // The new-message and send listeners are cleared so the manager stops calling into this
        // destroyed screen.
        chatManager.setOnNewChatGetListener(null);
        chatManager.removeOnSendMessageListener(this);
        // Unregistering can throw if registration failed in onCreate, so it is guarded the same
        // way.
        if (messageReceiver != null) {
            try {
                unregisterReceiver(messageReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void finish() {

        /** 保存草稿*/
        if (inputText != null && App.getInstances().getNeedManager() != null) {
            String draft = inputText.getText().toString().trim();
            // Three outcomes: no conversation yet creates one holding the draft, an existing one
            // is updated when the text differs from oldDraft or isAdd is set, and empty input
            // removes a draft that existed when the screen opened.
            if (!draft.isEmpty()) {//不为空
                contaninTalk = App.getInstances().getNeedManager().contaninTalk(targetid,type);
                if (!contaninTalk) {
                    //不存在,新建
                    TalkBean talkBean = new TalkBean();
                    talkBean.setExtend("");
                    talkBean.setFilename("");
                    talkBean.setSubtype(1);
                    // Formatting then parsing the same time keeps create_time matching show_time
                    // to the second.
                    String tim = sd.format(new Date());
                    talkBean.setShow_time(tim);
                    talkBean.setCreate_time(TimeUtils.stringToLong(tim, sd));
                    talkBean.setOther_userid(App.USERID + "");
                    talkBean.setTargetid(targetid);
                    talkBean.setOther_photo(hisPhoto);
                    talkBean.setOther_name(hisName);
                    talkBean.setType(type);
                    talkBean.setUnread(0);
                    talkBean.setDraft(draft);
                    App.getInstances().getNeedManager().draftAdd(talkBean);
                    handler.postDelayed(() -> {
                        LogUtil.e("草稿", "新建会话");
                    }, 800);

                } else {
                    //存在 ,更新不一样的内容或者新增内容
                    if ((oldDraft != null && !oldDraft.equals(draft)) || isAdd) {
                        App.getInstances().getNeedManager().draftOption(draft, type, targetid, isAdd);
                        handler.postDelayed(() -> {
                            LogUtil.e("草稿", "更新不一样的内容或者新增内容:" + isAdd);
                        }, 500);
                    }
                }
            } else {//草稿为空删除已存在草稿
                if (oldDraft != null && !oldDraft.equals("")) {
                    App.getInstances().getNeedManager().removeDraft(targetid, type);
                    handler.postDelayed(() -> {
                        LogUtil.e("草稿", "删除内容");
                    }, 500);
                }
            }
        }
        super.finish();
    }

    private void checkContent(String str) {
        // Counts messages sent by this user and stops at the third; with two sent, n is 2 and the
        // message goes out as the third, while with three sent only the hint toast appears.
        int i, n = 0;
        //检测是否已经给对方发送过三条消息
        for (i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).getIssender() == 1) {
                n++;
                if (n == 3) {
                    ToastUtils.showToast(mContext, inputHint);
                    break;
                }

            }
        }
        if (n < 3)
            sendMsgText(str);
    }

    private void getFollow() {
        // Runs asynchronously; follow stays at its previous value until a success response
        // arrives.
        CommonRequest.getFollowStatus(targetid, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---关注状态获取成功---", "========" + result);
                if (result != null) {
                    // Gson reads only the code and message; the integer status is then read from
                    // the data field with JSONObject.
                    Response response = new Gson().fromJson(result, Response.class);
                    if (response.getCode() != null) {
                        if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Uses the same 0, 1, 2 meaning documented on follow, and setInput
                                // applies it at once.
                                follow = jsonObject.getInt("data");
                                setInput();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        } else {
                            ToastUtils.showToast(mContext, response.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFail(String result) {
                boolean isTimeOut = result.contains("SocketTimeoutException");
                LogUtil.e("---关注状态获取失败---", "========" + result);
            }
        });
    }

    private void lookOption() {
        // Performs the follow action for targetid; on success getFollow fetches the new status so
        // the input and follow button update.
        CommonRequest.lookOption(this, "follow", Integer.parseInt(targetid), new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---关注操作获取成功---", "========" + result);
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (!result.equals("")) {
                            getFollow();
                        } else {
                            ToastUtils.showToast(mContext, "未知错误，请联系相关人员");
                        }
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        // Logout responses send the user back to login with the server message.
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String result) {
                boolean isTimeOut = result.contains("SocketTimeoutException");
                // Only timeouts are shown to the user; other failures are logged.
                if (isTimeOut) {
                    ToastUtils.showToast(mContext, getString(R.string.timeout));
                }
                LogUtil.e("---关注操作获取失败---", "========" + result);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back press closes one layer: the emoji panel, then the extras grid (never built
        // when blocked), and only then the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInputView();
            if (dmFaceContainer.getVisibility() == View.VISIBLE) {
                dmFaceContainer.setVisibility(View.GONE);
            } else if (!isBlack && bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1).getVisibility() == View.VISIBLE) {
                bottomContainerLl.getChildAt(bottomContainerLl.getChildCount() - 1).setVisibility(View.GONE);
            } else {
                finish();
            }
            return true;
        }
        // Every other key-down but a system key (volume, media) is forwarded to the input field
        // when it takes soft input (API 21 and up) or has focus, and is consumed either way.
        // Key-ups and system keys go to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && !event.isSystem()) {
            boolean shouldTo = false;
            if (Build.VERSION.SDK_INT >= 21) {
                shouldTo = inputText.getShowSoftInputOnFocus();
            } else {
                shouldTo = inputText.isFocused();
            }
            if (shouldTo) {
                inputText.onKeyDown(event.getKeyCode(), event);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    private void setInput() {
        // Values other than 0, 1 or 2 leave inputHint as it was, though it is still applied below.
        switch (follow) {
            case 0:
                //未关注
                inputHint = "关注后才可发私信哦";
                guanzhu.setVisibility(View.VISIBLE);
                linOption.setVisibility(View.GONE);
                break;
            case 1:
                //设置输入框文字
                inputHint = "未收到回复只能给对方发送三条消息哦";
                guanzhu.setVisibility(View.GONE);
                linOption.setVisibility(View.VISIBLE);
                break;
            case 2:
                //设置输入框文字
                inputHint = "开始聊天吧";
                guanzhu.setVisibility(View.GONE);
                linOption.setVisibility(View.VISIBLE);
                break;
        }
        inputText.setHint(inputHint);
    }

    //下拉刷新聊天记录
    @Override
    public void onTopRefresh() {
        //用于装载从数据库查询出来的聊天记录
        ArrayList<ChatBean> list = new ArrayList<>();
        //第一次加载聊天记录，时间参数为0
        if (messageList == null || messageList.size() == 0) {
            // Older pages are fetched by the create_time of the oldest row shown, which sits at
            // index 0.
            list = DBReq.getInstence(App.getInstances())
                    .getChatListWithTargetid(targetid, type, 0);
        } else {
            //在已有聊天记录的基础上查询更早的记录
            list = DBReq.getInstence(App.getInstances())
                    .getChatListWithTargetid(
                            targetid, type, messageList.get(0).getCreate_time());
        }


        // Rows from this page are prepared for display before being shown.
        for (ChatBean chatBean : list) {
            chatBean.processModelForItem(this);
        }
        // Inserting at 0 keeps the list oldest first.
        messageList.addAll(0, list);
        chatDmAdapter.notifyDataSetChanged();
        scrollToBottom();
        messageChatListview.onTopRefreshFinished();
        //查到的数量少于20条，隐藏下拉刷新
        if (list.size() < 20) {
            messageChatListview.setTopRefreshEnable(false);
        }

    }

    class PageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Clears every dot, then selects the one at the page index; initViewPager creates exactly
         * one dot per page, so the index is valid.
         */
        @Override
        public void onPageSelected(int arg0) {
            for (int i = 0; i < faceDotsContainer.getChildCount(); i++) {
                faceDotsContainer.getChildAt(i).setSelected(false);
            }
            faceDotsContainer.getChildAt(arg0).setSelected(true);

        }
    }

    /**
     * 说明: 初始化表情Viewpager
     */
    private void initViewPager() {
        int pagerNum = ExpressionUtil.getPagerEmojiCount(staticFacesList.size(), columns, rows);
        // Each page gets one grid view and one dot; 16 by 16 is in pixels since LayoutParams takes
        // pixel sizes.
        for (int i = 0; i < pagerNum; i++) {
            views.add(ExpressionUtil.viewPagerEmojiItem(this, i, staticFacesList, columns, rows, inputText));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16, 16);
            faceDotsContainer.addView(dotsItem(i), params);
        }
        FaceVPAdapter vpAdapter = new FaceVPAdapter(views);
        faceViewpager.setAdapter(vpAdapter);
        // Marks the first page's dot, which requires at least one emoji page.
        faceDotsContainer.getChildAt(0).setSelected(true);
    }

    /**
     * 说明: 初始化表情小圆点
     *
     * @param position
     */
    private ImageView dotsItem(int position) {
        View layout = inflater.inflate(R.layout.dot_image, null);
        ImageView imageView = layout.findViewById(R.id.face_dot);
        // The dot's id is its page index.
        imageView.setId(position);
        return imageView;
    }


    public class OnChatActionListener implements ChatListAdapter.ChatActionListener {

        /**
         * 长按监听
         *
         * @param v
         */
        @Override
        public boolean onBubbleLongClick(View v) {
            messageList.get((int) v.getTag()).getSubtype();
            return false;
        }

        /**
         * 点击聊天记录监听
         *
         * @param v
         */
        @Override
        public void onBubbleClick(View v) {
            // The bubble's tag holds its position in messageList.
            ChatBean chatModel = messageList.get((int) v.getTag());
            // Only image messages (subtype 2) respond to a click.
            if (chatModel.getSubtype() == 2) {
                String url;
                // Sent images open from their local file path, received ones from a remote address
                // built from the file name.
                if (chatModel.getIssender() == 1) {// 1发出的消息,0接收的消息
                    url = ValueUtil.findVoiceLocalPathWithFileName(mContext, chatModel.getFilename());
                } else {
                    url = ValueUtil.getQiniuUrlByFileName(chatModel.getFilename(), false);
                }
                AppUtil.skipDmPhotoWall(mContext, url);
            }
        }
    }

    //复制或删除消息
    void clip(ChatBean chatModel, int position) {
        ActionSheetBottomDialog sheetBottomDialog = new ActionSheetBottomDialog(this);
        sheetBottomDialog.builder()
                .addSheetItem("复制", ActionSheetBottomDialog.SheetItemColor.Blue, new ActionSheetBottomDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        //得到剪贴板管理器
                        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // Copies the message text with the text ClipboardManager.
                        cmb.setText(chatModel.getContent());
                        ToastUtils.showToast(mContext, "已复制到剪切板");
                    }
                }).addSheetItem("删除", ActionSheetBottomDialog.SheetItemColor.Blue, new ActionSheetBottomDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Deletes the row by its database id, then drops it from the list at the same
                // position and refreshes.
                DBReq.getInstence(App.getInstances()).deleteChatWith(targetid, chatModel.getDbid() + "");
                messageList.remove(position);
                chatDmAdapter.notifyDataSetChanged();
            }
        }).show();
    }

    //删除消息
    void delonly(ChatBean chatModel, int position) {
        ActionSheetBottomDialog sheetBottomDialog = new ActionSheetBottomDialog(this);
        sheetBottomDialog.builder()
                .addSheetItem("删除", ActionSheetBottomDialog.SheetItemColor.Blue, new ActionSheetBottomDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                    }
                }).show();
    }

    void sendMsgText(String name) {

        // Retries the login; the delayed task only logs, so if hadLogin is still false straight
        // after setDm the send is refused below.
        if (!App.getInstances().hadLogin) {
            App.getInstances().setDm();
            handler.postDelayed(() -> {
                LogUtil.e("私信重登陆", "延时成功");
            }, 800);
        }
        if (!App.getInstances().hadLogin) {
            ToastUtils.showToast(mContext, "无法登录到服务器，请等段时间再试");
            return;
        }
        // A blocked chat stores a subtype 5 record with state 1 and no content locally and never
        // calls the chat manager; it is still appended to the list below.
        if (isBlack) {
            //发送失败
            willSendModel = new ChatBean();
            // Client id is targetid, then current milliseconds, then a random 0 to 999 appended as
            // text; for targetid 42, 1234 ms and 7 it reads 4212347. onSendMessageComplete matches
            // results by this id.
            willSendModel.setClient_messageid(targetid + System.currentTimeMillis()
                    + (int) (Math.random() * 1000));
            if (type == 1) {
                //个人信息数据创建消息
                willSendModel.setOther_userid(targetid);
                willSendModel.setOther_photo(hisPhoto);
                willSendModel.setOther_name(hisName);
            }
            willSendModel.setTargetid(targetid);
            String timeString = sd.format(new Date());
            willSendModel.setShow_time(timeString);
            willSendModel.setCreate_time(TimeUtils.stringToLong(timeString, sd));
            willSendModel.setState(1);
            willSendModel.setSubtype(5);
            willSendModel.setType(type);
            willSendModel.setHadread(1);
            willSendModel.setIssender(1);
            willSendModel.setExtend("");
            willSendModel.setFilename("");
            DBReq.getInstence(App.getInstances()).insertNewChatMessage(willSendModel);
        } else {
            // A new message is stored before sending and also entered in the conversation list; a
            // resend reuses the failed row already stored and shown.
            if (!isChong) {
                ChatBean chatModel = createCommonChatModel();
                chatModel.setExtend("");
                chatModel.setContent(name);
                chatModel.setSubtype(1);
                chatModel.setFilename("");
                DBReq.getInstence(App.getInstances()).insertNewChatMessage(chatModel);
                willSendModel = chatModel;

                if (App.getInstances().getNeedManager() != null && chatModel.getTargetid() != null) {
                    App.getInstances().getNeedManager().insertNewChatList(chatModel, null, null);
                }
            } else {
                willSendModel = chongBean;
            }

            // With no connected network a new message is given an empty SendMessageResponse
            // through sendNotification, while a resend only gets the toast.
            if (isNetworkAvailable()) {
                chatManager.sendChatMessage(willSendModel);
            } else {
                ToastUtils.showToast(mContext, "发送失败，请检查网络连接后点击重发");
                if (!isChong) {
                    SendMessageResponse sendMessageResponse = new SendMessageResponse();
                    chatManager.sendNotification(sendMessageResponse, willSendModel);
                }
            }
        }

        // Only new messages clear the input and join the list; a resent row keeps its place and
        // changes state through onSendMessageComplete.
        if (!isChong) {
            inputText.setText("");
            messageList.add(willSendModel);
            chatDmAdapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    /**
     * Common fields for any outgoing message: state 0 until a send result arrives, issender 1 and
     * marked read; the other_* fields are only filled for type 1.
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

    protected void scrollToBottom() {
        // Posted so the selection runs after the list has laid out its newest rows.
        messageChatListview.post(new Runnable() {
            @Override
            public void run() {

                messageChatListview.setSelection(messageChatListview.getCount() - 1);
            }
        });
    }

    @Override
    public void onRefresh() {

    }


    @Override
    public void onNewChatBeanGet(List<ChatBean> chatBeans) {
        addMessage(chatBeans, null);
    }

    private void addMessage(List<ChatBean> chatModels, Object obj) {
        ArrayList<ChatBean> incoming_list = new ArrayList<ChatBean>();
        boolean shouldAdd = false;
        for (ChatBean chatModel : chatModels) {
            // Only messages for this conversation are kept; others are ignored here.
            if (targetid.equals(chatModel.getTargetid())) {
                incoming_list.add(chatModel);
                // A received message (issender 0) lifts the reply limit and switches the hint at
                // once.
                if (chatModel.getIssender() == 0) {
                    isReply = true;
                    setChat();
                }
                shouldAdd = true;
            }
        }
        if (shouldAdd) {
            messageList.addAll(incoming_list);
            chatDmAdapter.notifyDataSetChanged();
            // Marks everything read while the user is looking at it, both in the database and the
            // manager.
            DBReq.getInstence(App.getInstances()).readChatWithTargetid(targetid, type);
            readAllNotice();
            scrollToBottom();
        }

    }

    private boolean addMessageToDataSource(ChatBean chatModel) {

        // Prepares the record for display, then appends and scrolls like other new rows.
        chatModel.processModelForItem(this);
        messageList.add(chatModel);
        chatDmAdapter.notifyDataSetChanged();
        scrollToBottom();
        return true;
    }

    /**
     * 说明: 当前禁止发送消息监听
     *
     * @param content 事件内容
     */
    @Override
    public void chatBlack(String content) {
        ToastUtils.showToast(mContext, "已被对方拉黑，无法发送消息");
    }

    /**
     * 说明: 发送消息的监听
     *
     * @param chatModel 当前事件返回的消息对象
     */
    @Override
    public void onSendMessageComplete(SendMessageResponse chatModel) {
        // Results for other conversations are ignored.
        if (targetid.equals(chatModel.getTargetid())) {


            // Searches from the end because the row being confirmed is usually among the newest;
            // the first id match ends the search.
            for (int i = messageList.size() - 1; i >= 0; i--) {
                ChatBean tempChatModel = messageList.get(i);
                if (chatModel.getClient_messageid().equals(tempChatModel.getClient_messageid())) {
                    if (chatModel.isSuccess()) {
                        // Success marks the row 1 and failure 2, which enables the resend tap in
                        // pushClick.
                        tempChatModel.setState(1);
                    } else {
                        tempChatModel.setState(2);
                    }
                    // Refreshes only the visible row's status view through its holder, avoiding a
                    // full notifyDataSetChanged; rows off screen pick up the new state when next
                    // bound.
                    View view = getViewByPosition(i, messageChatListview);
                    if (view != null) {
                        ChatListAdapter.BaseViewHolder holder = (ChatListAdapter.BaseViewHolder) view.getTag();
                        if (holder != null) {
                            chatDmAdapter.displayStatusView(holder, tempChatModel);
                        }
                    }
                    break;
                }
            }
        }
    }


    private void readAllNotice() {
        DBReq.getInstence(App.getInstances()).readTalkWithTargetid(targetid, type);
        chatManager.AllMessageHadRead(
                type, targetid);

    }

    /**
     * 说明: 根据position得到View对象
     *
     * @param position
     * @param listView
     * @return
     */
    private View getViewByPosition(int position, ListView listView) {
        // Returns the child view for an adapter position, or null when it is off screen. Example:
        // first visible 10 with 5 children covers 10 to 14, so position 12 maps to child 2 plus
        // the header count.
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        if (position < firstListItemPosition || position > lastListItemPosition) {
            return null;
        } else {
            final int childIndex = position - firstListItemPosition + messageChatListview.getHeaderViewsCount();
            return listView.getChildAt(childIndex);
        }

    }

    /**
     * 判断网络是否连接
     *
     * @return
     */
    public boolean isNetworkAvailable() {
        // Reports true as soon as any network reports CONNECTED; no manager or no networks gives
        // false.
        ConnectivityManager mgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null) {
            return false;
        }

        NetworkInfo[] info = mgr.getAllNetworkInfo();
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

    /**
     * 说明: 选择图片回传
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<String> fileNames = new ArrayList<>();
                    long time = System.currentTimeMillis() / 1000;

                    List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : medias) {
                        String photoPath = "";
                        // Prefers the Android Q copy path when the picker supplied one, else the
                        // original path.
                        if (TextUtils.isEmpty(media.getAndroidQToPath())) {
                            photoPath = media.getPath();
                        } else {
                            photoPath = media.getAndroidQToPath();
                        }
                        // The extension includes its dot; a path without a dot gets none, so
                        // "a/b.jpg" gives ".jpg".
                        int index = photoPath.lastIndexOf(".");
                        String extension = index < 0 ? "" : photoPath.substring(index);
                        // 文件名: targetid - 时间戳 - 随机数 + 扩展名
                        String fileName = targetid + "-" + time + "-" + Math.random() * 10000 + extension;
                        // 文件真实路径
                        String filePath = ValueUtil.findVoiceLocalPathWithFileName(
                                mContext, fileName);
                        File file = new File(filePath);
                        fileNames.add(fileName);
                    }

                    // A second pass sends the images; index a lines up with the names built in the
                    // same order above.
                    for (int a = 0; a < medias.size(); a++) {
                        LocalMedia media = medias.get(a);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("width", media.getWidth());
                        map.put("height", media.getHeight());
                        sendImageMessage(fileNames.get(a), JsonUtil.getJson(map), media);
                    }
                    break;

            }
        }
    }

    /**
     * 广播接收者
     */
    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only tag 1 clears the list, and only the displayed copy; nothing here touches the
            // database.
            int tag = intent.getIntExtra("tag", 0);
            if (tag == 1 && messageList != null && chatDmAdapter != null) {
                messageList.clear();
                chatDmAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void chatSucess(String content) {

    }

    @Override
    public void chatMySucess(String content) {

    }

    @Override
    public void onChatMessageFileDownloadComplete(int downloadState, int today_progress) {

    }

    @Override
    public void onSendMessageInserted(ChatBean chatModel) {

    }


}
