package uk.co.mivotor.ui.javafx.r;

/** Animation timing helpers. */
final class ChartMath {

    /** Eased progress: 0 up to 1, eased between 1 and 5, then 1. */
    static double easedProgress(double t) {
        // The first time unit is a hold; for example t=3 gives p=0.5 before easing.
        if (t <= 1) return 0.0;
        double p = (t - 1) / 4.0;
        if (p >= 1.0) return 1.0;
        return uk.co.mivotor.utils.W.j.Easing.easeInOutCubic(p);
    }

    /** True once the value reaches 5. */
    static boolean isLarge(double imported) {
        return imported >= 5;
    }
}
