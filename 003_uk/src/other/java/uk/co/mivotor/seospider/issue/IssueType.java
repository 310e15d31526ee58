/*
 * Defines three issue types, each pairing a message key with a FontAwesome glyph and a style
 * class. The label and the description are both looked up through Messages from the same key.
 * getGlyph builds a new, styled glyph on each call.
 */
package uk.co.mivotor.seospider.issue;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.utils.Labeled2;

public enum IssueType implements Labeled2 {

  ISSUE("issue.type.issue", FontAwesome.Glyph.EXCLAMATION_CIRCLE, "error"),
  WARNING("issue.type.warning", FontAwesome.Glyph.EXCLAMATION_TRIANGLE, "warning"),
  OPPORTUNITY("issue.type.opportunity", FontAwesome.Glyph.INFO_CIRCLE, "info");

  private final String label;
  private final FontAwesome.Glyph icon;
  private final String styleClass;

  IssueType(final String label, final FontAwesome.Glyph icon, final String styleClass) {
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
      // The type's style class is added to the glyph; for example, ISSUE adds "error" and
      // OPPORTUNITY adds "info".
      glyph.getStyleClass().add(styleClass);
    }
    return glyph;
  }

}
