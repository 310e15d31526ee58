/*
 * A cancellable task that checks the owner field's search text and marks the field with a status
 * badge and tooltip. perform runs update on the FX thread. update parses the text against the
 * owner's columns and selected column, and sorts the result into one of four outcomes: no search,
 * simple, advanced or error. Each outcome sets the glyph, the CSS class, the tooltip and whether
 * pressing action runs the search.
 */
package uk.co.mivotor.ui.javafx.a;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javafx.scene.layout.StackPane;

import org.antlr.v4.runtime.BaseErrorListener;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.analyser.j.a.SearchColumn;
import uk.co.mivotor.utils.W.b.FormControls;
import uk.co.mivotor.utils.bg.controls.MenuEntry;
import uk.co.mivotor.utils.utils.CancellableExecutor;

/**
 * Dynamic status bar that indicates the current search mode (simple vs advanced) and validation state.
 */
public final class SearchStatusBar extends uk.co.mivotor.utils.utils.AbstractCancellableTask {

	private final String searchText;
	private final CancellableExecutor refresher;
	private AdvancedSearchFactory owner;

	SearchStatusBar(final AdvancedSearchFactory owner, final CancellableExecutor refresher, final String searchText) {
		super();

		this.owner = Objects.requireNonNull(owner);

		this.refresher = refresher;
		this.searchText = searchText;
	}

	@Override
	public final void perform() {
		// The refresher is cancelled here and again inside update.
		runOnFxThread(this::update);

		refresher.cancel();
	}

	private void update() {
		// Empty text is shown as a neutral badge and still counts as valid.
		if (searchText.isEmpty()) {
			showNoSearch();
		} else {
			runSearch();
		}

		refresher.cancel();
	}

	private void runSearch() {
		final var queryResult = uk.co.mivotor.analyser.j.SqlConditionParser.parse(
				this.searchText,
				MenuEntry.valuesOf((List) this.owner.columnsSupplier.get()),
				(SearchColumn) ((Optional) this.owner.selectedColumnSupplier.get()).orElse(null),
				new BaseErrorListener()
		);

		// A search is valid only if it is simple and turns into SQL. The flag set here is replaced
		// by the one setStatus sets below.
		var validSearch = queryResult.isSimple() && queryResult.toSql() != null;
		this.owner.setRunOnAction(validSearch);

		// Parse errors come first. An OrGroup is advanced only when valid. Any other result is a
		// simple search only if a column is selected, and an error otherwise.
		if (queryResult instanceof final uk.co.mivotor.analyser.j.ErrorSqlCondition parseError) {
			showError(parseError.message());
		} else if (queryResult instanceof uk.co.mivotor.analyser.j.a.OrGroup) {
			if (validSearch) {
				showAdvanced();
			} else {
				showError(uk.co.mivotor.utils.x.Messages.getString(
						"advanced_search.status.search_error.invalid_search"));
			}
		} else if (((Optional) this.owner.selectedColumnSupplier.get()).isPresent()) {
			showSimple();
		} else {
			showError(uk.co.mivotor.utils.x.Messages.getString(
					"advanced_search.status.search_error.no_columns"));
		}
	}

	private void showNoSearch() {
		setStatus(true, FontAwesome.Glyph.CIRCLE_ALT, null,
				uk.co.mivotor.utils.x.Messages.getString("advanced_search.status.no_search"));
	}

	private void showSimple() {
		// Names the selected column with the owner's namer, or uses "[Unknown]" if none is
		// selected.
		var columnName = (String) ((Optional) this.owner.selectedColumnSupplier.get())
				.map(this.owner.columnNamer)
				.orElse("[Unknown]");
		setStatus(true, FontAwesome.Glyph.DOT_CIRCLE_ALT, "simple-search",
				uk.co.mivotor.utils.x.Messages.getString("advanced_search.status.simple_search", columnName));
	}

	private void showAdvanced() {
		setStatus(true, FontAwesome.Glyph.CHECK_CIRCLE, "advanced-search",
				uk.co.mivotor.utils.x.Messages.getString("advanced_search.status.advanced_search"));
	}

	private void showError(final String message) {
		setStatus(false, FontAwesome.Glyph.TIMES_CIRCLE_ALT, "error",
				uk.co.mivotor.utils.x.Messages.getString("advanced_search.status.search_error", message));
	}

	/**
	 * Sets the run-on-action flag and the tooltip. It then puts the glyph in a StackPane with the
	 * base badge class, plus cssClass unless it is null as in the no-search case, on the left of
	 * the field.
	 */
	private void setStatus(final boolean validSearch, final Enum<?> glyph, final String cssClass,
	                       final String tooltipText) {
		this.owner.setRunOnAction(validSearch);

		var indicator = uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(glyph,
				uk.co.mivotor.utils.W.e.GlyphSize.SMALL);
		this.owner.getField().setTooltip(FormControls.defaultTooltip(tooltipText));

		var box = new StackPane(indicator);
		box.getStyleClass().add("advanced-search-badge");
		if (cssClass != null) {
			box.getStyleClass().add(cssClass);
		}
		this.owner.getField().setLeft(box);
	}
}
