package uk.co.mivotor.seospider.db;

import static uk.co.mivotor.db.utils.DbInputOutputType.BLOB;
import static uk.co.mivotor.db.utils.DbInputOutputType.BOOL;
import static uk.co.mivotor.db.utils.DbInputOutputType.CLOB;
import static uk.co.mivotor.db.utils.DbInputOutputType.INT;
import static uk.co.mivotor.db.utils.DbInputOutputType.LONG;
import static uk.co.mivotor.db.utils.DbInputOutputType.STRING;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.db.utils.DbColumn;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.seospider.data.AdditionalColumns;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.MoreColumns;

/**
 * Column definitions for the page table. Each DbColumn pairs a column name with its SQL type text
 * and the type used to move the value in and out of the database.
 */
public final class PageColumns
{
    public static final DbColumn id = CommonColumns.id;
    
    static final DbColumn responseMsg = new DbColumn("response_msg", SqlTypes.varchar(4000), STRING);
            
    static final DbColumn responseCode = new DbColumn("response_code", "INT", INT);
            
    static final DbColumn responseTimeMs = new DbColumn("response_time_ms", "BIGINT", LONG);
            
    static final DbColumn md5sum = new DbColumn("md5sum", SqlTypes.varchar(4000), STRING);
            
    static final DbColumn pageSize = new DbColumn("page_size", "INT", INT);
            
    static final DbColumn lastModifiedDate = new DbColumn("last_modified_date", 
            SqlTypes.varchar(4000), STRING);
            
    static final DbColumn crawlDepth = new DbColumn("crawl_depth", "INT", INT);
            
