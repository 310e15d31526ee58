package seo.spider.ui;

import java.util.List;
import java.util.Optional;
import java.util.function.IntConsumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javafx.scene.Node;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.seospider.checks.RuleBuilder;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldPredicate;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.bg.selection.AbstractTableDragSelector;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.progress.Action;

/**
 * One way of showing a filter's URLs in the {@link FilterPanel}, as a list or as a tree. The panel
 * holds one at a time, forwards the crawl's events to it and places its view.
 */
public interface TableStrategy extends Refreshable {

    void onCrawlStatus(CrawlStatus2 stage);

    void onCrawlFinished();

    void onCrawlResumed();

    /**
     * The action is handed over to run after the current task, not called at once.
     */
    void runAfterTask(Action refresh);

    void onDataChanged();

    void onRecalculate();

    void onFilterChanged(CrawlEvent analysis);

    void onTableReset();

    void onSegmentChanged(SegmentInfo segment);

    Node getView();

    /**
     * The name comes as a supplier, so it is read when needed rather than fixed at attach time.
     */
    void attachView(Node son, UrlListView info, Supplier<String> name);

    void detachView();

    /**
     * Results come back through the int callback rather than a return value, so a search may
     * answer after the call returns.
     */
    void search(String text, IntConsumer callback);

    void refreshAllRows();

    void applyState(UrlListView info);

    void refreshTable();

    List<FieldPredicate> getSelectedItems();

    Optional<FieldPredicate> findPreferredItem();

    Stream<FieldId> streamItems();

    /**
     * Distinct from setActive, which takes an explicit flag.
     */
    void activate();

    /** @return the number of rows the footer shows */
    int getRowCount();

    /** @return the number of items the view holds */
    int getItemCount();

    void setActive(boolean value);

    ChartItemSource createChartSource(RuleBuilder rb);

    List<AbstractLink> getSelectedData();

    AbstractTableDragSelector<?> getDataSource();
}
