/*
 * Debounces width changes of one table column: each change restarts a 150 ms timeline, and only
 * when it finishes is the last width, truncated to an int, passed with the column to the setter;
 * attach and detach add and remove this listener on the column's width property.
 */
package uk.co.mivotor.utils.V.j.a;

import java.util.function.BiConsumer;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumnBase;
import javafx.util.Duration;

public final class ColumnWidthListener implements ChangeListener<Number> {
	private final Timeline timeline = new Timeline();

	private final TableColumnBase<?, ?> column;

	private final BiConsumer<TableColumnBase<?, ?>, Integer> widthSetter;
	ColumnWidthListener(TableColumnBase<?, ?> column, BiConsumer<TableColumnBase<?, ?>, Integer> widthSetter) {
		this.column = column;
		this.widthSetter = widthSetter;
	}

	final void attach() {
		column.widthProperty().addListener(this);
	}

	final void detach() {
		column.widthProperty().removeListener(this);
	}

	@Override
	public final void changed(ObservableValue<? extends Number> observed, Number oldWidth, final Number newWidth) {
		// debounce: only the last width within 150 ms is passed on
		if (timeline.getStatus() == Animation.Status.RUNNING) {
			timeline.stop();
		}
		// Clearing the old frame keeps a single frame, so an earlier width never fires as well.
		timeline.getKeyFrames().clear();
		timeline.
				getKeyFrames().
				add(new KeyFrame(
						Duration.millis(150),
						e -> widthSetter.accept(column, newWidth.intValue())));
		timeline.play();
	}

}
