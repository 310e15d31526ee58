/*
 * Debounces width changes of one table column. While attached to the column's width property, each
 * change starts a 150 ms timeline. Its frame passes the column and the new width, truncated to
 * int, to the callback. attach and detach add and remove this listener.
 */
package uk.co.mivotor.utils.table.sort;

import java.util.function.BiConsumer;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumnBase;
import javafx.util.Duration;

public final class ColumnWidthAnimator implements ChangeListener<Number> {
   private final Timeline animation = new Timeline();
   private final TableColumnBase<?, ?> column;
   private final BiConsumer<TableColumnBase<?, ?>, Integer> onWidthChanged;

   ColumnWidthAnimator(TableColumnBase<?, ?> column, BiConsumer<TableColumnBase<?, ?>, Integer> onWidthChanged) {
      super();
      this.column = column;
      this.onWidthChanged = onWidthChanged;
   }

   final void attach() {
      column.widthProperty().addListener(this);
   }

   final void detach() {
      column.widthProperty().removeListener(this);
   }


   @Override
   public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newWidth) {
      // restart the delay on every width change
      if (animation.getStatus() == Animation.Status.RUNNING) {
         animation.stop();
         animation.getKeyFrames().clear();
      }
      // A change arriving while the timer runs stops it and drops its pending frame. For widths
      // 100, 105 and 110 arriving within 150 ms of each other, the frames for 100 and 105 are
      // discarded.
      final KeyFrame kf = new KeyFrame(Duration.millis(150), e -> onWidthChanged.accept(column, newWidth.intValue()));
      animation.getKeyFrames().add(kf);
      animation.play();
   }
}
