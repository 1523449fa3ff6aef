/*
 * Builds a bottom dialog in code with a cancel/confirm bar and five NumberPicker wheels, and keeps
 * the chosen time in one Calendar. show loads that Calendar from a date string, and each wheel
 * change writes its field back into it. Both then call refresh, which clamps the time into the
 * begin-to-end range and narrows every wheel's bounds to what the fields before it allow. Confirm
 * passes the Calendar's millis to the callback.
 */
package com.mimedor.xxzx.view.datePick;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Bottom dialog with year, month, day (and, with precise time, hour and minute) wheels, limited
 * to the range given at construction. "确定" hands the chosen time to the callback.
 */
public class CustomDatePicker implements NumberPicker.OnValueChangeListener {

    /**
     * Wheel i edits FIELDS[i], so indexes 3 and 4 are the hour and minute wheels that
     * setCanShowPreciseTime hides.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private final Callback mCallback;
    private final long mBegin;
    private final long mEnd;
    /**
     * The chosen time. The confirm button reads it, and refresh keeps it inside the begin-to-end
     * range.
     */
    private final Calendar mSelected = Calendar.getInstance();
    private final NumberPicker[] mPickers = new NumberPicker[FIELDS.length];
    private Dialog mDialog;
    private boolean mPreciseTime = true;
    private boolean mScrollLoop = true;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        mCallback = callback;
        mBegin = beginTimestamp;
        mEnd = endTimestamp;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button(context, "取消", pad, false));
        View space = new View(context);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(button(context, "确定", pad, true));
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            mPickers[i] = new NumberPicker(context);
            mPickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mPickers[i].setOnValueChangedListener(this);
            wheels.addView(mPickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanShowAnim(true);
    }

    private TextView button(Context context, String text, int pad, final boolean confirm) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirm && mCallback != null) {
                    // Hands over mSelected as it stands; cancel only dismisses.
                    mCallback.onTimeSelected(mSelected.getTimeInMillis());
                }
                mDialog.dismiss();
            }
        });
        return button;
    }

    /**
     * Opens the dialog at the given date text, kept within the range.
     */
    public void show(String dateStr) {
        if (mDialog == null) return;
        // When precise time is off, the hour and minute are zeroed so only the date counts;
        // seconds and milliseconds are cleared in every case.
        mSelected.setTimeInMillis(DateFormatUtils.str2Long(dateStr, mPreciseTime));
        if (!mPreciseTime) {
            mSelected.set(Calendar.HOUR_OF_DAY, 0);
            mSelected.set(Calendar.MINUTE, 0);
        }
        mSelected.set(Calendar.SECOND, 0);
        mSelected.set(Calendar.MILLISECOND, 0);
        // refresh clamps the parsed time into range and sets each wheel's bounds before the dialog
        // appears.
        refresh();
        mDialog.show();
    }

    public void setCancelable(boolean cancelable) {
        // Uses the dialog, so it has to run before onDestroy clears it.
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    /** Whether the hour and minute wheels are shown. */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mPreciseTime = canShowPreciseTime;
        // The wheels are only hidden here. show reads mPreciseTime to decide whether to zero the
        // time, so set this before calling show.
        mPickers[3].setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
        mPickers[4].setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
    }

    /** Whether the wheels wrap around at their ends. */
    public void setScrollLoop(boolean canLoop) {
        mScrollLoop = canLoop;
        // Calls refresh, which reapplies the wrap flag to every wheel.
        refresh();
    }

    /** Whether the dialog slides in and out. */
    public void setCanShowAnim(boolean canShowAnim) {
        Window window = mDialog.getWindow();
        if (window != null) window.setWindowAnimations(canShowAnim ? android.R.style.Animation_InputMethod : 0);
    }

    public void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        for (int i = 0; i < FIELDS.length; i++) {
            if (mPickers[i] != picker) continue;
            int field = FIELDS[i];
            // The month wheel shows 1 to 12 while Calendar counts months from 0.
            int value = field == Calendar.MONTH ? newVal - 1 : newVal;
            if (field == Calendar.YEAR || field == Calendar.MONTH) {
                // Keep the day within the new month (31 Jan -> Feb gives 28/29 Feb).
                int day = mSelected.get(Calendar.DAY_OF_MONTH);
                // The day is set to 1 first so that setting the new month or year cannot roll a
                // large day into the next month before the real maximum is read.
                mSelected.set(Calendar.DAY_OF_MONTH, 1);
                mSelected.set(field, value);
                mSelected.set(Calendar.DAY_OF_MONTH, Math.min(day, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)));
            } else {
                mSelected.set(field, value);
            }
        }
        refresh();
    }

    /**
     * Clamps the selection to the range and gives each wheel the values still allowed by the
     * wheels before it.
     */
    private void refresh() {
        Calendar begin = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        begin.setTimeInMillis(mBegin);
        end.setTimeInMillis(mEnd);
        // Calendar.before and after compare instants, so this clamps to the exact begin or end
        // time.
        if (mSelected.before(begin)) mSelected.setTimeInMillis(mBegin);
        if (mSelected.after(end)) mSelected.setTimeInMillis(mEnd);
        // Each flag stays true while every field so far equals the begin or end value, so the year
        // wheel always runs from the begin year to the end year.
        boolean atBegin = true, atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            int value = mSelected.get(field);
            NumberPicker picker = mPickers[i];
            // e.g. with begin 15 Mar 2020 and selection 10 May 2020, the year matches, so the
            // month wheel starts at 3. The month 5 does not match, so the day wheel starts at the
            // actual minimum 1.
            int min = (atBegin ? begin.get(field) : mSelected.getActualMinimum(field)) + offset;
            // getActualMaximum reads mSelected, so February's day wheel ends at 28 or 29 unless
            // the end date cuts it shorter.
            int max = (atEnd ? end.get(field) : mSelected.getActualMaximum(field)) + offset;
            // Set the bounds in an order that never leaves min above max.
            if (min > picker.getMaxValue()) {
                picker.setMaxValue(max);
                picker.setMinValue(min);
            } else {
                picker.setMinValue(min);
                picker.setMaxValue(max);
            }
            picker.setValue(value + offset);
            picker.setWrapSelectorWheel(mScrollLoop);
            atBegin &= value == begin.get(field);
            atEnd &= value == end.get(field);
        }
    }

    public interface Callback {
        void onTimeSelected(long timestamp);
    }
}
