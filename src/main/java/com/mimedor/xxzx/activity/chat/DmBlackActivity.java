/*
 * Shows the locally stored block list in a searchable list and lets the user unblock an entry
 * through a server request. onCreate binds the views, then initViews fetches the shared
 * NeedNoticeManager before anything reads it. initData rebuilds the single list field from the
 * manager's block list and hands it to MemberAdapter, which shares the same list instance. The
 * search button, the Enter key and every text edit all run that same rebuild. A tap on a row's
 * remove view calls blackOption, and a success code from the server drops the entry from both the
 * manager and the shown list.
 */
package com.mimedor.xxzx.activity.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.mimedor.xxzx.R;
import com.mimedor.xxzx.common.RetrofitData.Response;
import com.mimedor.xxzx.common.net.CallBackInterface;
import com.mimedor.xxzx.common.net.CommonRequest;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.diy.dm.db.topchat.BlackBean;
import com.mimedor.xxzx.view.diy.dm.db.topchat.manager.NeedNoticeManager;

import java.util.ArrayList;
import java.util.List;

public class DmBlackActivity extends BaseActivity {

    @BindView(R.id.titleView)
    TitlebarView titleView;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.frame_search)
    LinearLayout frameSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    @BindView(R.id.listview)
    ListView listview;

    private Context mContext;
    private MemberAdapter memberAdapter;
    /**
     * The same instance is handed to MemberAdapter, so initData clears and refills it rather than
     * replacing it; a new list would leave the adapter showing stale rows.
     */
    private List<BlackBean> list = new ArrayList<>();
    /**
     * Assigned in initViews and read by initData and blackOption, so it must be set before either
     * of them runs.
     */
    private NeedNoticeManager needNoticeManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dm_black);
        ButterKnife.bind(this);

        mContext = this;

        // initViews has to come before initData, because initData iterates needNoticeManager,
        // which initViews assigns.
        initViews();
        setListener();
        setStatusBar(false, -1);
        // The search text is empty at this point, so the first load shows every blocked entry.
        initData();
    }

    /**
     * 加载界面
     */
    public void initViews() {

        emptyText.setText("暂无内容");
        titleView.initTitlebar(true, "屏蔽列表", this);
        // Taken from the application-wide instance, so removals made here also change the block
        // list that other screens read from it.
        needNoticeManager = App.getInstances().getNeedManager();

    }
    /**
     * 设置界面监听
     */
    private void setListener() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Typing already refilters on each edit, so this button re-runs the same search
                // with the current text.
                initData();
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this icon and reloads the
                // full list, so no reload is needed here.
                edSearch.setText("");
            }
        });

        //设置键盘监听事件
        edSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_DOWN handles each press once instead of on both down and up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //键盘收起
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    initData();
                }
                // Returning false leaves the event unconsumed, so the EditText still gets its own
                // handling of the key.
                return false;
            }
        });

        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field holds text; emptying it by any
                // means hides it again.
                if (edSearch.getText().toString().equals(""))
                    imgClose.setVisibility(View.GONE);
                else
                    imgClose.setVisibility(View.VISIBLE);
                // Filtering is live: each character typed or deleted rebuilds the list from the
                // manager.
                initData();
            }
        });


    }

    /**
     * 加载屏蔽列表数据
     */
    private void initData() {
        // Clearing first keeps entries from a previous search from piling up when the key changes.
        list.clear();
        // Surrounding spaces are ignored, so "  Li " searches for "Li". The match is a
        // case-sensitive substring test: "Lily" matches "il" and "Li", but not "LI".
        String key = edSearch.getText().toString().trim();
        for (BlackBean b : needNoticeManager.getBlackList()) {
            // An empty key keeps every entry. Otherwise, an entry whose other name is null never
            // matches.
            if (key.isEmpty() || (b.getOther_name() != null && b.getOther_name().contains(key)))
                list.add(b);
        }
        setAdapter();
    }


    /**
     * 列表设置
     */
    private void setAdapter() {

        // Exactly one of the empty placeholder and the list is visible, chosen by whether the
        // filter kept any entry.
        if (list.size() > 0) {
            linEmpty.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        } else {
            linEmpty.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }

        // The adapter is built on the first load only. Later loads just notify it, because it
        // already holds the refilled list.
        if (memberAdapter == null) {
            memberAdapter = new MemberAdapter(mContext, list);
            listview.setAdapter(memberAdapter);
        } else {
            memberAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 列表适配器
     */
    private class MemberAdapter extends BaseAdapter {

        /**
         * This is the activity's own list object, so changes made by initData and blackOption show
         * up after notifyDataSetChanged.
         */
        private List<BlackBean> list;
        private LayoutInflater mInflater;

        public MemberAdapter(Context context, List<BlackBean> list) {
            this.list = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder holder;
            // Row views are recycled. A new row is inflated and its child views cached in a
            // ViewHolder tag only when no view can be reused.
            if (convertView == null) {
                holder = new ViewHolder();
                v = mInflater.inflate(R.layout.listitem_black, parent, false);
                holder.name = v.findViewById(R.id.name);
                holder.avatar = v.findViewById(R.id.avatar);
                holder.remove = v.findViewById(R.id.remove);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }
            // Final so the click listener below captures the bean of this row as it is bound now.
            final BlackBean bean = list.get(position);

            holder.name.setText(bean.getOther_name());

            AppUtil.showDefaultImage(mContext, bean.getOther_photo(), holder.avatar, R.mipmap.user_icon, R.mipmap.user_icon);
            // The listener is reset on every bind, so a recycled row always acts on its current
            // bean and never on the one it showed before.
            holder.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry matching this target is removed from list once the server
                    // confirms.
                    blackOption(bean.getTargetid(),bean.getType(),position);
                }
            });

            return v;
        }
    }

    private static class ViewHolder {
        private TextView name;
        private ImageView avatar;
        private TextView remove;
    }

    /**
     * 取消拉黑
     */
    private void blackOption(final String targetid, final int type, final int position) {
        // Only the target id goes to the server. The type is used locally to pick the matching
        // entry in the manager and the list.
        CommonRequest.blackOption("removeBlacklist", targetid, new CallBackInterface() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("---拉黑操作获取成功---", "========" + result);

                // A null result ends the callback with no message and no change to the list.
                if (result != null) {
                    Response response = new Gson().fromJson(result, Response.class);
                    // Removal happens only when the parsed code equals the success code. Any other
                    // code leaves the manager and the list untouched.
                    if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.resultCode)) {
                        if (needNoticeManager != null)
                            needNoticeManager.removeBlack(targetid, type);

                        // An entry matches only when both the id and the type agree, and only the
                        // first match is removed. For example, with entries (id "7", type 1) and
                        // (id "7", type 2), unblocking id "7" with type 2 leaves the type 1 entry.
                        for (int i = 0; i < list.size(); i++) {
                            if (targetid != null && targetid.equals(list.get(i).getTargetid()) && list.get(i).getType() == type) {
                                list.remove(i);
                                break;
                            }
                        }
                        // memberAdapter is non-null here, since remove buttons exist only on rows
                        // built after setAdapter created it.
                        memberAdapter.notifyDataSetChanged();
                    } else if (response.getCode() != null && response.getCode().equals(ErrorCodeRules.logout)) {
                        // A logout code hands the server message to resetLogin instead of showing
                        // a toast.
                        resetLogin(response.getMsg());
                    } else {
                        ToastUtils.showToast(mContext, response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Only a message that contains SocketTimeoutException shows the timeout toast.
                // Every other failure is only logged.
                if (error.contains("SocketTimeoutException"))
                    ToastUtils.showToast(mContext, getString(R.string.timeout));

                LogUtil.e("---拉黑操作获取失败---", "========" + error);
            }
        });

    }
}
