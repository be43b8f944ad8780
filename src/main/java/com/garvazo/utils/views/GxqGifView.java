/*
 * Decodes a GIF from the app assets into an android.graphics.Movie and animates it by redrawing
 * itself. setMovieResource loads the movie and resets the start time, and onMeasure sizes the view
 * to the movie plus padding. onDraw picks a frame time from the uptime elapsed since the first
 * draw, then scales and centres the frame, and keeps asking for redraws while it animates. An
 * mMovieStart of 0 means "restart on the next draw"; setMovieResource, setVisibility and onDraw
 * all share it.
 */
package com.garvazo.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF from the assets, scaled to fit the view and centred. It loops unless setRepeat(false),
 * in which case it stops on the last frame.
 */
public class GxqGifView extends View {

    private Movie mMovie;
    private long mMovieStart;
    private boolean mRepeat = true;

    public GxqGifView(Context context) {
        super(context);
        init();
    }

    public GxqGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GxqGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Movie cannot be drawn on a hardware canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * @param assetPath path under assets, e.g. "gif/loading.gif"
     */
    public void setMovieResource(String assetPath) {
        // Clearing first means a failed open leaves no movie, so onDraw draws nothing and
        // onMeasure reports only the padding.
        mMovie = null;
        InputStream is = null;
        try {
            is = getContext().getAssets().open(assetPath);
            mMovie = Movie.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        // Zero marks the start as unset, so the next onDraw records its own uptime as frame zero.
        mMovieStart = 0;
        // The measured size depends on the movie's dimensions, so a new movie needs a new layout
        // as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setRepeat(boolean repeat) {
        mRepeat = repeat;
    }

    @Override
    public void setVisibility(int visibility) {
        // Each time the view is shown again the GIF starts from its first frame.
        if (visibility == VISIBLE && getVisibility() != VISIBLE) {
            mMovieStart = 0;
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = mMovie != null ? mMovie.width() : 0;
        int h = mMovie != null ? mMovie.height() : 0;
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        long played = now - mMovieStart;
        int time;
        // A movie that reports no duration stays at time 0.
        if (duration <= 0) {
            time = 0;
        } else if (mRepeat) {
            // Example: duration 1000 ms and 2350 ms played gives time 350.
            time = (int) (played % duration);
        } else {
            // Example: 2350 ms played is clamped to 1000, which holds the last frame.
            time = (int) Math.min(played, duration);
        }
        mMovie.setTime(time);

        int availW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availH = getHeight() - getPaddingTop() - getPaddingBottom();
        // Scales up as well as down. Example: 300x200 space and a 100x100 movie give min(3, 2) =
        // 2, so the frame is drawn at 200x200 and shifted (300 - 200) / 2 = 50 px right and 0 px
        // down.
        float scale = Math.min(1f * availW / mMovie.width(), 1f * availH / mMovie.height());
        canvas.save();
        canvas.translate(getPaddingLeft() + (availW - mMovie.width() * scale) / 2,
                getPaddingTop() + (availH - mMovie.height() * scale) / 2);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();

        // With repeat on, a redraw is requested every frame for as long as the view is drawn.
        // Otherwise the requests stop once played reaches duration, and the last frame stays on
        // screen.
        if (mRepeat || played < duration) {
            postInvalidateOnAnimation();
        }
    }
}
