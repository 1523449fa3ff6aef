/*
 * Runs a group chat for one circle inside FxqzDetailActivity: it reads the chosen group from the
 * host activity, loads stored ChatBeans from DBReq into a ChatListAdapter, and drives the host's
 * input bar, emoji pager and image picker. A send goes from sendMessage to sendChatService, then
 * either straight to sendService for text or through uploadIMImage and then sendService for an
 * image, with willSendModel holding the bean in flight between these steps and isChong with
 * chongBean marking a failed bean being sent again. ChatManager callbacks bring incoming beans
 * through addMessage and send results through onSendMessageComplete. reset() fills targetid, type
 * and chatManager, which most other methods read, so it has to run after initView and before
 * sending, paging or finish.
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
import android.widget.TextView;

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
 * Takes the host ViewPager through a non-default constructor, so the lint check for fragment
 * constructors is suppressed. Of the implemented interfaces, the ChatManager ones deliver new
 * beans and send results, TopAutoRefreshListView asks for older pages, and the DropdownListView
 * header refresh is left empty.
 */
@SuppressLint("ValidFragment")
public class qunl1Fragment extends BaseFragment implements  DropdownListView.OnRefreshListenerHeader, ChatManager.NewChatBeanGetListener, TopAutoRefreshListView.OnTopRefreshListener, ChatManager.SendMessageListener {
    /**
     * Returned by ButterKnife.bind in initView for the views bound below.
     */
    Unbinder unbinder;
    @BindView(R.id.message_chat_listview)
    TopAutoRefreshListView messageChatListview;
    @BindView(R.id.frame_search)
    LinearLayout frameSearch;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.lin_cancel)
    LinearLayout linCancel;
    @BindView(R.id.lin_point)
    LinearLayout linPoint;
    /**
     * Set from getContext() in initView and used afterwards for toasts, DBReq, system services and
     * the receiver, so calls before initView would find it null.
     */
    private Context mContext;
    /**
     * If it is already non-empty when reset runs, it is put into the input as it is; otherwise
     * reset loads it from DBReq for targetid and type. finish compares the trimmed input with it
     * to choose between update, add and removal.
     */
    String oldDraft;
    /**
     * Stays true unless reset puts an existing draft into the input. finish passes it to
     * draftOption, and while it is true the draft is written even when the text equals oldDraft.
     */
    boolean isAdd = true;
    /**
     * Stores the pager handed in by newInstance; it is the only way the pager reaches this
     * fragment, because the Bundle does not carry it.
     */
    @SuppressLint("ValidFragment")
    public qunl1Fragment(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
    private ViewPager viewPager;
    /**
     * Builds the fragment with one string argument, "item", set to "qunlFragment", and passes the
     * pager through the constructor.
     */
    public static qunl1Fragment newInstance(ViewPager viewPager) {
        Bundle args = new Bundle();
        args.putString("item", "qunlFragment");
        qunl1Fragment fragment = new qunl1Fragment(viewPager);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Set in initViews when targetid appears in NeedManager's black list; sendChatService then
     * stores a local subtype 5 bean instead of sending anything.
     */
    boolean isBlack = false;
    /**
     * Holds the last answer from NeedManager.contaninTalk for targetid and type; finish,
     * createTalk and removeTalk each refresh it right before they read it.
     */
    boolean contaninTalk = false;
    /**
     * Formats show_time as yyyy-MM-dd HH:mm:ss; create_time is parsed back from that same string
     * through TimeUtils.stringToLong, so both fields describe one moment.
     */
    private SimpleDateFormat sd;
    /**
     * Registered in reset for the "clearHistory" action and unregistered and cleared in onDestroy.
     */
    private MessageReceiver messageReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dm_ql1;
    }

    /**
     * Runs on the inflated view before reset: it binds views, calls App.setDm when no login is
     * recorded, and prepares the inflater, emoji list and date format that reset and the send path
     * depend on.
     */
    @Override
    protected void initView(View view) {
        mContext = getContext();
        unbinder = ButterKnife.bind(this, view);
        if (!App.getInstances().hadLogin){
            App.getInstances().setDm();
        }
        // linPoint stays visible until App.point turns true; linCancel sets the flag and saves it
        // through ShareDataHelper, so later instances hide it at once.
        if (!App.point){
            linPoint.setVisibility(View.VISIBLE);
        }else{
            linPoint.setVisibility(View.GONE);
        }
        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // initViewPager later derives the emoji page count from the size of this list.
        staticFacesList = ExpressionUtil.initFaces(mContext);
        sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public void fetchData() {

    }

    /**
     * Replaced in initListView by the DB result before the adapter is built; after that it is
     * changed in place (addAll, add, remove, clear) and each change is followed by
     * notifyDataSetChanged.
     */
    private List<ChatBean> messageList = new ArrayList<ChatBean>();
    /**
     * Group name and cover; both are handed to NeedManager and ChatManager with each message sent
     * and written into draft TalkBeans.
     */
    private String hisName;
    private String hisPhoto;

    private ChatListAdapter chatDmAdapter;
    /**
     * Set to 2 in initViews and used with targetid as the key for DB reads, drafts and read marks.
     * sendChatService and sendService take a parameter with the same name, where 1 means text and
     * 2 means image.
     */
    private int type;
    private String inputHint = "";
    /**
     * The group id as a string, taken from chooseHome in initViews; incoming and completed beans
     * are matched against it.
     */
    private String targetid;
    /**
     * Emoji grid size for ExpressionUtil: 6 columns by 5 rows gives 30 cells per page.
     */
    private int columns = 6;
    private int rows = 5;
    private List<EmojiEntity> staticFacesList;
    private LayoutInflater inflater;
    /**
     * Holds one page view per emoji page built in initViewPager, in page order, for FaceVPAdapter.
     */
    private List<View> views = new ArrayList<>();
    /**
     * True while a failed bean from pushClick is being sent again, and chongBean is that bean; the
     * send button and a new picker result set it back to false.
     */
    private boolean isChong = false;
    private ChatBean chongBean = new ChatBean();
    private ChatManager chatManager;
    /**
     * Guards reset so listeners, emoji pages, the input grid and the receiver are set up only
     * once.
     */
    boolean isRest = false;

    /**
     * One-time setup. initViews comes first because it fills targetid, type and chatManager, which
     * setListener and the draft lookup need; initViewPager relies on staticFacesList from
     * initView. Then any draft is restored and the clearHistory receiver is registered.
     */
    public void reset() {
        if (isRest) {
            return;
        }
        initViews();
        setListener();
        initViewPager();
        // Example: oldDraft is null and DBReq returns "hi" for this group, so the input shows "hi"
        // and isAdd becomes false; if DBReq returns nothing the input stays empty and isAdd stays
        // true.
        if (oldDraft != null && !oldDraft.equals("")){
            ((FxqzDetailActivity)getActivity()).inputText.setText(oldDraft);
            isAdd = false;
        }else{
            oldDraft = DBReq.getInstence(App.getInstances()).getDraft(targetid, type);
            if (oldDraft != null && !oldDraft.equals("")){
                ((FxqzDetailActivity)getActivity()).inputText.setText(oldDraft);
                isAdd = false;
            }
        }
        //注册广播
        try {
            messageReceiver = new MessageReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("clearHistory");
            mContext.registerReceiver(messageReceiver,intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set only after every step above has finished, so an exception thrown earlier leaves it
        // false and a later call runs the setup again.
        isRest = true;
    }

    /**
     * 广播接受者
     */
    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int tag = intent.getIntExtra("tag", 0);
            if (tag == 1){
                if (messageList != null && chatDmAdapter != null ){
                    messageList.clear();
                    chatDmAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Reads the group from the host's chooseHome. A null group name falls back to a fixed prefix
     * plus the group id, and a null cover to "". type and setInput must come before the touch
     * listener, chatManager and list load because those read them.
     */
    public void initViews() {
        targetid = ((FxqzDetailActivity)getActivity()).chooseHome.getGroupId()+"";
        hisName = ((FxqzDetailActivity)getActivity()).chooseHome.getGroupName()!=null?((FxqzDetailActivity)getActivity()).chooseHome.getGroupName():"圈子群聊:"+((FxqzDetailActivity)getActivity()).chooseHome.getGroupId();
        hisPhoto = ((FxqzDetailActivity)getActivity()).chooseHome.getGroupCover()!=null?((FxqzDetailActivity)getActivity()).chooseHome.getGroupCover():"";
        type = 2;
        setInput();

        // Returning false leaves the touch to the list, so it still scrolls; a press only closes
        // the emoji panel if shown and hides the keyboard.
        UiUtils.setOverScrollMode(messageChatListview);
        messageChatListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (((FxqzDetailActivity)getActivity()).dmFaceContainer.getVisibility() == View.VISIBLE){
                            ((FxqzDetailActivity)getActivity()).dmFaceContainer.setVisibility(View.GONE);
                        }
                        ((BaseActivity)getActivity()).hideSoftInputView();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // chatManager has to be set here, before readAllNotice and initListView, which call into
        // it or rely on state it marks.
        chatManager = App.getInstances().getChatManager();
        readAllNotice();
        initListView();
        ((FxqzDetailActivity)getActivity()).faceViewpager.setOnPageChangeListener(new PageChange());
        // On the first black-list entry whose targetid equals this group, isBlack is set and the
        // method returns, so initInputView is not called for a black-listed group.
        if (App.getInstances().getNeedManager() != null){
            ArrayList<BlackBean> blackList = App.getInstances().getNeedManager().getBlackList();
            if (blackList != null && blackList.size() > 0){
                for (BlackBean black : blackList){
                    if (black.getTargetid().equals(targetid)){
                        isBlack = true;
                        return;
                    }
                }
            }
        }
        initInputView();
    }

    /**
     * Reads chooseHome.isJoinFlag() on every call, so setInput and finish see the host's current
     * value.
     */
    public boolean getJiaru(){
        return ((FxqzDetailActivity)getActivity()).chooseHome.isJoinFlag();
    }

    /**
     * Adds the AppGridLayout as the last child of bottomContainerLl and hides it straight away;
     * the emoji button hides that last child again. Only tag 1 acts, opening the image chooser,
     * whose result arrives in onActivityResult.
     */
    private void initInputView() {
        AppGridLayout appGridLayout = new AppGridLayout(mContext);
        appGridLayout.initView(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int)v.getTag() == 1) {
                    AppUtil.chooseImage(getActivity());
                } else if ((int)v.getTag() == 2) {
                } else if ((int)v.getTag() == 3) {
                }
            }
        });
        ((FxqzDetailActivity)getActivity()).bottomContainerLl.addView(appGridLayout);
        ((FxqzDetailActivity)getActivity()).bottomContainerLl.getChildAt(((FxqzDetailActivity)getActivity()).bottomContainerLl.getChildCount() - 1).setVisibility(View.GONE);
    }

    /**
     * Loads the newest page with 0 as the time key. Fewer than 20 rows disables the top refresh
     * since there is nothing older to fetch; 20 or more hooks onTopRefresh up for the next page.
     */
    private void initListView() {
        messageList = DBReq.getInstence(App.getInstances()).getChatListWithTargetid(targetid, type, 0);
        if (messageList.size()<20){
            messageChatListview.setTopRefreshEnable(false);
        }else{
            messageChatListview.setOnTopRefreshListener(this);
        }
        // longClick opens the copy and delete sheet only for issender 0 or 1; other values do
        // nothing.
        chatDmAdapter = new ChatListAdapter(mContext, messageList, new ChatListAdapter.OnClickMsgListener() {
            @Override
            public void click(int position) {
                int subtype = messageList.get(position).getSubtype();
            }

            @Override
            public void longClick(int position) {
                ChatBean bean = messageList.get(position);
                switch (bean.getIssender()) {
                    case 0:
                    case 1:
                        clip(bean, position);
                        break;
                }
            }

            // Only beans in state 2 with content are sent again; isChong and chongBean are set
            // before sendMessage so the send path reuses this bean rather than building a new one.
            @Override
            public void pushClick(int position) {
                //重发
                ChatBean bean = messageList.get(position);
                if (bean.getState() == 2) {
                    if (bean.getContent() != null){
                        ToastUtils.showToast(mContext,"重发中");
                        isChong = true;
                        chongBean = bean;
                        sendMessage(bean.getContent());
                    }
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
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The 400 ms delay gives the list time to lay out the loaded rows before jumping to the
        // last one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        },400);
    }

    /**
     * Bubble callbacks read the position from the view tag. A tap on a subtype 2 bubble opens the
     * photo wall: for an own image (issender 1) with the local path built from the file name,
     * otherwise with the URL from ValueUtil.getQiniuUrlByFileName.
     */
    public class OnChatActionListener implements ChatListAdapter.ChatActionListener {
        @Override
        public boolean onBubbleLongClick(View v) {
            int position = (int) v.getTag();
            int subtype = messageList.get(position).getSubtype();
            // Returning false leaves the long press unconsumed.
            return false;
        }

        @Override
        public void onBubbleClick(View v) {
            ChatBean bean = messageList.get((int) v.getTag());
            //图片
            if (bean.getSubtype() == 2) {
                String qiniuURL = "";
                if (bean.getIssender() == 1){
                    qiniuURL = ValueUtil.findVoiceLocalPathWithFileName(mContext, bean.getFilename());
                }else{
                    qiniuURL = ValueUtil.getQiniuUrlByFileName(bean.getFilename(), false);
                }
                AppUtil.skipDmPhotoWall(mContext,qiniuURL);
            }
        }
    }
    /**
     * Bound to the looper of the thread that creates the fragment; it runs the delayed scroll and
     * the delayed log lines, and onDestroy removes everything pending on it.
     */
    Handler handler = new Handler();


    /**
     * Wires the host activity's input bar to this fragment and registers it with chatManager, so
     * it needs the host to be a FxqzDetailActivity and chatManager to be set by initViews.
     */
    private void setListener() {
        ((FxqzDetailActivity)getActivity()).send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = ((FxqzDetailActivity)getActivity()).inputText.getText().toString();
                // A send from the button is always a new message, so any earlier resend flag is
                // cleared.
                isChong = false;
                sendMessage(content);
            }
        });

        ((FxqzDetailActivity)getActivity()).inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the send button and hides the multimedia button; empty text
                // swaps them back.
                if (!TextUtils.isEmpty(s)){
                    ((FxqzDetailActivity)getActivity()).send.setVisibility(View.VISIBLE);
                    ((FxqzDetailActivity)getActivity()).multimedia.setVisibility(View.GONE);
                }else{
                    ((FxqzDetailActivity)getActivity()).multimedia.setVisibility(View.VISIBLE);
                    ((FxqzDetailActivity)getActivity()).send.setVisibility(View.GONE);

                }

            }
        });

        ((FxqzDetailActivity)getActivity()).inputText.setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // Keeps the last message visible when the input box changes size.
                scrollToBottom();
            }
        });

        ((FxqzDetailActivity)getActivity()).emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the app grid (last child of bottomContainerLl) first, so it and the emoji
                // panel are not shown together.
                if (((FxqzDetailActivity)getActivity()).bottomContainerLl.getChildAt(((FxqzDetailActivity)getActivity()).bottomContainerLl.getChildCount() - 1).getVisibility() == View.VISIBLE) {
                    ((FxqzDetailActivity)getActivity()).bottomContainerLl.getChildAt(((FxqzDetailActivity)getActivity()).bottomContainerLl.getChildCount() - 1).setVisibility(View.GONE);
                }
                onFuncChange(v, true);
            }
        });
        ((FxqzDetailActivity)getActivity()).guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FxqzDetailActivity)getActivity()).circleJoin();
            }
        });
        ((FxqzDetailActivity)getActivity()).multimedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.chooseImage(getActivity());
            }
        });

        // Registers for incoming beans and send results; onDestroy detaches both.
        chatManager.setOnNewChatGetListener(this);
        chatManager.addOnSendMessageListener(this);
        // Hides the hint for good: App.point is set true, saved, and initView checks it for later
        // instances.
        linCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.point = true;
                ShareDataHelper.setObject("point",App.point);
                linPoint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rejects empty text, then text that is only whitespace, each with its own toast, and sends
     * the trimmed text, so "  hi " goes out as "hi". The send happens only when
     * AppUtil.isFastClick() returns true. A resend of a subtype 2 bean goes to sendChatService as
     * an image, which then rebuilds its media from chongBean.
     */
    private void sendMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(mContext, "请填写内容后发送");
            return;
        }
        if (content.trim().isEmpty()) {
            ToastUtils.showToast(mContext, "请填写有效内容后发送");
            return;
        }
        content = content.trim();
        if (AppUtil.isFastClick()) {
            if (isChong && chongBean.getSubtype() == 2){
                sendChatService(content,2,null,null,null);
            }else{
                sendMsgText(content);
            }
        }
    }

    /**
     * False means the next onFuncChange opens the emoji panel; it flips after every call.
     */
    boolean isEmoji = false;

    /**
     * When the panel is closed, shows it, switches the icon to the keyboard and, if isOpenSoft,
     * closes the keyboard; when open, reverses all three and opens the keyboard only when
     * isOpenSoft is true.
     */
    public void onFuncChange(View view,boolean isOpenSoft) {
        if (!isEmoji) {
            ((FxqzDetailActivity)getActivity()).emoji.setImageResource(R.drawable.chat_icon_keyboard_black_l_normal);
            if (((FxqzDetailActivity)getActivity()).dmFaceContainer.getVisibility() == View.GONE) {
                ((FxqzDetailActivity)getActivity()).dmFaceContainer.setVisibility(View.VISIBLE);
            }
            if (isOpenSoft){
                ((BaseActivity) getActivity()).closeSoftKeyboard(((FxqzDetailActivity)getActivity()).inputText);
            }
        } else {
            ((FxqzDetailActivity)getActivity()).emoji.setImageResource(R.drawable.comment_emoji_black_normal);
            if (((FxqzDetailActivity)getActivity()).dmFaceContainer.getVisibility() == View.VISIBLE) {
                ((FxqzDetailActivity)getActivity()).dmFaceContainer.setVisibility(View.GONE);
            }
            if (isOpenSoft) {//只有在要开启键盘的时候执行
                ((BaseActivity) getActivity()).openSoftKeyboard(((FxqzDetailActivity)getActivity()).inputText);
            }
        }
        isEmoji = !isEmoji;
    }

    @Override
    public void onRefresh() {
    }
    /**
     * Clears the list first, then unregisters the receiver inside try so a failed unregister is
     * only printed and the reference is still dropped.
     */
    @Override
    public void onDestroy() {
        messageList.clear();
        if (messageReceiver != null) {
            try {
                mContext.unregisterReceiver(messageReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            messageReceiver = null;
        }
        // Detaches the new-message and send listeners and drops pending posts so no callback
        // touches this fragment after it is destroyed.
        if (chatManager != null){
            chatManager.setOnNewChatGetListener(null);
            chatManager.removeOnSendMessageListener(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
    /**
     * Saves the input as a draft when leaving. Empty text with no earlier draft and a group the
     * user has not joined are skipped before anything is stored.
     */
    public void finish(){
        // Trimmed input; with text, a missing talk entry gets a new TalkBean carrying the draft,
        // an existing one gets draftOption; with no text but an earlier draft, the draft is
        // removed.
        String draftContent = ((FxqzDetailActivity)getActivity()).inputText.getText().toString().trim();
        if (draftContent.isEmpty() && (oldDraft == null || oldDraft.equals(""))){
            return;
        }
        boolean jiaru = getJiaru();
        if (!jiaru){
            return;
        }
        // NeedManager may be null; then no draft is written or removed.
        if (((FxqzDetailActivity)getActivity()).inputText != null && App.getInstances().getNeedManager() != null){
            if (!draftContent.isEmpty()){
                // Looked up again here because the talk entry may have been added or removed since
                // setInput.
                contaninTalk = App.getInstances().getNeedManager().contaninTalk(targetid, type);
                if (!contaninTalk){
                    TalkBean bean = new TalkBean();
                    bean.setExtend("");
                    bean.setFilename("");
                    bean.setSubtype(1);
                    String nowString = sd.format(new Date());
                    bean.setShow_time(nowString);
                    bean.setCreate_time(TimeUtils.stringToLong(nowString, sd));
                    bean.setOther_userid(App.USERID + "");
                    bean.setTargetid(targetid);
                    bean.setOther_photo(hisPhoto);
                    bean.setOther_name(hisName);
                    bean.setType(type);
                    bean.setUnread(0);
                    bean.setDraft(draftContent);
                    App.getInstances().getNeedManager().draftAdd(bean);//本地
                    // The delayed task only writes a log line; the draft is already stored by
                    // draftAdd.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("草稿", "新建会话");
                        }
                    },800);
                }else{
                    // && binds tighter than ||, so this reads (oldDraft not null and different) or
                    // isAdd. Example: oldDraft "a", input "a", isAdd false gives no call; input
                    // "b" gives draftOption("b", ...).
                    if (oldDraft != null && !oldDraft.equals(draftContent)
                            ||isAdd){
                        App.getInstances().getNeedManager().draftOption(draftContent,type,targetid,isAdd);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.e("草稿", "更新不一样的内容或者新增内容:"+isAdd);
                            }
                        },500);
                    }
                }
            }else{
                // Empty input with an earlier draft removes it; with no earlier draft finish has
                // already returned at the top.
                if (oldDraft != null && !oldDraft.equals("")){
                    App.getInstances().getNeedManager().removeDraft(targetid, type);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("草稿", "删除内容");
                        }
                    },500);
                }
            }
        }
    }
    /**
     * Picks the hint and shows either the join button or the option bar from the join flag, then
     * creates the talk entry for a joined group or removes it for one that is not joined.
     */
    public void setInput(){
        boolean jiaru = getJiaru();
        if (!jiaru){
            inputHint = "加入后才可发消息哦";
            ((FxqzDetailActivity)getActivity()).guanzhu.setVisibility(View.VISIBLE);
            ((FxqzDetailActivity)getActivity()).linOption.setVisibility(View.GONE);
        }else{
            inputHint = "开始聊天吧";
            ((FxqzDetailActivity)getActivity()).guanzhu.setVisibility(View.GONE);
            ((FxqzDetailActivity)getActivity()).linOption.setVisibility(View.VISIBLE);
        }
        ((FxqzDetailActivity)getActivity()).inputText.setHint(inputHint);
        if (jiaru){
            createTalk();
        }else{
            removeTalk();
        }
    }
    /**
     * Adds a talk entry with a fixed placeholder content only when none exists for targetid and
     * type, so repeated calls add at most one.
     */
    private void createTalk(){
        contaninTalk = App.getInstances().getNeedManager().contaninTalk(targetid, type);
        if (!contaninTalk){
            TalkBean bean = new TalkBean();
            bean.setExtend("");
            bean.setFilename("");
            bean.setSubtype(1);
            String nowString = sd.format(new Date());
            bean.setShow_time(nowString);
            bean.setCreate_time(TimeUtils.stringToLong(nowString, sd));
            bean.setOther_userid(App.USERID + "");
            bean.setTargetid(targetid);
            bean.setOther_photo(hisPhoto);
            bean.setOther_name(hisName);
            bean.setType(type);
            bean.setUnread(0);
            bean.setContent("暂无消息");
            App.getInstances().getNeedManager().draftAdd(bean);//本地
        }
    }
    /**
     * Removes the talk entry for targetid and type only if NeedManager reports one.
     */
    private void removeTalk(){
        contaninTalk = App.getInstances().getNeedManager().contaninTalk(targetid, type);
        if (contaninTalk){
            App.getInstances().getNeedManager().removeTalk(targetid, type);
        }
    }

    /**
     * Loads the page older than the first (oldest) bean by its create_time, or the newest page
     * when the list is empty, prepares each bean and prepends it. Example: 20 shown, 12 older
     * found gives 32 rows and refresh turns off because 12 < 20.
     */
    @Override
    public void onTopRefresh() {
        List<ChatBean> tempList = new ArrayList<ChatBean>();
        if (messageList == null || messageList.size() == 0) {
            tempList = DBReq.getInstence(App.getInstances()).getChatListWithTargetid(targetid, type, 0);
        } else {
            tempList = DBReq.getInstence(App.getInstances()).getChatListWithTargetid(targetid, type, messageList.get(0).getCreate_time());
        }
        for (ChatBean bean : tempList) {
            bean.processModelForItem(mContext);
        }
        messageList.addAll(0,tempList);
        messageChatListview.onTopRefreshFinished();
        if (tempList.size()<20){
            messageChatListview.setTopRefreshEnable(false);
        }
        chatDmAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one emoji page and one 16 by 16 px dot per page, in the same order, so dot i matches
     * page i. Selecting child 0 needs at least one page.
     */
    private void initViewPager() {
        int pagerCount = ExpressionUtil.getPagerEmojiCount(staticFacesList.size(), columns, rows);
        for (int i = 0; i < pagerCount; i++) {
            //单个表情页
            views.add(ExpressionUtil.viewPagerEmojiItem(mContext, i, staticFacesList, columns, rows,((FxqzDetailActivity)getActivity()).inputText));
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(16, 16);
            ((FxqzDetailActivity)getActivity()).faceDotsContainer.addView(dotsItem(i), lp);
        }
        FaceVPAdapter mVpAdapter = new FaceVPAdapter(views);
        ((FxqzDetailActivity)getActivity()).faceViewpager.setAdapter(mVpAdapter);
        //设置表情的选中项
        ((FxqzDetailActivity)getActivity()).faceDotsContainer.getChildAt(0).setSelected(true);
    }

    /**
     * On page selection, clears every dot and selects the one at the page index, relying on the
     * one-to-one order set up in initViewPager.
     */
    class PageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            for (int i = 0; i < ((FxqzDetailActivity)getActivity()).faceDotsContainer.getChildCount(); i++) {
                ((FxqzDetailActivity)getActivity()).faceDotsContainer.getChildAt(i).setSelected(false);
            }
            ((FxqzDetailActivity)getActivity()).faceDotsContainer.getChildAt(arg0).setSelected(true);

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Inflates a fresh dot and gives it the page index as its id.
     */
    private ImageView dotsItem(int position) {
        View layout = inflater.inflate(R.layout.dot_image, null);
        ImageView iv = layout.findViewById(R.id.face_dot);
        iv.setId(position);

        return iv;
    }

    /**
     * Copy puts the bean's content on the clipboard. Delete removes the DB row by targetid and
     * dbid and then the list entry at the position captured when the sheet opened.
     */
    void clip(final ChatBean msg, final int position) {
        ActionSheetBottomDialog dialog = new ActionSheetBottomDialog(mContext).builder()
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
                                messageList.remove(position);
                                chatDmAdapter.notifyDataSetChanged();
                            }
                        });
        dialog.show();
    }

    void delonly(final ChatBean bean, final int position) {
        ActionSheetBottomDialog dialog = new ActionSheetBottomDialog(mContext).builder()
                .addSheetItem("删除", ActionSheetBottomDialog.SheetItemColor.Blue,
                        new ActionSheetBottomDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                            }
                        });
        dialog.show();
    }

    /**
     * Text path: content with type 1 and no file or media.
     */
    void sendMsgText(String content) {
        sendChatService(content, 1, null,null,null);
    }

    /**
     * Image path: no content, type 2, with the copied file name, the size JSON and the picked
     * media.
     */
    private void sendImageMessage(String fileName,String extend,LocalMedia localMedia){
        sendChatService(null, 2, fileName,extend,localMedia);
    }

    /**
     * For a new image, builds the bean with content "[图片]" and subtype 2, points the media path at
     * the local copy and stores the bean in DBReq and NeedManager. For a resend, rebuilds a
     * LocalMedia from chongBean's file name instead. Either way the file is uploaded and the
     * result passed on to sendService.
     */
    public void uploadIMImage(String fileName,String extend,LocalMedia localMedia) {
        if (!isChong){
            willSendModel = createCommonChatModel();
            willSendModel.setExtend(extend);
            willSendModel.setContent("[图片]");
            willSendModel.setSubtype(2);
            willSendModel.setFilename(fileName);
            willSendModel.processModelForItem(mContext);
            String localPath = ValueUtil.findVoiceLocalPathWithFileName(mContext, fileName);
            localMedia.setPath(localPath);
            DBReq.getInstence(App.getInstances()).insertNewChatMessage(willSendModel);
            if (App.getInstances().getNeedManager() != null && willSendModel.getTargetid() != null){
                App.getInstances().getNeedManager().insertNewChatList(willSendModel,hisName,hisPhoto);
            }
        }else{
            String path = ValueUtil.findVoiceLocalPathWithFileName(mContext, chongBean.getFilename());
            String mimeType = MediaFile.videoFileType(chongBean.getFilename());
            localMedia = new LocalMedia();
            localMedia.setMimeType(mimeType);
            localMedia.setPath(path);
            willSendModel = chongBean;
            willSendModel.processModelForItem(mContext);
        }
        // Captured so each callback restores the bean it uploaded, since another send may have
        // replaced willSendModel before the callback runs.
        final ChatBean sendModel = willSendModel;
        CommonRequest.uploadIMImage(mContext, localMedia.getPath(), localMedia.getMimeType(), new CallBackInterface() {
            @Override
            public void onSuccess(String response) {
                willSendModel = sendModel;
                LogUtil.e("---上传图片成功---", "========" + response);
                if(response != null) {
                    Response resp = new Gson().fromJson(response, Response.class);
                    // Only the success code goes on, with the response's "data" string passed to
                    // sendService; the logout code resets the login; other codes do nothing
                    // further.
                    if (resp.getCode() != null && resp.getCode().equals(ErrorCodeRules.resultCode)){
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            String data = jsonobject.getString("data");
                            if (data!=null){
                                sendService(2,data);
                            }
                        } catch (JSONException e) {
                            // A response without "data" throws here and is handled as a failed
                            // upload.
                            sendError();
                            e.printStackTrace();
                        }
                    }else if (resp.getCode() != null && resp.getCode().equals(ErrorCodeRules.logout)){
                        ((BaseActivity)getActivity()).resetLogin(resp.getMsg());
                    }
                }else {
                    sendError();
                }
            }
            @Override
            public void onFail(String response) {
                willSendModel = sendModel;
                sendError();
                LogUtil.e("---上传图片失败---", "========" + response);
            }
        });
    }

    /**
     * Text (type 1) inserts a new bean or reuses chongBean, then calls sendService; image (type 2)
     * goes through uploadIMImage. The delayed task after setDm only logs, so hadLogin is checked
     * again at once and the send stops if it is still false.
     */
    private void sendChatService(String content, int type, String fileName,String extend,LocalMedia localMedia) {
        if (!App.getInstances().hadLogin){
            App.getInstances().setDm();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("私信重登陆", "延时成功");
                }
            },800);
        }
        if (!App.getInstances().hadLogin){
            ToastUtils.showToast(mContext,"无法登录到服务器，请等段时间再试");
            return;
        }

        // A black-listed group gets a local subtype 5 bean in state 1 stored in DBReq; nothing is
        // sent and nothing is added to the shown list.
        if (isBlack) {
            willSendModel = new ChatBean();
            // Client id is targetid, current millis and a random 0 to 999 joined without
            // separators; onSendMessageComplete matches results by it.
            willSendModel.setClient_messageid(targetid + System.currentTimeMillis() + (int) (Math.random() * 1000));
            willSendModel.setOther_userid(App.USERID + "");
            willSendModel.setOther_photo(App.userBean != null && App.userBean.getAvatar() != null ? App.userBean.getAvatar() : "");
            willSendModel.setOther_name(App.userBean != null && App.userBean.getUserName() != null ? App.userBean.getUserName() : "");
            willSendModel.setTargetid(targetid);
            String nowString = sd.format(new Date());
            willSendModel.setShow_time(nowString);
            willSendModel.setCreate_time(TimeUtils.stringToLong(nowString, sd));
            willSendModel.setState(1);
            willSendModel.setSubtype(5);
            willSendModel.setType(this.type);
            willSendModel.setHadread(1);
            willSendModel.setIssender(1);
            willSendModel.setExtend("");
            willSendModel.setFilename("");
            DBReq.getInstence(App.getInstances()).insertNewChatMessage(willSendModel);

        } else if (type == 1) {
            // A new text bean is stored in DBReq and NeedManager before sending; a resend reuses
            // chongBean, which is already stored and shown.
            if (!isChong){
                willSendModel = createCommonChatModel();
                willSendModel.setExtend("");
                willSendModel.setContent(content);
                willSendModel.setSubtype(1);
                willSendModel.setFilename("");
                DBReq.getInstence(App.getInstances()).insertNewChatMessage(willSendModel);
                if (App.getInstances().getNeedManager() != null && willSendModel.getTargetid() != null){
                    App.getInstances().getNeedManager().insertNewChatList(willSendModel,hisName,hisPhoto);
                }
            }else{
                willSendModel = chongBean;
            }
            sendService(1,null);
        } else if (type == 2){
            uploadIMImage(fileName,extend,localMedia);
        }
    }
    
    /**
     * With a connected network, hands willSendModel to chatManager as text (1) or image (2) with
     * the uploaded data. Without one, it shows a toast and, for a new bean, reports a failed send
     * through sendNotification. A new bean is then appended to the list and the input cleared; a
     * resend is already in the list.
     */
    private void sendService(int type,String data){

        if (isNetworkAvailable()) {//有网
            if (type == 1) {
                chatManager.sendChatMessage(willSendModel,hisName,hisPhoto);
            }else if (type == 2){
                chatManager.sendChatImgMessage(willSendModel,data,hisName,hisPhoto);
            }
        } else {//无网
            ToastUtils.showToast(mContext, "发送失败，请检查网络连接后点击重发");
            if (!isChong){
                SendMessageResponse response = new SendMessageResponse();
                chatManager.sendNotification(response, willSendModel);
            }
        }
        if (!isChong) {
            ((FxqzDetailActivity)getActivity()).inputText.setText("");
            messageList.add(willSendModel);
            chatDmAdapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }
    
    /**
     * Sends a failed upload through sendService as an image with null data, so it follows the same
     * network check and list handling as any image send.
     */
    public void sendError(){
        sendService(2,null);
    }

    /**
     * The bean in flight; set by sendChatService or uploadIMImage and read by sendService.
     */
    ChatBean willSendModel;

    /**
     * Own-message defaults: state 0, issender 1, hadread 1, type from the field (2), and the
     * user's avatar and name, or "" when App.userBean or the value is null.
     */
    private ChatBean createCommonChatModel() {
        ChatBean bean = new ChatBean();
        bean.setClient_messageid(targetid + System.currentTimeMillis() + (int) (Math.random() * 1000));
        bean.setOther_userid(App.USERID + "");
        bean.setOther_photo(App.userBean != null && App.userBean.getAvatar() != null ? App.userBean.getAvatar() : "");
        bean.setOther_name(App.userBean != null && App.userBean.getUserName() != null ? App.userBean.getUserName() : "");
        bean.setTargetid(targetid);
        String nowString = sd.format(new Date());
        bean.setShow_time(nowString);
        bean.setCreate_time(TimeUtils.stringToLong(nowString, sd));
        bean.setState(0);
        bean.setType(type);
        bean.setHadread(1);
        bean.setIssender(1);
        return bean;
    }

    /**
     * Posted to the list so it runs after pending layout and sees the new count.
     */
    protected void scrollToBottom() {
        messageChatListview.post(new Runnable() {
            @Override
            public void run() {
                messageChatListview.setSelection(messageChatListview.getCount() - 1);
            }
        });
    }

    @Override
    public void onNewChatBeanGet(List<ChatBean> messageBeans) {
        addMessage(messageBeans, null);
    }

    /**
     * After appending, marks the chat and its notice as read so messages arriving while the chat
     * is open do not count as unread.
     */
    private void addMessage(List<ChatBean> messageBeans, Object fileEntity) {
        boolean isuseful = false;
        List<ChatBean> tempList = new ArrayList<ChatBean>();

        // Every bean for this targetid is taken. Beans for other targets are ignored. fileEntity
        // is not read.
        for (ChatBean model : messageBeans) {
            if (targetid.equals(model.getTargetid())) {
                tempList.add(model);
                isuseful = true;
            }
        }
        if (!isuseful) {
            return;
        }
        messageList.addAll(tempList);
        chatDmAdapter.notifyDataSetChanged();
        DBReq.getInstence(App.getInstances()).readChatWithTargetid(targetid, type);
        readAllNotice();
        scrollToBottom();
    }

    @Override
    public void chatBlack(String other_userid) {
        // Only shows a toast; the bean's state is handled elsewhere.
        ToastUtils.showToast(mContext, "已被对方拉黑，无法发送消息");
    }

    @Override
    public void onSendMessageInserted(ChatBean chatModel) {
    }

    @Override
    public void chatMySucess(String my_userid) {
    }

    @Override
    public void chatSucess(String other_userid) {
    }

    @Override
    public void onChatMessageFileDownloadComplete(int type, int dbid) {
    }

    /**
     * Searches from the end since a just-sent bean is most likely last, sets state 1 on success or
     * 2 on failure for the first client id match, and stops there. Only a visible row is redrawn
     * through its holder; a row off screen shows the new state when it is bound again.
     */
    @Override
    public void onSendMessageComplete(SendMessageResponse sendMessageResponse) {
        if (targetid.equals(sendMessageResponse.getTargetid())) {
            int len = messageList.size();
            for (int i = len - 1; i >= 0; i--) {
                ChatBean ChatModel = messageList.get(i);
                if (sendMessageResponse.getClient_messageid().equals(ChatModel.getClient_messageid())) {
                    if (sendMessageResponse.isSuccess()) {
                        ChatModel.setState(1);
                    } else {
                        ChatModel.setState(2);
                    }
                    View view = getViewByPosition(i, messageChatListview);
                    if (view != null) {
                        ChatListAdapter.BaseViewHolder holder = (ChatListAdapter.BaseViewHolder) view.getTag();
                        if (holder != null) {
                            chatDmAdapter.displayStatusView(holder, ChatModel);
                            return;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Marks the talk entry read in DBReq and tells chatManager that every message of this type and
     * target is read.
     */
    private void readAllNotice() {
        DBReq.getInstence(App.getInstances()).readTalkWithTargetid(targetid, type);
        chatManager.AllMessageHadRead(type, targetid);
    }

    /**
     * Maps an adapter position to a child index, counting header rows. Example: first visible 10,
     * one header, 8 children gives last 17; pos 12 passes the 10..17 check as 13 and gives child
     * index 12 - 10 + 1 = 3. Rows out of view give null.
     */
    private View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos + listView.getHeaderViewsCount() < firstListItemPosition || pos + listView.getHeaderViewsCount() > lastListItemPosition) {
            return null;
        } else {
            final int childIndex = pos - firstListItemPosition + messageChatListview.getHeaderViewsCount();
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * True as soon as any network reports CONNECTED; each entry's state and type name are printed
     * along the way. A missing ConnectivityManager or an empty array gives false.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        // Only a successful picker result is handled; a new pick is always a new message, so the
        // resend flag is cleared.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            isChong = false;
            List<String> fileNames = new ArrayList<>();
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
                String texiao;
                // The extension comes from the Android Q copy path when set, else the plain path;
                // the last "." starts it, and a path without one gives "".
                if (TextUtils.isEmpty(media.getAndroidQToPath())) {
                    texiao = media.getPath();
                } else {
                    texiao = media.getAndroidQToPath();
                }
                int index = texiao.lastIndexOf(".");
                String extendName = "";
                if (index >= 0) {
                    extendName = texiao.substring(index);
                }
                // Name is targetid, seconds and a random double joined by "-", plus the extension;
                // the double keeps its fraction, so targetid 42 with random 1234.56 gives
                // "42-<seconds>-1234.56" followed by, say, ".jpg".
                String fileName = targetid + "-" + currentTimeMillis + "-" + (Math.random() * 10000) + extendName;
                String localPath = ValueUtil.findVoiceLocalPathWithFileName(mContext, fileName);
                File file = new File(localPath);
                // Non-GIF files are copied from the compressed path, GIFs from the original so
                // their frames are kept.
                if (!PictureMimeType.isGif(media.getMimeType())) {
                    texiao = media.getCompressPath();
                }
                // One entry per picked item, null when the copy fails, so index k below lines up
                // with selectList.
                fileNames.add(copyFile(texiao, file) ? fileName : null);
            }
            for (int k = 0; k < selectList.size(); k++) {
                if (fileNames.get(k) == null) {
                    continue;
                }
                LocalMedia localMedia = selectList.get(k);
                // Width and height go into the bean's extend field as JSON.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("width", localMedia.getWidth());
                map.put("height", localMedia.getHeight());
                String extendString = JsonUtil.getJson(map);
                sendImageMessage(fileNames.get(k), extendString, localMedia);
            }
        }
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径
     * @return boolean
     */
    public boolean copyFile(String oldPath, File targetFile) {
        // Returns false for a missing source, a non-file, an unreadable file or any exception
        // while copying; otherwise copies in 1 KB chunks, and try-with-resources closes both
        // streams even on failure.
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (!oldfile.exists()) { //文件不存在时
                return false;
            } else if (!oldfile.isFile()) {
                return false;
            } else if (!oldfile.canRead()) {
                return false;
            }
            try (FileInputStream inStream = new FileInputStream(oldPath); //读入原文件
                 FileOutputStream fs = new FileOutputStream(targetFile)) {
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                fs.flush();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
