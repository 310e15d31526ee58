package uk.co.mivotor.seospider.db;

import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id945878610;

/**
 * Columns for HTML structure checks. The base column is followed by one boolean flag per issue.
 */
public final class HtmlStructureColumns {

    public static final id945878610 BASE_COLUMN = id1926862222.id142006137;
    /**
     * Every flag defaults to FALSE and is NOT NULL, so a row counts as free of an issue unless
     * that issue is set explicitly.
     */
    public static final id945878610 INVALID_ELEMENTS_IN_HEAD = new id945878610(
            "invalid_elements_in_head",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final id945878610 HEAD_NOT_FIRST_ELEMENT = new id945878610(
            "head_not_first_element",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final id945878610 MISSING_HEAD = new id945878610(
            "missing_head",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final id945878610 MULTIPLE_HEADS = new id945878610(
            "multiple_heads",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final id945878610 MISSING_BODY = new id945878610(
            "missing_body",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final id945878610 MULTIPLE_BODIES = new id945878610(
            "multiple_bodies",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final id945878610 BODY_ELEMENT_PRECEDING_HTML = new id945878610(
            "body_element_preceding_html",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final id945878610 TITLE_OUTSIDE_HEAD = new id945878610(
            "title_outside_head",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final id945878610 META_DESCRIPTION_OUTSIDE_HEAD = new id945878610(
            "meta_description_outside_head",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final id945878610 META_ROBOTS_OUTSIDE_HEAD = new id945878610(
            "meta_robots_outside_head",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final id945878610 CANONICAL_OUTSIDE_HEAD = new id945878610(
            "canonical_outside_head",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final id945878610 HREFLANG_OUTSIDE_HEAD = new id945878610(
            "hreflang_outside_head",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final id945878610 CONTAINS_UNSUPPORTED_PLUGIN = new id945878610(
            "contains_unsupported_plugin",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final id945878610 CANONICAL_CONTAINS_INVALID_ATTRIBUTE = new id945878610(
            "canonical_contains_invalid_attribute",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final id945878610 CANONICAL_CONTAINS_FRAGMENT_URL = new id945878610(
            "canonical_contains_fragment_url",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);

    /**
     * The order here sets the column order. New flags should be appended after the existing ones.
     */
    public static List<id945878610> columns() {
        return List.of(
                BASE_COLUMN,
                INVALID_ELEMENTS_IN_HEAD,
                HEAD_NOT_FIRST_ELEMENT,
                MISSING_HEAD,
                MULTIPLE_HEADS,
                MISSING_BODY,
                MULTIPLE_BODIES,
                BODY_ELEMENT_PRECEDING_HTML,
                TITLE_OUTSIDE_HEAD,
                META_DESCRIPTION_OUTSIDE_HEAD,
                META_ROBOTS_OUTSIDE_HEAD,
                CANONICAL_OUTSIDE_HEAD,
                HREFLANG_OUTSIDE_HEAD,
                CONTAINS_UNSUPPORTED_PLUGIN,
                CANONICAL_CONTAINS_INVALID_ATTRIBUTE,
                CANONICAL_CONTAINS_FRAGMENT_URL
        );
    }

}
