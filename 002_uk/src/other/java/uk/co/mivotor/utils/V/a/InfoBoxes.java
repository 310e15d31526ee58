/*
 * Builds an info box as a VBox with 10-pixel spacing. A styled label holding the spec's localised
 * message and icon sits above a text flow. The box carries the shared style class plus the spec's
 * own class. The String overload first turns the text into a flow with TextFlows.of.
 */
package uk.co.mivotor.utils.V.a;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.utils.V.e.FontIcons;
import uk.co.mivotor.utils.V.g.b.Styles;
import uk.co.mivotor.utils.V.g.b.TextFlows;
import uk.co.mivotor.utils.w.Messages;

public final class InfoBoxes {

    public static Node create(final InfoBoxSpec spec, final TextFlow flow) {
        final Label warning = new Label(Messages.get(spec.message));
        warning.setId("info_box_warning");

        Styles.apply(warning);

        warning.setGraphic(FontIcons.icon(spec.icon));

        VBox box = new VBox(10.0, warning, flow);
        box.setId("info_box_text");
        box.getStyleClass().addAll("sf-info-box", spec.styleClass);

        return box;
    }

    public static Node create(final InfoBoxSpec spec, final String s) {
        return create(spec, TextFlows.of(s));
    }
}
