/*
 * Builds one editable row for a single HTTP header: an editable name combo box of predefined
 * header definitions, a value text field, a validation indicator and a delete button, laid out in
 * an HBox. Edits to either field are written straight into the HttpHeader object, revalidated and
 * then reported to the change callback. The delete button hands the row to the delete callback.
 * Choosing a name swaps the value auto-completion to that definition's values. Name
 * auto-completion is disposed while the dropdown is open and rebound when it closes.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.httpheaders;

import java.util.Optional;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.control.textfield.AutoCompletionBinding;
import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.net.DefaultHeaders;
import seo.spider.net.HeaderDefinition;
import seo.spider.net.HttpHeader;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItem;
import uk.co.mivotor.utils.text.TextUtils;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.ValidationIndicator;

public final class HeaderRow implements CustomItem {

    private final HttpHeader header;
    private final HBox row = new HBox(10.0);
    /**
     * Starts in the valid state and is updated only when an edit runs syncHeader.
     */
    private final ValidationIndicator indicator = ValidationIndicator.createValid();

    /**
     * Replaced with a new binding each time the name dropdown closes.
     */
    private AutoCompletionBinding<String> nameCompletion;
    /**
     * Stays null until the name value first changes.
     */
    private AutoCompletionBinding<String> valueCompletion;

    HeaderRow(HttpHeader header, Consumer<HeaderRow> delete, Consumer<HeaderRow> change) {
        this.header = header;
        row.setAlignment(Pos.CENTER);

        // local reference to this row
        var rowRef = this;

        // existing value
        var value = new TextField(rowRef.header.getValue());
        value.setPromptText(Messages.get("configuration.http_headers.header_value"));
        // Runs on every keystroke: it mutates the shared header, revalidates it, then notifies the
        // owner, so stored headers stay in step with the field.
        value.textProperty().addListener((observable, oldValue, newValue) -> {
            rowRef.header.setValue(newValue);
            syncHeader();
            change.accept(rowRef);
        });

        // reuse value for completion lambda
        var valueField = value;

        // header names come from the predefined header definitions, free text is allowed too
        var name = Controls.editableComboBox(
                DefaultHeaders.headerDefinitions(),
                Messages.get("configuration.http_headers.header_name"),
                Controls.listCellFactory(HeaderDefinition::getName),
                TextUtils.createConverter((HeaderDefinition p) -> p == null ? "" : p.getName(), HeaderDefinition::new));

        // select definition OR simple text (don't set both -> ambiguity)
        Optional<HeaderDefinition> def = name.getItems().stream()
                .filter(p -> p.getName().equals(rowRef.header.getName()))
                .findFirst();
        // Names are matched exactly and case-sensitively. For example, a header named "Accept"
        // selects the "Accept" definition if one exists, while "accept" only fills the editor
        // text. The value listener is added later, so this initial selection binds no value
        // completion and sends no change.
        if (def.isPresent()) {
            name.getSelectionModel().select(def.get());
        } else {
            name.getEditor().setText(rowRef.header.getName());
        }

        // auto-completion for names
        rowRef.bindNameCompletion(name);

        // hide name auto-completion once the dropdown is open
        name.setOnShown(e -> rowRef.nameCompletion.dispose());
        // A fresh binding is needed because the previous one was disposed when the dropdown
        // opened.
        name.setOnHidden(e -> rowRef.bindNameCompletion(name));

        // value auto-completion follows the values of the chosen header definition
        name.valueProperty().addListener((observable, oldValue, newValue) -> {
            // A newValue typed as free text is a new HeaderDefinition built by the converter, so
            // it is not in the items list. Looking it up by name maps it back to the predefined
            // definition and its value list. It falls back to newValue itself when no definition
            // matches.
            Optional<HeaderDefinition> nab = name.getItems().stream()
                    .filter(p -> p.getName().equals(newValue.getName()))
                    .findFirst();

            // The old binding is disposed before it is replaced, so two suggestion popups are
            // never attached to the value field.
            if (rowRef.valueCompletion != null) {
                rowRef.valueCompletion.dispose();
            }

            rowRef.valueCompletion = TextFields.bindAutoCompletion(valueField, nab.orElse(newValue).getValues());
            // A delay of zero shows suggestions immediately while typing.
            rowRef.valueCompletion.setDelay(0);

            // user selected definition OR entered freetext
            rowRef.header.setName(nab.orElse(newValue).getName());
            rowRef.syncHeader();
            change.accept(rowRef);
        });

        // delete row button
        var deleteButton = new ButtonBuilder()
                .withGlyph(FontAwesome.Glyph.TRASH_ALT)
                .withAction(() -> delete.accept(this))
                .build();

        // set HBox default
        HBox.setHgrow(value, Priority.ALWAYS);

        // assemble row
        row.getChildren().add(name);
        row.getChildren().add(value);
        row.getChildren().add(indicator.getNode());
        row.getChildren().add(deleteButton);
    }

    @Override
    public final Node getNode() {
        return row;
    }

    // internal and package methods ////////////////////////////////////////

    final void disable() {
        // Disables every child of the row, including the delete button.
        row.setDisable(true);
    }

    final void focusName() {
        // the name combo box is the first child of the row
        requestFocus(row.getChildren().get(0));
    }

    /**
     * Returns the same object the fields mutate, so callers always see the current edits.
     */
    final HttpHeader getHeader() {
        return header;
    }

    /**
     * (Re)set auto-completion for name TextField.
     */
    private void bindNameCompletion(ComboBox<HeaderDefinition> combo) {
        // Offers every definition name present in the combo's items when the binding is made.
        nameCompletion = TextFields.bindAutoCompletion(
                combo.getEditor(),
                combo.getItems().stream().map(HeaderDefinition::getName).toList());
        nameCompletion.setDelay(0);
    }

    /**
     * Request focus on the FX thread, retrying until the node is focused.
     */
    private static void requestFocus(Node node) {
        // A focus request can fail until the node is shown. Each pass schedules itself again on
        // the FX thread for as long as the node is not focused.
        Platform.runLater(() -> {
            if (!node.isFocused()) {
                node.requestFocus();
                requestFocus(node);
            }
        });
    }

    private void syncHeader() {
        var verdict = HttpHeader.validate(header);
        // A failed verdict shows its detail text on the indicator; a passed one clears it back to
        // valid.
        if (verdict.getPassed()) {
            indicator.showValid();
        } else {
            indicator.showError(verdict.getDetail());
        }
    }
}
