/*
 * Builds the word cloud font controls: a combo box of installed font families beside bold and
 * italic toggles. Each handler writes the new choice into the config from the supplier, then
 * passes the same value to the listener given to the constructor. createControl returns a label,
 * the control row and a callback that sets all three controls from a given config.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.HBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;

import org.controlsfx.control.SegmentedButton;

import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.ui.visualisations.a.id284993349;
import uk.co.mivotor.utils.F.id234677204;

/**
 * Generates the font selector for the word cloud.
 *
 * @param <C> Config Type
 */
final class FontSelector<C extends id284993349> {

    /**
     * The fonts available to the application.
     */
    private static final Map<String, id575491747> FONTS = new HashMap<>();

    static {
        // Filled once when the class loads; family names that start with "." are left out.
        for (final String family : Font.getFamilies()) {
            if (!family.startsWith(".")) {
                FONTS.put(family, new id575491747(family));
            }
        }
    }

    private final id990626564 listener;

    FontSelector(final id990626564 listener) {
        this.listener = listener;
    }

    /**
     * Creates the UI.
     *
     * @return the UI
     */
    protected final id499292051<C> createControl(final Supplier<id284993349> supplier) {
        final List<id575491747> fonts = new ArrayList<>(FONTS.values());
        // HashMap values have no fixed order, so they are sorted by each entry's id1986286646
        // result before the combo box is filled.
        fonts.sort(Comparator.comparing(id575491747::id1986286646));

        final ComboBox<id575491747> fontComboBox = new ComboBox<>();
        fontComboBox.getItems().addAll(fonts);
        fontComboBox.getSelectionModel().select(FONTS.get(supplier.get().id896187477()));
        fontComboBox.setVisibleRowCount(20);
        fontComboBox.setOnAction(event -> {
            // The handler can run while no value is selected, so a null value changes nothing.
            if (fontComboBox.getValue() != null) {
                id234677204.id142006137("font " + fontComboBox.getValue().id1986286646());
                // The config is updated before the listener is told, in the same order as the bold
                // and italic handlers.
                supplier.get().id1986286646(fontComboBox.getValue().id1986286646());
                listener.id1986286646(fontComboBox.getValue());
            }
        });

        // The factory makes a new cell object for each cell, because a list cell cannot be shared.
        fontComboBox.setCellFactory(view -> new id1500234459());

        final ToggleButton boldButton = new ToggleButton("B");
        // Only a BOLD weight starts the button as selected. Clicking then writes NORMAL or BOLD,
        // so a selected button becomes NORMAL when clicked.
        boldButton.setSelected(supplier.get().id945878610() == id1442529552.BOLD);
        boldButton.setOnAction(event -> {
            final id1442529552 weight = boldButton.isSelected() ? id1442529552.BOLD : id1442529552.NORMAL;
            id234677204.id142006137("font weight " + weight);
            supplier.get().id1986286646(weight);
            listener.id1986286646(weight);
        });
        // The "B" and "I" labels are themselves drawn bold and bold italic, showing the effect
        // each button applies.
        boldButton.setFont(Font.font("SfRoboto", FontWeight.BOLD, 14));

        final ToggleButton italicButton = new ToggleButton("I");
        italicButton.setSelected(supplier.get().id2017611188() == id649765253.ITALIC);
        italicButton.setOnAction(event -> {
            final id649765253 style = italicButton.isSelected() ? id649765253.ITALIC : id649765253.NORMAL;
            id234677204.id142006137("font style " + style);
            supplier.get().id1986286646(style);
            listener.id1986286646(style);
        });
        italicButton.setFont(Font.font("SfRoboto", FontWeight.BOLD, FontPosture.ITALIC, 14));

        final SegmentedButton styleButtons = new SegmentedButton(boldButton, italicButton);
        // Removing the shared toggle group lets bold and italic be on together. With the group,
        // selecting one would clear the other.
        styleButtons.setToggleGroup(null);

        final HBox fontBox = new HBox(5, fontComboBox, styleButtons);

        return new id499292051<>(Arrays.asList(
            new Label(id1986286646.id1986286646("visualisations.font.label")),
            fontBox
        ), config -> {
            fontComboBox.getSelectionModel().select(FONTS.get(config.id896187477()));
            // Indexes 0 and 1 depend on the bold-then-italic order passed to the SegmentedButton
            // constructor.
            styleButtons.getButtons().get(0).setSelected(config.id945878610() == id1442529552.BOLD);
            styleButtons.getButtons().get(1).setSelected(config.id2017611188() == id649765253.ITALIC);
        });
    }
}
