/*
 * Stores the links found during a crawl in a "links" table and reads them back as link objects.
 * The constructor prepares every statement once on the shared connection, and each method then
 * only binds parameters and runs them. insertLinks resolves the URL at each end of a link to an
 * integer id through urlIdCache and writes one row per link inside a single transaction.
 * getOutboundLinks and getInboundLinks look up a URL's id, then readLinks joins links with
 * unique_urls to recover the URL at the other end and rebuild typed link objects. deleteUrlLinks
 * and removeLink delete rows by the same integer ids, and every method reuses the shared prepared
 * statements.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.id1542920584;
import uk.co.mivotor.db.utils.DBHelpers;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.seospider.data.FatLink;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.id;
import uk.co.mivotor.seospider.data.id1133615069;
import uk.co.mivotor.seospider.data.id1165703808;
import uk.co.mivotor.seospider.data.id166869546;
import uk.co.mivotor.seospider.data.id1401549451;
import uk.co.mivotor.seospider.data.id1416866680;
import uk.co.mivotor.seospider.data.id1479333333;
import uk.co.mivotor.seospider.data.id1576136409;
import uk.co.mivotor.seospider.data.id1645207150;
import uk.co.mivotor.seospider.data.id1709460093;
import uk.co.mivotor.seospider.data.id1730718905;
import uk.co.mivotor.seospider.data.id1761773287;
import uk.co.mivotor.seospider.data.id177667158;
import uk.co.mivotor.seospider.data.id1912447723;
import uk.co.mivotor.seospider.data.id1923423591;
import uk.co.mivotor.seospider.data.id1948814282;
import uk.co.mivotor.seospider.data.id1985089059;
import uk.co.mivotor.seospider.data.id1993147530;
import uk.co.mivotor.seospider.data.id2059049524;
import uk.co.mivotor.seospider.data.id2059462936;
import uk.co.mivotor.seospider.data.id2067479973;
import uk.co.mivotor.seospider.data.id317571912;
import uk.co.mivotor.seospider.data.id372984092;
import uk.co.mivotor.seospider.data.id505784386;
import uk.co.mivotor.seospider.data.id557553896;
import uk.co.mivotor.seospider.data.id575274810;
import uk.co.mivotor.seospider.data.id591242608;
import uk.co.mivotor.seospider.data.id618869766;
import uk.co.mivotor.seospider.data.id694979808;

/**
 * Operations on links table
 *
 */
public class LinksTableOperations implements id34624860 {
    private static final Logger LOG = LogManager.getLogger(LinksTableOperations.class);
    /**
     * Number of rows queued before the batch is sent: for 450 links, executeBatch runs after rows
     * 200 and 400 inside the loop, and the final call after the loop sends the last 50.
     */
    private static final int BATCH_SIZE = 200;
    /**
     * Joins each row whose id2015017031 column (the one indexed as links_src_index) equals the
     * bound id to the unique_urls row of its id1479333333 end, so the joined columns describe the
     * link's other end; SELECT * lets readLinks fetch those columns by name.
     */
    private static final String OUTBOUND_SQL = "SELECT * FROM links INNER JOIN unique_urls ON " +
            id1383506450.id1479333333.getFieldName() + "=" +
            id414449854.id2140107084.getFieldName() + " WHERE " +
            id1383506450.id2015017031.getFieldName() + " = ?";
    /**
     * Mirror of OUTBOUND_SQL: filters on the id1479333333 column and joins on id2015017031, so the
     * joined unique_urls row is the end that links to the bound URL.
     */
    private static final String INBOUND_SQL = "SELECT * FROM links INNER JOIN unique_urls ON " +
            id1383506450.id2015017031.getFieldName() + "=" +
            id414449854.id2140107084.getFieldName() + " WHERE " +
            id1383506450.id1479333333.getFieldName() + " = ?";

