package com.mimedor.xxzx.view.diy.dm.db.topchat.emoji;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * A GIF face cut into 100 ms frames; the listener is told to redraw at each frame.
 */
public class AnimatedGifDrawable extends AnimationDrawable {
    private static final int FRAME_MS = 100;

    public interface UpdateListener {
        void update();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UpdateListener listener;
    private int current;

    public AnimatedGifDrawable(InputStream in, final UpdateListener listener) {
        Movie movie = Movie.decodeStream(in);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        int w = movie.width();
        int h = movie.height();
        for (int t = 0; t < Math.max(movie.duration(), 1); t += FRAME_MS) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            movie.setTime(t);
            movie.draw(new Canvas(bitmap), 0, 0);
            BitmapDrawable frame = new BitmapDrawable(Resources.getSystem(), bitmap);
            frame.setBounds(0, 0, w, h);
            addFrame(frame, FRAME_MS);
        }
        setBounds(0, 0, w, h);
        if (getNumberOfFrames() > 1) {
            this.listener = listener;
            handler.postDelayed(new NextFrame(this), FRAME_MS);
        }
    }

    /**
     * Moves to the next frame. It holds the drawable weakly, so once no text shows the face the
     * drawable, its frames and its listener's view can be collected, and the posts stop.
     */
    private static class NextFrame implements Runnable {
        private final WeakReference<AnimatedGifDrawable> drawable;

        NextFrame(AnimatedGifDrawable drawable) {
            this.drawable = new WeakReference<>(drawable);
        }

        @Override
        public void run() {
            AnimatedGifDrawable d = drawable.get();
            if (d == null) return;
            d.current = (d.current + 1) % d.getNumberOfFrames();
            if (d.listener != null) d.listener.update();
            d.handler.postDelayed(this, FRAME_MS);
        }
    }

    public Drawable getCurrentFrame() {
        return getNumberOfFrames() == 0 ? this : getFrame(current);
    }
}
