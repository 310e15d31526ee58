/*
 * Base for meta keyword columns; it passes all arguments to the parent and places every subclass
 * under the single Meta Keywords group.
 */
package seo.spider.columndata;

abstract class MetaKeywordsColumn extends ColumnDefinition {

    private static final String NAME = "Meta Keywords";

    public MetaKeywordsColumn(String key, String tooltip, String description, int width, boolean visible) {
        super(key, tooltip, description, width, visible);
    }

    @Override
    public String getGroupName() {
        return NAME;
    }
}
