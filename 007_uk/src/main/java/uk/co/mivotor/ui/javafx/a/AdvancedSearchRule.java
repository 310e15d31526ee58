/*
 * Builds one row of the advanced search dialog and turns its choices into a Condition. The row
 * holds a column menu, an operator dropdown, a value field with a case-sensitivity box, a
 * validation indicator, and duplicate and remove buttons. Picking a column reloads the operators
 * that fit its type, and changing the operator rebuilds the value area. Editing the text or
 * changing the operator reruns validate(), which parses the rule text and sets the indicator.
 * getRule reads only that indicator, so a rule is handed out only when the row last passed
 * validation. The owner supplies the remove and duplicate actions through setOnRemove and
 * setOnDuplicate.
 */
package uk.co.mivotor.ui.javafx.a;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;

import org.antlr.v4.runtime.BaseErrorListener;
import org.controlsfx.control.PopOver;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.analyser.j.a.a.UnaryOperator;
import uk.co.mivotor.analyser.j.a.NegatedCondition;
import uk.co.mivotor.analyser.j.a.Comparison;
import uk.co.mivotor.analyser.j.a.Condition;
import uk.co.mivotor.analyser.j.a.SearchColumn;
import uk.co.mivotor.utils.W.b.PopOverTextField;
import uk.co.mivotor.utils.W.b.ValidationIndicator;
import uk.co.mivotor.utils.W.b.RadioDropdown;
import uk.co.mivotor.utils.bg.controls.RadioMenuButton;
import uk.co.mivotor.utils.bg.controls.MenuEntry;
import uk.co.mivotor.utils.W.b.ButtonBuilder;

final class AdvancedSearchRule<U extends SearchColumn> {
    private final Supplier<List<MenuEntry<U>>> columnsSupplier;
    /**
     * Taken from the shared counter, so each rule made with the same Counters gets its own number,
     * and every component id in the row is built from it.
     */
    private final int ruleId;
    private final HBox ruleBox = new HBox(10);
    private final RadioMenuButton<U> columnSelector;
    private final RadioDropdown<SearchOperator> typeSelector;
    private final PopOverTextField valueField;
    private final CheckBox caseSensitiveBox;
    private final ValidationIndicator negateCheck;
    private final HBox validateBox = new HBox(10);
    private final Button removeButton;
    private final Button duplicateButton;

    AdvancedSearchRule(Supplier<List<MenuEntry<U>>> columnsSupplier, uk.co.mivotor.utils.W.a.Counters settings) {
        this.columnsSupplier = columnsSupplier;
        // The counter is read and then incremented: with the second count at 3, this rule gets id
        // 3 and the next rule gets 4.
        this.ruleId = settings.getSecondCount();

        settings.incrementSecondCount();

        this.ruleBox.setAlignment(Pos.CENTER_LEFT);
        this.ruleBox.setId("advanced_search_dialog_rule");
        // negateCheck, the case box and the value field are created before the selectors because
        // the selector handlers call validate(), which reads the field and the indicator.
        this.negateCheck = ValidationIndicator.create();
        this.negateCheck.getNode().setId(uk.co.mivotor.utils.W.ComponentIds.advancedSearchValidationStatus(this.ruleId));
        this.caseSensitiveBox = createCaseCheckBox();
        this.valueField = createValueField();
        this.validateBox.setAlignment(Pos.CENTER_LEFT);

        this.columnSelector = createColumnSelector();
        this.typeSelector = createTypeSelector();

        // This must run after both selectors exist. Selecting fires the column handler, which
        // fills typeSelector with the operators for the first column's type; called earlier,
        // typeSelector would still be null.
        columnSelector.selectFirst();

        removeButton = createRemoveButton();
        duplicateButton = createDuplicateButton();

        // Sets the indicator once for the initial column and operator, before any text is typed.
        validate();
        layout();
    }

    /**
     * Builds a copy of another row. The delegated constructor already gives the copy a fresh id
     * from the counter. The column is set first so its handler loads the matching operators before
     * the source's operator is chosen from them.
     */
    AdvancedSearchRule(Supplier<List<MenuEntry<U>>> columnsSupplier, uk.co.mivotor.utils.W.a.Counters settings,
                       AdvancedSearchRule<U> source) {
        this(columnsSupplier, settings);

        columnSelector.select(source.selectedColumn());
        typeSelector.selectItem(source.selectedOperator());
        this.valueField.setText(source.valueField.getText());
        this.caseSensitiveBox.setSelected(source.caseSensitiveBox.isSelected());
    }

