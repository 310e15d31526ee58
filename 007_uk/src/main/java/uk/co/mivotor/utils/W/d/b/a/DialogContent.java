/*
 * Builds the body node for alert dialogs: a header row with a kind-specific icon and a title
 * label, followed by optional content, all in a vertical box set in the center of a BorderPane.
 * The String overload turns text into a TextFlow and delegates to the Node overload, and the CSS
 * classes on the header row come from the DialogKind.
 */
package uk.co.mivotor.utils.W.d.b.a;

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

import uk.co.mivotor.utils.W.e.FontAwesomeGlyphs;
import uk.co.mivotor.utils.W.e.GlyphSize;
import uk.co.mivotor.utils.W.f.b.TextFlows;

public final class DialogContent {

    public static Node create(DialogKind kind, String windowTitle, Node content) {
        VBox header = header(kind, windowTitle);
        header.getChildren().add(content);
        // Keeps the box at least 80 pixels high, and the content takes any extra vertical space.
        header.setMinHeight(80);

        VBox.setVgrow(content, Priority.ALWAYS);

        return new BorderPane(header);
    }

    public static Node create(DialogKind kind, String windowTitle) {
        VBox header = header(kind, windowTitle);

        return new BorderPane(header);
    }

    public static Node create(DialogKind kind, String windowTitle, String content) {
        TextFlow dialogText = TextFlows.createTextFlow(content);
        // Leaves a 5 pixel gap left and right, and the 600 width cap makes long text wrap instead
        // of widening the dialog.
        VBox.setMargin(dialogText, new Insets(0, 5, 0, 5));
        dialogText.setMaxWidth(600);
        return create(kind, windowTitle, dialogText);
    }

    private static VBox header(DialogKind kind, String windowTitle) {
        Label titleLabel = new Label(windowTitle);
        // The id lets stylesheets target the title label.
        titleLabel.setId("alert-title");
        titleLabel.setAlignment(Pos.CENTER_LEFT);

        Glyph icon = FontAwesomeGlyphs.glyph(kind.glyph,
                                                                          GlyphSize.BIG);

        // Keeps the icon from shrinking below its glyph size when the row is narrow.
        icon.setMinWidth(GlyphSize.BIG.getSize());

        HBox box = new HBox(10, icon, new BorderPane(titleLabel));
        // Adds a shared class and the kind's class, so ERROR gives sf-alert-box and error.
        box.getStyleClass().addAll("sf-alert-box", kind.styleName);
        VBox headerBox = new VBox(10, box);
        headerBox.setMinWidth(300);
        return headerBox;
    }

}
