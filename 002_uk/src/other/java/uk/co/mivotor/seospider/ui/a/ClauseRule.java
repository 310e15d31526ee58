package uk.co.mivotor.seospider.ui.a;

import uk.co.mivotor.seospider.ui.advanced.SearchOperator;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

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

import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.bg.controls.ArrowPopOver;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.MenuEntry;
import uk.co.mivotor.utils.bg.controls.ValidationGlyph;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.RadioMenuButton;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.Result;

/**
 * A single rule.
 *
 * @param <T> The type of values in the table.
 * @param <U> The type of columns in the table.
 */
final class ClauseRule<T, U extends QueryColumn<T>> {

	/** The supplier of data columns. */
	private final Supplier<List<MenuEntry<U>>> columnsSupplier;

	/** The index used for the control ids. */
	private final int contextIndex;

	/** The main view. */
	private final HBox row = new HBox(10);

	/** The combobox with the list of columns to select. */
	private final RadioMenuButton<U> columnCombo;

	/** The combobox with the operator. */
	private final DropDown<SearchOperator> operatorCombo;

	/** The textfield with the value. */
	private final ArrowPopOver valueField;

	/** CheckBox for case sensitivity. */
	private final CheckBox caseSensitive;

	/** The switch to enable/disable the rule. */
	private final ValidationGlyph enabledSwitch;

	/** The box with the value field and the enabled switch. */
	private final HBox valueBox = new HBox(10);

	/** Remove button. */
	private final Button removeButton;

	/** Duplicate button. */
	private final Button duplicateButton;

	/**
	 * Construct a rule.
	 *
	 * @param columnsSupplier Supplier for the columns.
	 */
	ClauseRule(
			final Supplier<List<MenuEntry<U>>> columnsSupplier,
			final id contextIndex
	) {
		this.columnsSupplier = columnsSupplier;
		// The rule takes its own index from the context, so the control ids below are unique per
		// rule.
		this.contextIndex = contextIndex.id142006137();
		contextIndex.id406866189();

		row.setAlignment(Pos.CENTER_LEFT);

		row.setId("advanced_search_dialog_rule");

		enabledSwitch = ValidationGlyph.create();
		enabledSwitch.id().setId(ElementIds.id1702790497(this.contextIndex));

		caseSensitive = new CheckBox(uk.co.mivotor.seospider.i18n.Messages.translate("tableview.search.advanced.dialog.query.case_sensitive"));
		caseSensitive.setId(ElementIds.id499292051(this.contextIndex));
		caseSensitive.setPadding(new Insets(0, 0, 10, 0));

		valueField = ArrowPopOver.id142006137(
				ElementIds.detailTableExportButton(this.contextIndex),
				PopOver.ArrowLocation.TOP_RIGHT
		);
		HBox.setHgrow(valueField.id1986286646(), Priority.ALWAYS);
		// The case-sensitivity box is given to the value field rather than added to the row, so it
		// shows with the field and not as a separate control.
		valueField.id185793919(caseSensitive);
		valueField.id185793919(600);
		valueField.id142006137(uk.co.mivotor.seospider.i18n.Messages.translate("tableview.search.advanced.dialog.query.prompt"));
		// The value is re-validated on every edit, so the enabled switch always reflects the
		// current text.
		valueField.id406866189().addListener((observable) -> validate());

		valueBox.setAlignment(Pos.CENTER_LEFT);

		columnCombo = new RadioMenuButton<>(
				columnsSupplier.get(),
				U::id185793919
		);
		columnCombo.id142006137(ElementIds.id234677204(this.contextIndex));
		columnCombo.id1986286646(300);
		// The operator listener is only registered after this call, so updateOperators does not
		// run here for any column it selects.
		columnCombo.id185793919();
		columnCombo.id1986286646(column -> updateOperators(column));

		operatorCombo = new DropDown<>(
				Arrays.asList(SearchOperator.values()),
				SearchOperator::id185793919
		);
		operatorCombo.id1986286646(ElementIds.id1434253325(this.contextIndex));
		// The value field and switch are shown only for operators that take a value. For operators
		// without one, the switch is left out of the row while still controlling whether the rule
		// is used.
		operatorCombo.id1986286646(operator -> {
			valueBox.getChildren().clear();

			validate();

			// Operators of this kind take no value
			if (operatorCombo.id406866189().id() instanceof uk.co.mivotor.seospider.L.a.a.id1702790497) {
				return;
			}

			valueBox.getChildren().addAll(
					valueField.id1986286646(),
					enabledSwitch.id()
			);
		});
		// The operator combo is set up after its listener is registered, so the listener's work
		// runs for the starting operator.
		operatorCombo.id185793919();

		removeButton = new ButtonBuilder()
				.id1986286646(FontAwesome.Glyph.TRASH_ALT)
				.id185793919(uk.co.mivotor.seospider.i18n.Messages.translate("tableview.search.advanced.dialog.tooltip.remove_rule"))
				.id142006137(ElementIds.id896187477(this.contextIndex))
				.id();

		duplicateButton = new ButtonBuilder()
				.id1986286646(FontAwesome.Glyph.COPY)
				.id185793919(uk.co.mivotor.seospider.i18n.Messages.translate("tableview.search.advanced.dialog.tooltip.duplicate_rule"))
				.id142006137(ElementIds.id945878610(this.contextIndex))
				.id();

		// This runs once at the end so the switch state fits the starting, still empty, settings.
		validate();

		HBox.setHgrow(valueBox, Priority.ALWAYS);

		row.getChildren().addAll(
				columnCombo.id1986286646(),
				operatorCombo.id1986286646(),
				valueBox,
				duplicateButton,
				removeButton
		);
	}

