/*
 * Base for meta description columns. It keeps the caller's description, tooltip, width and
 * visibility, but getName returns the fixed name Meta Description whatever name was passed.
 */
package seo.spider.columndata;

abstract class MetaDescriptionColumn extends AbstractColumnData {
    
    private static final String label = "Meta Description";
    
    protected MetaDescriptionColumn(
        final String name,
        final String description,
        final String tooltip,
        final int width,
        final boolean visible
    ) {
        super(name, description, tooltip, width, visible);
    }
    
    @Override
    public String getName() {
        return label;
    }
    
}
