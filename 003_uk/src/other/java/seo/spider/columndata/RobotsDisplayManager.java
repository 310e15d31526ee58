/*
 * Persistent column manager that enables extra robots directive columns, from position 2 upward,
 * for one of three sources picked by factory. The sources are page meta tags, robots directives
 * from the link's primary record, or those from its secondary record. addColumns uses the size of
 * the extracted list. writeExtraColumns saves how many columns of the managed class exist, and
 * readExtraColumns reads that number back. Both paths end in the same loop that turns columns
 * visible.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.MetaRobotsUtils;
import uk.co.mivotor.seospider.data.MetaTag;

/**
 * Responsible for managing the display of Robots tags (column per tag)
 */
public final class RobotsDisplayManager extends AbstractPersistentColumn {

    /**
     * Gives one link's directives; the list size decides how many positions get a column.
     */
    private final Function<AbstractLink, List<MetaTag>> robotsValuesExtractor;

    /**
     * Turns a position into the key of that column in the available columns map.
     */
    private final Function<Integer, String> columnNameFunction;

    /**
     * Class whose instances writeExtraColumns counts, matching the family named by
     * columnNameFunction.
     */
    private final Class<? extends AbstractColumnData> valueClass;

    /**
     * Private, so instances come only from the three factories. Each factory sets the group name
     * base, extractor, naming function and class together, so they describe one column family.
     */
    private RobotsDisplayManager(CrawlContext results,
                                 String groupNameBase,
                                 Function<AbstractLink, List<MetaTag>> robotsValuesExtractor,
                                 Function<Integer, String> columnNameFunction,
                                 Class<? extends AbstractColumnData> valueClass,
                                 String columnTitle,
                                 String columnBasename) {
        super(results, groupNameBase, columnTitle, columnBasename);
        this.robotsValuesExtractor = robotsValuesExtractor;
        this.columnNameFunction = columnNameFunction;
        this.valueClass = valueClass;
    }

    public static RobotsDisplayManager create(CrawlContext results, String columnTitle, String columnBasename) {
        return new RobotsDisplayManager(results,
                                        "MetaRobotsDisplayManager",
                                        PageRecord::getMetaTags,
                                        MetaRobotsColumn::getLabel,
                                        MetaRobotsColumn.class,
                                        columnTitle,
                                        columnBasename);
    }

    public static RobotsDisplayManager createHtml(CrawlContext results,
                                                  String columnTitle,
                                                  String columnBasename) {
        return new RobotsDisplayManager(results,
                                        "HtmlMetaRobotsDisplayManager",
                                        html -> MetaRobotsUtils.getRobotsDirectives(html.getPrimary().getRobots()),
                                        HtmlMetaRobotsFormatter::nameFor,
                                        HtmlMetaRobotsFormatter.class,
                                        columnTitle,
                                        columnBasename);
    }

    public static RobotsDisplayManager createJs(CrawlContext results, String columnTitle, String columnBasename) {
        return new RobotsDisplayManager(results,
                                        "JsMetaRobotsDisplayManager",
                                        html -> MetaRobotsUtils.getRobotsDirectives(html.getSecondary().getRobots()),
                                        JsMetaRobotsColumn::nameFor,
                                        JsMetaRobotsColumn.class,
                                        columnTitle,
                                        columnBasename);
    }

    @Override
    public final void addColumns(AbstractLink data,
                                 Map<String, AbstractColumnData> availableColumns,
                                 List<AbstractColumnData> enabledColumns) {
        int count = robotsValuesExtractor.apply(data).size();
        addColumns(availableColumns, enabledColumns, count);
    }

    @Override
    public final void writeExtraColumns(ObjectOutputStream oos,
                                        Map<String, AbstractColumnData> columns) throws IOException {
        // Writes a single int, which readExtraColumns reads back as one int, keeping the stream
        // aligned for whatever is read next.
        oos.writeInt(ColumnUtils.countInstances(columns, valueClass));
    }

    @Override
    public final void readExtraColumns(ObjectInputStream ois,
                                       Map<String, AbstractColumnData> allAvailableColumns,
                                       List<AbstractColumnData> enabledColumns,
                                       DiffType storageType) throws IOException {
        int count = ois.readInt();
        addColumns(allAvailableColumns, enabledColumns, count);
    }

    private void addColumns(Map<String, AbstractColumnData> availableColumns, List<AbstractColumnData> enabledColumns, int count) {
        // Enables positions 2 through count, so a count of 3 enables positions 2 and 3, and a
        // count of 0 or 1 enables none. Each position needs a column in availableColumns, or a
        // NullPointerException follows.
        for (int i = 2; i < count + 1; i++) {
            AbstractColumnData col = availableColumns.get(columnNameFunction.apply(i));
            // Visibility is the "already added" test, so each column joins enabledColumns at most
            // once across calls.
            if (!col.isVisible()){
                col.setVisible(true);
                enabledColumns.add(col);
            }
        }
    }
}
