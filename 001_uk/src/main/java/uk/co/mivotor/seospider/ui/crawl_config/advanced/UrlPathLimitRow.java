/*
 * Builds one row of the URL path limits editor for the definition at a fixed index of the pane's
 * limits configuration. The row holds a pattern field, a value node, a limit spinner and a delete
 * button. Listeners write pattern and limit edits back into that definition and ask the pane to
 * refresh or rebuild. Validation glyphs check that the pattern is non-empty, valid and not a
 * duplicate. Callers should call dispose when discarding the row so the pane's glyph bindings for
 * its pattern field are released.
 */
package uk.co.mivotor.seospider.ui.crawl_config.advanced;

import java.util.Objects;

import javafx.beans.InvalidationListener;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItem;
import uk.co.mivotor.seospider.url_path_limits.UrlPathLimitsInfo;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.settings.controls.SpinnerBuilder;
import uk.co.mivotor.utils.store.Keyed;
import uk.co.mivotor.utils.utils.ValidationResult;
import uk.co.mivotor.utils.actions.BoundAction;

final class UrlPathLimitRow implements CustomItem, Keyed<String> {
    private final HBox box = new HBox(10);
    /**
     * Picks the definition in the parent's limits configuration and forms every element id; it
     * never changes, so the delete handler asks the pane to rebuild its rows afterwards.
     */
    private final int index;
    private final boolean readOnly;
    private final ChangeListener<String> patternListener;
    private final InvalidationListener spinnerListener;
    private final ClearableTextInput patternField;
    private final Spinner<Integer> spinner;
    private final Region valueNode;
    private UrlPathLimitsPane parent;
    private final Button deleteButton;

