/*
 * An editable combo box for the site URL, with a validation indicator and an info label that live
 * in a separate box. Suggestions come from the importer's source names. Each edit to the text
 * re-checks that a host and port can be read from it. It then passes the text to the change
 * callback.
 */
package uk.co.mivotor.ui.javafx.h.a;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.analyser.project.fileimporter.ImporterContext;
import uk.co.mivotor.analyser.project.fileimporter.FileImporterUtils;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.W.b.ValidationIndicator;
import uk.co.mivotor.utils.W.b.FormControls;
import uk.co.mivotor.utils.W.b.PrefixSearchComboBox;

/**
 * Custom UI component for entering the site URL.
 * Combines an editable {@link PrefixSearchComboBox} with a validation status and an info label.
 */
final class SiteUrlField {
    private final Node control;
    private final HBox box = new HBox(5.0);

    /**
     * A no-op until setOnChange is called. Edits made before that are validated but reported to no
     * one.
     */
    private Consumer<String> onChange = v -> {};

    SiteUrlField(ImporterContext importer) {
        control = createControl(importer);
    }

    final Node getControl() {
        return control;
    }

    static Node createLabel() {
        return new Label(Translations.translate("dialog.confirm_format.site_url_textfield.label"));
    }

    final Node getBox() {
        return box;
    }

    final void setOnChange(Consumer<String> onChange) {
        this.onChange = onChange;
    }

    private Node createControl(ImporterContext importer) {
        var status = ValidationIndicator.create();
        box.setAlignment(Pos.CENTER_LEFT);
        var info = new Label("");
        box.getChildren().addAll(status.getNode(), info);
        // The indicator node is shown only while the current text is invalid.
        status.getNode().visibleProperty().bind(status.validProperty().not());
        return createCombo(importer, status, info);
    }

    private PrefixSearchComboBox<String> createCombo(ImporterContext importer, ValidationIndicator status, Label info) {
        var field = new PrefixSearchComboBox<String>();
        field.setPrefWidth(450);
        field.setTooltip(FormControls.defaultTooltip(Translations.translate("dialog.confirm_format.site_url_textfield.info")));

        List<String> items = loadUrls(importer);

        field.getItems().addAll(items);
        field.setEditable(true);
        field.setPromptText("http://www.example.com");
        // Validation runs on every change to the editor text, not only when a value is committed
        // from the list.
        field.getEditor().textProperty().addListener((observable, oldValue, newValue) -> validate(newValue, status, info));
        field.setPrefWidth(400);

        // The first suggestion becomes the initial value. With no suggestions, the example URL is
        // used instead.
        if(!items.isEmpty()){
            field.setValue(items.get(0));
        }else{
            field.setValue("http://www.example.com");
        }

        return field;
    }

    private static List<String> loadUrls(ImporterContext importer) {
        List<String> items = Collections.emptyList();
        try {
            items = FileImporterUtils.collectSourceNames(importer);
        } catch (Exception e) {
            // An SQL error is handled at fatal level and leaves the list empty. Any other
            // exception is rethrown unchanged.
            if (!(e instanceof SQLException sqlException)) {
                throw e;
            }
            uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
        }
        return items;
    }

    private void validate(String url, ValidationIndicator status, Label info) {
        // A URL is accepted as soon as a host and port can be extracted. The info label then
        // returns to its normal help text.
        if(uk.co.mivotor.utils.Y.UrlUtils.getHostAndPort(url).isPresent()) {
            status.reset();
            info.setText(Translations.translate("dialog.confirm_format.site_url_textfield.info"));
        }
        else {
            String msg = Translations.translate("dialog.confirm_format.site_url_textfield.invalid_siteurl");
            status.showError(msg);
            info.setText(msg);
        }
        // The callback receives the text whether or not it passed validation.
        onChange.accept(url);
    }

}
