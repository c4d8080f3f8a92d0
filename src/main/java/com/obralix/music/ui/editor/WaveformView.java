/*
 * Renders an audio waveform one pixel column at a time and turns touch input into scroll
 * callbacks. setSoundFile clears the heights, and recomputeHeights must run before any waveform is
 * drawn; it normalises the smoothed frame gains and then signals the listener. Selection bounds,
 * scroll offset and playback cursor are all pixels at the current zoom, so setZoomLevel rescales
 * them together. setParameters and setPlayback only store values and do not redraw. A fling goes
 * to onScrollFling, while other down, move and up events go to the scroll callbacks.
 */
package com.obralix.music.ui.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a SoundFile's frame gains as vertical lines, with the selection highlighted and a
 * playback cursor. Positions are pixels at the current zoom, where a zoom level is a number of
 * pixels per frame; all conversions between pixels, frames and time go through here.
 */
public class WaveformView extends View {

    /**
     * Receives draw and gesture events from the view. Scroll positions are the raw x of the touch
     * inside the view, and the fling value is the horizontal velocity from GestureDetector.
     */
    public interface WaveformListener {
        void onWaveformUpdate();

        void onWaveformReady();

        void onScrollStart(float x);

        void onScrollMove(float x);

        void onScrollEnd();

        void onScrollFling(float x);
    }

    /**
     * Pixels per frame for each zoom index. Index 3 draws one frame per pixel, index 5 spreads a
     * frame over 4 pixels, and index 0 fits 8 frames into a pixel, so only every eighth frame is
     * drawn.
     */
    private static final double[] ZOOM_LEVELS = {0.125, 0.25, 0.5, 1, 2, 4};
    private static final int DEFAULT_ZOOM = 3;

    private final Paint selectedPaint = new Paint();
    private final Paint unselectedPaint = new Paint();
    private final Paint selectionPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private final GestureDetector gestureDetector;
    private WaveformListener listener;
    private SoundFile soundFile;
    // Gains scaled to 0..1, one per frame
    private double[] heights;
    /**
     * Index into ZOOM_LEVELS, kept within 0 to 5 by canZoomIn and canZoomOut.
     */
    private int zoomLevel = DEFAULT_ZOOM;
    /**
     * Selection bounds, offset and playbackPos are pixels at the current zoom. offset is the
     * position drawn at the left edge, and a negative playbackPos hides the cursor.
     */
    private int selectionStart;
    private int selectionEnd;
    private int offset;
    private int playbackPos = -1;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        selectedPaint.setColor(0xffffffff);
        unselectedPaint.setColor(0x80ffffff);
        selectionPaint.setColor(0x33ffffff);
        playbackPaint.setColor(0xffffeb3b);
        // Only onFling is overridden, so the detector reports an event as handled only when the
        // gesture ends in a fling.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                listener.onScrollFling(velocityX);
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public boolean hasSoundFile() {
        return soundFile != null;
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        heights = null;
    }

    public boolean isInitialized() {
        return heights != null;
    }

    /**
     * Scales the gains to 0..1 between the quietest and loudest frame, each averaged with its
     * neighbours so single frames don't spike. density sets the width of the drawn lines.
     */
    public void recomputeHeights(float density) {
        // Needs a sound file, and a listener too, because onWaveformReady is called without a null
        // check.
        int[] gains = soundFile.getFrameGains();
        int n = gains.length;
        double[] smoothed = new double[n];
        double min = Double.MAX_VALUE;
        double max = 0;
        for (int i = 0; i < n; i++) {
            // Averages each frame with its neighbours, reusing the frame itself at either end.
            // Gains 0, 30, 60 give 10, 30, 50.
            smoothed[i] = (gains[Math.max(i - 1, 0)] + gains[i] + gains[Math.min(i + 1, n - 1)]) / 3.0;
            min = Math.min(min, smoothed[i]);
            max = Math.max(max, smoothed[i]);
        }
        for (int i = 0; i < n; i++) {
            // Maps the minimum to 0 and the maximum to 1, so 10, 30, 50 become 0, 0.5, 1. When
            // every frame is equal, all heights are 0.
            smoothed[i] = max > min ? (smoothed[i] - min) / (max - min) : 0;
        }
        heights = smoothed;
        selectedPaint.setStrokeWidth(density);
        unselectedPaint.setStrokeWidth(density);
        // The playback cursor is drawn twice as wide as the waveform lines.
        playbackPaint.setStrokeWidth(2 * density);
        // Heights are stored before this call, so the listener already sees isInitialized return
        // true.
        listener.onWaveformReady();
        invalidate();
    }

