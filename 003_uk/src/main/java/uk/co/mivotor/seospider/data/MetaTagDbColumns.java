/*
 * Maps a page's meta tags to and from fixed database columns, in two parallel sets: the plain set
 * and the set named with a _js suffix. Each set is a count column, then 20 name columns, then 20
 * content columns. ALL_COLUMNS lists them in that order, plain set first. bindMetaParams binds
 * statement parameters in the same order, from getPrimary then getSecondary, so a statement built
 * from ALL_COLUMNS lines up with the bound values. readMetaTags and readMetaTagsJs each read one
 * set back from a ResultSet.
 */
package uk.co.mivotor.seospider.data;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.ResultSetGetters;
import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.seospider.tables.DbColumnUtils;
import uk.co.mivotor.seospider.tables.DbResultUtils;

public final class MetaTagDbColumns {

    /**
     * Unlike NUM_META_JS, this count column has no default, so every insert must supply it.
     */
    public static final TableField NUM_META = new TableField("num_meta", "INT NOT NULL", DbInputOutputType.INT);

    public static final List<TableField> META_NAMES = Collections.unmodifiableList(DbColumnUtils.numbered(20,
            new TableField("meta_name", ColumnTypes2.varchar(4000), DbInputOutputType.STRING)));
    public static final List<TableField> META_CONTENTS = Collections.unmodifiableList(DbColumnUtils.numbered(20,
            new TableField("meta_content", ColumnTypes2.varchar(4000), DbInputOutputType.STRING)));

    public static final TableField NUM_META_JS = new TableField("num_meta_js", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);

    public static final List<TableField> META_NAMES_JS = Collections.unmodifiableList(DbColumnUtils.numbered(20,
            new TableField("meta_name_js", ColumnTypes2.varchar(4000), DbInputOutputType.STRING)));

    public static final List<TableField> META_CONTENTS_JS = Collections.unmodifiableList(DbColumnUtils.numbered(20,
            new TableField("meta_content_js", ColumnTypes2.varchar(4000), DbInputOutputType.STRING)));


    public static final List<TableField> ALL_COLUMNS;

    static {
        List<TableField> columns = new ArrayList<>();
        columns.add(NUM_META);
        columns.addAll(META_NAMES);
        columns.addAll(META_CONTENTS);
        columns.add(NUM_META_JS);
        columns.addAll(META_NAMES_JS);
        columns.addAll(META_CONTENTS_JS);
        ALL_COLUMNS = Collections.unmodifiableList(Collections.unmodifiableList(columns));
    }

    /**
     * Binds 82 parameters: a count, 20 names and 20 contents for each of the two sets. It returns
     * the next free index, so starting at 5 it returns 87, and later parameters can follow it.
     */
    public static int bindMetaParams(int index, PreparedStatement ps, AmpResult mem) throws SQLException {
        index = bindMetaLists(index, ps, mem::getPrimary);
        index = bindMetaLists(index, ps, mem::getSecondary);
        return index;
    }

    public static List<MetaTag> readMetaTags(ResultSet rs) {
        return readMetaPairs(rs, MetaTagDbColumns.NUM_META, MetaTagDbColumns.META_NAMES, MetaTagDbColumns.META_CONTENTS);
    }

    public static List<MetaTag> readMetaTagsJs(ResultSet rs) {
        return readMetaPairs(rs, MetaTagDbColumns.NUM_META_JS, MetaTagDbColumns.META_NAMES_JS, MetaTagDbColumns.META_CONTENTS_JS);
    }

    /**
     * Reads only the first num pairs; a stored count above 20 is capped at the size of the
     * column lists.
     */
    private static List<MetaTag> readMetaPairs(ResultSet rs, TableField nameListSize, List<TableField> nameColumns, List<TableField> contentColumns) {
        // The stored count is capped by the number of name columns. A stored 25 reads only 20
        // pairs, and a stored 3 reads columns 0 to 2 and ignores the rest.
        int num = Math.min(DbResultUtils.read(rs, ResultSetGetters.intGetter, nameListSize), nameColumns.size());

        List<MetaTag> metas = new ArrayList<>(num);
        for (int j = 0; j < num; j++) {
            String name = DbResultUtils.read(rs, ResultSetGetters.stringGetter, nameColumns.get(j));
            String value = DbResultUtils.read(rs, ResultSetGetters.stringGetter, contentColumns.get(j));
            metas.add(new MetaTag(name, value));
        }
        return metas;
    }

    private static int bindMetaLists(int index, PreparedStatement ps, Supplier<CrawlerModeData> sup) throws SQLException {

        List<MetaTag> metas = sup.get().getMetaTags();
        // Binds the real list size even when it is over 20, so the stored count can exceed the
        // number of columns filled; the read side caps it.
        ps.setInt(index++, metas.size());

        // Empty strings fill the unused slots, so every call binds exactly 20 names and then 20
        // contents whatever the list size. Entries past the twentieth are not stored.
        for (int j = 0; j < 20; j++) {
            String n = "";
            if (j < metas.size()) {
                n = metas.get(j).getName();
            }
            ps.setString(index++, n);
        }

        for (int j = 0; j < 20; j++) {
            String c = "";
            if (j < metas.size()) {
                c = metas.get(j).getContent();
            }
            ps.setString(index++, c);
        }

        return index;
    }
}
