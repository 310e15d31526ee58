package uk.co.mivotor.seospider.tables;

import static uk.co.mivotor.db.utils.DbInputOutputType.BLOB;
import static uk.co.mivotor.db.utils.DbInputOutputType.BOOL;
import static uk.co.mivotor.db.utils.DbInputOutputType.TEXT;
import static uk.co.mivotor.db.utils.DbInputOutputType.INT;
import static uk.co.mivotor.db.utils.DbInputOutputType.LONG;
import static uk.co.mivotor.db.utils.DbInputOutputType.STRING;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.seospider.data.MetaRefreshColumns;
import uk.co.mivotor.seospider.data.MetaTagDbColumns;
import uk.co.mivotor.seospider.data.Heading;

/**
 * Column definitions for the page table. Each TableField pairs a column name with its SQL type text
 * and the type used to move the value in and out of the database.
 */
public final class DbColumnUtils
{
    /**
     * The same instance as the url column of other tables. Every WHERE clause in DbResultUtils
     * filters on it, and the only index on the table is built on it.
     */
    public static final TableField id = UrlColumns.encodedUrlColumn;
    
    static final TableField responseMsg = new TableField("response_msg", SqlTypes.varchar(4000), STRING);
            
    static final TableField responseCode = new TableField("response_code", "INT", INT);
            
    static final TableField responseTimeMs = new TableField("response_time_ms", "BIGINT", LONG);
            
    static final TableField md5sum = new TableField("md5sum", SqlTypes.varchar(4000), STRING);
            
    static final TableField pageSize = new TableField("page_size", "INT", INT);
            
    static final TableField lastModifiedDate = new TableField("last_modified_date", 
            SqlTypes.varchar(4000), STRING);
            
    /**
     * Besides the full insert, this column is rewritten alone by the single-field update in
     * DbResultUtils.
     */
    static final TableField crawlDepth = new TableField("crawl_depth", "INT", INT);
            
