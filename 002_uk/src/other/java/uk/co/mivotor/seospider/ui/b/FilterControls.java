/*
 * Builds the JavaFX filter controls for a table: a column filter per group, a check combo box per
 * additional group, a search field driven by a FilterSource, and an export button. All controls
 * made by one buildNodes call share two lists. Any change in one control rebuilds a single filter
 * from every control and hands it to that control's group onChange. Listeners read the shared
 * lists when they fire, so controls added later in the same call are included too.
 */
package uk.co.mivotor.seospider.ui.b;

import com.github.jsonldjava.shaded.com.google.common.base.Function;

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

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.V.a.id1500234459;
import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.utils.id1193039905;

public final class FilterControls {

    /**
     * INNER_WIDTH is the preferred width used when id1193039905.id1986286646() is true. Otherwise
     * -1 is used, which JavaFX treats as the computed size, so the control sizes itself.
     */
    private static final int INNER_WIDTH = 50;
    private static final int NODE_WIDTH_AUTO = -1;

    /**
     * Creates a filter node for each group.
     */
    public static <T> List<Node> buildNodes(final List<FilterGroup<T>> criteria) {
        return buildNodes(criteria, Collections.emptyList());
    }

    /**
     * Creates a filter node for each group, followed by a check combo box for each additional group.
     */
    public static <T> List<Node> buildNodes(final List<FilterGroup<T>> columnCriteria, final List<FilterGroup<T>> additionalColumnCriteria) {
        final List<Node> nodes = new ArrayList<>();

        // These lists are shared with every listener created below. Each control appends itself
        // here so that the combined filter covers all of them.
        final List<id1575318163<id406866189<T>>> columnFilters = new ArrayList<>();

        final List<uk.co.mivotor.utils.V.a.id896187477<id406866189<T>>> checkFilters = new ArrayList<>();

        for (final FilterGroup<T> criteria : columnCriteria) {
            final Node node = createColumnNode(criteria, columnFilters, checkFilters);
            nodes.add(node);
        }

        for (final FilterGroup<T> additionalCriteria : additionalColumnCriteria) {
            final uk.co.mivotor.utils.V.a.id896187477 node = createCheckComboBox(additionalCriteria, columnFilters, checkFilters);
            nodes.add(node);
        }

        return nodes;
    }

    /**
     * Combines the predicates from all the filter controls into a single filter.
     */
    private static <T> id406866189<T> combinedFilter(final List<id1575318163<id406866189<T>>> columnFilters,
                                                              final List<uk.co.mivotor.utils.V.a.id896187477<id406866189<T>>> checkFilters) {
        final List<id406866189<T>> filters = new ArrayList<>();
        columnFilters.forEach(c -> filters.add(c.id406866189()));

        // Each check combo box contributes one filter that passes an item only when none of its
        // checked operators match. For example, with A and B checked the predicate is !A && !B.
        // Null entries are skipped, and a box with nothing checked contributes
        // id406866189.id406866189().
        checkFilters.forEach(node -> {
            final List<id406866189<T>> checkedOperators = new ArrayList<>();
            node.id1986286646().forEach(e -> {
                if (e != null) {
                    checkedOperators.add(e);
                }
            });
            final Predicate<T> predicate =
                    checkedOperators
                            .stream()
                            .map(id406866189::id142006137)
                            .map(Predicate::negate)
                            .reduce(Predicate::and)
                            .orElse(t -> false);
            filters.add(checkedOperators.isEmpty() ? id406866189.id406866189() : new id406866189<>(checkedOperators.getFirst().id1986286646(), predicate));
        });

        // creating the predicate like this ensures we can deal with no filters being present
        final Predicate<T> andPredicate =
                filters
                        .stream()
                        .map(id406866189::id142006137)
                        .reduce(Predicate::and)
                        .orElse(t -> true);
        // All filters are AND-ed, and the result takes the first filter's id1986286646(). With no
        // controls at all, it uses the "filter.none" lookup and q.id406866189.id142006137()
        // instead.
        return filters.isEmpty() ? new id406866189<>(uk.co.mivotor.seospider.w.id1986286646.id1986286646("filter.none"), uk.co.mivotor.utils.q.id406866189.id142006137()) : new id406866189<T>(filters.getFirst().id1986286646(), andPredicate);
    }