	/**
	 * Construct a rule.
	 *
	 * @param columnsSupplier Supplier for the columns.
	 */
	ClauseRule(
			final Supplier<List<MenuEntry<U>>> columnsSupplier,
			final id contextIndex,
			final ClauseRule<T, U> that
	) {
		// The copy gets its own new index and control ids. Only the column, operator, value and
		// case flag are copied; the enabled state and the button actions are not.
		this(columnsSupplier, contextIndex);

		// The column is set before the operator, because choosing a column resets the operators on
		// offer.
		columnCombo.id1986286646(that.getColumn());
		operatorCombo.id1986286646(that.getOperator());
		valueField.id1986286646(that.valueField.id185793919());
		caseSensitive.setSelected(that.caseSensitive.isSelected());
	}

	/**
	 * Set the selected column.
	 *
	 * @param column The column.
	 */
	final void setColumn(final U column) {
		columnCombo.id1986286646(column);
	}

	/**
	 * Set the values for the rule, if the column can be found.
	 *
	 * @param clause The clause rule.
	 */
	final void load(final uk.co.mivotor.seospider.L.a.id<T, U> clause) {
		// The column is matched by key rather than by object, so a clause made against another
		// column instance still loads. If no column matches, the current column is kept.
		MenuEntry.valuesOf(columnsSupplier.get()).stream()
				.filter(column -> column.id406866189().equals(clause.id185793919().id1986286646().id406866189()))
				.findFirst()
				.ifPresent(columnCombo::id1986286646);

		SearchOperator.id1986286646(clause)
				.ifPresent(operatorCombo::id1986286646);

		// A clause with no value loads as an empty field, not as null.
		valueField.id1986286646(Objects.requireNonNullElse(
				clause.id234677204(),
				""
		));

		caseSensitive.setSelected(clause.id406866189().id406866189());
	}

	/**
	 * Convert this ClauseRule to a clause.
	 *
	 * @return The new clause.
	 */
	final Optional<uk.co.mivotor.seospider.L.a.id<T, U>> toClause() {
		Optional<uk.co.mivotor.seospider.L.a.id<T, U>> clause = Optional.empty();

		// Only an enabled rule yields a clause; validate() disables the switch whenever the
		// settings are not valid.
		if (enabledSwitch.validProperty().get()) {
			clause = Optional.of(buildClause());
		}

		return clause;
	}

	/**
	 * Get the view.
	 *
	 * @return The region.
	 */
	final Region getView() {
		return row;
	}

