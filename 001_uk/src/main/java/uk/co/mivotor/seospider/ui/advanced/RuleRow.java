package uk.co.mivotor.seospider.ui.advanced;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javafx.beans.InvalidationListener;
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

import uk.co.mivotor.seospider.query.QueryParser;
import uk.co.mivotor.seospider.query.ErrorQuery;
import uk.co.mivotor.seospider.query.expression.ColumnGroup;
import uk.co.mivotor.seospider.query.expression.Condition;
import uk.co.mivotor.seospider.query.expression.Expression;
import uk.co.mivotor.seospider.query.expression.NotQuery;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.query.expression.Term;
import uk.co.mivotor.seospider.query.match.RegexOperator;
import uk.co.mivotor.seospider.query.match.UnaryMatchOperator;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField2;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.MenuEntry;
import uk.co.mivotor.utils.bg.controls.RadioMenuButton;
import uk.co.mivotor.utils.bg.controls.ValidationGlyph;
import uk.co.mivotor.utils.bg.search.SearchCounts;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.ValidationResult;

/** Internal class for a single Rule within the {@link AdvancedSearchPane}. */
@SuppressWarnings("PMD.LongVariable")
final class RuleRow<T, U extends QueryColumn<T>> {
	/** Telemetry. */
	private static final AnalyticsTracker tracker = new AnalyticsTracker("Advanced Search Pane");

	/** Supplier for the column menu entries.*/
	private final Supplier<List<MenuEntry<U>>> columnsSupplier;
	/** The row index/ID. */
	private final int ruleIndex;

	/** The container for the rule's nodes. */
	private final HBox ruleBox = new HBox(10);
	/** Menu to select the column. */
	private final RadioMenuButton<U> columnBox;
	/** Drop-down selector. */
	private final DropDown<SearchOperator> operatorBox;
	/** Pop-over text field to input the query condition. */
	private final ExpandableTextField2 valueField;
	/** Checkbox for case-sensitive text. */
	private final CheckBox caseSensitiveBox;
	/** Query validation badge. */
	private final ValidationGlyph validation;

	/** Additional options for the rule row. */
	private final HBox optionsBox = new HBox(10);

	/** Button to remove the rule. */
	private final Button removeButton;
	/** Button to duplicate the rule. */
	private final Button duplicateButton;

	/** Callback for rule changes. */
	private final Action onChange;

