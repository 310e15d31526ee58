/*
 * Builds a panel for editing a search query as a list of clause rows. The constructor parses the
 * incoming query string against the supplied columns and creates one id234677204 row per
 * sub-query. getQuery later joins the rows' present sub-queries back into one query string. The
 * clauses list and the children of clauseBox are kept in step by createClause, reset and the
 * callbacks wired in configureClause. Every row receives the same ClauseCounts, and a row appended
 * at the end is passed id1986286646(true).
 */
package uk.co.mivotor.seospider.ui.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.L.a.id1702790497;
import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.V.a.id1500234459;

public class AdvancedSearchDialog<T, U extends id1702790497<T>> {
  private final static Logger LOGGER = LogManager.getLogger(AdvancedSearchDialog.class);

  /**
   * One counter pair handed to every row this dialog creates, so all rows update the same totals.
   */
  private final ClauseCounts counts = new ClauseCounts();
  private final Supplier<List<id1500234459<U>>> columnsSupplier;
  private final Supplier<Optional<U>> selectedColumnSupplier;
  /**
   * Rows in display order; each entry's node is also a child of clauseBox, and the two are added
   * and removed together.
   */
  private final List<id234677204<T, U>> clauses = new ArrayList<>();
  private Node node;
  private Button addButton;
  private Button resetButton;
  private VBox clauseBox;

