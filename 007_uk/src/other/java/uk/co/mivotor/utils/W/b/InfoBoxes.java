package uk.co.mivotor.utils.W.b;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

/**
 * Sugar for creating info boxes.
 */
public final class InfoBoxes {

    /**
     * Create a warning/info box from a specified warning type and text flow (use
     * {@link uk.co.mivotor.utils.W.f.b.TextFlows#id1162298492(java.lang.String)}
     * to create a text flow from a plain string).
     * <p>
     * Use this method over {@link #infoBoxFromText(id607020616, String)} when the text is already a styled text flow.
     *
     * @param boxType  the type of box to create
     * @param textNode the warning/info text node
     * @return an info box with the given text graphic and warning type graphic
     */
    public static Node infoBoxFromFlow(final id607020616 boxType, final TextFlow textNode) {
        // The label text is looked up from the box type's key. The style class below also comes
        // from the box type, so CSS can vary per type.
        Label image = new Label(uk.co.mivotor.utils.x.Messages.getString(boxType.id950495942));
        image.setId("info_box_warning");
        uk.co.mivotor.utils.W.f.b.ThemeResources.resourceUrl(image);
        image.setGraphic(uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(boxType.id2067973746,
                uk.co.mivotor.utils.W.e.GlyphSize.SMALL));

        // The graphic label sits above the text, 10px apart, despite the variable name.
        final Pane hBox = new VBox(10, image, textNode);
        hBox.setId("info_box_text");
        hBox.getStyleClass().addAll("sf-info-box", boxType.id795471378);
        return hBox;
    }

    /**
     * Create a warning/info box from a specified warning type and text.
     *
     * @param boxType the type of box to create
     * @param text    the warning/info text
     * @return an info box with the given text graphic and warning type graphic
     */
    public static Node infoBoxFromText(final id607020616 boxType, final String text) {
        return infoBoxFromFlow(boxType, uk.co.mivotor.utils.W.f.b.TextFlows.createTextFlow(text));
    }
}
