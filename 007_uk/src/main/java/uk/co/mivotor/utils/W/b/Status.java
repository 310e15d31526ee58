/*
 * Two validation outcomes, each with an icon, a style name and a handler that updates a control's
 * hover feedback.
 */
package uk.co.mivotor.utils.W.b;

import javafx.scene.control.Control;
import uk.co.mivotor.utils.W.e.Icon;

enum Status {
    TICK(Icon.CHECK_CIRCLE, "success", Status::tick),
    CROSS(Icon.EXCLAMATION_CIRCLE, "error", Status::cross);

    final Icon icon;
    final String style;
    final StatusHandler handler;

    Status(Icon icon, String style, StatusHandler handler) {
        this.icon = icon;
        this.style = style;
        this.handler = handler;
    }

    private static void tick(Control control, String text, Runnable r) {
        HoverPopups.detach(control);
        control.setTooltip(null);
    }

    /**
     * Both handlers first remove any hover popup and tooltip so feedback does not pile up. cross
     * then shows a plain error tooltip when the action is ItemBinding.NO_OP and the text is
     * non-empty. Otherwise it attaches a hover pane built from the text and the action.
     */
    private static void cross(Control control, String text, Runnable r) {
        HoverPopups.detach(control);
        control.setTooltip(null);

        if (r == uk.co.mivotor.utils.Z.ItemBinding.NO_OP) {
            if (text != null && !text.isEmpty()) {
                control.setTooltip(FormControls.errorTooltip(text));
            }
        } else {
            HoverPopups.attach(control, FormControls.errorPane(text, r));
        }
    }
}