    UrlPathLimitRow(UrlPathLimitsPane pane, int index, boolean readOnly) {
        Objects.requireNonNull(pane);
        this.parent = pane;
        // Also copies the new text into the definition, so the configuration follows each
        // keystroke.
        this.patternListener = (observable, oldPattern, newPattern) -> {
            // the row is registered under the pattern it had before the edit
            pane.rowIndex.put(oldPattern, this);
            this.getLimitsInfo().setPagePattern(newPattern);
        };
        this.box.setAlignment(Pos.CENTER_LEFT);
        this.index = index;
        this.readOnly = readOnly;
        UrlPathLimitsPane.logger.debug(() -> {
            return "config[" + index + "] UrlPathLimitsInfo: " + this.getLimitsInfo();
        });
        ClearableTextInput input = new ClearableTextInput();
        input.setText(this.getLimitsInfo().getPagePattern());
        // The field starts disabled unless the pane reports that none are disabled; read-only rows
        // are disabled again further down.
        input.setDisable(!pane.hasNoneDisabled());
        // Focusing the field selects this row's index in the list, so the list selection follows
        // the row being edited.
        input.focusedProperty().addListener((ChangeListener)(observable, wasFocused, isFocused) -> {
            pane.limitsList.getSelectionModel().select(index);
        });
        input.setPromptText(Messages.translate("configuration.custom.url_path_limits.prompt.pattern"));
        input.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.custom.url_path_limits.tooltip.pattern")));
        // Any change to the text, including clearing it, asks the pane to refresh.
        input.textProperty().addListener((InvalidationListener)((observable) -> {
            UrlPathLimitsPane.refresh(pane);
        }));
        pane.getNodes().add(input.updateEnabled());
        this.patternField = input;
        this.patternField.setInputId(ElementIds.pageGroupLimitsDir(index));
        this.patternField.setElementId(ElementIds.pageGroupLimitsStatus(index));
        // The limit ranges from 1 to 10000 in steps of 1 and starts from the definition's stored
        // limit; each change makes the pane rebuild its controls.
        SpinnerBuilder limitBuilder = (SpinnerBuilder) (new IntegerSpinnerBuilder()).setMin(1);
        limitBuilder = limitBuilder.setMax(10000).setInitial(this.getLimitsInfo().getLimit()).setStep(1).setElementId(ElementIds.pageGroupLimitsCount(index)).setDescription(Messages.translate("configuration.custom.url_path_limits.tooltip.limit"));
        Spinner limitSpinner = ((IntegerSpinnerBuilder)limitBuilder.setOnChange(() -> {
            pane.buildControls();
        })).build().getSpinner();
        limitSpinner.getEditor().setPrefWidth(100.0D);
        pane.getNodes().add(limitSpinner);
        this.spinner = limitSpinner;
        // Writes each new spinner value into the definition; it is registered only at the end of
        // the constructor.
        this.spinnerListener = (observable) -> this.getLimitsInfo().setLimit(this.spinner.getValue());
        Object node;
        if (this.readOnly) {
            // read-only rows show the current value for the pattern in a disabled field
            Integer currentValue = pane.configSettings.countFor(this.patternField.getText()).orElse(0);
            TextField valueField = new TextField(String.valueOf(currentValue));
            valueField.setEditable(false);
            valueField.setDisable(true);
            // The field is sized to its text, so a count of 250 gives a width of 3 columns.
            valueField.prefColumnCountProperty().bind(valueField.textProperty().length());
            node = valueField;
        } else {
            // Editable rows get an empty placeholder so each row keeps the same four children.
            node = new StackPane();
        }
        this.valueNode = (Region)node;
        this.valueNode.setId(ElementIds.pageGroupLimitsValue(index));
        ButtonBuilder builder = new ButtonBuilder();
        // Removes the definition at this row's index, then rebuilds the rows so the remaining
        // indexes and ids line up again.
        this.deleteButton = builder.graphic(IconFactory.createIcon(FontAwesome.Glyph.TRASH_ALT)).eventHandler(() -> {
            pane.limitsConfig.removeDefinition(index);
            pane.refreshRows();
        }).build();
        this.deleteButton.setId(ElementIds.pageGroupLimitsRemove(index));
        HBox row = this.box;
        HBox.setHgrow(this.patternField.updateEnabled(), Priority.ALWAYS);
        row.getChildren().addAll(this.patternField.updateEnabled(), this.valueNode, this.spinner, this.deleteButton);
        // Read-only rows disable editing and deletion, overriding the earlier enabled state of the
        // pattern field.
        this.patternField.setDisable(this.readOnly);
        this.spinner.setDisable(this.readOnly);
        this.deleteButton.setDisable(this.readOnly);
        // Three validators are attached: non-empty text, pattern syntax, and a duplicate check
        // that re-runs whenever the pane's change count changes.
        pane.glyphs.bindHandler(this.patternField, BoundAction.fromProperty(this.patternField.textProperty(), Messages.translate("configuration.custom.url_path_limits.validation.empty_pattern")));
        StringProperty patternText = this.patternField.textProperty();
        pane.glyphs.bindCallable(this.patternField, () -> {
            return UrlPathLimitsInfo.validatePattern(patternText.get()).toResult();
        }, patternText);
        pane.glyphs.bindCallable(this.patternField, () -> {
            return !this.getLimitsInfo().isDuplicate() ? ValidationResult.valid() : ValidationResult.invalid(Messages.translate("configuration.custom.url_path_limits.validation.duplicate_pattern"));
        }, pane.changeCount);
        // Added last, after the initial text and value are set, so building the row writes nothing
        // back into the definition.
        this.patternField.textProperty().addListener(this.patternListener);
        this.spinner.valueProperty().addListener(this.spinnerListener);
    }

    public final void dispose() {
        this.parent.glyphs.unbind(this.patternField);
    }

    @Override
    public final Node getNodes() {
        return this.box;
    }

    public final String getPattern() {
        return this.patternField.getText();
    }

    /**
     * Looked up on every call, so the row always sees whatever definition currently sits at its
     * index.
     */
    final UrlPathLimitsInfo getLimitsInfo() {
        return this.parent.limitsConfig.getDefinition(this.index);
    }

    @Override
    public final String key() {
        return this.getPattern();
    }
}
