/*
 * Provides a titled text field for the chat system prompt, with a reset button. The field starts
 * with the supplier's current value. Each later text change is tracked and passed to the
 * valueUpdated consumer. Reset writes the default value into the field, so it reaches the consumer
 * through the same listener.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.layout.GridPane;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.fx.controls.BorderWrapper;

/**
 * Component allowing users to make changes to the chat system prompt.
 * User can reset the field to the default value.
 */
public final class SystemPromptEditor {

    /**
     * Used only for tracking events; it does not hold the prompt value.
     */
    private final AnalyticsTracker settings;

    private final Node view;

    public SystemPromptEditor(final AnalyticsTracker settings, 
            final String title,
            final String fieldId, 
            final Supplier<String> currentValue,
            final Consumer<String> valueUpdated, 
            final String defaultValue) {
        this.settings = settings;

        ClearableTextField clearField = new ClearableTextField();
        clearField.setFieldId(fieldId);

        // Set current value
        clearField.getField().setText(currentValue.get());
        // The listener is added after the initial setText, so loading the current value calls
        // neither the tracker nor valueUpdated.
        clearField.getField().textProperty().addListener((o, ov, nv) -> {
            // Each keystroke fires this listener, so one tracking event and one valueUpdated call
            // happen per change.
            settings.track(() -> "Change Chat System Prompt value to %s".formatted(nv));
            valueUpdated.accept(nv);
        });

        GridPane grid = ControlFactory.gridPane(ControlFactory.growingColumn());

        grid.add(clearField.getField(), 0, 0);

        grid.add(new ButtonBuilder().text(UiStrings.translate("button.reset_to_default"))
                .graphic(FontAwesome.Glyph.UNDO)
                .eventHandler(() -> {
                    settings.track("Reset Chat System Prompt");
                    // Setting the text fires the listener above, so a reset is tracked twice: as a
                    // reset and as a value change. valueUpdated also receives the default value.
                    clearField.getField().setText(defaultValue);
                })

            .build(), 1, 0);

        // The field and button grid are wrapped in a titled border, and that wrapper is the only
        // node getView exposes.
        this.view = BorderWrapper.wrapWithTitle(title, grid);
    }

    final Node getView() {
        return view;
    }
}
