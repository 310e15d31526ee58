package uk.co.mivotor.utils.V;

import javafx.scene.control.TextFormatter;

/**
 * Normalises new line characters to LF (\n). This is to ensure that regardless
 * of where text comes from it is always seen the same way internal to the application.
 */
public final class NormalisingTextFormatter extends TextFormatter<String> {

  public NormalisingTextFormatter() {
    // Every edit, including typing and pasting, goes through normaliseNewlines before it is
    // applied.
    super(NormalisingTextFormatter::normaliseNewlines);
  }

  private static TextFormatter.Change normaliseNewlines(TextFormatter.Change change) {
    final TextFormatter.Change out = change;
    // CRLF and lone CR both become LF, and CRLF is matched first so it gives one LF, not two.
    final String normalisedText = change.getText().replaceAll("\\r\\n?","\n");
    change.setText(normalisedText);
    return out;
  }

}
