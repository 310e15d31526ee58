package uk.co.mivotor.utils.W.j;

/**
 * One point of a drifting particle field; every component is a fraction in [0, 1).
 *
 * @param x     the horizontal position, as a fraction of the drawing scale
 * @param y     the vertical position, as a fraction of the drawing scale
 * @param size  how much larger than the smallest particle this one is drawn
 * @param phase the offset of this particle's drift and pulse, as a fraction of a full turn
 */
public record Particle(double x, double y, double size, double phase) {
}