    /**
     * Column order comes from the id1383506450.id2140107084() field list, and the parameter
     * indexes 1 to 21 bound in insertLinks must follow that same order.
     */
    private static final String INSERT_SQL = DBHelpers.buildInsertSQL("links",
            id1383506450.id2140107084());
    /**
     * Removes only rows whose id2015017031 column matches, so rows where the URL sits at the
     * id1479333333 end are kept.
     */
    private static final String DELETE_SQL = "DELETE FROM links WHERE " + id1383506450.id2015017031.getFieldName() + " = ?";
    /**
     * Matches on both ends and the stored type ordinal and returns at most one row, so removeLink
     * deletes a single row even when identical links were stored more than once.
     */
    private static final String FIND_SQL = "SELECT "
            + id1383506450.id2015017031.getFieldName() + " FROM links "
            + "WHERE "
            + id1383506450.id2015017031.getFieldName() + " = ? AND "
            + id1383506450.id1479333333.getFieldName() + " = ? AND "
            + id1383506450.id2140107084.getFieldName() + " = ? "
            + "FETCH FIRST 1 ROW ONLY";

    static {
        // Ties the table's 21 columns to the 21 parameters bound in insertLinks; the check only
        // runs when assertions are enabled.
        assert id1383506450.id2140107084().size() == 21 : "Need to update this class";
    }

    private final Connection connection;
    /**
     * Maps URL strings to the integer ids stored in the link columns; every read, insert and
     * delete goes through it instead of querying unique_urls directly.
     */
    private final id1262627333 urlIdCache;

    /**
     * These statement wrappers are created once in the constructor and rebound on every call, so
     * calls on one instance must not overlap.
     */
    private id541169793 insertStatement;
    private id541169793 deleteStatement;
    private id541169793 findStatement;

    private id541169793 outboundStatement;
    private id541169793 inboundStatement;

    public LinksTableOperations(final Connection connection, final id1262627333 urlIdCache) {
        this.urlIdCache = urlIdCache;
        this.connection = connection;
        insertStatement = id541169793.id2140107084(this.connection, INSERT_SQL);
        // The cursor for findStatement is requested as scroll-insensitive and updatable because
        // removeLink deletes through it with deleteRow.
        deleteStatement = id541169793.id2140107084(this.connection, DELETE_SQL);
        // updatable cursor so that the found row can be deleted in place
        findStatement = id541169793.id2140107084(this.connection, FIND_SQL, ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_UPDATABLE);

        outboundStatement = id541169793.id2140107084(this.connection, OUTBOUND_SQL);
        inboundStatement = id541169793.id2140107084(this.connection, INBOUND_SQL);
    }

    /**
     * Returns at once when the table already exists, so repeated calls do nothing. The two indexes
     * are created only together with a new table; an existing table is left as it is.
     */
    @Override
    public void id2140107084() {
        if (DBHelpers.tableExists(connection, "links")) return;
        try {
            DBHelpers.createTable(connection, "links", id1383506450.id2140107084());
            DBHelpers.createIndex(connection, "links_src_index", "links",
                    Arrays.asList(new TableField[]{id1383506450.id2015017031}));
            DBHelpers.createIndex(connection, "links_dst_index", "links",
                    Arrays.asList(new TableField[]{id1383506450.id1479333333}));
        } catch (SQLException e) {
            DBHelpers.handleSQLException(Level.FATAL, e);
        }
    }

    @Override
    public void id868855219() {
    }

