/*
 * Saves a column's width into the manager's prefs once the user stops resizing. Each width change
 * restarts a single 150 ms timeline, so a drag that fires many changes leads to one save with the
 * last width.
 */
package uk.co.mivotor.ui.javafx.d;

import java.util.Objects;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumnBase;
import javafx.util.Duration;

import uk.co.mivotor.utils.K.ColumnData;

final class ColumnWidthListener implements ChangeListener<Number> {
    private final Timeline timeline;
    private final TableColumnBase<?, ?> column;
    private ColumnManager<?> manager;

    public ColumnWidthListener(ColumnManager<?> manager, TableColumnBase<?, ?> column) {
        this.manager = Objects.requireNonNull(manager);
        this.timeline = new Timeline();
        this.column = column;
    }

    public final void attach() {
        this.column.widthProperty().addListener(this);
    }

    public final void detach() {
        this.column.widthProperty().removeListener(this);
    }

    private void animateWidth(Number newWidth) {
        if (this.timeline.getStatus() == Animation.Status.RUNNING) {
            this.timeline.stop();
        }
        // The old key frame is dropped so that only the newest width is saved when the timeline
        // finishes.
        this.timeline.getKeyFrames().clear();

        // intValue drops the fraction, so a width of 120.7 is saved as 120.
        this.timeline.getKeyFrames().add(
                new KeyFrame(Duration.millis(150), ae -> saveWidth(newWidth.intValue())));
        this.timeline.play();
    }

    private void saveWidth(int newWidth){
        // The column must have a prefs entry; an index of -1 would make get throw.
        final int prefColIndex = this.manager.prefIndexOf(ColumnManager.columnDefinition(this.column).getId());
        final ColumnData prefColumn = this.manager.prefColumns.get(prefColIndex);

        prefColumn.setWidth(newWidth);

        this.manager.savePrefs();
    }

    @Override
    public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
        animateWidth(newValue);
    }
}
