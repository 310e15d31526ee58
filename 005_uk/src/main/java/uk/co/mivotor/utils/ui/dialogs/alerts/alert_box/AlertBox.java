package uk.co.mivotor.utils.ui.dialogs.alerts.alert_box;

import uk.co.mivotor.utils.icons.IconSize;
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

import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

/** Utility methods for creating alert box info panels. */
public final class AlertBox {

    private AlertBox() {}

    /**
     * Creates an alert box with the given parameters.
     *
     * @param type the type (one of info, confirm, warning, error, success)
     * @param title the title of the alert box
     * @param content the content of the alert box
     * @return the created dialog
     */
    public static Node create(Type type, String title, String content) {
        // The HTML is parsed into a TextFlow, given 5px left and right margins inside the box, and
        // capped at 600 wide so long text wraps instead of widening the alert.
        TextFlow textFlow = TextFlows.newTextFlow(content);
        VBox.setMargin(textFlow, new Insets(0, 5, 0, 5));
        textFlow.setMaxWidth(600);
        return create(type, title, textFlow);
    }

    /**
     * Creates an alert box with the given parameters. The content of the dialog can contain
     * arbitrary nodes.
     *
     * @param type the type (one of info, confirm, warning, error, success)
     * @param title the title of the alert box
     * @param content the content of the alert box
     * @return the created dialog
     */
    public static Node create(Type type, String title, Node content) {
        // The content is added below the header. With Vgrow ALWAYS it takes any extra height, and
        // the 80 minimum keeps the box from collapsing to the header alone.
        VBox vBox = createBox(type, title);
        vBox.getChildren().add(content);
        vBox.setMinHeight(80);
        VBox.setVgrow(content, Priority.ALWAYS);
        return new BorderPane(vBox);
    }

    /**
     * Creates an alert box with the given parameters.
     *
     * @param type the type (one of info, confirm, warning, error, success)
     * @param title the title of the alert box
     * @return the created dialog
     */
    public static Node create(Type type, String title) {
        // Header only: the box holds just the icon and title row.
        VBox vBox = createBox(type, title);
        return new BorderPane(vBox);
    }

    /**
     * Builds the header row (icon, then title) inside a VBox with 10px spacing, which later
     * content is appended to.
     */
    private static VBox createBox(Type type, String title) {
        Label titleLabel = new Label(title);
        // The fixed id lets stylesheets target the title of every alert.
        titleLabel.setId("alert-title");
        titleLabel.setAlignment(Pos.CENTER_LEFT);
        final Glyph fontGlyphIcon = IconFactory.createIconOfSize(type.mGlyph, IconSize.BIG);
        // Pinning the minimum width to the BIG glyph size stops a long title from squeezing the
        // icon.
        fontGlyphIcon.setMinWidth(IconSize.BIG.getSize());

        HBox header = new HBox(10, fontGlyphIcon, new BorderPane(titleLabel));
        // Every header gets the shared "sf-alert-box" class plus the type's own class, e.g.
        // "warning", so CSS can style per type.
        header.getStyleClass().addAll("sf-alert-box", type.mStyleClass);
        VBox vBox = new VBox(10, header);
        // 300 is the narrowest an alert may shrink to, whatever its content.
        vBox.setMinWidth(300);
        return vBox;
    }

    /** All of the types that can be created in the {@code AlertBox}. */
    public enum Type {
        /** Style class and icon to create information dialog box. */
        INFO("info", Icon.INFO_CIRCLE),

        /** Style class and icon to create confirm dialog box. */
        CONFIRM("confirm", Icon.QUESTION_CIRCLE),

        /** Style class and icon to create warning dialog box. */
        WARNING("warning", Icon.EXCLAMATION_TRIANGLE),

        /** Style class and icon to create error dialog box. */
        ERROR("error", Icon.EXCLAMATION_CIRCLE),

        /** Style class and icon to create success dialog box. */
        SUCCESS("success", Icon.CHECK_CIRCLE);

        /**
         * Added as a style class on the header next to "sf-alert-box".
         */
        private final String mStyleClass;
        private final Icon mGlyph;

        Type(String styleClass, Icon glyph) {
            mStyleClass = styleClass;
            mGlyph = glyph;
        }
    }
}
