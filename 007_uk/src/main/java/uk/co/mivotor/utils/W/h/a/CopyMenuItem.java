/*
 * Copy menu entry that logs the action as Copy when selected and then calls the given copy action.
 * Because logging comes first, the log line is written before copying runs.
 */
package uk.co.mivotor.utils.W.h.a;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.F.a.UserInteraction;
import uk.co.mivotor.utils.x.Messages;

public final class CopyMenuItem extends ContextMenuItem {

    public CopyMenuItem(final UserInteraction log,
                        final CopyAction copyAction) {
        super(
            Messages.getString(
                "contextmenu.copy"
            ),
            event -> runCopy(log, copyAction),
            null,
            FontAwesome.Glyph.COPY
        );
    }

    private static void runCopy(final UserInteraction log,
                                final CopyAction copyAction) {
        log.logAction("Copy");
        copyAction.copy();
    }
}
