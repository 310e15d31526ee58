package uk.co.mivotor.utils.bg.graphics;

import uk.co.mivotor.utils.W.j.Easing;

/**
 * Timing of a chart that reveals its nodes one level after another. Time runs in scroll units,
 * one unit per second: level {@code i} starts at {@link #levelStart(int)}, and the sweep along the
 * keyframes travels to a keyframe in the half unit before the level that it belongs to starts.
 */
public final class AnimationMath {

    /** Start of the first level, after the header, logo and headline stats have come in. */
    private static final double FIRST_LEVEL_START = 2.5;
    /** Length of one level. */
    private static final double LEVEL_LENGTH = 3.0;
    /** Time the sweep takes from one keyframe to the next. */
    private static final double TRAVEL = 0.5;

    private AnimationMath() {
    }

    /** Scroll at which level {@code index} starts. */
    public static double levelStart(int index) {
        // Level 0 starts at 2.5 and level 2 starts at 8.5.
        return FIRST_LEVEL_START + index * LEVEL_LENGTH;
    }

    /**
     * Index of the last level started at {@code scroll}, at most {@code levelCount - 1}; -1 before
     * the first level starts.
     */
    public static int levelIndex(double scroll, int levelCount) {
        if (scroll < FIRST_LEVEL_START) {
            return -1;
        }
        // A scroll of 7.0 gives floor(4.5 / 3) = 1. The cap keeps the last level current after it
        // ends.
        int index = (int) Math.floor((scroll - FIRST_LEVEL_START) / LEVEL_LENGTH);
        return Math.min(index, levelCount - 1);
    }

    /** Progress through level {@code index} at {@code scroll}, 0 before it starts and 1 once it ends. */
    public static double levelProgress(int index, double scroll) {
        // At a scroll of 4.0, level 0 is at (4.0 - 2.5) / 3 = 0.5.
        return Math.clamp((scroll - levelStart(index)) / LEVEL_LENGTH, 0.0, 1.0);
    }

    /**
     * Value of the sweep at {@code scroll} over {@code keyframes}: the first keyframe holds until
     * the sweep sets off, keyframe {@code k} (for {@code 1 <= k < length - 1}) is reached when
     * level {@code k - 1} starts, and the last keyframe a travel time after the last level starts.
     * Between two keyframes the value eases in and out.
     */
    public static double interpolateKeyframes(double scroll, double[] keyframes) {
        if (keyframes.length == 0) {
            // An empty array yields 0. A single keyframe skips the loop and is returned as it is.
            return 0.0;
        }
        int last = keyframes.length - 1;
        for (int k = 1; k <= last; k++) {
            // With five keyframes, keyframe 1 arrives at 2.5, keyframe 2 at 5.5, keyframe 3 at 8.5
            // and the last at levelStart(2) + 0.5 = 9.0.
            double arrival = k < last ? levelStart(k - 1) : levelStart(last - 2) + TRAVEL;
            if (scroll < arrival) {
                double departure = arrival - TRAVEL;
                if (scroll <= departure) {
                    return keyframes[k - 1];
                }
                // t runs from 0 to 1 over the half unit of travel.
                double t = (scroll - departure) / TRAVEL;
                return keyframes[k - 1] + (keyframes[k] - keyframes[k - 1]) * Easing.easeInOutCubic(t);
            }
        }
        return keyframes[last];
    }
}
