/*
 * Stores the links between crawled pages in a "links" table and reads them back, with each row
 * pointing to its source and destination by integer ids kept in UniqueUrlsTable. insertLinks gets
 * ids for every endpoint from insertUrls, then writes one page's links as batched inserts inside a
 * single transaction. deleteLink, deleteLinks and deleteUrl remove rows by those same ids.
 * getOutlinks and getInlinks look up a URL's id and join links with unique_urls to fetch the other
 * endpoint's encoded URL, and queryLinks rebuilds each row into a Link through a builder chosen by
 * link type. Enum fields are stored as ordinals, absent text as NULL and missing image dimensions
 * as -1.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.LinkEntries;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.db.LinkColumns;
import uk.co.mivotor.seospider.data.CanonicalLinkBuilder;
import uk.co.mivotor.seospider.data.CanonicalHtmlLinkBuilder;
import uk.co.mivotor.seospider.data.AmphtmlLinkBuilder;
import uk.co.mivotor.seospider.data.Dimensions;
import uk.co.mivotor.seospider.data.GenericLinkBuilder;
import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.data.HttpLinkBuilder2;
import uk.co.mivotor.seospider.data.HreflangSitemapLinkBuilder;
import uk.co.mivotor.seospider.data.HtmlAlternateLinkBuilder;
import uk.co.mivotor.seospider.data.HtmlImageLinkSource;
import uk.co.mivotor.seospider.data.HtmlLinkBuilder;
import uk.co.mivotor.seospider.data.HtmlLinkBuilder2;
import uk.co.mivotor.seospider.data.HtmlLinkBuilder3;
import uk.co.mivotor.seospider.data.HtmlLinkFactory;
import uk.co.mivotor.seospider.data.HtmlLinkOrigin;
import uk.co.mivotor.seospider.data.HtmlLinkSource;
import uk.co.mivotor.seospider.data.HtmlLinkSource2;
import uk.co.mivotor.seospider.data.HtmlRedirectLinkBuilder;
import uk.co.mivotor.seospider.data.HreflangHttpLinkBuilder;
import uk.co.mivotor.seospider.data.HreflangLinkBuilder;
import uk.co.mivotor.seospider.data.HttpLinkBuilder;
import uk.co.mivotor.seospider.data.HttpLinkSource;
import uk.co.mivotor.seospider.data.HttpRedirectLinkBuilder;
import uk.co.mivotor.seospider.data.RelPrevHttpLinkBuilder;
import uk.co.mivotor.seospider.data.IframeLinkBuilder;
import uk.co.mivotor.seospider.data.JsLinkOrigin;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkBuilder;
import uk.co.mivotor.seospider.data.LinkElement;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.MiscLinkBuilder;
import uk.co.mivotor.seospider.data.MobileAltLinkBuilder;
import uk.co.mivotor.seospider.data.OpenGraphImageLinkBuilder;
import uk.co.mivotor.seospider.data.PageUrlKey;
import uk.co.mivotor.seospider.data.PdfLinkBuilder;
import uk.co.mivotor.seospider.data.HttpOriginLink;
import uk.co.mivotor.seospider.data.SitemapXmlLinkBuilder;
import uk.co.mivotor.seospider.data.link.LinkCrawlability;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

/**
 * Holds one connection and five statement caches built from static SQL. Every read and write uses
 * ids from UniqueUrlsTable rather than URL strings, so a URL must have an id there before its
 * links can be stored, read or removed.
 */
