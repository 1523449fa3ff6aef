/*
 * Runs a chat screen that sends typed text to a reply service and lists both sides in recycleView,
 * plus a search box that sends to the same service. initMsgs seeds msgList with sample rows and
 * binds it through setAdapter. A user message reaches msgList either directly from the send button
 * or from Enter through sendMessage and SendMessageHandler. Either way its text lands in the
 * shared content field, and initData later posts content through CommonRequest.msgGet. A reply is
 * appended to msgList and RECERIVE_OK makes SendMessageHandler show it; the search box writes
 * content and calls initData too, so its replies land in the same list.
 */
package com.mimedor.xxzx.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.MsgAdapter;
import com.mimedor.xxzx.bean.Msg;
import com.mimedor.xxzx.bean.answer.MsgBean;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.diy.mechine.PullToRefreshLayout;
import com.mimedor.xxzx.view.diy.mechine.PullToRefreshRecyclerView;
import com.mimedor.xxzx.view.diy.mechine.WrapContentLinearLayoutManager;
import com.mimedor.xxzx.view.diy.mechine.animator.SlideInOutBottomItemAnimator;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgActivity extends BaseActivity {

    private Context mContext;
    @BindView(R.id.input_text)
    EditText inputText;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.pullList)
    PullToRefreshLayout pullList;
    @BindView(R.id.layout_edit)
    LinearLayout layoutEdit;
    @BindView(R.id.titleView)
    TitlebarView titleView;
    /**
     * Shared by the adapter and both append paths; rows are always added at the end, and the
     * handler notifies the last index.
     */
    private List<Msg> msgList = new ArrayList<>();
    private MsgAdapter msgAdapter;
    /**
     * Last text sent to the reply service; the send button, Enter and the search box all write it,
     * and initData reads it when it runs, not when it is scheduled.
     */
    private String content;
    /**
     * Message codes for SendMessageHandler: SEND_OK after a user message is appended, RECERIVE_OK
     * after a reply is appended.
     */
    public static final int SEND_OK = 0x1110;
    public static final int RECERIVE_OK = 0x1111;
    private SendMessageHandler sendMessageHandler;

    private PullToRefreshRecyclerView myList;
    /**
     * REFRESH and PULL_TO_REFRESH_DOWN reach SendMessageHandler as no-op cases.
     */
    public static final int REFRESH = 0x0011;

    public static final int PULL_TO_REFRESH_DOWN = 0x0111;
    private LinearLayoutManager manager;
    private WrapContentLinearLayoutManager wcLinearLayoutManger;

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    /**
     * Scrolls recycleView to the last message when it receives what == 0; every other code is
     * ignored.
     */
    Handler inputHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    recycleView.scrollToPosition(msgList.size() - 1);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Main-thread handler for the 200 ms delayed reply requests; onDestroy clears its queue.
     */
    Handler handler = new Handler();

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of Enter sends and consumes the event; the matching key-up and all
            // other keys return false and reach the EditText as usual.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) { // 按下
                sendMessage();
                return true;
            }
            return false;
        }
    };
    @BindView(R.id.frame_search)
    LinearLayout frameSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.img_close)
    ImageView imgClose;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        // Views must be bound before initViews and setListener touch them.
        ButterKnife.bind(this);
        mContext = this;
        initViews();
        setListener();
        setStatusBar(false,-1);
    }

    public void initViews() {
        titleView.initTitlebar(true, "小星对话", this);
        // A new pull-to-refresh list is placed inside pullList and kept as myList; the chat itself
        // is shown in the separate recycleView that initMsgs fills.
        pullList.setSlideView(new PullToRefreshRecyclerView(this));
        myList = (PullToRefreshRecyclerView) pullList.returnMylist();
        initMsgs();
    }

    /**
     * Seeds the same kind of sample conversation as initMsgs but shows it through setAdapter1 on
     * myList, and its send button goes through sendMessage rather than adding rows directly.
     */
    private void initMsgs1() {
        sendMessageHandler = new SendMessageHandler(this);
        Msg msg1 = new Msg("Hello,guys !", Msg.TYPE_RECEIVE);
        msgList.add(msg1);
        Msg msg2 = new Msg("Hello, who's that?", Msg.TYPE_SEND);
        msgList.add(msg2);
        Msg msg3 = new Msg("This is Tom, Nice to talk to you !", Msg.TYPE_RECEIVE);
        msgList.add(msg3);
        Msg msg4 = new Msg("This is Tom, Nice to talk to you !", Msg.TYPE_RECEIVE);
        msgList.add(msg4);
        Msg msg5 = new Msg("This is Tom, Nice to talk to you !", Msg.TYPE_RECEIVE);
        msgList.add(msg5);
        Msg msg6 = new Msg("This is Tom, Nice to talk to you !", Msg.TYPE_RECEIVE);
        msgList.add(msg6);
        Msg msg = new Msg("This is Tom, Nice to talk to you !", Msg.TYPE_RECEIVE);
        msgList.add(msg);
        setAdapter1();
        inputText.setOnKeyListener(onKeyListener);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                content = inputText.getText().toString().trim();
                if (!"".equals(content)) {
                    sendMessage();
                }
            }
        });
    }

    /**
     * Puts msgList on myList with a wrap-content vertical layout manager and a slide-in animator;
     * an existing adapter is refreshed and then set on myList again.
     */
    private void setAdapter1() {
        //设置LayoutManager为LinearLayoutManager
        wcLinearLayoutManger = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        myList.setLayoutManager(wcLinearLayoutManger);
        //设置RecyclerView动画
        myList.setItemAnimator(new SlideInOutBottomItemAnimator(myList));
        if (null == msgAdapter) {
            msgAdapter = new MsgAdapter(mContext, msgList);
        } else {
            msgAdapter.notifyDataSetChanged();
        }
        myList.setAdapter(msgAdapter);
    }

    /**
     * The search button and Enter send the search box text; each edit of the box calls initData,
     * which sends the content field.
     */
    private void setListener() {
        /**
         * 搜索框事件处理
         */
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search text is sent untrimmed, unlike the chat input on the send button.
                content = edSearch.getText().toString();
                initData();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edSearch.setText("");
            }
        });
        edSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The keyboard is hidden through the currently focused view's window token before
                // the request. Returning false after handling lets the Enter event continue to the
                // EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) { // 按下
                    // 先隐藏键盘
                    ((InputMethodManager) MsgActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(MsgActivity.this
                                            .getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    content = edSearch.getText().toString();
                    initData();
                }
                return false;
            }
        });
        edSearch.addTextChangedListener(new TextWatcher() { //输入后删除监听
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the box holds text. Every edit, including the
                // clear done by imgClose, then calls initData without updating content, so it
                // resends the last text stored there.
                if (edSearch.getText().toString().equals("")) {
                    imgClose.setVisibility(View.GONE);
                } else {
                    imgClose.setVisibility(View.VISIBLE);
                }
                initData();
            }
        });
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyBoard(Context context, View view) {
        // Hides the keyboard attached to the given view's window, with no flags.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    public static void showKeyBoard(Context context, View searchView) {
        searchView.setFocusable(true);//View 是否可以获取到焦点
        searchView.setFocusableInTouchMode(true);//View 的触摸模式获取焦点
        searchView.requestFocus();//请求和获取焦点
        searchView.findFocus();

        InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so it hides a keyboard that is already
        // showing rather than keeping it open.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }
    /**
     * 打开软键盘
     */
    public static void showSoftInput(Context context,View view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 关闭软键盘
     * @param context
     */
    public static void hideSoftInput(Context context,View view){
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Creates SendMessageHandler before any path can post to it, seeds seven sample rows and binds
     * them through setAdapter. Only then are the Enter listener and send button attached, so no
     * send can run before the adapter exists.
     */
    private void initMsgs() {
        sendMessageHandler = new SendMessageHandler(this);
        Msg msg1 = new Msg("Hello,guys !", Msg.TYPE_RECEIVE);
        msgList.add(msg1);
        Msg msg2 = new Msg("Hello, who's that?", Msg.TYPE_SEND);
        msgList.add(msg2);
        Msg msg31 = new Msg("This is Tom, Nice to talk to you !", Msg.TYPE_RECEIVE);
        msgList.add(msg31);
        Msg msg3 = new Msg("This is Tom, Nice to talk to you !", Msg.TYPE_RECEIVE);
        msgList.add(msg3);
        Msg msg4 = new Msg("This is Tom, Nice to talk to you !", Msg.TYPE_RECEIVE);
        msgList.add(msg4);
        Msg msg5 = new Msg("This is Tom, Nice to talk to you !", Msg.TYPE_RECEIVE);
        msgList.add(msg5);
        Msg msg6 = new Msg("This is Tom, Nice to talk to you !", Msg.TYPE_RECEIVE);
        msgList.add(msg6);
        setAdapter();
        inputText.setOnKeyListener(onKeyListener);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed input that is empty is ignored. Unlike the Enter path, this adds the
                // user message directly on the UI thread, then asks for a reply 200 ms later.
                content = inputText.getText().toString().trim();
                if (!"".equals(content)) {
                    Msg msg = new Msg(content, Msg.TYPE_SEND);
                    msgList.add(msg);
                    // The whole list is refreshed here, while the Enter path notifies only the
                    // inserted row through SEND_OK.
                    msgAdapter.notifyDataSetChanged();
                    recycleView.scrollToPosition(msgList.size() - 1);
                    addOnGlobalLayoutItem();
                    inputText.setText("");
                    // Posting on handler lets onDestroy drop the request if the screen closes
                    // within the 200 ms.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            initData();
                        }
                    }, 200);
                }
            }
        });

    }

    private void addOnGlobalLayoutItem() {
    }

    /**
     * The input is read on the UI thread and appended through SendMessageHandler. The adapter is
     * notified only after SEND_OK comes back. Blank input is ignored.
     */
    private void sendMessage() {
        final String info = inputText.getText().toString();
        // Whitespace-only input returns before anything is queued; other input is kept untrimmed,
        // so " hi " is both shown and sent with its spaces.
        if ("".equals(info.trim())) {
            return;
        }
        // The Runnable runs later on SendMessageHandler's looper, the main thread here since the
        // handler was created during onCreate; SEND_OK then clears the input, shows the row and
        // schedules the reply request.
        sendMessageHandler.post(new Runnable() {
            @Override
            public void run() {
                content = info;
                Msg msg = new Msg(info, Msg.TYPE_SEND);
                msgList.add(msg);
                sendMessageHandler.sendEmptyMessage(SEND_OK);
            }
        });
    }

    /**
     * Sends the content field, which the send button and Enter update. A successful reply is appended
     * to msgList and then announced with RECERIVE_OK.
     */
    private void initData() {
        CommonRequest.msgGet(content,
                new CallBackInterface() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("---获取机器人消息获取成功---", "========" + result);
                        // A null body, or one Gson maps to null, is dropped with no message to the
                        // user.
                        if (null != result) {
                            Response response = new Gson().fromJson(result,
                                    Response.class);
                            if (response == null) {
                                return;
                            }
                            // Only the success code builds a reply; every other or missing code
                            // shows the server's message.
                            if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                                if (!result.equals("")) {
                                    String result2=null;
                                    try {
                                        // The reply text comes from the top-level "result" string;
                                        // when "rows" parses to a non-empty list, those MsgBean
                                        // entries are attached to the same reply through setNews.
                                        // If "result" is missing, getString throws, the trace is
                                        // printed and no reply is added.
                                        JSONObject json = new JSONObject(result);
                                        result2 = json.getString("result");
                                        Msg msg = new Msg(result2, Msg.TYPE_RECEIVE);
                                        ArrayList<MsgBean> list = AppUtil.toBeanList(result, "rows", MsgBean.class);
                                        if(null!=list&&list.size()>0){
                                            msg.setNews(list);
                                        }
                                        msgList.add(msg);
                                        // The adapter learns of the new row only through
                                        // RECERIVE_OK, which SendMessageHandler handles on its
                                        // looper.
                                        sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    Toast.makeText(mContext, "未知错误，请联系相关人员",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                ToastUtils.showToast(mContext, response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // Only timeouts are shown to the user; every failure is logged.
                        if (error.contains("SocketTimeoutException")) {
                            ToastUtils.showToast(mContext, getString(R.string.timeout));
                        }
                        LogUtil.e("---获取机器人消息获取失败---", "========" + error);
                    }
                });

    }

    /**
     * Holds the activity through a weak reference so queued messages do not keep a closed screen
     * in memory; a message that arrives after the activity is collected does nothing.
     */
    class SendMessageHandler extends Handler {
        WeakReference<MsgActivity> mActivity;

        SendMessageHandler(MsgActivity activity) {
            mActivity = new WeakReference<MsgActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MsgActivity theActivity = mActivity.get();
            if (theActivity != null) {
                switch (msg.what) {
                    case REFRESH:
                        break;
                    case PULL_TO_REFRESH_DOWN:
                        break;
                    case SEND_OK:
                        theActivity.inputText.setText("");
                        // The position notified is msgList's last index, which is where
                        // sendMessage just appended; with eight rows, for example, row 7 is
                        // inserted and scrolled to.
                        theActivity.msgAdapter.notifyItemInserted(theActivity.msgList.size() - 1);
                        theActivity.recycleView.smoothScrollToPosition(theActivity.msgAdapter.getItemCount() - 1);
                        // The reply request runs 200 ms later on the activity's plain handler,
                        // reading content at that moment.
                        theActivity.handler.postDelayed(new Runnable() {
                            public void run() {
                                initData();
                            }
                        }, 200);
                        break;
                    case RECERIVE_OK:
                        // Shows the reply initData appended last, the same way SEND_OK shows a
                        // user message but without a follow-up request.
                        theActivity.msgAdapter.notifyItemInserted(theActivity.msgList.size() - 1);
                        theActivity.recycleView.smoothScrollToPosition(theActivity.msgAdapter.getItemCount() - 1);
                        break;
                    default:
                        break;
                }

            }
        }

    }


    /**
     * 设置适配器
     */
    private void setAdapter() {
         // Hides recycleView while msgList is empty. The first call creates the adapter, its
         // layout manager and an item click listener with an empty body; later calls only refresh
         // the data.
         if (msgList.size() > 0) {
            recycleView.setVisibility(View.VISIBLE);
        } else {
            recycleView.setVisibility(View.GONE);
        }
        if (null == msgAdapter) {
            msgAdapter = new MsgAdapter(mContext, msgList);
            manager = new MyLinearLayoutManager(this);
            recycleView.setLayoutManager(manager);
            recycleView.setAdapter(msgAdapter);
            addOnGlobalLayoutItem();
            msgAdapter.setItemClikListener(new MsgAdapter.OnItemClickListener() {
                @Override
                public void choose(int currentPosition) {
                }
            });
        } else {
            msgAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onDestroy() {
        // Removes pending delayed reply requests so none start after the screen closes; messages
        // queued on sendMessageHandler are left to its weak reference check.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
