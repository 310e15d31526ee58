/*
 * Search field that opens the advanced search dialog and checks the typed text. It holds the
 * column list, the selected-column supplier and the column-naming function. The dialog is built
 * from the field's current text, and each search creates a SearchStatusBar task that reads these
 * same suppliers to check the query and update the field.
 */
package uk.co.mivotor.ui.javafx.a;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.j.a.SearchColumn;
import uk.co.mivotor.utils.bg.controls.MenuEntry;
import uk.co.mivotor.utils.utils.CancellableExecutor;

public final class AdvancedSearchFactory<U extends SearchColumn>
		extends uk.co.mivotor.utils.W.a.AdvancedSearchField {

	/**
	 * Left package-visible so SearchStatusBar can read the columns, the selection and the namer.
	 */
	final Supplier<List<MenuEntry<U>>> columnsSupplier;
	final Supplier<Optional<U>> selectedColumnSupplier;
	final Function<U, String> columnNamer;

	public AdvancedSearchFactory(
			final Supplier<List<MenuEntry<U>>> columnsSupplier,
			final Supplier<Optional<U>> selectedColumnSupplier,
			final Function<U, String> columnNamer) {
		this.columnsSupplier = columnsSupplier;
		this.selectedColumnSupplier = selectedColumnSupplier;
		this.columnNamer = columnNamer;
	}

	@Override
	protected final AdvancedSearchDialog<U> createEntry() {
		// Each call parses the field's current text again, so the dialog always reflects what is
		// typed.
		return new AdvancedSearchDialog<>(
				getField().getText(),
				this.columnsSupplier,
				this.selectedColumnSupplier);
	}

	@Override
	protected final SearchStatusBar search(
			final CancellableExecutor refresher,
			final String searchText) {
		return new SearchStatusBar(this, refresher, searchText);
	}

	public final void updatePlaceholder() {
		// Changes the prompt text only when a column is selected. Otherwise the previous prompt
		// stays.
		this.selectedColumnSupplier.get()
				.ifPresent((column) -> {

					final var placeholder = uk.co.mivotor.utils.x.Messages.getString(
							"search.placeholder.in_column",
							column.label());

					getField().setPromptText(placeholder);
				});
	}

}