	/** @param columnsSupplier Supplier for the columns.
	 *  @param counts Search counts.
	 *  @param onChange Callback for when the rule changes. */
	RuleRow(final Supplier<List<MenuEntry<U>>> columnsSupplier, final SearchCounts counts, final Action onChange) {
		this.columnsSupplier = columnsSupplier;
		this.onChange = onChange;

		// Takes the next number from the shared counts and advances it, so rows built from the
		// same counts get distinct indexes (0, 1, 2, …) for their node IDs. A copy also takes a
		// fresh index.
		this.ruleIndex = counts.getMisses();
		counts.incrementMisses();

		this.ruleBox.setAlignment(Pos.CENTER_LEFT);
		this.ruleBox.setId("advanced_search_dialog_rule");
		this.validation = ValidationGlyph.create();
		this.validation.getNode().setId(ElementIds.advancedSearchValidationStatus(this.ruleIndex));

		final var caseSensitiveBox = new CheckBox(UiStrings.translate("advanced_search.dialog.query.case_sensitive"));
		caseSensitiveBox.setId(ElementIds.advancedSearchQueryCaseSensitive(this.ruleIndex));
		caseSensitiveBox.setPadding(new Insets(0, 0, 10, 0));
		// Only notifies of the change. Unlike a text edit, toggling case sensitivity does not
		// re-run validate().
		caseSensitiveBox.selectedProperty().addListener((InvalidationListener) observable -> onChange.call());
		this.caseSensitiveBox = caseSensitiveBox;

		final var valueField = ExpandableTextField2.create(ElementIds.advancedSearchQuery(this.ruleIndex), PopOver.ArrowLocation.TOP_RIGHT);
		HBox.setHgrow(valueField.updateEnabled(), Priority.ALWAYS);
		valueField.setFooter(this.caseSensitiveBox);
		valueField.setPrefWidth2(600);
		valueField.setPromptText2(UiStrings.translate("advanced_search.dialog.query.prompt"));
		// Every edit revalidates, and validate() always ends by calling onChange.
		valueField.textProperty().addListener((InvalidationListener) observable -> validate());
		this.valueField = valueField;

		this.optionsBox.setAlignment(Pos.CENTER_LEFT);

		// Column Selector.
		final var columnMenu = new RadioMenuButton<U>(this.columnsSupplier.get(), (Function<U, String>) QueryColumn::getName);
		columnMenu.setId(ElementIds.advancedSearchColumn(this.ruleIndex));
		columnMenu.setMaxWidth(300);
		// The column handler is attached further down, so this first selection does not narrow the
		// operator list, which starts with every SearchOperator value.
		columnMenu.selectFirst();
		this.columnBox = columnMenu;

		// Operator Selector.
		final var operatorBox = new DropDown<>(Arrays.asList(SearchOperator.values()), SearchOperator::describe);
		operatorBox.setId(ElementIds.advancedSearchOperator(this.ruleIndex));
		// The value field and badge are removed and re-added on each operator change, so they
		// never appear twice. validate() reads only the selections and text, not this layout.
		operatorBox.setOnAction((final SearchOperator operator) -> {
			this.optionsBox.getChildren().clear();
			validate();
			// Search text is only valid for valued operators.
			if (!(operatorBox.getSelectedItem().getMatcher() instanceof UnaryMatchOperator)) {
				this.optionsBox.getChildren().addAll(this.valueField.updateEnabled(), this.validation.getNode());
			}
		});
		this.operatorBox = operatorBox;
		columnMenu.setOnSelect((Consumer<U>) column -> {
			tracker.track(() -> "Select column [%s]".formatted(column.getDisplayName()));
			// Offer only the operators of the selected column.
			this.operatorBox.setItems(column.getOperators());
			this.operatorBox.selectFirst();
			// With one or no operators for the column there is nothing to choose, so the dropdown
			// is disabled.
			this.operatorBox.setDisable(column.getOperators().size() <= 1);
		});
		// Fires the operator handler once, which places the value field and badge for valued
		// operators and runs validate(), so onChange is already called during construction.
		this.operatorBox.selectFirst();

		// Remove Button.
		this.removeButton = new ButtonBuilder().graphic(FontAwesome.Glyph.TRASH_ALT)
			.tooltip(UiStrings.translate("advanced_search.dialog.tooltip.remove_rule"))
			.id(ElementIds.advancedSearchDeleteRule(this.ruleIndex))
			.build();
		// Duplicate Button.
		this.duplicateButton = new ButtonBuilder().graphic(FontAwesome.Glyph.COPY)
			.tooltip(UiStrings.translate("advanced_search.dialog.tooltip.duplicate_rule"))
			.id(ElementIds.advancedSearchDuplicateRule(this.ruleIndex))
			.build();

		// Sets the badge for the initial selections once the buttons exist. This calls onChange
		// again.
		validate();

		// Layout.
		HBox.setHgrow(this.optionsBox, Priority.ALWAYS);
		this.ruleBox.getChildren()
			.addAll(this.columnBox.getNode(), this.operatorBox.getNode(), this.optionsBox, this.duplicateButton, this.removeButton);
	}

	/** Constructor for copying a rule.
	 *  @param columnsSupplier Supplier for the columns.
	 *  @param counts Search counts.
	 *  @param onChange Callback for when the rule changes.
	 *  @param source The source rule. */
	RuleRow(final Supplier<List<MenuEntry<U>>> columnsSupplier, final SearchCounts counts,
			final Action onChange, final RuleRow<T, U> source) {
		// Chains to the main constructor so the copy gets its own index and IDs.
		this(columnsSupplier, counts, onChange);
		// The column is set before the operator because selecting a column replaces the operator
		// list and selects its first entry. In the other order the source's operator would be
		// lost.
		this.columnBox.select(source.getSelectedColumn());
		this.operatorBox.setSelectedItem(source.getSelectedOperator());
		this.valueField.setText(source.valueField.getText());
		this.caseSensitiveBox.setSelected(source.caseSensitiveBox.isSelected());
	}

	/** Programmatically select a column.
	 *  @param column The column to select. */
	final void selectColumn(final U column) {
		this.columnBox.select(column);
	}

