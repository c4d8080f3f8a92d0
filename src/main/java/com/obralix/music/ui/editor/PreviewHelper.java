/*
 * Holds the preview flags and the second part's offset for the editor; it does no playback.
 * getSegment is its only logic, and it compares an output time against offsetMs.
 */
package com.obralix.music.ui.editor;

/**
 * State of a result preview. A two-part preview (middle, duplicate) plays its first part and then
 * its second; offsetMs is where the second part starts in the output, so output time is the
 * player position there plus offsetMs.
 */
public class PreviewHelper {

    private boolean previewing;
    private boolean firstPart;
    private boolean secondPart;
    private int offsetMs;

    public boolean isPreviewing() {
        return previewing;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public boolean isFirstPart() {
        return firstPart;
    }

    public void setFirstPart(boolean firstPart) {
        this.firstPart = firstPart;
    }

    public boolean isSecondPart() {
        return secondPart;
    }

    public void setSecondPart(boolean secondPart) {
        this.secondPart = secondPart;
    }

    public int getOffsetMs() {
        return offsetMs;
    }

    public void setOffsetMs(int offsetMs) {
        this.offsetMs = offsetMs;
    }

    /**
     * Where an output time falls against the part playing: 1 inside that part, 0 in the first
     * part while the second plays, 2 in the second part while the first plays.
     */
    public int getSegment(int outputMs) {
        // Only secondPart is read here, not firstPart. With offsetMs 5000 and secondPart true,
        // 6000 gives 1 and 3000 gives 0. With secondPart false, 6000 gives 2 and 3000 gives 1.
        boolean inSecond = outputMs >= offsetMs;
        return inSecond == secondPart ? 1 : inSecond ? 2 : 0;
    }
}