    public int maxPos() {
        // Width of the whole waveform in pixels, truncated. 1000 frames give 4000 pixels at index
        // 5 and 125 at index 0.
        return (int) (soundFile.getNumFrames() * ZOOM_LEVELS[zoomLevel]);
    }

    public boolean canZoomIn() {
        return zoomLevel < ZOOM_LEVELS.length - 1;
    }

    public boolean canZoomOut() {
        return zoomLevel > 0;
    }

    public void zoomIn() {
        if (canZoomIn()) {
            setZoomLevel(zoomLevel + 1);
        }
    }

    public void zoomOut() {
        if (canZoomOut()) {
            setZoomLevel(zoomLevel - 1);
        }
    }

    /**
     * Rescales the selection and keeps the same point in the middle of the view.
     */
    private void setZoomLevel(int level) {
        // Going from index 3 to index 4 gives ratio 2, so a selection from 100 to 300 becomes 200
        // to 600.
        double ratio = ZOOM_LEVELS[level] / ZOOM_LEVELS[zoomLevel];
        zoomLevel = level;
        selectionStart = (int) (selectionStart * ratio);
        selectionEnd = (int) (selectionEnd * ratio);
        // Scales the position under the middle of the view and centres it again. With offset 50
        // and width 400 the middle is 250, which doubles to 500, so offset becomes 300. Halving
        // instead gives 125 minus 200, which is clamped to 0.
        offset = Math.max(0, (int) ((offset + getMeasuredWidth() / 2) * ratio) - getMeasuredWidth() / 2);
        invalidate();
    }

    public int getStart() {
        return selectionStart;
    }

    public int getEnd() {
        return selectionEnd;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Values must already be pixels at the current zoom. There is no invalidate here, so they show
     * on the next draw.
     */
    public void setParameters(int start, int end, int offset) {
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
    }

    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    private double framesPerSecond() {
        return soundFile.getSampleRate() / (double) soundFile.getSamplesPerFrame();
    }

    public int secondsToFrames(double seconds) {
        // Adding 0.5 before the cast rounds non-negative values to the nearest frame. At 44100
        // samples per second and 1024 samples per frame, the rate is about 43.07, so 2 seconds
        // gives 86.13 and then 86.
        return (int) (seconds * framesPerSecond() + 0.5);
    }

    public int secondsToPixels(double seconds) {
        return (int) (seconds * framesPerSecond() * ZOOM_LEVELS[zoomLevel] + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        // Inverse of secondsToPixels, with no rounding. At 1 pixel per frame and 43.07 frames per
        // second, 86 pixels are about 1.997 seconds.
        return pixels / (framesPerSecond() * ZOOM_LEVELS[zoomLevel]);
    }

    public int millisecsToPixels(int msecs) {
        return secondsToPixels(msecs / 1000.0);
    }

    /**
     * Rounds to the nearest millisecond, so the 86 pixels above give 1997 ms, not the 2000 they
     * came from.
     */
    public int pixelsToMillisecs(int pixels) {
        return (int) (pixelsToSeconds(pixels) * 1000 + 0.5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (heights != null) {
            int width = getMeasuredWidth();
            int center = getMeasuredHeight() / 2;
            int max = maxPos();
            // The selection band is drawn first, so the waveform lines cover it.
            canvas.drawRect(selectionStart - offset, 0, selectionEnd - offset, getMeasuredHeight(), selectionPaint);
            // Stops at the right edge of the view or at the end of the waveform, whichever comes
            // first.
            for (int x = 0; x < width && offset + x < max; x++) {
                int pos = offset + x;
                // Maps the pixel back to a frame, clamped to the last one. At 4 pixels per frame,
                // pixels 8 to 11 all show frame 2. The half height is that frame's 0 to 1 height
                // times half the view height.
                double half = heights[Math.min((int) (pos / ZOOM_LEVELS[zoomLevel]), heights.length - 1)] * center;
                // The selection includes its start and excludes its end.
                Paint paint = pos >= selectionStart && pos < selectionEnd ? selectedPaint : unselectedPaint;
                // The extra pixel below keeps a zero-height frame visible as a one-pixel line.
                canvas.drawLine(x, (float) (center - half), x, (float) (center + half + 1), paint);
            }
            if (playbackPos >= 0) {
                canvas.drawLine(playbackPos - offset, 0, playbackPos - offset, getMeasuredHeight(), playbackPaint);
            }
        }
        if (listener != null) {
            // Runs on every draw, even before any heights exist.
            listener.onWaveformUpdate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A fling ends the gesture by itself, so it is not also taken as a tap.
        if (gestureDetector.onTouchEvent(event)) {
            // On a fling the up event ends here, so onScrollFling takes the place of onScrollEnd.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onScrollStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onScrollMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onScrollEnd();
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
