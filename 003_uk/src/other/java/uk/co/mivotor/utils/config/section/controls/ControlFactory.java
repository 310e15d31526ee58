/*
 * Creates JavaFX input controls that all report edits through one shared callback given at
 * construction. Each factory method wires the control's own change source to fireChange, which
 * calls that callback. The source is a value listener, an action handler or the ListControl change
 * hook. The checkbox methods chain from the name-only form to the full form, deriving the element
 * ID from the name when none is given. Two static helpers lay out nodes: one wraps a node in a
 * titled line border, the other places a label and a control side by side.
 */
package uk.co.mivotor.utils.config.section.controls;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.controlsfx.tools.Borders;

import uk.co.mivotor.utils.config.dialog.controls.choice.ListControl;
import uk.co.mivotor.utils.fx.ChangeHandler;
import uk.co.mivotor.utils.fx.CssIds;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.DockSide;
import uk.co.mivotor.utils.ui.controls.TextAreaField;
import uk.co.mivotor.utils.functions.VoidCallback;

public final class ControlFactory {

    /**
     * Shared by every control made here and always called after any per-control handler has run.
     */
    private final VoidCallback onChange;

    public ControlFactory(VoidCallback onChange) {
        this.onChange = onChange;
    }

    private void fireChange() {
        this.onChange.call();
    }

    /**
     * Creates a checkbox, with the ID set from the name
     */
    public final CheckBox createCheckBox(String name, @Nullable String tooltip, boolean selected, Consumer<Boolean> after) {

        // The element ID is derived from the visible name through CssIds.
        return createCheckBoxWithId(name, tooltip,
                CssIds.toCssId(name), selected, after);
    }

    public final CheckBox createCheckBoxWithId(String name, @Nullable String tooltip, String id, boolean selected, Consumer<Boolean> after) {

        // No description is passed on by this shortcut.
        return createFullCheckBox(name, tooltip, null, id, selected, after);
    }

    /**
     * Creates a checkbox
     *
     * @param name        The text value
     * @param tooltip     Set the tooltip, null if no tooltip
     * @param description The description passed on to the checkbox
     * @param id          The element ID
     * @param selected    The intial value
     * @param after       What to do when the value changes -- called <b>before</b> the main change callback is triggered.
     * @return A checkbox
     * @throws IllegalArgumentException if the name is null or empty
     */
    public final CheckBox createFullCheckBox(String name, String tooltip, String description, String id, boolean selected, Consumer<Boolean> after) {
        // Rejected before any control is built, so a bad name never yields a half-configured
        // checkbox.
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("Name must be present");
        }

        // The caller's consumer runs first, so when the shared callback fires, the caller's own
        // state already reflects the new value.
        final CheckBox ret = Controls.namedCheckBox(name, description,  selected, (newVal) -> {
            after.accept(newVal);
            this.fireChange();
        });
        ret.setId(id);

        if (tooltip != null) {
            // Tooltip text is given a 400 px width.
            ret.setTooltip(Controls.createTooltip(tooltip, 400.0));
        }

        return ret;
    }

    public final <T> ListControl<T> createListControl(@Nonnull final List<T> comboItems, @Nonnull final Function<T, String> nameMapper, @Nonnull final T currentSelected) {
        // The ListControl receives fireChange as its change hook, so a selection change reaches
        // the shared callback.
        return new ListControl<>(comboItems, nameMapper, currentSelected, this::fireChange);
    }

    public final TextField createTextField(final String initialValue) {
        TextField textField = new TextField(initialValue);
        // The one-argument lambda makes this an InvalidationListener, so fireChange gets no old or
        // new text and runs when the property is invalidated.
        textField.textProperty().addListener(e -> fireChange());
        return textField;
    }

    public final TextArea createTextArea(final String initialValue) {
        TextArea textArea = new TextArea(initialValue);
        // Same invalidation wiring as the text field, applied to multi-line text.
        textArea.textProperty().addListener(e -> fireChange());
        return textArea;
    }

    public final TextAreaField createValidatedTextField(String value, final ChangeHandler<String> changeHandler, DockSide internalDock) {

        TextAreaField textField = new TextAreaField(value, changeHandler, internalDock);

        // This is added alongside the changeHandler given to TextAreaField, so an edit reaches
        // both.
        textField.textProperty().addListener(e -> fireChange());
        return textField;
    }

    public final RadioButton createRadioButton(String name, @Nullable String tooltip, EventHandler<ActionEvent> actionEventHandler) {

        final RadioButton btn = new RadioButton(name);
        CssIds.styleRadioButton(btn);
        // The caller's handler runs before the shared callback, matching the checkbox order.
        btn.setOnAction(e -> {
            actionEventHandler.handle(e);
            fireChange();
        });

        if (tooltip != null) {
            // Installed through the static Tooltip.install with the same 400 px width as the
            // checkbox tooltips.
            Tooltip.install(btn, Controls.createTooltip(tooltip, 400.0));
        }

        return btn;
    }

    public static Node titledBorder(String title, Node child) {

        // Inner padding is 15 px on top and 10 px elsewhere, and outer padding is 5 px above only.
        // buildAll returns the wrapped node.
        return Borders
                .wrap(child)
                .lineBorder()
                .title(title)
                .innerPadding(15, 10, 10, 10)
                .outerPadding(5, 0, 0, 0)
                .buildAll();
    }

    public static Pane createHorizontalPair(Node label, Node control) {
        // A 10 px gap separates label and control, and both are centred vertically at the left.
        final HBox textPane = new HBox(10, label, control);
        textPane.setAlignment(Pos.CENTER_LEFT);
        return textPane;
    }
}
