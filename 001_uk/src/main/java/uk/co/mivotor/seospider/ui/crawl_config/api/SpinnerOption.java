/*
 * Builds a grid row with an integer spinner and a reset-to-default button for one numeric setting.
 * The caller supplies the current value, a consumer for changes and the default value. Spinner
 * edits and resets are both logged through the tracker and passed to the consumer.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import javafx.scene.Node;
import javafx.scene.control.Spinner;
import javafx.scene.layout.GridPane;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * A spinner labeled control with reset to default button
 */
public final class SpinnerOption {
    private final AnalyticsTracker log;
    private final String label;
    private final Node content;
    private final Spinner<Integer> spinner;

    public SpinnerOption(AnalyticsTracker log, String labelKey, String tooltipKey, IntSupplier valueSupplier, IntConsumer valueListener, int defaultValue) {
        this.log = log;
        label = Messages.translateRaw(labelKey);
        
        // The range is 1 to 30000, and valueSupplier is read only once, here.
        spinner = new Spinner<>(1, 30000, valueSupplier.getAsInt());
        SpinnerFormatting.setupIntegerSpinner(spinner);
        spinner.setTooltip(ControlFactory.tooltip(tooltipKey));
        spinner.valueProperty().addListener((obs, oldVal, newVal) -> {
            log.track(() -> "Change %s value to %s".formatted(label, newVal));
            valueListener.accept(newVal);
        });
        // The id is built from the translated label, while log messages use the raw translation.
        spinner.setId(JavaFxIds.fromUserFacingString(Messages.translate(labelKey)));

        GridPane main = ControlFactory.gridPane(ControlFactory.growingColumn());
        main.add(spinner, 0, 0);
        main.add(new ButtonBuilder()
            .text(UiStrings.translate("button.reset_to_default"))
            .graphic(Glyph.UNDO)
            .eventHandler(() -> {
                log.track(() -> "Reset %s to default".formatted(label));
                // The consumer is called directly, and then the spinner is set. If the spinner did
                // not already hold the default, its listener fires too, so the consumer gets the
                // default twice.
                valueListener.accept(defaultValue);
                spinner.getValueFactory().setValue(defaultValue);
            })
            .build(),
        1, 0);

        content = main;
    }

    public final Node getContent() {
        return content;
    }
}
