/*
 * A stack pane that draws a text label over a progress bar, with setters that forward progress,
 * text, style classes and the label id to the two children. reset returns both to a fresh state,
 * bar empty and label blank.
 */
package uk.co.mivotor.utils.V.a;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.StackPane;

/**
 * Progress bar with a label shown over it
 */
public class ProgressLabelPane extends StackPane
{
  private final ProgressBar progressBar;

  private final Label label;

  public ProgressLabelPane()
  {
    progressBar = new ProgressBar(0);
    // A very large preferred width makes the bar stretch across whatever width the pane gives it.
    progressBar.setPrefWidth(Integer.MAX_VALUE);
    label = new Label("");
    // Order matters: the label is added last so the stack draws it on top of the bar.
    getChildren().addAll(new Node[]{progressBar, label});
  }

  public final void setProgress(double progress)
  {
    progressBar.setProgress(progress);
  }

  public final void setText(String labelText)
  {
    label.setText(labelText);
  }

  public final void addProgressStyleClass(String styleClass)
  {
    progressBar.getStyleClass().add(styleClass);
  }

  public final void addLabelStyleClass(String styleClass)
  {
    label.getStyleClass().add(styleClass);
  }

  public final void setLabelId(String id)
  {
    label.setId(id);
  }

  public void reset()
  {
    progressBar.setProgress(0);
    label.setText("");
  }
}