    final void setColumn(U columnType) {
        columnSelector.select(columnType);
    }

    /**
     * Matches the rule's column by name against the entries the supplier returns now. If no column
     * matches, the column stays as it was; if no operator is found for the rule, the operator
     * stays as it was. A null value becomes an empty text.
     */
    final void setRule(Condition<U> rule) {
        MenuEntry.valuesOf(columnsSupplier.get()).stream()
                .filter(column -> column.name().equals(rule.column().name()))
                .findFirst().ifPresent((Consumer<SearchColumn>) columnSelector::select);

        SearchOperator.findFor(rule).ifPresent(typeSelector::selectItem);
        this.valueField.setText(Objects.requireNonNullElse(rule.value(), ""));
        this.caseSensitiveBox.setSelected(rule.criterion().caseSensitive());
    }

    /**
     * Reads only the indicator's valid flag, which validate() keeps current, so an empty Optional
     * means the row failed its last validation.
     */
    final Optional<Condition<U>> getRule() {
        Optional<Condition<U>> result = Optional.empty();

        if (negateCheck.validProperty().get()) {
            result = Optional.of(buildRule());
        }

        return result;
    }

    final Region getNode() {
        return ruleBox;
    }

    final void setOnRemove(uk.co.mivotor.utils.r.VoidCall action) {
        this.removeButton.setOnAction(event -> action.call());
    }

    final void setOnDuplicate(uk.co.mivotor.utils.r.VoidCall action) {
        this.duplicateButton.setOnAction(event -> action.call());
    }

    private RadioMenuButton<U> createColumnSelector() {
        final RadioMenuButton<U> selector = new RadioMenuButton<>(columnsSupplier.get(), (java.util.function.Function<U, String>) SearchColumn::label);

        selector.setId(uk.co.mivotor.utils.W.ComponentIds.advancedSearchColumn(ruleId));
        selector.setMaxWidth(300);
        selector.setOnSelect(
                (Consumer<U>) columnDescriptor -> {
                    // Reload the operators for the new column, then restore the previous choice
                    final var oldValue = typeSelector.getSelected();

                    typeSelector.resetItems(SearchOperator.valuesFor(columnDescriptor.type()));
                    // selectFirst sets a default before the previous operator, which may not
                    // belong to the new list, is picked again.
                    typeSelector.selectFirst();
                    typeSelector.selectItem(oldValue);
                });

        return selector;
    }

    /**
     * Every operator change rebuilds the value area. Operators of the UnaryOperator kind take no
     * value, so the field and its status are left out for them.
     */
    private RadioDropdown<SearchOperator> createTypeSelector() {
        final RadioDropdown<SearchOperator> selector = new RadioDropdown<>(List.of(), SearchOperator::fullLabel);

        selector.setId(uk.co.mivotor.utils.W.ComponentIds.advancedSearchOperator(ruleId));
        selector.setOnChange((Consumer<SearchOperator>) (value) -> {
            // Clearing first keeps the field and indicator from being added twice over repeated
            // operator changes.
            this.validateBox.getChildren().clear();

            validate();

            if (!(selector.getSelected().matcher() instanceof UnaryOperator)) {
                validateBox.getChildren().addAll(valueField.getEditor(), negateCheck.getNode());
            }
        });

        return selector;
    }

    private PopOverTextField createValueField() {
        final var field = PopOverTextField.create(uk.co.mivotor.utils.W.ComponentIds.advancedSearchQuery(ruleId),
                PopOver.ArrowLocation.TOP_RIGHT);

        HBox.setHgrow(field.getEditor(), Priority.ALWAYS);

        // The case box is shown inside the field's pop-over rather than in the row itself.
        field.setBottomNode(caseSensitiveBox);
        field.setWidth(600);
        field.setPromptText(uk.co.mivotor.utils.x.Messages.getString("advanced_search.dialog.query.prompt"));
        // Every text change reruns validate(), so the indicator, and with it getRule, follow the
        // typed value.
        field.textProperty().addListener((observable) -> validate());

        return field;
    }

    private CheckBox createCaseCheckBox() {
        final var caseCheckBox = new CheckBox(uk.co.mivotor.utils.x.Messages.getString("advanced_search.dialog.query.case_sensitive"));

        caseCheckBox.setId(uk.co.mivotor.utils.W.ComponentIds.advancedSearchQueryCaseSensitive(ruleId));
        caseCheckBox.setPadding(new Insets(0, 0, 10, 0));

        return caseCheckBox;
    }

