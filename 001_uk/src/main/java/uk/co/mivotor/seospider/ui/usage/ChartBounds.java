/*
 * Gives rectangles sized as fixed fractions of the square chart's side length, so the whole layout
 * scales with one number, and ChartCanvas hit-tests hover and clicks against the two button
 * rectangles.
 */
package uk.co.mivotor.seospider.ui.usage;

import javafx.geometry.Rectangle2D;

final class ChartBounds {

    static Rectangle2D barArea(double size) {
        return new Rectangle2D(size * 0.055, size * 0.387,
                               size * 0.6499999999999999,  size * 0.115);
    }

    static Rectangle2D plotArea(double size) {
        return new Rectangle2D(size * 0.295, size * 0.67,
                               size * 0.65,  size * 0.195);
    }

    // Close button bounds (bottom-right of the chart)
    static Rectangle2D closeButtonBounds(double size) {
        double w = size * 0.15;
        double h = size * 0.055;
        // At size 540, w is 81 and h is 29.7, so x = 540 - 29.7 - 81 = 429.3 and y = 540 - 24.3 -
        // 29.7 = 486.
        double x = size - size * 0.055 - w;
        double y = size - size * 0.045 - h;
        return new Rectangle2D(x, y, w, h);
    }

    // Back button bounds (to the left of close button)
    static Rectangle2D backButtonBounds(double size) {
        double w = size * 0.15;
        double h = size * 0.055;
        double gap = size * 0.015;
        Rectangle2D close = closeButtonBounds(size);
        return new Rectangle2D(close.getMinX() - gap - w, close.getMinY(), w, h);
    }

}
