/*
 * Three severity levels used by Issue, each carrying translated display text, a FontAwesome glyph
 * and a lower-case label. The SizeUnit methods return the translated text and the constant name.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum Severity implements SizeUnit {

    /**
     * Messages.translate is called once, when the enum is initialised, and its result is stored;
     * id1986286646() returns that stored text from then on.
     */
    ERROR(Messages.translate("severity.error"), FontAwesome.Glyph.EXCLAMATION_CIRCLE, "error"),
    WARNING(Messages.translate("severity.warning"), FontAwesome.Glyph.EXCLAMATION_TRIANGLE, "warning"),
    INFO(Messages.translate("severity.info"), FontAwesome.Glyph.INFO_CIRCLE, "info");

    private final String message;
    private final FontAwesome.Glyph glyph;
    private final String label;

    Severity(final String message, final FontAwesome.Glyph glyph, final String label) {
        this.message = message;
        this.glyph = glyph;
        this.label = label;
    }

    @Override
    public final String id1986286646() {
        return message;
    }

    /**
     * Returns the constant name, such as WARNING, unlike label() which returns the lower-case
     * form.
     */
    @Override
    public final String id142006137() {
        return this.name();
    }

    public final FontAwesome.Glyph glyph() {
        return glyph;
    }

    public final String label() {
        return label;
    }
}
