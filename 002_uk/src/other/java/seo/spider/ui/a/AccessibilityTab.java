/*
 * Shows accessibility results for the selected pages as a tree table of checks grouped into four
 * categories, beside a table of the address and location of each occurrence of the selected check.
 * refreshTree drives the data path: it clears both views, lets updatePlaceholder decide whether
 * data may be shown, then asks id142006137 for a page-to-result map that buildTree turns into
 * category items through buildIssueItem. A selection listener on the tree copies the chosen
 * entry's message into messageFlow and its locations into the location table. j_ assembles the
 * layout and shows a toolbar only while the spider mode is CRAWL_DIFF.
 */
package seo.spider.ui.a;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToolBar;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import seo.spider.config.CrawlerMode;
import seo.spider.results.id1801461608;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.d.id995128248;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id234677204;
import seo.spider.ui.id414690076;
import seo.spider.ui.id42875753;
import seo.spider.ui.id695894389;

import uk.co.mivotor.seospider.c.id1491090013;
import uk.co.mivotor.seospider.c.id1702790497;
import uk.co.mivotor.seospider.c.id499292051;
import uk.co.mivotor.seospider.c.id896187477;
import uk.co.mivotor.utils.V.g.b.id762949364;
import uk.co.mivotor.utils.V.j.b.id2017611188;
import uk.co.mivotor.utils.V.j.b.id572566409;
import uk.co.mivotor.utils.V.j.b.id990626564;
import uk.co.mivotor.utils.V.j.id1879221382;
import uk.co.mivotor.utils.V.j.id2070281971;
import uk.co.mivotor.utils.V.j.id945878610;

public final class AccessibilityTab extends id234677204 {

    /**
     * Used both as the tab key passed to the superclass and as the key of the location table, so
     * the two stay tied to the same name.
     */
    private static final String TAB_NAME = "details.tab.accessibility";

    /**
     * Placeholder texts are looked up once when the class loads; PLACEHOLDER_NOT_CONFIGURED is
     * used for both the tree and the table.
     */
    private static final String PLACEHOLDER_NOT_CONFIGURED = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.accessibility.placeholder.not_configured");
    private static final String PLACEHOLDER_NO_DATA = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.accessibility.placeholder.no_data");
    private static final String PLACEHOLDER_NONE_SELECTED = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.accessibility.placeholder.none_selected");

    /**
     * Rows are id185793919 entries under an empty hidden root: the first level holds category
     * items and the second holds the merged checks.
     */
    private final TreeTableView<id185793919> treeTable;
    private final uk.co.mivotor.seospider.ui.d.id185793919<AccessibilityLocation> locationTable;
    /**
     * Holds the text of the selected entry above the location table; the selection listener
     * refills it and id499292051 empties it.
     */
    private final TextFlow messageFlow = new TextFlow();

    private final id995128248 detailsHelper;

    /**
     * Creates the tab.
     *
     * @param crawl the main {@link id1801461608}
     * @param stateManager the main {@link id1277451959}
     */
    public AccessibilityTab(final id1801461608 crawl, final id1277451959 stateManager) {
        super(TAB_NAME, crawl, stateManager);
        // The last argument is a supplier, so the chain through crawl is evaluated each time
        // detailsHelper asks for it rather than once at construction.
        detailsHelper = new id995128248(id1986286646.id406866189(), crawl.id(),
                                                          () -> crawl.id406866189().id185793919().id247932021().id896187477());

        // treetable for accessibility issues
        treeTable = new TreeTableView<>(new TreeItem<>());
        treeTable.setId("accessibility_details_tree");
        // Hiding the root makes the category items appear as top-level rows.
        treeTable.setShowRoot(false);
        treeTable.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        // Single selection means the listener below deals with one entry at a time; cell selection
        // lets individual cells be picked rather than whole rows.
        treeTable.getSelectionModel().setCellSelectionEnabled(true);
        final id1879221382<id185793919> treeTableWrapper =
            new id1879221382<>(treeTable);
        final id990626564<id185793919> treeTableOps =
            new id990626564<>(treeTableWrapper, () -> "accessability", new id572566409<>(treeTable), new id2017611188<>());
        // The ops object is only configured here and is not kept in a field.
        treeTableOps.id1986286646();

        final TreeTableColumn<id185793919, String> issueColumn = createColumn(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.accessibility.issue"),
            treeTableWrapper,
            id185793919::id1986286646
        );
        final TreeTableColumn<id185793919, String> guidelinesColumn = createColumn(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.accessibility.guidelines"),
            treeTableWrapper,
            id185793919::id142006137
        );
        final TreeTableColumn<id185793919, String> impactColumn = createColumn(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.accessibility.impact"),
            treeTableWrapper,
            id185793919::id185793919
        );

        // Only the first two columns get a preferred width; with the flex-last-column resize
        // policy the impact column takes the remaining space.
        issueColumn.setPrefWidth(300);
        guidelinesColumn.setPrefWidth(150);

        treeTable.getColumns().add(issueColumn);
        treeTable.getColumns().add(guidelinesColumn);
        treeTable.getColumns().add(impactColumn);
        treeTable.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);

