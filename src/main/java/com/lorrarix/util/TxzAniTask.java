/*
 * Plays a frame animation on an ImageView by posting itself to the UI handler and showing one
 * named drawable per step, from start to end, then wrapping back to start. In one-shot mode it
 * stops after showing the last frame. playOn binds a view and restarts the chain, and stop cancels
 * the pending post and rewinds to start.
 */
package com.lorrarix.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import java.util.Locale;

/**
 * Frame animation that reposts itself on the UI handler every duration ms. Frame names come from
 * format applied to prefix and frameIndex, e.g. format "%s_%d", prefix "wave" and frameIndex 3
 * give "wave_3", looked up as a drawable in com.lorrarix.txz.
 */
public class TxzAniTask implements Runnable {
    ImageView imageView;
    boolean stopped = false;
    boolean oneShot = false;
    String prefix;
    String format;
    int frameIndex;
    int end;
    int start;
    int duration;
    java.lang.ref.WeakReference<Drawable> drawableRef;
    
    public TxzAniTask(String prefix, String format, int start, int end, int frameIndex, int duration, ImageView imageView) {
        this.prefix = prefix;
        this.format = format;
        this.start = start;
        this.frameIndex = frameIndex;
        this.end = end;
        this.duration = duration;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        if (imageView == null || stopped) {
            return;
        }
        stopped = false;
        // A missing drawable name gives resource id 0 from getIdentifier.
        Drawable drawable = loadDrawable(String.format(Locale.ENGLISH, format, prefix, frameIndex));
        if (drawableRef != null) {
            drawableRef.clear();
        }
        drawableRef = new java.lang.ref.WeakReference<>(drawable);
        imageView.setImageDrawable(drawableRef.get());
        // With start 1 and end 3, frames 1, 2 and 3 are shown; the increment then gives 4 > 3, so
        // the index resets to 1, and in one-shot mode the animation stops there.
        if (++frameIndex > end) {
            frameIndex = start;
            if (oneShot) {
                stop();
                return;
            }
        }
        AppLogicUtil.runOnUiGround(this, duration);
    }

    private Drawable loadDrawable(String name) {
        Resources res = AppLogicUtil.get().getResources();
        int resId = res.getIdentifier(name, "drawable", "com.lorrarix.txz");
        return ResourcesCompat.getDrawable(res, resId, null);
    }

    public void playOn(ImageView imageView) {
        stopped = false;
        this.imageView = imageView;
        // Removing any pending post first keeps a single repost chain, so frames are not advanced
        // twice per interval.
        AppLogicUtil.removeUiGroundCallback(this);
        run();
    }

    public void stop() {
        stopped = true;
        AppLogicUtil.removeUiGroundCallback(this);
        frameIndex = start;
    }

    public boolean isRunning() {
        return !stopped;
    }

    public int getNumberOfFrames() {
        // Inclusive count; for example start 1 and end 10 give 10 frames.
        return end - start + 1;
    }

    public long getDuration(int index) {
        // Every frame uses the same interval, whatever index is passed.
        return duration;
    }

    public void setOneShot(boolean oneShot) {
        this.oneShot = oneShot;
    }
}
