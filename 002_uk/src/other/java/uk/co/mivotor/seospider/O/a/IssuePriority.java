/*
 * Three issue priorities, each pairing a title key, a FontAwesome glyph and a style class name.
 * The two interface methods pass the title key to a shared helper. createGlyph builds a glyph from
 * the icon and tags it for styling.
 */
package uk.co.mivotor.seospider.O.a;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.utils.id558649308;

/**
 * The priority of an issue.
 */
public enum IssuePriority
    implements id558649308 {
    /** High priority issue */
    HIGH("issue.priority.high", FontAwesome.Glyph.ARROW_CIRCLE_O_UP, "error"),
    /** Medium priority issue */
    MEDIUM("issue.priority.medium", FontAwesome.Glyph.CIRCLE_ALT, "warning"),
    /** Low priority issue */
    LOW("issue.priority.low", FontAwesome.Glyph.ARROW_CIRCLE_O_DOWN, "info"),
    ;

    /**
     * Passed to the helper in each interface method; the enum never reads it directly.
     */
    private final String titleKey;
    private final FontAwesome.Glyph glyph;
    private final String styleClass;

    IssuePriority(final String titleKey, final FontAwesome.Glyph glyph, final String styleClass) {
        this.titleKey = titleKey;
        this.glyph = glyph;
        this.styleClass = styleClass;
    }

    @Override
    public final String id1986286646() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(titleKey);
    }

    @Override
    public final String id142006137() {
        return uk.co.mivotor.seospider.w.id1986286646.id142006137(titleKey);
    }

    /**
     * @return a glyph representing this issue priority.
     */
    public final Glyph createGlyph() {
        // Every constant supplies a non-null glyph, but the helper's result is still null-checked
        // before it is styled.
        final Glyph result = glyph == null
            ? null
            : uk.co.mivotor.utils.V.e.id.id1986286646(glyph);
        if (result != null) {
            // The fixed id and the per-constant class mean HIGH is styled as "error", MEDIUM as
            // "warning" and LOW as "info".
            result.setId("sd-glyph");
            result.getStyleClass().add(styleClass);
        }

        return result;
    }
}
