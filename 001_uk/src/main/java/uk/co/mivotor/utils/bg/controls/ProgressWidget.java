package uk.co.mivotor.utils.bg.controls;

import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.StackPane;

public class ProgressWidget extends StackPane {
  private final ProgressBar progressBar;
  private final Label label;

  public ProgressWidget() {
    // Starts at 0, which shows an empty determinate bar rather than the indeterminate animation.
    progressBar = new ProgressBar(0);
    // A very large preferred width lets the bar stretch to whatever width the stack pane gives it.
    progressBar.setPrefWidth(Integer.MAX_VALUE);
    label = new Label("");
    // The label is added after the bar so the stack pane draws the text on top of it.
    getChildren().addAll(progressBar, label);
  }

  /**
   * In JavaFX a negative value switches the bar to its indeterminate animation.
   */
  public final void setProgress(double progress) {
    progressBar.setProgress(progress);
  }

  public final void setLabelText(String text) {
    label.setText(text);
  }

  public final void addBarStyleClass(String clazz) {
    progressBar.getStyleClass().add(clazz);
  }

  public final void addLabelStyleClass(String clazz) {
    label.getStyleClass().add(clazz);
  }

  public final void setLabelId(String id) {
    label.setId(id);
  }

  /**
   * Returns the overlay to its constructed state: an empty bar and an empty label.
   */
  public void reset() {
    // This also makes an indeterminate bar determinate again.
    progressBar.setProgress(0.0);
    label.setText("");
  }
}