    /**
     * Declared NOT NULL with a default of FALSE, so rows inserted without this column read as
     * external.
     */
    static final TableField isInternal = new TableField("is_internal", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
            
    static final TableField contentType = new TableField("content_type", SqlTypes.varchar(4000), STRING);
            
    /**
     * The full select leaves this column and renderedContent out. They are read only by the
     * separate two-column select.
     */
    static final TableField originalContent = new TableField("original_content", "TEXT", TEXT);
            
    static final TableField renderedContent = new TableField("rendered_content", "TEXT", TEXT);
            
    /**
     * Read back through a null check, so a null here leaves the word count the object already
     * holds.
     */
    public static final TableField wordCount = new TableField("word_count", "INT", INT);
    
    public static final TableField wordCountJs = new TableField("word_count_js", "INT", INT);
    
    /**
     * Read together with avgWordsPerSentence and readabilityScore. The readability stats are
     * rebuilt only when all three come back non-null.
     */
    public static final TableField sentenceCount = new TableField("sentence_count", "INT", INT);
    
    public static final TableField avgWordsPerSentence = new TableField("avg_words_per_sentence", 
            "DOUBLE PRECISION", DbInputOutputType.DOUBLE);
    
    public static final TableField readabilityScore = new TableField("readability_score", 
            "DOUBLE PRECISION", DbInputOutputType.DOUBLE);
    
    static final TableField crawlCount = new TableField("crawl_count", "INT", INT);
        
    static final TableField redirectCount = new TableField("redirect_count", "INT", INT);
    
    static final TableField crawlInEscapedFragmentForm = new TableField("crawl_in_escaped_fragment_form", 
            "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
            
    static final TableField blockedByRobotsTxt = new TableField("blocked_by_robots_txt", 
            "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    static final TableField matchedRobotsTxtLine = new TableField("matched_robots_txt_line", 
            SqlTypes.varchar(4000), STRING);    
    
    /**
     * At varchar(10000), this is wider than the 4000-character text columns around it.
     */
    public static final TableField rootUrl = new TableField("root_url", SqlTypes.varchar(10000), STRING);
    
    /**
     * Has a default of 0 and is NOT NULL, so a page with no measured ratio reads as 0 instead of
     * null.
     */
    static final TableField textToHtmlRatio = new TableField("text_to_html_ratio", "DOUBLE PRECISION DEFAULT 0 NOT NULL", DbInputOutputType.DOUBLE);
            
    /**
     * Declared NOT NULL without a default, so every insert must supply a value for this column and
     * the three outlink counts that follow.
     */
    static final TableField numInternalOutlinks = new TableField("num_internal_outlinks", "INT NOT NULL", INT);
            
    static final TableField numExternalOutlinks = new TableField("num_external_outlinks", "INT NOT NULL", INT);
            
    static final TableField numUniqueInternalOutlinks = new TableField("num_unique_internal_outlinks", "INT NOT NULL", INT);
            
    static final TableField numUniqueExternalOutlinks = new TableField("num_unique_external_outlinks", "INT NOT NULL", INT);
    
    /**
     * Unlike the plain outlink counts, this one defaults to 0. Inserts may leave it out.
     */
    public static final TableField numJsUniqueInternalOutlinks = new TableField("num_js_unique_internal_outlinks", 
            "INT NOT NULL DEFAULT 0", INT);
    
    public static final TableField numJsUniqueExternalOutlinks = new TableField("num_js_unique_external_outlinks", 
            "INT NOT NULL DEFAULT 0", INT);
    
    static final TableField loadedAsAResource = new TableField("loaded_as_a_resource", 
            "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);

    /**
     * The read path loops over titles up to this stored count, so the count and the number of
     * title slots have to agree for rows that are loaded.
     */
    public static final TableField numTitles = new TableField("num_titles", "INT NOT NULL", INT);
    /**
     * Two title slots are stored, named title_1 and title_2. The count in numTitles is a separate
     * column, so it can hold a number larger than the slots kept.
     */
    public static final List<TableField> titles = numbered(2,
            new TableField("title", SqlTypes.varchar(4000), STRING));

    /**
     * Unlike numTitles, this count defaults to 0, so an insert may leave it out.
     */
    public static final TableField numTitlesJs = new TableField("num_titles_js", "INT NOT NULL DEFAULT 0", INT);
    public static final List<TableField> titlesJs = numbered(2,
            new TableField("title_js", SqlTypes.varchar(4000), STRING));

    public static final TableField numH1 = new TableField("num_h1", "INT NOT NULL", INT);
    public static final List<TableField> h1s = numbered(2,
            new TableField("h1", SqlTypes.varchar(4000), STRING));
    /**
     * The h1 source slots default to the name of HeadingSource.TEXT and follow the same numbering
     * as h1s. h1_source_1 therefore pairs with h1_1.
     */
    public static final List<TableField> h1Sources = numbered(2,
            new TableField("h1_source", SqlTypes.varcharWithDefault(200,Heading.HeadingSource.TEXT.name()), STRING));
    /**
     * Has a default of 0, while numH1 has none.
     */
    public static final TableField numH1Js = new TableField("num_h1_js", "INT NOT NULL DEFAULT 0", INT);
    public static final List<TableField> h1Js = numbered(2,
            new TableField("h1_js", SqlTypes.varchar(4000), STRING));
    /**
     * These are the rendered-page counterparts of h1Sources. They use the same TEXT default, with
     * the same positional pairing to h1Js.
     */
    public static final List<TableField> h1JsSources = numbered(2,
            new TableField("h1_js_source", SqlTypes.varcharWithDefault(200,Heading.HeadingSource.TEXT.name()), STRING));

    public static final TableField numH2 = new TableField("num_h2", "INT NOT NULL", INT);
    static final List<TableField> h2s = numbered(2, 
            new TableField("h2", SqlTypes.varchar(4000), STRING));
    public static final List<TableField> h2Sources = numbered(2,
            new TableField("h2_source", SqlTypes.varcharWithDefault(200,Heading.HeadingSource.TEXT.name()), STRING));
    
    /**
     * The read path reads this many x_robot_tag slots back.
     */
    static final TableField numXRobots = new TableField("num_xrobots", "INT NOT NULL", INT);
    /**
     * Twenty slots are kept, from x_robot_tag_1 to x_robot_tag_20. That is far more than the two
     * used for titles and headings.
     */
    static final List<TableField> xRobotTags = numbered(20, 
            new TableField("x_robot_tag", SqlTypes.varchar(4000), STRING));
    
    static final TableField isAmpHtml = new TableField("is_amp_html", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    /**
     * The insert always writes a byte array here, with zero length when there is no structured
     * data.
     */
    static final TableField serialisedStructuredData = new TableField("serialised_structured_data", "BLOB", BLOB);
    
    static final TableField parseErrorMsg = new TableField("parse_error_msg", SqlTypes.varchar(4000), STRING);
    
    public static final TableField hasHstsHeader = new TableField("has_hsts_header", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    public static final TableField hasCspHeader = new TableField("has_csp_header", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    public static final TableField hasNosniffHeader = new TableField("has_nosniff_header", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    public static final TableField hasFrameOptionsHeader = new TableField("has_frame_options_header", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);

    public static final TableField hasStrictReferrerPolicy = new TableField("has_strict_referrer_policy", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    /**
     * Each of these four blobs also has its own single-column select by url in DbResultUtils.
     */
    public static final TableField htmlFormCollection = new TableField("html_form_collection", "BLOB", BLOB);
    
    public static final TableField httpRequestHeaderCollection = new TableField("http_request_header_collection", "BLOB", BLOB);
    
    public static final TableField httpResponseHeaderCollection = new TableField("http_response_header_collection", "BLOB", BLOB);
    
    public static final TableField cookieCollection = new TableField("cookie_collection", "BLOB", BLOB);
    
    /**
     * Holds an HttpVersion ordinal, so the default of 0 reads back as that enum's first constant.
     */
    public static final TableField httpVersion = new TableField("http_version", "INT NOT NULL DEFAULT 0", INT);
    
    /**
     * Has a default of 0 but no NOT NULL, so an explicit null can still be stored here.
     */
    public static final TableField timestamp = new TableField("timestamp", "BIGINT DEFAULT 0", LONG);
    
    /**
     * This is the only boolean here that defaults to TRUE.
     */
    public static final TableField bookmarkValid = new TableField("bookmark_valid", "BOOLEAN DEFAULT TRUE NOT NULL", BOOL);
    
    public static final TableField isRedirect = new TableField("is_redirect", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    public static final TableField isSelfRefMetaRefresh = new TableField("is_self_ref_meta_refresh", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    public static final TableField isCanonicalised = new TableField("is_canonicalised", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    /**
     * Besides the insert, this column is overwritten alone by the count update in DbResultUtils.
     */
    public static final TableField similarityMatchPercentage = new TableField("similarity_match_percentage",
            "INT NOT NULL DEFAULT 0", INT);

    // PDF columns
    public static final TableField pdfSubject = new TableField("pdf_subject", SqlTypes.varchar(250), STRING);
    public static final TableField pdfAuthor = new TableField("pdf_author", SqlTypes.varchar(250), STRING);
    public static final TableField pdfCreationDate = new TableField("pdf_creation_date", SqlTypes.varchar(250), STRING);
    public static final TableField pdfModifiedDate = new TableField("pdf_modified_date", SqlTypes.varchar(250), STRING);
    /**
     * Along with the four PDF text columns, this is read back only when PDF extraction is enabled
     * in the crawl config.
     */
    public static final TableField pdfPageCount = new TableField("pdf_page_count", "INT NOT NULL DEFAULT 0", INT);
    
    /**
     * Stored as 33 raw bytes rather than as text.
     */
    public static final TableField segments = new TableField("segments", "BLOB", DbInputOutputType.CHAR_FOR_BIT_DATA);

    // Image dimensions, -1 by default.
    public static final TableField imageWidth = new TableField("image_width", SqlTypes.intMinusOneNotNull(-1), INT);
    
    /**
     * Both dimensions are NOT NULL with a default of -1, so a row always yields a number for them.
     */
    public static final TableField imageHeight = new TableField("image_height", SqlTypes.intMinusOneNotNull(-1), INT);
    
    public static final TableField isSoft404 = new TableField("is_soft_404", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    public static final TableField loremIpsumOccurrences = new TableField("lorem_ipsum_occurrences", "INT NOT NULL DEFAULT 0", INT);
    
    public static final TableField pageTransferSize = new TableField("page_transfer_size", "INT NOT NULL DEFAULT 0", INT);
    
    public static final TableField totalPageTransferSize = new TableField("total_page_transfer_size", "INT NOT NULL DEFAULT 0", INT);
    
    public static final TableField nonSequentialH1 = new TableField("non_sequential_h1", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    public static final TableField nonSequentialH2 = new TableField("non_sequential_h2", "BOOLEAN DEFAULT FALSE NOT NULL", BOOL);
    
    // The software version number.
    public static final TableField softwareVersion = new TableField("software_version", SqlTypes.varchar(20), STRING);

    /**
     * This is a fixed-width CHAR type, unlike the varchar text columns. Values shorter than its
     * length come back padded with spaces.
     */
    public static final TableField langCode = new TableField("lang_code", SqlTypes.varchar(500), STRING);

    // filename that URLs have been scraped from
    public static final TableField scrapedFileName = new TableField("scraped_file_name", SqlTypes.varchar(4000), STRING);

    // Carbon emissions for loading the resource
    public static final TableField co2 = new TableField("co2", "DOUBLE PRECISION DEFAULT 0 NOT NULL", DbInputOutputType.DOUBLE);

    // WARC position.
    public static final TableField warcPosition = new TableField("warc_position", "BIGINT DEFAULT -1", LONG);

    /**
     * The full heading counts (the h1 count of each crawler mode and the actual h2 count), which
     * num_h1, num_h1_js and num_h2 do not hold once the stored heading lists are capped. The
     * version 22 upgrade adds them and fills them from those three list sizes, as the older result
     * readers do. They are not part of getAllColumns.
     */
    public static final TableField h1Count = new TableField("h1_count", "INT NOT NULL DEFAULT 0", INT);

    /**
     * Like h1Count, this is not added in getAllColumns, so the shared insert and select never
     * touch it.
     */
    public static final TableField h1JsCount = new TableField("h1_js_count", "INT NOT NULL DEFAULT 0", INT);

    public static final TableField h2ActualCount = new TableField("h2_actual_count", "INT NOT NULL DEFAULT 0", INT);
    
    /**
     * Returns every column except the two TEXT page bodies, for reads that need page metadata
     * without loading the stored HTML. The removal compares against the same static instances that
     * getAllColumns adds, so it only works while those bodies are added as these exact fields.
     */
    public static List<TableField> getColumnsWithoutBodies()
    {
        // List.remove(Object) drops the first equal element only. Each body column is added once,
        // so each removal takes out exactly one entry.
        List<TableField> columns = new ArrayList(getAllColumns());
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
    public static List<TableField> getAllColumns()
    {
        // Parameter positions of the insert follow this list, so adding, removing or moving an
        // entry shifts the index of every later parameter.
        List<TableField> columns = new ArrayList();
        
        // The url column comes first, so it is parameter 1 of the insert.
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
        // The two bodies sit at positions 11 and 12, which is where the insert binds them through
        // their own SQL type setters.
        columns.add(originalContent);
        columns.add(renderedContent);
        // The order here differs from the declaration order above. The insert follows this list,
        // not the declarations.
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
        
        // The bodies of the earlier getColumnsWithoutBodies filter are only the two TEXT columns. The
        // blob collections added here are still included in that list.
        columns.add(timestamp);
        columns.add(htmlFormCollection);
        columns.add(httpRequestHeaderCollection);
        columns.add(httpResponseHeaderCollection);
        columns.add(cookieCollection);

        // Each count comes before its slots, matching the size-then-slots order of the insert
        // helpers. numTitles is at 45, titles at 46 and 47, numTitlesJs at 48 and titlesJs at 49
        // and 50.
        columns.add(numTitles);
        columns.addAll(titles);
        columns.add(numTitlesJs);
        columns.addAll(titlesJs);

        // Each h1 group is a count, two texts and two sources, five columns in all. The primary
        // group uses 51 to 55 and the rendered one 56 to 60.
        columns.add(numH1);
        columns.addAll(h1s);
        columns.addAll(h1Sources);
        columns.add(numH1Js);
        columns.addAll(h1Js);
        columns.addAll(h1JsSources);

        // numH2 sits at 61, its texts at 62 and 63 and its sources at 64 and 65.
        columns.add(numH2);
        columns.addAll(h2s);
        columns.addAll(h2Sources);
        // numXRobots is at 66 and its twenty slots fill 67 to 86.
        columns.add(numXRobots);
        columns.addAll(xRobotTags);
        // serialisedStructuredData lands at 87 and parseErrorMsg at 88.
        columns.add(serialisedStructuredData);
        columns.add(parseErrorMsg);
        
        // The columns from MetaTagDbColumns and MetaRefreshColumns are spliced in at this point. Their
        // position sits between parseErrorMsg and isRedirect, so changing their size shifts the
        // index of every column after them.
        columns.addAll(MetaTagDbColumns.ALL_COLUMNS);
        columns.addAll(MetaRefreshColumns.columns);
        
        columns.add(isRedirect);
        columns.add(isSelfRefMetaRefresh);
        columns.add(isCanonicalised);
        columns.add(similarityMatchPercentage);
        
        columns.add(pdfSubject);
        columns.add(pdfAuthor);
        columns.add(pdfCreationDate);
        columns.add(pdfModifiedDate);
        columns.add(pdfPageCount);
        
        // Image width, image height and segments are bound by the insert in this same order.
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
        // Must stay last, because the insert binds it without advancing its index.
        columns.add(warcPosition);

        return columns;
    }
    
    // Copies columnBase numColumns times, with names suffixed _1 to _numColumns.
    public static List<TableField> numbered(int numColumns, TableField columnBase)
    {
        List<TableField> columnNames = new ArrayList();
        // Numbering starts at 1, so numbered(2, title) gives title_1 and title_2. A count of 0 or
        // less gives an empty list.
        for (int index = 1; index <= numColumns; ++index)
        {
            // Each copy keeps the base's SQL type text and io type. The base field itself never
            // becomes a column.
            columnNames.add(new TableField(columnBase.getName() + "_" + index, columnBase.getType(), columnBase.getIoType()));
        }

        // To avoid accidental edits.
        return Collections.unmodifiableList(columnNames);
    }
}
