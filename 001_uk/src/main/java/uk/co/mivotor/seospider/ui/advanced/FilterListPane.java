package uk.co.mivotor.seospider.ui.advanced;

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

import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.seospider.query.QueryParser;
import uk.co.mivotor.seospider.query.SimpleQuery;
import uk.co.mivotor.seospider.query.expression.AndQuery;
import uk.co.mivotor.seospider.query.expression.Expression;
import uk.co.mivotor.seospider.query.expression.OrQuery;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.controls.MenuEntry;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.bg.search.SearchCounts;
import uk.co.mivotor.utils.bg.search.SearchHost;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;

/** Pane that shows a list of rule groups, and a button to add a new one once all are removed.
 *  @param <T> Type of the items to query against.
 *  @param <U> Type of the query columns. */
public class FilterListPane<T, U extends QueryColumn<T>> implements SearchHost {
	/** Logging. */
	private static final Logger logger = LogManager.getLogger(FilterListPane.class);
	/** Telemetry */
	private static final AnalyticsTracker tracker = new AnalyticsTracker("Advanced Search Pane");

	/** Counts shared by the rules, used to number them. */
	private final SearchCounts queryModel = new SearchCounts();

	/** Supplier for the column menu entries.*/
	private final Supplier<List<MenuEntry<U>>> columnsSupplier;
	/** Supplier for the default column. */
	private final Supplier<Optional<U>> defaultColumnSupplier;
	/** List of the rules in the pane. */
	private final List<AdvancedSearchPane<T, U>> rules = new ArrayList<>();
	/** Callback for when the rules are changed. */
	private Action onChange = () -> {};

	/** Pane view. */
	private Node view;
	/** Button for adding the rule. */
	private Button addButton;
	/** Button for resetting the search. */
	private Button resetButton;
	/** Box containing the rules. */
	private VBox rulesBox;

	/** Construct a new initialized pane with a query.
	 *  @param query Query to initialize the pane.
	 *  @param columnsSupplier Supplier for the columns.
	 *  @param defaultColumnSupplier Supplier for the default column. */
	public FilterListPane(final String query, final Supplier<List<MenuEntry<U>>> columnsSupplier,
						  final Supplier<Optional<U>> defaultColumnSupplier) {
		this.columnsSupplier = columnsSupplier;
		this.defaultColumnSupplier = defaultColumnSupplier;
		// When there is no default column, null is passed to the parser.
		final var parsedQuery = QueryParser.parse(query, MenuEntry.valuesOf(this.columnsSupplier.get()), this.defaultColumnSupplier.get().orElse(null));

		this.addButton = new ButtonBuilder().text(UiStrings.translate("advanced_search.dialog.tooltip.add_clause"))
			.graphic(FontAwesome.Glyph.PLUS_SQUARE)
			.eventHandler(() -> {
				tracker.track("Add Rule Group");
				// The rules box holds only the add-button placeholder at this point. It is cleared
				// so the new rule replaces it.
				this.rulesBox.getChildren().clear();
				addDefaultRule();
			})
			.id("advanced_search_dialog_add_clause")
			.build();
		this.addButton.getStyleClass().add("sf-button-confirm");

		this.resetButton = new ButtonBuilder().plain()
			.text(UiStrings.translate("advanced_search.dialog.button.reset"))
			.graphic(FontAwesome.Glyph.REFRESH)
			.eventHandler(this::reset)
			.id("advanced_search_dialog_reset")
			.build();

		this.rulesBox = new VBox(10);
		this.rulesBox.setFillWidth(true);
		this.rulesBox.setPadding(new Insets(5));
		final var rulesPane = new ScrollPane(this.rulesBox);
		rulesPane.setFitToWidth(true);
		rulesPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
		rulesPane.setId("advanced_search_dialog_scroll_pane");
		rulesPane.getStyleClass().add("thin-border");

		// Has to run after rulesBox exists, because createRule() appends each rule's node to it.
		loadQuery(parsedQuery);

		final var view = new BorderPane();
		view.setCenter(rulesPane);
		final var top = new ButtonRowBuilder().addLeft(this.resetButton).setPadding(new Insets(5))
			.setEmbedded()
			.setBordered()
			.build();
		top.getChildren().add(Spacers.hgrowSpacer(Priority.ALWAYS));
		view.setBottom(top);
		view.setPrefSize(990, 500);
		this.view = view;
	}

	/** {@inheritDoc} */
	@Override
	public final Node getNode() {
		return this.view;
	}

	/** Set a callback to invoke when the search rules change.
	 *  @param onChange The callback. */
	public final void setOnChange(final Action onChange) {
		this.onChange = onChange;
	}

