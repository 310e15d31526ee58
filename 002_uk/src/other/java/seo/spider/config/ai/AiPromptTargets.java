/*
 * Builds the fixed catalogue of AI prompt targets. Each target pairs a content type, a key, an id
 * and a label function with an extractor that turns a crawled row into prompt text and a validator
 * that checks the spider configuration holds the data that extractor needs. Every target is
 * wrapped with an optional category and collected once into ALL_TARGETS during static
 * initialisation, including 100 custom extraction slots and 100 custom JavaScript slots.
 * targetsFor filters that list by content type and sorts it by category, and findTarget looks a
 * target up by id. Most extractors map missing values to empty strings through the shared format
 * helpers, and the validators build their status through the shared validate helpers.
 */
package seo.spider.config.ai;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import seo.spider.columndata.id1078286910;
import seo.spider.columndata.id1152718549;
import seo.spider.columndata.id1326905741;
import seo.spider.columndata.id133426766;
import seo.spider.columndata.id1363816251;
import seo.spider.columndata.id1416394357;
import seo.spider.columndata.id1473264848;
import seo.spider.columndata.id1686267430;
import seo.spider.columndata.id1837900095;
import seo.spider.columndata.id188320830;
import seo.spider.columndata.id1884874179;
import seo.spider.columndata.id1970062486;
import seo.spider.columndata.id2057473493;
import seo.spider.columndata.id2127871556;
import seo.spider.columndata.id256718122;
import seo.spider.columndata.id351763167;
import seo.spider.columndata.id390439695;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id531321837;
import seo.spider.columndata.id59263847;
import seo.spider.columndata.id628640217;
import seo.spider.columndata.id655640778;
import seo.spider.columndata.id852156982;
import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.data.id1066605186;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.V.a.id1500234459;
import uk.co.mivotor.utils.utils.id1822181302;
import uk.co.mivotor.utils.utils.id284993349;

public final class AiPromptTargets {

    /**
     * Category labels for the custom extraction and custom JavaScript wrappers, resolved once by
     * key at class load. ALL_TARGETS reads them while it is being built, and static fields
     * initialise in textual order, so these must stay declared above it.
     */
    private static final String CUSTOM_EXTRACTION_TITLE = id1986286646.id1986286646("tab.custom_extraction.title");
    private static final String CUSTOM_JAVASCRIPT_TITLE = id1986286646.id1986286646("tab.custom_javascript.title");

