package uk.co.mivotor.seospider.ui.table2;

import javafx.scene.text.TextAlignment;

/**
 * For monitoring changes to the placeholder node.
 */
public interface PlaceholderListener {

  /**
   * Notified.
   *
   * @param text  The placeholder text.
   * @param align The alignment.
   * @param type  The placeholder type.
   */
  void notify(String text, TextAlignment align, PlaceholderType type);

  /**
   * No-op implementation.
   */
  PlaceholderListener NO_OP = (text, align, type) -> {
    // No-op.
  };
}
