package uk.co.mivotor.seospider.spiderstats.problemstats;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeUtils;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Problem Type
 */
public enum ProblemType implements SizeUnit {
    /**
     * Style classes mirror ProblemPriority, so an issue and a high priority share the same
     * styling.
     */
    ISSUE("problem.type.issue", FontAwesome.Glyph.EXCLAMATION_CIRCLE, "error"), // see org.controlsfx.glyphfont.FontAwesome
    WARNING("problem.type.warning", FontAwesome.Glyph.EXCLAMATION_TRIANGLE, "warning"),
    OPPORTUNITY("problem.type.opportunity", FontAwesome.Glyph.INFO_CIRCLE, "info");

    private final String mTranslationKey;
    private final FontAwesome.Glyph mGlyph;
    private final String mStyleClass;

    ProblemType(final String convertKey, final FontAwesome.Glyph glyph, final String styleClass) {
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
     * Returns a fresh node each time so the same type can be shown in several cells at once.
     */
    public final Glyph createGlyph() {
        final Glyph glyph = mGlyph == null ? null : FontAwesomeUtils.create(mGlyph);

        if (glyph != null) {
            glyph.setId("sd-glyph");
            glyph.getStyleClass().add(mStyleClass);
        }

        return glyph;
    }
}
