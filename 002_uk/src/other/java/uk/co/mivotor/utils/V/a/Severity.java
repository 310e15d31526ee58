package uk.co.mivotor.utils.V.a;

import org.controlsfx.glyphfont.FontAwesome;

/**
 * Different informational types for pages, each with its own style class, label key and icon.
 */
public enum Severity {
    /**
     * Indicates a success message, e.g. an operation has been completed successfully.
     */
    SUCCESS("success", "label.success", FontAwesome.Glyph.CHECK_CIRCLE),
    /**
     * General information message.
     */
    INFO("info", "label.info", FontAwesome.Glyph.INFO_CIRCLE),
    /**
     * Privacy note.
     */
    PRIVACY_NOTE("info", "label.privacy_note", FontAwesome.Glyph.INFO_CIRCLE),

    /**
     * Shown when something is not optimal.
     */
    WARNING("warning", "label.warning", FontAwesome.Glyph.EXCLAMATION_TRIANGLE),

    /**
     * Shows an error message.
     */
    ERROR("error", "label.error", FontAwesome.Glyph.EXCLAMATION_CIRCLE);

  /**
   * The style class, label key and icon are fixed per constant, so adding a constant means
   * supplying all three.
   */
  final String styleClass;
  final String labelKey;
  final FontAwesome.Glyph glyph;

  Severity(final String styleClass, final String labelKey, final FontAwesome.Glyph glyph) {
    this.styleClass = styleClass;
    this.labelKey = labelKey;
    this.glyph = glyph;
  }
}
