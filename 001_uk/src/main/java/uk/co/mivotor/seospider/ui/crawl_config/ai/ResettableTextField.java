/*
 * Builds a titled row that holds a text field and a reset button for one string setting, connected
 * through a getter and a setter. The field starts from the getter, and each edit is tracked and
 * passed to the setter. Reset puts the default text back into the field, and that text reaches the
 * setter through the same listener.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.fx.controls.BorderWrapper;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * A text field holding a setting, next to a reset button,
 * wrapped with a title.
 */
final class ResettableTextField {

    private final AnalyticsTracker log;
    private final String label;

    private final Node root;

    ResettableTextField(final AnalyticsTracker log,
        final String labelKey,
        final String fieldIdExt,
        final Supplier<String> getter,
        final Consumer<String> setter,
        final String defaultValue) {
        this.log = log;

        // Tracking messages name the setting with translateRaw, while the visible title below uses
        // translate on the same key.
        this.label = Messages.translateRaw(labelKey);

        final var localLabel = label;

        final var field = new ClearableTextField();
        field.setFieldId(fieldIdExt);
        field.getField().setText(getter.get());
        field.getField().textProperty().addListener((ob, oldValue, newValue) -> {
            log.track(() -> "Change %s value to %s".formatted(localLabel, newValue));
            setter.accept(newValue);
        });

        final var title = Messages.translate(labelKey);

        final var resetBtn = new ButtonBuilder().
                text(UiStrings.translate("button.reset_to_default")).
                graphic(FontAwesome.Glyph.UNDO).
                eventHandler(() -> {
                    log.track(() -> "Reset %s to default".formatted(localLabel));
                    field.getField().setText(defaultValue);
                }).
                build();

        // The field sits in a growing first column so it takes the spare width, with the reset
        // button in the second column.
        final var grid = ControlFactory.gridPane(ControlFactory.growingColumn());
        grid.add(field.getField(), 0, 0);
        grid.add(resetBtn, 1, 0);

        this.root = BorderWrapper.wrapWithTitle(title, grid);
    }

    final Node getNode() {
        return this.root;
    }
}
