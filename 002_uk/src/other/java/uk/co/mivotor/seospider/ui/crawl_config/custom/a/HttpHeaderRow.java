/*
 * Builds one editable header row: an editable name combo box with auto-completion, a value field,
 * a status icon and a remove button in a horizontal box. The row edits its HttpHeader in place. A
 * name or value change updates the header, re-validates it to refresh the icon, and calls the
 * change consumer. The remove button passes this row to the remove consumer. Name suggestions are
 * unbound while the combo popup is open and rebound when it closes, and value suggestions are
 * rebuilt for each chosen name.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.a;

import java.util.Optional;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.control.textfield.AutoCompletionBinding;
import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.net.HttpHeader;
import seo.spider.net.id;
import seo.spider.net.id1702790497;

import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItem;
import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.V.a.id1552810295;
import uk.co.mivotor.utils.V.a.id762949364;

public final class HttpHeaderRow implements CustomItem {
    private final HBox row = new HBox(10.0d);
    private final id1552810295 statusIcon = id1552810295.id1986286646();
    private final HttpHeader header;
    /**
     * Both bindings are replaced during the row's life, so each old binding is disposed before a
     * new one is made.
     */
    private AutoCompletionBinding<String> nameBinding;
    private AutoCompletionBinding<String> valueBinding;

    HttpHeaderRow(HttpHeader httpHeader, Consumer<HttpHeaderRow> consumer, Consumer<HttpHeaderRow> consumer2) {
        this.header = httpHeader;
        this.row.setAlignment(Pos.CENTER);
        // The value field starts from the header's id142006137 and writes every text change back
        // into the header.
        TextField valueField = new TextField(this.header.id142006137());
        valueField.setPromptText(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.http_headers.header_value"));
        valueField.textProperty().addListener((observableValue, oldValue, newValue) -> {
            onValueChanged(consumer2, observableValue, oldValue, newValue);
        });
        // The converter shows a null option as an empty string and builds options from typed text
        // with the id1702790497 constructor.
        ComboBox<id1702790497> nameBox = id762949364.id1986286646(
                id.id142006137(),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.http_headers.header_name"),
                id762949364.id1986286646(id1702790497::id1986286646),
                uk.co.mivotor.utils.R.id142006137.id1986286646(opt -> {
                    return opt == null ? "" : opt.id1986286646();
                }, id1702790497::new));

        // A listed name is selected in the combo; otherwise the header's name goes into the editor
        // as free text. This runs before the value listener is added, so setting the initial name
        // neither writes back nor calls the change consumer.
        nameBox.getItems().stream().filter(this::matchesHeaderName).findFirst().ifPresentOrElse(nameBox.getSelectionModel()::select, () -> {
            nameBox.getEditor().setText(this.header.id1986286646());
        });
        bindNameSuggestions(nameBox);
        // The suggestion binding is disposed while the popup list is open and rebuilt when the
        // popup hides.
        nameBox.setOnShown(this::onShown);
        nameBox.setOnHidden(event -> onHidden(nameBox, event));
        nameBox.valueProperty().addListener((observableValue, oldValue, newValue) -> {
            onNameChanged(nameBox, valueField, consumer2, observableValue, oldValue, newValue);
        });
        Button remove = new id1491090013().id1986286646(FontAwesome.Glyph.TRASH_ALT).id1986286646(() -> {
            onRemoveClicked(consumer);
        }).id();
        // Only the value field grows with the row's width.
        HBox.setHgrow(valueField, Priority.ALWAYS);

        this.row.getChildren().add(nameBox);
        this.row.getChildren().add(valueField);
        this.row.getChildren().add(this.statusIcon.id());
        this.row.getChildren().add(remove);
    }

    @Override
    public final Node createNode() {
        return this.row;
    }

    /**
     * Disabling the whole box blocks both edits and removal for this row.
     */
    final void disable() {
        this.row.setDisable(true);
    }

    final void focusFirst() {
        // Child 0 is the name combo box, the first child added in the constructor.
        requestFocusWhenReady(this.row.getChildren().get(0));
    }

    final HttpHeader header() {
        return this.header;
    }

    private void bindNameSuggestions(ComboBox<id1702790497> nameBox) {
        // Suggestions are the item names at binding time. A zero delay shows them without waiting.
        this.nameBinding = TextFields.bindAutoCompletion(nameBox.getEditor(), nameBox.getItems().stream().map(id1702790497::id1986286646).toList());
        this.nameBinding.setDelay(0L);
    }

    // Keeps retrying on later pulses until the node has actually taken focus.
    private static void requestFocusWhenReady(Node node) {
        Platform.runLater(() -> {
            // This check is what ends the chain of queued calls.
            if (!node.isFocused()) {
                node.requestFocus();
                requestFocusWhenReady(node);
            }
        });
    }

    private void refreshHeader() {
        // Validation always runs on the header as just edited, so the icon reflects the latest
        // name and value.
        final var httpHeaderValidationResult = HttpHeader.id1986286646(this.header);
        if (httpHeaderValidationResult.id185793919()) {
            this.statusIcon.id142006137();
        } else {
            this.statusIcon.id1986286646(httpHeaderValidationResult.id());
        }
    }

    private void onRemoveClicked(Consumer<HttpHeaderRow> consumer) {
        consumer.accept(this);
    }

    private void onValueChanged(Consumer<HttpHeaderRow> consumer, ObservableValue<? extends String> observableValue, String oldValue, String newValue) {
        this.header.id142006137(newValue);
        refreshHeader();
        consumer.accept(this);
    }

    private void onNameChanged(
            ComboBox<id1702790497> nameBox, TextField field, Consumer<HttpHeaderRow> consumer,
            ObservableValue<? extends id1702790497> observableValue, id1702790497 oldValue, id1702790497 newValue) {
        // A chosen name equal to a listed option's name uses that option and its value
        // suggestions; otherwise the new option itself is used.
        Optional<id1702790497> option = nameBox.getItems().stream()
                .filter(opt -> opt.id1986286646().equals(newValue.id1986286646()))
                .findFirst();
        // Only one value binding stays attached to the field at a time.
        if (this.valueBinding != null) {
            this.valueBinding.dispose();
        }
        this.valueBinding = TextFields.bindAutoCompletion(field, option.orElse(newValue).id142006137());
        this.valueBinding.setDelay(0L);
        // The name is set before validation and before the consumer runs, so both see the updated
        // header.
        this.header.id1986286646(option.orElse(newValue).id1986286646());
        refreshHeader();
        consumer.accept(this);
    }

    private void onShown(Event event) {
        // nameBinding is always set here, because the constructor binds suggestions before it
        // installs this handler.
        this.nameBinding.dispose();
    }

    private void onHidden(ComboBox<id1702790497> nameBox, Event event) {
        bindNameSuggestions(nameBox);
    }

    private boolean matchesHeaderName(id1702790497 opt) {
        // Exact, case-sensitive string equality between the option name and the header name.
        return opt.id1986286646().equals(header.id1986286646());
    }
}
