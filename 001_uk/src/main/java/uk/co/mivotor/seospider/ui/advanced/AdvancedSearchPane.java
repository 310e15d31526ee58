/*
 * Builds one group of search rules as a VBox holding a ListView of RuleRow items, a button row
 * (duplicate group, remove group, add rule) and a bottom slot that shows either an OR button or an
 * OR label. Rows come from addClause, addGroup or the copying constructor, and wireClause hooks
 * each row's own remove and duplicate actions to this pane's list. Every add or remove on the list
 * calls changeCallback. toGroup turns the rows' queries into an AndQuery, and addGroup turns an
 * AndQuery back into rows. The group-level remove, duplicate and OR actions are handed in by the
 * owner through the setOn methods.
 */
package uk.co.mivotor.seospider.ui.advanced;

import static org.controlsfx.glyphfont.FontAwesome.Glyph.COPY;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.PLUS;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.PLUS_SQUARE;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.TRASH;
import static uk.co.mivotor.utils.messages.UiStrings.translate;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.collections.ListChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import uk.co.mivotor.seospider.query.expression.AndQuery;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.controls.MenuEntry;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.search.SearchCounts;
import uk.co.mivotor.utils.progress.Action;

/**
 * A group of search rules that are AND-ed together. Groups are OR-ed with
 * other search groups to create a compound query expression.
 */
final class AdvancedSearchPane<T, U extends QueryColumn<T>> {

	/**
	 * One tracker shared by every pane; each button handler logs a fixed event name to it before
	 * acting.
	 */
	private static final AnalyticsTracker tracker = new AnalyticsTracker("Advanced Search Pane");

	/**
	 * Passed to every RuleRow this pane creates, including copies, so all rows draw their column
	 * menu from the same source.
	 */
	private final Supplier<List<MenuEntry<U>>> groupsSupplier;
	/**
	 * Queried each time addClause runs, so a new row preselects whatever column is current at that
	 * moment rather than at construction.
	 */
	private final Supplier<Optional<U>> selectedSupplier;
	/**
	 * The shared SearchCounts; it supplies this pane's depth and is also handed to each RuleRow.
	 */
	private final SearchCounts model;
	// index of this pane, used in the control ids
	private final int depth;
	// parent node
	private final VBox root = new VBox();
	// add new criteria
	private final Button andButton;
	// remove whole grid group
	private final Button removeButton;
	// duplicate grid group
	private final Button duplicateButton;
	// container for either orButton or orLabel
	private final BorderPane bottomPane;
	// add new grid group
	private final Button orButton;
	// shown in place of orButton
	private final Node orLabel;
	// called when the rows change
	private final Action changeCallback;
	// the rows
	private ListView<RuleRow<T, U>> listView;
	// determines whether to show orButton or orLabel
	private boolean showingOr;

