package uk.co.mivotor.utils.bg.controls;

import javafx.animation.FadeTransition;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.util.Duration;

/**
 * Fades a node over 350 ms between opacity 0 and 1 as a watched string becomes empty or non-empty.
 * The animation's target value records the last direction, so repeated values of the same kind do
 * not restart the fade.
 */
final class FadeOnEmptyListener implements ChangeListener<String> {

  private final FadeTransition fade;

  FadeOnEmptyListener(Node node) {
    this.fade = new FadeTransition(Duration.millis(350.0), node);
    this.fade.setCycleCount(1);
    // A target of 0 means the first non-empty value fades in, while a first empty value does
    // nothing.
    this.fade.setToValue(0.0);
  }

  private void fadeTo(boolean visible) {
    // Stopping first lets the animation restart cleanly with new endpoints.
    this.fade.stop();
    this.fade.setFromValue(visible ? 0.0 : 1.0);
    this.fade.setToValue(visible ? 1.0 : 0.0);
    this.fade.play();
  }

  @Override
  public final void changed(
    ObservableValue<? extends String> prop,
    String old,
    String current
  ) {
    // Null counts as empty.
    boolean isEmpty = current == null || current.isEmpty();
    if(isEmpty && this.fade.getToValue() == 1.0) {
      fadeTo(false);
    } else if(!isEmpty && this.fade.getToValue() == 0.0) {
      fadeTo(true);
    }
  }
}
