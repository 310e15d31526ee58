/*
 * Persists crawled links in a links table whose source and destination columns hold integer URL
 * ids resolved through the unique-URLs component, and reads them back by joining unique_urls to
 * recover the URL at the other end. The constructor prepares each statement once on the given
 * connection, and the methods reuse those statements. id1986286646() creates the table and its
 * source and destination indexes when the table does not exist yet. Inserts run in one transaction
 * per call. Removals target either all links from a page or a single link. Reads return outlinks
 * or inlinks, rebuilt through a builder chosen by link type.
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

import uk.co.mivotor.db.utils.id142006137;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.id1326564122;

public class LinksTable implements id769725354 {
    private static final Logger LOGGER = LogManager.getLogger(LinksTable.class);
    /**
     * The insert flushes its batch with executeBatch each time this many rows have been added, and
     * a final flush after the loop sends the remainder.
     */
    private static final int BATCH_SIZE = 200;
    private id572319816 insertStatement;
    private id572319816 deleteByIdStatement;
    private id572319816 selectByIdStatement;
    private id572319816 selectBySrcStatement;
    private id572319816 selectByDstStatement;
    /**
     * Resolves URL strings to the integer ids stored in the source and destination columns; every
     * URL lookup in this class goes through it, and a null id means the URL is unknown.
     */
    private final id1718869347 uniqueUrls;
    private final Connection connection;
    /**
     * Outlink query: rows whose source id equals the bound id, joined to unique_urls on the
     * destination id, so the joined URL column holds the link target.
     */
    private static final String SELECT_BY_SRC_SQL = "SELECT * FROM links INNER JOIN unique_urls ON " + id649765253.id1434253325.id1986286646() + "=" + id867129116.id1986286646.id1986286646() + " WHERE " + id649765253.id234677204.id1986286646() + " = ?";
    /**
     * Inlink query: the mirror of the outlink query, filtering on the destination id and joining
     * on the source id, so the joined URL is the linking page.
     */
    private static final String SELECT_BY_DST_SQL = "SELECT * FROM links INNER JOIN unique_urls ON " + id649765253.id234677204.id1986286646() + "=" + id867129116.id1986286646.id1986286646() + " WHERE " + id649765253.id1434253325.id1986286646() + " = ?";
    /**
     * The column order of this insert fixes parameter positions 1 to 21 in the batch insert;
     * adding or reordering columns means updating both, and the size assertion below checks the
     * count.
     */
    private static final String INSERT_SQL = id142006137.id1986286646("links", id649765253.id1986286646());
    /**
     * Removes every link whose source is the bound URL id, that is, all outlinks of one page.
     */
    private static final String DELETE_BY_SRC_SQL = "DELETE FROM links WHERE " + id649765253.id234677204.id1986286646() + " = ?";
    /**
     * Matches one link by source id, destination id and link-type ordinal; FETCH FIRST 1 ROW ONLY
     * limits the removal to a single row even when identical links exist.
     */
    private static final String SELECT_LINK_SQL = "SELECT " + id649765253.id234677204.id1986286646() + " FROM links WHERE " + id649765253.id234677204.id1986286646() + " = ? AND " + id649765253.id1434253325.id1986286646() + " = ? AND " + id649765253.id1986286646.id1986286646() + " = ? FETCH FIRST 1 ROW ONLY";

    static {
        // The insert binds exactly one parameter per links column
        assert id649765253.id1986286646().size() == 21 : "Need to update this class";
    }

    /**
     * Prepares all five statements up front on the connection passed in; the connection and
     * uniqueUrls are kept for the life of the object and shared by every method.
     */
    public LinksTable(Connection connection, id1718869347 uniqueUrls) {
        this.uniqueUrls = uniqueUrls;
        this.connection = connection;
        this.insertStatement = id572319816.id1986286646(this.connection, INSERT_SQL);
        this.deleteByIdStatement = id572319816.id1986286646(this.connection, DELETE_BY_SRC_SQL);
        // Unlike the others, this statement is prepared with two extra arguments; the single-link
        // removal deletes through its result set with deleteRow, which only works on an updatable
        // result set.
        this.selectByIdStatement = id572319816.id1986286646(this.connection, SELECT_LINK_SQL, 1004, 1008);
        this.selectBySrcStatement = id572319816.id1986286646(this.connection, SELECT_BY_SRC_SQL);
        this.selectByDstStatement = id572319816.id1986286646(this.connection, SELECT_BY_DST_SQL);
    }

    /**
     * Creates the table and indexes only when id142006137 reports no links table on this
     * connection, so calling it again has no effect.
     */
    @Override
    public void id1986286646() {
        if (id142006137.id1986286646(this.connection, "links")) {
            return;
        }
        try {
            id142006137.id1986286646(this.connection, "links", id649765253.id1986286646());
            // The two indexes cover the source and destination columns that the outlink, inlink
            // and delete queries filter on.
            id142006137.id1986286646(this.connection, "links_src_index", "links", Arrays.asList(id649765253.id234677204));
            id142006137.id1986286646(this.connection, "links_dst_index", "links", Arrays.asList(id649765253.id1434253325));
        } catch (SQLException e) {
            // Creation errors go to the shared fatal handler instead of propagating to the caller.
            id142006137.id1986286646(Level.FATAL, e);
        }
    }

    @Override
    public void id185793919() {
    }

    /**
     * Inserts all links of one page in a single transaction; encodedUrl is used only in failure
     * log messages. An empty list returns before any id lookup or transaction begins.
     */
    public final void id1986286646(String encodedUrl, List<uk.co.mivotor.seospider.data.id117210739> list) {
        if (list.isEmpty()) {
            return;
        }
        // Resolves every source and destination address in the list with one call; each link's two
        // addresses are expected to be keys of the returned map.
        Map<String, Integer> urlIds = uniqueUrls.id1986286646(list);
        // Tracks the link being bound so the failure log can name it.
        uk.co.mivotor.seospider.data.id117210739 currentLink = null;
        try {
            // With autocommit off, the flushed batches and the final commit form one unit, so a
            // failure rolls back every row from this call, including batches already executed.
            this.connection.setAutoCommit(false);
            int i = 0;
            for (uk.co.mivotor.seospider.data.id117210739 link : list) {
                currentLink = link;
                String srcAddress = link.id234677204();
                String destAddress = link.id1434253325();
                Integer srcId = urlIds.get(srcAddress);
                Integer destId = urlIds.get(destAddress);
                assert srcId != null : "srcId cannot be null for " + link;
                assert destId != null : "destId cannot be null for " + link;
                // Apart from the two URL ids, every bound value comes from this converted linkData
                // rather than from link itself.
                uk.co.mivotor.seospider.data.id1801461608 linkData = uk.co.mivotor.seospider.data.id1801461608.id1986286646(link);
                try {
                    // Parameters 1 to 4 hold enum ordinals; readLinks turns the stored ints back
                    // with values()[...], so reordering those enums' constants would misread rows
                    // already stored.
                    this.insertStatement.id1986286646().setInt(1, linkData.id1986286646().ordinal());
                    this.insertStatement.id1986286646().setInt(2, linkData.id142006137().ordinal());
                    this.insertStatement.id1986286646().setInt(3, linkData.id185793919().ordinal());
                    this.insertStatement.id1986286646().setInt(4, linkData.id406866189().ordinal());
                    this.insertStatement.id1986286646().setString(5, linkData.id());
                    // Only the integer ids of the URLs are stored here; the URL strings live in
                    // unique_urls.
                    this.insertStatement.id1986286646().setInt(6, srcId.intValue());
                    this.insertStatement.id1986286646().setInt(7, destId.intValue());
                    this.insertStatement.id1986286646().setString(8, linkData.id1491090013());
                    // An empty Optional is stored as SQL NULL.
                    this.insertStatement.id1986286646().setString(9, linkData.id896187477().orElse(null));
                    this.insertStatement.id1986286646().setString(10, linkData.id945878610());
                    this.insertStatement.id1986286646().setString(11, linkData.id1702790497());
                    this.insertStatement.id1986286646().setBoolean(12, linkData.id2017611188());
                    this.insertStatement.id1986286646().setBoolean(13, linkData.id995128248());
                    this.insertStatement.id1986286646().setBoolean(14, linkData.id284993349());
                    this.insertStatement.id1986286646().setString(15, linkData.id762949364());
                    this.insertStatement.id1986286646().setBoolean(16, linkData.id1042291041());
                    this.insertStatement.id1986286646().setBoolean(17, linkData.id2070281971());
                    // Parameters 18 to 21 split two optional pairs into two int columns each,
                    // writing -1 for both halves when a pair is absent; readLinks rebuilds each
                    // pair from its two columns.
                    this.insertStatement.id1986286646().setInt(18, linkData.id1575318163().map((pair) -> {
                        return pair.id1986286646();
                    }).orElse(-1).intValue());
                    this.insertStatement.id1986286646().setInt(19, linkData.id1575318163().map((pair) -> {
                        return pair.id142006137();
                    }).orElse(-1).intValue());
                    this.insertStatement.id1986286646().setInt(20, linkData.id1310657467().map((pair) -> {
                        return pair.id1986286646();
                    }).orElse(-1).intValue());
                    this.insertStatement.id1986286646().setInt(21, linkData.id1310657467().map((pair) -> {
                        return pair.id142006137();
                    }).orElse(-1).intValue());
                } catch (SQLException e) {
                    // A binding error goes to the fatal handler here instead of reaching the
                    // rollback below.
                    id142006137.id1986286646(Level.FATAL, e);
                }
                this.insertStatement.id1986286646().addBatch();
                i++;
                // Worked example: with 450 links the batch flushes at the 200th and 400th rows,
                // and the final executeBatch after the loop sends the last 50; with exactly 400
                // links, that final call runs on an empty batch.
                if (i % BATCH_SIZE == 0) {
                    this.insertStatement.id1986286646().executeBatch();
                }
            }
            this.insertStatement.id1986286646().executeBatch();
            // The commit comes only after the last batch has run, so every row of the call is
            // committed together.
            this.connection.commit();
            // Autocommit is turned back on here when the insert succeeds; on failure the catch
            // below rolls the transaction back and turns autocommit back on.
            this.connection.setAutoCommit(true);
        } catch (SQLException e2) {
            // The log names the link that was being bound and the page's encodedUrl before the
            // rollback.
            LOGGER.fatal("Links table operations failed to insert " + currentLink + " for encodedUrl:" + encodedUrl + ", " + e2, e2);
            try {
                // Rollback discards every row batched in this call, because none of them were
                // committed.
                this.connection.rollback();
                this.connection.setAutoCommit(true);
            } catch (SQLException e3) {
                LOGGER.fatal("Links table rollback failed for encodedUrl:" + encodedUrl + ", " + e3, e3);
            }
            // The original insert failure is handed to the fatal handler after the rollback and
            // autocommit restore have been attempted.
            id142006137.id1986286646(Level.FATAL, e2);
        }
    }

    /**
     * Outlinks of url: selects rows where url's id is the source. An unknown url yields an empty
     * list, because readLinks skips the query when the id is null.
     */
    public final seo.spider.results.id896187477 id1986286646(String url) {
        return new seo.spider.results.id896187477(readLinks(this.selectBySrcStatement, this.uniqueUrls.id1986286646(url), url, id1699739783.id142006137));
    }

    /**
     * Inlinks of url: same path as the outlink read, but selecting on the destination id and
     * passing the other direction constant.
     */
    public final seo.spider.results.id896187477 id142006137(String url) {
        return new seo.spider.results.id896187477(readLinks(this.selectByDstStatement, this.uniqueUrls.id1986286646(url), url, id1699739783.id1986286646));
    }

    /**
     * Removes every link whose source is the page's URL; a URL without an id has no stored rows,
     * so no delete runs. The delete executes under whatever autocommit mode the connection is in.
     */
    public final void id1986286646(uk.co.mivotor.seospider.data.id1575318163 page) {
        try {
            Integer urlId = this.uniqueUrls.id1986286646(page.id945878610());
            if (urlId != null) {
                this.deleteByIdStatement.id1986286646().setInt(1, urlId.intValue());
                this.deleteByIdStatement.id1986286646().executeUpdate();
            }
        } catch (SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
    }

    /**
     * Removes one stored link matching source, destination and link type. Missing ids throw
     * AssertionError directly rather than through assert, so the check runs even with assertions
     * disabled, and the error is not caught by the SQLException handler.
     */
    public final void id1986286646(uk.co.mivotor.seospider.data.id769725354 link) {
        try {
            Integer srcId = this.uniqueUrls.id1986286646(link.id234677204());
            if (srcId == null) {
                throw new AssertionError("Source Addr not in unique URLs map. " + link);
            }
            Integer destId = this.uniqueUrls.id1986286646(link.id1434253325());
            if (destId == null) {
                throw new AssertionError("Dest Addr not in unique URLs map. " + link);
            }
            this.selectByIdStatement.id1986286646().setInt(1, srcId.intValue());
            this.selectByIdStatement.id1986286646().setInt(2, destId.intValue());
            this.selectByIdStatement.id1986286646().setInt(3, link.id1986286646().ordinal());
            // The query returns at most one row; deleteRow removes it through the result set, and
            // when nothing matches the table is left unchanged.
            try (ResultSet resultSet = this.selectByIdStatement.id1986286646().executeQuery()) {
                if (resultSet.next()) {
                    resultSet.deleteRow();
                }
            }
        } catch (SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
    }

    /**
     * Runs the prepared select with urlId and turns each joined row into a link; a null urlId
     * returns an empty list without querying. direction decides which end of each link is url and
     * which is the URL joined from unique_urls. Stored ordinals are mapped back with
     * values()[...], so an int outside an enum's range throws ArrayIndexOutOfBoundsException.
     */
    private List<uk.co.mivotor.seospider.data.id117210739> readLinks(PreparedStatement statement, Integer urlId, String url, int direction) {
        List<uk.co.mivotor.seospider.data.id117210739> links = new ArrayList<>();
        if (urlId != null) {
            try {
                statement.setInt(1, urlId);
                try (ResultSet resultSet = statement.executeQuery()) {
                    while (resultSet.next()) {
                        // The URL joined from unique_urls is the far end of the link: the target
                        // when reading outlinks, and the linking page when reading inlinks.
                        String otherUrl = resultSet.getString(id867129116.id142006137.id1986286646());
                        // The queried URL is the source of outlinks and the destination of inlinks
                        id2105954258 row = new id2105954258()
                                .id1986286646(LinkType.values()[resultSet.getInt(id649765253.id1986286646.id1986286646())])
                                .id1986286646(LinkScope.values()[resultSet.getInt(id649765253.id142006137.id1986286646())])
                                .id1986286646(LinkOrigin.values()[resultSet.getInt(id649765253.id185793919.id1986286646())])
                                .id1986286646(LinkPathType.values()[resultSet.getInt(id649765253.id406866189.id1986286646())])
                                .id1986286646(resultSet.getString(id649765253.id.id1986286646()))
                                .id142006137(direction == id1699739783.id142006137 ? url : otherUrl)
                                .id185793919(direction == id1699739783.id1986286646 ? url : otherUrl)
                                .id406866189(resultSet.getString(id649765253.id247932021.id1986286646()))
                                .id(resultSet.getString(id649765253.id499292051.id1986286646()))
                                .id234677204(resultSet.getString(id649765253.id1491090013.id1986286646()))
                                .id1434253325(resultSet.getString(id649765253.id1702790497.id1986286646()))
                                .id1986286646(resultSet.getBoolean(id649765253.id896187477.id1986286646()))
                                .id142006137(resultSet.getBoolean(id649765253.id945878610.id1986286646()))
                                .id185793919(resultSet.getBoolean(id649765253.id2017611188_2.id1986286646()))
                                .id247932021(resultSet.getString(id649765253.id995128248.id1986286646()))
                                .id406866189(resultSet.getBoolean(id649765253.id284993349.id1986286646()))
                                .id(resultSet.getBoolean(id649765253.id1088717679.id1986286646()))
                                .id1986286646(uk.co.mivotor.seospider.data.id1730246999.id1986286646(resultSet.getInt(id649765253.id762949364.id1986286646()),
                                        resultSet.getInt(id649765253.id1042291041.id1986286646())))
                                .id142006137(uk.co.mivotor.seospider.data.id1730246999.id1986286646(resultSet.getInt(id649765253.id2070281971.id1986286646()),
                                        resultSet.getInt(id649765253.id1575318163.id1986286646())));
                        // The source URL, link text and path are read from the decoded row once
                        // and reused by the type-specific builders below.
                        String sourceUrl = row.id234677204();
                        String linkText = row.id();
                        String linkPath = row.id247932021();
                        // Every case reached at runtime must assign a builder, because the shared
                        // setters after the switch call it unconditionally.
                        uk.co.mivotor.seospider.data.id142006137 linkBuilder = null;
                        // The link type selects the concrete builder and the extra row fields it
                        // takes. Most kinds take the link text and path. CANONICAL_HTTP,
                        // REL_PREV_HTTP, REL_NEXT_HTTP, the HTTP, HSTS, JavaScript and
                        // HTTP-refresh redirects, and SITEMAP_XML take neither, and HREFLANG_HTTP
                        // takes only one row value.
                        switch (row.id1986286646()) {
                            // UNDEF rows are treated as impossible; the assert fires only when
                            // assertions are enabled.
                            case UNDEF:
                                assert false : "Should never get an UNDEF linkType from the links table";
                                break;
                            // After text and path, AHREF copies eight further row values, more
                            // than any other kind.
                            case AHREF:
                                linkBuilder = ((uk.co.mivotor.seospider.data.id1442529552) ((uk.co.mivotor.seospider.data.id1442529552) new uk.co.mivotor.seospider.data.id1442529552()
                                        .id185793919(linkText)).id406866189(linkPath)).id(row.id1491090013())
                                        .id234677204(row.id499292051()).id1986286646(row.id896187477())
                                        .id142006137(row.id945878610()).id185793919(row.id2017611188())
                                        .id1434253325(row.id995128248()).id406866189(row.id284993349())
                                        .id(row.id1088717679());
                                break;
                            // IMAGE adds three row values; VIDEO adds only one of them,
                            // row.id1042291041().
                            case IMAGE:
                                linkBuilder = ((uk.co.mivotor.seospider.data.id1546695552) ((uk.co.mivotor.seospider.data.id1546695552) new uk.co.mivotor.seospider.data.id1546695552()
                                        .id185793919(linkText)).id406866189(linkPath)).id(row.id499292051())
                                        .id1986286646(row.id762949364()).id142006137(row.id1042291041());
                                break;
                            case VIDEO:
                                linkBuilder = ((id1326564122) ((id1326564122) new id1326564122().id185793919(linkText))
                                        .id406866189(linkPath)).id1986286646(row.id1042291041());
                                break;
                            case AUDIO:
                                linkBuilder = ((uk.co.mivotor.seospider.data.id1491090013) new uk.co.mivotor.seospider.data.id1491090013()
                                        .id185793919(linkText)).id406866189(linkPath);
                                break;
                            case FONT:
                                linkBuilder = ((uk.co.mivotor.seospider.data.id1193039905) new uk.co.mivotor.seospider.data.id1193039905()
                                        .id185793919(linkText)).id406866189(linkPath);
                                break;
                            case JS:
                                linkBuilder = ((uk.co.mivotor.seospider.data.id531321837) new uk.co.mivotor.seospider.data.id531321837()
                                        .id185793919(linkText)).id406866189(linkPath);
                                break;
                            case CSS:
                                linkBuilder = ((uk.co.mivotor.seospider.data.id762949364) new uk.co.mivotor.seospider.data.id762949364()
                                        .id185793919(linkText)).id406866189(linkPath);
                                break;
                            case SWF:
                                linkBuilder = ((uk.co.mivotor.seospider.data.id662404217) new uk.co.mivotor.seospider.data.id662404217()
                                        .id185793919(linkText)).id406866189(linkPath);
                                break;
                            case CANONICAL_HTML:
                                linkBuilder = ((uk.co.mivotor.seospider.data.id572566409) new uk.co.mivotor.seospider.data.id572566409()
                                        .id185793919(linkText)).id406866189(linkPath);
                                break;
                            case CANONICAL_HTTP:
                                linkBuilder = new uk.co.mivotor.seospider.data.id408850257();
                                break;
                            case REL_PREV:
                                linkBuilder = ((uk.co.mivotor.seospider.data.id124064123) new uk.co.mivotor.seospider.data.id124064123()
                                        .id185793919(linkText)).id406866189(linkPath);
                                break;
                            case REL_NEXT:
                                linkBuilder = ((uk.co.mivotor.seospider.data.id2019801722) new uk.co.mivotor.seospider.data.id2019801722()
                                        .id185793919(linkText)).id406866189(linkPath);
                                break;
                            case REL_PREV_HTTP:
                                linkBuilder = new uk.co.mivotor.seospider.data.id1114862765();
                                break;
                            case REL_NEXT_HTTP:
                                linkBuilder = new uk.co.mivotor.seospider.data.id2105954258();
                                break;
                            // All three hreflang kinds copy the same row value,
                            // row.id1702790497(), which the other kinds ignore.
                            case HREFLANG_HTTP:
                                linkBuilder = new uk.co.mivotor.seospider.data.id376108964().id(row.id1702790497());
                                break;
                            case HREFLANG_HTML:
                                linkBuilder = ((uk.co.mivotor.seospider.data.id406866189) ((uk.co.mivotor.seospider.data.id406866189) new uk.co.mivotor.seospider.data.id695894389()
                                        .id185793919(linkText)).id406866189(linkPath)).id(row.id1702790497());
                                break;
                            case HREFLANG_SITEMAP:
                                linkBuilder = ((uk.co.mivotor.seospider.data.id406866189) ((uk.co.mivotor.seospider.data.id406866189) new uk.co.mivotor.seospider.data.id1887808913()
                                        .id185793919(linkText)).id406866189(linkPath)).id(row.id1702790497());
                                break;
                            case REDIRECT_HTTP:
                                linkBuilder = new uk.co.mivotor.seospider.data.id475717657();
                                break;
                            case REDIRECT_HSTS:
                                linkBuilder = new uk.co.mivotor.seospider.data.id414690076();
                                break;
                            case REDIRECT_JAVASCRIPT:
                                linkBuilder = new uk.co.mivotor.seospider.data.id558649308();
                                break;
                            case REDIRECT_META_REFRESH:
                                linkBuilder = ((uk.co.mivotor.seospider.data.id256155793) new uk.co.mivotor.seospider.data.id256155793()
                                        .id185793919(linkText)).id406866189(linkPath);
                                break;
                            case REDIRECT_HTTP_REFRESH:
                                linkBuilder = new uk.co.mivotor.seospider.data.id2127871556();
                                break;
                            case SITEMAP_XML:
                                linkBuilder = new uk.co.mivotor.seospider.data.id1718869347();
                                break;
                            case AMPHTML:
                                linkBuilder = ((uk.co.mivotor.seospider.data.id1434253325) new uk.co.mivotor.seospider.data.id1434253325()
                                        .id185793919(linkText)).id406866189(linkPath);
                                break;
                            case IFRAME:
                                linkBuilder = ((uk.co.mivotor.seospider.data.id1922569416) new uk.co.mivotor.seospider.data.id1922569416()
                                        .id185793919(linkText)).id406866189(linkPath);
                                break;
                            case MISC:
                                linkBuilder = ((uk.co.mivotor.seospider.data.id1524435892) new uk.co.mivotor.seospider.data.id1524435892()
                                        .id185793919(linkText)).id406866189(linkPath);
                                break;
                            case PDF:
                                // PDF shares the row.id1491090013() value with AHREF.
                                linkBuilder = ((uk.co.mivotor.seospider.data.id1913536693) ((uk.co.mivotor.seospider.data.id1913536693) new uk.co.mivotor.seospider.data.id1913536693()
                                        .id185793919(linkText)).id406866189(linkPath)).id(row.id1491090013());
                                break;
                            case MOBILE_ALT:
                                linkBuilder = ((uk.co.mivotor.seospider.data.id1498844128) new uk.co.mivotor.seospider.data.id1498844128()
                                        .id185793919(linkText)).id406866189(linkPath);
                                break;
                            // A LinkType constant without its own case reaches this assertion.
                            default:
                                assert false : "Unhandled linkDbData type " + row.id1986286646();
                                break;
                        }
                        // Fields common to every kind are applied after the type-specific ones,
                        // and then id1986286646() builds the link that is appended.
                        linkBuilder.id1986286646(sourceUrl).id142006137(row.id1434253325()).id1986286646(row.id406866189())
                                .id1986286646(row.id142006137()).id1986286646(row.id185793919());
                        links.add(linkBuilder.id1986286646());
                    }
                }
            } catch (SQLException e) {
                // SQL errors go to the fatal handler, and the method still returns whatever links
                // were read before the failure.
                id142006137.id1986286646(Level.FATAL, e);
            }
        }
        return links;
    }
}