	AdvancedSearchPane(final Supplier<List<MenuEntry<U>>> groups,
	                   final Supplier<Optional<U>> selected,
	                   final SearchCounts counts,
	                   final Action changeCallback) {
		this.groupsSupplier = groups;
		this.changeCallback = changeCallback;
		this.selectedSupplier = selected;
		this.model = counts;
		// The depth is read before the counter is advanced, so this pane takes the current value
		// and the next pane built with the same counts reads the advanced one; the ids in
		// ElementIds are derived from it.
		this.depth = model.getMatches();

		model.incrementMatches();

		root.setFillWidth(true);
		andButton = new ButtonBuilder()
				.text("AND")
				.graphic(PLUS)
				.eventHandler(() -> {
					tracker.track("AND (add new rule in group)");
					addClause();
				})
				.id(ElementIds.advancedSearchAddRule(depth))
				.build();
		andButton.getStyleClass().add("sf-button-confirm");

		removeButton = new ButtonBuilder()
				.tooltip(translate("advanced_search.dialog.tooltip.remove_clause"))
				.graphic(TRASH)
				.id(ElementIds.advancedSearchDeleteClause(depth))
				.build();
		duplicateButton = new ButtonBuilder()
				.tooltip(translate("advanced_search.dialog.tooltip.duplicate_clause"))
				.graphic(COPY)
				.id(ElementIds.advancedSearchDuplicateClause(depth))
				.build();

		listView = new ListView<>();
		// The 40 here must match the multiply(40) in the height binding below. With 3 rows the
		// preferred height is 3 * 40 + 20 = 140; with no rows max(1, 0) keeps it at 1 * 40 + 20 =
		// 60, leaving room for the placeholder.
		listView.setFixedCellSize(40);
		listView.setCellFactory(lv -> new OperatorCell(this));
		listView.setId("advanced_search_dialog_list_view");
		// Fires once per add or remove, so copying a pane with three rows calls changeCallback
		// three times.
		listView.getItems().addListener((ListChangeListener<? super RuleRow<T, U>>) c ->
				changeCallback.call());

		// Ensure there is always a minimum of one row shown.
		listView.prefHeightProperty().bind(Bindings.max(1, Bindings.size(listView.getItems()))
				.multiply(40)
				.add(20));

		final String none = translate("advanced_search.dialog.placeholder.none_added");
		listView.setPlaceholder(Placeholders.createTextBox(none, TextAlignment.CENTER, "placeholder_text"));
		// Any selection is cleared on a later pulse, so rows never stay highlighted; runLater
		// defers the clear until after this selection change has finished notifying.
		listView.getSelectionModel().selectedIndexProperty()
				.addListener((observable, oldValue, newValue) ->
						Platform.runLater(() -> listView.getSelectionModel().clearSelection()));
		// filter and consume ENTER key events, re-issuing them from the parent node
		listView.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
			// Consuming stops the ListView handling ENTER itself, while re-firing from root lets
			// handlers on root and its ancestors still receive the key.
			if (event.getCode() == KeyCode.ENTER) {
				root.fireEvent(event);
				event.consume();
			}
		});

		bottomPane = new BorderPane();
		bottomPane.setPadding(new Insets(20.0, 0.0, 10.0, 0.0));

		orButton = new ButtonBuilder()
				.text("OR")
				.graphic(PLUS_SQUARE)
				.id("advanced_search_dialog_add_clause")
				.build();
		orButton.getStyleClass().add("sf-button-confirm");
		orLabel = new Label("OR");

		final HBox box = new ButtonRowBuilder()
				.addLeft(duplicateButton, removeButton)
				.addRight(andButton)
				.setBordered()
				.setEmbedded()
				.setPadding(new Insets(5))
				.build();

		root.getChildren().addAll(listView, box, bottomPane);
		// The OR button is set here but replaced at once by setShowingOr(false), so a new pane
		// starts with the plain OR label until the owner calls setShowingOr(true).
		bottomPane.setCenter(orButton);

		setShowingOr(false);
	}

	/**
	 * Creates a pane holding copies of the rows of another pane.
	 */
	AdvancedSearchPane(final Supplier<List<MenuEntry<U>>> groups,
	                   final Supplier<Optional<U>> selected,
	                   final SearchCounts counts,
	                   final Action changeCallback,
	                   final AdvancedSearchPane<T, U> oldPane) {
		// Delegating gives the copy its own depth and control ids from the shared counts, and
		// starts it with an empty list.
		this(groups, selected, counts, changeCallback);

		// Each copy is built with this pane's suppliers and wired to this pane's list, so removing
		// or duplicating it never touches the old pane. The selected column is not applied to
		// copies.
		final Stream<RuleRow<T, U>> views =
				oldPane.listView.getItems().stream()
						.map(row -> new RuleRow<>(groupsSupplier, counts, changeCallback, row));
		views.forEach(e -> {
			wireClause(e);
			listView.getItems().add(e);
		});
	}

	/**
	 * One row per clause, in clause order, appended after any existing rows. Each row first gets
	 * the current selected column from addClause, and then setQuery sets it to the clause.
	 */
	final void addGroup(final AndQuery<T, U> query) {
		query.getClauses().forEach(clause -> {
			final RuleRow<T, U> row = addClause();
			row.setQuery(clause);
		});
	}

	/**
	 * Rows whose getQuery is empty are skipped. When no row yields a query the result is empty, so
	 * a caller can drop the whole group instead of building an AndQuery with no clauses.
	 */
	final Optional<AndQuery<T, U>> toGroup() {
		final List clauses = new ArrayList<>();

		listView.getItems().forEach(cell -> cell.getQuery().ifPresent(clauses::add));

		if (clauses.isEmpty()) {
			return Optional.empty();
		}

		return Optional.of(new AndQuery<>(clauses));
	}

	final Region getNode() {
		return root;
	}

	final boolean isShowingOr() {
		return showingOr;
	}

	/**
	 * Only the bottom slot changes; the OR button keeps the handler from setOnAddClause while it
	 * is hidden.
	 */
	final void setShowingOr(final boolean showingOr) {
		this.showingOr = showingOr;
		bottomPane.setCenter(showingOr ? orButton : orLabel);
	}

	/**
	 * Each call replaces the remove button's previous handler, so only the last action given is
	 * run.
	 */
	final void setOnRemove(final Action onRemove) {
		removeButton.setOnAction(event -> {
			tracker.track("Remove Rule Group");
			onRemove.call();
		});
	}

	final void setOnDuplicate(final Action onDuplicate) {
		duplicateButton.setOnAction(event -> {
			tracker.track("Duplicate Rule Group");
			onDuplicate.call();
		});
	}

	final void setOnAddClause(final Action onAddClause) {
		orButton.setOnAction(event -> {
			tracker.track("OR (add new clause)");
			onAddClause.call();
		});
	}

	/**
	 * Returns the row so addGroup can fill it with a clause after it has been added and wired.
	 */
	final RuleRow<T, U> addClause() {
		final RuleRow<T, U> row = new RuleRow<>(groupsSupplier, model, changeCallback);
		selectedSupplier.get().ifPresent(row::selectColumn);
		wireClause(row);

		listView.getItems().add(row);

		return row;
	}

	private void wireClause(final RuleRow<T, U> row) {
		// Removes this row object from the list, which in turn fires changeCallback through the
		// list listener.
		row.setOnRemove(() -> listView.getItems().remove(row));
		// The copy is appended to the end of the list, not directly after its source. It is wired
		// recursively so it can be removed or duplicated like any other row.
		row.setOnDuplicate(() -> {
			final RuleRow<T, U> newRow = new RuleRow<>(groupsSupplier, model, changeCallback, row);
			wireClause(newRow);

			listView.getItems().add(newRow);
		});
	}
}
