package uk.co.mivotor.utils.bg.controls;

import org.controlsfx.glyphfont.FontAwesome;

/**
 * Alert severity levels, each with its style class, label key and FontAwesome icon. Brought in from
 * part 003's {@code AlertLevel} under the name that part 001's callers use.
 */
public enum AlertType {

	/**
	 * Style class, message key and glyph for each level.
	 */
	SUCCESS("success", "label.success", FontAwesome.Glyph.CHECK_CIRCLE),
	/**
	 * INFO and PRIVACY_NOTE differ only in textKey, so styleClass or icon alone cannot tell them
	 * apart.
	 */
	INFO("info", "label.info", FontAwesome.Glyph.INFO_CIRCLE),
	/**
	 * Shares the info style and icon, with its own label.
	 */
	PRIVACY_NOTE("info", "label.privacy_note", FontAwesome.Glyph.INFO_CIRCLE),
	WARNING("warning", "label.warning", FontAwesome.Glyph.EXCLAMATION_TRIANGLE),
	ERROR("error", "label.error", FontAwesome.Glyph.EXCLAMATION_CIRCLE);

	/**
	 * Package-private fields, so only code in this package can read them.
	 */
	final String styleClass;
	final String textKey;
	final FontAwesome.Glyph icon;

	AlertType(final String styleClass, final String textKey, final FontAwesome.Glyph icon) {

		this.styleClass = styleClass;
		this.textKey = textKey;
		this.icon = icon;

	}

}