    /**
     * Returns before any cache lookup or transaction work when the list is empty. Otherwise all
     * rows are batched with auto-commit off and committed together at the end.
     */
    public final void insertLinks(final String encodedUrl, final List<id2067479973> links) {
        if (links.isEmpty()) return;
        // All ids are resolved in one cache call before the transaction starts, and both ends of
        // every link must be present in the returned map.
        final Map<String, Integer> urlIdMap = urlIdCache.id2140107084(links);
        // Kept outside the loop so the catch block can name the link being handled when a batch or
        // commit fails.
        id2067479973 link = null;
        try {
            // Auto-commit is switched off so that the intermediate executeBatch calls and the
            // final one are committed as one unit.
            connection.setAutoCommit(false);

            int added = 0;
            for (id2067479973 linkData : links) {
                link = linkData;
                final Integer firstUrlId = urlIdMap.get(linkData.id2015017031());
                final Integer secondUrlId = urlIdMap.get(linkData.id1479333333());
                assert firstUrlId != null : "srcId cannot be null for " + link;
                assert secondUrlId != null : "destId cannot be null for " + link;
                // FatLink supplies every column value except the two URL ids, which come from
                // urlIdMap.
                final FatLink fatLink = FatLink.id2140107084(linkData);
                try {
                    // Enum columns are stored as ordinal ints and decoded in readLinks with
                    // values()[ordinal], so reordering or inserting constants in those enums
                    // changes how stored rows are read.
                    insertStatement.id2140107084().setInt(1, fatLink.id2140107084().ordinal());
                    insertStatement.id2140107084().setInt(2, fatLink.id().ordinal());
                    insertStatement.id2140107084().setInt(3, fatLink.id868855219().ordinal());
                    insertStatement.id2140107084().setInt(4, fatLink.id1401549451().ordinal());
                    insertStatement.id2140107084().setString(5, fatLink.id1107735001());
                    insertStatement.id2140107084().setInt(6, firstUrlId);
                    insertStatement.id2140107084().setInt(7, secondUrlId);
                    insertStatement.id2140107084().setString(8, fatLink.id1906935668());
                    // An absent optional value is written as SQL NULL.
                    insertStatement.id2140107084().setString(9, fatLink.id2114019864().orElse(null));
                    insertStatement.id2140107084().setString(10, fatLink.id1696527001());
                    insertStatement.id2140107084().setString(11, fatLink.id1542920584());
                    insertStatement.id2140107084().setBoolean(12, fatLink.id1304219097());
                    insertStatement.id2140107084().setBoolean(13, fatLink.id505784386());
                    insertStatement.id2140107084().setBoolean(14, fatLink.id1558377816());
                    insertStatement.id2140107084().setString(15, fatLink.id317571912());
                    insertStatement.id2140107084().setBoolean(16, fatLink.id563850404());
                    insertStatement.id2140107084().setBoolean(17, fatLink.id1392485746());
                    // Parameters 18 to 21 split two optional id166869546 values into two ints
                    // each, using -1 for each part when the value is absent; readLinks rebuilds
                    // them with id166869546.id2140107084(int, int).
                    insertStatement.id2140107084().setInt(18, fatLink.id2101630207().map(id166869546
                            ::id2140107084).orElse(-1));
                    insertStatement.id2140107084().setInt(19, fatLink.id2101630207().map(id166869546
                            ::id).orElse(-1));
                    insertStatement.id2140107084().setInt(20, fatLink.id2067479973().map(id166869546
                            ::id2140107084).orElse(-1));
                    insertStatement.id2140107084().setInt(21, fatLink.id2067479973().map(id166869546
                            ::id).orElse(-1));
                } catch (SQLException e) {
                    // A failure while binding is passed to the handler for this link only; the
                    // loop then continues to addBatch.
                    DBHelpers.handleSQLException(Level.FATAL, e);
                }
                insertStatement.id2140107084().addBatch();
                added = added + 1;
                // flush the batch every BATCH_SIZE rows
                if (added % BATCH_SIZE == 0) {
                    insertStatement.id2140107084().executeBatch();
                }
            }
            // Sends whatever is left after the last full flush; when the count is an exact
            // multiple of BATCH_SIZE, this batch is empty.
            insertStatement.id2140107084().executeBatch();
            connection.commit();
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            // Reports the last link taken from the list, which may not be the row that failed when
            // the error comes from a batch holding many rows.
            LOG.fatal("Links table operations failed to insert " + link
                    + " for encodedUrl:" + encodedUrl + ", " + e, e);
            DBHelpers.handleSQLException(Level.FATAL, e);
        }
    }

