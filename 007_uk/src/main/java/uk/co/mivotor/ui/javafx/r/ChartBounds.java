/*
 * Each method scales fixed fractions by a single side length. cornerBounds instead measures from
 * the bottom-right edge.
 */
package uk.co.mivotor.ui.javafx.r;

import javafx.geometry.Rectangle2D;

/** Layout rectangles expressed as fractions of the canvas size. */
final class ChartBounds {
    static Rectangle2D titleBounds(double size) {
        return new Rectangle2D(size * 0.055, size * 0.36, size * 0.6499999999999999, size * 0.115);
    }
    static Rectangle2D legendBounds(double size) {
        return new Rectangle2D(size * 0.295, size * 0.670, size * 0.650, size * 0.195);
    }
    static Rectangle2D cornerBounds(double size) {
        double w = size * 0.150, h = size * 0.055;
        // With size 540: w is 81 and h is 29.7, which gives x 429.3 and y 486.
        return new Rectangle2D(size - size * 0.055 - w, size - size * 0.045 - h, w, h);
    }
}
