/*
 * Turns a list of City entries into RecyclerView rows built in code. Each entry's class sets its
 * row type: the hot-city row is a three-column grid filled from a separate list, and other rows
 * are single text views. Clicks reach an InnerListener either as picks or as requests for a
 * location. The locate state is changed by callers through updateLocateState and by a tap on a
 * failed location row. A redraw of row 0 waits until the full list is shown and that row is at the
 * top.
 */
package com.mimedor.xxzx.view.citypick.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimedor.xxzx.view.citypick.model.City;
import com.mimedor.xxzx.view.citypick.model.HotCity;
import com.mimedor.xxzx.view.citypick.model.LocatedCity;

import java.util.List;

/**
 * City list: a LocatedCity entry is the location row, a HotCity entry the hot-city grid, every
 * other entry a plain city row.
 */
public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Locate states, as passed to the constructor and updateLocateState. */
    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;
    private static final int TYPE_LOCATION = 10;
    private static final int TYPE_HOT = 11;
    private static final int TYPE_DEFAULT = 12;

    private final Context mContext;
    private final float mDensity;
    /** The full list given at construction, whose first entry is the located city. */
    private final List<City> mAllData;
    /**
     * The list on screen. updateData may point it at another list, and refreshLocationItem only
     * redraws the location row while this is the very same object as mAllData.
     */
    private List<City> mData;
    private final List<HotCity> mHotData;
    private int mLocateState;
    /**
     * Set by updateLocateState and cleared once row 0 is redrawn, so a change made while that row
     * is scrolled away waits for a later refreshLocationItem call.
     */
    private boolean mStateChanged;
    private boolean mAutoLocate;
    private InnerListener mInnerListener;
    private LinearLayoutManager mLayoutManager;

    public CityListAdapter(Context context, List<City> data, List<HotCity> hotData, int locateState) {
        mContext = context;
        mDensity = context.getResources().getDisplayMetrics().density;
        mAllData = data;
        mData = data;
        mHotData = hotData;
        mLocateState = locateState;
    }

    /** Whether the location row asks for a location as soon as it shows while locating. */
    public void autoLocate(boolean auto) {
        mAutoLocate = auto;
    }

    public void setInnerListener(InnerListener listener) {
        mInnerListener = listener;
    }

    public void setLayoutManager(LinearLayoutManager manager) {
        mLayoutManager = manager;
    }

    public void updateData(List<City> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void updateLocateState(LocatedCity location, int state) {
        // Only a LocatedCity at index 0 is replaced, and the write goes into the list passed to
        // the constructor.
        if (!mAllData.isEmpty() && mAllData.get(0) instanceof LocatedCity) {
            mAllData.set(0, location);
        }
        mLocateState = state;
        mStateChanged = true;
        refreshLocationItem();
    }

    /** Redraws the location row after a state change, once that row is on screen. */
    public void refreshLocationItem() {
        if (!mStateChanged || mData != mAllData) return;
        // Without a layout manager the row is redrawn at once; with one, only when position 0 is
        // the first visible item.
        if (mLayoutManager == null || mLayoutManager.findFirstVisibleItemPosition() == 0) {
            mStateChanged = false;
            notifyItemChanged(0);
        }
    }

    public void scrollToSection(String section) {
        if (mData == null || mLayoutManager == null || section == null) return;
        for (int i = 0; i < mData.size(); i++) {
            // Matches by prefix, so an index label such as 定 or 热 finds the 定位城市 or 热门城市 entry and
            // a letter finds its initial. The first match wins, and no match leaves the list where
            // it is.
            if (mData.get(i).getSection().startsWith(section)) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        City city = mData.get(position);
        if (city instanceof LocatedCity) return TYPE_LOCATION;
        if (city instanceof HotCity) return TYPE_HOT;
        return TYPE_DEFAULT;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HOT) {
            GridLayout grid = new GridLayout(mContext);
            grid.setColumnCount(3);
            int pad = dp(8);
            grid.setPadding(pad, pad, pad * 3, pad);
            view = grid;
        } else {
            TextView name = new TextView(mContext);
            name.setTextSize(15);
            name.setTextColor(0xFF333333);
            name.setGravity(Gravity.CENTER_VERTICAL);
            name.setPadding(dp(16), 0, dp(16), 0);
            name.setMinHeight(dp(48));
            view = name;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position is read from the holder and captured by the click listeners below, so a
        // pick reports the index in the list shown when the row was bound.
        final int pos = holder.getAdapterPosition();
        final City city = mData.get(pos);
        switch (getItemViewType(pos)) {
            case TYPE_LOCATION:
                bindLocation((TextView) holder.itemView, pos, city);
                break;
            case TYPE_HOT:
                bindHot((GridLayout) holder.itemView);
                break;
            default:
                ((TextView) holder.itemView).setText(city.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mInnerListener != null) mInnerListener.pick(pos, city);
                    }
                });
        }
    }

    private void bindLocation(TextView view, final int pos, final City city) {
        view.setText(mLocateState == FAILURE ? "定位失败，点击重试" : city.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while locating. On failure, a tap switches the row back to
                // locating, redraws it and asks for a new location.
                if (mLocateState == SUCCESS) {
                    if (mInnerListener != null) mInnerListener.pick(pos, city);
                } else if (mLocateState == FAILURE) {
                    mLocateState = LOCATING;
                    notifyItemChanged(0);
                    if (mInnerListener != null) mInnerListener.locate();
                }
            }
        });
        if (mAutoLocate && mLocateState == LOCATING && mInnerListener != null) {
            // Cleared before calling locate so that rebinding the row later does not ask again.
            mAutoLocate = false;
            mInnerListener.locate();
        }
    }

    private void bindHot(GridLayout grid) {
        // Holders are reused, so the previous cells are removed before the grid is rebuilt.
        grid.removeAllViews();
        if (mHotData == null) return;
        for (int i = 0; i < mHotData.size(); i++) {
            final int index = i;
            final HotCity hot = mHotData.get(i);
            TextView cell = cell();
            cell.setText(hot.getName());
            // Cell i goes to row i / 3 and column i % 3, e.g. i = 4 lands in row 1, column 1.
            // Weight 1 with zero width splits each row into equal columns.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(i / 3),
                    GridLayout.spec(i % 3, 1f));
            lp.width = 0;
            lp.setMargins(dp(8), dp(4), 0, dp(4));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the index within the hot list, not the adapter position.
                    if (mInnerListener != null) mInnerListener.pick(index, hot);
                }
            });
            grid.addView(cell, lp);
        }
    }

    /** A bordered hot-city cell. */
    private TextView cell() {
        TextView cell = new TextView(mContext);
        cell.setTextSize(14);
        cell.setTextColor(0xFF333333);
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight(dp(36));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF8F8F8);
        // The border is 1 raw pixel wide and is not scaled by density.
        bg.setStroke(1, 0xFFE5E5E5);
        bg.setCornerRadius(dp(2));
        cell.setBackground(bg);
        return cell;
    }

    private int dp(int value) {
        // Truncates, e.g. 8 dp at density 1.5 is 12 px and 5 dp at 1.5 is 7.
        return (int) (value * mDensity);
    }
}