  /**
   * Constructs a new dialog for the given query and columns supplier.
   *
   * @param query                 The query to use as filter.
   * @param columnsSupplier       The supplier to get the list of columns.
   * @param selectedColumnSupplier The selected column.
   */
  public AdvancedSearchDialog(String query, Supplier<List<id1500234459<U>>> columnsSupplier, Supplier<Optional<U>> selectedColumnSupplier) {
    this.columnsSupplier = columnsSupplier;
    this.selectedColumnSupplier = selectedColumnSupplier;
    // The selected column is passed as null when none is selected; the parse result decides in
    // loadQuery whether the rows start empty or prefilled.
    uk.co.mivotor.seospider.L.id185793919<T> parsedQuery = uk.co.mivotor.seospider.L.id406866189.id1986286646(query,
        id1500234459.id142006137(this.columnsSupplier.get()),
        selectedColumnSupplier.get().orElse(null));
    // Build add button
    addButton = new id1491090013()
        .id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("tableview.search.advanced.dialog.tooltip.add_clause"))
        .id1986286646(FontAwesome.Glyph.PLUS_SQUARE)
        .id1986286646((uk.co.mivotor.utils.q.id142006137) () -> {
          // This button is only shown, wrapped in a BorderPane, after the last row has been
          // removed, so clearing clauseBox drops that placeholder before a fresh empty row is
          // added.
          clauseBox.getChildren().clear();
          addEmptyClause();
        })
        .id142006137("advanced_search_dialog_add_clause")
        .id();
    addButton.getStyleClass().add("sf-button-confirm");
    // Build reset button
    resetButton = new id1491090013()
        .id185793919()
        .id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("tableview.search.advanced.dialog.button.reset"))
        .id1986286646(FontAwesome.Glyph.REFRESH)
        .id1986286646((uk.co.mivotor.utils.q.id142006137) this::reset)
        .id142006137("advanced_search_dialog_reset")
        .id();
    // Build scroll pane
    clauseBox = new VBox(10);
    clauseBox.setFillWidth(true);
    clauseBox.setPadding(new Insets(5));
    ScrollPane scrollPane = new ScrollPane(clauseBox);
    scrollPane.setFitToWidth(true);
    scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
    scrollPane.setId("advanced_search_dialog_scroll_pane");
    scrollPane.getStyleClass().add("thin-border");
    // Populate from search query
    loadQuery(parsedQuery);
    // loadQuery has already run at this point, which needed clauseBox and addButton to exist
    // first: createClause adds each row's node to clauseBox, and the removal callback can show
    // addButton.
    BorderPane borderPane = new BorderPane();
    borderPane.setCenter(scrollPane);
    // Only the reset button goes into the bottom tray; addButton appears in the list area instead.
    HBox buttonTray = new uk.co.mivotor.utils.V.a.id1702790497().id1986286646(resetButton).id1986286646(new Insets(5)).id1986286646().id142006137().id185793919();
    buttonTray.getChildren().add(uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS));
    borderPane.setBottom(buttonTray);
    borderPane.setPrefSize(990, 500);
    node = borderPane;
  }

  public final Node getNode() {
    return node;
  }

  /**
   * Compiles and returns the query.
   *
   * @return The query as a string.
   */
  public final String getQuery() {
    // Rows whose id1986286646() is empty are skipped, so with three rows of which two yield
    // sub-queries, the result wraps just those two; with none, the empty string is returned rather
    // than an empty group.
    List<uk.co.mivotor.seospider.L.id185793919<T>> subQueries = new ArrayList<>();
    clauses.forEach((clause) -> clause.id1986286646().ifPresent(subQueries::add));
    if (subQueries.isEmpty()) {
      return "";
    }
    return new uk.co.mivotor.seospider.L.a.id1986286646<>(subQueries).toString();
  }

  /**
   * Populates the clause boxes from a query.
   *
   * @param query The query to load.
   */
  private void loadQuery(uk.co.mivotor.seospider.L.id185793919<T> query) {
    // Empty query
    if (!query.id142006137()) {
      // Add one empty clause
      addEmptyClause();
      return;
    }
    // A single L.id query becomes one row holding its id185793919 value wrapped in
    // L.a.id406866189; the list was empty before, so getFirst is that same row.
    if (query instanceof uk.co.mivotor.seospider.L.id) {
      uk.co.mivotor.seospider.L.id q = ((uk.co.mivotor.seospider.L.id) query);
      id234677204<T, U> clause = createClause();
      clause.id1986286646(new uk.co.mivotor.seospider.L.a.id406866189(q.id185793919()));
      clauses.getFirst().id1986286646(true);
    } else if (query instanceof uk.co.mivotor.seospider.L.a.id1986286646) {
      // Each sub-query of a grouped query becomes its own row in order, and only the row created
      // last is then given the true flag.
      uk.co.mivotor.seospider.L.a.id1986286646<T> q = ((uk.co.mivotor.seospider.L.a.id1986286646<T>) query);
      try {
        q.id185793919().forEach(subQuery -> {
          var clause = createClause();
          clause.id1986286646(subQuery);
        });
        clauses.getLast().id1986286646(true);
      } catch (Exception e) {
        // If reading the sub-queries throws, the error is logged and an empty row is appended
        // after any rows already created.
        LOGGER.error(() -> "Failed to load query " + query);
        addEmptyClause();
      }
    }
  }

  /**
   * Appends a row, calls its id406866189() and passes true to id1986286646, the same flag
   * loadQuery gives its final row.
   */
  private void addEmptyClause() {
    var clause = createClause();
    clause.id406866189();
    clause.id1986286646(true);
  }

  /**
   * Builds a row sharing the dialog's suppliers and counts, wires its callbacks, then appends it
   * to both clauses and clauseBox; callers set its content afterwards.
   */
  private id234677204<T, U> createClause() {
    var clause = new id234677204<>(columnsSupplier, selectedColumnSupplier, counts);
    configureClause(clause);
    clauses.add(clause);
    clauseBox.getChildren().add(clause.id142006137());
    return clause;
  }

  /**
   * Drops every row, including the addButton placeholder if shown, and starts over with a single
   * empty row; bound to the reset button.
   */
  private void reset() {
    clauses.clear();
    clauseBox.getChildren().clear();
    addEmptyClause();
  }

  private void configureClause(id234677204<T, U> clause) {
    // Removal callback: takes the row out of both collections; if none remain, the list area shows
    // only addButton, otherwise, if the removed row's id185793919() is true, the new final row
    // receives the true flag.
    clause.id1986286646(() -> {
      clauses.remove(clause);
      clauseBox.getChildren().remove(clause.id142006137());
      if (clauses.isEmpty()) {
        clauseBox.getChildren().clear();
        clauseBox.getChildren().add(new BorderPane(addButton));
      } else {
        if (clause.id185793919()) {
          clauses.get(clauses.size() - 1).id1986286646(true);
        }
      }
    });
    // Second callback appends a row built from this clause, passed as the constructor's fourth
    // argument, and moves the true flag from the current final row to the new one; it is wired and
    // added here directly because that constructor differs from createClause's.
    clause.id142006137(() -> {
      var newClause = new id234677204<>(columnsSupplier, selectedColumnSupplier, counts, clause);
      clauses.get(clauses.size() - 1).id1986286646(false);
      newClause.id1986286646(true);
      configureClause(newClause);
      clauses.add(newClause);
      clauseBox.getChildren().add(newClause.id142006137());
    });
    // Third callback appends an empty row at the end and then clears the flag on the clause that
    // fired it.
    clause.id185793919(() -> {
      addEmptyClause();
      clause.id1986286646(false);
    });
  }
}
