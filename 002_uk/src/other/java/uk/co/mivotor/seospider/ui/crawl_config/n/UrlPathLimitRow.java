/*
 * Shows one entry of a URL path limit list as a row holding a pattern field, a count area, a limit
 * spinner, a validation icon and a delete button. The row keeps no data of its own. It reads and
 * writes the UrlPathLimitsInfo at its index in the parent's id945878610 list, so the index must
 * match that list. Text and spinner edits update that info and refresh the icon. Delete removes
 * the entry by index and calls the parent's id575491747. In read-only mode the edit controls are
 * disabled and a looked-up count is shown.
 */
package uk.co.mivotor.seospider.ui.crawl_config.n;

import java.util.Optional;

import javafx.beans.InvalidationListener;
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

import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.seospider.url_path_limits.UrlPathLimitsInfo;
import uk.co.mivotor.utils.bg.controls.ValidationGlyph;
import uk.co.mivotor.utils.bg.controls.ControlFactory;

final class UrlPathLimitRow implements
        uk.co.mivotor.seospider.ui.crawl_config.custom.id142006137,
        uk.co.mivotor.utils.E.id185793919<String> {

    private id499292051 parent;
    private final HBox box;
    /**
     * Position in the parent's list, used to fetch the info, select the row, build element ids and
     * delete the entry.
     */
    private final int index;
    private final TextField textField;
    private final Spinner<Integer> spinner;
    private final ValidationGlyph validationIcon;
    private final Region countNode;
    private final Button deleteButton;
    private final ChangeListener<String> textListener;
    private final InvalidationListener spinnerListener;
    private final boolean readOnly;

    UrlPathLimitRow(final id499292051 id, int index, final boolean readOnly) {
        this.parent = id;
        this.box = new HBox(10);
        // Calls the parent's id896187477 with the old text and this row before the new pattern is
        // stored, then re-validates.
        this.textListener = (observable, oldValue, newValue) -> {
            parent.id896187477.id1986286646(oldValue, this);
            getInfo().id1986286646(newValue);
            refreshError();
        };

        this.box.setAlignment(Pos.CENTER_LEFT);
        this.index = index;
        this.readOnly = readOnly;
        id499292051.id185793919.debug(() -> {
            String message = "config[" + index + "] ";
            message += "UrlPathLimitsInfo: " + getInfo();
            return message;
        });

        // Pre-fill the URL field.
        final TextField pathTextField = TextFields.createClearableTextField();
        pathTextField.setText(getInfo().id142006137());
        // This disabled state is replaced at the end of the constructor by the readOnly flag.
        pathTextField.setDisable(!this.parent.id1432038781());
        pathTextField.focusedProperty().addListener((obs, ov, nv) -> {
            // Focusing the field selects this row's index in the parent's list view.
            this.parent.id247932021.getSelectionModel().select(index);
        });
        pathTextField.setPromptText(
                uk.co.mivotor.seospider.i18n.Messages.translate("configuration.custom.url_path_limits.prompt.pattern"));
        pathTextField.setTooltip(
                ControlFactory.tooltip(uk.co.mivotor.seospider.i18n.Messages
                    .translate("configuration.custom.url_path_limits.tooltip.pattern"), 400));
        // Runs on every text change, separately from textListener, so the parent's id1310657467 is
        // notified as well.
        pathTextField.textProperty().addListener((InvalidationListener) argument -> {
            id.id1310657467();
        });

        id.id1702790497().add(pathTextField);

        this.textField = pathTextField;
        this.textField.setId(uk.co.mivotor.ui.ElementIds.promptPaneListView(index));

        // Count spinner with custom tooltip
        var spinnerBuilder =
            (uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder) new uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder()
        .id142006137(1)
        .id185793919(10000)
        .id1986286646(getInfo().id185793919())
        .id406866189(1)
        .id142006137(uk.co.mivotor.ui.ElementIds.promptPaneDeleteAllButton(index))
        .id185793919(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.custom.url_path_limits.tooltip.limit"))
            .id1986286646(() -> {
                id.id1310657467();
            });

        final Spinner<Integer> spinnerNode = spinnerBuilder.id142006137().id142006137();
        spinnerNode.getEditor().setPrefWidth(100);

        id.id1702790497().add(spinnerNode);

        this.spinner = spinnerNode;

        this.spinnerListener = (observable) -> {
            getInfo().id1986286646(this.spinner.getValue().intValue());
            refreshError();
        };

        this.validationIcon = ValidationGlyph.create();
        this.validationIcon.id().setId(uk.co.mivotor.ui.ElementIds.overviewTab(index));

        final Region countFieldNode;
        if (readOnly) {
            // The count is looked up by the pattern text, and a missing count shows as 0. The
            // column count follows the text length, so "125" gets 3 columns.
            final Optional<Integer> count = id.id406866189_3.id185793919(textField.getText());
            final TextField tf = new TextField(String.valueOf(count.orElse(0)));
            tf.setEditable(false);
            tf.setDisable(true);
            tf.prefColumnCountProperty().bind(tf.textProperty().length());
            countFieldNode = tf;
        } else {
            // Editable rows get an empty pane in the count slot.
            countFieldNode = new StackPane();
        }

        this.countNode = countFieldNode;
        this.countNode.setId(uk.co.mivotor.ui.ElementIds.id406866189(index));

        this.deleteButton = new uk.co.mivotor.utils.ui.components.ButtonBuilder()
                .id1986286646(uk.co.mivotor.utils.icons.IconFactory.createIcon(Glyph.TRASH_ALT))
                .id1986286646(() -> {
                    // Removes the entry by index, then has the parent rebuild through id575491747.
                    this.parent.id945878610.id1986286646(index);
                    this.parent.id575491747();
                }).id();
        this.deleteButton.setId(uk.co.mivotor.ui.ElementIds.id142006137(index));

        HBox.setHgrow(this.textField, Priority.ALWAYS);
        this.box.getChildren().addAll(
                this.textField,
                this.countNode,
                this.spinner,
                this.validationIcon.id(),
                this.deleteButton);

        this.textField.setDisable(this.readOnly);
        this.spinner.setDisable(this.readOnly);
        this.deleteButton.setDisable(this.readOnly);

        // Sets the icon from the stored info before the listeners exist.
        refreshError();

        // Add listeners.
        this.textField.textProperty().addListener(this.textListener);
        this.spinner.valueProperty().addListener(this.spinnerListener);
    }

    @Override
    public Node id1986286646() {
        return this.box;
    }

    public String id142006137() {
        return this.textField.getText();
    }

    UrlPathLimitsInfo getInfo() {
        // Reads the info by index on each call, so it always reflects the parent's current list.
        return this.parent.id945878610.id142006137(index);
    }

    void refreshError() {
        var info = getInfo();
        var error = info.id406866189();
        // When id142006137 is true the icon shows valid; otherwise it shows the message from
        // id185793919.
        if(error.id142006137()) {
            this.validationIcon.showValid();
        }
        else {
            this.validationIcon.id1986286646(error.id185793919());
        }
    }
}
