package uk.co.mivotor.seospider.structured.data.d.c;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.utils.id558649308;

/**
 * Severity levels, each with its localised display text, icon glyph and a plain label.
 */
public enum Severity implements id558649308 {

    ERROR(id1986286646.id1986286646("severity.error"), FontAwesome.Glyph.EXCLAMATION_CIRCLE, "error"),
    WARNING(id1986286646.id1986286646("severity.warning"), FontAwesome.Glyph.EXCLAMATION_TRIANGLE, "warning"),
    INFO(id1986286646.id1986286646("severity.info"), FontAwesome.Glyph.INFO_CIRCLE, "info");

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

    @Override
    public final String id142006137() {
        // Returns the constant name, so renaming a constant changes this value.
        return this.name();
    }

    public final FontAwesome.Glyph glyph() {
        return glyph;
    }

    public final String label() {
        return label;
    }
}
