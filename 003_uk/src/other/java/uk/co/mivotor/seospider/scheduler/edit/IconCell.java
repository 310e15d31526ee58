package uk.co.mivotor.seospider.scheduler.edit;

import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TableCell;

import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.ui.controls.ValidationIndicator;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * A {@link TableCell} that displays icons relevant to {@link Task2}s..
 */
 final class IconCell extends TableCell<Task2, Verdict> {

  @Override
  protected void updateItem(final Verdict value, final boolean empty) {
    super.updateItem(value, empty);

    setText(null);
    setGraphic(null);

    // An empty row shows nothing; a filled row without a verdict shows a spinner until one
    // arrives.
    if (!empty && value != null) {
      // Resolve validation icon.
      setGraphic(ValidationIndicator.fromValidator(value).getNode());
    } else if (!empty) {
      // No verdict yet, display a progress indicator.
      setGraphic(new ProgressIndicator());
    }
  }
}
