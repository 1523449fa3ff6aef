// Stand-in for the yc video player's TextureView render view (not served by any registry here): hands its surface to the player and fits the video inside itself.
package com.yc.video.surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

public class TextureRenderView extends TextureView implements TextureView.SurfaceTextureListener {
    protected int mVideoWidth;
    protected int mVideoHeight;
    // VideoPlayer.setScreenScaleType; this view fits the video whatever the type, subclasses may use it
    protected int mScaleType;
    private MediaPlayer mPlayer;
    private Surface mSurface;

    public TextureRenderView(Context context) {
        super(context);
        // until the first frame the player's own background shows through, not an opaque blank layer
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    public void attachToPlayer(MediaPlayer player) {
        mPlayer = player;
        if (mSurface != null) player.setSurface(mSurface);
    }

    public void setVideoSize(int width, int height) {
        if (width > 0 && height > 0) {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        }
    }

    public void setScaleType(int scaleType) {
        mScaleType = scaleType;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mPlayer != null) mPlayer.setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        if (mSurface != null) mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
    }
}
