/*
 * Runs the group chat page of a circle detail screen: it shows the stored message history for one
 * group, sends text and picture messages, and keeps that group's conversation entry and draft in
 * line with whether the user has joined. The host FxqzDetailActivity owns the input box, the send,
 * emoji and picture buttons and the emoji pager, and this fragment attaches listeners to them, so
 * reset() can only run while that activity is attached. messageList backs both the ListView
 * adapter and the RecyclerView adapter. An outgoing message is built here, stored through DBReq
 * and passed to ChatManager; its state changes when ChatManager reports a result for its client
 * message id, and a picture is first copied into app storage and uploaded, then sent with the
 * returned data.
 */
package com.mimedor.xxzx.fragment.fxqz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.quanzi.FxqzDetailActivity;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.component.BaseFragment;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.tiktok.video.utils.MediaFile;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ShareDataHelper;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.utils.UiUtils;
import com.mimedor.xxzx.view.diy.dm.adapter.ChatListAdapter;
import com.mimedor.xxzx.view.diy.dm.adapter.ChatQunlAdapter;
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
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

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
 * Receives header and top refresh callbacks from the list, incoming messages and send results from
 * ChatManager, and bubble actions from the RecyclerView adapter. It keeps the ViewPager it is
 * built with; newInstance is the way the code here creates it.
 */
