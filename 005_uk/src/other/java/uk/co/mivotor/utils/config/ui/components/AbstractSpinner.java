package uk.co.mivotor.utils.config.ui.components;

import java.util.Objects;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Pane;

import javax.annotation.Nullable;

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.components.ComponentFactory;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Base spinner providing common functionality
 *
 * @param <T> Number type
 */
public abstract class AbstractSpinner<T extends Number> {

    Spinner<T> mSpinner;

    private Label mLabel = null;

    private Tooltip mTooltip;

    /**
     * Creates a wrapper pane encapsulating spinner and label
     * @return label + spinner pane
     */
    public Pane withLabel() {
        // A label exists only if createLabel was given a non-null name, so this method must not be
        // used for an unnamed spinner.
        if (mLabel == null) {
            throw new IllegalStateException("Cannot create spinner pane without label");
        }

        return ControlFactory.createLine(mLabel, mSpinner);
    }

    /**
     * Gives access to underlying Spinner
     * @return underlying Spinner
     */
    public Spinner<T> asSpinner() {
        return mSpinner;
    }

    /**
     * @return label, if created
     */
    public Label getLabel() {
        return mLabel;
    }

    /**
     * Common properties for all Spinners
     * @param id   id
     * @param name name
     * @param disabled disabled
     * @param configChanged consumer to notify if state of this spinner has changed
     * @param listener Listener to notify if value in spinner changed
     */
    @SuppressWarnings("unchecked")
    protected void doCommon(String id, String name, boolean disabled, Callback configChanged, ChangeListener<T> listener,
                            String tooltipText, T min, T max) {
        // Without an explicit id, the id is derived from the name, so id and name must not both be
        // null.
        mSpinner.setId(Objects.requireNonNullElseGet(id, () -> JavaFxIds.fromUserFacingString(name)));
        mSpinner.setDisable(disabled);
        // Every value change first calls configChanged and then the optional listener.
        // configChanged must be non-null because it is called without a check.
        mSpinner.valueProperty().addListener((obs, val0, val1) -> {
            configChanged.call();
            if (listener != null) {
                listener.changed(obs, val0, val1);
            }
        });

        T val = max;
        T val2 = min;
        String tooltip = tooltipText;

        StringBuilder sb = new StringBuilder();

        if (tooltip != null && !tooltip.isBlank()) {
            sb.append(tooltip).append("\n");
        }

        // A maximum equal to the type's largest value (Double.MAX_VALUE or Integer.MAX_VALUE)
        // counts as no upper bound, so the tooltip shows only the minimum. max must be non-null.
        boolean maxNotSet = val instanceof Double
                ? ((Double)val).doubleValue() == Double.MAX_VALUE
                : val.intValue() == Integer.MAX_VALUE;
        if (maxNotSet) {
            sb.append(UtilsKeys.getCompoundString("input_contols.number_spinner.no_max.tooltip",
                    NumberFormat.USER.format(val2)));
        } else {
            sb.append(UtilsKeys.getCompoundString("input_contols.number_spinner.range.tooltip",
                    NumberFormat.USER.format(val2), NumberFormat.USER.format(val)));
        }

        // createLabel reuses this tooltip, so doCommon must run before createLabel or the label
        // gets none.
        mTooltip = ComponentFactory.createTooltip(sb.toString());

        mSpinner.setTooltip(mTooltip);
    }

    /**
     * Creates label and assigns tooltip to it
     * @param name name of label
     */
    protected void createLabel(@Nullable String name) {
        // A null name leaves mLabel null, and withLabel then throws.
        if (name != null) {
            mLabel = new Label(name);
            mLabel.setTooltip(mTooltip);
        }
    }
}