    /**
     * An unknown URL gives a null id, and readLinks then returns an empty list, which is still
     * wrapped.
     */
    public final id1542920584 getOutboundLinks(final String url) {
        final Integer id = urlIdCache.id2140107084(url);
        return new id1542920584(readLinks(outboundStatement.id2140107084(), id, url, LinksTableOperations$Direction.OUTBOUND));
    }

    public final id1542920584 getInboundLinks(final String url) {
        final Integer id = urlIdCache.id2140107084(url);
        return new id1542920584(readLinks(inboundStatement.id2140107084(), id, url, LinksTableOperations$Direction.INBOUND));
    }

    /**
     * Uses urlData.id2114019864() as the cache key; when it has no id, nothing runs. Only rows
     * where this URL is at the id2015017031 end are removed.
     */
    public final void deleteUrlLinks(final id317571912 urlData) {
        try {
            Integer id = urlIdCache.id2140107084(urlData.id2114019864());
            if (id != null) {
                deleteStatement.id2140107084().setInt(1, id);
                deleteStatement.id2140107084().executeUpdate();
            }
        } catch (SQLException e) {
            DBHelpers.handleSQLException(Level.FATAL, e);
        }
    }

    public final void removeLink(final id1912447723 linkToRemove) {
        try {
            Integer srcId = urlIdCache.id2140107084(linkToRemove.id2015017031());
            Integer destId = urlIdCache.id2140107084(linkToRemove.id1479333333());
            findStatement.id2140107084().setInt(1, srcId);
            findStatement.id2140107084().setInt(2, destId);
            // The type is compared by ordinal, the same encoding that insertLinks writes.
            findStatement.id2140107084().setInt(3, linkToRemove.id2140107084().ordinal());
            // Deletes through the updatable cursor instead of issuing a separate DELETE, and FETCH
            // FIRST 1 ROW limits the delete to one matching row.
            try (final ResultSet rs = findStatement.id2140107084().executeQuery()) {
                if (rs.next()) {
                    rs.deleteRow();
                }
            }
        } catch (SQLException e) {
            DBHelpers.handleSQLException(Level.FATAL, e);
        }
    }

