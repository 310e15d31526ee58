/*
 * Debounces width changes of one table column: each change restarts a single 150 ms timeline, and
 * only when no further change arrives before it fires is the last width, truncated to an int
 * (120.7 becomes 120), passed to the saver callback. attach and detach add and remove this
 * listener on the column's width property.
 */
package uk.co.mivotor.utils.bg.m.columns;

import java.util.function.BiConsumer;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumnBase;
import javafx.util.Duration;

public final class ColumnWidthAnimator implements ChangeListener<Number> {

	private final Timeline timeline = new Timeline();
	private final TableColumnBase<?, ?> column;
	private final BiConsumer<TableColumnBase<?, ?>, Integer> widthSaver;

	ColumnWidthAnimator(final TableColumnBase<?, ?> column, final BiConsumer<TableColumnBase<?, ?>, Integer> widthSaver) {
		this.column = column;
		this.widthSaver = widthSaver;
	}

	final void attach() {
		column.widthProperty().addListener(this);
	}

	final void detach() {
		column.widthProperty().removeListener(this);
	}

	/**
	 * Passes the new width on once it has not changed for 150 ms
	 */
	@Override
	public final void changed(final ObservableValue<? extends Number> observableValue, final Number oldValue, final Number newValue) {
		if (timeline.getStatus() == Animation.Status.RUNNING) {
			timeline.stop();
		}
		// Clearing the key frames drops the pending width, so a burst of resizes calls the saver
		// just once, with the final value.
		timeline.getKeyFrames().clear();
		timeline.getKeyFrames().add(new KeyFrame(
				Duration.millis(150.0),
				e -> widthSaver.accept(column, newValue.intValue())
		));
		timeline.play();
	}
}
