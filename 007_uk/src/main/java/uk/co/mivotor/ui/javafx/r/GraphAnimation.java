package uk.co.mivotor.ui.javafx.r;

import javafx.animation.AnimationTimer;

/**
 * Redraws a GraphCanvas on every frame. The value handed to the canvas is the time in seconds since
 * the first frame, which the canvas's easing and the drifting particles are timed in.
 */
final class GraphAnimation extends AnimationTimer {
	private final GraphCanvas canvas;
	/**
	 * The frame time of the first frame; -1 until that frame arrives.
	 */
	private long startNanos = -1;

	GraphAnimation(final GraphCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public void handle(final long now) {
		if (startNanos < 0) {
			startNanos = now;
		}
		// Nanoseconds to seconds. A frame 1.5e9 ns after the first gives 1.5, and the first frame
		// gives 0.
		canvas.setRadius((now - startNanos) / 1_000_000_000.0);
	}
}