public class LinkTable implements Table {
    /**
     * selectUniqueUrlsByDestQuery joins on DST and serves outlinks; selectUniqueUrlsBySrcQuery
     * joins on SRC and serves inlinks.
     */
    private static final String selectUniqueUrlsByDestQuery;
    private static final String selectUniqueUrlsBySrcQuery;
    private final UniqueUrlsTable uniqueUrls;
    private static final Logger LOGGER = LogManager.getLogger(LinkTable.class);
    /**
     * Number of queued statements after which insertLinks and deleteLinks flush the batch. For 450
     * links the batch runs at 200 and at 400, and the final executeBatch sends the last 50.
     */
    private static final int BATCH_SIZE = 200;
    /**
     * Used as the insert statement. It is built from LinkColumns.columns(), so the parameter
     * positions bound in insertLinks must follow that column order.
     */
    private static final String linksColumnsSql = DbTableUtils.createTableSql("links", LinkColumns.columns());
    /**
     * Deletes every row with the given source id, so deleteUrl removes the links found on a page
     * and leaves the links that point to it.
     */
    private static final String selectBySrcQuery = SqlBuilder.create().deleteFrom("links").where(LinkColumns.SRC.getName() + " = ?").build();
    // Removes only a single row matching source, destination and link type
    private static final String lastRowIdQuery = SqlBuilder.create().deleteFrom("links").where("rowid = (" + SqlBuilder.create().select("rowid").from("links").where(LinkColumns.SRC.getName() + " = ?", LinkColumns.DST.getName() + " = ?", LinkColumns.LINK_TYPE.getName() + " = ?").raw("LIMIT 1").build() + ")").build();
    private final Connection connection;
    /**
     * Each cache is created once from fixed SQL, and forCurrentThread() is called at every use
     * instead of keeping a PreparedStatement reference.
     */
    private final StatementCache insertLinkStatement;
    private final StatementCache deleteUrlStatement;
    private final StatementCache deleteLinkStatement;
    private final StatementCache selectOutlinksStatement;
    private final StatementCache selectInlinksStatement;

    static {
        // Outlinks: rows whose SRC is the looked-up id, joined to unique_urls on DST, so each row
        // carries the destination's encoded URL.
        String outlinksQuery = SqlBuilder.create().selectAll().from("links").innerJoin("unique_urls", LinkColumns.DST.getName() + "=" + UniqueUrlColumns.idColumn.getName()).where(LinkColumns.SRC.getName() + " = ?").build();
        selectUniqueUrlsByDestQuery = outlinksQuery;
        // Inlinks: the mirror case, filtering on DST and joining on SRC, so each row carries the
        // source's encoded URL.
        String inlinksQuery = SqlBuilder.create().selectAll().from("links").innerJoin("unique_urls", LinkColumns.SRC.getName() + "=" + UniqueUrlColumns.idColumn.getName()).where(LinkColumns.DST.getName() + " = ?").build();
        selectUniqueUrlsBySrcQuery = inlinksQuery;
        // Guards the 24 parameters bound in insertLinks and the columns read back in queryLinks.
        // The check runs only when assertions are enabled, so adding a column means updating both
        // methods by hand.
        assert LinkColumns.columns().size() == 24 : "Need to update this class";
    }

    /**
     * Builds the five statement caches from the static SQL; the table and its indexes come from
     * create().
     */
    public LinkTable(Connection connection, UniqueUrlsTable uniqueUrlsTable) {
        this.uniqueUrls = uniqueUrlsTable;
        this.connection = connection;
        this.insertLinkStatement = StatementCache.create(this.connection, linksColumnsSql);
        this.deleteUrlStatement = StatementCache.create(this.connection, selectBySrcQuery);
        this.deleteLinkStatement = StatementCache.create(this.connection, lastRowIdQuery);
        this.selectOutlinksStatement = StatementCache.create(this.connection, selectUniqueUrlsByDestQuery);
        this.selectInlinksStatement = StatementCache.create(this.connection, selectUniqueUrlsBySrcQuery);
    }

