/*
 * Bottom-anchored, full-width city picker dialog. onCreate inflates the layout, applies the two
 * cancel flags and sizes the window. It then calls initView, which fills a fixed four-city list
 * into a RecyclerView. The adapter's click callback records the chosen position in chooseIndex.
 * Last, initClick wires the buttons: cancel reports to OnMyListener, and confirm passes the chosen
 * city's name to it.
 */
package com.mimedor.xxzx.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.adapter.PopupAdapter;
import com.mimedor.xxzx.bean.CityBean;
import com.mimedor.xxzx.listener.MyItemClickListener;
import com.mimedor.xxzx.listener.OnMyListener;
import com.mimedor.xxzx.utils.ToastUtils;
import com.mimedor.xxzx.view.layout.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ButtomDialogView extends Dialog {
    private Button btnPopCancel;//取消按钮
    private Button btnPopCheck;//确定按钮
    private RecyclerView recycleViewCity;//recycleview控件
    List<CityBean> cityList = new ArrayList<>();//城市列表数据

    private PopupAdapter popupAdapter;
    private Context context;//上下文
    private OnMyListener onMyListener;

    /**
     * -1 means nothing is chosen yet; any other value is an index into cityList.
     */
    private int chooseIndex = -1;//选择城市的position
    private boolean iscancelable;
    private boolean isBackCancelable;

    public ButtomDialogView(Context context, boolean iscancelable, boolean isBackCancelable, OnMyListener
            onMyListener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.iscancelable = iscancelable;
        this.isBackCancelable = isBackCancelable;
        this.onMyListener = onMyListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popupwindow);
        // The first constructor flag goes to setCancelable, and the second to
        // setCanceledOnTouchOutside.
        this.setCancelable(iscancelable);
        this.setCanceledOnTouchOutside(isBackCancelable);

        // Pins the window to the bottom edge with full screen width and a height that wraps the
        // content.
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // initView must run before initClick, because initClick sets listeners on the buttons that
        // initView looks up; reversed, both buttons would still be null.
        initView();

        initClick();
    }

    private void initClick() {
        btnPopCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before the dialog closes, whatever the selection state.
                onMyListener.onMyCancel();
                dismiss();
            }
        });
        btnPopCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog only after an item was tapped. For example, tapping
                // the second row sets chooseIndex to 1, so onMyOK receives "杭州". With no tap, a
                // toast appears and the dialog stays open.
                if (chooseIndex != -1) {
                    onMyListener.onMyOK(cityList.get(chooseIndex).getName());
                    dismiss();
                }else {
                    ToastUtils.showToast(context,"暂未选择城市");
                }
            }
        });
    }

    private void initView() {
        btnPopCancel = findViewById(R.id.btn_pop_cancel);
        btnPopCheck = findViewById(R.id.btn_pop_check);
        recycleViewCity = findViewById(R.id.recycleView_city);

        recycleViewCity.setLayoutManager(new MyLinearLayoutManager(context));
        recycleViewCity.setItemAnimator(new DefaultItemAnimator());

        // Clearing first means the list holds exactly these four entries, even if onCreate runs
        // again.
        cityList.clear();
        cityList.add(new CityBean("全国"));
        cityList.add(new CityBean("杭州"));
        cityList.add(new CityBean("上海"));
        cityList.add(new CityBean("北京"));

        popupAdapter = new PopupAdapter(context, cityList, new MyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter reports the tapped position, and the confirm button reads it later.
                chooseIndex = position;
            }
        });

        recycleViewCity.setAdapter(popupAdapter);

    }


}
