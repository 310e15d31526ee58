package seo.spider.seoelements;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import seo.spider.results.DiffType;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.seospider.tables.FilterKeymapColumns;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * The crawl diff row types, each with its label, description, DB column, order and diff side
 */
public enum RowSink implements SizeUnit {
    /**
     * The label and description fields hold what Messages.get returns when the enum is
     * initialised, not the message keys themselves.
     */
    NEW(
            Messages.translate("crawldiff.crawldifftype.new"),
            Messages.translate("crawldiff.crawldifftype.new.description"),
            FilterKeymapColumns.DIFF_NEW_ENUM_MAP,
            1,
            DiffType.DIFF_CURRENT
    ),
    REMOVED(
            Messages.translate("crawldiff.crawldifftype.removed"),
            Messages.translate("crawldiff.crawldifftype.removed.description"),
            FilterKeymapColumns.DIFF_REMOVED_ENUM_MAP,
            2,
            DiffType.DIFF_PREVIOUS
    ),
    MISSING(
            Messages.translate("crawldiff.crawldifftype.missing"),
            Messages.translate("crawldiff.crawldifftype.missing.description"),
            FilterKeymapColumns.DIFF_MISSING_ENUM_MAP,
            3,
            DiffType.DIFF_PREVIOUS
    ),
    ADDED(
            Messages.translate("crawldiff.crawldifftype.added"),
            Messages.translate("crawldiff.crawldifftype.added.description"),
            FilterKeymapColumns.DIFF_ADDED_ENUM_MAP,
            4,
            DiffType.DIFF_CURRENT
    ),
    CURRENT(
            Messages.translate("crawldiff.crawldifftype.current"),
            Messages.translate("crawldiff.crawldifftype.current.description"),
            FilterKeymapColumns.ENUM_MAP,
            5,
            DiffType.DIFF_CURRENT
    ),
    PREVIOUS(
            Messages.translate("crawldiff.crawldifftype.previous"),
            Messages.translate("crawldiff.crawldifftype.previous.description"),
            FilterKeymapColumns.DIFF_PREVIOUS_ENUM_MAP,
            6,
            DiffType.DIFF_PREVIOUS
    ),
    PARITY_CURRENT(
            Messages.translate("crawldiff.crawldifftype.parity_current"),
            Messages.translate("crawldiff.crawldifftype.parity_current.description"),
            FilterKeymapColumns.DIFF_PARITY_CURRENT_ENUM_MAP,
            7,
            DiffType.DIFF_CURRENT
    ),
    PARITY_PREVIOUS(
            Messages.translate("crawldiff.crawldifftype.parity_previous"),
            Messages.translate("crawldiff.crawldifftype.parity_current.description"),
            FilterKeymapColumns.DIFF_PARITY_PREVIOUS_ENUM_MAP,
            8,
            DiffType.DIFF_PREVIOUS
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
    private final DiffType diffSide;

    /**
     * Construct an instance of {@link RowSink}
     *
     * @param key          The label
     * @param description  The description
     * @param pivotColumns The columns to map
     * @param order        The order of the new {@link RowSink}
     * @param diffSide     The {@link CrawlStorageType} pointing to the current or previous relation containing the data
     */
    RowSink(String key, String description, Column2 pivotColumns, int order, DiffType diffSide) {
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
    public DiffType getDiffSide() {
        return diffSide;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLocalizedName() {
        return labelKey;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDevName() {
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
