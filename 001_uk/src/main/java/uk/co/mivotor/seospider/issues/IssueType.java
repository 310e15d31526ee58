/*
 * Defines three issue categories, each with a translation key, a FontAwesome glyph and a style
 * class. The constants supply localized and raw names through SizeUnit and build styled icons for
 * display.
 */
package uk.co.mivotor.seospider.issues;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum IssueType implements SizeUnit {

    ISSUE("issue.type.issue", FontAwesome.Glyph.EXCLAMATION_CIRCLE, "error"),
    WARNING("issue.type.warning", FontAwesome.Glyph.EXCLAMATION_TRIANGLE, "warning"),
    OPPORTUNITY("issue.type.opportunity", FontAwesome.Glyph.INFO_CIRCLE, "info");

    private final String labelKey;
    private final FontAwesome.Glyph glyphIcon;
    private final String styleClass;

    IssueType(final String labelKey, final FontAwesome.Glyph glyphIcon, final String styleClass) {
        this.labelKey = labelKey;
        this.glyphIcon = glyphIcon;
        this.styleClass = styleClass;
    }

    @Override
    public final String getLocalizedName() {
        return Messages.translate(labelKey);
    }

    @Override
    public final String getDevName() {
        return Messages.translateRaw(labelKey);
    }

    public final Glyph getGlyph() {
        // A new icon is created on every call, with the id sd-glyph and this constant's style
        // class, for example warning for WARNING. The method returns null if no glyph is set or
        // the factory returns none.
        final Glyph iconView = glyphIcon == null ? null : IconFactory.createIcon(glyphIcon);
        if (iconView != null) {
            iconView.setId("sd-glyph");
            iconView.getStyleClass().add(styleClass);
        }
        return iconView;
    }

}
