/*
 * Builds an alert box: a bold, translated heading with the type's icon sits 10 px above a text
 * flow, and the box takes the shared info-box class plus the type's own style class. The string
 * overload first wraps the text in a new text flow.
 */
package uk.co.mivotor.utils.bg.controls;

import static uk.co.mivotor.utils.messages.UiStrings.translate;
import static uk.co.mivotor.utils.icons.IconFactory.createIcon;
import static uk.co.mivotor.utils.bg.fx.controls.AppStyles.markBold;
import static uk.co.mivotor.utils.bg.fx.controls.TextFlows.newTextFlow;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

public final class InfoBox
{
    public static Node infoBox(AlertType type, TextFlow textFlow)
    {
        Label warningLabel = new Label(translate(type.textKey));
        warningLabel.setId("info_box_warning");
        markBold(warningLabel);
        warningLabel.setGraphic(createIcon(type.icon));
        Pane infoBox = new VBox(10., warningLabel, textFlow);
        infoBox.setId("info_box_text");
        // The type's styleClass sets the look of each alert kind, next to the common sf-info-box
        // class.
        infoBox.getStyleClass().addAll("sf-info-box", type.styleClass);
        return infoBox;
    }

    public static Node infoBox(AlertType type, String text)
    {
        return infoBox(type, newTextFlow(text));
    }
}
