package uk.co.mivotor.seospider.spiderstats.problemstats;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeUtils;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Problem Priority
 * Higher is more important
 */
public enum ProblemPriority implements SizeUnit {
    /**
     * Declaration order is highest priority first, so ordinal and compareTo rank HIGH before LOW;
     * reordering changes any sorting by them.
     */
    HIGH("problem.priority.high", FontAwesome.Glyph.ARROW_CIRCLE_O_UP, "error"),
    MEDIUM("problem.priority.medium", FontAwesome.Glyph.CIRCLE_ALT, "warning"),
    LOW("problem.priority.low", FontAwesome.Glyph.ARROW_CIRCLE_O_DOWN, "info");

    private final String mTranslationKey;
    private final FontAwesome.Glyph mGlyph;
    private final String mStyleClass;

    /**
     * The style class is added to the glyph, so these names must match stylesheet classes.
     */
    ProblemPriority(final String convertKey, final FontAwesome.Glyph glyph, final String styleClass) {
        mTranslationKey = convertKey;
        mGlyph = glyph;
        mStyleClass = styleClass;
    }

    @Override
    public final String getLocalizedName() {
        return uk.co.mivotor.seospider.i18n.Messages.translate(mTranslationKey);
    }

    @Override
    public final String getDevName() {
        return uk.co.mivotor.seospider.i18n.Messages.translateRaw(mTranslationKey);
    }

    /**
     * A new glyph is built on every call because a JavaFX node can sit in only one parent.
     */
    public final Glyph createGlyph() {
        // The null check guards against a constant declared without a glyph; then this returns
        // null.
        final Glyph glyph = mGlyph == null ? null : FontAwesomeUtils.create(mGlyph);

        if (glyph != null) {
            glyph.setId("sd-glyph");
            glyph.getStyleClass().add(mStyleClass);
        }

        return glyph;
    }
}