    /**
     * Declared NOT NULL with a default of FALSE, so rows inserted without this column read as
     * external.
     */
    static final DbColumn isInternal = new DbColumn("is_internal", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
            
    static final DbColumn contentType = new DbColumn("content_type", SqlTypes.varchar(4000), STRING);
            
    static final DbColumn originalContent = new DbColumn("original_content", "CLOB(500M)", CLOB);
            
    static final DbColumn renderedContent = new DbColumn("rendered_content", "CLOB(500M)", CLOB);
            
    public static final DbColumn wordCount = new DbColumn("word_count", "INT", INT);
    
    public static final DbColumn wordCountJs = new DbColumn("word_count_js", "INT", INT);
    
    public static final DbColumn sentenceCount = new DbColumn("sentence_count", "INT", INT);
    
    public static final DbColumn avgWordsPerSentence = new DbColumn("avg_words_per_sentence", 
            "DOUBLE PRECISION", DbInputOutputType.DOUBLE);
    
    public static final DbColumn readabilityScore = new DbColumn("readability_score", 
            "DOUBLE PRECISION", DbInputOutputType.DOUBLE);
    
    static final DbColumn crawlCount = new DbColumn("crawl_count", "INT", INT);
        
    static final DbColumn redirectCount = new DbColumn("redirect_count", "INT", INT);
    
    static final DbColumn crawlInEscapedFragmentForm = new DbColumn("crawl_in_escaped_fragment_form", 
            "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
            
    static final DbColumn blockedByRobotsTxt = new DbColumn("blocked_by_robots_txt", 
            "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    static final DbColumn matchedRobotsTxtLine = new DbColumn("matched_robots_txt_line", 
            SqlTypes.varchar(4000), STRING);    
    
    public static final DbColumn rootUrl = new DbColumn("root_url", SqlTypes.varchar(10000), STRING);
    
    /**
     * Has a default of 0 and is NOT NULL, so a page with no measured ratio reads as 0 instead of
     * null.
     */
    static final DbColumn textToHtmlRatio = new DbColumn("text_to_html_ratio", "DOUBLE PRECISION DEFAULT 0 NOT NULL", DbInputOutputType.DOUBLE);
            
    /**
     * Declared NOT NULL without a default, so every insert must supply a value for this column and
     * the three outlink counts that follow.
     */
    static final DbColumn numInternalOutlinks = new DbColumn("num_internal_outlinks", "INT NOT NULL", INT);
            
    static final DbColumn numExternalOutlinks = new DbColumn("num_external_outlinks", "INT NOT NULL", INT);
            
    static final DbColumn numUniqueInternalOutlinks = new DbColumn("num_unique_internal_outlinks", "INT NOT NULL", INT);
            
    static final DbColumn numUniqueExternalOutlinks = new DbColumn("num_unique_external_outlinks", "INT NOT NULL", INT);
    
    /**
     * Unlike the plain outlink counts, this one defaults to 0. Inserts may leave it out.
     */
    public static final DbColumn numJsUniqueInternalOutlinks = new DbColumn("num_js_unique_internal_outlinks", 
            "INT NOT NULL DEFAULT 0", INT);
    
    public static final DbColumn numJsUniqueExternalOutlinks = new DbColumn("num_js_unique_external_outlinks", 
            "INT NOT NULL DEFAULT 0", INT);
    
    static final DbColumn loadedAsAResource = new DbColumn("loaded_as_a_resource", 
            "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);

    public static final DbColumn numTitles = new DbColumn("num_titles", "INT NOT NULL", INT);
    /**
     * Two title slots are stored, named title_1 and title_2. The count in numTitles is a separate
     * column, so it can hold a number larger than the slots kept.
     */
    public static final List<DbColumn> titles = numbered(2,
            new DbColumn("title", SqlTypes.varchar(4000), STRING));

    public static final DbColumn numTitlesJs = new DbColumn("num_titles_js", "INT NOT NULL DEFAULT 0", INT);
    public static final List<DbColumn> titlesJs = numbered(2,
            new DbColumn("title_js", SqlTypes.varchar(4000), STRING));

    public static final DbColumn numH1 = new DbColumn("num_h1", "INT NOT NULL", INT);
    public static final List<DbColumn> h1s = numbered(2,
            new DbColumn("h1", SqlTypes.varchar(4000), STRING));
    /**
     * The h1 source slots default to the name of HeadingSource.TEXT and follow the same numbering
     * as h1s. h1_source_1 therefore pairs with h1_1.
     */
    public static final List<DbColumn> h1Sources = numbered(2,
            new DbColumn("h1_source", SqlTypes.varchar(200,Heading.HeadingSource.TEXT.name()), STRING));
    public static final DbColumn numH1Js = new DbColumn("num_h1_js", "INT NOT NULL DEFAULT 0", INT);
    public static final List<DbColumn> h1Js = numbered(2,
            new DbColumn("h1_js", SqlTypes.varchar(4000), STRING));
    /**
     * These are the rendered-page counterparts of h1Sources. They use the same TEXT default, with
     * the same positional pairing to h1Js.
     */
    public static final List<DbColumn> h1JsSources = numbered(2,
            new DbColumn("h1_js_source", SqlTypes.varchar(200,Heading.HeadingSource.TEXT.name()), STRING));

    static final DbColumn numH2 = new DbColumn("num_h2", "INT NOT NULL", INT);
    static final List<DbColumn> h2s = numbered(2, 
            new DbColumn("h2", SqlTypes.varchar(4000), STRING));
    public static final List<DbColumn> h2Sources = numbered(2,
            new DbColumn("h2_source", SqlTypes.varchar(200,Heading.HeadingSource.TEXT.name()), STRING));
    
    static final DbColumn numXRobots = new DbColumn("num_xrobots", "INT NOT NULL", INT);
    /**
     * Twenty slots are kept, from x_robot_tag_1 to x_robot_tag_20. That is far more than the two
     * used for titles and headings.
     */
    static final List<DbColumn> xRobotTags = numbered(20, 
            new DbColumn("x_robot_tag", SqlTypes.varchar(4000), STRING));
    
    static final DbColumn isAmpHtml = new DbColumn("is_amp_html", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    static final DbColumn serialisedStructuredData = new DbColumn("serialised_structured_data", "BLOB(500M)", BLOB);
    
    static final DbColumn parseErrorMsg = new DbColumn("parse_error_msg", SqlTypes.varchar(4000), STRING);
    
    public static final DbColumn hasHstsHeader = new DbColumn("has_hsts_header", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    public static final DbColumn hasCspHeader = new DbColumn("has_csp_header", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    public static final DbColumn hasNosniffHeader = new DbColumn("has_nosniff_header", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    public static final DbColumn hasFrameOptionsHeader = new DbColumn("has_frame_options_header", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);

    public static final DbColumn hasStrictReferrerPolicy = new DbColumn("has_strict_referrer_policy", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    public static final DbColumn htmlFormCollection = new DbColumn("html_form_collection", "BLOB(500M)", BLOB);
    
    public static final DbColumn httpRequestHeaderCollection = new DbColumn("http_request_header_collection", "BLOB(500M)", BLOB);
    
    public static final DbColumn httpResponseHeaderCollection = new DbColumn("http_response_header_collection", "BLOB(500M)", BLOB);
    
    public static final DbColumn cookieCollection = new DbColumn("cookie_collection", "BLOB(500M)", BLOB);
    
    public static final DbColumn httpVersion = new DbColumn("http_version", "INT NOT NULL DEFAULT 0", INT);
    
    /**
     * Has a default of 0 but no NOT NULL, so an explicit null can still be stored here.
     */
    public static final DbColumn timestamp = new DbColumn("timestamp", "BIGINT DEFAULT 0", LONG);
    
    /**
     * This is the only boolean here that defaults to TRUE.
     */
    public static final DbColumn bookmarkValid = new DbColumn("bookmark_valid", "BOOLEAN DEFAULT TRUE NOT NULL", BOOL);
    
    public static final DbColumn isRedirect = new DbColumn("is_redirect", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    public static final DbColumn isSelfRefMetaRefresh = new DbColumn("is_self_ref_meta_refresh", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    public static final DbColumn isCanonicalised = new DbColumn("is_canonicalised", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    public static final DbColumn similarityMatchPercentage = new DbColumn("similarity_match_percentage",
            "INT NOT NULL DEFAULT 0", INT);

    // PDF columns
    public static final DbColumn pdfSubject = new DbColumn("pdf_subject", SqlTypes.varchar(250), STRING);
    public static final DbColumn pdfAuthor = new DbColumn("pdf_author", SqlTypes.varchar(250), STRING);
    public static final DbColumn pdfCreationDate = new DbColumn("pdf_creation_date", SqlTypes.varchar(250), STRING);
    public static final DbColumn pdfModifiedDate = new DbColumn("pdf_modified_date", SqlTypes.varchar(250), STRING);
    public static final DbColumn pdfPageCount = new DbColumn("pdf_page_count", "INT NOT NULL DEFAULT 0", INT);
    
    /**
     * Stored as 33 raw bytes rather than as text.
     */
    public static final DbColumn segments = new DbColumn("segments", "CHAR(33) FOR BIT DATA", DbInputOutputType.CHAR_FOR_BIT_DATA);

    // Image dimensions, -1 by default.
    public static final DbColumn imageWidth = new DbColumn("image_width", SqlTypes.intWithDefault(-1), INT);
    
    public static final DbColumn imageHeight = new DbColumn("image_height", SqlTypes.intWithDefault(-1), INT);
    
    public static final DbColumn isSoft404 = new DbColumn("is_soft_404", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    public static final DbColumn loremIpsumOccurrences = new DbColumn("lorem_ipsum_occurrences", "INT NOT NULL DEFAULT 0", INT);
    
    public static final DbColumn pageTransferSize = new DbColumn("page_transfer_size", "INT NOT NULL DEFAULT 0", INT);
    
    public static final DbColumn totalPageTransferSize = new DbColumn("total_page_transfer_size", "INT NOT NULL DEFAULT 0", INT);
    
    public static final DbColumn nonSequentialH1 = new DbColumn("non_sequential_h1", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    public static final DbColumn nonSequentialH2 = new DbColumn("non_sequential_h2", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    // The software version number.
    public static final DbColumn softwareVersion = new DbColumn("software_version", SqlTypes.varchar(20), STRING);

    /**
     * This is a fixed-width CHAR type, unlike the varchar text columns. Values shorter than its
     * length come back padded with spaces.
     */
    public static final DbColumn langCode = new DbColumn("lang_code", SqlTypes.charType(500), STRING);

    // filename that URLs have been scraped from
    public static final DbColumn scrapedFileName = new DbColumn("scraped_file_name", SqlTypes.charType(4000), STRING);

    // Carbon emissions for loading the resource
    public static final DbColumn co2 = new DbColumn("co2", "DOUBLE PRECISION DEFAULT 0 NOT NULL", DbInputOutputType.DOUBLE);

    // WARC position.
    public static final DbColumn warcPosition = new DbColumn("warc_position", "BIGINT DEFAULT -1", LONG);
    
    /**
     * Returns every column except the two 500M CLOB page bodies, for reads that need page metadata
     * without loading the stored HTML. The removal compares against the same static instances that
     * getAllColumns adds, so it only works while those bodies are added as these exact fields.
     */
    public static List<DbColumn> getColumnsWithoutBodies()
    {
        List<DbColumn> columns = new ArrayList(getAllColumns());
        columns.remove(originalContent);
        columns.remove(renderedContent);
        return columns;
    }
    
    /**
     * Builds a fresh mutable list on every call, so callers may add or remove entries without
     * affecting other callers. The order is fixed by the sequence of adds below, so anything that
     * binds values or reads results by position depends on it. A column declared above but never
     * added here is not part of the list.
     */
    public static List<DbColumn> getAllColumns()
    {
        List<DbColumn> columns = new ArrayList();
        
        columns.add(id);
        columns.add(responseMsg);
        columns.add(responseCode);
        columns.add(responseTimeMs);
        columns.add(md5sum);
        columns.add(pageSize);
        columns.add(lastModifiedDate);
        columns.add(crawlDepth);
        columns.add(isInternal);
        columns.add(contentType);
        columns.add(originalContent);
        columns.add(renderedContent);
        columns.add(wordCount);
        columns.add(wordCountJs);
        columns.add(sentenceCount);
        columns.add(avgWordsPerSentence);
        columns.add(readabilityScore);
        columns.add(crawlCount);
        columns.add(redirectCount);
        columns.add(crawlInEscapedFragmentForm);
        columns.add(blockedByRobotsTxt);
        columns.add(matchedRobotsTxtLine);
        columns.add(rootUrl);
        columns.add(textToHtmlRatio);
        columns.add(numInternalOutlinks);
        columns.add(numExternalOutlinks);
        columns.add(numUniqueInternalOutlinks);
        columns.add(numUniqueExternalOutlinks);
        columns.add(numJsUniqueInternalOutlinks);
        columns.add(numJsUniqueExternalOutlinks);
        columns.add(loadedAsAResource);
        columns.add(isAmpHtml);
        columns.add(hasHstsHeader);
        columns.add(hasCspHeader);
        columns.add(hasNosniffHeader);
        columns.add(hasFrameOptionsHeader);
        columns.add(hasStrictReferrerPolicy);
        columns.add(httpVersion);
        columns.add(bookmarkValid);
        
        // The bodies of the earlier getColumnsWithoutBodies filter are only the two CLOBs. The
        // blob collections added here are still included in that list.
        columns.add(timestamp);
        columns.add(htmlFormCollection);
        columns.add(httpRequestHeaderCollection);
        columns.add(httpResponseHeaderCollection);
        columns.add(cookieCollection);

        columns.add(numTitles);
        columns.addAll(titles);
        columns.add(numTitlesJs);
        columns.addAll(titlesJs);

        columns.add(numH1);
        columns.addAll(h1s);
        columns.addAll(h1Sources);
        columns.add(numH1Js);
        columns.addAll(h1Js);
        columns.addAll(h1JsSources);

        columns.add(numH2);
        columns.addAll(h2s);
        columns.addAll(h2Sources);
        columns.add(numXRobots);
        columns.addAll(xRobotTags);
        columns.add(serialisedStructuredData);
        columns.add(parseErrorMsg);
        
        // The columns from AdditionalColumns and MoreColumns are spliced in at this point. Their
        // position sits between parseErrorMsg and isRedirect, so changing their size shifts the
        // index of every column after them.
        columns.addAll(AdditionalColumns.columns);
        columns.addAll(MoreColumns.columns);
        
        columns.add(isRedirect);
        columns.add(isSelfRefMetaRefresh);
        columns.add(isCanonicalised);
        columns.add(similarityMatchPercentage);
        
        columns.add(pdfSubject);
        columns.add(pdfAuthor);
        columns.add(pdfCreationDate);
        columns.add(pdfModifiedDate);
        columns.add(pdfPageCount);
        
        columns.add(imageWidth);
        columns.add(imageHeight);
        columns.add(segments);
        
        columns.add(isSoft404);
        
        columns.add(loremIpsumOccurrences);
        
        columns.add(pageTransferSize);
        columns.add(totalPageTransferSize);
        
        columns.add(nonSequentialH1);
        columns.add(nonSequentialH2);
        
        columns.add(softwareVersion);
        columns.add(langCode);
        columns.add(scrapedFileName);
        columns.add(co2);
        columns.add(warcPosition);

        return columns;
    }
    
    // Copies columnBase numColumns times, with names suffixed _1 to _numColumns.
    public static List<DbColumn> numbered(int numColumns, DbColumn columnBase)
    {
        List<DbColumn> columnNames = new ArrayList();
        for (int index = 1; index <= numColumns; ++index)
        {
            columnNames.add(new DbColumn(columnBase.getName() + "_" + index, columnBase.getSqlType(), columnBase.getDbInputOutputType()));
        }

        // To avoid accidental edits.
        return Collections.unmodifiableList(columnNames);
    }
}
