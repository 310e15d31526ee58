/*
 * Defines the three severities attached to structured data validation issues. Each pairs a
 * localised label with a FontAwesome glyph and a style class name used when the issue is
 * displayed.
 */
package uk.co.mivotor.seospider.structured.data.validation.issue;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.seospider.i.Localisation;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Structured Data Validation Issue Severity.
 */
public enum StructuredDataIssueSeverity implements SizeUnit {
  /**
   * Labels are fetched from Localisation once, when the enum class is initialised, so they keep
   * the locale in effect at that moment.
   */
  ERROR(Localisation.getString("severity.error"), Glyph.EXCLAMATION_CIRCLE, "error"),
  WARNING(Localisation.getString("severity.warning"), Glyph.EXCLAMATION_TRIANGLE, "warning"),
  INFO(Localisation.getString("severity.info"), Glyph.INFO_CIRCLE, "info");

  private final String mLocalisedName;
  private final Glyph mGlyph;
  /**
   * Plain class name such as "error", meant to be added to a node's style classes.
   */
  private final String mStyleClass;

  StructuredDataIssueSeverity(final String localisedName, final Glyph glyph, final String styleClass) {
    mLocalisedName = localisedName;
    mGlyph = glyph;
    mStyleClass = styleClass;
  }

  @Override
  public final String getLocalizedName() {
    return mLocalisedName;
  }

  @Override
  public final String getDevName() {
    return this.name();
  }

  public final Glyph getGlyph() {
    return mGlyph;
  }

  public final String getStyleClass() {
    return mStyleClass;
  }


}
