/*
 * Reveals extra H1 text and H1 length columns according to how many H1s a link has. The naming
 * function passed to the base HeadingDisplayManager maps a heading number to its pair of column
 * names. addColumns passes the link's H1 count, together with the column map and the visible list,
 * to the base class's addColumns.
 */
package seo.spider.columndata;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import seo.spider.results.CrawlContext;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class H1ColumnGroup extends HeadingDisplayManager<H1TextColumn>
{
    public H1ColumnGroup(final CrawlContext results, final String name, final String exportName4)
    {
        super(
            results, name, exportName4, H1TextColumn.class,
            headingNumber -> Arrays.asList(H1TextColumn.nameFor(headingNumber), H1LengthColumn.nameFor(headingNumber))
        );
    }

    @Override
    public final void addColumns(
        final AbstractLink url, final Map<String, AbstractColumnData> columns, final List<AbstractColumnData> visible
    )
    {
        // The count comes from getH1s, while H1LengthColumn reads its values from getH1Headings.
        super.addColumns(columns, visible, url.getH1s().size());
    }
}
