/*
 * A settings row that pairs a translated label with a multi-select of enum options. Each change to
 * the selection is turned into a widget config by the given builder and passed to the change
 * consumer.
 */
package seo.spider.ui.dashboard.widgets;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.collections.SetChangeListener;
import javafx.scene.control.Label;

import seo.spider.ui.dashboard.model.WidgetConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.CheckComboBox;
import uk.co.mivotor.utils.dashboard.TwoColumnGridPane;

/**
 * Settings row for widgets that display a multi-choice selection
 *
 * @param <E> the enum of the multi-choice
 */
final class MultiChoiceRow<E extends Enum<E>> implements DashboardWidget {

    private final TwoColumnGridPane grid = new TwoColumnGridPane();

    MultiChoiceRow(String label, E[] options, Function<E, String> options_tranformer,
                   List<E> selectedOptions, Function<List<E>, WidgetConfig> builder,
                   Consumer<WidgetConfig> onChange) {
        String translatedLabel = Messages.translate(label);
        // The translated label serves both as the control's own title and as the grid label beside
        // it.
        CheckComboBox<E> multiChoice = new CheckComboBox<>(translatedLabel, options_tranformer);
        multiChoice.setMaxWidth(Double.MAX_VALUE);
        multiChoice.getItems().setAll(List.of(options));
        // The initial selection is applied before the listener is attached, so it does not trigger
        // onChange.
        multiChoice.setCheckedItems(selectedOptions);
        grid.addRow(0, new Label(translatedLabel), multiChoice);
        multiChoice.getUncheckedItems()
                .addListener((SetChangeListener<E>) v -> {
                    // An empty selection is never published, so every emitted config holds at
                    // least one option.
                    if (!multiChoice.getCheckedItems().isEmpty()) {
                        onChange.accept(builder.apply(multiChoice.getCheckedItems()));
                    }
                });
    }

    @Override
    public final TwoColumnGridPane getContent() {
        return grid;
    }
}
