package uk.co.mivotor.seospider.persistence;

import uk.co.mivotor.seospider.tables.UrlColumns;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.TableField;

/**
 * Columns for HTML structure checks. The base column is followed by one boolean flag per issue.
 */
public final class HtmlValidationColumns2 {

    /**
     * The key reuses the URL table's encoded URL column definition. It must stay first in
     * columns(), because ViewportTable binds it as parameter 1.
     */
    public static final TableField BASE_COLUMN = UrlColumns.encodedUrlColumn;
    /**
     * Every flag defaults to FALSE and is NOT NULL, so a row counts as free of an issue unless
     * that issue is set explicitly.
     */
    public static final TableField INVALID_ELEMENTS_IN_HEAD = new TableField(
            "invalid_elements_in_head",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final TableField HEAD_NOT_FIRST_ELEMENT = new TableField(
            "head_not_first_element",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final TableField MISSING_HEAD = new TableField(
            "missing_head",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final TableField MULTIPLE_HEADS = new TableField(
            "multiple_heads",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final TableField MISSING_BODY = new TableField(
            "missing_body",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final TableField MULTIPLE_BODIES = new TableField(
            "multiple_bodies",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final TableField BODY_ELEMENT_PRECEDING_HTML = new TableField(
            "body_element_preceding_html",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final TableField TITLE_OUTSIDE_HEAD = new TableField(
            "title_outside_head",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final TableField META_DESCRIPTION_OUTSIDE_HEAD = new TableField(
            "meta_description_outside_head",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final TableField META_ROBOTS_OUTSIDE_HEAD = new TableField(
            "meta_robots_outside_head",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final TableField CANONICAL_OUTSIDE_HEAD = new TableField(
            "canonical_outside_head",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final TableField HREFLANG_OUTSIDE_HEAD = new TableField(
            "hreflang_outside_head",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final TableField CONTAINS_UNSUPPORTED_PLUGIN = new TableField(
            "contains_unsupported_plugin",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    public static final TableField CANONICAL_CONTAINS_INVALID_ATTRIBUTE = new TableField(
            "canonical_contains_invalid_attribute",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);
    /**
     * ViewportTable writes this flag from getContainsFragmentUrl and reads it back with
     * setContainsFragmentUrl.
     */
    public static final TableField CANONICAL_CONTAINS_FRAGMENT_URL = new TableField(
            "canonical_contains_fragment_url",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL);

    /**
     * The order here sets the column order. New flags should be appended after the existing ones.
     */
    public static List<TableField> columns() {
        // Sixteen entries: the key plus fifteen flags. ViewportTable binds parameters 1 to 16 by
        // this position, so moving an entry shifts every later value, and an appended flag also
        // needs a setBoolean at position 17 and a read in select.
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