    private Button createRemoveButton() {
        return new ButtonBuilder().graphic(FontAwesome.Glyph.TRASH_ALT)
                .tooltip(uk.co.mivotor.utils.x.Messages.getString("advanced_search.dialog.tooltip.remove_rule"))
                .elementId(uk.co.mivotor.utils.W.ComponentIds.advancedSearchDeleteRule(ruleId)).build();
    }

    private Button createDuplicateButton() {
        return new ButtonBuilder().graphic(FontAwesome.Glyph.COPY)
                .tooltip(uk.co.mivotor.utils.x.Messages.getString("advanced_search.dialog.tooltip.duplicate_rule"))
                .elementId(uk.co.mivotor.utils.W.ComponentIds.advancedSearchDuplicateRule(ruleId)).build();
    }

    /**
     * Checks run in order and stop at the first failure: first a missing column, then an empty
     * text for operators that take a value, then a parse of the built rule's text. Unary operators
     * skip the value checks and pass once a column is chosen.
     */
    private void validate() {
        var validateResult = uk.co.mivotor.utils.utils.Outcome.success();

        if (selectedColumn() == null) {
            validateResult = uk.co.mivotor.utils.utils.Outcome.failure(uk.co.mivotor.utils.x.Messages.getString("advanced_search.dialog.error.no_column"));
        } else if (!(typeSelector.getSelected().matcher() instanceof UnaryOperator)) {
            if (this.valueField.getText().isEmpty()) {
                validateResult = uk.co.mivotor.utils.utils.Outcome.failure(uk.co.mivotor.utils.x.Messages.getString("advanced_search.dialog.error.empty"));
            }

            if (validateResult.isSuccess()) {
                final var rule = buildRule();
                // The rule's string form goes to the parser with the selected column as both the
                // column list and the default column. Either an ErrorSqlCondition reply or a null
                // SQL counts as a failure.
                final var validateResponse = uk.co.mivotor.analyser.j.SqlConditionParser.parse(rule.toString(),
                        List.of((SearchColumn) columnSelector.getSelected()), (SearchColumn) columnSelector.getSelected(), new BaseErrorListener());

                if (validateResponse instanceof uk.co.mivotor.analyser.j.ErrorSqlCondition errorInfo) {
                    validateResult = uk.co.mivotor.utils.utils.Outcome.failure(uk.co.mivotor.utils.x.Messages.getString("advanced_search.status.search_error", errorInfo.message()));
                } else if (validateResponse.toSql() == null) {
                    validateResult = uk.co.mivotor.utils.utils.Outcome.failure(uk.co.mivotor.utils.x.Messages.getString("advanced_search.status.search_error", uk.co.mivotor.utils.x.Messages.getString("advanced_search.status.search_error.invalid_search")));
                }
            }
        }

        // Success clears any shown error; failure shows the message gathered above.
        if (validateResult.isSuccess()) {
            negateCheck.reset();
        } else {
            negateCheck.showError(validateResult.message());
        }
    }

    private void layout() {
        // The value area takes the spare width, which keeps the duplicate and remove buttons at
        // the right end of the row.
        HBox.setHgrow(validateBox, Priority.ALWAYS);

        ruleBox.getChildren().addAll(columnSelector.getNode(), typeSelector.getNode(),
                validateBox, duplicateButton, removeButton);
    }

    private U selectedColumn() {
        return (U) columnSelector.getSelected();
    }

    private SearchOperator selectedOperator() {
        return typeSelector.getSelected();
    }

    private Condition<U> buildRule() {
        selectedColumn().name();
        final var operator = selectedOperator().matcher();
        final var value = valueField.getText();
        // Combines the operator's matcher, the raw text and the case flag into a Criterion, which
        // is then applied to a reference to the selected column.
        final var ruleInfo = uk.co.mivotor.analyser.j.a.Criterion.<U>of(operator, value, caseSensitiveBox.isSelected());
        final Comparison<U> rule = new Comparison<>(new uk.co.mivotor.analyser.j.a.ColumnRef<U>(selectedColumn()), ruleInfo);

        // Operators whose flag is false are wrapped in NegatedCondition around the plain rule.
        return selectedOperator().isPositive() ? rule : new NegatedCondition<>(rule);
    }
}