        // table for affected locations
        locationTable = new uk.co.mivotor.seospider.ui.d.id185793919<>(new id(detailsHelper), TAB_NAME);
        locationTable.id234677204().setId("accessibility_details_table");
        // Two columns with preferred widths 200 and 400, reading getAddress and getLocation from
        // each AccessibilityLocation row.
        locationTable.id1986286646(List.of(
            uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.address"),
                200,
                AccessibilityLocation::getAddress
            ).id1986286646(),
            uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.accessibility.location"),
                400,
                AccessibilityLocation::getLocation
            ).id1986286646()));

        // when ever a new issue is selected, show / update the details of this
        // issue
        treeTable.getSelectionModel().selectedItemProperty()
            .addListener((observable, oldValue, newValue) -> {
                // A null value arrives when the selection is cleared, as refreshTree does; nothing
                // is updated then. Category rows can be selected too, so selectedIssue may be a
                // category item.
                if (newValue != null) {
                    final id185793919 selectedIssue = newValue.getValue();
                    id762949364.id1986286646(messageFlow, selectedIssue.id406866189());
                    // setAll replaces the rows, so locations of the previously selected entry
                    // never mix with the new ones.
                    locationTable.id499292051().setAll(selectedIssue.id());
                }
            });

        // show defaut placeholder!
        updatePlaceholder();
    }

    @Override
    protected final void id1986286646(final id414690076 data) {
        // Both this update hook and id247932021 rebuild the whole tree from scratch rather than
        // patching it.
        refreshTree();
    }

    @Override
    protected final void id247932021() {
        refreshTree();
    }

    @Override
    protected final void id142006137(final uk.co.mivotor.utils.q.id142006137 task) {
        // Runs the task directly on the calling thread.
        task.call();
    }

    @Override
    protected final void id499292051() {
        // Resets every view in turn (helper state, tree rows, location rows and the message), then
        // restores the placeholders.
        detailsHelper.id1986286646();
        treeTable.getRoot().getChildren().clear();
        locationTable.id499292051().clear();
        id762949364.id1986286646(messageFlow);

        // set placeholder
        updatePlaceholder();
    }

    @Override
    public final void id1986286646(final id1338526059 state) {
        // no-op
    }

    @Override
    public final Node j_() {
        // Wraps the location table with an action whose handler is exportReport, so exporting is
        // reached from the table view.
        final Node locationTableWithDetailsAction = locationTable.id1434253325()
            .id1986286646(uk.co.mivotor.seospider.ui.b.id2017611188::new)
            .id1986286646((base) -> uk.co.mivotor.seospider.ui.b.id995128248.id1986286646(base)
                .id1986286646((uk.co.mivotor.utils.q.id142006137) this::exportReport)
                .id1986286646())
            .id1986286646();

        final HBox accessibilityDescriptionBox = new HBox(5);
        accessibilityDescriptionBox.setPadding(new Insets(3, 5, 3, 5));
        accessibilityDescriptionBox.getChildren().add(messageFlow);

        final BorderPane affectedElementsBox = new BorderPane(locationTableWithDetailsAction);
        affectedElementsBox.setTop(accessibilityDescriptionBox);

        final SplitPane splitPane = new SplitPane();
        splitPane.getItems().addAll(treeTable, affectedElementsBox);


        final BorderPane outerBox = new BorderPane();
        outerBox.setCenter(splitPane);
        final BorderPane borderBox = outerBox;

        final ToolBar menuBar = new ToolBar(id1491090013().id1986286646());
        // The current mode decides whether the toolbar shows now; the listener below keeps it in
        // sync, reusing the same menuBar instance.
        if (id142006137.id234677204().id1986286646() == SpiderMode.CRAWL_DIFF) {
            borderBox.setTop(menuBar);
        }

        id142006137.id1434253325().addListener((observable, oldValue, newValue) -> {

            // Any mode other than CRAWL_DIFF removes the toolbar by setting the top to null.
            if (newValue.id1986286646() == SpiderMode.CRAWL_DIFF) {
                borderBox.setTop(menuBar);
            } else {
                borderBox.setTop(null);
            }

        });

        return outerBox;
    }

    @Override
    public final Optional<id695894389> k_() {
        // This tab offers no id695894389.
        return Optional.empty();
    }

    @Override
    public final boolean id142006137(final id1338526059 state) {
        // Delegates entirely to the state's id1102471842 flag.
        return state.id1102471842();
    }

    @Override
    public final boolean l_() {
        // Same first condition that isRenderMode checks, but without the render-mode test.
        return id1702790497().id142006137().id1363816251();
    }

    private void refreshTree() {
        // Views are cleared before the placeholder check so stale rows never remain behind a
        // placeholder.
        treeTable.getRoot().getChildren().clear();
        locationTable.id499292051().clear();
        // Clearing the selection fires the listener with null, which leaves the message and table
        // alone.
        treeTable.getSelectionModel().clearSelection();

        // do not refresh if placeholder is shown!
        if (updatePlaceholder()) {
            return;
        }

        // Reached only when no placeholder applies, so a selection that produced a placeholder
        // never reaches buildTree.
        final List<uk.co.mivotor.seospider.data.id995128248> selectedPages = id762949364();
        final List<TreeItem<id185793919>> trees = buildTree(selectedPages);

        // setAll replaces the children in one step; if buildTree returns an empty list, the tree
        // shows the no-data placeholder set by updatePlaceholder.
        treeTable.getRoot().getChildren().setAll(trees);
    }

    private void exportReport() {
        // The supplier reads the location table's node lazily, at the moment the exporter needs
        // it.
        final id42875753 exporter =
            new id42875753(() -> uk.co.mivotor.utils.V.g.id142006137.id1986286646(locationTable.id234677204()),
                id1986286646);
        exporter.id1986286646(
            this.id185793919.id234677204(),
            id1986286646(),
            id1986286646(),
            id1986286646(),
            locationTable.id247932021()
        );
    }

    private static TreeTableColumn<id185793919, String> createColumn(
        final String name,
        final id1879221382<id185793919> treeTableWrapper,
        final Function<id185793919, String> field
    ) {
        final TreeTableColumn<id185793919, String> column = new TreeTableColumn<>(name);
        // A new property is built from the row's value on each cell update, so the column is a
        // read-only projection of field.
        column.setCellValueFactory(
            cellData -> new SimpleStringProperty(field.apply(cellData.getValue().getValue())));
        // Every column built here gets the same cell factory setup, bound to treeTableWrapper.
        column.setCellFactory(
            new id945878610<>(
                List.of(new id2070281971()),
                treeTableWrapper
            ).id1986286646());
        return column;
    }

    /**
     * Creates the list of tree items of issues
     *
     * @param pages a list of {@link uk.co.mivotor.seospider.data.id995128248}s to get data
     *
     * @return list of tree items with issues
     */
    private static List<TreeItem<id185793919>> buildTree(
        final List<uk.co.mivotor.seospider.data.id995128248> pages
    ) {
        // generates the issues with all information
        final List<TreeItem<id185793919>> categories = new ArrayList<>();

        // One result per page; an empty map means no page had accessibility data.
        final Map<uk.co.mivotor.seospider.data.id995128248, uk.co.mivotor.seospider.c.id> accessibilityData =
            uk.co.mivotor.seospider.c.id142006137.id1986286646(pages);

        // With no data no category items are returned, so the tree stays empty and shows its
        // placeholder.
        if (accessibilityData.isEmpty()) {
            return categories;
        }

        // Failures are taken by passing every value of id896187477 as the filter, so no subset is
        // excluded.
        final TreeItem<id185793919> violations = buildIssueItem(
            id1702790497.FAIL,
            accessibilityData,
            (final uk.co.mivotor.seospider.c.id result) -> result
            .id1986286646(EnumSet.allOf(id896187477.class))
        );

        // Only the fail and incomplete categories start expanded; not applicable and pass stay
        // collapsed.
        violations.setExpanded(true);

        final TreeItem<id185793919> incomplete = buildIssueItem(
            id1702790497.INCOMPLETE,
            accessibilityData,
            uk.co.mivotor.seospider.c.id::id185793919
        );

        incomplete.setExpanded(true);

        final TreeItem<id185793919> notApplicable = buildIssueItem(
            id1702790497.NOT_APPLICABLE,
            accessibilityData,
            uk.co.mivotor.seospider.c.id::id1986286646
        );

        final TreeItem<id185793919> passes = buildIssueItem(
            id1702790497.PASS,
            accessibilityData,
            uk.co.mivotor.seospider.c.id::id142006137
        );

        // All four categories are added in this fixed order whenever there is data, even if a
        // category ends up with no children.
        categories.addAll(List.of(
            violations,
            incomplete,
            notApplicable,
            passes
        ));

        return categories;
    }


    private static TreeItem<id185793919> buildIssueItem(
        final id1702790497 category,
        final Map<uk.co.mivotor.seospider.data.id995128248, uk.co.mivotor.seospider.c.id> data,
        final Function<uk.co.mivotor.seospider.c.id, List<id499292051>> issuesInCategory
    ) {
        // The category row is built from the category alone; the merged checks become its
        // children.
        final TreeItem<id185793919> categoryItem = new TreeItem<>(id185793919.id1986286646(category));

        // Keyed by check.id1986286646(), so the same check found on several pages becomes one
        // entry.
        final Map<String, id185793919> foundIssues = new HashMap<>();


        // prepare: found related issues and add all occurances
        data.forEach((page, result) -> {
            final List<id499292051> selectedChecks = issuesInCategory.apply(result);
            final String url = page.id1193039905();

            for (final id499292051 check : selectedChecks) {
                // computeIfAbsent builds the entry from the first check seen with this key, and
                // later checks with that key only add locations. Example: key k on page A with two
                // nodes of one location each, and on page B with one node of two locations, gives
                // one entry with four locations.
                final id185793919 item = foundIssues.computeIfAbsent(
                    check.id1986286646(),
                    id -> id185793919.id1986286646(
                        check.id1986286646(),
                        check.id185793919(),
                        check.id142006137(),
                        check.id406866189())
                );

                // add locations
                for (final id1491090013 node : check.id()) {
                    // Each location string of each node becomes one AccessibilityLocation paired
                    // with the page's URL.
                    for (final String location : node.id1986286646()) {
                        item.id1986286646(new AccessibilityLocation(url, location));
                    }
                }
            }
        });

        // HashMap order is arbitrary, so entries are sorted with id185793919.id1434253325() to
        // give a stable child order.
        foundIssues.values().stream()
            .sorted(id185793919.id1434253325())
            .forEach(item -> categoryItem.getChildren().add(new TreeItem<>(item)));

        return categoryItem;
    }

    /**
     * Updates the placeholder depending on the situation. Might show
     * placeholders like no data, config not set or no page in crawl.
     *
     * @return if a placeholder is shown
     */
    private boolean updatePlaceholder() {
        // Defaults are set first so each call starts from the no-data and none-selected messages;
        // the branches below override them in priority order.
        boolean isClear = false;
        setTreePlaceholder(PLACEHOLDER_NO_DATA);
        setTableMessage(PLACEHOLDER_NONE_SELECTED);

        // Without a render-mode crawl both views show the not-configured text, whatever is
        // selected.
        if (!isRenderMode()) {
            setTreePlaceholder(PLACEHOLDER_NOT_CONFIGURED);
            setTableMessage(PLACEHOLDER_NOT_CONFIGURED);
            isClear = true;
        } else if (id1434253325() == 0) {
            // do not allow data display
            setTreePlaceholder(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.placeholder.noneselected"));
            // When id1434253325() returns 0, the tree shows the none-selected text and the table
            // keeps its default message.
            isClear = true;
        } else if (id1434253325() == 1
                                   && id762949364().isEmpty()) {
            // show hint if wrong url was selected
            // do not allow data display
            setTreePlaceholder(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.placeholder.url_not_in_crawl"));
            // Example: in render mode, with id1434253325() equal to 1 and id762949364() empty, the
            // tree shows url_not_in_crawl and the method returns true. Any other case falls
            // through and returns false, letting refreshTree build the tree.
            isClear = true;
        }

        return isClear;
    }

    /**
     * @return whether clawl was done in render mode
     */
    private boolean isRenderMode() {
        // Both conditions must hold; id1363816251() alone, which is all l_ checks, is not enough.
        if (id1702790497().id142006137().id1363816251()
            && id1702790497().id142006137().id2127871556() == CrawlerMode.RENDER) {
            return true;
        }

        return false;
    }

    private void setTreePlaceholder(final String text) {
        // Replaces the tree's placeholder node with new centred text on each call.
        treeTable.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(text, TextAlignment.CENTER, "placeholder_text"));
    }

    private void setTableMessage(final String text) {
        // The location table shows the text centred as its message in place of rows.
        locationTable.id1986286646(text, TextAlignment.CENTER);
    }

}
