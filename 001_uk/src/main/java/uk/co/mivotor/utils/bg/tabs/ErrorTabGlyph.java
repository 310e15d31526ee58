package uk.co.mivotor.utils.bg.tabs;

import javafx.beans.value.ObservableBooleanValue;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFactory;

/**
 * Puts an ERROR glyph <code>!</code> on this tab, when the condition is true.
 */
public final class ErrorTabGlyph extends TabGlyphBinder {

  /**
   * The glyph is built once when bindGlyph runs, not per visibility change.
   */
  public ErrorTabGlyph(ObservableBooleanValue visible) {
    super(visible, ErrorTabGlyph::createErrorGlyph);
  }

  /**
   * The fixed id and the "error" style class are what the stylesheet matches to colour this glyph.
   */
  private static Glyph createErrorGlyph() {
    Glyph glyph = IconFactory.createIcon(Icon.EXCLAMATION_CIRCLE);
    glyph.setId("sd-glyph");
    glyph.getStyleClass().add("error");
    return glyph;
  }
}