    /**
     * Returns early when the links table exists, so repeated calls neither fail nor rebuild the
     * indexes. Creation errors go to handleSqlException at FATAL.
     */
    @Override
    public void create() {
        if (DbTableUtils.tableExists(this.connection, "links")) {
            return;
        }
        try {
            DbTableUtils.createTable(this.connection, "links", LinkColumns.columns());
            // Indexes on SRC and DST back the WHERE clauses of the outlink query, the inlink query
            // and the source-delete query.
            DbTableUtils.createIndex(this.connection, "links_src_index", "links", List.of(LinkColumns.SRC));
            DbTableUtils.createIndex(this.connection, "links_dst_index", "links", List.of(LinkColumns.DST));
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * Nothing is released here; the connection and statement caches are left as they are.
     */
    @Override
    public void close() {
    }

    /**
     * Writes all links found on one page in a single transaction. The encoded URL is used only in
     * the failure log. An empty list returns before touching the database.
     */
    public final void insertLinks(String encodedUrl, List<Link> list) {
        if (list.isEmpty()) {
            return;
        }
        // Registers every source and destination URL first and gets back a map from encoded URL to
        // id. This runs before auto-commit is turned off, so it is outside the transaction below.
        Map<String, Integer> insertUrls = this.uniqueUrls.insertUrls(list);
        // Tracks the link being processed so that the failure log can name it.
        Link currentLink = null;
        try {
            // All inserts for the page run in one transaction, which is committed once after the
            // final batch.
            this.connection.setAutoCommit(false);
            int added = 0;
            for (Link link : list) {
                currentLink = link;
                // Links are keyed by the encoded source and the encoded destination.
                Integer srcId = insertUrls.get(link.getEncodedSource());
                Integer destId = insertUrls.get(link.getEncodedDestination());
                // The map from insertUrls must hold both endpoints of every link; these checks run
                // only when assertions are enabled.
                assert srcId != null : "srcId cannot be null for " + link;
                assert destId != null : "destId cannot be null for " + link;
                LinkElement linkElement = LinkElement.of(link);
                try {
                    // Enums are stored as ordinals and read back with values()[n] in queryLinks.
                    // Reordering or inserting constants in these enums therefore changes the
                    // meaning of rows already written.
                    this.insertLinkStatement.forCurrentThread().setInt(1, linkElement.getType().ordinal());
                    this.insertLinkStatement.forCurrentThread().setInt(2, linkElement.getScope().ordinal());
                    this.insertLinkStatement.forCurrentThread().setInt(3, linkElement.getPathType().ordinal());
                    this.insertLinkStatement.forCurrentThread().setInt(4, linkElement.getCrawlability().ordinal());
                    this.insertLinkStatement.forCurrentThread().setString(5, linkElement.getElementPath());
                    this.insertLinkStatement.forCurrentThread().setInt(6, srcId.intValue());
                    this.insertLinkStatement.forCurrentThread().setInt(7, destId.intValue());
                    // Absent optional text is written as SQL NULL.
                    this.insertLinkStatement.forCurrentThread().setString(8, linkElement.getTitle().orElse(null));
                    this.insertLinkStatement.forCurrentThread().setString(9, linkElement.getHrefLang().orElse(null));
                    this.insertLinkStatement.forCurrentThread().setString(10, linkElement.getAltText().orElse(null));
                    this.insertLinkStatement.forCurrentThread().setString(11, linkElement.getElementPosition());
                    this.insertLinkStatement.forCurrentThread().setString(12, linkElement.getLinkText());
                    this.insertLinkStatement.forCurrentThread().setBoolean(13, linkElement.isSponsored());
                    this.insertLinkStatement.forCurrentThread().setBoolean(14, linkElement.isEmptyHref());
                    this.insertLinkStatement.forCurrentThread().setBoolean(15, linkElement.isNoopener());
                    this.insertLinkStatement.forCurrentThread().setString(16, linkElement.getTarget());
                    this.insertLinkStatement.forCurrentThread().setBoolean(17, linkElement.isNofollow());
                    this.insertLinkStatement.forCurrentThread().setBoolean(18, linkElement.isUgc());
                    this.insertLinkStatement.forCurrentThread().setBoolean(19, linkElement.isNoreferrer());
                    // A missing dimension pair is stored as -1 for both width and height. For
                    // example, an image with no attribute dimensions gets -1 at parameters 22 and
                    // 23.
                    this.insertLinkStatement.forCurrentThread().setInt(20, linkElement.getImageDisplayDimensions().map(Dimensions::getWidth).orElse(-1).intValue());
                    this.insertLinkStatement.forCurrentThread().setInt(21, linkElement.getImageDisplayDimensions().map(Dimensions::getHeight).orElse(-1).intValue());
                    this.insertLinkStatement.forCurrentThread().setInt(22, linkElement.getImageAttributeDimensions().map(Dimensions::getWidth).orElse(-1).intValue());
                    this.insertLinkStatement.forCurrentThread().setInt(23, linkElement.getImageAttributeDimensions().map(Dimensions::getHeight).orElse(-1).intValue());
                    this.insertLinkStatement.forCurrentThread().setInt(24, linkElement.getOrigin().ordinal());
                } catch (SQLException e) {
                    DbTableUtils.handleSqlException(Level.FATAL, e);
                }
                this.insertLinkStatement.forCurrentThread().addBatch();
                added++;
                // Flushes every 200 queued rows to keep each batch bounded; rows still pending
                // after the loop go out with the executeBatch below.
                if (added % BATCH_SIZE == 0) {
                    this.insertLinkStatement.forCurrentThread().executeBatch();
                }
            }
            this.insertLinkStatement.forCurrentThread().executeBatch();
            this.connection.commit();
            // Auto-commit is turned back on here when the commit succeeds; on failure the
            // transaction is rolled back and auto-commit restored before handleSqlException.
            this.connection.setAutoCommit(true);
        } catch (SQLException e2) {
            // Logs the link in flight and the page URL, then rolls back so that no partial set of
            // this page's links is committed.
            LOGGER.fatal("Links table operations failed to insert " + currentLink + " for encodedUrl:" + encodedUrl + ", " + e2, e2);
            try {
                this.connection.rollback();
                this.connection.setAutoCommit(true);
            } catch (SQLException e3) {
                DbTableUtils.handleSqlException(Level.FATAL, e3);
            }
            // The original exception is handled only after the rollback and the auto-commit reset.
            DbTableUtils.handleSqlException(Level.FATAL, e2);
        }
    }

    public final LinkEntries getOutlinks(String url) {
        // Outgoing links of url, which must be in the same encoded form stored in unique_urls. An
        // unknown URL gets null from lookupId and so an empty result.
        return new LinkEntries(queryLinks(this.selectOutlinksStatement.forCurrentThread(), this.uniqueUrls.lookupId(url), url, CardinalityFlag.MULTIPLE));
    }

    public final LinkEntries getInlinks(String url) {
        // Incoming links of url. It passes SINGLE, so queryLinks puts url in the destination and
        // the joined URL in the source.
        return new LinkEntries(queryLinks(this.selectInlinksStatement.forCurrentThread(), this.uniqueUrls.lookupId(url), url, CardinalityFlag.SINGLE));
    }

    /**
     * Removes the rows where the page is the source, that is, the links found on it; links from
     * other pages to it stay. A URL with no id does nothing.
     */
    public final void deleteUrl(PageUrlKey pageUrlKey) {
        try {
            Integer urlId = this.uniqueUrls.lookupId(pageUrlKey.getUrl());
            if (urlId != null) {
                this.deleteUrlStatement.forCurrentThread().setInt(1, urlId.intValue());
                this.deleteUrlStatement.forCurrentThread().executeUpdate();
            }
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * Deletes one matching row by source, destination and link type, with auto-commit as it
     * currently stands. A URL with no id throws an AssertionError from bindDeleteParams, which the
     * SQLException handler does not catch.
     */
    public final void deleteLink(HreflangSitemapLink hreflangSitemapLink) {
        try {
            bindDeleteParams(hreflangSitemapLink);
            this.deleteLinkStatement.forCurrentThread().executeUpdate();
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * Each entry removes at most one row, so two identical links in the list remove two matching
     * rows if the table holds that many. Deletes are batched by BATCH_SIZE and committed together.
     */
    public final void deleteLinks(List<? extends Link> list) {
        Link currentLink = null;
        try {
            this.connection.setAutoCommit(false);
            int added = 0;
            for (Link link : list) {
                currentLink = link;
                bindDeleteParams(link);
                this.deleteLinkStatement.forCurrentThread().addBatch();
                added++;
                if (added % BATCH_SIZE == 0) {
                    this.deleteLinkStatement.forCurrentThread().executeBatch();
                }
            }
            this.deleteLinkStatement.forCurrentThread().executeBatch();
            this.connection.commit();
            this.connection.setAutoCommit(true);
        } catch (SQLException e) {
            LOGGER.fatal("Links table operations failed to remove " + currentLink + ", " + e, e);
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * Binds source id, destination id and link-type ordinal, in that order, to the three
     * placeholders of lastRowIdQuery. The lookups use the encoded forms of the URLs.
     */
    private void bindDeleteParams(Link link) throws SQLException {
        Integer srcId = this.uniqueUrls.lookupId(link.getEncodedSource());
        if (srcId == null) {
            // Thrown as an Error rather than an SQLException, so it passes through the callers'
            // SQLException handlers.
            throw new AssertionError("Source Addr not in unique URLs map. " + link);
        }
        Integer destId = this.uniqueUrls.lookupId(link.getEncodedDestination());
        if (destId == null) {
            throw new AssertionError("Dest Addr not in unique URLs map. " + link);
        }
        this.deleteLinkStatement.forCurrentThread().setInt(1, srcId.intValue());
        this.deleteLinkStatement.forCurrentThread().setInt(2, destId.intValue());
        this.deleteLinkStatement.forCurrentThread().setInt(3, link.getType().ordinal());
    }

    /**
     * Runs a prepared outlink or inlink query for urlId and turns each row into a Link. url fills
     * one endpoint and the joined unique_urls row fills the other, with direction deciding which.
     * A null urlId returns an empty list without querying.
     */
    private static List<Link> queryLinks(PreparedStatement preparedStatement, Integer urlId, String url, int direction) {
        ArrayList links = new ArrayList();
        if (urlId != null) {
            try {
                preparedStatement.setInt(1, urlId.intValue());
                try (ResultSet resultSet = preparedStatement.executeQuery()) {
                    while (resultSet.next()) {
                        // Encoded URL of the endpoint joined from unique_urls: the destination for
                        // outlinks, the source for inlinks.
                        String otherUrl = resultSet.getString(UniqueUrlColumns.encodedUrlColumn.getName());
                        // The looked-up URL is the source for outlinks and the destination for inlinks
                        LinkDbDataBuilder linkDbDataBuilder = new LinkDbDataBuilder().setLinkType(LinkType.values()[resultSet.getInt(LinkColumns.LINK_TYPE.getName())]).setScope(LinkScope.values()[resultSet.getInt(LinkColumns.SCOPE.getName())]).setOrigin(LinkOrigin.values()[resultSet.getInt(LinkColumns.ORIGIN.getName())]).setPathType(LinkPathType.values()[resultSet.getInt(LinkColumns.PATH_TYPE.getName())]).setCrawlability(LinkCrawlability.values()[resultSet.getInt(LinkColumns.CRAWLABILITY.getName())]).setElementPath(resultSet.getString(LinkColumns.ELEMENT_PATH.getName())).setSrc(direction == CardinalityFlag.MULTIPLE ? url : otherUrl).setDst(direction == CardinalityFlag.SINGLE ? url : otherUrl).setElementPosition(resultSet.getString(LinkColumns.ELEMENT_POSITION.getName())).setAltText(resultSet.getString(LinkColumns.ALT_TEXT.getName())).setTitle(resultSet.getString(LinkColumns.TITLE.getName())).setLinkText(resultSet.getString(LinkColumns.LINK_TEXT.getName())).setHrefLang(resultSet.getString(LinkColumns.HREFLANG.getName())).setNofollow(resultSet.getBoolean(LinkColumns.NOFOLLOW.getName())).setUgc(resultSet.getBoolean(LinkColumns.UGC.getName())).setSponsored(resultSet.getBoolean(LinkColumns.SPONSORED.getName())).setTarget(resultSet.getString(LinkColumns.TARGET.getName())).setNoopener(resultSet.getBoolean(LinkColumns.NOOPENER.getName())).setNoreferrer(resultSet.getBoolean(LinkColumns.NOREFERRER.getName())).setEmptyHref(resultSet.getBoolean(LinkColumns.EMPTY_HREF.getName())).setImageDisplayDimensions(Dimensions.of(resultSet.getInt(LinkColumns.IMAGE_DISPLAY_WIDTH.getName()), resultSet.getInt(LinkColumns.IMAGE_DISPLAY_HEIGHT.getName()))).setImageAttributeDimensions(Dimensions.of(resultSet.getInt(LinkColumns.IMAGE_ATTRIBUTE_WIDTH.getName()), resultSet.getInt(LinkColumns.IMAGE_ATTRIBUTE_HEIGHT.getName())));
                        // The intermediate builder holds every stored column; the switch below
                        // copies only the columns the chosen link type uses.
                        String src = linkDbDataBuilder.getSrc();
                        String elementPath = linkDbDataBuilder.getElementPath();
                        String elementPosition = linkDbDataBuilder.getElementPosition();
                        LinkBuilder linkBuilder = null;
                        // The link type picks the concrete builder. Some types get no element path
                        // or position, for example CANONICAL_HTTP, the HTTP rel prev/next and
                        // hreflang types, most redirects, and SITEMAP_XML.
                        switch (linkDbDataBuilder.getLinkType()) {
                            case UNDEF:
                                assert false : "Should never get an UNDEF linkType from the links table";
                                break;
                            case AHREF:
                                // For AHREF the stored target goes to setRel and the empty-href
                                // flag goes to setExternal. These are the only places those two
                                // columns are used.
                                linkBuilder = new GenericLinkBuilder().setElementPath(elementPath).setElementPosition(elementPosition).setLinkText(linkDbDataBuilder.getLinkText()).setAltText(linkDbDataBuilder.getAltText()).setNofollow(linkDbDataBuilder.isNofollow()).setUgc(linkDbDataBuilder.isUgc()).setSponsored(linkDbDataBuilder.isSponsored()).setRel(linkDbDataBuilder.getTarget()).setNoopener(linkDbDataBuilder.isNoopener()).setNoreferrer(linkDbDataBuilder.isNoreferrer()).setExternal(linkDbDataBuilder.isEmptyHref()).setTitle(linkDbDataBuilder.getTitle());
                                break;
                            case IMAGE:
                                // For images the title is kept as the note, along with the alt text and both
                                // sets of dimensions.
                                linkBuilder = new HtmlLinkBuilder().setElementPath(elementPath).setElementPosition(elementPosition).setAltText(linkDbDataBuilder.getAltText()).setNote(linkDbDataBuilder.getTitle()).setIntrinsicDimensions(linkDbDataBuilder.getImageDisplayDimensions()).setDimensions(linkDbDataBuilder.getImageAttributeDimensions());
                                break;
                            case VIDEO:
                                // VIDEO keeps only the attribute dimensions; the display
                                // dimensions are read but not used.
                                linkBuilder = new HtmlImageLinkSource().setElementPath(elementPath).setElementPosition(elementPosition).setDimensions(linkDbDataBuilder.getImageAttributeDimensions());
                                break;
                            case AUDIO:
                                linkBuilder = new HtmlLinkSource().setElementPath(elementPath).setElementPosition(elementPosition);
                                break;
                            case FONT:
                                linkBuilder = new HtmlRedirectLinkBuilder().setElementPath(elementPath).setElementPosition(elementPosition);
                                break;
                            case JS:
                                linkBuilder = new HreflangLinkBuilder().setElementPath(elementPath).setElementPosition(elementPosition);
                                break;
                            case CSS:
                                linkBuilder = new HtmlLinkFactory().setElementPath(elementPath).setElementPosition(elementPosition);
                                break;
                            case SWF:
                                linkBuilder = new HtmlLinkSource2().setElementPath(elementPath).setElementPosition(elementPosition);
                                break;
                            case CANONICAL_HTML:
                                linkBuilder = new CanonicalHtmlLinkBuilder().setElementPath(elementPath).setElementPosition(elementPosition);
                                break;
                            case CANONICAL_HTTP:
                                linkBuilder = new HttpLinkSource();
                                break;
                            case REL_PREV:
                                linkBuilder = new HtmlLinkOrigin().setElementPath(elementPath).setElementPosition(elementPosition);
                                break;
                            case REL_NEXT:
                                linkBuilder = new CanonicalLinkBuilder().setElementPath(elementPath).setElementPosition(elementPosition);
                                break;
                            case REL_PREV_HTTP:
                                linkBuilder = new RelPrevHttpLinkBuilder();
                                break;
                            case REL_NEXT_HTTP:
                                linkBuilder = new HttpLinkBuilder2();
                                break;
                            case HREFLANG_HTTP:
                                // Hreflang types carry the stored hreflang value as the note.
                                linkBuilder = new HreflangHttpLinkBuilder().setNote(linkDbDataBuilder.getHrefLang());
                                break;
                            case HREFLANG_HTML:
                                linkBuilder = new HtmlAlternateLinkBuilder().setElementPath(elementPath).setElementPosition(elementPosition).setNote(linkDbDataBuilder.getHrefLang());
                                break;
                            case HREFLANG_SITEMAP:
                                linkBuilder = new HreflangSitemapLinkBuilder().setElementPath(elementPath).setElementPosition(elementPosition).setNote(linkDbDataBuilder.getHrefLang());
                                break;
                            case REDIRECT_HTTP:
                                linkBuilder = new HttpOriginLink();
                                break;
                            case REDIRECT_HSTS:
                                linkBuilder = new HttpRedirectLinkBuilder();
                                break;
                            case REDIRECT_JAVASCRIPT:
                                linkBuilder = new JsLinkOrigin();
                                break;
                            case REDIRECT_META_REFRESH:
                                linkBuilder = new HtmlLinkBuilder2().setElementPath(elementPath).setElementPosition(elementPosition);
                                break;
                            case REDIRECT_HTTP_REFRESH:
                                linkBuilder = new HttpLinkBuilder();
                                break;
                            case SITEMAP_XML:
                                linkBuilder = new SitemapXmlLinkBuilder();
                                break;
                            case AMPHTML:
                                linkBuilder = new AmphtmlLinkBuilder().setElementPath(elementPath).setElementPosition(elementPosition);
                                break;
                            case IFRAME:
                                linkBuilder = new IframeLinkBuilder().setElementPath(elementPath).setElementPosition(elementPosition);
                                break;
                            case MISC:
                                linkBuilder = new MiscLinkBuilder().setElementPath(elementPath).setElementPosition(elementPosition);
                                break;
                            case PDF:
                                // PDF links carry their link text as the note.
                                linkBuilder = new PdfLinkBuilder().setElementPath(elementPath).setElementPosition(elementPosition).setNote(linkDbDataBuilder.getLinkText());
                                break;
                            case MOBILE_ALT:
                                linkBuilder = new MobileAltLinkBuilder().setElementPath(elementPath).setElementPosition(elementPosition);
                                break;
                            case OPEN_GRAPH_IMAGE:
                                linkBuilder = new OpenGraphImageLinkBuilder().setElementPath(elementPath).setElementPosition(elementPosition);
                                break;
                            case X_CARD_IMAGE:
                                linkBuilder = new HtmlLinkBuilder3().setElementPath(elementPath).setElementPosition(elementPosition);
                                break;
                            default:
                                assert false : "Unhandled linkDbData type " + linkDbDataBuilder.getLinkType();
                                break;
                        }
                        // Fields common to all types are set on whichever builder the switch
                        // chose. Source and destination are the encoded URLs chosen by direction
                        // above.
                        linkBuilder.setEncodedSource(src).setEncodedDestination(linkDbDataBuilder.getDst()).setPathType(linkDbDataBuilder.getPathType()).setScope(linkDbDataBuilder.getScope()).setCrawlability(linkDbDataBuilder.getCrawlability()).setOrigin(linkDbDataBuilder.getOrigin());
                        links.add(linkBuilder.build());
                    }
                }
            } catch (SQLException e) {
                DbTableUtils.handleSqlException(Level.FATAL, e);
            }
        }
        // One Link per result row, in result-set order.
        return links;
    }
}
