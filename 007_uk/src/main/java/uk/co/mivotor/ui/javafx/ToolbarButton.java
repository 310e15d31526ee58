/*
 * Configures a given toolbar button with text, an id derived from that text, an icon and a
 * tooltip, and wraps its action so each press is logged first.
 */
package uk.co.mivotor.ui.javafx;

import javafx.scene.control.ButtonBase;

final class ToolbarButton {

    private static final uk.co.mivotor.utils.F.a.UserInteraction toolbarLog = new uk.co.mivotor.utils.F.a.UserInteraction("Main Toolbar");

    final ButtonBase button;

    ToolbarButton(ButtonBase button, uk.co.mivotor.utils.W.e.Icon icon, String text, String tooltip, Runnable action) {
        this.button = button;
        this.button.setText(text);
        // Two buttons with the same text get the same id.
        this.button.setId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(text));
        this.button.setGraphic(uk.co.mivotor.utils.W.e.Glyphs.glyph(icon));
        this.button.setTooltip(uk.co.mivotor.utils.W.b.FormControls.defaultTooltip(tooltip));
        this.button.setOnAction(_ -> {
            toolbarLog.logAction(text);
            action.run();
        });
    }
}
