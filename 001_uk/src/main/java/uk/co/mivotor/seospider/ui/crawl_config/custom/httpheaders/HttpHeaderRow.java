/*
 * Builds one editable header row, made of a catalog-backed name combo box, a clearable value field
 * and a delete button. Edits write straight into the HttpHeader the row was given and then call
 * onChange. Validation is registered with the PropertyBinder and is released through dispose
 * before the row is discarded.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.httpheaders;

import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.util.StringConverter;

import org.controlsfx.control.textfield.AutoCompletionBinding;
import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.net.HeaderCatalog;
import seo.spider.net.HttpHeader;
import seo.spider.net.NamedValues;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItem;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.settings.PropertyBinder;
import uk.co.mivotor.utils.text.TextUtils2;

public final class HttpHeaderRow implements CustomItem {
    private final HttpHeader h;
    private final HBox rowBox = new HBox(10);
    /**
     * Both completions are replaced as the row changes; valueCompletion stays null until a name is
     * first chosen.
     */
    private AutoCompletionBinding<String> nameCompletion, valueCompletion;
    /**
     * Incremented on every name change and handed to the validation binding, so that binding has a
     * dependency that changes on name edits, which leave the value text alone.
     */
    private final IntegerProperty changeCount = new SimpleIntegerProperty(0);
    private final PropertyBinder config;
    private final ClearableTextInput valueField;

    HttpHeaderRow(HttpHeader h, Consumer<HttpHeaderRow> onRemove, Consumer<HttpHeaderRow> onChange, PropertyBinder config) {
        this.h = h;
        this.rowBox.setAlignment(Pos.CENTER);
        this.config = config;

        valueField = new ClearableTextInput();
        valueField.setText(h.getValue());
        valueField.setPromptText(Messages.translate("configuration.http_headers.header_value"));
        valueField.textProperty().addListener((v, o, n) -> {
            h.setValue(n);
            onChange.accept(this);
        });

        var comboBox = ControlFactory.editableComboBox(
                HeaderCatalog.knownHeaderNames(),
                Messages.translate("configuration.http_headers.header_name"),
                ControlFactory.cellFactory(NamedValues::getName),
                (StringConverter<NamedValues>) TextUtils2.createConverter(
                        obj -> {
                            // Null shows as an empty string; typed text converts back to a new
                            // NamedValues carrying only that name.
                            if (obj == null) {
                                return "";
                            } else {
                                return ((NamedValues) obj).getName();
                            }
                        },
                        name -> new NamedValues((String) name)));

            // A stored name that matches a catalog entry selects that entry; any other name,
            // including an empty one, is only put into the editor text.
            var headerText = comboBox.getItems().stream().filter(s -> s.getName().equals(h.getName())).findFirst();
        if (headerText.isPresent()) {
            comboBox.getSelectionModel().select(headerText.get());
        } else {
            comboBox.getEditor().setText(h.getName());
        }

        bindNameCompletion(comboBox);
        // Name completion is removed while the dropdown is open and bound again each time it
        // closes.
        comboBox.setOnShown(event -> nameCompletion.dispose());
        comboBox.setOnHidden(event -> bindNameCompletion(comboBox));

        comboBox.valueProperty().addListener((v, o, n) -> {
            // A typed name equal to a catalog name resolves to that catalog entry, so its known
            // values feed value completion; otherwise the converter's NamedValues is used.
            var match = comboBox.getItems().stream()
                    .filter(s -> s.getName().equals(n.getName())).findFirst();

            // Only one value completion is kept, and the old one is disposed before the new one is
            // bound.
            if (valueCompletion != null) {
                valueCompletion.dispose();
            }

            valueCompletion = TextFields.bindAutoCompletion(valueField.getTextField(), match.orElse(n).getValues());
            valueCompletion.setDelay(0);

            h.setName(match.orElse(n).getName());
            onChange.accept(this);
            changeCount.set(changeCount.get() + 1);
        });

        // The validation binding runs HttpHeader.validate on the shared header, with the value
        // text and changeCount as its dependencies.
        config.bindCallable(valueField, () -> HttpHeader.validate(h), valueField.textProperty(), changeCount);

        var actionButton = new ButtonBuilder()
                .graphic(FontAwesome.Glyph.TRASH_ALT)
                .eventHandler(() -> {
                    dispose();
                    onRemove.accept(this);
                })
                .id("configuration_custom_httpheaders_delete")
                .build();

        HBox.setHgrow(valueField.updateEnabled(), Priority.ALWAYS);
        rowBox.getChildren().add(comboBox);
        rowBox.getChildren().add(valueField.updateEnabled());
        rowBox.getChildren().add(actionButton);
    }

    @Override
    public final Node getNodes() {
        return rowBox;
    }

    final void disable() {
        this.rowBox.setDisable(true);
    }

    public final void dispose() {
        config.unbind(valueField);
    }

    final void focusName() {
        // Child 0 is the name combo box, which the constructor adds first.
        var field = rowBox.getChildren().get(0);
        requestFocus(field);
    }

    final HttpHeader getHeader() {
        return h;
    }

    private void bindNameCompletion(ComboBox<NamedValues> comboBox) {
        nameCompletion = TextFields.bindAutoCompletion(comboBox.getEditor(), comboBox.getItems().stream().map(NamedValues::getName).toList());
        nameCompletion.setDelay(0);
    }

    // Keeps retrying on later pulses until the node reports focus
    private static void requestFocus(Node field) {
        Platform.runLater(() -> {
            if (!field.isFocused()) {
                field.requestFocus();
                requestFocus(field);
            }
        });
    }
}
