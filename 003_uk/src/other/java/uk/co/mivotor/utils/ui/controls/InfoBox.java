package uk.co.mivotor.utils.ui.controls;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.ui.helpers.nodes.LabelStyler;
import uk.co.mivotor.utils.ui.helpers.nodes.TextFlowFactory;

/**
 * Utility to build minimally-styled {@code Node}s with titles and content.
 */
public final class InfoBox {

    /**
     * Generates a {@code Node} containing the {@code textFlow} with a severity style applied to it.
     *
     * @param alertLevel the severity of the alert to display.
     * @param textFlow   the flow to use.
     *
     * @return the node.
     */
    public static Node createInfoBox(final AlertLevel alertLevel, final TextFlow textFlow) {

        // The alert level supplies the header message key, the glyph and an extra style class, so
        // severity changes only these three.
        final Label alertHeader = new Label(Messages.get(alertLevel.labelKey));
        alertHeader.setId("info_box_warning");
        LabelStyler.style(alertHeader);
        alertHeader.setGraphic(FontAwesomeGlyphs.glyph(alertLevel.glyph));
        // The header sits 10 pixels above the content.
        final VBox result = new VBox(10.0, alertHeader, textFlow);
        result.setId("info_box_text");
        result.getStyleClass().addAll("sf-info-box", alertLevel.styleClass);
        return result;
    }

    /**
     * Generates a {@code Node} containing the {@code text} with a severity style applied to it.
     *
     * @param alertLevel the severity of the alert to display.
     * @param text       the text to use.
     *
     * @return the node.
     */
    public static Node createInfoBox(final AlertLevel alertLevel, final String text) {

        // Convenience overload that wraps plain text in a TextFlow first.
        return createInfoBox(alertLevel, TextFlowFactory.create(text));
    }
}
