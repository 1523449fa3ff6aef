/*
 * Pager adapter that shows one card per ExperienceBean and keeps the root LinearLayout of each
 * live card, so LinAdapter callers can reach it by position. Items are added first. The pager then
 * calls instantiateItem, which inflates and binds a card and records its linMain, and destroyItem,
 * which removes the view and clears that slot. Tapping any card opens XymxActivity with type 1.
 */
package com.mimedor.xxzx.view.card;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.activity.XymxActivity;
import com.mimedor.xxzx.bean.task.ExperienceBean;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements LinAdapter {

    private List<ExperienceBean> mData;
    private Context mContext;
    /**
     * Never assigned in this class, so getBaseElevation returns 0.
     */
    private float mBaseElevation;
    /**
     * Parallel to mData: slot i holds the linMain of card i while that card is instantiated, and
     * null otherwise.
     */
    private List<LinearLayout> mViews;

    public CardPagerAdapter(Context context) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        this.mContext = context;
    }

    /**
     * Adds a null slot next to the item so mViews has an index that instantiateItem can fill
     * later.
     */
    public void addCardItem(ExperienceBean item) {
        mViews.add(null);
        mData.add(item);
    }

    /**
     * Replaces the data with the list and appends one null view slot per item.
     */
    public void addCardItem(List<ExperienceBean> list) {
        mData.clear();
        mData.addAll(list);
        for (ExperienceBean item : mData) {
            mViews.add(null);
        }
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public LinearLayout getLinViewAt(int position) {
        // Returns null for any position whose card is not currently instantiated.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_qd_card, container, false);
        container.addView(view);
        bind(mData.get(position), view, position);

        LinearLayout linMain = view.findViewById(R.id.linMain);
        // Recorded after binding so that getLinViewAt can reach this card's root layout.
        mViews.set(position, linMain);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mViews.set(position, null);
    }

    private void bind(ExperienceBean item, View view, int position) {
        ImageView img = view.findViewById(R.id.img);
        TextView tvHyName = view.findViewById(R.id.hyName);
        TextView tvLevel = view.findViewById(R.id.tvLevel);
        TextView tvExpre = view.findViewById(R.id.tvExpre);
        TextView tvMin = view.findViewById(R.id.tvMin);
        TextView tvMax = view.findViewById(R.id.tvMax);
        TextView tvContent = view.findViewById(R.id.tvContent);
        ProgressBar progressBar = view.findViewById(R.id.progress);
        LinearLayout linPro = view.findViewById(R.id.linPro);
        TextView tvMaxContent = view.findViewById(R.id.tvMaxContent);

        // Positions 0 to 3 each get their own level image; later positions keep the image set in
        // the layout.
        switch(position){
            case 0:
                img.setImageResource(R.mipmap.hy1);
                break;
            case 1:
                img.setImageResource(R.mipmap.hy2);
                break;
            case 2:
                img.setImageResource(R.mipmap.hy3);
                break;
            case 3:
                img.setImageResource(R.mipmap.hy4);
                break;
        }
        tvHyName.setText(item.getLevelLabel());
        tvMaxContent.setVisibility(View.GONE);
        // Only the current level shows the level tag and its experience. With a next threshold,
        // the bar runs from 0 to nextExper, so userExper 150 with nextExper 300 fills half of it.
        if (item.isNowLevel()) {
            tvLevel.setVisibility(View.VISIBLE);
            tvExpre.setText("当前经验值：" + item.getUserExper());

            if (item.getNextExper() != null) {
                tvMin.setText("" + item.getLevelExper());
                tvMax.setText("" + item.getNextExper());
                progressBar.setMax(item.getNextExper());
                progressBar.setProgress(item.getUserExper());
                tvContent.setText(item.getContent() != null ? item.getContent() : "");
            } else {
                tvMaxContent.setText(item.getContent() != null ? item.getContent() : "");
                tvMaxContent.setVisibility(View.VISIBLE);
                linPro.setVisibility(View.GONE);
            }
        } else {
            // Any level other than the current one shows only its content and no progress row.
            tvLevel.setVisibility(View.INVISIBLE);
            tvExpre.setText(item.getContent() != null ? item.getContent() : "");
            linPro.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, XymxActivity.class);
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
