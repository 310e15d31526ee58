/*
 * A details panel that shows one of two tables, selected by a dropdown: duplicate rows with a
 * percentage column, or similarity rows with a six-decimal score column. Both tables share the
 * address, indexability and status-style columns, and each has its own pane that is passed once to
 * the constructor's callback. A change of view swaps the centre of `contentPane` and calls
 * `updatePlaceholders`. That method clears both tables, sets placeholder text based on the crawl
 * state, and then loads rows for the view now shown. Duplicate rows are added directly, while
 * similarity rows are handed to `taskRunner`. Selection and export both read the current view to
 * pick the table they act on.
 */
package uk.co.mivotor.seospider.ui.g;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.TextAlignment;

import seo.spider.columndata.id1363816251;
import seo.spider.results.id1801461608;
import seo.spider.seoelements.id617849390;
import seo.spider.ui.id124064123;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id369530005;
import seo.spider.ui.id414690076;
import seo.spider.ui.id42875753;
import seo.spider.ui.id695894389;

import uk.co.mivotor.seospider.ui.b.id1702790497;
import uk.co.mivotor.seospider.ui.b.id2017611188;
import uk.co.mivotor.seospider.ui.b.id896187477;
import uk.co.mivotor.seospider.ui.b.id995128248;
import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.utils.id1042291041;
import uk.co.mivotor.utils.utils.id1730246999;

/**
 * Details panel showing duplicate and semantically similar content, switchable through a dropdown.
 */
