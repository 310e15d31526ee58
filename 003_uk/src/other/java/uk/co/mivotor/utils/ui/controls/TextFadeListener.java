/*
 * Fades a node in when watched text becomes non-empty and out when it becomes empty, using the
 * fade's target opacity as the remembered state.
 */
package uk.co.mivotor.utils.ui.controls;

import javafx.animation.FadeTransition;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.util.Duration;

final class TextFadeListener implements ChangeListener<String> {
  private final FadeTransition fade;

  TextFadeListener(Node target) {
    fade = new FadeTransition(Duration.millis(350), target);
    fade.setCycleCount(1);
    fade.setToValue(0);
  }

  private void animateVisibility(boolean show) {
    fade.stop();
    fade.setFromValue(show ? 0 : 1);
    fade.setToValue(show ? 1 : 0);
    fade.play();
  }

  @Override
  public final void changed(
      ObservableValue<? extends String> observableValue, String oldValue, String newValue) {
    final boolean isEmpty = (newValue == null || newValue.isEmpty());
    // A target of 0 means hidden, which is the initial state; checking it makes a fade start only
    // when emptiness changes, not on each keystroke.
    if (isEmpty && fade.getToValue() == 1.0) {
      animateVisibility(false);
    } else if (!isEmpty && fade.getToValue() == 0.0) {
      animateVisibility(true);
    }
  }
}
