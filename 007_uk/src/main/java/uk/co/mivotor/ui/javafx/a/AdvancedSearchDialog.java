/*
 * Editor for building an advanced search as several clause panels whose results are joined with
 * OR. The constructor parses the field's current text and opens one panel for each OR branch it
 * finds. getText joins the panels' groups back into a single OrGroup string. clauses and
 * clauseBox's children are kept in the same order. The callbacks in wireClause keep the OR-mode
 * flag on the last panel as panels are added, copied or removed.
 */
package uk.co.mivotor.ui.javafx.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.analyser.j.a.AndGroup;
import uk.co.mivotor.analyser.j.a.SearchColumn;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.controls.MenuEntry;
import uk.co.mivotor.utils.W.b.ButtonBuilder;

public class AdvancedSearchDialog<U extends SearchColumn> implements uk.co.mivotor.utils.W.a.SearchEntry {

	private static final Logger LOG = LogManager.getLogger(AdvancedSearchDialog.class);

	/**
	 * One shared Counters instance is passed to every clause panel created by this dialog.
	 */
	private final uk.co.mivotor.utils.W.a.Counters helper = new uk.co.mivotor.utils.W.a.Counters();
	private final Supplier<List<MenuEntry<U>>> columnsSupplier;
	private final Supplier<Optional<U>> selectedColumnSupplier;
	private final List<ClauseGroupPanel<U>> clauses = new ArrayList<>();

	private final Node root;
	private Button addClauseButton;
	private Button resetButton;
	private VBox clauseBox;

	/**
	 * Calls both suppliers once to parse the starting text, with null as the column when none is
	 * selected. The parsed result decides which panels the dialog opens with.
	 */
	AdvancedSearchDialog(final String searchText,
						 final Supplier<List<MenuEntry<U>>> columnsSupplier,
						 final Supplier<Optional<U>> selectedColumnSupplier) {
		this.columnsSupplier = columnsSupplier;
		this.selectedColumnSupplier = selectedColumnSupplier;
		var initialQueryResult = uk.co.mivotor.analyser.j.SqlConditionParser.parse(
				searchText,
				MenuEntry.valuesOf(this.columnsSupplier.get()),
				selectedColumnSupplier.get().orElse(null)
		);
		this.root = createRoot(initialQueryResult);
	}

	@Override
	public final Node getGraphic() {
		return root;
	}

	@Override
	public final String getText() {
		// Panels whose toGroup is empty are skipped. If no panel has a group, the text is "". Two
		// panels that each yield a group give an OrGroup with two members.
		final List queries = new ArrayList<>();
		this.clauses.forEach((clause) -> clause.toGroup().ifPresent(queries::add));
		if (queries.isEmpty()) {
			return "";
		}

		return new uk.co.mivotor.analyser.j.a.OrGroup<>(queries).toString();
	}

	/**
	 * The buttons are built first because populate and the clause callbacks use them. clauseBox
	 * must also exist before populate, since addClause appends to it. The bottom row holds the
	 * reset button on the left with a growing spacer after it, and the dialog prefers a size of
	 * 990 by 500.
	 */
	private Node createRoot(uk.co.mivotor.analyser.j.SqlCondition initialQueryResult) {
		createAddClauseButton();
		createResetButton();

		clauseBox = new VBox(10.0);
		clauseBox.setFillWidth(true);
		clauseBox.setPadding(new Insets(5.0));

		var scrollPane = new ScrollPane(this.clauseBox);
		scrollPane.setFitToWidth(true);
		scrollPane.setVbarPolicy(javafx.scene.control.ScrollPane.ScrollBarPolicy.AS_NEEDED);
		scrollPane.setId("advanced_search_dialog_scroll_pane");
		scrollPane.getStyleClass().add("thin-border");

		populate(initialQueryResult);

		var borderPane = new BorderPane();
		borderPane.setCenter(scrollPane);

		var bottomBox = new ButtonRowBuilder()
				.addLeft(this.resetButton)
				.setPadding(new Insets(5.0))
				.setEmbedded()
				.setBordered()
				.build();

		bottomBox.getChildren().add(uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS));
		borderPane.setBottom(bottomBox);

