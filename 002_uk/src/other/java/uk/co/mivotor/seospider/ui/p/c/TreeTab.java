/*
 * Presents crawled URLs as a tree table with a path column and a URL count column, with the root
 * hidden. treeTable is created by id1986286646(Node), and id142006137(Node, ...) must follow it,
 * because it builds dataSource, model and the context menu around that table. id1432038781 returns
 * the two columns. The other overrides read treeTable, model or dataSource, so they depend on that
 * setup. A refresh request from the results listener sets id142006137, which id1986286646(boolean)
 * consumes once. selectPath expands and selects the node named by path components such as those
 * from TreeItemData.getPath.
 */
package uk.co.mivotor.seospider.ui.p.c;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.TextAlignment;

import seo.spider.columndata.id1970330114;
import seo.spider.columndata.id376108964;
import seo.spider.ui.id124064123;
import seo.spider.ui.id1412530142;

import uk.co.mivotor.ui.b.a.id575491747;
import uk.co.mivotor.utils.V.j.b.id572566409;
import uk.co.mivotor.utils.V.j.b.id990626564;
import uk.co.mivotor.utils.V.j.id1879221382;
import uk.co.mivotor.utils.V.j.id617849390;
import uk.co.mivotor.utils.utils.id1822181302;

/**
 * A tab that functions as a tree table overview with some basic functionality similar to a file
 * manager.
 */
public final class TreeTab extends uk.co.mivotor.seospider.ui.p.id1986286646 {

    /**
     * Built with this tab; id2070281971 calls its id142006137, and id1575318163 calls its
     * id1986286646.
     */
    private final id247932021 helper = new id247932021(this);

    TreeTableView<TreeItemData> treeTable;
    id2070281971 dataSource;
    private id1879221382<TreeItemData> model;
    final id284993349<TreeItemData> treeData;
    final seo.spider.ui.j.id142006137 dragState = new seo.spider.ui.j.id142006137();

    public TreeTab(uk.co.mivotor.seospider.ui.p.id185793919 parent,
            uk.co.mivotor.utils.q.id142006137 config) {
        super(parent, config);

        // The supplier reads treeTable lazily, because the field is still null while the
        // constructor runs.
        this.treeData =
                new id284993349<>(() -> uk.co.mivotor.utils.V.g.id142006137.id1986286646(treeTable),
                        5);
    }

    @Override
    public void id406866189() {
    }

    @Override
    public int id234677204() {
        return id1986286646.id1491090013().id142006137();
    }

    @Override
    public int id1434253325() {
        return dataSource.id142006137();
    }

    @Override
    public List<seo.spider.columndata.id406866189> id247932021() {
        // Throws IllegalStateException off the FX thread, since it reads the live column list.
        if (!Platform.isFxApplicationThread()) {
            throw new IllegalStateException("Must be on FX Thread");
        }
        // Drops the descriptors of the two fixed columns built in id1432038781, and any
        // duplicates, leaving the other visible leaf columns.
        return treeTable.getVisibleLeafColumns().stream()
                .map(column -> (seo.spider.columndata.id406866189) column.getUserData())
                .filter(column -> !(column instanceof id1970330114))
                .filter(column -> !(column instanceof id376108964))
                .distinct().toList();
    }

    @Override
    public void id1986286646(boolean descending) {
        // Acts only for a true argument while dragState.id185793919() is true. A pending
        // id142006137 flag triggers one id1042291041 call and is then cleared, before the count
        // label shows the formatted dataSource count.
        if (descending && dragState.id185793919()) {
            if (id142006137) {
                id1042291041();
                id142006137 = false;
            }
            dataSource.id185793919();
            id1986286646.id1986286646().setText(id1822181302.id142006137
                    .format(dataSource.id142006137()));
        }
    }

    @Override
    public id124064123 id1491090013() {
        // Every visible leaf column must carry an id406866189 as user data; a null value fails
        // with NullPointerException.
        final var columns = treeTable.getVisibleLeafColumns().stream()
                .map(column -> ((seo.spider.columndata.id406866189) column.getUserData()).id142006137())
                .toList();
        return new id1412530142<>(treeTable, columns);
    }

