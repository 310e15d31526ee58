/*
 * Column giving the folder depth of the URL's encoded address as an Integer, sorted with a new
 * OrdinalComparator each time getComparator is called.
 */
package seo.spider.columndata;

import java.util.Comparator;

public final class FolderDepthColumn extends SpiderColumn {
    public FolderDepthColumn() {
        super("Folder Depth", Messages.getString("table.column.folder_depth"), 90);
    }

    @Override
    public Comparator<Integer> getComparator() {
        return new OrdinalComparator();
    }

    @Override
    public Class<?> getType() {
        return Integer.class;
    }

    @Override
    protected Object getValue(CrawlUrl url) {
        return Depth.getDepth(url.getEncodedAddress());
    }
}
