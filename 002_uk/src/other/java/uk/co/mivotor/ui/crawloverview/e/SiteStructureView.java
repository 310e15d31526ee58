/*
 * Two classes named SiteStructureView back the site structure tree table. The abstract one owns a
 * TreeTableView with a hidden root and multiple cell selection, a depth tracker starting at 2, and
 * a list of column sets whose first entry is the default. It wires the table, a data provider and
 * the tracker together, and its depth methods stay within 0 and the max-depth property, re-sorting
 * after each move. The final one takes four column sets, builds a tree controller from the current
 * crawl's URL list, and loads it behind a cancellable progress dialog before installing the root.
 */
package uk.co.mivotor.ui.crawloverview.e;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.text.TextAlignment;
import javafx.stage.Window;

import seo.spider.seoelements.id695894389;

import uk.co.mivotor.seospider.ui.p.c.id1491090013;
import uk.co.mivotor.seospider.ui.p.c.id1702790497;
import uk.co.mivotor.seospider.ui.p.c.id284993349;
import uk.co.mivotor.utils.V.g.b.id406866189;
import uk.co.mivotor.utils.V.g.id142006137;
import uk.co.mivotor.utils.V.j.b.id572566409;
import uk.co.mivotor.utils.V.j.b.id990626564;
import uk.co.mivotor.utils.V.j.id1879221382;
import uk.co.mivotor.utils.V.j.id2070281971;
import uk.co.mivotor.utils.V.j.id945878610;
import uk.co.mivotor.ui.crawloverview.sitestructure.SiteStructureStats;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import uk.co.mivotor.utils.utils.Progress;

abstract class SiteStructureView {
  protected final TreeTableView<id1491090013> treeTable = new TreeTableView<>();
  final id284993349<id1491090013> depthTracker;
  /**
   * Selectable column sets; the list must not be empty, since the constructor takes element 0.
   */
  private final List<id1986286646> columnSets;
  /**
   * Column index map shared by every column set, so it persists across calls to setColumnSet.
   */
  private Map<String, Integer> columnIndexes = new HashMap<>();
  private id1986286646 columnSet;
  private id1879221382<id1491090013> treeWrapper = new id1879221382<>(treeTable);

  protected SiteStructureView(
      BiConsumer<id695894389, List<String>> onRowContextMenuRequested,
      List<id1986286646> columnSets) {
    this.columnSets = columnSets;
    this.columnSet = this.columnSets.get(0);
    depthTracker = new id284993349<>(this::getWindow, 2);

    this.treeTable.setId("site_structure_table");
    treeTable.setShowRoot(false);
    treeTable.setColumnResizePolicy(TreeTableView.UNCONSTRAINED_RESIZE_POLICY);
    treeTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
    treeTable.getSelectionModel().setCellSelectionEnabled(true);
    treeTable.setOnSort(e -> treeTable.getSelectionModel().clearSelection());

    var treeAdapter = new id572566409<>(treeTable);

    // The data provider gets the depth tracker's method and the context-menu callback; id990626564
    // then links it with the wrapper and adapter, using a supplier that returns "site-structure".
    var dataProvider = new id1193039905(this::getWindow,
      new id185793919(this),
      depthTracker::id1986286646,
      onRowContextMenuRequested
    );

    new id990626564<>(treeWrapper, () -> "site-structure",
      treeAdapter, dataProvider).id1986286646();
    treeTable.setPlaceholder(
      id406866189.id1986286646(
        uk.co.mivotor.seospider.w.id1986286646.id1986286646("tableview.placeholder.nodata"),
        TextAlignment.CENTER, "placeholder_text"));
  }

  /**
   * Reloads only when hasData() is false, clearing the root first; when data is present, the call
   * does nothing.
   */
  final void refreshData() {
    if (!hasData()) {
      treeTable.setRoot(null);
      clearAndReload();
    }
  }

  final TreeTableView<id1491090013> getTreeTable() {
    return treeTable;
  }

  /**
   * Completion callback of depth changes: cells refresh first, then the table re-sorts by its sort
   * order, then it redraws.
   */
  final void sortAndRefresh() {
    refreshCells();
    treeTable.sort();
    treeTable.refresh();
  }

  final List<id1986286646> getColumnSets() {
    return columnSets;
  }

  /**
   * Rebuilds all columns: the path column always comes first, then the set's columns. The old sort
   * order is dropped because its columns are gone.
   */
  final void setColumnSet(id1986286646 columnSet) {
    this.columnSet = columnSet;
    treeTable.getColumns().clear();
    treeTable.getSortOrder().clear();
    var columns = treeTable.getColumns();
    columns.add(createUrlColumn());
    treeTable.getColumns().addAll(columnSet.id1986286646(columnIndexes, this.treeWrapper));
    applyColumnSet();
  }

  /**
   * Steps one level deeper only while below the max-depth property. For example, with the tracker
   * at 2 and a max of 4, it moves to 3 and re-sorts; at 4 it returns 4 unchanged.
   */
  final int increaseDepth() {
    if (depthTracker.id1986286646() < maxDepthProperty().get()) {
      depthTracker.id1986286646(
          treeTable.getRoot(), depthTracker.id1986286646() + 1, this::sortAndRefresh);
      setDepth(depthTracker.id1986286646());
    }
    return depthTracker.id1986286646();
  }

