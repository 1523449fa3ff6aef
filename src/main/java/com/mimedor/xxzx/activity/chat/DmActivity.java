/*
 * Lists the stored conversations and opens either a private chat or a group's chat tab when one is
 * tapped. refresh reads the talk rows from DBReq and maps each one to a BaseConversation for
 * DmAdapter, keeping the two lists in the same order. Taps therefore resolve by position back to
 * the TalkBean that produced the row. onResume and the "user" broadcast receiver both call
 * refresh. The receiver registered in onCreate is removed in onDestroy.
 */
package com.mimedor.xxzx.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.message.MessageActivity;
import com.mimedor.xxzx.activity.quanzi.FxqzDetailActivity;
import com.mimedor.xxzx.adapter.chat.DmAdapter;
import com.mimedor.xxzx.bean.chat.BaseConversation;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.view.TitlebarView;
import com.mimedor.xxzx.view.diy.dm.db.topchat.DBReq;
import com.mimedor.xxzx.view.diy.dm.db.topchat.TalkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages hub: an entry to the system messages and the conversations of the talk table, newest
 * first. Reloaded in onResume and on "user" tag 6, which NeedNoticeManager sends on each change.
 */
public class DmActivity extends BaseActivity {

    private TextView tvEmpty;
    private DmAdapter dmAdapter;
    /**
     * Handed to DmAdapter at construction; later updates arrive through refreshData rather than by
     * reassigning this list.
     */
    private final List<BaseConversation> list = new ArrayList<>();
    // the talk rows behind list, same order
    private List<TalkBean> talks = new ArrayList<>();
    /**
     * Kept as a field because onDestroy has to unregister this same instance.
     */
    private LocalReceiver localReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dm);
        setStatusBar(false, -1);
        ((TitlebarView) findViewById(R.id.titleView)).initTitlebar(true, "私信", this);
        tvEmpty = findViewById(R.id.tv_empty);
        findViewById(R.id.tv_system).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DmActivity.this, MessageActivity.class));
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dmAdapter = new DmAdapter(this, list, new DmAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int position) {
                // The bounds check keeps a click from indexing past talks; each refresh replaces
                // talks with a new list.
                if (position < talks.size()) {
                    openTalk(talks.get(position));
                }
            }
        });
        recyclerView.setAdapter(dmAdapter);
        // setDm runs only when the app reports no login, before the receiver is set up.
        if (!App.getInstances().hadLogin) {
            App.getInstances().setDm();
        }
        localReceiver = new LocalReceiver();
        // Listens for the "user" action; the receiver reacts only to tag 6.
        BroadCastManager.getInstance().registerReceiver(this, localReceiver, new IntentFilter("user"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy to pair with the registration in onCreate; otherwise the
        // manager would keep a receiver for a destroyed activity.
        BroadCastManager.getInstance().unregisterReceiver(this, localReceiver);
    }

    private void refresh() {
        // Replaces talks entirely, so positions used by the click handler always refer to the
        // latest load.
        talks = DBReq.getInstence(App.getInstances()).getTalkList();
        List<BaseConversation> rows = new ArrayList<>();
        for (TalkBean t : talks) {
            String draft = t.getDraft();
            // A non-empty draft wins over the last message and is shown with the draft marker. For
            // example, draft "hi" displays as the marker followed by "hi". A null or empty draft
            // falls back to getContent.
            String last = draft != null && !draft.isEmpty() ? "[草稿]" + draft : t.getContent();
            // the avatar opens the peer's page; a group has none
            rows.add(new BaseConversation(t.getType() == 1 ? t.getTargetid() : null, t.getOther_name(),
                    t.getOther_photo(), last, t.getCreate_time(), t.getUnread()));
        }
        dmAdapter.refreshData(rows);
        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Type 1 opens the private chat, type 2 the chat tab of the circle group.
     */
    private void openTalk(TalkBean talk) {
        Intent intent;
        if (talk.getType() == 2) {
            intent = new Intent(this, FxqzDetailActivity.class);
            // A group's targetid must hold a decimal integer, because it is converted with
            // parseInt for the groupId extra.
            intent.putExtra("groupId", Integer.parseInt(talk.getTargetid()));
            intent.putExtra("currentIndex", 1);
        } else {
            intent = new Intent(this, DmListActivity.class);
            intent.putExtra("targetid", talk.getTargetid());
            // The same targetid is sent as both "targetid" and "userid". Any type other than 2
            // takes this branch.
            intent.putExtra("userid", talk.getTargetid());
            intent.putExtra("name", talk.getOther_name() != null ? talk.getOther_name() : "");
            intent.putExtra("avatar", talk.getOther_photo());
            intent.putExtra("oldDraft", talk.getDraft());
            intent.putExtra("type", 1);
        }
        startActivity(intent);
    }

    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without a "tag" extra default to 0 and are ignored.
            if (intent.getIntExtra("tag", 0) == 6) {
                refresh();
            }
        }
    }
}