@SuppressLint("ValidFragment")
public class qunlFragment extends BaseFragment implements DropdownListView.OnRefreshListenerHeader, ChatManager.NewChatBeanGetListener, TopAutoRefreshListView.OnTopRefreshListener, ChatManager.SendMessageListener,ChatQunlAdapter.ChatActionListener {
    private Context mContext;
    /**
     * Group id as a string, read from chooseHome in initViews. It keys every DB query, draft and
     * conversation entry together with type, and addMessage uses it to filter incoming messages.
     */
    private String targetid;
    /**
     * Stays -1 until initViews sets it to 2; createTalk returns early while it is still -1.
     */
    private int type = -1;
    /**
     * Set to false when reset() restores a saved draft. While it is true, finish() calls
     * draftOption even if the text matches oldDraft, and it passes the flag to that call.
     */
    boolean isAdd = true;
    /**
     * Set in initViews when targetid is on the blacklist. sendChatService then stores a local
     * subtype 5 record and sends nothing.
     */
    boolean isBlack = false;
    /**
     * Holds the result of the last contaninTalk lookup; every place that reads it queries it again
     * first.
     */
    boolean contaninTalk = false;
    private String hisName;
    private String hisPhoto;
    /**
     * Created in initView with the pattern "yyyy-MM-dd HH:mm:ss". Show times are formatted with
     * it, and creation times come from TimeUtils.stringToLong applied to that same string.
     */
    private SimpleDateFormat sd;
    /**
     * Backs both adapters. initListView replaces it with the DB result before either adapter is
     * built, so both adapters hold the same instance, and positions from view tags or adapter
     * callbacks index into it.
     */
    private List<ChatBean> messageList = new ArrayList<>();
    private String inputHint = "";
    private LayoutInflater inflater;
    private List<EmojiEntity> staticFacesList;
    /**
     * Each emoji page is a grid of 6 columns by 5 rows; initViewPager uses these two values to
     * count the pages.
     */
    private int columns = 6;
    private int rows = 5;
    private List<View> views = new ArrayList<View>();
    //临时变量
    String oldDraft;
    /**
     * The message being sent at the moment. sendService reads this field, so every caller sets it
     * first.
     */
    ChatBean willSendModel;
    private ChatManager chatManager;
    private ChatListAdapter chatDmAdapter;
    private ChatQunlAdapter chatQunlAdapter;
    /**
     * True while a failed message (chongBean) is being resent. In that case no new record is
     * created and sendService does not append the message to the list a second time.
     */
    private boolean isChong = false;
    private ChatBean chongBean = new ChatBean();
    /**
     * Makes reset() run only once.
     */
    boolean isRest = false;
    private ViewPager viewPager;
    /**
     * Tracks whether the emoji panel is open; only onFuncChange flips it.
     */
    boolean isEmoji = false;
    private MessageReceiver messageReceiver;
    Unbinder unbinder;
    @BindView(R.id.message_chat_listview)
    TopAutoRefreshListView messageChatListview;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.frame_search)
    LinearLayout frameSearch;
    @BindView(R.id.rel_empty)
    RelativeLayout relEmpty;
    @BindView(R.id.lin_cancel)
    LinearLayout linCancel;
    @BindView(R.id.lin_point)
    LinearLayout linPoint;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.lin_ygz)
    LinearLayout linYgz;
    /**
     * Runs the delayed scroll and logging tasks. onDestroy removes everything still queued on it.
     */
    Handler handler=new Handler();
    @SuppressLint("ValidFragment")
    public qunlFragment(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
   /**
    * Tags the arguments bundle with item = "qunlFragment" and passes the pager to the constructor.
    */
   public static qunlFragment newInstance(ViewPager viewPager) {
        Bundle args = new Bundle();
        args.putString("item", "qunlFragment");
        qunlFragment fragment = new qunlFragment(viewPager);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void fetchData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dm_ql;
    }

    @Override
    protected void initView(View view) {
        mContext = getContext();
        unbinder = ButterKnife.bind(this, view);
        // Asks the app to log in when it has not yet done so; sendChatService checks the login
        // state again before every send.
        if (!App.getInstances().hadLogin) {
            App.getInstances().setDm();
        }
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        staticFacesList = ExpressionUtil.initFaces(mContext);
        sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Runs the setup that depends on the activity, once per fragment. The order matters: initViews
     * sets targetid, type and chatManager, and setListener and the draft lookup below use them.
     * initViews can return early for a blacklisted group, but the rest of reset() still runs.
     */
    public void reset() {
        if (isRest) {
            return;
        }
        initViews();
        setListener();
        initViewPager();
        // A draft already held in memory wins. Otherwise the stored draft for this group and type
        // is loaded. In either case a restored draft is put into the input and isAdd becomes
        // false.
        if (oldDraft != null && !oldDraft.equals("")) {
            ((FxqzDetailActivity) getActivity()).inputText.setText(oldDraft);
            isAdd = false;
        } else {
            oldDraft = DBReq.getInstence(App.getInstances()).getDraft(targetid, type);
            if (oldDraft != null && !oldDraft.equals("")) {
                ((FxqzDetailActivity) getActivity()).inputText.setText(oldDraft);
                isAdd = false;
            }
        }
        // Registers for "clearHistory" broadcasts. A failure is logged and setup goes on;
        // onDestroy unregisters inside its own try.
        try {
            messageReceiver = new MessageReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("clearHistory");
            mContext.registerReceiver(messageReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
       isRest = true;
    }
    @Override
    public void onBubbleClick(View view) {
        ChatBean chatBean = messageList.get((int) view.getTag());
        if (chatBean.getSubtype() == 2) {
            String imglocalUrl = chatBean.getIssender() == 1 ? ValueUtil.findVoiceLocalPathWithFileName(mContext, chatBean.getFilename()) : ValueUtil.getQiniuUrlByFileName(chatBean.getFilename(), false);
            AppUtil.skipDmPhotoWall(mContext, imglocalUrl);
        }
    }
    @Override
    public boolean onBubbleLongClick(View view) {
        return false;
    }

    public void initViews() {
        // The display name falls back to "圈子群聊:" followed by the group id, and the cover falls
        // back to an empty string.
        targetid = ((FxqzDetailActivity) getActivity()).chooseHome.getGroupId()+"";
        hisName = ((FxqzDetailActivity) getActivity()).chooseHome.getGroupName()!= null ? ((FxqzDetailActivity) getActivity()).chooseHome.getGroupName() : "圈子群聊:" + ((FxqzDetailActivity) getActivity()).chooseHome.getGroupId();
        hisPhoto = ((FxqzDetailActivity) getActivity()).chooseHome.getGroupCover() != null ? ((FxqzDetailActivity) getActivity()).chooseHome.getGroupCover() : "";
        type = 2;
        setInput();

        UiUtils.setOverScrollMode(messageChatListview);
        // Any touch-down on the list closes the emoji panel and the soft keyboard. Returning false
        // leaves scrolling and item clicks to the list.
        messageChatListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (((FxqzDetailActivity) getActivity()).dmFaceContainer.getVisibility() == View.VISIBLE) {
                        ((FxqzDetailActivity) getActivity()).dmFaceContainer.setVisibility(View.GONE);
                    }
                    ((BaseActivity) getActivity()).hideSoftInputView();
                }
                return false;
            }
        });
        chatManager = App.getInstances().getChatManager();
        readAllNotice();
        initListView();
        ((FxqzDetailActivity) getActivity()).faceViewpager.setOnPageChangeListener(new PageChange());
        // When the group is blacklisted the method returns at once, so initInputView never runs
        // and no picture grid is added to the bottom container.
        if (App.getInstances().getNeedManager() != null) {
            ArrayList<BlackBean> all = App.getInstances().getNeedManager().getBlackList();
            if (all != null && all.size() > 0) {
                for (BlackBean blackBean : all) {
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
     * Keeps exactly one dot selected, the one matching the emoji page shown. It depends on
     * initViewPager having added one dot per page, in order.
     */
    class PageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < ((FxqzDetailActivity) getActivity()).faceDotsContainer.getChildCount(); i++) {
                ((FxqzDetailActivity) getActivity()).faceDotsContainer.getChildAt(i).setSelected(false);
            }
            ((FxqzDetailActivity) getActivity()).faceDotsContainer.getChildAt(position).setSelected(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }
    /**
     * Reads the joined flag from the activity's chosen group on every call, so it reflects changes
     * made after the view was built.
     */
    public boolean getJiaru(){
        return   ((FxqzDetailActivity) getActivity()).chooseHome.isJoinFlag() ;
    }
    /**
     * Adds the picture grid as the last child of bottomContainerLl and hides it. The emoji click
     * handler finds the grid by that last-child position, so any view added after it would break
     * that lookup. A tile with tag 1 opens the image picker.
     */
    private void initInputView() {
        AppGridLayout appGridLayout = new AppGridLayout(mContext);
        appGridLayout.initView(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((int) view.getTag() == 1) {
                    AppUtil.chooseImage(getActivity());
                }
            }
        });
        ((FxqzDetailActivity) getActivity()).bottomContainerLl.addView(appGridLayout);
        ((FxqzDetailActivity) getActivity()).bottomContainerLl.getChildAt(((FxqzDetailActivity) getActivity()).bottomContainerLl.getChildCount() - 1).setVisibility(View.GONE);
    }
    /**
     * The query result becomes messageList. A first page with fewer than 20 messages turns off
     * pull-to-load at the top, which matches the rule onTopRefresh uses to detect that nothing
     * older is left.
     */
    private void initListView() {
        ArrayList<ChatBean> all = DBReq.getInstence(App.getInstances()).getChatListWithTargetid(targetid, type, 0);
        messageList = all;
        if (all.size() < 20) {
            messageChatListview.setTopRefreshEnable(false);
        } else {
            messageChatListview.setOnTopRefreshListener(this);
        }
        chatDmAdapter = new ChatListAdapter(mContext, messageList, new ChatListAdapter.OnClickMsgListener() {
            @Override
            public void click(int position) {
                ChatBean msg = messageList.get(position);
                msg.getSubtype();
            }

            @Override
            public void longClick(int position) {
                // Own messages (issender 1) and received ones (issender 0) open the copy/delete
                // sheet; other values do nothing.
                ChatBean msg = messageList.get(position);
                switch (msg.getIssender()) {
                    case 0:
                    case 1:
                        clip(msg,position);
                        break;
                }
            }

            @Override
            public void pushClick(int position) {
                // State 2 is the failed state set in onSendMessageComplete. Resending flags
                // isChong and keeps the message in chongBean, so sendMessage reuses it and does
                // not create a new one.
                ChatBean msg = messageList.get(position);
                if (msg.getState() == 2) {
                    if (msg.getContent() != null) {
                        ToastUtils.showToast(mContext, "重发中");
                        isChong = true;
                        chongBean = msg;
                        sendMessage(msg.getContent());
                    }
                }
            }
        });
        // Bubble taps in the ListView go to the inner OnChatActionListener, while the RecyclerView
        // adapter reports them to this fragment.
        chatDmAdapter.setOnChatActionListener(new qunlFragment.OnChatActionListener());
        messageChatListview.setAdapter(chatDmAdapter);
        messageChatListview.setOnTopAutoRefreshScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        recycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (((FxqzDetailActivity) getActivity()).dmFaceContainer.getVisibility() == View.VISIBLE) {
                        ((FxqzDetailActivity) getActivity()).dmFaceContainer.setVisibility(View.GONE);

                    }
                    ((BaseActivity) getActivity()).hideSoftInputView();
                }
                return false;
            }
        });
        setReclyviewAdapter();

        // Scrolls both lists to the newest message after 400 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        },400);
    }
    /**
     * Builds the RecyclerView adapter over the shared messageList only once, with this fragment as
     * its bubble listener; later calls just refresh it.
     */
    private void setReclyviewAdapter() {
        if(chatQunlAdapter==null){
            MyLinearLayoutManager styleBoardLayout = new MyLinearLayoutManager(mContext);
            recycleView.setLayoutManager(styleBoardLayout);
            chatQunlAdapter = new ChatQunlAdapter(mContext, messageList, new ChatQunlAdapter.OnClickMsgListener() {
                @Override
                public void click(int position) {
                    ChatBean msg = messageList.get(position);
                    msg.getSubtype();
                }

                @Override
                public void longClick(int position) {
                    ChatBean msg = messageList.get(position);
                    switch (msg.getIssender()) {
                        case 0:
                        case 1:
                            clip(msg,position);
                            break;
                    }
                }

                @Override
                public void pushClick(int position) {
                    // Same resend rule as the ListView's pushClick: only a failed message (state
                    // 2) that has content is resent.
                    ChatBean msg = messageList.get(position);
                    if (msg.getState() == 2) {
                        if (msg.getContent() != null) {
                            ToastUtils.showToast(mContext, "重发中");
                            isChong = true;
                            chongBean = msg;
                            sendMessage(msg.getContent());
                        }
                    }
                }

            });
            chatQunlAdapter.setOnChatActionListener(this);
            recycleView.setAdapter(chatQunlAdapter);
        }else{
            chatQunlAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Wires the host's controls and registers with chatManager for incoming messages and send
     * results. onDestroy detaches those two registrations.
     */
    private void setListener() {
        ((FxqzDetailActivity) getActivity()).send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String msg = ((FxqzDetailActivity) getActivity()).inputText.getText().toString();
                // A tap on send is always a new message, so any resend flag left from an earlier
                // retry is cleared first.
                isChong = false;
                sendMessage(msg);
            }
        });
        ((FxqzDetailActivity) getActivity()).inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows send when the input has text and the picture button when it is empty, so
                // only one of them is visible at a time.
                if (!TextUtils.isEmpty(editable)) {
                    ((FxqzDetailActivity) getActivity()).send.setVisibility(View.VISIBLE);
                    ((FxqzDetailActivity) getActivity()).multimedia.setVisibility(View.GONE);
                } else {
                    ((FxqzDetailActivity) getActivity()).multimedia.setVisibility(View.VISIBLE);
                    ((FxqzDetailActivity) getActivity()).send.setVisibility(View.GONE);
                }
            }
        });
        ((FxqzDetailActivity) getActivity()).inputText.setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom();
            }
        });
        ((FxqzDetailActivity) getActivity()).emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the picture grid, the last child of the bottom container, before toggling
                // the emoji panel, so both never show together.
                if (((FxqzDetailActivity) getActivity()).bottomContainerLl.getChildAt(((FxqzDetailActivity) getActivity()).bottomContainerLl.getChildCount() - 1).getVisibility() == View.VISIBLE) {
                    ((FxqzDetailActivity) getActivity()).bottomContainerLl.getChildAt(((FxqzDetailActivity) getActivity()).bottomContainerLl.getChildCount() - 1).setVisibility(View.GONE);
                }
                onFuncChange(view, true);
            }
        });
        ((FxqzDetailActivity) getActivity()).guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FxqzDetailActivity) getActivity()).circleJoin();
            }
        });
        //相册
        ((FxqzDetailActivity) getActivity()).multimedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.chooseImage(getActivity());
            }
        });
        chatManager.setOnNewChatGetListener(this);
        chatManager.addOnSendMessageListener(this);
        //取消指引
        linCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.getInstances();
                App.point = true;
                App.getInstances();
                ShareDataHelper.setObject("point", App.point);

                linPoint.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Rejects empty input, then input that is only whitespace, with different toasts, and sends
     * the trimmed text only when AppUtil.isFastClick() returns true. During a resend of a failed
     * picture, for example one whose content is "[图片]", the text passes the checks and goes to
     * sendChatService with subtype 2, which uploads chongBean's file again.
     */
    private void sendMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(mContext, "请填写内容后发送");
        } else {
            if (msg.trim().isEmpty()) {
                ToastUtils.showToast(mContext, "请填写有效内容后发送");
            } else {
                final String chatMsg = msg.trim();
                if (AppUtil.isFastClick()) {
                    if (isChong && chongBean.getSubtype() == 2) {
                        sendChatService(chatMsg, 2, null, null, null);
                    } else {
                        sendMsgText(chatMsg);
                    }
                }
            }

        }
    }
    /**
     * Opens or closes the emoji panel based on isEmoji and then flips the flag. Opening shows the
     * keyboard icon and, when changeActionBar is true, closes the soft keyboard; closing restores
     * the emoji icon and reopens the keyboard.
     */
    public void onFuncChange(View v, boolean changeActionBar) {
        if (isEmoji == false) {
            ((FxqzDetailActivity) getActivity()).emoji.setImageResource(R.drawable.chat_icon_keyboard_black_l_normal);
            if (((FxqzDetailActivity) getActivity()).dmFaceContainer.getVisibility() == View.GONE) {
                ((FxqzDetailActivity) getActivity()).dmFaceContainer.setVisibility(View.VISIBLE);

            }

            if (changeActionBar) {
                BaseActivity.closeSoftKeyboard(((FxqzDetailActivity) getActivity()).inputText);

            }
        } else {
            ((FxqzDetailActivity) getActivity()).emoji.setImageResource(R.drawable.comment_emoji_black_normal);
            if (((FxqzDetailActivity) getActivity()).dmFaceContainer.getVisibility() == View.VISIBLE) {
                ((FxqzDetailActivity) getActivity()).dmFaceContainer.setVisibility(View.GONE);

            }

            if (changeActionBar) {
                BaseActivity.openSoftKeyboard(((FxqzDetailActivity) getActivity()).inputText);
            }
        }
        isEmoji = !isEmoji;
    }

    @Override
    public void onDestroy() {

        messageList.clear();
        if (chatManager != null) {
            chatManager.setOnNewChatGetListener(null);
            chatManager.removeOnSendMessageListener(this);
        }
        if (messageReceiver != null) {
            try {
                mContext.unregisterReceiver(messageReceiver);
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
     * Saves the draft when the page closes, and only for joined groups. With text and no
     * conversation entry it creates an entry that carries the draft. With an entry it writes the
     * draft when the text differs from oldDraft or isAdd is still true. Empty text removes a
     * non-empty stored draft. For example, oldDraft "hi", input "hi" and isAdd false write
     * nothing. The delayed tasks only log.
     */
    public void finish() {
        boolean hadDraft=false;
        String text = ((FxqzDetailActivity) getActivity()).inputText.getText().toString().trim();
        if(!getJiaru()){
          return;
        }
        if (((FxqzDetailActivity) getActivity()).inputText == null || App.getInstances().getNeedManager() == null) {

        } else {
            if (!text.isEmpty()) {
                contaninTalk = App.getInstances().getNeedManager().contaninTalk(targetid, type);
                if (!contaninTalk) {
                    TalkBean talkBean = new TalkBean();
                    talkBean.setExtend("");
                    talkBean.setFilename("");
                    talkBean.setSubtype(1);
                    String nowString = sd.format(new Date());
                    talkBean.setShow_time(nowString);
                    talkBean.setCreate_time(TimeUtils.stringToLong(nowString, sd));
                    talkBean.setOther_userid(App.USERID + "");
                    talkBean.setTargetid(targetid);
                    talkBean.setOther_photo(hisPhoto);
                    talkBean.setOther_name(hisName);
                    talkBean.setType(type);
                    talkBean.setUnread(0);
                    talkBean.setDraft(text);
                    App.getInstances().getNeedManager().draftAdd(talkBean);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("草稿", "新建会话");
                        }
                    }, 800);
                } else {
                    boolean draftChanged = false;
                    // With no oldDraft, draftChanged stays false, so whether anything is written
                    // depends only on isAdd.
                    if(oldDraft!=null){
                        draftChanged = !oldDraft.equals(text);
                    }
                    if (draftChanged || isAdd) {
                        App.getInstances().getNeedManager().draftOption(text, type, targetid, isAdd);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.e("草稿", "更新不一样的内容或者新增内容:" + isAdd);
                            }
                        }, 500);
                    }
                }
            } else {
                if (oldDraft != null) {
                    hadDraft=!oldDraft.equals("");
                }
                if (hadDraft) {
                    App.getInstances().getNeedManager().removeDraft(targetid, type);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("草稿", "删除内容");
                        }
                    }, 500);

                }

            }


        }


    }
    /**
     * Makes sure a joined group has a conversation entry with placeholder content. It returns
     * early when the id, the type or the date format is not ready yet.
     */
    private void createTalk() {
        if (targetid == null || type == -1 || sd == null) {
            return;
        }
        contaninTalk = App.getInstances().getNeedManager().contaninTalk(targetid, type);
        if (!contaninTalk) {

            TalkBean talkBean = new TalkBean();
            talkBean.setExtend("");
            talkBean.setFilename("");
            talkBean.setSubtype(1);
            String nowString = sd.format(new Date());
            talkBean.setShow_time(nowString);
            talkBean.setCreate_time(TimeUtils.stringToLong(nowString, sd));
            talkBean.setOther_userid(App.USERID + "");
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
     * Removes the group's conversation entry if one exists; setInput calls it when the user has
     * not joined.
     */
    private void removeTalk() {
        contaninTalk = App.getInstances().getNeedManager().contaninTalk(targetid, type);
        if (contaninTalk) {
            App.getInstances().getNeedManager().removeTalk(targetid, type);

        }

    }
    /**
     * Switches the page between the not-joined state (join button, empty view, no input area, no
     * guide) and the joined state (options, input area, guide only while App.point is false), then
     * sets the matching input hint. It ends by creating or removing the conversation entry, so
     * that list follows membership.
     */
    public void setInput() {
        boolean jiaru = getJiaru();
        if (jiaru==false) {
            inputHint = "加入后才可发消息哦";
            ((FxqzDetailActivity) getActivity()).guanzhu.setVisibility(View.VISIBLE);
            ((FxqzDetailActivity) getActivity()).linOption.setVisibility(View.GONE);
            relEmpty.setVisibility(View.VISIBLE);
            linYgz.setVisibility(View.GONE);
            ((FxqzDetailActivity) getActivity()).bottomContainerLl.setVisibility(View.GONE);


            linPoint.setVisibility(View.GONE);
        } else {
            inputHint = "开始聊天吧";
            ((FxqzDetailActivity) getActivity()).guanzhu.setVisibility(View.GONE);
            ((FxqzDetailActivity) getActivity()).linOption.setVisibility(View.VISIBLE);
            relEmpty.setVisibility(View.GONE);
            linYgz.setVisibility(View.VISIBLE);
            ((FxqzDetailActivity) getActivity()).bottomContainerLl.setVisibility(View.VISIBLE);

            App.getInstances();
            if (!App.point) {
                linPoint.setVisibility(View.VISIBLE);

            } else {
                linPoint.setVisibility(View.GONE);

            }

        }

        ((FxqzDetailActivity) getActivity()).inputText.setHint(inputHint);
        if (jiaru) {
            createTalk();
        } else {
            removeTalk();
        }
    }
    @Override
    public void onTopRefresh() {
        List<ChatBean> list = new ArrayList<>();
        if (messageList == null || messageList.size() == 0) {
            list = DBReq.getInstence(App.getInstances()).getChatListWithTargetid(targetid, type, 0);
        } else {
            list = DBReq.getInstence(App.getInstances()).getChatListWithTargetid(targetid, type, messageList.get(0).getCreate_time());
        }
        for (ChatBean bean : list) {
            bean.processModelForItem(mContext);
        }
        messageList.addAll(0, list);
        messageChatListview.onTopRefreshFinished();
        if (list.size() < 20) {
            messageChatListview.setTopRefreshEnable(false);
        }

        chatDmAdapter.notifyDataSetChanged();
    }

    private void initViewPager() {
        // The page count depends on the number of faces and the 6 by 5 grid. Each page's grid
        // writes into the host input box, and each page gets a 16×16 dot.
        int emojiCount = ExpressionUtil.getPagerEmojiCount(staticFacesList.size(),
                columns, rows);
        for (int i = 0; i < emojiCount; i++) {
            View gridView = ExpressionUtil.viewPagerEmojiItem(mContext, i,
                    staticFacesList, columns, rows, ((FxqzDetailActivity) getActivity()).inputText);
            views.add(gridView);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(16, 16);
            ((FxqzDetailActivity) getActivity()).faceDotsContainer.addView(dotsItem(i), lp);
        }
        FaceVPAdapter vpAdapter = new FaceVPAdapter(views);
        ((FxqzDetailActivity) getActivity()).faceViewpager.setAdapter(vpAdapter);

        ((FxqzDetailActivity) getActivity()).faceDotsContainer.getChildAt(0).setSelected(true);
    }

    /**
     * Inflates the dot layout, keeps its ImageView and gives it the page index as its id.
     */
    private ImageView dotsItem(int position) {
        View layout = inflater.inflate(R.layout.dot_image, null);
        ImageView dotsItem = layout.findViewById(R.id.face_dot);

        dotsItem.setId(position);
        return dotsItem;
    }

    //实现点击事件
    public class OnChatActionListener implements ChatListAdapter.ChatActionListener {

        /**
         * 长按事件
         */
        @Override
        public boolean onBubbleLongClick(View view) {
            ChatBean msg = messageList.get((int) view.getTag());
            msg.getSubtype();
            return false;
        }

        @Override
        public void onBubbleClick(View view) {
            // The same as the fragment's own onBubbleClick, except that it returns first when the
            // picture has no file name.
            ChatBean chatBean = messageList.get((int) view.getTag());
            if (chatBean.getSubtype() == 2) {
              if(chatBean.getFilename()==null){
                  return;
              }
                String imglocalUrl = chatBean.getIssender() == 1 ? ValueUtil.findVoiceLocalPathWithFileName(mContext, chatBean.getFilename()) : ValueUtil.getQiniuUrlByFileName(chatBean.getFilename(), false);
                AppUtil.skipDmPhotoWall(mContext, imglocalUrl);
            }
        }

    }

    /**
     * Responds to "clearHistory" broadcasts only when the int extra "tag" is 1; a missing extra
     * reads as 0 and is ignored. It empties the shared list and refreshes the ListView adapter.
     */
    class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("tag", 0) == 1) {
                if (messageList != null && chatDmAdapter != null) {
                    messageList.clear();
                    chatDmAdapter.notifyDataSetChanged();
                }

            }
        }

    }

    /**
     * Opens a two-item sheet. Copy puts the message content on the clipboard through the
     * android.text ClipboardManager. Delete removes the stored row by targetid and database id,
     * then removes the message through the RecyclerView adapter.
     */
    void clip(final ChatBean msg, int position) {
        ActionSheetBottomDialog dialog = new ActionSheetBottomDialog(mContext);
        dialog.builder()
                .addSheetItem("复制", ActionSheetBottomDialog.SheetItemColor.Blue,
                        new ActionSheetBottomDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(msg.getContent());
                                ToastUtils.showToast(mContext, "已复制到剪切板");
                            }
                        })
                .addSheetItem("删除", ActionSheetBottomDialog.SheetItemColor.Blue,
                        new ActionSheetBottomDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                DBReq.getInstence(App.getInstances()).deleteChatWith(targetid, msg.getDbid() + "");
                                chatQunlAdapter.delete(msg);
                            }
                        }).show();
    }
    void delonly(final ChatBean msg, int position) {
        ActionSheetBottomDialog dialog = new ActionSheetBottomDialog(mContext);
        dialog.builder().addSheetItem("删除", ActionSheetBottomDialog.SheetItemColor.Blue,
                        new ActionSheetBottomDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                            }
                        }).show();
    }
    /**
     * 发送文字
     */
    void sendMsgText(String msg) {
        // Text always goes through sendChatService with subtype 1 and no file data.
        sendChatService(msg, 1, null, null, null);
    }

    /**
     * ----------------------------------------------------上传文件---------------------------------------------------
     */
    //发送图片
    private void sendImageMessage(String filename, String imageInfo, LocalMedia localMedia) {
        // Pictures go through sendChatService with subtype 2 and no text; the content "[图片]" is
        // set later, in uploadIMImage.
        sendChatService(null, 2, filename, imageInfo, localMedia);
    }

    /**
     * 上传图片
     */
    public void uploadIMImage(String filename, String imageInfo, LocalMedia localMedia) {
        String localPath;
        String mimeType;
        if (isChong == false) {
            willSendModel = createCommonChatModel();
            willSendModel.setExtend(imageInfo);
            willSendModel.setContent("[图片]");
            willSendModel.setSubtype(2);
            willSendModel.setFilename(filename);
            willSendModel.processModelForItem(mContext);
            localMedia.setPath(ValueUtil.findVoiceLocalPathWithFileName(mContext, filename));
            DBReq.getInstence(App.getInstances()).insertNewChatMessage(willSendModel);
            if(App.getInstances().getNeedManager()!=null&&willSendModel.getTargetid()!=null){
                App.getInstances().getNeedManager().insertNewChatList(willSendModel, hisName, hisPhoto);

            }

        } else {
            localPath = ValueUtil.findVoiceLocalPathWithFileName(mContext, chongBean.getFilename());
            mimeType = MediaFile.videoFileType(chongBean.getFilename());
            localMedia = new LocalMedia();
            localMedia.setMimeType(mimeType);
            localMedia.setPath(localPath);
            willSendModel = chongBean;
            willSendModel.processModelForItem(mContext);
        }
        // Captures the message being uploaded, so each callback works on that message even if a
        // later send has replaced willSendModel by then.
        final ChatBean uploadModel = willSendModel;
        CommonRequest.uploadIMImage(mContext, localMedia.getPath(), localMedia.getMimeType(), new CallBackInterface() {
            @Override
            public void onSuccess(String retString) {
                LogUtil.e("---上传图片成功---", "========" + retString);
                willSendModel = uploadModel;
                if (retString != null) {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(retString, Response.class);
                    if ((response.getCode() != null) && (response.getCode().equals(ErrorCodeRules.resultCode))) {
                        try {
                            JSONObject jsonObject = new JSONObject(retString);
                            String data = jsonObject.getString("data");
                            if (data != null) {
                                sendService(2, data);
                            }
                        } catch (JSONException e) {
                            sendError();
                            e.printStackTrace();
                        }
                    } else if ((response.getCode() != null) && (response.getCode().equals(ErrorCodeRules.logout))) {
                        ((BaseActivity) getActivity()).resetLogin(response.getMsg());
                    }
                } else {
                    sendError();
                }

            }

            @Override
            public void onFail(String errorMsg) {
                willSendModel = uploadModel;
                sendError();
                LogUtil.e("---上传图片失败---", "========" + errorMsg);
            }
        });
    }

    /**
     * 将消息发给后台
     */

    private void sendChatService(String msg, int subtype, String filename, String imageInfo, LocalMedia localMedia) {
        if (!App.getInstances().hadLogin) {
            App.getInstances().setDm();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("私信重登陆", "延时成功");
                }
            }, 800);
        }
        if (!App.getInstances().hadLogin) {
            ToastUtils.showToast(mContext, "无法登录到服务器，请等段时间再试");
            return;
        }

        // For a blacklisted group a local record (subtype 5, state 1) is stored and nothing else
        // happens: no network send, and nothing is added to the list.
        if (isBlack) {
            willSendModel = new ChatBean();
            willSendModel.setClient_messageid(targetid + System.currentTimeMillis() + (int) (Math.random() * 1000));
            willSendModel.setOther_userid(App.USERID + "");
            willSendModel.setOther_photo(App.userBean == null || App.userBean.getAvatar() == null ? "" : App.userBean.getAvatar());
            willSendModel.setOther_name(App.userBean == null || App.userBean.getUserName() == null ? "" : App.userBean.getUserName());
            willSendModel.setTargetid(targetid);
            String nowString = sd.format(new Date());
            willSendModel.setShow_time(nowString);
            willSendModel.setCreate_time(TimeUtils.stringToLong(nowString, sd));
            willSendModel.setState(1);
            willSendModel.setSubtype(5);
            willSendModel.setType(type);
            willSendModel.setHadread(1);
            willSendModel.setIssender(1);
            willSendModel.setExtend("");
            willSendModel.setFilename("");
            DBReq.getInstence(App.getInstances()).insertNewChatMessage(willSendModel);
        } else {
            // New text gets a new record stored in the DB and the conversation list; a resend
            // reuses chongBean. Both then reach sendService. Pictures hand off to uploadIMImage,
            // which calls sendService only from its upload callback.
            if (subtype == 1) {
                if (isChong == false) {
                    willSendModel = createCommonChatModel();
                    willSendModel.setExtend("");
                    willSendModel.setContent(msg);
                    willSendModel.setSubtype(1);
                    willSendModel.setFilename("");
                    DBReq.getInstence(App.getInstances()).insertNewChatMessage(willSendModel);
                    if(App.getInstances().getNeedManager()!=null&&willSendModel.getTargetid()!=null){
                        App.getInstances().getNeedManager().insertNewChatList(willSendModel, hisName, hisPhoto);

                    }
                } else {
                    willSendModel = chongBean;
                }
                sendService(1, null);

            } else if (subtype == 2) {
                uploadIMImage(filename, imageInfo, localMedia);
            }
        }

    }

    /**
     * Sends willSendModel through chatManager when some network is connected. Offline, it shows a
     * toast, and for a new message it passes an empty SendMessageResponse to sendNotification. For
     * a new message it then clears the input, appends the message and scrolls down. For a picture
     * this append happens only inside the upload callback.
     */
    private void sendService(int subtype, String url) {
        if (isNetworkAvailable()) {
            if (subtype == 1) {
                chatManager.sendChatMessage(willSendModel, hisName, hisPhoto);
            } else if (subtype == 2) {
                chatManager.sendChatImgMessage(willSendModel, url, hisName, hisPhoto);
            }
        } else {
            ToastUtils.showToast(mContext, "发送失败，请检查网络连接后点击重发");
            if (!isChong) {
                SendMessageResponse sendMessageResponse = new SendMessageResponse();
                chatManager.sendNotification(sendMessageResponse, willSendModel);
            }

        }
        // A resent message is already in the list, so it is not appended again.
        if (!isChong) {
            if (getActivity() != null) {
                ((FxqzDetailActivity) getActivity()).inputText.setText("");
            }
            messageList.add(willSendModel);
            chatDmAdapter.notifyDataSetChanged();

            scrollToBottom();
        }
    }

    /**
     * Calls sendService as a picture with no url. With a network this still goes to
     * sendChatImgMessage, and a new message is appended as usual.
     */
    public void sendError() {
        sendService(2, null);

    }

    /**
     * Builds a message sent by the current user (issender 1) with state 0 and hadread 1; the
     * sender name and avatar fall back to empty strings. The client id joins targetid, the current
     * milliseconds and a random number from 0 to 999, so "7", 5000 and 42 give "7500042". Callers
     * set the content, subtype, extend and file name.
     */
    private ChatBean createCommonChatModel() {
        ChatBean model = new ChatBean();
        model.setClient_messageid(targetid + System.currentTimeMillis() + (int) (Math.random() * 1000));
        model.setOther_userid(App.USERID + "");
        model.setOther_photo(App.userBean == null || App.userBean.getAvatar() == null ? "" : App.userBean.getAvatar());
        model.setOther_name(App.userBean == null || App.userBean.getUserName() == null ? "" : App.userBean.getUserName());
        model.setTargetid(targetid);
        String nowString = sd.format(new Date());
        model.setShow_time(nowString);
        model.setCreate_time(TimeUtils.stringToLong(nowString, sd));
        model.setState(0);
        model.setType(type);
        model.setHadread(1);
        model.setIssender(1);
        return model;
    }

    /**
     * Both scrolls are posted, so they run after pending layout. The RecyclerView goes to the last
     * index of messageList.
     */
    protected void scrollToBottom() {
        messageChatListview.post(new Runnable() {
            @Override
            public void run() {
                messageChatListview.setSelection(130);
            }
        });
        recycleView.post(new Runnable() {
            @Override
            public void run() {
                recycleView.scrollToPosition(messageList.size()-1);
            }
        });

    }

    @Override
    public void onNewChatBeanGet(List<ChatBean> newModelList) {
        addMessage(newModelList, null);
    }

    /**
     * Appends only the messages whose targetid matches this group. For example, a batch of three
     * with one match appends that one. When anything is appended, the group is marked read in the
     * DB and in chatManager, and the list scrolls down; a batch with no match changes nothing.
     */
    private void addMessage(List<ChatBean> newModelList, Object stranger) {
        List<ChatBean> chatBeans = new ArrayList<>();
        boolean isCur = false;
        for (ChatBean temp : newModelList) {
            if (targetid.equals(temp.getTargetid())) {
                isCur = true;
                chatBeans.add(temp);
            }
        }
        if (isCur) {
            messageList.addAll(chatBeans);
            chatDmAdapter.notifyDataSetChanged();
            DBReq.getInstence(App.getInstances()).readChatWithTargetid(targetid, type);
            readAllNotice();
            scrollToBottom();
        }
    }

    @Override
    public void chatBlack(String msg) {
        ToastUtils.showToast(mContext, "已被对方拉黑，无法发送消息");
    }

    @Override
    public void chatSucess(String msg) {
    }

    @Override
    public void chatMySucess(String msg) {
    }

    @Override
    public void onSendMessageInserted(ChatBean newModel) {

    }

    @Override
    public void onChatMessageFileDownloadComplete(int i, int i1) {

    }

    @Override
    public void onSendMessageComplete(SendMessageResponse sendMessageResponse) {
        if (targetid.equals(sendMessageResponse.getTargetid())) {
            ChatBean findModel = null;
            int findIndex = -1;
            for (int index = messageList.size() - 1; index >= 0; index--) {
                ChatBean temp = messageList.get(index);
                if (sendMessageResponse.getClient_messageid().equals(temp.getClient_messageid())) {
                    findModel = temp;
                    findIndex = index;
                    break;
                }
            }
            if (findModel != null) {
                if (sendMessageResponse.isSuccess()) {
                    findModel.setState(1);
                } else {
                    findModel.setState(2);
                }
                View messageItem = getViewByPosition(findIndex, messageChatListview);
                if (messageItem != null) {
                    ChatListAdapter.BaseViewHolder holder = (ChatListAdapter.BaseViewHolder) messageItem.getTag();
                    if (holder != null) {
                        chatDmAdapter.displayStatusView(holder, findModel);
                    }
                }
                View messageItem2 = getViewByPosition(findIndex, recycleView);
                if (messageItem2 != null) {
                    ChatQunlAdapter.BaseViewHolder holder2 = (ChatQunlAdapter.BaseViewHolder) messageItem2.getTag();
                    if (holder2 != null) {
                        chatQunlAdapter.displayStatusView(holder2, findModel);
                    }
                }
            }
        }
    }

    //读取之前的通知
    private void readAllNotice() {
        DBReq.getInstence(App.getInstances()).readTalkWithTargetid(targetid, type);
        chatManager.AllMessageHadRead(type, targetid);
    }

    // 通过某个View的索引（position）在当前展示的Listview上取得某个View组件
    private View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return null;
        } else {
            return listView.getChildAt(pos - firstListItemPosition + messageChatListview.getHeaderViewsCount());
        }
    }
    /**
     * Returns null when no holder is bound at that adapter position, for example when that row is
     * scrolled off screen.
     */
    private View getViewByPosition(int pos, RecyclerView listView){
        RecyclerView.ViewHolder holder = listView.findViewHolderForAdapterPosition(pos);
        return holder == null ? null : holder.itemView;
    }

    /**
     * 判断是否是连接网络，以及判断网络连接是否可用
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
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
        }
        return false;
    }
    @Override
    public void onRefresh() {

    }

    /**
     * The first loop copies every picked image into the app's own file and collects names. The
     * second loop sends those that were copied, and the two lists share indexes. A name is targetid, seconds and
     * random×10000 plus the extension. For example, "7", 1000 s and 0.5 give "7-1000-5000.0.jpg".
     * GIFs are copied from the original file, other images from the compressed file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            isChong = false;
            List<String> uploadFilenames = new ArrayList<>();
            long subfix = System.currentTimeMillis() / 1000;
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : images) {
                String path;
                // Uses the Android Q copy path when the picker gave one, and the plain path
                // otherwise.
                if (TextUtils.isEmpty(media.getAndroidQToPath())) {
                    path = media.getPath();
                } else {
                    path = media.getAndroidQToPath();
                }
                // The extension keeps its leading dot; a path without a dot gives a file name with
                // no extension.
                int lastPoi = path.lastIndexOf(".");
                String extend = "";
                if (lastPoi < 0) {
                    extend = "";
                } else {
                    extend = path.substring(lastPoi);
                }
                String filename = targetid + "-" + subfix + "-" + (Math.random()) * 10000 + extend;
                String uploadLocalPath = ValueUtil.findVoiceLocalPathWithFileName(mContext, filename);
                File file = new File(uploadLocalPath);
                String copyPath;
                if (PictureMimeType.isGif(media.getMimeType())) {
                    copyPath = path;
                } else {
                    copyPath = media.getCompressPath();
                }
                // A failed copy is stored as null, so the list stays the same length as images and
                // the loop below skips that entry.
                uploadFilenames.add(copyFile(copyPath, file) ? filename : null);
            }
            for (int index = 0; index < images.size(); index++) {
                if (uploadFilenames.get(index) == null) {
                    continue;
                }
                LocalMedia mediaInfo = images.get(index);
                // The width and height are sent as JSON and end up in the message's extend field.
                HashMap hashMap = new HashMap();
                hashMap.put("width", mediaInfo.getWidth());
                hashMap.put("height", mediaInfo.getHeight());
                sendImageMessage(uploadFilenames.get(index), JsonUtil.getJson(hashMap), mediaInfo);
            }
        }
    }

    /**
     * Returns false when the source is missing, is not a regular file or cannot be read, and also
     * on any exception, including the NullPointerException from a null path such as a missing
     * compressed path. Otherwise it copies in 1 KB chunks; try-with-resources closes both streams
     * even when a write fails.
     */
    public boolean copyFile(String oldPath, File newPath) {
        try {
            File b = new File(oldPath);
            if (b.exists() == false) {
                return false;
            }
            if (b.isFile() == false) {
                return false;
            }
            if (b.canRead() == false) {
                return false;
            }

            try (FileInputStream inStream = new FileInputStream(oldPath);
                 FileOutputStream fs = new FileOutputStream(newPath)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, length);
                }
                fs.flush();
            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
