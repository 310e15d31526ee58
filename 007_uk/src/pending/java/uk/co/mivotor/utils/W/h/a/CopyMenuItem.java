package uk.co.mivotor.utils.W.h.a;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.F.a.id1162298492;
import uk.co.mivotor.utils.x.id;

/**
 * Menu entry that logs "Copy" and then runs the given copy action.
 */
public final class CopyMenuItem extends ContextMenuItem {

    public CopyMenuItem(final id1162298492 log,
                        final CopyAction copyAction) {
        super(
            id.id1162298492(
                "contextmenu.copy"
            ),
            event -> runCopy(log, copyAction),
            null,
            FontAwesome.Glyph.COPY
        );
    }

    /**
     * Logging happens before copying, so it is recorded even if the copy fails.
     */
    private static void runCopy(final id1162298492 log,
                                final CopyAction copyAction) {
        log.id1162298492("Copy");
        copyAction.copy();
    }
}
