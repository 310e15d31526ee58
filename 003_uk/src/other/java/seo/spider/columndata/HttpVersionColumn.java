/*
 * String column reporting the HTTP version value recorded on each crawled link. It is read
 * directly, with no configuration check.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class HttpVersionColumn extends AbstractColumnData
{

	/**
	 * Constructor method.
	 */
	public HttpVersionColumn()
	{
		super( "HTTP Version", Messages.translate( "table.column.httpversion" ), 100 );
	}

	@Override
	public Class<?> getValueType()
	{
		return String.class;
	}

	@Override
	protected Object computeValue( AbstractLink source )
	{
		return source.getHttpVersion().getValue();
	}
}