	/** {@inheritDoc} */
	@Override
	public final String getQuery() {
		final List<AndQuery<T, U>> groups = new ArrayList<>();
		// Only rules that produce a group contribute. The groups are OR'd together, and with none
		// the query is an empty string.
		this.rules.forEach(rule -> rule.toGroup().ifPresent(groups::add));
		if (groups.isEmpty()) {
			return "";
		} else {
			return new OrQuery<>(groups).toString();
		}
	}

	/** Initialize the search pane from a query.
	 *  @param query Query to load. */
	private void loadQuery(final Query query) {
		// Validate the query.
		if (!query.isSimple()) {
			// If the query was invalid, add a default rule.
			addDefaultRule();
			return;
		}

		if (query instanceof final SimpleQuery simple) {
			// A single proposition. Add one rule for it and enable OR.
			final AdvancedSearchPane<T, U> first = createRule();
			first.addGroup(new AndQuery<>(simple.getProposition()));
			// The rules list is empty before this call, so getFirst() is the rule just created.
			// The last rule is the one that shows the OR option.
			this.rules.getFirst().setShowingOr(true);
		} else if (query instanceof final OrQuery orQuery) {
			// Rules are OR'd together. Add a new rule for each clause and enable OR on the last one.
			try {
				orQuery.getClauses().forEach(clause -> {
					final var rule = createRule();
					rule.addGroup((AndQuery<T, U>) clause);
				});
				// An OrQuery with no clauses makes getLast() throw, which lands in the catch and
				// adds a default rule.
				this.rules.getLast().setShowingOr(true);
			} catch (final Exception e) {
				logger.error(() -> "Failed to load query " + query);
				// Add a default filter.
				addDefaultRule();
			}
		}
	}

	/** Add the default rule. */
	private void addDefaultRule() {
		// The new rule is appended last, so it takes the OR option. Callers turn it off on the
		// rule before it where needed.
		final AdvancedSearchPane<T, U> rule = createRule();
		rule.addClause();
		rule.setShowingOr(true);
	}

	/** Create a new query rule. Adds it to the rules list and the rules box.
	 *  @return The created rule. */
	private AdvancedSearchPane<T, U> createRule() {
		// Every rule shares queryModel, so numbering continues across rules. reset() never rewinds
		// it.
		final var rule = new AdvancedSearchPane<>(this.columnsSupplier, this.defaultColumnSupplier, this.queryModel, this::notifyChange);
		wireRule(rule);
		this.rules.add(rule);
		this.rulesBox.getChildren().add(rule.getNode());
		// Each creation notifies, so the query string is refreshed as rules are loaded.
		notifyChange();
		return rule;
	}

	/** Reset the search pane. */
	private void reset() {
		tracker.track("Reset");
		// Both the list and the view are emptied so that they stay in step before the default rule
		// is added.
		this.rules.clear();
		this.rulesBox.getChildren().clear();
		addDefaultRule();
	}

	/** Notify that the rules changed. */
	private void notifyChange() {
		this.onChange.call();
	}

	/** Wire up a new rule.
	 *  @param rule Rule to wire. */
	private void wireRule(final AdvancedSearchPane<T, U> rule) {
		rule.setOnRemove(() -> {
			// Remove the group from the list and the rules box.
			this.rules.remove(rule);
			this.rulesBox.getChildren().remove(rule.getNode());
			notifyChange();

			// An empty pane shows only the add button, wrapped in a BorderPane placeholder.
			if (this.rules.isEmpty()) {
				this.rulesBox.getChildren().clear();
				// If all the rules are removed, show the add button.
				this.rulesBox.getChildren().add(new BorderPane(this.addButton));
			} else {
				// Ensure the previous rule is showing an OR option.
				if (rule.isShowingOr()) this.rules.getLast().setShowingOr(true);
			}
		});
		rule.setOnDuplicate(() -> {
			// Make a copy of the pane.
			final var copy = new AdvancedSearchPane<>(this.columnsSupplier, this.defaultColumnSupplier, this.queryModel, this::notifyChange, rule);
			// Disable OR on the 2nd last rule.
			this.rules.getLast().setShowingOr(false);
			// Enable OR on the duplicate, which becomes the last rule.
			copy.setShowingOr(true);
			wireRule(copy);
			this.rules.add(copy);
			this.rulesBox.getChildren().add(copy.getNode());
			notifyChange();
		});
		rule.setOnAddClause(() -> {
			// Add a new rule and disable OR.
			addDefaultRule();
			// The default rule was just appended and now shows OR, so the rule that asked for it
			// stops showing it.
			rule.setShowingOr(false);
		});
	}
}
