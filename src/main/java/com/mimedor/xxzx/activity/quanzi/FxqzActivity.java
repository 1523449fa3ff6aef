/*
 * Shows the "my circles" and "discover circles" fragments as two tabs of a ViewPager and opens on
 * the page given by the "currentIndex" extra. A local receiver registered through BroadCastManager
 * listens for "pushSuccess" broadcasts, and on tag 2 it makes both fragments search again. The
 * receiver is unregistered in onDestroy. createTalk and removeTalk add or remove a type-2
 * chat-list entry for a circle through the app's need manager, and createTalk skips circles that
 * already have one.
 */
package com.mimedor.xxzx.activity.quanzi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.base.BaseFragmentAdapter;
import com.mimedor.xxzx.bean.fxqz.CircleGroupMenu;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.fragment.fxqz.fxqzFragment;
import com.mimedor.xxzx.fragment.fxqz.wdqzFragment;
import com.mimedor.xxzx.service.BroadCastManager;
import com.mimedor.xxzx.tiktok.commit.utils.TimeUtils;
import com.mimedor.xxzx.view.diy.dm.db.topchat.TalkBean;
import com.mimedor.xxzx.view.xtab.XTabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * @desc 圈子列表
 */
public class FxqzActivity extends BaseActivity {
    @BindView(R.id.lin_back)
    LinearLayout linBack;
    @BindView(R.id.tabs)
    XTabLayout tabs;
    @BindView(R.id.viewpager_tab)
    ViewPager viewpagerTab;


    private BaseFragmentAdapter adapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

    /**
     * The titles follow the order of fragmentList built in setViewPage: index 0 is wdqzFragment
     * and index 1 is fxqzFragment.
     */
    String[] mTitles = {"我的圈子", "发现圈子"};
    private Context mContext;
    private int constellationPosition = 0;
    private int currentIndex = 0;

    /**
     * createTalk uses this one formatter both to write show_time and to convert it to create_time,
     * so the two values describe the same second.
     */
    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    boolean contaninTalk = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fxqz);
        ButterKnife.bind(this);
        mContext = this;
        initViews();
        setListener();
        setStatusBar(false,-1);
        // setViewPage runs after initViews, so currentIndex has already been read from the intent
        // when the starting page is chosen.
        setViewPage();
        try {
            //收到推送消息后更新 圈子信息
            IntentFilter filter = new IntentFilter();
            filter.addAction("pushSuccess");//Need to get broadcast at intent filter
            localReceiver = new LocalReceiver();
            // The receiver is registered through BroadCastManager and must be unregistered through
            // the same manager, which onDestroy does.
            BroadCastManager.getInstance().registerReceiver(FxqzActivity.this, localReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initViews() {
        currentIndex = getIntent().getIntExtra("currentIndex",0);
    }

    private void setListener() {
        linBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FxqzActivity.this.finish();
            }
        });
    }

    private LocalReceiver localReceiver;

    @Override
    protected void onDestroy() {
        // Nulling the field after unregistering means a second pass through this code does not
        // unregister again.
        if (localReceiver != null) {
            try {
                BroadCastManager.getInstance().unregisterReceiver(FxqzActivity.this, localReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            localReceiver = null;
        }
        super.onDestroy();
    }

    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing tag reads as 0 and is ignored. Only tag 2 makes both fragments call
            // searchData(true).
            int tag = intent.getIntExtra("tag",0);
            if(tag==2){
                // Both fragment fields are set in setViewPage during onCreate, so these checks
                // matter only for a broadcast that arrives before that.
                if(wdqzFragment!=null){
                    wdqzFragment.searchData(true);
                }
                if(fxqzFragment!=null){
                    fxqzFragment.searchData(true);
                }

            }
        }
    }

    wdqzFragment wdqzFragment;
    fxqzFragment fxqzFragment;
    private void setViewPage() {
         wdqzFragment = new wdqzFragment();
         fxqzFragment = new fxqzFragment();
        fragmentList.add(wdqzFragment);
        fragmentList.add(fxqzFragment);
        adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        viewpagerTab.setAdapter(adapter);
        adapter.setFragments(fragmentList);
        tabs.setupWithViewPager(viewpagerTab);
        tabs.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                /**
                 * 获取当前的Tab位置
                 */
                constellationPosition = tab.getPosition();
                viewpagerTab.setCurrentItem(constellationPosition);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        // ViewPager clamps the index to the available pages, so a currentIndex outside 0 to 1
        // opens the nearest valid tab.
        viewpagerTab.setCurrentItem(currentIndex);
    }


    public void createTalk(CircleGroupMenu bean) {

        if(bean==null||sd==null){
            return;
        }
        // The lookup uses the groupId as a string and type 2, so calling this again for the same
        // circle does not add a second entry.
        contaninTalk = App.getInstances().getNeedManager().contaninTalk(bean.getGroupId() + "",2);

        if(!contaninTalk){
            TalkBean params_tb = new TalkBean();//新建聊天列表bean对象
            params_tb.setExtend("");
            params_tb.setFilename("");
            params_tb.setSubtype(1);
            String nowString = sd.format(new Date());

            params_tb.setShow_time(nowString);
            params_tb.setCreate_time(TimeUtils.stringToLong(nowString, sd));
            // other_userid holds the current user's id, while targetid holds the circle's groupId.
            params_tb.setOther_userid(App.USERID + "");
            params_tb.setTargetid(bean.getGroupId() + "");
            params_tb.setOther_photo(bean.getGroupCover()!=null?bean.getGroupCover():"");
            params_tb.setOther_name(bean.getGroupName()!=null?bean.getGroupName():"");
            // Type 2 matches the type passed to contaninTalk and removeTalk, which is how these
            // entries are found again.
            params_tb.setType(2);
            params_tb.setUnread(0);
            params_tb.setContent("暂无消息");
            App.getInstances().getNeedManager().draftAdd(params_tb);
        }
    }

    public void removeTalk(CircleGroupMenu bean) {
        if(bean==null){
            return;
        }
        contaninTalk = App.getInstances().getNeedManager().contaninTalk(bean.getGroupId() + "",2);
        // The entry is removed only when the lookup finds one, so removing a circle that has no
        // entry does nothing.
        if(contaninTalk){
            App.getInstances().getNeedManager().removeTalk(bean.getGroupId() + "", 2);
        }
    }
}