  /**
   * Steps one level up with 0 as the floor; at 0 the call returns 0 without touching the tree.
   */
  final int decreaseDepth() {
    if (depthTracker.id1986286646() != 0) {
      depthTracker.id1986286646(
          treeTable.getRoot(), depthTracker.id1986286646() - 1, this::sortAndRefresh);
      setDepth(depthTracker.id1986286646());
    }
    return depthTracker.id1986286646();
  }

  final void applyColumnSet() {
    columnSet.id1986286646(treeTable);
  }

  protected abstract void clearAndReload();
  protected abstract boolean hasData();
  protected abstract void resetSelection();
  protected abstract void refreshCells();
  protected abstract IntegerProperty maxDepthProperty();
  protected abstract void setDepth(int depth);
  protected abstract void setSortable(boolean sortable);
  protected abstract void setDepthEnabled(boolean enabled);

  /**
   * Path column showing each row's id1986286646() text. It is not sortable, and its cell factory
   * is built from a list of two objects and the wrapper.
   */
  private TreeTableColumn<id1491090013, String> createUrlColumn() {
    var column = new TreeTableColumn<id1491090013, String>(
        uk.co.mivotor.seospider.w.id1986286646.id1986286646("column.path"));
    column.setCellValueFactory(
        param -> new SimpleStringProperty(((id1491090013) (param).getValue().getValue()).id1986286646()));
    column.setPrefWidth(300);
    column.setSortable(false);
    column.setCellFactory(new id945878610<>(Arrays.asList(
        new id2070281971<>(),
        new id1702790497()), treeWrapper).id1986286646());
    return column;
  }

  protected Window getWindow() {
    return id142006137.id1986286646(treeTable);
  }
}

/**
 * Concrete view for normal crawls; loading builds the tree from the URL list and installs it when
 * done.
 */
final class SiteStructureView extends id142006137 {
    private static final String BUILDING_TEXT = uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.site_structure.building_sitestructure");
    final uk.co.mivotor.seospider.ui.treetable.TreeController tree;
    private final uk.co.mivotor.seospider.urllist.UrlListener listener = new id572566409(this);

    SiteStructureView(int crawlTarget, seo.spider.results.CrawlSessionResults results,
                      BiConsumer<seo.spider.seoelements.CrawlDiffType, List<String>> metaDataUpdater) {
        super(metaDataUpdater, List.of(
                new id1575318163(), new id1310657467(),
                new id1432038781(), new id247932021()
        ));
        // Build the site structure
        uk.co.mivotor.seospider.urllist.UrlListView structure = results.id1986286646(crawlTarget,
                seo.spider.seoelements.CrawlDiffType.CURRENT, InternalTabFilter.id1986286646_3);
        // The tree uses the current crawl's URL list for the given target with
        // InternalTabFilter.id1986286646_3, along with SiteStructureStats.id1986286646 and a
        // starting value of 2.
        tree = new uk.co.mivotor.seospider.ui.treetable.TreeController(structure, SiteStructureStats.id1986286646, 2);
        structure.id1986286646(listener);
    }

    /**
     * Loads the tree behind a cancellable progress dialog, which receives max and value updates
     * from the tree. On completion, the sort order is cleared before the new root is set, then
     * id1434253325() and progressTask.id1986286646() run.
     */
    @Override
    protected final void id247932021() {
        var progressTask = new uk.co.mivotor.utils.dialog.progress.ProgressDialog(id945878610(), BUILDING_TEXT,
                uk.co.mivotor.utils.V.c.h.id234677204.CANCELLABLE);
        progressTask.id1986286646(tree::id142006137);
        progressTask.id142006137(new Progress(BUILDING_TEXT));
        tree.id1986286646(null, (max, value) -> progressTask.id1986286646(
                new Progress(max.intValue(), value.intValue(), BUILDING_TEXT)),
                (result) -> {
                    id1986286646_2.getSortOrder().clear();
                    id1986286646_2.setRoot(tree.id1986286646());
                    id1434253325();
                    progressTask.id1986286646();

                });
    }

    @Override
    protected final boolean id499292051() {
        return tree.id();
    }

    @Override
    protected final void id1491090013() {
        tree.id406866189();
    }

    @Override
    protected final void id1702790497() {
        tree.id247932021();
    }

    @Override
    protected final IntegerProperty id896187477() {
        return tree.id1434253325();
    }

    @Override
    protected final void id1986286646(int depth) {
        tree.id1986286646(depth);
    }

    /**
     * Loads through id1986286646() only when the flag is true; id142006137(boolean) below behaves
     * the same way.
     */
    @Override
    protected final void id1986286646(boolean selected) {
        if (selected) {
            id1986286646();
        }
    }

    @Override
    protected final void id142006137(boolean updateBySelected) {
        if (updateBySelected) {
            id1986286646();
        }
    }
}
