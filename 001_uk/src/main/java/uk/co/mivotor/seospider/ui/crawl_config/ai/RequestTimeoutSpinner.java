package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import javafx.scene.Node;
import javafx.scene.control.Spinner;
import javafx.scene.layout.GridPane;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.fx.controls.BorderWrapper;
import uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting;

/**
 * Request timeout spinner for AI API configuration.
 * <p>
 * Provides a configurable spinner for setting HTTP request timeouts
 * with analytics tracking.
 */
public final class RequestTimeoutSpinner {

    private final Node view;
    private final Spinner<Integer> spinner;

    /**
     * Creates a request timeout spinner with a reset button.
     *
     * @param tracker analytics tracker for user interaction tracking
     * @param borderWrapperTitle title for the border wrapper, also used for the spinner id
     * @param tooltipText tooltip text for the spinner
     * @param readSeconds supplier for reading the current timeout value in seconds
     * @param writeTimeout writer for setting the timeout value
     */
    public RequestTimeoutSpinner(
            AnalyticsTracker tracker,
            String borderWrapperTitle,
            String tooltipText,
            IntSupplier readSeconds,
            IntConsumer writeTimeout,
            int defaultTimeout) {

        // The allowed range is 1 to 3600 seconds. An initial value outside this range is clamped
        // by the value factory.
        spinner = new Spinner<>(1, 3600, readSeconds.getAsInt());
        SpinnerFormatting.setupIntegerSpinner(spinner);
        spinner.setTooltip(ControlFactory.tooltip(tooltipText));
        // The listener fires only when the value actually changes, so setting the same value again
        // is neither tracked nor written.
        spinner.valueProperty().addListener((obs, oldVal, newVal) -> {
            tracker.track(() -> "Change Request Timeout value to %s".formatted(newVal));
            writeTimeout.accept(newVal);
        });
        spinner.setId(JavaFxIds.fromUserFacingString(borderWrapperTitle));

        // the reset button always restores 120 seconds
        int resetTimeout = 120;
        GridPane layout = ControlFactory.gridPane(ControlFactory.growingColumn());
        layout.add(spinner, 0, 0);

        layout.add(new ButtonBuilder()
                .text(UiStrings.translate("button.reset_to_default"))
                .graphic(FontAwesome.Glyph.UNDO)
                .eventHandler(() -> {
                    tracker.track("Reset Request Timeout to default");
                    // The value is written directly first, so it is stored even when the spinner
                    // already shows 120 and the listener does not fire.
                    writeTimeout.accept(resetTimeout);
                    spinner.getValueFactory().setValue(resetTimeout);
                })
                .build(), 1, 0);

        view = BorderWrapper.wrapWithTitle(borderWrapperTitle, layout);
    }

    /**
     * Returns the view containing the spinner.
     *
     * @return the view node
     */
    final Node getView() {
        return view;
    }
}
