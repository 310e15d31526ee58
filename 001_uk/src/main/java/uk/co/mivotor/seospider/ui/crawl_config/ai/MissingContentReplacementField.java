/*
 * Builds a titled box for the missing-content setting: a checkbox that turns the feature on or
 * off, and a text field for the replacement value. Both write straight into the given
 * MissingContentConfig. The replacement row is disabled whenever the checkbox is clear, and a
 * reset button returns the setting to off and empty. Each change is reported to the shared
 * analytics tracker.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.MissingContentConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.fx.controls.BorderWrapper;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * A checkbox toggling whether missing prompt target content is allowed,
 * plus an editable text field for the replacement value, with a reset button.
 */
public final class MissingContentReplacementField {

    private final AnalyticsTracker log;
    private final MissingContentConfig config;
    private final Node root;

    public MissingContentReplacementField(final AnalyticsTracker log,
        final MissingContentConfig config, final String fieldId) {
        this.log = log;
        this.config = config;

        // The field starts from the stored replacement value, and each edit is written back to the
        // config at once.
        final var resettableField = new ClearableTextField();
        resettableField.setFieldId(fieldId);
        resettableField.getField().setText(config.getValue());
        resettableField.getField().setTooltip(ControlFactory.tooltip(Messages.translate("configuration.ai.advanced.allow_missing_content.replacement.tooltip")));
        resettableField.getField().textProperty().addListener((observableValue, oldValue, newValue) -> {
            log.track(() -> "Change Replace Missing Content With value to %s".formatted(newValue));
            config.setValue(newValue);
        });

        final var replacementLabel = new Label(Messages.translate("configuration.ai.advanced.allow_missing_content.replacement.label"));
        final var replacementBox = new HBox(10, replacementLabel, resettableField.getField());
        replacementBox.setAlignment(Pos.CENTER_LEFT);
        HBox.setHgrow(resettableField.getField(), Priority.ALWAYS);

        // The checkbox starts from the stored enabled flag; toggling it calls updateAllowMissing,
        // which logs the new state and stores it.
        final var checkbox = ControlFactory.checkBox(Messages.translate("configuration.ai.advanced.allow_missing_content"),
            config.isEnabled(),
            this::updateAllowMissing);
        checkbox.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.ai.advanced.allow_missing_content.tooltip")));

        // The initial disabled state is set by hand because the listener below only reacts to
        // later changes of the checkbox.
        replacementBox.setDisable(!config.isEnabled());
        checkbox.selectedProperty().addListener((observableValue, oldValue, newValue) -> replacementBox.setDisable(!checkbox.isSelected()));

        final var resetButton = new ButtonBuilder().
            id("configuration_ai_missing_content_reset_button").
            text(UiStrings.translate("button.reset_to_default")).
            graphic(FontAwesome.Glyph.UNDO).
            eventHandler(() -> {
                // Reset unticks the checkbox, which disables the replacement row through the
                // listener, and stores disabled directly. It then empties the field, whose
                // listener stores an empty replacement.
                log.track("Reset Allow Missing Prompt Target Content");
                checkbox.setSelected(false);
                config.setEnabled(false);
                resettableField.getField().setText("");
            }).
            build();

        // The spacer grows to take the spare width, which pushes the reset button to the right
        // edge of the row.
        final var checkBoxBox = new HBox(10, checkbox, Spacers.hgrowSpacer(Priority.ALWAYS), resetButton);
        checkBoxBox.setAlignment(Pos.CENTER_LEFT);

        final var vbox = new VBox(10, checkBoxBox, replacementBox);
        this.root = BorderWrapper.wrapWithTitle(Messages.translate("configuration.ai.advanced.allow_missing_content"), vbox);
    }

    /**
     * The node to be added to a parent.
     */
    final Node getNode() {
        return this.root;
    }

    /**
     * Receives the checkbox state from ControlFactory's callback; the %b format makes the tracked
     * message read true or false.
     */
    private void updateAllowMissing(final boolean allow) {
        log.track(() -> "Change Allow Missing Prompt Target Content to %b".formatted(allow));
        this.config.setEnabled(allow);
    }
}
