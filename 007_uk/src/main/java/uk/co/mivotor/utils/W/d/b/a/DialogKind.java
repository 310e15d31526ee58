/*
 * Maps each dialog kind to the CSS class name and FontAwesome icon that DialogContent.header reads
 * from these package-private fields.
 */
package uk.co.mivotor.utils.W.d.b.a;

import uk.co.mivotor.utils.W.e.Icon;

public enum DialogKind {
    INFO("info", Icon.INFO_CIRCLE),
    CONFIRM("confirm", Icon.QUESTION_CIRCLE),
    WARNING("warning", Icon.EXCLAMATION_TRIANGLE),
    ERROR("error", Icon.EXCLAMATION_CIRCLE),
    SUCCESS("success", Icon.CHECK_CIRCLE);

    final String styleName;
    final Icon glyph;

    DialogKind(String styleName, Icon glyph) {
        this.styleName = styleName;
        this.glyph = glyph;
    }
}
