package uk.co.mivotor.utils.ui.controls;

import java.util.function.UnaryOperator;

import javafx.scene.control.TextFormatter;
import javafx.scene.control.TextFormatter.Change;

/** A text formatter that allows a customizable Change filter to be set. */
final class ChangeFilterFormatter extends TextFormatter<String> {
  /**
   * The filter can change or veto each edit before it is applied; the value converter is left
   * unset.
   */
  public ChangeFilterFormatter(UnaryOperator<Change> changeFilter) {
    super(changeFilter);
  }
}