    /**
     * Category shared by every target in the column group of ALL_TARGETS, so targetsFor sorts
     * those entries together under one key.
     */
    private static final String URL_DETAILS_PROMPT_TARGET_PATH = id1986286646.id1986286646("configuration.ai.url_details_prompt_target.path");
    /**
     * Unlike HTML_TARGET, which returns the row's id1879221382() value unchanged, this target
     * passes its text through sliceText, which can cut it to a configured character range. It is
     * valid only when validateHtml accepts the crawl settings.
     */
    public static final AiPromptTarget PAGE_TEXT_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.HTML,
            "configuration.ai.html_prompt_target.page_text",
            "PAGE_TEXT",
            (_) -> id1986286646.id1986286646("configuration.ai.html_prompt_target.page_text"),
            AiPromptTargets::sliceText,
            (_, c) -> {
                return validateHtml(c);
            }
    );
    /**
     * Shares validateHtml with PAGE_TEXT_TARGET, so the two pass or fail together for any given
     * configuration.
     */
    private static final AiPromptTarget HTML_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.HTML,
            "configuration.ai.html_prompt_target.html",
            "HTML",
            (_) -> id1986286646.id1986286646("configuration.ai.html_prompt_target.html"),
            (_, row) -> {
                return row.id1879221382();
            },
            (_, c) -> {
                return validateHtml(c);
            }
    );
    /**
     * Reads the row value directly. The validator ignores both arguments and returns
     * id284993349.id1986286646() whatever the configuration.
     */
    private static AiPromptTarget PAGE_TITLE_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.HTML,
            "configuration.ai.html_prompt_target.page_title",
            "PAGE_TITLE",
            (_) -> id1986286646.id1986286646("configuration.ai.html_prompt_target.page_title"),
            (_, row) -> {
                return row.id1828583771();
            },
            (_, _) -> {
                return id284993349.id1986286646();
            }
    );
    private static final AiPromptTarget META_DESCRIPTION_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.HTML,
            "configuration.ai.html_prompt_target.meta_description",
            "META_DESCRIPTION",
            (_) -> id1986286646.id1986286646("configuration.ai.html_prompt_target.meta_description"),
            (_, row) -> {
                return row.id2025925783();
            },
            (_, _) -> {
                // Reads the static field id284993349.id1986286646 rather than calling the method
                // of the same name that PAGE_TITLE_TARGET uses. Either way the configuration is
                // not consulted.
                return id284993349.id1986286646;
            }
    );
    private static final AiPromptTarget H1_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.HTML,
            "configuration.ai.html_prompt_target.h1",
            "H1",
            (_) -> id1986286646.id1986286646("configuration.ai.html_prompt_target.h1"),
            (_, row) -> {
                // Only the first heading is used, so headings [A, B] give "A". A row with no
                // headings yields an empty string rather than failing on get(0).
                var headings = row.id1310657467();
                return headings.isEmpty() ? "" : headings.get(0).id1986286646();
            },
            (_, _) -> {
                return id284993349.id1986286646;
            }
    );
    /**
     * Uses a table column key rather than a configuration.ai key, and ALL_TARGETS files it under
     * URL_DETAILS_PROMPT_TARGET_PATH rather than with H1_TARGET.
     */
    private static final AiPromptTarget H2_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.HTML,
            "table.column.h2.base",
            "H2",
            (_) -> id1986286646.id1986286646("table.column.h2.base"),
            (_, row) -> {
                var headings = row.id1248119542();
                return headings.isEmpty() ? "" : headings.get(0).id1986286646();
            },
            (_, _) -> {
                return id284993349.id1986286646;
            }
    );

    /**
     * Returns the same row value as HTML_TARGET, but its PDF content type means targetsFor offers
     * it only for PDF content. Its check is the c.id142006137().id716821529() flag, not
     * validateHtml.
     */
    public static final AiPromptTarget PDF_CONTENT_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.PDF,
            "configuration.ai.pdf_prompt_target.pdf_content",
            "PDF_CONTENT",
            (_) -> id1986286646.id1986286646("configuration.ai.pdf_prompt_target.pdf_content"),
            (_, row) -> {
                return row.id1879221382();
            },
            (_, c) -> {
                id284993349 status = id284993349.id1986286646();

                // When the flag is off, the initial status is replaced with an error built from
                // the pdf.not_configured message. Every inline validator and helper in this class
                // follows the same start-then-overwrite pattern.
                if (!c.id142006137().id716821529()) {
                    status = id284993349.id142006137(
                            id1986286646.id1986286646("configuration.ai.config.validation.pdf.not_configured")
                    );
                }

                return status;
            }
    );
    private static final AiPromptTarget PDF_AUTHOR_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.PDF,
            "configuration.ai.pdf_prompt_target.pdf_author",
            "PDF_AUTHOR",
            (_) -> id1986286646.id1986286646("configuration.ai.pdf_prompt_target.pdf_author"),
            (_, row) -> {
                // id1804985146() returns an Optional. When it is empty, the shared
                // id1066605186.id1986286646 instance is read instead, so an absent value does not
                // throw, and that instance's id185793919() is returned.
                return row.id1804985146().orElse(id1066605186.id1986286646).id185793919();
            },
            (_, c) -> {
                return validatePdfProperties(c);
            }
    );
    private static final AiPromptTarget PDF_SUBJECT_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.PDF,
            "configuration.ai.pdf_prompt_target.pdf_subject",
            "PDF_SUBJECT",
            (_) -> id1986286646.id1986286646("configuration.ai.pdf_prompt_target.pdf_subject"),
            (_, row) -> {
                // Same Optional fallback as PDF_AUTHOR_TARGET, but it reads id142006137(). Both
                // targets rely on validatePdfProperties.
                return row.id1804985146().orElse(id1066605186.id1986286646).id142006137();
            },
            (_, c) -> {
                return validatePdfProperties(c);
            }
    );

    /**
     * The extractor always yields an empty string and the validator always passes. targetsFor
     * requests only HTML, PDF and ALL types, so this IMAGE-typed target is reached only through
     * findTarget or by direct reference.
     */
    public static final AiPromptTarget IMAGE_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.IMAGE,
            "configuration.ai.html_prompt_target.image",
            "IMAGE",
            (_) -> id1986286646.id1986286646("configuration.ai.html_prompt_target.image"),
            (_, row) -> "",
            (_, _) -> {
                return id284993349.id1986286646();
            }
    );
    /**
     * ALL-typed targets such as this one are appended by targetsFor for every content type.
     * Indexability and indexability status both depend on validateIndexability.
     */
    private static final AiPromptTarget INDEXABILITY_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.ALL,
            "table.column.indexability",
            "INDEXABILITY",
            (_) -> id1986286646.id1986286646("table.column.indexability"),
            (_, row) -> {
                // formatString casts the column value to String, so this column must yield a
                // String or null.
                return formatString(new id1473264848(), row);
            },
            (_, c) -> {
                return validateIndexability(c);
            }
    );

    private static final AiPromptTarget INDEXABILITY_STATUS_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.ALL,
            "table.column.indexability_status",
            "INDEXABILITY_STATUS",
            (_) -> id1986286646.id1986286646("table.column.indexability_status"),
            (_, row) -> {
                return formatString(new id1363816251(), row);
            },
            (_, c) -> {
                return validateIndexability(c);
            }
    );

    /**
     * The column is built with the argument 1, matching the _1 suffix of the id. This target is
     * HTML-typed, so PDF content never offers it even though it sits in the column group.
     */
    private static final AiPromptTarget META_KEYWORDS_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.HTML,
            "table.column.meta_keywords.base",
            "META_KEYWORDS_1",
            (_) -> id1986286646.id1986286646("table.column.meta_keywords.base"),
            (_, row) -> {
                return formatString(new id256718122(1), row);
            },
            (_, c) -> {
                id284993349 status = id284993349.id1986286646();

                // Meta keywords have their own flag, c.id142006137().id1751938012(). When it is
                // off, the check fails with the meta_keywords message.
                if (!c.id142006137().id1751938012()) {
                    status = id284993349.id142006137(
                            id1986286646.id1986286646("configuration.ai.config.validation.meta_keywords.not_configured")
                    );
                }

                return status;
            }
    );

    private static final AiPromptTarget META_ROBOTS_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.ALL,
            "table.column.meta_robots.base",
            "META_ROBOTS_1",
            (_) -> id1986286646.id1986286646("table.column.meta_robots.base"),
            (_, row) -> {
                return formatString(new id390439695(1, false), row);
            },
            (_, _) -> {
                return id284993349.id1986286646();
            }
    );

    private static final AiPromptTarget CANONICAL_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.HTML,
            "table.column.canonical.base",
            "CANONICAL_1",
            (_) -> id1986286646.id1986286646("table.column.canonical.base"),
            (_, row) -> {
                return formatString(new id1326905741(1, false), row);
            },
            (_, _) -> {
                return id284993349.id1986286646();
            }
    );

    /**
     * Page size, transferred, total transferred and CO2 all depend on validatePageSize, and carbon
     * rating checks it first. Turning off that single setting therefore disables all five.
     */
    private static final AiPromptTarget PAGE_SIZE_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.ALL,
            "table.column.size",
            "PAGE_SIZE",
            (_) -> id1986286646.id1986286646("table.column.size"),
            (_, row) -> {
                // formatInteger requires the column to yield an Integer or null. For example, 2048
                // becomes "2048" and null becomes "".
                return formatInteger(new id655640778(), row);
            },
            (_, c) -> {
                return validatePageSize(c);
            }
    );

    private static final AiPromptTarget CARBON_RATING_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.ALL,
            "table.column.carbon_rating",
            "CARBON_RATING",
            (_) -> id1986286646.id1986286646("table.column.carbon_rating"),
            (_, row) -> {
                // The column value is cast to the co2 type, so the column must yield that type or
                // null. Null becomes an empty string, and any other value is rendered with
                // toString().
                var rating = (uk.co.mivotor.utils.co2.id142006137) new id1970062486().id185793919(row);
                return rating != null ? rating.toString() : "";
            },
            (_, c) -> {
                id284993349 status = id284993349.id1986286646();

                // Checks run in order and only the first one selected is kept. When
                // validatePageSize(c).id406866189() is true, the page-size status wins even if
                // rendering is also off. Rendering is looked at only otherwise. Each chosen helper
                // is evaluated a second time to take its status.
                if (validatePageSize(c).id406866189()) {
                    status = validatePageSize(c);
                } else if (validateRendering(c).id406866189()) {
                    status = validateRendering(c);
                }

                return status;
            }
    );

    private static final AiPromptTarget WORD_COUNT_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.HTML,
            "table.column.word_count",
            "WORD_COUNT",
            (_) -> id1986286646.id1986286646("table.column.word_count"),
            (_, row) -> {
                // Word count has its own flag, c.id142006137().id1524435892(), rather than a
                // shared helper.
                return formatInteger(new id1837900095(), row);
            },
            (_, c) -> {
                id284993349 status = id284993349.id1986286646();

                if (!c.id142006137().id1524435892()) {
                    status = id284993349.id142006137(
                            id1986286646.id1986286646("configuration.ai.config.validation.word_count.not_configured")
                    );
                }

                return status;
            }
    );

    /**
     * Returns the row's id1193039905() value directly, without the null-to-empty mapping the
     * format helpers apply.
     */
    private static final AiPromptTarget DISPLAY_URL_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.ALL,
            "table.column.address",
            "DISPLAY_URL",
            (_) -> id1986286646.id1986286646("table.column.address"),
            (_, row) -> {
                return row.id1193039905();
            },
            (_, _) -> {
                return id284993349.id1986286646();
            }
    );

    private static final AiPromptTarget CONTENT_TYPE_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.ALL,
            "table.column.content_type",
            "CONTENT_TYPE",
            (_) -> id1986286646.id1986286646("table.column.content_type"),
            (_, row) -> {
                return row.id1575041401();
            },
            (_, _) -> {
                return id284993349.id1986286646();
            }
    );

    private static final AiPromptTarget TITLE_LENGTH_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.HTML,
            "table.column.title_length.base",
            "TITLE_LENGTH",
            (_) -> id1986286646.id1986286646("table.column.title_length.base"),
            (_, row) -> {
                // Title and meta description lengths both go through formatInteger with a column
                // built from (1, false). Both always validate.
                return formatInteger(new id59263847(1, false), row);
            },
            (_, _) -> {
                return id284993349.id1986286646();
            }
    );

    private static final AiPromptTarget META_DESCRIPTION_LENGTH_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.HTML,
            "table.column.meta_description_length.base",
            "META_DESCRIPTION_LENGTH",
            (_) -> id1986286646.id1986286646("table.column.meta_description_length.base"),
            (_, row) -> {
                return formatInteger(new id351763167(1, false), row);
            },
            (_, _) -> {
                return id284993349.id1986286646();
            }
    );

    private static final AiPromptTarget X_ROBOTS_TAG_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.ALL,
            "table.column.x_robots_tag.base",
            "X_ROBOTS_TAG",
            (_) -> id1986286646.id1986286646("table.column.x_robots_tag.base"),
            (_, row) -> {
                // Only the first entry of id572566409() is used, and the list is fetched twice.
                // Unlike most extractors here, an empty list yields null rather than an empty
                // string.
                return !row.id572566409().isEmpty() ? row.id572566409().get(0) : null;
            },
            (_, _) -> {
                return id284993349.id1986286646();
            }
    );

    private static final AiPromptTarget TRANSFERRED_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.ALL,
            "table.column.transferred",
            "TRANSFERRED",
            (_) -> id1986286646.id1986286646("table.column.transferred"),
            (_, row) -> {
                return formatInteger(new id1884874179(), row);
            },
            (_, c) -> {
                return validatePageSize(c);
            }
    );

    private static final AiPromptTarget TOTAL_TRANSFERRED_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.ALL,
            "table.column.total_transferred",
            "TOTAL_TRANSFERRED",
            (_) -> id1986286646.id1986286646("table.column.total_transferred"),
            (_, row) -> {
                return formatInteger(new id188320830(), row);
            },
            (_, c) -> {
                return validatePageSize(c);
            }
    );

    private static final AiPromptTarget CO2_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.ALL,
            "table.column.co2",
            "CO2",
            (_) -> id1986286646.id1986286646("table.column.co2"),
            (_, row) -> {
                // formatObject accepts any value type and renders it through
                // id1822181302.id.format instead of Integer.toString.
                return formatObject(new id2127871556(), row);
            },
            (_, c) -> {
                return validatePageSize(c);
            }
    );

    /**
     * Sentence count, average words per sentence, readability score and readability all share
     * validateReadability, so one configuration flag governs all four.
     */
    private static final AiPromptTarget SENTENCE_COUNT_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.HTML,
            "table.column.sentence_count",
            "SENTENCE_COUNT",
            (_) -> id1986286646.id1986286646("table.column.sentence_count"),
            (_, row) -> {
                return formatInteger(new id1686267430(), row);
            },
            (_, c) -> {
                return validateReadability(c);
            }
    );

    private static final AiPromptTarget AVG_WORDS_PER_SENTENCE_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.HTML,
            "table.column.average_words_per_sentence",
            "AVG_WORDS_PER_SENTENCE",
            (_) -> id1986286646.id1986286646("table.column.average_words_per_sentence"),
            (_, row) -> {
                return formatObject(new id1152718549(), row);
            },
            (_, c) -> {
                return validateReadability(c);
            }
    );

    private static final AiPromptTarget READABILITY_SCORE_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.HTML,
            "table.column.readability_score",
            "READABILITY_SCORE",
            (_) -> id1986286646.id1986286646("table.column.readability_score"),
            (_, row) -> {
                return formatObject(new id1416394357(), row);
            },
            (_, c) -> {
                return validateReadability(c);
            }
    );

    private static final AiPromptTarget READABILITY_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.HTML,
            "table.column.readability",
            "READABILITY",
            (_) -> id1986286646.id1986286646("table.column.readability"),
            (_, row) -> {
                return formatString(new id628640217(), row);
            },
            (_, c) -> {
                return validateReadability(c);
            }
    );

    /**
     * findTarget matches this id string character for character, so lookups must use it exactly as
     * written here.
     */
    private static final AiPromptTarget FOLDER_DEPTH_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.ALL,
            "table.column.folder_depth",
            "FOLGER_DEPTH",
            (_) -> id1986286646.id1986286646("table.column.folder_depth"),
            (_, row) -> {
                return formatInteger(new id531321837(), row);
            },
            (_, _) -> {
                return id284993349.id1986286646();
            }
    );

    private static final AiPromptTarget SPELLING_ERRORS_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.HTML,
            "table.column.spelling_errors",
            "SPELLING_ERRORS",
            (_) -> id1986286646.id1986286646("table.column.spelling_errors"),
            (_, row) -> {
                // The column comes from the static factory id852156982.id1986286646() rather than
                // a constructor. Grammar errors uses id142006137() of the same class.
                return formatInteger(id852156982.id1986286646(), row);
            },
            (_, c) -> {
                id284993349 status = id284993349.id1986286646();

                // Reads c.id575491747() rather than c.id142006137(), unlike the other validators
                // here. Grammar errors checks id142006137() on the same object.
                if (!c.id575491747().id1986286646()) {
                    status = id284993349.id142006137(
                            id1986286646.id1986286646("configuration.ai.config.validation.spell_check.not_configured")
                    );
                }

                return status;
            }
    );

    private static final AiPromptTarget GRAMMAR_ERRORS_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.HTML,
            "table.column.grammar_errors",
            "GRAMMAR_ERRORS",
            (_) -> id1986286646.id1986286646("table.column.grammar_errors"),
            (_, row) -> {
                return formatInteger(id852156982.id142006137(), row);
            },
            (_, c) -> {
                id284993349 status = id284993349.id1986286646();

                if (!c.id575491747().id142006137()) {
                    status = id284993349.id142006137(
                            id1986286646.id1986286646("configuration.ai.config.validation.grammar_check.not_configured")
                    );
                }

                return status;
            }
    );

    private static final AiPromptTarget RESPONSE_TIME_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.ALL,
            "table.column.response_time",
            "RESPONSE_TIME",
            (_) -> id1986286646.id1986286646("table.column.response_time"),
            (_, row) -> {
                return formatObject(new id2057473493(), row);
            },
            (_, c) -> {
                id284993349 status = id284993349.id1986286646();

                // Response time is gated by its own flag, c.id142006137().id489249162(). Its value
                // is formatted through formatObject rather than formatInteger.
                if (!c.id142006137().id489249162()) {
                    status = id284993349.id142006137(
                            id1986286646.id1986286646("configuration.ai.config.validation.response_time.not_configured")
                    );
                }

                return status;
            }
    );

    private static final AiPromptTarget LAST_MODIFIED_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.ALL,
            "table.column.last_modified",
            "LAST_MODIFIED",
            (_) -> id1986286646.id1986286646("table.column.last_modified"),
            (_, row) -> {
                // Last modified and language are read as strings and always validate, since
                // neither validator looks at the configuration.
                return formatString(new id133426766(), row);
            },
            (_, _) -> {
                return id284993349.id1986286646();
            }
    );

    private static final AiPromptTarget LANGUAGE_TARGET = new AiPromptTarget(
            AiPromptTargetContentType.HTML,
            "configuration.ai.html_prompt_target.language",
            "LANGUAGE_CODE",
            (_) -> id1986286646.id1986286646("configuration.ai.html_prompt_target.language"),
            (_, row) -> {
                return formatString(new id1078286910(), row);
            },
            (_, _) -> {
                return id284993349.id1986286646();
            }
    );

    /**
     * Built once with double-brace initialisation: each nested anonymous ArrayList fills itself in
     * its initialiser and is copied outward by addAll. The order is five HTML targets, 100 custom
     * extraction slots, three PDF targets, 27 column targets, 100 custom JavaScript slots, then
     * IMAGE, 236 entries in all. It must stay declared after every target constant; placed
     * earlier, it would wrap null targets.
     */
    @SuppressWarnings("unchecked")
    private static final List<id1500234459<AiPromptTarget>> ALL_TARGETS = new ArrayList<>() {
        {
            // The nested lists only group entries. Their contents land in ALL_TARGETS in the same
            // order they were added.
            var htmlTargets = new ArrayList<id1500234459<AiPromptTarget>>() {
                {
                    var targets = new ArrayList<id1500234459<AiPromptTarget>>() {
                        {
                            // Entries wrapped without a category carry null. The comparator in
                            // targetsFor then falls back to the target's own id142006137() string.
                            add(wrapTarget(PAGE_TEXT_TARGET));
                            add(wrapTarget(HTML_TARGET));
                            add(wrapTarget(PAGE_TITLE_TARGET));
                            add(wrapTarget(META_DESCRIPTION_TARGET));
                            add(wrapTarget(H1_TARGET));

                            var customExtractionTargets = new ArrayList<id1500234459<AiPromptTarget>>() {
                                {
                                    // Slots 0 through 99 are each a CustomExtractionAiPromptTarget
                                    // given its index. All of them carry the shared custom
                                    // extraction title, so they sort under one category.
                                    for (int i = 0; i < 100; i++) {
                                        add(wrapTarget(
                                                CUSTOM_EXTRACTION_TITLE,
                                                new CustomExtractionAiPromptTarget(i)
                                        ));
                                    }
                                }
                            };

                            addAll(customExtractionTargets);
                        }
                    };

                    addAll(targets);
                }
            };

            // The HTML group is copied first, so its entries lead ALL_TARGETS. Since the sort in
            // targetsFor is stable, this order also decides ties there.
            addAll(htmlTargets);

            var pdfTargets = new ArrayList<id1500234459<AiPromptTarget>>() {
                {
                    add(wrapTarget(PDF_CONTENT_TARGET));
                    add(wrapTarget(PDF_AUTHOR_TARGET));
                    add(wrapTarget(PDF_SUBJECT_TARGET));
                }
            };

            addAll(pdfTargets);

            var columnTargets = new ArrayList<id1500234459<AiPromptTarget>>() {
                {
                    // Every column target shares URL_DETAILS_PROMPT_TARGET_PATH as its category,
                    // but their content types vary between HTML and ALL. For PDF content, for
                    // example, targetsFor drops META_KEYWORDS_TARGET and keeps META_ROBOTS_TARGET.
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, INDEXABILITY_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, INDEXABILITY_STATUS_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, META_KEYWORDS_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, META_ROBOTS_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, CANONICAL_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, PAGE_SIZE_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, CARBON_RATING_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, WORD_COUNT_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, DISPLAY_URL_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, CONTENT_TYPE_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, TITLE_LENGTH_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, META_DESCRIPTION_LENGTH_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, H2_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, X_ROBOTS_TAG_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, TRANSFERRED_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, TOTAL_TRANSFERRED_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, CO2_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, SENTENCE_COUNT_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, AVG_WORDS_PER_SENTENCE_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, READABILITY_SCORE_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, READABILITY_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, FOLDER_DEPTH_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, SPELLING_ERRORS_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, GRAMMAR_ERRORS_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, RESPONSE_TIME_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, LAST_MODIFIED_TARGET));
                    add(wrapTarget(URL_DETAILS_PROMPT_TARGET_PATH, LANGUAGE_TARGET));

                    var json = new ArrayList<id1500234459<AiPromptTarget>>() {
                        {
                            // Same 0 to 99 scheme for CustomJavaScriptAiPromptTarget. These slots
                            // sit in the column group but carry CUSTOM_JAVASCRIPT_TITLE as their
                            // category, not the shared URL details path.
                            for (int i = 0; i < 100; i++) {
                                add(wrapTarget(CUSTOM_JAVASCRIPT_TITLE, new CustomJavaScriptAiPromptTarget(i)));
                            }
                        }
                    };

                    addAll(json);
                }
            };

            addAll(columnTargets);

            // Added last, outside any group and with no category.
            add(wrapTarget(IMAGE_TARGET));
        }
    };

    /**
     * Collects the targets whose type matches the content type, then the ALL-typed ones, and
     * returns a new sorted list. HTML adds HTML-typed targets, PDF adds PDF-typed ones, and any
     * other value adds nothing before the ALL group. IMAGE-typed targets are never included, and
     * each call filters ALL_TARGETS afresh.
     */
    public static List<id1500234459<AiPromptTarget>> targetsFor(AiContentType contentType) {
        var highestContentTypeTargets = new ArrayList<id1500234459<AiPromptTarget>>();

        if (contentType == AiContentType.HTML) {
            highestContentTypeTargets.addAll(targetsOfType(AiPromptTargetContentType.HTML));
        } else if (contentType == AiContentType.PDF) {
            highestContentTypeTargets.addAll(targetsOfType(AiPromptTargetContentType.PDF));
        }

        highestContentTypeTargets.addAll(targetsOfType(AiPromptTargetContentType.ALL));

        List<id1500234459<AiPromptTarget>> list = new ArrayList<>(highestContentTypeTargets);
        // Each side's sort key is its own category, unless that category is null or equal to the
        // other side's, in which case its target's id142006137() is used. Two entries under
        // URL_DETAILS_PROMPT_TARGET_PATH therefore compare by their targets' strings. Category X
        // against an uncategorised entry compares X with that entry's target string.
        // Collections.sort is stable, so equal keys keep their filtered order.
        Collections.sort(list, (m1, m2) -> {
            String category1 = m1.id142006137() != null && (m2.id142006137() == null || !m1.id142006137().equals(m2.id142006137()))
                    ? m1.id142006137()
                    : m1.id1986286646().id142006137();

            String category2 = m2.id142006137() != null && (m1.id142006137() == null || !m2.id142006137().equals(m1.id142006137()))
                    ? m2.id142006137()
                    : m2.id1986286646().id142006137();

            return category1.compareTo(category2);
        });

        return list;
    }

    /**
     * ALL_TARGETS is passed through the static id1500234459.id142006137, and the first element
     * whose id185793919() equals id is returned, whatever its content type. Duplicate ids resolve
     * to the earliest in list order, and an unknown id makes orElseThrow throw
     * NoSuchElementException.
     */
    public static AiPromptTarget findTarget(String id) {
        return id1500234459.id142006137(ALL_TARGETS)
                .stream()
                .filter(t -> t.id185793919().equals(id))
                .findFirst()
                .orElseThrow();
    }

    private static String formatInteger(
            id406866189 column,
            id995128248 row
    ) {
        // The cast requires an Integer or null; a column yielding any other type throws
        // ClassCastException here. For example, 0 gives "0" and null gives "".
        var cellValue = ((Integer) column.id185793919(row));
        return cellValue != null ? Integer.toString(cellValue) : "";
    }

    private static String formatObject(
            id406866189 column,
            id995128248 row
    ) {
        // Non-null values of any type are rendered through id1822181302.id.format, and null gives
        // an empty string.
        var cellValue = column.id185793919(row);
        return cellValue != null ? id1822181302.id.format(cellValue) : "";
    }

    private static String formatString(
            id406866189 column,
            id995128248 row
    ) {
        // The cast requires a String or null, and null is mapped to an empty string so prompts
        // never see null from this helper.
        var cellValue = (String) column.id185793919(row);
        return cellValue != null ? cellValue : "";
    }

    /**
     * Compares the wrapped target's content type by identity and keeps ALL_TARGETS order.
     * Stream.toList returns an unmodifiable list, and targetsFor copies the result into its own
     * ArrayList before sorting.
     */
    private static List<id1500234459<AiPromptTarget>> targetsOfType(AiPromptTargetContentType type) {
        return ALL_TARGETS
                .stream()
                .filter(t -> t.id1986286646().id1986286646() == type)
                .toList();
    }

    /**
     * Chooses the flag by crawl mode. In CrawlerMode.RENDER only id558649308() is checked, and
     * failure uses the rendered_not_configured message. In any other mode only id1847847967() is
     * checked, with the plain html not_configured message.
     */
    private static id284993349 validateHtml(SpiderConfigPersistableState c) {
        id284993349 status = id284993349.id1986286646();

        if (c.id142006137().id2127871556() == CrawlerMode.RENDER) {
            if (!c.id142006137().id558649308()) {
                status = id284993349.id142006137(
                        id1986286646.id1986286646("configuration.ai.config.validation.html.rendered_not_configured")
                );
            }
        } else if (!c.id142006137().id1847847967()) {
            status = id284993349.id142006137(
                    id1986286646.id1986286646("configuration.ai.config.validation.html.not_configured")
            );
        }

        return status;
    }

    /**
     * Shared by the PDF author and subject targets. It fails with the pdf_properties message when
     * c.id142006137().id531321837() is false.
     */
    private static id284993349 validatePdfProperties(SpiderConfigPersistableState c) {
        id284993349 status = id284993349.id1986286646();

        if (!c.id142006137().id531321837()) {
            status = id284993349.id142006137(
                    id1986286646.id1986286646("configuration.ai.config.validation.pdf_properties.not_configured")
            );
        }

        return status;
    }

    /**
     * Shared by INDEXABILITY_TARGET and INDEXABILITY_STATUS_TARGET, so both fail on the same
     * id1717234228() flag.
     */
    private static id284993349 validateIndexability(SpiderConfigPersistableState c) {
        id284993349 status = id284993349.id1986286646();

        if (!c.id142006137().id1717234228()) {
            status = id284993349.id142006137(
                    id1986286646.id1986286646("configuration.ai.config.validation.indexability.not_configured")
            );
        }

        return status;
    }

    /**
     * Used by page size, transferred, total transferred and CO2, and evaluated first by carbon
     * rating.
     */
    private static id284993349 validatePageSize(SpiderConfigPersistableState c) {
        id284993349 status = id284993349.id1986286646();

        if (!c.id142006137().id1913536693()) {
            status = id284993349.id142006137(
                    id1986286646.id1986286646("configuration.ai.config.validation.page_size.not_configured")
            );
        }

        return status;
    }

    /**
     * Used only by carbon rating, and only after validatePageSize has not been selected. It fails
     * for every crawl mode other than CrawlerMode.RENDER.
     */
    private static id284993349 validateRendering(SpiderConfigPersistableState c) {
        id284993349 status = id284993349.id1986286646();

        var isRendered = c.id142006137().id2127871556() == CrawlerMode.RENDER;
        if (!isRendered) {
            status = id284993349.id142006137(
                    id1986286646.id1986286646("configuration.ai.config.validation.rendering.not_configured")
            );
        }

        return status;
    }

    /**
     * Governs the four readability-related targets through the single id1498844128() flag.
     */
    private static id284993349 validateReadability(SpiderConfigPersistableState c) {
        id284993349 status = id284993349.id1986286646();

        if (!c.id142006137().id1498844128()) {
            status = id284993349.id142006137(
                    id1986286646.id1986286646("configuration.ai.config.validation.calculate_readability.not_configured")
            );
        }

        return status;
    }

    /**
     * Pairs a target with the category that targetsFor sorts on.
     */
    private static id1500234459<AiPromptTarget> wrapTarget(String category, AiPromptTarget target) {
        return new id1500234459<AiPromptTarget>(category, target);
    }

    /**
     * Stores a null category, so the comparator in targetsFor uses the target's id142006137()
     * instead.
     */
    private static id1500234459<AiPromptTarget> wrapTarget(AiPromptTarget target) {
        return new id1500234459<AiPromptTarget>(null, target);
    }

    /**
     * Builds the page text from the row's id1879221382() value plus three settings from the row's
     * id1986286646().id1432038781() state, using seo.spider.util.id142006137.id1986286646. It then
     * asks aiInfo for the slice range matching the row's id1986286646().id575491747() value. When
     * that range's id1986286646() is false, the full text is returned.
     */
    private static String sliceText(AiInfo<?> aiInfo, id995128248 row) {
        var state = row.id1986286646().id1432038781();

        var text = seo.spider.util.id142006137.id1986286646(
                row.id1879221382(),
                state.id142006137().id2127871556(),
                state.id1193039905().id142006137(),
                state.id1193039905().id1986286646()
        );

        var sliceRange = aiInfo.id896187477().id1986286646(row.id1986286646().id575491747());
        if (sliceRange.id1986286646()) {
            // Keep only the configured range of characters; empty when it starts past the end
            int start = sliceRange.id185793919();
            int length = sliceRange.id142006137();
            var slice = "";
            if (start < text.length()) {
                // For text of length 10 with start 4 and length 20, the end is clamped to 10 and
                // six characters remain. Start 12, or start 10, gives an empty string, because
                // start must be below the length.
                slice = text.substring(start, Math.min(text.length(), start + length));
            }
            text = slice;
        }

        return text;
    }
}
