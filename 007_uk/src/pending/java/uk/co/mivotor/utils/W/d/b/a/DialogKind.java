package uk.co.mivotor.utils.W.d.b.a;

import uk.co.mivotor.utils.W.e.id1088776601;

/**
 * Maps each dialog kind to the CSS class added to its header and to the icon drawn there.
 */
public enum DialogKind {
    INFO("info", id1088776601.INFO_CIRCLE),
    CONFIRM("confirm", id1088776601.QUESTION_CIRCLE),
    WARNING("warning", id1088776601.EXCLAMATION_TRIANGLE),
    ERROR("error", id1088776601.EXCLAMATION_CIRCLE),
    SUCCESS("success", id1088776601.CHECK_CIRCLE);

    final String styleName;
    final id1088776601 glyph;

    DialogKind(String styleName, id1088776601 glyph) {
        this.styleName = styleName;
        this.glyph = glyph;
    }
}
