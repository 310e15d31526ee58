/*
 * Three issue types, each pairing a title key, a FontAwesome glyph and a style class name. The two
 * interface methods pass the title key to a shared helper. createGlyph builds a styled glyph just
 * as IssuePriority does, and the two enums use the same class names.
 */
package uk.co.mivotor.seospider.O.a;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.utils.id558649308;

/** The types of issues that can be raised during a crawl. */
public enum IssueType
    implements id558649308 {
    /** Severe issue. */
    ISSUE("issue.type.issue", FontAwesome.Glyph.EXCLAMATION_CIRCLE, "error"),
    /** Warning level issue. */
    WARNING("issue.type.warning", FontAwesome.Glyph.EXCLAMATION_TRIANGLE, "warning"),
    /** Miscellaneous opportunity. */
    OPPORTUNITY("issue.type.opportunity", FontAwesome.Glyph.INFO_CIRCLE, "info"),
    /**
     * The lone semicolon ends the constant list; the trailing comma before it is legal Java.
     */
    ;

    private final String titleKey;
    private final FontAwesome.Glyph glyph;
    private final String styleClass;

    IssueType(final String titleKey, final FontAwesome.Glyph glyph, final String styleClass) {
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
     * @return a glyph representing this issue type.
     */
    public final Glyph createGlyph() {
        // A null glyph, or a null result from the helper, makes this method return null without
        // styling.
        final Glyph result = glyph == null
            ? null
            : uk.co.mivotor.utils.V.e.id.id1986286646(glyph);
        if (result != null) {
            // ISSUE gets "error", WARNING "warning" and OPPORTUNITY "info". These are the same
            // class names as HIGH, MEDIUM and LOW priority, so an ISSUE glyph and a HIGH glyph are
            // styled alike.
            result.setId("sd-glyph");
            result.getStyleClass().add(styleClass);
        }

        return result;
    }
}
