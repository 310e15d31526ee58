/*
 * Static helpers that build toolbar controls for a table. buildFilterPanes makes a single-choice
 * dropdown for each union group and a check combo box for each intersection group, and every
 * control built in one call shares the same two lists. When any one of them changes,
 * combinedFilter rebuilds a single Filter from the current state of all of them and passes it to
 * that group's onChange consumer. exportButton and searchField return null when given no action or
 * config, so callers must accept null nodes.
 */
package uk.co.mivotor.seospider.ui.table;

import static org.controlsfx.glyphfont.FontAwesome.Glyph.FILTER;
import static org.controlsfx.glyphfont.FontAwesome.Glyph.UPLOAD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import javafx.collections.ListChangeListener;
import javafx.collections.SetChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TableView;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.ui.advanced.SearchPanel;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.MenuEntry;
import uk.co.mivotor.utils.bg.controls.CheckComboBox;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.progress.Predicates;
import uk.co.mivotor.utils.utils.GuiTests;

/**
 * Builds the filter dropdowns, export button and search field of table toolbars.
 */
public final class FilterControls {

	public static Node exportButton(@Nonnull final TableView<?> view,
			@Nullable final Action onChange) {
		// A null action means no export button, and null is returned in place of a node.
		if (onChange == null) {
			return null;
		}

		final String name = Messages.translate("button.export");
		final Button button = new ButtonBuilder()
				.text(name)
				.id(ElementIds.exportButton(view.getId()))
				.graphic(UPLOAD)
				.eventHandler(onChange::call)
				.confirm()
				.build();

		// The disabled state changes only when the items list changes, so the button starts
		// enabled even if the table is empty at this point.
		view.getItems().addListener((ListChangeListener<Object>) change ->
				button.setDisable(change.getList().isEmpty()));

		return button;
	}

	/**
	 * Builds a dropdown for each filter spec.
	 * @param filters the filter specs
	 * @param <T> the common type shared by the filterable predicate
	 * @return a list of nodes
	 */
	public static <T> List<Node> buildAllFilters(final List<FilterGroup<T>> filters) {
		// Every group becomes a single-choice dropdown, and no check combo boxes are built.
		return buildFilterPanes(filters, Collections.emptyList());
	}

	public static <T> List<Node> buildFilterPanes(final List<FilterGroup<T>> unionSpecs, final List<FilterGroup<T>> intersectionSpecs) {
		final List<Node> nodes = new ArrayList<>();
		final List<DropDown<Filter<T>>> dropdowns = new ArrayList<>();
		final List<CheckComboBox<Filter<T>>> checkComboBoxes = new ArrayList<>();

		// The shared lists fill as each control is built. Handlers read them only when an event
		// occurs, so every control sees all controls from this call, including ones created after
		// it.
		for (final FilterGroup<T> unionSpec : unionSpecs) {
			nodes.add(filterCombo(unionSpec, dropdowns, checkComboBoxes));
		}

		for (final FilterGroup<T> intersectionSpec : intersectionSpecs) {
			nodes.add(checkComboBox(intersectionSpec, dropdowns, checkComboBoxes));
		}

		return nodes;
	}

	// Combines the selected dropdown filters and the unchecked check-box filters into one filter
	private static <T> Filter<T> combinedFilter(final List<DropDown<Filter<T>>> unionTypes,
			final List<CheckComboBox<Filter<T>>> intersectTypes) {
		final List<Filter<T>> filters = new ArrayList<>();
		// Each dropdown contributes whatever filter it currently has selected.
		unionTypes.forEach(dropdown -> filters.add(dropdown.getSelectedItem()));

		intersectTypes.forEach(checkComboBox -> {
			final List<Filter<T>> filters2 = new ArrayList<>();
			// Null entries in the unchecked set are ignored.
			checkComboBox.getUncheckedItems().forEach(filter -> {
				if (filter != null) {
					filters2.add(filter);
				}
			});

			// An item survives a check combo box only if it matches none of its unchecked filters.
			// With A and B unchecked, the test is !A && !B.
			final Predicate<T> negatedPredicate = filters2.stream()
					.map(Filter::getPredicate)
					.map(Predicate::negate)
					.reduce(Predicate::and)
					.orElse(Predicates.alwaysFalse());

			// With nothing unchecked the box contributes Filter.all(); otherwise its contribution
			// is named after the first unchecked filter.
			filters.add(filters2.isEmpty() ? Filter.all() : new Filter<>(filters2.getFirst().getName(), negatedPredicate));
		});

		// All contributions are AND-ed, so an item must pass every dropdown and every check combo
		// box.
		final Predicate<T> predicate = filters.stream()
				.map(Filter::getPredicate)
				.reduce(Predicate::and)
				.orElse(Predicates.alwaysTrue());

		// The list is empty only when there are no controls at all, and then the result accepts
		// nothing. Otherwise the combined filter takes the name of the first contribution.
		return filters.isEmpty()
				? new Filter<>(Messages.translate("filter.none"), Predicates.alwaysFalse())
				: new Filter<>(filters.getFirst().getName(), predicate);
	}