    @Override
    public List<uk.co.mivotor.seospider.data.id995128248> id1702790497() {
        // Null entries and nodes without a spider URL are dropped, so the list can be shorter than
        // what the model returns.
        return model.id247932021().stream()
                .filter(Objects::nonNull).map(TreeItemData::getSpiderUrl)
                .filter(Objects::nonNull).toList();
    }

    @Override
    public uk.co.mivotor.utils.V.j.id185793919<?> id896187477() {
        return model;
    }

    @Override
    protected void id762949364() {
        final var noRowsText =
                uk.co.mivotor.seospider.H.id142006137.id1986286646(
                        id1986286646.id1491090013().id406866189().id(),
                        id1986286646.id995128248().id234677204(), id1986286646.id1702790497());
        treeTable.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(noRowsText,
                TextAlignment.CENTER, "placeholder_text"));
    }

    @Override
    protected void id1042291041() {
        // Regenerates the placeholder before the refresh so it is built from current values.
        id762949364();
        treeTable.refresh();
    }

    @Override
    protected void id2070281971() {
        // treeTable is null until id1986286646(Node) has run, so an earlier call does nothing.
        if (treeTable != null) {
            helper.id142006137();
            TreeItem<TreeItemData> root = treeTable.getRoot();
            if (root != null) {
                // Only the children are cleared; the root item itself stays in place.
                root.getChildren().clear();
            }
        }
    }

    @Override
    protected Control id1986286646(Node u) {
        treeTable = new TreeTableView<>();
        treeTable.setFixedCellSize(20);
        // Event filters run before handlers, so dragState sees each press and release on the
        // table, which id1986286646(boolean) later consults.
        treeTable.addEventFilter(MouseEvent.MOUSE_PRESSED, e -> dragState.id1986286646());
        treeTable.addEventFilter(MouseEvent.MOUSE_RELEASED, e -> dragState.id142006137());
        treeTable.setId(uk.co.mivotor.ui.id1986286646.id142006137(
                id1986286646.id247932021()));
        treeTable.getStyleClass().add("striped-table");
        // With the root hidden, its children form the top rows; getPath drops the root component
        // to match, and selectPath starts from the root.
        treeTable.setShowRoot(false);
        treeTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        treeTable.getSelectionModel().setCellSelectionEnabled(true);
        treeTable.setTableMenuButtonVisible(true);
        // Sorting clears the selection rather than keeping it on the reordered rows.
        treeTable.setOnSort(e -> treeTable.getSelectionModel().clearSelection());
        return treeTable;
    }

    @Override
    protected void id142006137(Node u,
            final uk.co.mivotor.seospider.J.id234677204 dataSource, final Supplier sampleDto) {

        // Must run after id1986286646(Node), because the data source and model are built around
        // treeTable. id1434253325 and id1986286646(m, resultsCallback) delegate to this field and
        // fail while it is unset.
        this.dataSource = new id2070281971(
                uk.co.mivotor.utils.V.g.id142006137.id1986286646(u), dataSource,
                this.treeTable);
        // The count label starts at 0 until id1986286646(boolean) updates it.
        id1986286646.id1986286646().setText("0");

        this.model = new id1879221382<>(treeTable);
        final var contextMenuHandler = new id575491747(
                () -> uk.co.mivotor.utils.V.g.id142006137.id1986286646(treeTable),
                id1986286646, new id234677204(this), treeData::id1986286646);
        // Constructed and set up at once by calling id1986286646(); the instance itself is not
        // kept.
        new id990626564<>(model, sampleDto,
                new id572566409<>(treeTable), contextMenuHandler).id1986286646();
    }

    @Override
    protected void id1575318163() {
        this.helper.id1986286646();
    }

    @Override
    protected void id1986286646(uk.co.mivotor.seospider.L.id185793919 m,
            IntConsumer resultsCallback) {
        dataSource.id1986286646(m, resultsCallback);
    }

    @Override
    protected List<seo.spider.columndata.id406866189> id1310657467() {
        // Unlike id247932021, this takes every top-level column, visible or not, and keeps the two
        // fixed ones.
        return treeTable.getColumns().stream()
                .map(column -> (seo.spider.columndata.id406866189) column.getUserData())
                .toList();
    }

    @Override
    protected List<seo.spider.columndata.id406866189> id1500234459() {
        // Returns fresh descriptor instances on each call.
        return List.of(new id1970330114(), new id376108964());
    }

    @Override
    protected List<TreeTableColumn<TreeItemData, ?>> id1432038781() {
        TreeTableColumn<TreeItemData, String> pathColumn;
        {
            pathColumn = new TreeTableColumn<>(
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("column.path"));
            // The cell shows the node's path component, as returned by id1986286646().
            pathColumn.setCellValueFactory(
                    param -> new SimpleStringProperty(param.getValue().getValue().id1986286646()));
            final var treePathColumn = new id1970330114();
            pathColumn.setUserData(treePathColumn);
            pathColumn.setPrefWidth(treePathColumn.id234677204());
            pathColumn.setCellFactory(
                    new uk.co.mivotor.utils.V.j.id945878610<TreeItemData, String>(Arrays.asList(
                            new uk.co.mivotor.utils.V.j.id2070281971<>(), new id1702790497()),
                            model).id1986286646());
        }

        TreeTableColumn<TreeItemData, Number> urlsColumn;
        {
            urlsColumn = new TreeTableColumn<>(
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("column.urls"));
            // Bound to totalProperty, so the cell changes whenever setTotal is called on the node.
            urlsColumn.setCellValueFactory(
                    param -> param.getValue().getValue().totalProperty());
            final var col = new id376108964();
            urlsColumn.setUserData(col);
            urlsColumn.setPrefWidth(col.id234677204());
            final var factories =
                    new ArrayList<uk.co.mivotor.utils.V.j.id990626564<TreeItemData, Number>>();
            factories.add(new uk.co.mivotor.utils.V.j.id2070281971<>());
            factories.add(
                    new id617849390<>(label -> col.id1986286646(label)));
            urlsColumn.setCellFactory(
                    new uk.co.mivotor.utils.V.j.id945878610<>(factories, model)
                            .id1986286646());
            urlsColumn.setStyle("-fx-alignment: CENTER-RIGHT");
        }

        return List.of(pathColumn, urlsColumn);
    }

    @Override
    protected String id1193039905() {
        return "tree";
    }

    /**
     * Go through the {@linkplain #treeTable} and select the path represented by the given
     * {@code path}.
     *
     * @param path The path into the tree.
     */
    public void selectPath(List<String> path) {
        // Example: for ["a/", "b/"], the root's child a/ is found and the root is expanded; then
        // b/ is found among a/'s children and a/ is expanded. b/ itself is selected but not
        // expanded.
        var activeParent = treeTable.getRoot();
        for (final var pathElement : path) {
            for (final var child : activeParent.getChildren()) {
                // An element with no matching child leaves activeParent unchanged, and later
                // elements are then searched at that same level. An empty path leaves the hidden
                // root as the target.
                if (pathElement.equals(child.getValue().id1986286646())) {
                    activeParent.setExpanded(true);
                    activeParent = child;
                    break;
                }
            }
        }
        // Cleared first so that only the target node ends up selected.
        treeTable.getSelectionModel().clearSelection();
        treeTable.scrollTo(treeTable.getRow(activeParent));
        treeTable.getSelectionModel().select(activeParent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected uk.co.mivotor.utils.V.j.a.id406866189 id1986286646(
            uk.co.mivotor.utils.V.j.a.a.id142006137 selectionModel,
            List columnMenuItems,
            String viewDescription) {
        // Uses the tab's own id117210739() and id1575041401() results, cast to the needed types,
        // rather than the selectionModel argument.
        return new id406866189(id1986286646,
                (uk.co.mivotor.utils.V.j.a.a.id185793919) id117210739(),
                (id995128248) id1575041401(),
                columnMenuItems, viewDescription);
    }

    @Override
    protected uk.co.mivotor.seospider.ui.p.a.id1986286646 id1801461608() {
        return new id995128248(model);
    }

    @Override
    protected uk.co.mivotor.utils.V.j.a.a.id142006137 id1248119542() {
        return new uk.co.mivotor.utils.V.j.a.a.id185793919<>(treeTable);
    }

    // Lets the results listener flag the tab for a refresh on the next update.
    static boolean markRefreshNeeded(TreeTab tab, boolean needed) {
        // The flag stays set until id1986286646(boolean) consumes it.
        tab.id142006137 = true;
        return true;
    }
}