	/** Initializes the rule from the query.
	 *  @param query The query to initialize the rule with. */
	final void setQuery(final Expression<T, U> query) {
		// Find the matching menu entries.
		final Optional<U> col = MenuEntry.valuesOf(this.columnsSupplier.get()).stream()
			.filter(s -> s.getDisplayName().equals(query.getColumns().getColumn().getDisplayName())).findFirst();
		col.ifPresent(this.columnBox::select);
		// If no SearchOperator corresponds to the query, the current operator stays selected.
		SearchOperator.findFor(query).ifPresent(this.operatorBox::setSelectedItem);
		// A query without search text, such as a unary one, clears the field instead of setting
		// null.
		this.valueField.setText(Objects.requireNonNullElse(query.getSearchText(), ""));
		this.caseSensitiveBox.setSelected(query.getTerm().isExact());
	}

	/** @return The query for this rule. If the row is not valid, this will be {@link Optional#empty()}. */
	final Optional<Expression<T, U>> getQuery() {
		var query = Optional.<Expression<T, U>> empty();
		// Uses the badge state from the last validate() rather than re-checking, so the text and
		// selections must have been validated since they last changed.
		if (this.validation.validProperty().get()) {
			query = Optional.of(buildQuery());
		}
		return query;
	}

	/** @return The container node for the entire rule. */
	final Region getRuleBox() {
		return this.ruleBox;
	}

	/** Set a callback for when this rule is removed.
	 *  @param onRemove The callback. */
	final void setOnRemove(final Action onRemove) {
		this.removeButton.setOnAction(event -> {
			tracker.track("Remove Rule");
			onRemove.call();
		});
	}

	/** Set a callback for when this rule is duplicated.
	 *  @param onDuplicate The callback. */
	final void setOnDuplicate(final Action onDuplicate) {
		this.duplicateButton.setOnAction(event -> {
			tracker.track("Duplicate Rule");
			onDuplicate.call();
		});
	}

	/** Validate the current input, update the validation badge and notify of the change. */
	private void validate() {
		var validation = ValidationResult.valid();
		// There is no selection when the column menu has no entries.
		if (getSelectedColumn() == null) {
			validation = ValidationResult.invalid(UiStrings.translate("advanced_search.dialog.error.no_column"));
		} else {
			// Unary operators take no text, so the empty, regex and parse checks are all skipped
			// for them.
			if (!(this.operatorBox.getSelectedItem().getMatcher() instanceof UnaryMatchOperator)) {
				if (this.valueField.getText().isEmpty()) {
					validation = ValidationResult.invalid(UiStrings.translate("advanced_search.dialog.error.empty"));
				} else if (this.operatorBox.getSelectedItem().getMatcher() instanceof RegexOperator) {
					// Compile the pattern and check for errors.
					try {
						// Compiled only to surface syntax errors. The pattern itself is discarded.
						Pattern.compile(this.valueField.getText());
					} catch (final PatternSyntaxException e) {
						validation = ValidationResult.invalid(
							UiStrings.translate("advanced_search.dialog.error.regex", e.getLocalizedMessage()));
					}
				}
				if (validation.isValid()) {
					// Round trip: the condition is serialised and parsed back against only the
					// selected column. An ErrorQuery result means the input cannot be expressed in
					// the query syntax. The BaseErrorListener does nothing with errors, so the
					// result is the only signal.
					final var query = buildQuery();
					final var result = QueryParser.parse(query.toString(), List.of(getSelectedColumn()),
						getSelectedColumn(), new BaseErrorListener());
					if (result instanceof final ErrorQuery errorQuery) {
						validation = ValidationResult.invalid(
							UiStrings.translate("advanced_search.status.search_error", errorQuery.getLocalizedStatus()));
					}
				}
			}
		}
		if (validation.isValid()) {
			this.validation.showValid();
		} else {
			this.validation.showError(validation.getMessage());
		}
		// Fires whether or not the input is valid.
		this.onChange.call();
	}

	/** @return The selected column. */
	private U getSelectedColumn() {
		return (U) this.columnBox.getSelected();
	}

	/** @return The selected operator. */
	private SearchOperator getSelectedOperator() {
		return this.operatorBox.getSelectedItem();
	}

	/** @return The condition for this rule. */
	private Expression<T, U> buildQuery() {
		// Build a new condition.
		final var matcher = getSelectedOperator().getMatcher();
		final Term<T, U> term = Term.create(matcher, this.valueField.getText(), this.caseSensitiveBox.isSelected());
		final Condition<T, U> condition = new Condition<>(new ColumnGroup<>(getSelectedColumn()), term);
		Expression<T, U> q = condition;
		// Negative operators are the positive condition wrapped in a NotQuery.
		if (!getSelectedOperator().isPositive()) {
			q = new NotQuery<>(condition);
		}
		return q;
	}
}