	/**
	 * The search bar.
	 */
	public static <T> Node searchField(@Nullable final SearchConfig<T> searchConfig) {
		// With no config there is no search field, and null is returned.
		if (searchConfig == null) {
			return null;
		}

		final List<QueryColumn<T>> items = searchConfig.getColumnSpecs();
		final Optional<QueryColumn<T>> optional = searchConfig.getDefaultSortColumn();
		final SearchPanel<T, QueryColumn<T>> search = new SearchPanel<>(
				() -> MenuEntry.ofValues(items), () -> optional, QueryColumn::getName);

		// Registers with the config's data manager an action that empties the search text.
		searchConfig.getDataManager().add(() -> search.getField().clear());
		// A search passes the typed text, all column specs and the default column (or null). A
		// clear passes empty text and null for both.
		search.setSearchHandler(() -> searchConfig.applySearchQuery(search.getField().getText(), items,
				optional.orElse(null)));
		search.setClearHandler(() -> searchConfig.applySearchQuery("", null, null));

		return search.getField();
	}

	private static <T> Node filterCombo(final FilterGroup<T> filterPane,
			final List<DropDown<Filter<T>>> unionTypes,
			final List<CheckComboBox<Filter<T>>> intersectionTypes) {
		final DropDown<Filter<T>> dropdown = new DropDown<>(filterPane.getFilters(),
				Filter::getName);
		dropdown.setId(filterPane.getTitle());
		unionTypes.add(dropdown);
		dropdown.setGraphic(IconFactory.createIcon(FILTER));
		// pass the combined filter of all controls to the spec's consumer on change
		dropdown.setOnAction(x -> filterPane.getOnChange().accept(combinedFilter(unionTypes, intersectionTypes)));
		dropdown.selectFirst();
		// The width is fixed at 50 while GUI tests run; -1 is Region.USE_COMPUTED_SIZE, so outside
		// tests the dropdown sizes itself.
		dropdown.setPrefWidth(GuiTests.areRunning() ? 50.0 : -1.0);
		// Per-item graphics are matched by index, so each filter that has a node shows it beside
		// that entry in the dropdown.
		for (int i = 0; i < filterPane.getFilters().size(); i++) {
			final int j = i;
			filterPane.getFilters().get(i).getNode()
					.ifPresent(node -> dropdown.setGraphic(j, node));
		}
		return dropdown.getNode();
	}

	private static CheckComboBox checkComboBox(final FilterGroup filterSpec,
			final List unionTypes, final List checkComboBoxes) {
		final String title = Messages.translate("details.links.aggregatedviews.checkcombobox.title");
		final CheckComboBox checkbox = new CheckComboBox(title);
		checkbox.setId(filterSpec.getTitle());
		checkbox.getItems().addAll(filterSpec.getFilters());
		// Every item starts checked, so a new box excludes nothing until the user unchecks
		// something. The listener below is attached only after this call.
		checkbox.checkAll();
		checkComboBoxes.add(checkbox);
		// Any change to the unchecked set rebuilds the combined filter from every control and
		// sends it to this group's consumer.
		checkbox.getUncheckedItems().addListener((SetChangeListener<Object>) x -> {
			filterSpec.getOnChange().accept(combinedFilter(unionTypes, checkComboBoxes));
		});
		checkbox.setPrefWidth(GuiTests.areRunning() ? 50.0 : -1.0);
		return checkbox;
	}
}
