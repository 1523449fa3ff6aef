/*
 * ImageView that follows the finger and snaps to the nearer side edge when released. onDraw
 * refreshes the movement bounds from UiUtils and the view size from the canvas. onTouchEvent reads
 * those fields to clamp the position during a move and to pick the snap side on release. isDrag
 * records whether the last gesture moved more than 3 pixels, so callers can tell a drag from a
 * tap.
 */
package com.mimedor.xxzx.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.mimedor.xxzx.utils.UiUtils;

@SuppressLint("AppCompatCustomView")
public class DragView extends ImageView {


    /**
     * Touch offset inside the view, measured from its top-left corner at ACTION_DOWN.
     */
    private float downx;//点击时的x位置
    private float downy;//点击时的y位置
    private int maxWidth;//边界宽
    private int maxHeight;//边界高
    private int viewWidth;//view的宽
    private int viewHeight;//view的高
    private boolean isDrag = false;

    public DragView(Context context) {
        super(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isDrag() {
        // Logs the flag on every query before returning it.
        Log.e("isDrag",isDrag + "");
        return isDrag;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //最大宽高
        maxWidth = UiUtils.getMaxWidth(getContext());
        maxHeight = UiUtils.getMaxHeight(getContext());

        viewWidth = canvas.getWidth();
        viewHeight = canvas.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取相对应当前渲染的控件本身左上角的坐标
                clearAnimation();
                isDrag = false;
                downx = event.getX();
                downy = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //控制是否是拖动事件
                float x1 = event.getX() - downx;
                float y1 = event.getY() - downy;
                // Finger movement of more than 3 pixels on either axis counts as a drag.
                if (Math.abs(x1) > 3 || Math.abs(y1) > 3) {
                    isDrag = true;
                } else {
                    isDrag = false;
                }
                // 获取到的图像左上角 + 手指移动的偏移量
                float tempx = event.getRawX() - downx;//重新获取原点
                float tempy = event.getRawY() - downy;
                // 是否超出边界
                if (tempx < 0) {
                    tempx = 0;
                } else if (tempx + viewWidth > maxWidth) {
                    tempx = maxWidth - viewWidth;
                }

                if (tempy < 0) {
                    tempy = 0;
                } else if (tempy + viewHeight > maxHeight) {
                    tempy = maxHeight - viewHeight;
                }
                setY(tempy);
                setX(tempx);
                break;
            case MotionEvent.ACTION_UP:
                // Compares the view's centre with the middle of the bounds, using integer halves.
                // xBy moves by the remaining distance: at getX 600 with 1080 and 200, it slides
                // 280 to x 880.
                if (getX() + viewWidth / 2 > maxWidth / 2) {//靠右吸边
                    animate().setInterpolator(new DecelerateInterpolator()).setDuration(500)
                            .xBy(maxWidth - viewWidth - getX()).start();
                } else {//靠左吸边
                    animate().setInterpolator(new DecelerateInterpolator()).setDuration(500)
                            .x(0).start();
                }
                break;
        }
        // Passing the event to ImageView keeps its normal click handling for every action.
        return super.onTouchEvent(event);
    }
}
