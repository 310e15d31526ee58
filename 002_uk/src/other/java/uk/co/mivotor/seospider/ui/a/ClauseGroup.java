package uk.co.mivotor.seospider.ui.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.MenuEntry;
import uk.co.mivotor.utils.progress.Action;

/**
 * A group of rules.
 *
 * @param <T> The type of values in the table.
 * @param <U> The type of columns in the table.
 */
final class ClauseGroup<T, U extends QueryColumn<T>> {

	/** The supplier of data columns. */
	private final Supplier<List<MenuEntry<U>>> columnsSupplier;

	/** Supplier of the current selected column. */
	private final Supplier<Optional<U>> currentSupplier;

	/** The context for the component. */
	private final id contextIndex;

	/** The index used for the control ids. */
	private final int index;

	/** The content. */
	private final VBox content = new VBox();

	/** The list of rules. */
	private ListView<ClauseRule<T, U>> clauseList;

	/** The rule holder. */
	private final BorderPane clauseHolder;

	/** Label for the OR. */
	private final Node orLabel;

	/** Add clause button. */
	private final Button addClauseButton;

	/** Remove clause button. */
	private final Button removeButton;

	/** Duplicate clause button. */
	private final Button duplicateButton;

	/** Button for the AND. */
	private final Button andButton;

	/** State showing the add button is shown or not. */
	private boolean showAddButton;

