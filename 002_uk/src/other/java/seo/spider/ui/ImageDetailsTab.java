/*
 * Shows the images tied to the selected crawl results as a table with source, target, alt text,
 * dimension, savings, link and size columns, next to a preview of the selected image. The
 * constructor builds the table from a function that resolves a string key against the current
 * results, then combines it with a table action, the ImagePreview and the auto/current/previous
 * view-mode dropdown. When the view mode changes or the id247932021 hook fires, refreshContent
 * clears everything and rebuilds the rows and the preview list from the selected results. The
 * table's item list and the preview are the state that all of these steps share.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.text.TextAlignment;

import seo.spider.columndata.id1884874179;
import seo.spider.columndata.id655640778;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.id1801461608;
import seo.spider.spider.id1498844128;
import uk.co.mivotor.seospider.data.id1777820263;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id981921641;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.ui.d.id185793919;
import uk.co.mivotor.utils.utils.id1500234459;
import uk.co.mivotor.utils.utils.id1730246999;

/**
 * Image Details tab implementation.
 */
public final class ImageDetailsTab extends AbstractDetailsTab {

    /**
     * One helper is shared by all instances; refreshContent calls it at the end of every rebuild.
     */
    private static id1730246999 helper = new id1730246999();

    /** Image details tab resource file key. */
    private static final String TITLE_KEY = "details.tab.imagedetails";

    /** The tab content. */
    private final Node content;

    /** Image preview. */
    private final ImagePreview preview;

    /** The table that displays all image details. */
    private final id185793919<id1813236583> table;

    /** Items from table. */
    private final ObservableList<id1813236583> items;

