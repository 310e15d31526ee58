package uk.co.mivotor.utils.ui.controls;

import org.controlsfx.glyphfont.FontAwesome;

/**
 * Alert severity levels, each with its style class, label key and FontAwesome icon.
 */
public enum AlertLevel {

	/**
	 * Style class, message key and glyph for each level.
	 */
	SUCCESS("success", "label.success", FontAwesome.Glyph.CHECK_CIRCLE),
	INFO("info", "label.info", FontAwesome.Glyph.INFO_CIRCLE),
	/**
	 * Shares the info style and icon, with its own label.
	 */
	PRIVACY_NOTE("info", "label.privacy_note", FontAwesome.Glyph.INFO_CIRCLE),
	WARNING("warning", "label.warning", FontAwesome.Glyph.EXCLAMATION_TRIANGLE),
	ERROR("error", "label.error", FontAwesome.Glyph.EXCLAMATION_CIRCLE);

	final String styleClass;
	final String labelKey;
	final FontAwesome.Glyph glyph;

	AlertLevel(final String styleClass, final String labelKey, final FontAwesome.Glyph glyph) {

		this.styleClass = styleClass;
		this.labelKey = labelKey;
		this.glyph = glyph;

	}

}
