/*
 * A settings row with a translated label and a drop-down of enum options. Each new selection is
 * converted by the builder into a widget config and handed to the change consumer.
 */
package seo.spider.ui.dashboard.widgets;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.scene.control.Label;

import seo.spider.ui.dashboard.model.WidgetConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.dashboard.TwoColumnGridPane;

/**
 * Settings row for widgets that display a single option selector
 *
 * @param <E> the enum of the single choice options
 */
final class SingleChoiceRow<E extends Enum<E>> implements DashboardWidget {
    private final TwoColumnGridPane grid = new TwoColumnGridPane();

    SingleChoiceRow(String label, E[] options, Function<E, String> optionTransformer,
                    E selectedOption, Function<E, WidgetConfig> builder,
                    Consumer<WidgetConfig> onChange) {
        DropDown<E> choice = new DropDown<>(List.of(options), optionTransformer);
        choice.setId("dashboard_settings_choice");
        choice.refresh();
        // The preset is applied before the listener exists, so it fires no change.
        choice.setSelectedItem(selectedOption);
        grid.addRow(0,
                new Label(Messages.translate(label)), choice.getNode());
        choice.valueProperty()
                .addListener((observable, oldValue, newValue) -> {
                    // A cleared selection (null) is ignored, so the builder only ever receives a
                    // real option.
                    if (newValue != null) {
                        onChange.accept(builder.apply(newValue));
                    }
                });
    }

    @Override
    public final TwoColumnGridPane getContent() {
        return grid;
    }
}
