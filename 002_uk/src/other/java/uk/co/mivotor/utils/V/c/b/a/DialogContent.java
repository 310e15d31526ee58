/*
 * Builds the node tree for alert dialogs: a header row with a large glyph and a caption,
 * optionally followed by a body that fills spare height. withMessage turns a string into a
 * TextFlow and passes it through withBody. Each public method returns its layout inside a
 * BorderPane.
 */
package uk.co.mivotor.utils.V.c.b.a;

import uk.co.mivotor.utils.ui.dialogs.alerts.alert_box.AlertBox;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.V.e.id234677204;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

public final class DialogContent {

    public static Node withBody(AlertBox style, String title, Node body) {
        final VBox layout = header(style, title);

        layout.getChildren().add(body);
        layout.setMinHeight(80.0);
        // Vgrow ALWAYS gives any extra height to the body rather than the header when the dialog
        // is enlarged.
        VBox.setVgrow(body, Priority.ALWAYS);

        return new BorderPane(layout);
    }

    public static Node withoutBody(AlertBox style, String title) {
        return new BorderPane(header(style, title));
    }

    public static Node withMessage(AlertBox style, String title, String message) {
        final TextFlow text = TextFlows.newTextFlow(message);
        VBox.setMargin(text, new Insets(0.0, 5.0, 0.0, 5.0));
        // Capping the width at 600 makes long messages wrap instead of widening the dialog.
        text.setMaxWidth(600.0);
        return withBody(style, title, text);
    }

    private static VBox header(AlertBox style, String title) {
        final Label caption = new Label(title);
        caption.setId("alert-title");
        caption.setAlignment(Pos.CENTER_LEFT);

        final Glyph icon = IconFactory.id1986286646(style.mGlyph, id234677204.BIG);
        // Setting the minimum width to the BIG size stops the icon from shrinking when the caption
        // is long.
        icon.setMinWidth(id234677204.BIG.id1986286646());

        final HBox iconBox = new HBox(10.0, icon, new BorderPane(caption));
        iconBox.getStyleClass().addAll("sf-alert-box", style.mStyleClass);

        final VBox header = new VBox(10.0, iconBox);
        header.setMinWidth(300.0);
        return header;
    }

}
