package seo.spider.ui.dashboard.widgets;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import org.controlsfx.control.PopOver.ArrowLocation;

import seo.spider.ui.dashboard.model.WidgetTypeId;

import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.ui.components.PopOver;
import uk.co.mivotor.utils.dashboard.AddWidgetButton;

public final class WidgetTypePopOver {
    /**
     * Creates a popover form configuring a new widget
     *
     * @param addButton the 'add' button to anchor the popover to
     * @param onTypeSelected the listener for when a new widget type is selected
     * @return the new popover
     */
    public static PopOver create(AddWidgetButton addButton, Consumer<WidgetTypeId> onTypeSelected) {
        PopOver popOver = new PopOver();
        VBox content = new VBox();
        for (WidgetTypeId widgetType : WidgetTypeId.values()) {
            // Choosing a type closes the popover before notifying, so the callback runs after the
            // popover is gone.
            content.getChildren().add(widgetTypeButton(widgetType, type -> {
                popOver.hide();
                onTypeSelected.accept(type);
            }));
        }
        content.setPadding(new Insets(4));
        content.setMinWidth(190);
        // The width is at least 190 and grows to fit the longest type name.
        content.setPrefWidth(Math.max(190, content.prefWidth(-1)));
        popOver.setId("dashboard_widget_type_popover");
        popOver.setArrowLocation(ArrowLocation.BOTTOM_RIGHT);
        popOver.setAutoHide(true);
        popOver.setContentNode(content);
        popOver.show(addButton);
        return popOver;
    }

    private static Button widgetTypeButton(WidgetTypeId widgetType, Consumer<WidgetTypeId> onSelection) {
        Button button = new Button(widgetType.getLocalizedName());
        button.setId(ElementIds.dashboardTypeChoice(widgetType.name()));
        button.getStyleClass().add("dashboard-type-choice");
        int idx = widgetType.ordinal();
        // Types beyond the keyboard shortcut list get an empty label rather than failing.
        Label number = new Label(idx < NUMBER_KEYS.size() ? NUMBER_KEYS.get(idx) : "");
        number.getStyleClass().add("dashboard-type-choice-number");
        number.setMinWidth(14);
        button.setGraphic(number);
        button.setContentDisplay(ContentDisplay.LEFT);
        button.setMaxWidth(Double.MAX_VALUE);
        button.setAlignment(Pos.CENTER_LEFT);
        button.setOnAction(e -> onSelection.accept(widgetType));
        return button;
    }

    /**
     * Returns the widget type to use based on the specified keyboard input number
     *
     * @param number the number entered with the keyboard
     * @return the selected type (index of menu option)
     */
    public static Optional<WidgetTypeId> typeByNumber(int number) {
        // Numbers are 1-based menu positions, and anything out of range gives empty; 1 maps to the
        // first type.
        if (number <= 0 || number > WidgetTypeId.values().length) {
            return Optional.empty();
        }
        return Optional.of(WidgetTypeId.values()[number - 1]);
    }

    /**
     * Shortcut labels in menu order; the tenth and eleventh entries use the "0" and "-" keys.
     */
    private static final List<String> NUMBER_KEYS = List.of("1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "-");
}
