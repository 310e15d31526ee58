/*
 * Lists the kinds of PageSpeed audit column, each pairing a message key with a label. getMessage
 * passes the audit name to the localized message, and getLabel appends the label, so an audit
 * named X gives X Score.
 */
package seo.spider.columndata;

enum PageSpeedColumnType {
    TIME("pagespeed.column.time", "Time"),
    SCORE("pagespeed.column.score", "Score"),
    SIZE("pagespeed.column.size", "Size"),
    COUNT("pagespeed.column.count", "Count"),
    CATEGORY("pagespeed.column.category", "Category")
    ;

    private final String key;
    private final String label;

    PageSpeedColumnType(String key, String label) {
        this.key = key;
        this.label = label;
    }

    final String getMessage(String audit) {
        return Messages.getString(key, audit);
    }

    final String getLabel(String audit) {
        return audit + " " + label;
    }

}