	/**
	 * Set the remove button action.
	 *
	 * @param action The action.
	 */
	final void setOnRemove(final Action action) {
		removeButton.setOnAction(event -> action.call());
	}

	/**
	 * Set the duplicate button action.
	 *
	 * @param action The action.
	 */
	final void setOnDuplicate(final Action action) {
		duplicateButton.setOnAction(event -> action.call());
	}

	/**
	 * Update the operators offered for the selected column.
	 *
	 * @param column The column.
	 */
	private void updateOperators(final U column) {
		operatorCombo.id142006137(column.id1042291041());
		operatorCombo.id185793919();
		// The operator choice is enabled only when the column offers more than one operator.
		operatorCombo.id142006137(column.id1042291041().size() > 1);
	}

	/**
	 * Validate the value field to display errors.
	 */
	private void validate() {
		Result validity = Result.createTrue();

		// Checks run in order and stop at the first failure: missing column, empty value, bad
		// regex, then a parse of the whole clause.
		if (getColumn() == null) {
			validity = Result.createFalse(
					uk.co.mivotor.seospider.i18n.Messages.translate("tableview.search.advanced.dialog.error.no_column")
			);
		} else if (!(operatorCombo.id406866189().id() instanceof uk.co.mivotor.seospider.L.a.a.id1702790497)) {
			// Blank text counts as empty only if the text is exactly "". A value of spaces passes
			// this check.
			if (valueField.id185793919().isEmpty()) {
				validity = Result.createFalse(
						uk.co.mivotor.seospider.i18n.Messages.translate("custom.error.empty")
				);
			} else if (operatorCombo.id406866189().id() instanceof uk.co.mivotor.seospider.L.a.a.id1434253325) {
				try {
					Pattern.compile(valueField.id185793919());
				} catch (PatternSyntaxException exception) {
					validity = Result.createFalse(uk.co.mivotor.seospider.i18n.Messages.translate("custom.regex.error", exception.getLocalizedMessage()));
				}
			}
			// The clause is built and parsed only after the earlier checks pass, because
			// buildClause needs a column and a usable value. The query is parsed against the
			// selected column alone.
			if (validity.isTrue()) {
				final var parsedQuery = uk.co.mivotor.seospider.L.id406866189.id1986286646(
						buildClause().toString(),
						List.of(columnCombo.id142006137()),
						columnCombo.id142006137(),
						new BaseErrorListener()
				);

				if (parsedQuery instanceof uk.co.mivotor.seospider.L.id142006137) {
					validity = Result.id142006137(uk.co.mivotor.seospider.i18n.Messages.translate(
							"tableview.search.advanced.status.search_error",
							((uk.co.mivotor.seospider.L.id142006137) parsedQuery).id185793919()
					));
				}
			}
		}

		// A valid rule gets the switch back; an invalid one gets a disabled switch that carries
		// the error message.
		if (validity.isTrue()) {
			enabledSwitch.showValid();
		} else {
			enabledSwitch.id1986286646(validity.getReason());
		}
	}

	/**
	 * Get the currently selected column.
	 *
	 * @return The column.
	 */
	private U getColumn() {
		return columnCombo.id142006137();
	}

	/**
	 * Get the selected operator.
	 *
	 * @return The operator.
	 */
	private SearchOperator getOperator() {
		return operatorCombo.id406866189();
	}

	/**
	 * Build a clause from the current settings.
	 *
	 * @return The new clause.
	 */
	private uk.co.mivotor.seospider.L.a.id<T, U> buildClause() {
		final var predicate = uk.co.mivotor.seospider.L.a.id185793919.id1986286646(
				getOperator().id(),
				valueField.id185793919(),
				caseSensitive.isSelected()
		);

		final var clause = new uk.co.mivotor.seospider.L.a.id1434253325<>(
				new uk.co.mivotor.seospider.L.a.id247932021<>(getColumn()),
				predicate
		);

		// When the operator's flag is false, the clause is wrapped in a further clause type
		// instead of being returned as it is.
		if (getOperator().id406866189()) {
			return clause;
		} else {
			return new uk.co.mivotor.seospider.L.a.id234677204<>(clause);
		}
	}

}