		borderPane.setPrefSize(990.0, 500.0);
		return borderPane;
	}

	private void populate(final uk.co.mivotor.analyser.j.SqlCondition result) {

		// A condition that is not simple opens a single empty clause.
		if (!result.isSimple()) {
			this.addEmptyClause();

		} else if (result instanceof final uk.co.mivotor.analyser.j.SimpleSqlCondition queryResult) {
			final var clause = this.addClause();
			// A simple condition becomes one panel holding a single AndGroup around its
			// proposition.
			clause.addGroup(new AndGroup(queryResult.proposition()));

			this.clauses.getFirst().setOrMode(true);
		} else if (result instanceof final uk.co.mivotor.analyser.j.a.OrGroup logicalResult) {
			try {
				// An OrGroup gives one panel per branch, with the last branch in OR mode. The cast
				// to AndGroup is unchecked, so a mismatched branch fails here. The catch then adds
				// an empty clause after any panels already added.
				logicalResult.groups().forEach(q -> {
					final var clause = this.addClause();
					clause.addGroup((AndGroup<U>) q);
				});

				this.clauses.getLast().setOrMode(true);
			} catch (final Exception e) {
				LOG.error("Failed to load query '{}'", result);
				this.addEmptyClause();
			}
		}
	}

	private void createAddClauseButton() {
		// The add-clause button is shown only after every panel has been removed. Its action
		// clears that placeholder and starts a fresh empty clause.
		this.addClauseButton = new ButtonBuilder()
				.text(
						uk.co.mivotor.utils.x.Messages.getString("advanced_search.dialog.tooltip.add_clause"))
				.graphic(FontAwesome.Glyph.PLUS_SQUARE)
				.onAction((uk.co.mivotor.utils.r.VoidCall) () -> {
					this.clauseBox.getChildren().clear();
					this.addEmptyClause();
				})
				.elementId("advanced_search_dialog_add_clause")
				.build();

		this.addClauseButton.getStyleClass().add("sf-button-confirm");
	}

	private void createResetButton() {
		this.resetButton = new ButtonBuilder()
				.danger()
				.text(uk.co.mivotor.utils.x.Messages.getString("advanced_search.dialog.button.reset"))
				.graphic(FontAwesome.Glyph.REFRESH)
				.onAction((uk.co.mivotor.utils.r.VoidCall) this::resetClauses)
				.elementId("advanced_search_dialog_reset")
				.build();
	}

	/**
	 * A new panel with one blank clause, placed last and marked for OR mode.
	 */
	private void addEmptyClause() {
		final var clause = this.addClause();
		clause.createClause();
		clause.setOrMode(true);
	}

	/**
	 * Every panel goes through this method or the duplicate callback, so each one is wired and
	 * added to both the list and the box.
	 */
	private ClauseGroupPanel<U> addClause() {
		var clause = new ClauseGroupPanel<U>(
				this.columnsSupplier,
				this.selectedColumnSupplier,
				this.helper);

		this.wireClause(clause);

		this.clauses.add(clause);
		this.clauseBox.getChildren().add(clause.asRegion());

		return clause;
	}

	/**
	 * Drops every panel and starts again from one empty clause.
	 */
	private void resetClauses() {
		this.clauses.clear();
		this.clauseBox.getChildren().clear();

		this.addEmptyClause();
	}

	private void wireClause(ClauseGroupPanel<U> clause) {
		// Removing the last panel swaps the box's contents for the centred add-clause button.
		// Removing the panel in OR mode moves that mode to the new last panel.
		clause.setOnRemove(() -> {
			this.clauses.remove(clause);
			this.clauseBox.getChildren().remove(clause.asRegion());

			if (this.clauses.isEmpty()) {
				this.clauseBox.getChildren().clear();
				this.clauseBox.getChildren().add(new BorderPane(this.addClauseButton));
			} else if (clause.isOrMode()) {
				this.clauses.getLast().setOrMode(true);
			}
		});

		clause.setOnDuplicate(() -> {
			// The copy is built from the source panel and always added at the end, whatever the
			// source's position. It takes OR mode from the previous last panel.
			var addClause = new ClauseGroupPanel<>(
					this.columnsSupplier,
					this.selectedColumnSupplier,
					this.helper,
					clause
			);

			this.clauses.getLast().setOrMode(false);
			addClause.setOrMode(true);

			this.wireClause(addClause);

			this.clauses.add(addClause);
			this.clauseBox.getChildren().add(addClause.asRegion());
		});

		// A new empty clause is added at the end in OR mode, and the panel that asked for it gives
		// up OR mode.
		clause.setOnAddOr(() -> {
			this.addEmptyClause();
			clause.setOrMode(false);
		});
	}
}
