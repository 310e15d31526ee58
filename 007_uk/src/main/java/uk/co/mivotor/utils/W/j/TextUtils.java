package uk.co.mivotor.utils.W.j;

import java.util.regex.Pattern;

import javafx.scene.canvas.GraphicsContext;
import javafx.scene.text.Text;

/** Small text-measuring helpers. */
public final class TextUtils {

  private static final Pattern WHITESPACE = Pattern.compile("\\s+");

  /**
   * Measured width of {@code text} at the {@code gc}'s current font.
   */
  public static double textWidth(GraphicsContext gc, String text) {
    // A throwaway Text node is created on each call; the width follows its font.
    Text node = new Text(text);
    node.setFont(gc.getFont());
    return node.getLayoutBounds().getWidth();
  }

  /**
   * Truncates {@code text} with an ellipsis to fit {@code maxWidth} pixels at the
   * {@code gc}'s current font.
   */
  public static String truncate(GraphicsContext gc, String text, double maxWidth) {
    if (textWidth(gc, text) <= maxWidth) {
      return text;
    }
    String s = text;
    StringBuilder sb = new StringBuilder();
    // Measures once per character, so for long strings the cost grows quadratically.
    for (int i = 0; i < s.length(); i++) {
      sb.append(s.charAt(i));
      if (textWidth(gc, sb + "…") > maxWidth) {
        // Drops the character that overflowed; if even "…" alone is too wide, the result is just
        // "…".
        sb.deleteCharAt(sb.length() - 1);
        s = sb + "…";
        break;
      }
    }
    return s;
  }
}
