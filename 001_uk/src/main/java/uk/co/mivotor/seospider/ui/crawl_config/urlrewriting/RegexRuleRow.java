/*
 * One editable row for a single regex replace rule inside a RegexRulesPane, holding a regex input,
 * a replacement field, a duplicate button and a delete button. Each field's text is bound into a
 * StringProperty. Invalidation listeners on those properties copy the value into the
 * SpiderURLRegexRule, call onChange and set the owner's dirty flag. Focusing any control in the
 * row selects the row in the owner's rowList. The constructor adds the row's HBox to
 * owner.getRowNodes(), and detach must be called before the row is dropped so the owner releases
 * the handler bound to the regex input.
 */
package uk.co.mivotor.seospider.ui.crawl_config.urlrewriting;

import java.util.Objects;

import javafx.beans.InvalidationListener;
import javafx.beans.property.Property;
import javafx.beans.property.ReadOnlyProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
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

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItem;
import uk.co.mivotor.utils.actions.BoundAction;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.progress.Action;

/** Row display for a regex rule */
public final class RegexRuleRow implements CustomItem {

    /**
     * The rule this row edits in place; it is the same object the owner holds.
     */
    private final SpiderURLRegexRule rule;
    private final Pane row;
    /**
     * Bound to the regex input text, so code can only read it; it changes only when the text
     * changes.
     */
    private final StringProperty pattern;
    private final StringProperty replacement;
    private final Action onChange;
    /**
     * Kept so that detach can unbind this exact input from the owner.
     */
    private ClearableTextInput regexField;
    private RegexRulesPane owner;

    /**
     * owner is checked for null. rule must also be non-null, because its regex and replace values
     * are read at once. onChange is called after every edit to either field.
     */
    RegexRuleRow(RegexRulesPane owner, SpiderURLRegexRule rule, Action onChange) {
        this.owner = Objects.requireNonNull(owner);
        this.rule = rule;
        this.pattern = new SimpleStringProperty(rule.getRegex());
        this.replacement = new SimpleStringProperty(rule.getReplace());
        this.onChange = onChange;
        ClearableTextInput regexText = new ClearableTextInput();
        regexText.setText(pattern.get());
        regexText.setInputId("url_rewriting_regex_rule");
        regexText.setElementId("url_rewriting_regex_status");
        regexText.suspend(true);
        regexText.setPromptText(
                Messages.translate("configuration.url_rewriting.regex_replace.regex.prompt"));
        regexText.setTooltip(ControlFactory.tooltip(
                        Messages.translate(
                                "configuration.url_rewriting.regex_replace.regex.prompt.tooltip")));
        regexText.setPrefWidth(300);
        // The listener ignores newValue, so the row is selected both when the field gains focus
        // and when it loses it.
        regexText
                .focusedProperty()
                .addListener(
                        (ChangeListener<Boolean>)
                                (observable, oldValue, newValue) ->
                                        owner.rowList.getSelectionModel().select(RegexRuleRow.this));
        // The text is set before binding, so the property starts with the rule's regex.
        bindProperty(pattern, regexText.textProperty());
        // The owner attaches validation driven by the rule's validation property; detach undoes
        // this through regexField.
        owner.bindHandler(regexText, BoundAction.fromOption(rule.validationProperty()));
        this.regexField = regexText;

        TextField replacementText = TextFields.createClearableTextField();
        replacementText.setText(replacement.get());
        replacementText.setId("url_rewriting_regex_replace");
        replacementText.setPromptText(
                Messages.translate("configuration.url_rewriting.regex_replace.replace.prompt"));
        replacementText.setTooltip(ControlFactory.tooltip(
                        Messages.translate(
                                "configuration.url_rewriting.regex_replace.replace.prompt.tooltip"))
                        );
        replacementText.setPrefWidth(300);
        replacementText
                .focusedProperty()
                .addListener(
                        (ChangeListener<Boolean>)
                                (observable, oldValue, newValue) ->
                                        owner.rowList.getSelectionModel().select(RegexRuleRow.this));
        bindProperty(replacement, replacementText.textProperty());

        Button duplicate =
                new ButtonBuilder()
                        .graphic(FontAwesome.Glyph.COPY)
                        .eventHandler(() -> duplicate())
                        .id("url_rewriting_regex_duplicate")
                        .build();
        duplicate.setPrefWidth(35);
        duplicate
                .focusedProperty()
                .addListener(
                        (ChangeListener<Boolean>)
                                (observable, oldValue, newValue) ->
                                        owner.rowList.getSelectionModel().select(RegexRuleRow.this));
        // Delete first detaches so the owner drops its handler, and then removes the row from
        // rowList. Only after that does it ask the owner to save and revalidate, so both steps see
        // the list without this row.
        Button delete =
                new ButtonBuilder()
                        .graphic(FontAwesome.Glyph.TRASH_ALT)
                        .eventHandler(
                                () -> {
                                    detach();
                                    owner.rowList.getItems().remove(this);
                                    owner.saveRules();
                                    owner.updateValidity();
                                })
                        .id("url_rewriting_regex_delete")
                        .plain()
                        .build();

        delete.setPrefWidth(35);
        HBox controlBox =
                new HBox(
                        10,
                        regexText.updateEnabled(),
                        replacementText,
                        duplicate,
                        delete);
        HBox.setHgrow(regexText.updateEnabled(), Priority.ALWAYS);

        controlBox.setAlignment(Pos.CENTER);
        // The row registers its node with the owner here, so every constructed row, including a
        // duplicate, appears without further calls.
        owner.getRowNodes().add(controlBox);

        // These listeners are added only after binding, so the initial values do not rewrite the
        // rule, call onChange or mark the page dirty; only later edits do.
        pattern.addListener(
                (InvalidationListener)
                        observable -> {
                            rule.setRegex(pattern.get());
                            onChange.call();
                            owner.dirty.setValue(true);
                        });

        replacement.addListener(
                (InvalidationListener)
                        observable -> {
                            rule.setReplace(replacement.get());
                            onChange.call();
                            owner.dirty.setValue(true);
                        });

        this.row = controlBox;
    }

    @Override
    public final Node getNodes() {
        return row;
    }

    /**
     * Releases the owner's handler on the regex input; the row is not removed from any list here.
     */
    public final void detach() {
        owner.unbind(regexField);
    }

    /**
     * Creates a blank rule, copies this row's current regex and replacement into it, and builds a
     * new row for it. The new row registers its own node and is appended to rowList, which then
     * scrolls to it. The rule is added to owner.rules last.
     */
    private void duplicate() {
        SpiderURLRegexRule copy = new SpiderURLRegexRule("", "");
        applyTo(copy);

        RegexRuleRow cloneRow = new RegexRuleRow(owner, copy, onChange);
        ObservableList<CustomItem> rows = owner.rowList.getItems();
        rows.add(cloneRow);
        owner.rowList.scrollTo(rows.size() - 1);


        owner.rules.add(copy);
    }

    /**
     * Copies the current field values, which may not yet be valid patterns, into the given rule.
     */
    public final void applyTo(SpiderURLRegexRule rule) {
        rule.setRegex(pattern.getValue());
        rule.setReplace(replacement.getValue());
    }

    /**
     * Binds bound to read, and also refreshes the owner's view on every invalidation of read,
     * separately from the rule-writing listeners.
     */
    private <T> void bindProperty(Property<T> bound, ReadOnlyProperty<T> read) {
        bound.bind(read);
        read.addListener((InvalidationListener) observable -> owner.refreshView());
    }
}
