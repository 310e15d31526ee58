/*
 * Defines three issue priorities, each pairing a message key with a FontAwesome glyph and a style
 * class. The label and the description are both looked up through Messages from the same key.
 * getGlyph builds a new, styled glyph on each call, so callers never share one instance.
 */
package uk.co.mivotor.seospider.issue;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.utils.Labeled2;

public enum IssuePriority implements Labeled2 {

  HIGH("issue.priority.high", FontAwesome.Glyph.ARROW_CIRCLE_O_UP, "error"),
  MEDIUM("issue.priority.medium", FontAwesome.Glyph.CIRCLE_ALT, "warning"),
  LOW("issue.priority.low", FontAwesome.Glyph.ARROW_CIRCLE_O_DOWN, "info");

  private final String label;
  private final FontAwesome.Glyph icon;
  private final String styleClass;

  IssuePriority(final String label, final FontAwesome.Glyph icon, final String styleClass) {
    this.label = label;
    this.icon = icon;
    this.styleClass = styleClass;
  }

  @Override
  public final String getLabel() {
    return Messages.get(label);
  }

  @Override
  public final String getDescription() {
    return Messages.getTooltip(label);
  }

  public final Glyph getGlyph() {
    // A null icon, or a null result from the glyph factory, returns null with no id or style
    // applied.
    final Glyph glyph = icon == null ? null : FontAwesomeGlyphs.glyph(icon);
    if (glyph != null) {
      glyph.setId("sd-glyph");
      // The priority's style class is added to the glyph; for example, HIGH adds "error" and LOW
      // adds "info".
      glyph.getStyleClass().add(styleClass);
    }
    return glyph;
  }
}
