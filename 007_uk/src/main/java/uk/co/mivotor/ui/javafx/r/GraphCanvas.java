/*
 * Draws a chart on a fixed 540 by 540 canvas by repainting through WrappedCanvasRenderer whenever
 * setRadius is called, so radius, pointer position and the snapshotting flag together decide each
 * frame. Mouse movement and exit only record or clear the pointer and repaint, which keeps the
 * hover state and cursor current. A click inside the corner bounds, once the radius counts as
 * large, renders an image and passes it with the window to the click handler. A GraphAnimation
 * timer can drive the radius; startAnimation and stopAnimation keep at most one timer running.
 */
package uk.co.mivotor.ui.javafx.r;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import javafx.animation.AnimationTimer;
import javafx.scene.Cursor;
import javafx.scene.SnapshotParameters;
import javafx.scene.canvas.Canvas;
import javafx.scene.image.WritableImage;
import javafx.scene.transform.Transform;
import javafx.stage.Window;

final class GraphCanvas extends Canvas {
	private final double size;
	private final WrappedCanvasRenderer graph;
	private AnimationTimer timer;
	
	long selectedValue = -1;
	double radius;
	/**
	 * Both coordinates are set to -1 when the pointer leaves the canvas and while a snapshot is
	 * drawn, clearing the recorded position.
	 */
	private double mouseX = -1;
	private double mouseY = -1;
	/**
	 * While true, setRadius skips the cursor update and tells the renderer through RenderState
	 * that the frame is for an image.
	 */
	private boolean snapshotting;
	private BiConsumer<Window, WritableImage> clickHandler;
	boolean enabled;

	GraphCanvas(final double size, final long totalValue, final long totalColour, final List<MonthlyCount> pointSets, final Map<String, Long> legendValues) {
		super(540, 540);

		this.size = 540;
		this.graph = new WrappedCanvasRenderer(540, totalValue, totalColour, pointSets, legendValues);
		
		// Repainting at the unchanged radius lets hover state and the cursor follow the pointer.
		setOnMouseMoved((event) -> {
			mouseX = event.getX();
			mouseY = event.getY();
			setRadius(radius);
		});
		
		setOnMouseExited((event) -> {
			mouseX = -1;
			mouseY = -1;
			setRadius(radius);
		});

		setOnMouseClicked((event) -> {
			// Clicks do nothing until the radius is large enough for ChartMath.isLarge.
			if (!ChartMath.isLarge(radius)) return;

			if (uk.co.mivotor.utils.W.j.Easing.isInside(event.getX(), event.getY(), ChartBounds.cornerBounds(this.size))) {
				Window window = getScene().getWindow();
				WritableImage image = renderSnapshot();
				if (clickHandler != null) {
					clickHandler.accept(window, image);
				}
				// Repaints with the restored live state after the handler returns.
				setRadius(radius);
			}
		});
		
		setRadius(0);
	}

	final void startAnimation() {
		// A second call while a timer runs does nothing, so timers are never stacked.
		if (timer != null) return;
		timer = new GraphAnimation(this);
		timer.start();
	}
	
	final void stopAnimation() {
		if (timer != null) {
			timer.stop();
			timer = null;
		}
	}

	final void setClickHandler(BiConsumer<Window, WritableImage> clickHandler) {
		this.clickHandler = clickHandler;
	}

	/**
	 * Saves pointer, flag and radius, paints a pointer-free frame with a bigger radius, copies it,
	 * then restores everything and repaints; a radius of 3 becomes max(3, 8) + 10 = 18, while 20
	 * becomes 30.
	 */
	private WritableImage renderSnapshot() {
		double previousMouseX = mouseX;
		double previousMouseY = mouseY;
		boolean previousSnapshotting = snapshotting;
		double previousRadius = radius;

		mouseX = -1;
		mouseY = -1;
		snapshotting = true;
		setRadius(Math.max(previousRadius, 8) + 10);

		SnapshotParameters parameters = new SnapshotParameters();
		double scale = 540.0 / size;
		parameters.setTransform(Transform.scale(scale, scale));
		WritableImage image = new WritableImage(540, 540);
		snapshot(parameters, image);

		mouseX = previousMouseX;
		mouseY = previousMouseY;
		snapshotting = previousSnapshotting;
		setRadius(previousRadius);

		return image;
	}

	/**
	 * Every state change ends here: it stores the radius, updates the cursor unless snapshotting,
	 * eases the ring radius and repaints the whole canvas at once.
	 */
	void setRadius(double radius) {
		this.radius = radius;
		if (!snapshotting) {
			updateCursor();
		}
		double ringRadius = ChartMath.easedProgress(radius);
		RenderState r = new RenderState(radius, ringRadius, ChartMath.isLarge(this.radius), snapshotting, isHoveringItem());
		graph.paint(getGraphicsContext2D(), r);
	}

	/**
	 * True only when the radius is large and the recorded pointer lies within the corner bounds.
	 */
	private boolean isHoveringItem() {
		return ChartMath.isLarge(radius) &&
				uk.co.mivotor.utils.W.j.Easing.isInside(mouseX,
						mouseY,
						ChartBounds.cornerBounds(size));
	}

	private void updateCursor() {
		setCursor(isHoveringItem() ? Cursor.HAND : Cursor.DEFAULT);
	}

	final boolean hasData() {
		return ChartMath.isLarge(radius);
	}
}
