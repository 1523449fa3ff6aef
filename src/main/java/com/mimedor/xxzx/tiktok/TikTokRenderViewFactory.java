/*
 * Supplies the player with a TextureRenderView whose measured height follows the video's aspect
 * ratio at the full offered width.
 */
package com.mimedor.xxzx.tiktok;

import android.content.Context;

import com.yc.video.surface.RenderViewFactory;
import com.yc.video.surface.TextureRenderView;

/**
 * 根据视频同宽来适配 TextureView 宽高：画面铺满宽度，高度按视频比例，超出部分居中裁掉
 */
public class TikTokRenderViewFactory implements RenderViewFactory {

    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public TextureRenderView createRenderView(Context context) {
        return new TextureRenderView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Only the sizes of the specs are read; their modes are ignored.
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = MeasureSpec.getSize(heightMeasureSpec);
                if (mVideoWidth > 0 && mVideoHeight > 0) {
                    // E.g. width 1080 and a 720x1280 video give 1080*1280/720 = 1920; before the
                    // video size is known the offered height is kept.
                    height = width * mVideoHeight / mVideoWidth;
                }
                setMeasuredDimension(width, height);
            }
        };
    }
}
