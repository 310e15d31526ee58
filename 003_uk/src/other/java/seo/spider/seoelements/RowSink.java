package seo.spider.seoelements;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import seo.spider.results.CrawlStorageType;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.seospider.db.DiffColumns;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

/**
 * The crawl diff row types, each with its label, description, DB column, order and diff side
 */
public enum RowSink implements Labeled2 {
    /**
     * The label and description fields hold what Messages.get returns when the enum is
     * initialised, not the message keys themselves.
     */
    NEW(
            Messages.get("crawldiff.crawldifftype.new"),
            Messages.get("crawldiff.crawldifftype.new.description"),
            DiffColumns.diffNewEnumMap,
            1,
            CrawlStorageType.DIFF_CURRENT
    ),
    REMOVED(
            Messages.get("crawldiff.crawldifftype.removed"),
            Messages.get("crawldiff.crawldifftype.removed.description"),
            DiffColumns.diffRemovedEnumMap,
            2,
            CrawlStorageType.DIFF_PREVIOUS
    ),
    MISSING(
            Messages.get("crawldiff.crawldifftype.missing"),
            Messages.get("crawldiff.crawldifftype.missing.description"),
            DiffColumns.diffMissingEnumMap,
            3,
            CrawlStorageType.DIFF_PREVIOUS
    ),
    ADDED(
            Messages.get("crawldiff.crawldifftype.added"),
            Messages.get("crawldiff.crawldifftype.added.description"),
            DiffColumns.diffAddedEnumMap,
            4,
            CrawlStorageType.DIFF_CURRENT
    ),
    CURRENT(
            Messages.get("crawldiff.crawldifftype.current"),
            Messages.get("crawldiff.crawldifftype.current.description"),
            DiffColumns.enumMap,
            5,
            CrawlStorageType.DIFF_CURRENT
    ),
    PREVIOUS(
            Messages.get("crawldiff.crawldifftype.previous"),
            Messages.get("crawldiff.crawldifftype.previous.description"),
            DiffColumns.diffPreviousEnumMap,
            6,
            CrawlStorageType.DIFF_PREVIOUS
    ),
    PARITY_CURRENT(
            Messages.get("crawldiff.crawldifftype.parity_current"),
            Messages.get("crawldiff.crawldifftype.parity_current.description"),
            DiffColumns.diffParityCurrentEnumMap,
            7,
            CrawlStorageType.DIFF_CURRENT
    ),
    PARITY_PREVIOUS(
            Messages.get("crawldiff.crawldifftype.parity_previous"),
            Messages.get("crawldiff.crawldifftype.parity_current.description"),
            DiffColumns.diffParityPreviousEnumMap,
            8,
            CrawlStorageType.DIFF_PREVIOUS
    );

    /**
     * The default {@link RowSink}
     */
    public static final RowSink DEFAULT = CURRENT;

    /**
     * The label
     */
    private final String labelKey;

    /**
     * The description
     */
    private final String descriptionKey;

    /**
     * The DB column that the {@link RowSink} is associated with
     */
    private final Column2 dbColumn;

    /**
     * The Order of this {@link RowSink}
     */
    private final int order;

    /**
     * The diff side that stores the data, i.e. the current or previous relation
     */
    private final CrawlStorageType diffSide;

    /**
     * Construct an instance of {@link RowSink}
     *
     * @param key          The label
     * @param description  The description
     * @param pivotColumns The columns to map
     * @param order        The order of the new {@link RowSink}
     * @param diffSide     The {@link CrawlStorageType} pointing to the current or previous relation containing the data
     */
    RowSink(String key, String description, Column2 pivotColumns, int order, CrawlStorageType diffSide) {
        // The order values must stay distinct for sortedByOrder to give a stable, meaningful
        // order. At present they match declaration order, 1 to 8.
        this.labelKey = key;
        this.descriptionKey = description;
        this.dbColumn = pivotColumns;
        this.order = order;
        this.diffSide = diffSide;
    }

    /**
     * Gets the description
     *
     * @return The description
     */
    public String getDescription() {
        return descriptionKey;
    }

    /**
     * Gets the DB column
     *
     * @return The DB column
     */
    public Column2 getDbColumn() {
        return dbColumn;
    }

    /**
     * Gets the order
     *
     * @return The order
     */
    public int getOrder() {
        return order;
    }

    /**
     * Gets the diff side, i.e., the current or previous relation
     *
     * @return The {@link CrawlStorageType}
     */
    public CrawlStorageType getDiffSide() {
        return diffSide;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLabel() {
        return labelKey;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getKey() {
        // The key is the constant's name, so renaming a constant changes its key.
        return this.name();
    }


    /**
     * Generate a list of row sinks, sorted by order
     * @return the elements, in the correct order
     */
    public static List<RowSink> sortedByOrder() {
        // values() returns a new array on every call, so sorting this view never affects other
        // callers. The returned list is fixed-size, so add and remove throw.
        List<RowSink> vals = Arrays.asList(RowSink.values());
        // Subtracting is safe here because the orders are small positive ints and cannot overflow.
        vals.sort((a,b) -> a.order - b.order);
        return vals;
    }

    public static List<Column2> getDbColumns() {
        // The column list is in the same order as sortedByOrder, so each index lines up with the
        // matching RowSink.
        return RowSink.sortedByOrder().stream().map(RowSink::getDbColumn).collect(Collectors.toList());
    }
}
