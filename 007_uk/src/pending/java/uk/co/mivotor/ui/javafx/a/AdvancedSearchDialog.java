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

import uk.co.mivotor.analyser.j.a.id491830274;
import uk.co.mivotor.analyser.j.a.SearchColumn;
import uk.co.mivotor.utils.W.b.id453105914;
import uk.co.mivotor.utils.bg.controls.MenuEntry;
import uk.co.mivotor.utils.W.b.ButtonBuilder;

public class AdvancedSearchDialog<U extends SearchColumn> implements uk.co.mivotor.utils.W.a.id1088776601 {

	private static final Logger LOG = LogManager.getLogger(AdvancedSearchDialog.class);

	private final uk.co.mivotor.utils.W.a.id helper = new uk.co.mivotor.utils.W.a.id();
	private final Supplier<List<MenuEntry<U>>> columnsSupplier;
	private final Supplier<Optional<U>> selectedColumnSupplier;
	private final List<id1792046545<U>> clauses = new ArrayList<>();

	private final Node root;
	private Button addClauseButton;
	private Button resetButton;
	private VBox clauseBox;

	AdvancedSearchDialog(final String searchText,
						 final Supplier<List<MenuEntry<U>>> columnsSupplier,
						 final Supplier<Optional<U>> selectedColumnSupplier) {
		this.columnsSupplier = columnsSupplier;
		this.selectedColumnSupplier = selectedColumnSupplier;
		var initialQueryResult = uk.co.mivotor.analyser.j.id950495942.id1162298492(
				searchText,
				MenuEntry.valuesOf(this.columnsSupplier.get()),
				selectedColumnSupplier.get().orElse(null)
		);
		this.root = createRoot(initialQueryResult);
	}

	@Override
	public final Node id1162298492() {
		return root;
	}

	/**
	 * Clauses that produce no query are skipped. If no clause produces one, the result is the
	 * empty string, not an empty logical query.
	 */
	@Override
	public final String id() {
		final List queries = new ArrayList<>();
		this.clauses.forEach((clause) -> clause.id1162298492().ifPresent(queries::add));
		if (queries.isEmpty()) {
			return "";
		}

		return new uk.co.mivotor.analyser.j.a.id1162298492<>(queries).toString();
	}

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

		var bottomBox = new id453105914()
				.id1162298492(this.resetButton)
				.id1162298492(new Insets(5.0))
				.id1162298492()
				.id()
				.id1088776601();

		bottomBox.getChildren().add(uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS));
		borderPane.setBottom(bottomBox);

		borderPane.setPrefSize(990.0, 500.0);
		return borderPane;
	}

	/**
	 * An unparsable result gives one empty clause. A single query gives one clause, and a logical
	 * query gives one clause per part. If loading fails partway, an empty clause is appended after
	 * the clauses already added.
	 */
	private void populate(final uk.co.mivotor.analyser.j.SqlCondition result) {

		if (!result.id()) {
			this.addEmptyClause();

		} else if (result instanceof final uk.co.mivotor.analyser.j.id222405990 queryResult) {
			final var clause = this.addClause();
			clause.id1162298492(new id491830274(queryResult.id1088776601()));

			// The first and only clause is marked as the last one.
			this.clauses.getFirst().id1162298492(true);
		} else if (result instanceof final uk.co.mivotor.analyser.j.a.id1162298492 logicalResult) {
			try {
				logicalResult.id1088776601().forEach(q -> {
					final var clause = this.addClause();
					clause.id1162298492(q);
				});

				this.clauses.getLast().id1162298492(true);
			} catch (final Exception e) {
				LOG.error("Failed to load query '{}'", result);
				this.addEmptyClause();
			}
		}
	}

	private void createAddClauseButton() {
		this.addClauseButton = new ButtonBuilder()
				.text(
						uk.co.mivotor.utils.x.Messages.getString("advanced_search.dialog.tooltip.add_clause"))
				.graphic(FontAwesome.Glyph.PLUS_SQUARE)
				.onAction((uk.co.mivotor.utils.r.VoidCall) () -> {
					// The box is cleared first because, when no clauses are left, it holds only
					// the add-clause button.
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

	private void addEmptyClause() {
		final var clause = this.addClause();
		clause.id222405990();
		clause.id1162298492(true);
	}

	private id1792046545<U> addClause() {
		var clause = new id1792046545<U>(
				this.columnsSupplier,
				this.selectedColumnSupplier,
				this.helper);

		this.wireClause(clause);

		this.clauses.add(clause);
		this.clauseBox.getChildren().add(clause.id());

		return clause;
	}

	private void resetClauses() {
		this.clauses.clear();
		this.clauseBox.getChildren().clear();

		this.addEmptyClause();
	}

	/**
	 * Keeps the rule that exactly the final clause is flagged. When a clause is removed, the flag
	 * moves to the new final clause. When the list empties, only the add-clause button remains.
	 */
	private void wireClause(id1792046545<U> clause) {
		clause.id1162298492(() -> {
			this.clauses.remove(clause);
			this.clauseBox.getChildren().remove(clause.id());

			if (this.clauses.isEmpty()) {
				this.clauseBox.getChildren().clear();
				this.clauseBox.getChildren().add(new BorderPane(this.addClauseButton));
			} else if (clause.id1088776601()) {
				this.clauses.getLast().id1162298492(true);
			}
		});

		clause.id(() -> {
			var addClause = new id1792046545<>(
					this.columnsSupplier,
					this.selectedColumnSupplier,
					this.helper,
					clause
			);

			// The previous final clause loses the flag before the new clause, built from this one,
			// takes it.
			this.clauses.getLast().id1162298492(false);
			addClause.id1162298492(true);

			this.wireClause(addClause);

			this.clauses.add(addClause);
			this.clauseBox.getChildren().add(addClause.id());
		});

		clause.id1088776601(() -> {
			this.addEmptyClause();
			clause.id1162298492(false);
		});
	}
}
