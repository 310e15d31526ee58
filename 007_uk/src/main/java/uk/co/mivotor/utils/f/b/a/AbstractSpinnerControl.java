/*
 * Shared base for number spinner controls. A subclass creates the spinner, then calls configure to
 * set its id, disabled state, change handling and range tooltip. It may then call setLabel, which
 * reuses that tooltip. buildTooltip formats min and max, and treats the type's largest value as
 * having no upper bound.
 */
package uk.co.mivotor.utils.f.b.a;

import java.util.Objects;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.Tooltip;

import javax.annotation.Nullable;

import uk.co.mivotor.utils.W.b.FormControls;
import uk.co.mivotor.utils.utils.NumberFormatter;

public abstract class AbstractSpinnerControl<T extends Number> {
    /**
     * Package-visible so the subclass constructor can assign it; it must be set before configure
     * runs.
     */
    Spinner<T> spinner;

    private Label label = null;

    private Tooltip tooltip;

    public final Spinner<T> getSpinner() {
        return spinner;
    }

    protected final void configure(String nodeId, String resourceKey, boolean disabled,
            final uk.co.mivotor.utils.r.VoidCall changeAction, final ChangeListener<T> listener,
            String tooltipPrefix, T min, T max) {

        // Without a node id, the id is derived from the resource key instead.
        spinner.setId(Objects.requireNonNullElseGet(nodeId,
                () -> uk.co.mivotor.utils.W.ComponentIds.toIdentifier(resourceKey)));

        spinner.setDisable(disabled);

        // On every value change the change action runs first, then the optional listener.
        spinner.valueProperty().addListener((value, oldValue, newValue) -> {
            changeAction.call();

            if (listener != null) {
                listener.changed(value, oldValue, newValue);
            }
        });

        tooltip = FormControls.defaultTooltip(buildTooltip(tooltipPrefix, min, max));
        spinner.setTooltip(tooltip);
    }

    /**
     * The label text is the key itself, and a null key makes no label; call this after configure,
     * or the label gets a null tooltip.
     */
    protected final void setLabel(@Nullable String resourceKey) {
        if (resourceKey != null) {
            this.label = new Label(resourceKey);
            label.setTooltip(tooltip);
        }
    }

    private static String buildTooltip(@Nullable String tooltipPrefix, Number min, Number max) {
        StringBuilder builder = new StringBuilder();
        boolean noMax;

        if (tooltipPrefix != null && !tooltipPrefix.isBlank()) {
            builder.append(tooltipPrefix)
                    .append("\n");
        }

        // The type's largest value stands for "no upper bound"
        if (max instanceof Double) {
            var maxDouble = (Double) max;
            noMax = maxDouble.doubleValue() == Double.MAX_VALUE;
        }
        else {
            // Example: min 0 and max Integer.MAX_VALUE choose the no-max message, which shows only
            // the formatted min; max 10 chooses the range message, which shows both.
            noMax = max.intValue() == Integer.MAX_VALUE;
        }

        if (noMax) {
            builder.append(uk.co.mivotor.utils.x.Messages.getString(
                    "input_contols.number_spinner.no_max.tooltip",
                    NumberFormatter.NUMBER_FORMAT.format(min))
            );
        }
        else {
            builder.append(uk.co.mivotor.utils.x.Messages.getString(
                    "input_contols.number_spinner.range.tooltip",
                    NumberFormatter.NUMBER_FORMAT.format(min),
                    NumberFormatter.NUMBER_FORMAT.format(max))
            );
        }
        return builder.toString();
    }
}