	/**
	 * Construct a group.
	 *
	 * @param columnsSupplier Supplier for the columns.
	 */
	ClauseGroup(
			final Supplier<List<MenuEntry<U>>> columnsSupplier,
			final Supplier<Optional<U>> currentSupplier,
			final id contextIndex
	) {
		// Each group takes its own index from the shared context, so the control ids built from it
		// stay distinct across groups.
		this.columnsSupplier = columnsSupplier;
		this.currentSupplier = currentSupplier;
		this.contextIndex = contextIndex;
		this.index = contextIndex.id1986286646();
		this.contextIndex.id185793919();

		content.setFillWidth(true);

		andButton = new ButtonBuilder()
				.id1986286646("AND")
				.id1986286646(FontAwesome.Glyph.PLUS)
				.id1986286646(this::addRule)
				.id142006137(ElementIds.id1491090013(index))
				.id();
		andButton.getStyleClass().add("sf-button-confirm");

		removeButton = new ButtonBuilder()
				.id185793919(uk.co.mivotor.seospider.i18n.Messages.translate("tableview.search.advanced.dialog.tooltip.remove_clause"))
				.id1986286646(FontAwesome.Glyph.TRASH)
				.id142006137(ElementIds.id2017611188(index))
				.id();

		duplicateButton = new ButtonBuilder()
				.id185793919(uk.co.mivotor.seospider.i18n.Messages.translate("tableview.search.advanced.dialog.tooltip.duplicate_clause"))
				.id1986286646(FontAwesome.Glyph.COPY)
				.id142006137(ElementIds.id995128248(index))
				.id();

		clauseList = new ListView<>();
		// The fixed cell height of 40 must match the multiplier in the height binding below, or
		// rows will be clipped or padded.
		clauseList.setFixedCellSize(40);
		clauseList.setCellFactory(view -> new id1434253325());
		// The list grows to fit its rules so it never scrolls: at least one row is reserved for
		// the placeholder, plus 20 for padding. With 3 rules the height is 3 * 40 + 20 = 140; with
		// none it is 1 * 40 + 20 = 60.
		clauseList.prefHeightProperty().bind(Bindings.max(1, Bindings.size(clauseList.getItems())).multiply(40).add(20));
		clauseList.setPlaceholder(uk.co.mivotor.utils.bg.fx.controls.Placeholders.id1986286646(
				uk.co.mivotor.seospider.i18n.Messages.translate("tableview.search.advanced.dialog.placeholder.none_added"),
				TextAlignment.CENTER,
				"placeholder_text"
		));
		// Rows are editors, not selectable items, so any selection is cleared. The clear is
		// deferred because changing the selection inside its own listener would re-enter the
		// selection model.
		clauseList.getSelectionModel().selectedIndexProperty().addListener((value, oldValue, newValue) -> Platform.runLater(() -> clauseList.getSelectionModel().clearSelection()));
		// ENTER is caught before the list's own handling and re-fired from the group's content, so
		// the key reaches handlers above this group instead of being taken by the list.
		clauseList.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
			if (event.getCode() == KeyCode.ENTER) {
				content.fireEvent(event);
				event.consume();
			}
		});

		clauseHolder = new BorderPane();
		clauseHolder.setPadding(new Insets(20, 0, 10, 0));

		addClauseButton = new ButtonBuilder()
				.id1986286646("OR")
				.id1986286646(FontAwesome.Glyph.PLUS_SQUARE)
				.id142006137("advanced_search_dialog_add_clause")
				.id();
		addClauseButton.getStyleClass().add("sf-button-confirm");

		orLabel = new Label("OR");

		content.getChildren().addAll(
				clauseList,
				new uk.co.mivotor.utils.bg.controls.ButtonRowBuilder()
						.id1986286646(duplicateButton, removeButton)
						.id142006137(andButton)
						.id142006137()
						.id1986286646()
						.id1986286646(new Insets(5))
						.id185793919(),
				clauseHolder
		);

		// The OR button is placed here first; the call below then replaces it with the label, so a
		// new group starts showing the label.
		clauseHolder.setCenter(addClauseButton);
		setShowAddButton(false);
	}

	/**
	 * Construct a group.
	 *
	 * @param columnsSupplier Supplier for the columns.
	 */
	ClauseGroup(
			final Supplier<List<MenuEntry<U>>> columnsSupplier,
			final Supplier<Optional<U>> currentSupplier,
			final id contextIndex,
			final ClauseGroup<T, U> group
	) {
		// The copy gets a fresh index from the context, so its rules receive new control ids
		// rather than reusing the source group's ids.
		this(columnsSupplier, currentSupplier, contextIndex);

		group.clauseList.getItems().stream()
				.map(clause -> new ClauseRule<>(columnsSupplier, contextIndex, clause))
				.forEach(rule -> {
					// Copied rules need the group's remove and duplicate handlers; without this
					// step their buttons would do nothing.
					configureRule(rule);
					clauseList.getItems().add(rule);
				});
	}

	/**
	 * Load a group into the view.
	 *
	 * @param group The group to load.
	 */
	final void loadGroup(final uk.co.mivotor.seospider.L.a.id406866189<T, U> group) {
		// Each clause becomes a new rule. A clause whose column cannot be found still adds a row,
		// with its column left unset.
		group.id185793919().forEach(clause -> {
			addRule().load(clause);
		});
	}

	/**
	 * Convert this group to a clause group.
	 *
	 * @return The new group, or empty if no rule is enabled.
	 */
	final Optional<uk.co.mivotor.seospider.L.a.id406866189<T, U>> toGroup() {
		// Disabled rules yield no clause and are left out; the result holds only enabled rules, in
		// list order.
		final List<uk.co.mivotor.seospider.L.a.id<T, U>> clauseList = new ArrayList<>();
		this.clauseList.getItems().forEach(rule -> rule.toClause().ifPresent(clauseList::add));

		// A group with no enabled rule yields no group at all rather than an empty one.
		if (clauseList.isEmpty()) {
			return Optional.empty();
		}

		return Optional.of(new uk.co.mivotor.seospider.L.a.id406866189<>(clauseList));
	}

	/**
	 * Get the view.
	 *
	 * @return The region.
	 */
	final Region getView() {
		return content;
	}

	/**
	 * Get the state of the add button.
	 *
	 * @return True if the add button is shown, false if it is hidden.
	 */
	final boolean isShowAddButton() {
		return showAddButton;
	}

	/**
	 * Set the visibility of the add button.
	 *
	 * @param show True to show the button, false to hide it.
	 */
	final void setShowAddButton(final boolean show) {
		showAddButton = show;
		clauseHolder.setCenter(show ? addClauseButton : orLabel);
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
	 * Set the OR button action.
	 *
	 * @param action The action.
	 */
	final void setOnAddClause(final Action action) {
		addClauseButton.setOnAction(event -> action.call());
	}

	/**
	 * Add a rule to the group.
	 *
	 * @return The new rule.
	 */
	final ClauseRule<T, U> addRule() {
		// A new rule starts on the column currently chosen in the table, if there is one.
		final ClauseRule<T, U> rule = new ClauseRule<>(columnsSupplier, contextIndex);
		currentSupplier.get().ifPresent(rule::setColumn);
		configureRule(rule);
		clauseList.getItems().add(rule);
		return rule;
	}

	/**
	 * Set the events for a clause rule.
	 *
	 * @param rule The rule.
	 */
	private void configureRule(final ClauseRule<T, U> rule) {
		// The handler removes the rule by identity, so removing one rule leaves its duplicates in
		// place.
		rule.setOnRemove(() -> {
			clauseList.getItems().remove(rule);
		});

		rule.setOnDuplicate(() -> {
			final ClauseRule<T, U> newRule = new ClauseRule<>(
					columnsSupplier,
					contextIndex,
					rule
			);
			// The duplicate is wired in the same way, so it can itself be removed or duplicated.
			configureRule(newRule);
			// The copy goes to the end of the list, not next to the rule it came from.
			clauseList.getItems().add(newRule);
		});
	}

}