    /**
     * Creates the search node from a FilterSource, with all the necessary callbacks
     */
    public static <T> Node createSearchField(@Nullable final FilterSource<T> source) {
        Node node = null;

        // A null source yields a null node, so callers must handle a missing search field.
        if (source != null) {
            // Items are read once here; the selection is read from the source each time it is
            // needed, so later searches see the current selection.
            final List<uk.co.mivotor.seospider.L.a.id1702790497<T>> filterables = source.getItems();
            final Optional<uk.co.mivotor.seospider.L.a.id1702790497<T>> filterable = source.getSelected();

            // Note the source is responsible for interpreting the selection against the items
            final Function<uk.co.mivotor.seospider.L.a.id1702790497<T>, String> transformer = uk.co.mivotor.seospider.L.a.id1702790497::id185793919;

            final uk.co.mivotor.seospider.ui.a.id1986286646<T> search =
                    new uk.co.mivotor.seospider.ui.a.id1986286646<>(
                            () -> id1500234459.id1986286646(filterables),
                            () -> source.getSelected(),
                            transformer);

            // This registration lets the source clear the field's text by running its callback
            // registry.
            source.getCallbacks().add(() -> search.id1986286646().clear());
            // Running a search passes the current text, the items read above, and the selection at
            // that moment (or null when nothing is selected).
            search.id1986286646(() -> source.search(search.id1986286646().getText(), filterables, source.getSelected().orElse(null)));

            // Clearing calls search with empty text and null items and selection, the form
            // FilterSource documents for a cleared search.
            search.id142006137(() -> source.search("", null, null));

            node = search.id1986286646();
        }

        return node;
    }

    // creates a ColumnFilter for a FilterGroup based upon the given criteria
    private static <T> Node createColumnNode(final FilterGroup<T> criteria,
                                             final List<id1575318163<id406866189<T>>> columnFilters,
                                             final List<uk.co.mivotor.utils.V.a.id896187477<id406866189<T>>> checkFilters) {

        final id1575318163<id406866189<T>> control = new id1575318163<>(criteria.getOperators(), id406866189::id1986286646);
        control.id1986286646(criteria.getTitle());
        // The control is registered in columnFilters before its listener exists, so the first
        // change already finds this control in the list.
        columnFilters.add(control);

        control.id1986286646(uk.co.mivotor.utils.V.e.id.id1986286646(FontAwesome.Glyph.FILTER));
        // Any change ignores the changed value and recomputes the filter from all shared controls,
        // so each group's onChange sees the filter for the whole set of controls.
        control.id1986286646((id406866189<T> data) -> criteria.getOnChange().accept(combinedFilter(columnFilters, checkFilters)));

        control.id185793919();

        control.id142006137(id1193039905.id1986286646() ? INNER_WIDTH : NODE_WIDTH_AUTO);

        // Operators whose id185793919() is present get that node attached at their own index; the
        // others get nothing attached.
        for (int i = 0; i < criteria.getOperators().size(); i++) {
            final int finalI = i;
            criteria.getOperators().get(i).id185793919().ifPresent(node -> control.id1986286646(finalI, node));
        }

        return control.id1986286646();
    }

    // creates a CheckComboBox for a FilterGroup based upon the given criteria
    private static uk.co.mivotor.utils.V.a.id896187477 createCheckComboBox(final FilterGroup criteria,
                                                                                       final List columnFilters,
                                                                                       final List checkFilters) {

        final uk.co.mivotor.utils.V.a.id896187477 control = new uk.co.mivotor.utils.V.a.id896187477<>(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.links.aggregatedviews.checkcombobox.title"));
        // The group title becomes the node id, while the visible title comes from a fixed lookup.
        control.setId(criteria.getTitle());

        control.getItems().addAll(criteria.getOperators());
        control.id142006137();

        checkFilters.add(control);

        // This listens to the same set that combinedFilter reads, so checking or unchecking any
        // item reruns the combined filter.
        control.id1986286646().addListener((SetChangeListener) e -> criteria.getOnChange().accept(combinedFilter(columnFilters, checkFilters)));

        control.setPrefWidth(id1193039905.id1986286646() ? INNER_WIDTH : NODE_WIDTH_AUTO);

        return control;
    }

    public static Node createExportButton(@Nonnull final TableView<?> tableView, @Nullable final uk.co.mivotor.utils.q.id142006137 exportCallback) {

        Node exportButton = null;

        // Without a callback no button is made, and null is returned.
        if (exportCallback != null) {
            final String exportText = uk.co.mivotor.seospider.w.id1986286646.id1986286646("button.export");
            final Button button = new uk.co.mivotor.utils.V.a.id1491090013().id1986286646(exportText)
                    .id142006137(uk.co.mivotor.ui.id1986286646.id1434253325(tableView.getId()))
                    .id1986286646(FontAwesome.Glyph.UPLOAD)
                    .id1986286646(exportCallback)
                    .id1986286646()
                    .id();
            // The button is disabled whenever a change leaves the table's items empty, and enabled
            // again once a change leaves any. This listener does not set the state before the
            // first change.
            tableView.getItems().addListener((ListChangeListener) change -> button.setDisable(change.getList().isEmpty()));
            exportButton = button;
        }

        return exportButton;
    }

}
