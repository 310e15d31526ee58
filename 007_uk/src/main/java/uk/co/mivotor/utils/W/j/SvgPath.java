package uk.co.mivotor.utils.W.j;

import javafx.scene.paint.Color;

/**
 * One {@code <path>} element read by {@link SvgPathLoader}.
 *
 * @param pathData the path's {@code d} attribute, in SVG path syntax
 * @param fill     the path's fill colour, or null when it has no fill
 */
public record SvgPath(String pathData, Color fill) {
}
