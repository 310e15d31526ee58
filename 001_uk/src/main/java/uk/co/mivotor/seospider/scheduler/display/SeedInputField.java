/*
 * Wraps a history-backed autocomplete text field and a validation glyph in one layout for entering
 * a crawl seed. Filters are bound actions: the first whose state carries text sets the glyph's
 * error tooltip and action, and the enabled expressions of all of them are joined into the valid
 * property. A list listener rebinds validity whenever filters are added or cleared, and each
 * filter's state listener refreshes the glyph.
 */
package uk.co.mivotor.seospider.scheduler.display;

import java.util.ArrayList;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.ObjectExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.actions.ActionText;
import uk.co.mivotor.utils.actions.BoundAction;
import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.bg.controls.AutoCompleteTextField;
import uk.co.mivotor.utils.bg.controls.PickerControl;
import uk.co.mivotor.utils.bg.controls.ValidationGlyph;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.store.StringHistory;

/**
 * Input field for entering a crawl seed, optionally with some actions.
 */
public final class SeedInputField implements PickerControl<String> {

    private final AutoCompleteTextField input;

    // validation status icon, with an action button when a filter reports a problem
    private final ValidationGlyph button = ValidationGlyph.create();

    private final BorderPane layout;
    private final BooleanProperty valid = new SimpleBooleanProperty(true);
    /**
     * Order of insertion decides which filter's message the glyph shows.
     */
    private final ObservableList<BoundAction> validators = FXCollections.observableList(new ArrayList<>());

    public SeedInputField(StringHistory seedHistory) {
        layout = new BorderPane();

        // Suggestions come from the seed history, and removing or clearing entries in the field
        // acts on that history.
        input = new AutoCompleteTextField(10, seedHistory.getItems(), seedHistory::remove, seedHistory::clear);

        input.setId("scheduler_crawl_seed_input");
        // The glyph's id is derived from the input id so the two can be located together.
        button.getNode().setId(UiStrings.statusIndicationKey("scheduler_crawl_seed_input"));

        Glyph icon = IconFactory.createIcon(FontAwesome.Glyph.GLOBE);
        icon.setMinWidth(24.0);
        icon.setAlignment(Pos.BASELINE_CENTER);
        input.setLeft(icon);

        layout.setCenter(input);
        layout.getStyleClass().add("validated-text-input-right");
        var btn = button.getNode();
        BorderPane.setMargin(btn, new Insets(0, 0, 0, 5));
        BorderPane.setAlignment(btn, Pos.CENTER);
        layout.setRight(btn);
        HBox.setHgrow(input, Priority.ALWAYS);
        input.setMaxWidth(Double.MAX_VALUE);
        rebindValid();
        // Binding now and again on each list change keeps valid in step with the current filters.
        validators.addListener((ListChangeListener<BoundAction>) c -> rebindValid());
    }

    @Override
    public void setLabelFunction(LabelFunction<String> labeller) {
        if (labeller != null) {
            // Recomputed from the labeller on every text change, so the filter's message follows
            // the typed seed.
            ObjectExpression<ActionText> bind = Bindings
                .createObjectBinding(() -> ActionText.ofOption(labeller.apply(input.getText())), input.textProperty());

            addFilter(new BoundAction((ObjectExpression) bind));
        }
    }

    @Override
    public void addFilter(BoundAction boundAction) {
        validators.add(boundAction);
        boundAction.getState().addListener((ov, o, n) -> refreshValidation());
        // Run immediately so the glyph reflects the new filter without waiting for a state change.
        refreshValidation();
    }

    @Override
    public void clearFilters() {
        validators.clear();
    }

    @Override
    public ReadOnlyBooleanProperty validProperty() {
        return valid;
    }

    private void refreshValidation() {
        // For example, with two filters where only the second has text, the second's label and
        // action are shown; with none, the glyph shows valid.
        var first = validators.stream().filter(v -> v.getState().get().hasText()).findFirst();

        if (first.isEmpty()) {
            button.showValid();
            return;
        }

        setButtonAction(first.get().getState().get().getLabel(), first.get().getAction());
    }

    public Node getView() {
        return layout;
    }

    public void setText(String t) {
        input.setTextQuietly(t);
    }

    public ObservableValue<String> textProperty() {
        return input.textProperty();
    }

    public void setPromptText(String prompt) {
        this.input.setPromptText(prompt);
    }

    public void setTooltip(Tooltip tooltip) {
        this.input.setTooltip(tooltip);
    }

    private void setButtonAction(String tooltip, Runnable action) {
        button.showError(tooltip, action);
    }

    private void rebindValid() {
        valid.unbind();

        if (!validators.isEmpty()) {
            // With filters a, b and c, valid binds to a.and(b).and(c), true only while every
            // filter is enabled; with no filters it stays unbound at its last value.
            validators.stream().map(BoundAction::getEnabled).reduce(BooleanExpression::and).ifPresent(valid::bind);
        }
    }
}