    /**
     * Binds the URL id as the only parameter and decodes each joined row first into an id123807350
     * builder, then into a concrete link object chosen by link type. Rows appear in the order the
     * query returns them. A null id gives an empty list. If the SQL handler returns, the list
     * holds the rows read before the failure.
     */
    private List<id2067479973> readLinks(
            final PreparedStatement statement, final Integer urlId, final String url,
            final LinksTableOperations$Direction direction) {
        final List<id2067479973> links = new ArrayList<>();
        if (urlId == null) return links;
        try {
            statement.setInt(1, urlId);
            try (final ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    // The URL of the joined unique_urls row, which is the other end of the link
                    // for either direction.
                    String otherUrl = rs.getString(id414449854.id.getFieldName());
                    // Ordinals are decoded with values()[n], so a stored value beyond the enum's
                    // range throws ArrayIndexOutOfBoundsException. The direction test keeps both
                    // URL fields pointing at the same end: for a link from A to B, querying A
                    // outbound and querying B inbound both set .id to A and .id868855219 to B.
                    id123807350 linkDbData = new id123807350()
                            .id2140107084(LinkType.values()[rs.getInt(id1383506450.id2140107084.getFieldName())])
                            .id2140107084(LinkScope.values()[rs.getInt(id1383506450.id.getFieldName())])
                            .id2140107084(LinkOrigin.values()[rs.getInt(id1383506450.id868855219.getFieldName())])
                            .id2140107084(LinkPathType.values()[rs.getInt(id1383506450.id1401549451.getFieldName())])
                            .id2140107084(rs.getString(id1383506450.id1107735001.getFieldName()))
                            .id(direction == LinksTableOperations$Direction.OUTBOUND ? url : otherUrl)
                            .id868855219(direction == LinksTableOperations$Direction.INBOUND ? url : otherUrl)
                            .id1401549451(rs.getString(id1383506450.id1893631463.getFieldName()))
                            .id1107735001(rs.getString(id1383506450.id559426193.getFieldName()))
                            .id2015017031(rs.getString(id1383506450.id1906935668.getFieldName()))
                            .id1479333333(rs.getString(id1383506450.id1542920584.getFieldName()))
                            .id2140107084(rs.getBoolean(id1383506450.id2114019864.getFieldName()))
                            .id(rs.getBoolean(id1383506450.id1696527001.getFieldName()))
                            .id868855219(rs.getBoolean(id1383506450.id1304219097.getFieldName()))
                            .id1893631463(rs.getString(id1383506450.id505784386.getFieldName()))
                            .id1401549451(rs.getBoolean(id1383506450.id1558377816.getFieldName()))
                            .id1107735001(rs.getBoolean(id1383506450.id1820465420.getFieldName()))
                            .id2140107084(id166869546.id2140107084(rs.getInt(id1383506450.id317571912.getFieldName()),
                                    rs.getInt(id1383506450.id563850404.getFieldName())))
                            .id(id166869546.id2140107084(rs.getInt(id1383506450.id1392485746.getFieldName()),
                                    rs.getInt(id1383506450.id2101630207.getFieldName())));
                    // These three values are read once from the builder because most cases below
                    // apply them.
                    final String encodedUrl = linkDbData.id2015017031();
                    final String anchor = linkDbData.id1107735001();
                    final String lastModified = linkDbData.id1893631463();
                    id linkData = null;
                    // Each type gets its own class. Most receive anchor and lastModified, a few
                    // also copy extra builder fields, and types such as CANONICAL_HTTP,
                    // REDIRECT_HTTP and SITEMAP_XML get a bare instance.
                    switch (linkDbData.id2140107084()) {
                        case UNDEF:
                            // UNDEF and the default case leave linkData null; with assertions
                            // disabled, the chained call after the switch then throws
                            // NullPointerException.
                            assert false : "Should never get an UNDEF linkType from the links table";
                            break;
                        case AHREF: {
                            // The casts are needed because the anchor and lastModified setters
                            // return a wider type than id1923423591, whose own setters are used
                            // next.
                            id1923423591 ad = (id1923423591)(
                                    (id1923423591)new id1923423591()
                                            .id868855219(anchor))
                                            .id1401549451(lastModified);
                            linkData = ad
                                    .id1107735001(linkDbData.id1906935668())
                                    .id2015017031(linkDbData.id559426193())
                                    .id2140107084(linkDbData.id2114019864())
                                    .id(linkDbData.id1696527001())
                                    .id868855219(linkDbData.id1304219097())
                                    .id1479333333(linkDbData.id505784386())
                                    .id1401549451(linkDbData.id1558377816())
                                    .id1107735001(linkDbData.id1820465420());
                            break;
                        }
                        case IMAGE:
                            linkData = ((id591242608) ((id591242608)
                                    new id591242608()
                                    .id868855219(anchor))
                                    .id1401549451(lastModified))
                                    .id1107735001(linkDbData.id559426193())
                                    .id2140107084(linkDbData.id317571912())
                                    .id(linkDbData.id563850404());
                            break;
                        case JS:
                            linkData = (((id575274810) new id575274810()
                                .id868855219(anchor))
                                .id1401549451(lastModified));
                            break;
                        case CSS:
                            linkData = (((id505784386) new id505784386()
                                    .id868855219(anchor))
                                    .id1401549451(lastModified));
                            break;
                        case SWF:
                            linkData = (((id1576136409) new id1576136409()
                                    .id868855219(anchor))
                                    .id1401549451(lastModified));
                            break;
                        case CANONICAL_HTML:
                            linkData = (((id1985089059) new id1985089059()
                                    .id868855219(anchor))
                                    .id1401549451(lastModified));
                            break;
                        case CANONICAL_HTTP:
                            linkData = new id372984092();
                            break;
                        case REL_PREV:
                            linkData = (((id177667158) new id177667158()
                                    .id868855219(anchor))
                                    .id1401549451(lastModified));
                            break;
                        case REL_NEXT:
                            linkData = (((id557553896) new id557553896()
                                    .id868855219(anchor))
                                    .id1401549451(lastModified));
                            break;
                        case REL_PREV_HTTP:
                            linkData = new id1761773287();
                            break;
                        case REL_NEXT_HTTP:
                            // Fully qualified because the simple name id1383506450 in this class
                            // refers to the column-descriptor class used throughout the SQL above.
                            linkData = new uk.co.mivotor.seospider.data.id1383506450();
                            break;
                        case HREFLANG_HTTP:
                            linkData = new id2059049524()
                                    .id1107735001(linkDbData.id1542920584());
                            break;
                        case HREFLANG_HTML:
                            // The hreflang cases also copy the builder's id1542920584 value, which
                            // comes from the column of the same name.
                            linkData = ((id1401549451) ((id1401549451) new id2059462936()
                                    .id868855219(anchor))
                                    .id1401549451(lastModified))
                                    .id1107735001(linkDbData.id1542920584());
                            break;
                        case HREFLANG_SITEMAP:
                            linkData = ((id1401549451) ((id1401549451) new id1165703808()
                                    .id868855219(anchor))
                                    .id1401549451(lastModified))
                                    .id1107735001(linkDbData.id1542920584());
                            break;
                        case REDIRECT_HTTP:
                            linkData = new id618869766();
                            break;
                        case REDIRECT_HSTS:
                            linkData = new id1948814282();
                            break;
                        case REDIRECT_JAVASCRIPT:
                            linkData = new id1709460093();
                            break;
                        case REDIRECT_META_REFRESH:
                            linkData = ((id1645207150) new id1645207150().id868855219(anchor)).id1401549451(lastModified);
                            break;
                        case REDIRECT_HTTP_REFRESH:
                            linkData = new id1416866680();
                            break;
                        case SITEMAP_XML:
                            linkData = new id1133615069();
                            break;
                        case AMPHTML:
                            linkData = (((id1479333333) new id1479333333()
                                    .id868855219(anchor))
                                    .id1401549451(lastModified));
                            break;
                        case IFRAME:
                            linkData = (((id1993147530) new id1993147530()
                                    .id868855219(anchor))
                                    .id1401549451(lastModified));
                            break;
                        case MISC:
                            linkData = (((id694979808) new id694979808()
                                    .id868855219(anchor))
                                    .id1401549451(lastModified));
                            break;
                        case PDF: {
                            id1730718905 pd = (id1730718905)(
                                    (id1730718905)new id1730718905()
                                            .id868855219(anchor))
                                            .id1401549451(lastModified);
                            linkData = pd
                                    .id1107735001(linkDbData.id1906935668());
                            break;
                        }
                        default:
                            assert false : "Unhandled linkDbData type " + linkDbData.id2140107084();
                    }
                    // Fields shared by every type are set here for all cases after the switch, so
                    // a case only sets what is specific to its type.
                    linkData.id2140107084(encodedUrl)
                            .id(linkDbData.id1479333333())
                            .id2140107084(linkDbData.id1401549451())
                            .id2140107084(linkDbData.id())
                            .id2140107084(linkDbData.id868855219());
                    // The list receives the result of id2140107084() on linkData, not linkData
                    // itself.
                    links.add(linkData.id2140107084());
                }
            }
        } catch(SQLException e) {
            DBHelpers.handleSQLException(Level.FATAL, e);
        }

        return links;
    }
}
