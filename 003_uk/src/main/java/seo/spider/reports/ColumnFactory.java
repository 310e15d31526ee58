/*
 * Declares the three ways to set a ColumnBuilder's texts, each returning the builder.
 */
package seo.spider.reports;

interface ColumnFactory {

    ColumnBuilder column(String value);

    ColumnBuilder columnWithArgs(String value, Object... args);

    ColumnBuilder columnWithTexts(String text, String tooltip, String summary);

}