    /**
     * Constructor: Initialises objects.
     */
    public ImageDetailsTab(final id1801461608 results, final id1277451959 tabState, final id1826366424 rowProvider) {
        super(TITLE_KEY, results, tabState);

        // The preview gets the config from results and loads images on its own pool; it is also
        // combined into content below.
        this.preview = new ImagePreview(results.id406866189());

        // Resolves a key, such as a row's id185793919 value in the size columns, to its result;
        // both fields are read on each call, so lookups follow the current id185793919_2 rather
        // than its state at construction.
        final Function<String, id995128248> function =
                s -> id1986286646_2.id1986286646(id185793919_2.id234677204()).id142006137(s);
        table = new id185793919<>(new id1114862765(function, rowProvider), TITLE_KEY);
        // Sets the placeholder at construction, so the empty table shows text before the first
        // refresh.
        updatePlaceholder();

        // Each column pairs a localised header with an accessor on the row type; the list order is
        // the column order.
        table.id1986286646(List.of(
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.from"), 500,
                        id1813236583::id1986286646).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.to"), 500,
                        id1813236583::id142006137).id142006137().id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.alttext"), 300,
                        id1813236583::id406866189).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.real_dimensions"), 200,
                        id1813236583::id234677204).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.dimensions_in_attributes"), 200,
                        id1813236583::id1434253325).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.display_dimensions"), 200,
                        id1813236583::id).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.potential_savings"), 150,
                        id1813236583::id896187477).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.pathtype"), 150,
                        id1813236583::id247932021).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkpath"), 500,
                        id1813236583::id499292051).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkposition"), 150,
                        id1813236583::id1491090013).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("linkorigin"), 150,
                        id1813236583::id1702790497).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(
                            uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.size"), 150, item -> {
                    // The size column resolves the row's key to a result and asks id655640778 for
                    // its size; if no result is found the value stays null, which formatSize turns
                    // into an empty cell.
                    id995128248 details;
                    Integer size = null;
                    if ((details = function.apply(item.id185793919())) != null) {
                        size = id655640778.id142006137(details);
                    }
                    return size;
                    })
                        .id1986286646(ImageDetailsTab::formatSize).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(
                            uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.transferred"), 150, item -> {
                    // Same lookup as the size column, but the value comes from id1884874179, so
                    // the two columns differ only in the measure read.
                    id995128248 details;
                    Integer size = null;
                    if ((details = function.apply(item.id185793919())) != null) {
                        size = id1884874179.id142006137(details);
                    }
                    return size;
                    })
                        .id1986286646(ImageDetailsTab::formatSize).id1986286646()
        ));
        // items is the table's own list, so clearing or filling it changes the rows shown
        // directly.
        this.items = table.id499292051();

        // Each step wraps the node built so far: first the table action is attached, then the
        // preview is added, then the restricted view-mode dropdown from AbstractDetailsTab
        // together with id142006137_2; the final node is what j_ returns.
        this.content = table.id1434253325()
                .id1986286646(uk.co.mivotor.seospider.ui.b.id2017611188::new)
                .id1986286646(r -> uk.co.mivotor.seospider.ui.b.id995128248.id1986286646(r)
                                                            .id1986286646((uk.co.mivotor.utils.q.id142006137) this::onTableAction)
                                                            .id1986286646(table)
                                                            .id1986286646())
                .id1986286646(r -> new uk.co.mivotor.seospider.ui.b.id896187477<>(r, preview))
                .id1986286646(r -> new uk.co.mivotor.seospider.ui.b.id1702790497<>(r, id1491090013(), id142006137_2))
                .id1986286646();
    }

    @Override
    public final Node j_() {
        return content;
    }

    @Override
    public final Optional<id695894389> k_() {
        return Optional.of(
                id695894389.id1986286646(table.id247932021(), () -> id185793919_2.id234677204(),
                        new SimpleBooleanProperty(true)));
    }

    @Override
    public final boolean id142006137(final id1338526059 state) {
        return state.id1042291041();
    }

    @Override
    public final boolean l_() {
        // The crawl config is read at call time, and true is returned only when both of its flags
        // are set.
        SpiderCrawlConfig config;

        if ((config = id1986286646_2.id406866189().id142006137().id142006137()).id1986286646()
                && config.id142006137()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The callback goes to the preview, which runs it only after both its container and its
     * loading pool have signalled, counting down from two.
     */
    @Override
    protected final void id142006137(final uk.co.mivotor.utils.q.id142006137 callback) {
        preview.id1986286646(callback);
    }

    @Override
    public final void id1986286646(final id1338526059 state) {
        table.id945878610();
    }

    @Override
    protected final void id499292051() {
        // Resetting the preview also forgets the last loaded path, so the next single selection
        // loads its image again.
        items.clear();
        preview.id1986286646();

        updatePlaceholder();
    }

    /**
     * onViewModeSelected stores the new viewMode before calling this, so id762949364 in
     * refreshContent already reads from the chosen side.
     */
    @Override
    protected final void id1986286646(final id414690076 value) {
        refreshContent();
    }

    @Override
    protected final void id247932021() {
        refreshContent();
    }

    /**
     * Updates the content of the tab given the current context.
     */
    private void refreshContent() {
        // Starting with a full clear means each refresh rebuilds from scratch and rows never pile
        // up across refreshes.
        id499292051();
        updatePlaceholder();

        // analysed collects rows built from the results themselves, for the preview; details
        // collects one row per image, for the table.
        List<id1813236583> analysed = new ArrayList<>();
        List<id1813236583> details = new ArrayList<>();

        for (id995128248 result : id762949364()) {
            // A result passing the id1498844128 check also adds a row to the preview. Example:
            // with two selected results of which one passes, the preview gets one row and starts
            // loading if its path differs from the last one; two passing results with different
            // paths show the multiple-selected placeholder instead.
            if (id1498844128.id1986286646(result)) {
                analysed.add(id1813236583.id1986286646(result));
            }

            details.addAll(images(result)
                               .map(this::toImageDetails)
                               .toList());
        }

        // Rows are added in one call after the loop, so the table receives a single change.
        items.addAll(details);
        preview.id1986286646(analysed);

        helper.id1986286646();
    }

    /**
     * Sets the table placeholder depending on the context.
     */
    private void updatePlaceholder() {
        // A count of zero means nothing is selected; otherwise the no-data text is set, and it is
        // seen only while the rows stay empty.
        if (id1434253325() == 0) {
            table.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.placeholder.noneselected"),
                    TextAlignment.CENTER);
        } else {
            table.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.images.placeholder.nodata"),
                    TextAlignment.CENTER);
        }
    }

    /**
     * Action attached to the table for the current selection.
     */
    private void onTableAction() {
        // Opens id42875753 with a supplier built from content and the current data, passing the
        // current id, three values of id1986286646() and the table's id247932021 value.
        new id42875753(() -> uk.co.mivotor.utils.V.g.id142006137.id1986286646(content), id1986286646_2)
                .id1986286646(id185793919_2.id234677204(),
                               id1986286646(),
                               id1986286646(),
                               id1986286646(),
                              table.id247932021());
    }

    /**
     * Creates a table row for the given image.
     */
    private id1813236583 toImageDetails(
            final id1777820263 img) {
        // The row pairs the image with whatever the image's id1434253325 key resolves to in the
        // current source.
        return id1813236583.id1986286646(img, id1986286646_2.id1986286646(img.id1434253325(),
                                                                                           id185793919_2.id234677204()));
    }

    /**
     * Returns the images to list for the given result.
     */
    private Stream<id1777820263> images(
            final id995128248 linkDetails) {
        // Results passing id1498844128 always take the lookup branch, because the && stops before
        // needsLookup; other results use their own image list unless needsLookup finds lookup
        // entries.
        if (!id1498844128.id1986286646(linkDetails) && !needsLookup(linkDetails)) {
            return linkDetails.id573624955().stream();
        } else {
            return linkDetails.id1986286646().id1702790497().id1986286646(linkDetails.id945878610()).id406866189()
                              .stream();
        }
    }

    /**
     * Returns whether the images of the result are taken from the lookup instead of the result itself.
     */
    private boolean needsLookup(final id995128248 result) {
        // The cast requires each result reaching here to be an id911857524; results for which
        // id981921641 returns true keep their own images even when the lookup has entries.
        return !id981921641.id142006137((id911857524) result) && hasLookupEntries(result);
    }

    /**
     * Returns whether the lookup holds entries for the result.
     */
    private static boolean hasLookupEntries(
            final id995128248 result) {
        // The count comes from the id1491090013 lookup, while images reads its rows from
        // id1702790497; both are keyed by the result's id945878610.
        return result.id1986286646().id1491090013().id1986286646(result.id945878610()).id406866189() > 0;
    }

    /**
     * Converts a size number to a formatted String.
     */
    private static String formatSize(final Integer size) {
        // A null size, as the size columns return when no result is found, yields an empty string
        // instead of a formatted number.
        String label = "";

        if (size != null) {
            label = id1500234459.id1986286646(size);
        }

        return label;
    }
}
