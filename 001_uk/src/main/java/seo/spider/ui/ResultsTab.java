/*
 * Declares a results tab built on CrawlViewApi: it exposes its JavaFX content, row count, selected
 * index, selected and focused FieldPredicate items and the underlying link rows, along with
 * refresh, clear, sort and export actions, filter-view and panel attachment, chart-source creation
 * from a RuleBuilder and the table's drag-selection model.
 */
package seo.spider.ui;

import java.util.List;
import java.util.Optional;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import javafx.scene.Node;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldPredicate;
import uk.co.mivotor.seospider.checks.RuleBuilder;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.bg.selection.AbstractTableDragSelector;

public interface ResultsTab extends CrawlViewApi
{
    Node getContent();

    void addPanel(Node panel, UrlListView urlListView, Supplier<String> permId);

    void refresh();

    void onColumnChange(String tableName, IntConsumer callback);

    void clear();

    void sort();

    int getRowCount();

    int getSelectedIndex();

    void createFilterView(UrlListView urlView);

    void export();

    List<FieldPredicate> getSelectedItems();
    
    /**
     * Empty when no row has focus, so callers must handle the absent case.
     */
    Optional<FieldPredicate> getFocusedItem();

    void setEditable(boolean editable);

    ChartItemSource createChartSource(RuleBuilder builder);

    List<AbstractLink> getDataRows();

    AbstractTableDragSelector<?> getTableModel();
}
