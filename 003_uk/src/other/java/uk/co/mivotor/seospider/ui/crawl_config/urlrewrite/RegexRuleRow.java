/*
 * Represents one editable regex rule as a row holding a pattern field, a validity indicator, a
 * replacement field, a duplicate button and a delete button, and adds that row to its owner's
 * controls. Each field is bound one-way into a string property. A change to either property writes
 * the value into the wrapped SpiderURLRegexRule, rechecks validity, calls onChange and sets the
 * owner's modified flag, while each keystroke also asks the owner to refresh. Duplicate and delete
 * act on the owner's rule list view.
 */
package uk.co.mivotor.seospider.ui.crawl_config.urlrewrite;

import javafx.beans.InvalidationListener;
import javafx.beans.property.Property;
import javafx.beans.property.ReadOnlyProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;

import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderURLRegexRule;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItem;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.ValidationIndicator;

final class RegexRuleRow implements CustomItem {

    /**
     * Starts valid; updateStatus switches it to an error carrying the rule's invalid reason.
     */
    private final ValidationIndicator statusIndicator;

    private final StringProperty pattern;
    private final StringProperty replacement;
    private final SpiderURLRegexRule rule;
    private final Pane row;
    private final VoidCallback onChange;

    private RegexReplacePane owner;

    RegexRuleRow(final RegexReplacePane owner, final SpiderURLRegexRule rule, final VoidCallback onChange) {
        this.owner = owner;
        this.statusIndicator = ValidationIndicator.createValid();
        this.rule = rule;
        this.pattern = new SimpleStringProperty(rule.getRegex());
        this.replacement = new SimpleStringProperty(rule.getReplace());

        statusIndicator.getNode().setId("url_rewriting_regex_status");
        this.onChange = onChange;

        final TextField textField = TextFields.createClearableTextField();
        // The text is set before bindAndNotify so that binding pattern to the field keeps the
        // rule's regex instead of replacing it with an empty field.
        textField.setText(pattern.get());
        textField.setId("url_rewriting_regex_rule");
        textField.setPromptText(Messages.get("configuration.url_rewriting.regex_replace.regex.prompt"));
        textField.setTooltip(Controls.createTooltip(
                Messages.get("configuration.url_rewriting.regex_replace.regex.prompt.tooltip"), 400.0));
        textField.setPrefWidth(300.0);
        // The listener runs on both focus gain and loss, and each time selects this row in the
        // owner's list.
        textField.focusedProperty().addListener((observable, oldValue, newValue) -> {
            owner.ruleListView.getSelectionModel().select(this);
        });
        bindAndNotify(pattern, textField.textProperty());

        final TextField replaceField = TextFields.createClearableTextField();
        replaceField.setText(replacement.get());
        replaceField.setId("url_rewriting_regex_replace");
        replaceField.setPromptText(Messages.get("configuration.url_rewriting.regex_replace.replace.prompt"));
        replaceField.setTooltip(Controls.createTooltip(
                Messages.get("configuration.url_rewriting.regex_replace.replace.prompt.tooltip"), 400.0));
        replaceField.setPrefWidth(300.0);
        replaceField.focusedProperty().addListener((observable, oldValue, newValue) -> {
            owner.ruleListView.getSelectionModel().select(this);
        });
        bindAndNotify(replacement, replaceField.textProperty());

        // The copy action appends a new rule holding this row's current values, not an empty one.
        final Button duplicateButton = new ButtonBuilder()
                .withGlyph(FontAwesome.Glyph.COPY)
                .withAction(() -> addRule())
                .withStyleId("url_rewriting_regex_duplicate")
                .build();
        duplicateButton.setPrefWidth(35.0);
        duplicateButton.focusedProperty().addListener((observable, oldValue, newValue) -> {
            owner.ruleListView.getSelectionModel().select(this);
        });

        final Button deleteButton = new ButtonBuilder()
                .withGlyph(FontAwesome.Glyph.TRASH_ALT)
                .withAction(() -> {
                    // Delete drops this row from the owner's list view and then calls saveRules;
                    // unlike the other controls, its focus does not select the row.
                    owner.ruleListView.getItems().remove(this);
                    owner.saveRules();
                })
                .withStyleId("url_rewriting_regex_delete")
                .asDanger()
                .build();
        deleteButton.setPrefWidth(35.0);

        final HBox hBox = new HBox(10, textField, statusIndicator.getNode(), replaceField, duplicateButton,
                deleteButton);

        HBox.setHgrow(textField, Priority.ALWAYS);
        hBox.setAlignment(Pos.CENTER);

        owner.getControls().add(hBox);

        // These listeners are added after binding, so the initial bind does not mark anything
        // modified; the rule is updated before updateStatus because validity is read from the
        // rule.
        pattern.addListener((InvalidationListener) observable -> {
            rule.setRegex(pattern.get());
            updateStatus();
            onChange.call();
            owner.modified.setValue(true);
        });

        replacement.addListener((InvalidationListener) observable -> {
            rule.setReplace(replacement.get());
            updateStatus();
            onChange.call();
            owner.modified.setValue(true);
        });

        updateStatus();

        row = hBox;
    }

    @Override
    public final Node getNode() {
        return row;
    }

    private void updateStatus() {
        // While the indicator is hidden no check is made, so its state can stay stale until an
        // edit after it becomes visible.
        if (statusIndicator.getNode().isVisible()) {
            if (rule.isValid()) {
                statusIndicator.showValid();
            } else {
                statusIndicator.showError(rule.getInvalidReason());
            }
        }
    }

    private void addRule() {
        // Example: duplicating a row with regex a and replacement b yields a new rule a to b,
        // appended at the end of the list, scrolled into view and added to the owner's rules.
        final SpiderURLRegexRule newRule = new SpiderURLRegexRule("", "");
        applyValuesTo(newRule);

        final RegexRuleRow newRule1 = new RegexRuleRow(owner, newRule, onChange);
        final ObservableList<CustomItem> items = owner.ruleListView.getItems();
        items.add(newRule1);
        owner.ruleListView.scrollTo(items.size() - 1);
        owner.rules.add(newRule);
    }

    final void applyValuesTo(final SpiderURLRegexRule rule) {
        rule.setRegex(pattern.getValue());
        rule.setReplace(replacement.getValue());
    }

    private <T> void bindAndNotify(final Property<T> property, final ReadOnlyProperty<T> otherProperty) {
        // The bind is one-way, from field to property; the extra listener asks the owner to
        // refresh on every change of the field.
        property.bind(otherProperty);
        otherProperty.addListener(observable -> owner.refresh());
    }

}