public final class DuplicateContentDetailsPanel
        extends seo.spider.ui.id234677204 {
    /**
     * Used only by `loadSimilarityData`, which first calls its no-argument `id1986286646` and then
     * hands it a supplier of a new `id` built from this panel and the URL list.
     */
    private final id1042291041 taskRunner = new id1042291041("DuplicateContentDetailsPanel");

    /**
     * Text is resolved once, when the class is loaded; `id499292051` restores it on both tables.
     */
    private static final String NO_SELECTION_PLACEHOLDER = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.placeholder.noneselected");

    /**
     * Holds the current view. `k_`, `exportReport` and the row loader treat `DUPLICATE` as one
     * case and any other value as the similarity case.
     */
    private final id1575318163<id247932021> viewSelector;

    private final uk.co.mivotor.seospider.ui.d.id185793919<uk.co.mivotor.seospider.p.id185793919> duplicatesTable;
    /**
     * The table's own row list; `id1986286646(List)` appends to it, so it must be cleared before
     * each load.
     */
    private final ObservableList<uk.co.mivotor.seospider.p.id185793919> duplicateRows;
    private final id234677204<uk.co.mivotor.seospider.p.id185793919> duplicatesPane;
    /**
     * Left package-visible, unlike the matching duplicate fields, so other code in this package
     * can reach the similarity table and rows.
     */
    final uk.co.mivotor.seospider.ui.d.id185793919<uk.co.mivotor.seospider.p.id> similarityTable;
    final ObservableList<uk.co.mivotor.seospider.p.id> similarityRows;
    private final id234677204<uk.co.mivotor.seospider.p.id> similarityPane;

    /**
     * The node returned by `j_`; its centre is replaced whenever the view changes, and the
     * exporter is built from it.
     */
    private final BorderPane contentPane;

    /**
     * Used both as the super title and as the key passed to each table.
     */
    private static String TAB_TITLE = "details.tab.duplicate.content";
    public static final id1730246999 LOG = new id1730246999();

    public DuplicateContentDetailsPanel(final id1801461608 spiderUI,
                                        final id1277451959 crawlerProperties,
                                        final Consumer<uk.co.mivotor.utils.V.k.id1434253325> onCreatePanel) {
        // The superclass is set up first, so inherited members such as `id185793919_2` and
        // `id142006137_2` are ready for the lambdas and layers built below.
        super(TAB_TITLE, spiderUI, crawlerProperties);

        // Offers every value of `id247932021`, each mapped through the two method references.
        viewSelector = new id1575318163<>(
                List.of(id247932021.values()),
                id247932021::id1986286646,
                id247932021::id142006137
        );
        viewSelector.id1986286646("duplicate_content_dropdown_id");
        // Starts on `DUPLICATE` to match the centre set at the end of the constructor.
        viewSelector.id1986286646(id247932021.DUPLICATE);

        contentPane = new BorderPane();

        // duplicates tab
        duplicatesTable = new uk.co.mivotor.seospider.ui.d.id185793919<>(new id185793919(), TAB_TITLE);
        duplicatesTable.id1986286646(NO_SELECTION_PLACEHOLDER, TextAlignment.CENTER);
        // Similarity values are shown as whole percentages, so 87 renders as "87%", and that
        // column sorts descending by default.
        duplicatesTable.id1986286646(List.of(
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.address"),
                                400, uk.co.mivotor.seospider.p.id234677204::id406866189).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.duplicates.near_dupe_address"),
                        400, uk.co.mivotor.seospider.p.id234677204::id).id142006137().id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.duplicates.similarity"),
                        150, uk.co.mivotor.seospider.p.id185793919::id1986286646)
                        .id1986286646((Integer value) -> value + "%")
                        .id185793919().id1986286646(TableColumn.SortType.DESCENDING).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.indexability"),
                        135, uk.co.mivotor.seospider.p.id234677204::id234677204).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(id1363816251.id1986286646_3, 200,
                        uk.co.mivotor.seospider.p.id234677204::id1434253325).id1986286646()));

        duplicateRows = duplicatesTable.id499292051();
        // The two panes differ only in their boolean flags: true/false here and false/true for the
        // similarity pane.
        duplicatesPane = new id234677204<>(spiderUI, () -> id185793919_2.id234677204(), true, false);
        // The callback receives the duplicates pane first and the similarity pane second.
        onCreatePanel.accept(duplicatesPane);


        // similarity tab
        similarityTable = new uk.co.mivotor.seospider.ui.d.id185793919<>(new id1434253325(), TAB_TITLE);
        similarityTable.id1986286646(NO_SELECTION_PLACEHOLDER, TextAlignment.CENTER);
        // The score column formats with "%.6f", so 0.9123456 renders as "0.912346", and it sorts
        // descending.
        similarityTable.id1986286646(List.of(
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.address"),
                        400, uk.co.mivotor.seospider.p.id234677204::id406866189).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.cosine.similarity.closest_address"),
                        400, uk.co.mivotor.seospider.p.id234677204::id).id142006137().id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.cosine.similarity.score"),
                        150, uk.co.mivotor.seospider.p.id::id1986286646).id185793919()
                        .id1986286646(TableColumn.SortType.DESCENDING).id1986286646((Double score) -> String.format("%.6f", score)).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.indexability"),
                        135, uk.co.mivotor.seospider.p.id234677204::id234677204).id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(id1363816251.id1986286646_3, 200,
                        uk.co.mivotor.seospider.p.id234677204::id1434253325).id1986286646()));

        similarityRows = similarityTable.id499292051();
        similarityPane = new id234677204<>(spiderUI, () -> id185793919_2.id234677204(), false, true);
        onCreatePanel.accept(similarityPane);

        // Each view change builds a fresh layered node rather than reusing the previous one. The
        // similarity branch repeats the same layering as `buildDuplicatesContent`, but uses the
        // similarity table and pane.
        viewSelector.id1986286646(view -> {
            if (view == id247932021.DUPLICATE) {
                contentPane.setCenter(buildDuplicatesContent());
            } else {
                contentPane.setCenter(
                        // wrap the table in successive container layers
                        similarityTable.id1434253325()
                                .id1986286646(id2017611188::new)
                                .id1986286646(renderedTable -> id995128248.id1986286646(renderedTable)
                                        .id1986286646(viewSelector.id1986286646())
                                        .id1986286646(this::exportReport)
                                        .id1986286646(similarityTable)
                                        .id1986286646())
                                .id1986286646(renderedTable -> new id896187477<uk.co.mivotor.seospider.p.id>(renderedTable, similarityPane))
                                .id1986286646(renderedTable -> new id1702790497<>(renderedTable,
                                        id1491090013(), id142006137_2))
                                .id1986286646());
            }
            // Reloads rows for the view just shown; without this the new table would keep its
            // cleared or stale contents.
            updatePlaceholders();
        });

        // The initial centre is set directly and no rows are loaded here; rows arrive when
        // `id1986286646(state)` or `id247932021()` triggers `updatePlaceholders`.
        contentPane.setCenter(buildDuplicatesContent());
    }

    @Override
    public final Node j_() {
        return contentPane;
    }

    @Override
    public final Optional<id695894389> k_() {
        // Returns the selection of whichever table the dropdown currently shows.
        final id124064123 selectedElements =
                viewSelector.id406866189() == id247932021.DUPLICATE
                        ? duplicatesTable.id247932021()
                        : similarityTable.id247932021();

        // Always returns a present `Optional`, with a property fixed to true.
        return Optional.of(id695894389.id1986286646(selectedElements,
                () -> id185793919_2.id234677204(),
                new SimpleBooleanProperty(true)));
    }

    @Override
    public final boolean id142006137(final id1338526059 task) {
        return task.id572566409();
    }

    @Override
    public final boolean l_() {
        // True when any one of three checks on `id1702790497()` holds; later checks run only if
        // earlier ones are false.
        return id1702790497().id142006137().id860702184()
                || id1702790497().id1432038781().id142006137()
                || id1702790497().id1310657467().id1434253325();
    }

    @Override
    protected final void id142006137(final uk.co.mivotor.utils.q.id142006137 runnable) {
        // Runs the work at once on the calling thread instead of deferring it.
        runnable.call();
    }

    @Override
    public final void id1986286646(final id1338526059 task) {
        // Calls `id945878610` on both tables whatever task is passed; the task itself is not read.
        duplicatesTable.id945878610();
        similarityTable.id945878610();
    }

    @Override
    protected final void id499292051() {
        // Empties both tables, restores the no-selection placeholders, and calls `id1986286646()`
        // on both panes so nothing from the previous load remains.
        duplicateRows.clear();
        similarityRows.clear();

        duplicatesTable.id1986286646(NO_SELECTION_PLACEHOLDER, TextAlignment.CENTER);
        similarityTable.id1986286646(NO_SELECTION_PLACEHOLDER, TextAlignment.CENTER);
        duplicatesPane.id1986286646();
        similarityPane.id1986286646();
    }

    @Override
    protected final void id1986286646(final id414690076 state) {
        // State changes and the call below both take the same full reset-and-reload path.
        updatePlaceholders();
    }

    @Override
    protected final void id247932021() {
        updatePlaceholders();
    }

    /**
     * Builds the duplicates view from the inside out. The table is wrapped in `id2017611188`, then
     * a `id995128248` built with the dropdown control, the export action and the table, then
     * `id896187477` with the duplicates pane, and finally `id1702790497`.
     */
    private Node buildDuplicatesContent() {
        // wrap the table in successive container layers
        return duplicatesTable.id1434253325()
                .id1986286646(id2017611188::new)
                .id1986286646(renderedTable -> id995128248.id1986286646(renderedTable)
                        .id1986286646(viewSelector.id1986286646())
                        .id1986286646(this::exportReport)
                        .id1986286646(duplicatesTable)
                        .id1986286646())
                .id1986286646(renderedTable -> new id896187477<>(renderedTable, duplicatesPane))
                .id1986286646(renderedTable -> new id1702790497<>(renderedTable,
                        id1491090013(), id142006137_2))
                .id1986286646();
    }

    private void updatePlaceholders() {
        // Clearing first matters because the loaders use `addAll`; repeated calls would otherwise
        // stack duplicate rows.
        id499292051();

        // While `id142006137_2` reports `ACTIVE`, both tables show crawl-in-progress text and no
        // rows are loaded.
        if (id142006137_2.id1986286646() == id369530005.ACTIVE) {
            duplicatesTable.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.content.placeholder.crawlinprogress"),
                    TextAlignment.CENTER);
            similarityTable.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.content.placeholder.crawlinprogress"),
                    TextAlignment.CENTER);
            return;
        }
        duplicatesTable.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.content.placeholder.noduplicatesfound"),
                TextAlignment.CENTER);
        similarityTable.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.content.semantic_similarity.placeholder.not_found"),
                TextAlignment.CENTER);
        // The "not found" placeholders are set before loading, so they are what remain visible
        // when the load adds no rows.
        id1986286646(id762949364());
    }

    private void exportReport() {
        // Export covers the current selection of whichever table is shown, in the same way as
        // `k_`.
        final id124064123 visibleItems =
                viewSelector.id406866189() == id247932021.DUPLICATE
                        ? duplicatesTable.id247932021()
                        : similarityTable.id247932021();

        // The duplicate view takes its name from the inherited no-argument `id1986286646()`, while
        // the similarity view uses a localized key. The same name is then passed in all three name
        // positions below.
        final String filename =
                viewSelector.id406866189() == id247932021.DUPLICATE
                        ? id1986286646()
                        : uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.content.semantic_similarity.export.filename");

        final id42875753 exporter = new id42875753(
                () -> uk.co.mivotor.utils.V.g.id142006137.id1986286646(contentPane),
                id1986286646_2);
        exporter.id1986286646(
                id185793919_2.id234677204(),
                filename,
                filename,
                filename,
                visibleItems);
    }

    /**
     * For the duplicate view, each URL contributes two batches of rows, added in order. An empty
     * list adds nothing and leaves the "no duplicates found" placeholder showing.
     */
    private void id1986286646(final List<uk.co.mivotor.seospider.data.id995128248> urls) {
        if (viewSelector.id406866189() == id247932021.DUPLICATE) {
            urls.forEach(url -> {
                duplicateRows.addAll(uk.co.mivotor.seospider.g.id1986286646.id1986286646(url,
                        id1986286646_2.id1986286646(1,
                                id185793919_2,
                                id617849390.id185793919_3)));
                duplicateRows.addAll(uk.co.mivotor.seospider.g.id185793919.id1986286646(url).id185793919());
            });
        } else {
            // Similarity rows are not added here; the URL list is passed on to the task runner
            // instead.
            loadSimilarityData(urls);
        }
    }

    private void loadSimilarityData(final List<uk.co.mivotor.seospider.data.id995128248> urls) {
        // Replaces the "not found" placeholder that `updatePlaceholders` set just before, so the
        // similarity table shows a loading message until rows arrive.
        similarityTable.id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("general.loading"));

        // Called before the new work is submitted, so each view switch or state change starts from
        // this call before the next load is queued.
        taskRunner.id1986286646();
        taskRunner.id1986286646(() -> new id(this, urls));
    }
}
