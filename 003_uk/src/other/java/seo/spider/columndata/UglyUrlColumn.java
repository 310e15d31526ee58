/*
 * String column, 500 wide, whose value is the result of UrlUtils.toUglyUrl for each link. No crawl
 * config is consulted.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import seo.spider.spider.UrlUtils;

public final class UglyUrlColumn extends AbstractColumnData
{

	public UglyUrlColumn()
	{
		super( "Ugly URL", Messages.translate( "table.column.ugly_url" ), 500 );
	}

	@Override
	public Class<?> getValueType()
	{
		return String.class;
	}

	@Override
	protected Object computeValue( AbstractLink source )
	{
		return UrlUtils.toUglyUrl( source );
	}
}
