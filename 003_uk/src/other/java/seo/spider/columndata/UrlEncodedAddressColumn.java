/*
 * String column, 500 wide, showing each link's address exactly as stored, with no config check.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * URL Encoded Address column.
 */
public final class UrlEncodedAddressColumn extends AbstractColumnData
{

	/**
	 * Constructor method.
	 */
	public UrlEncodedAddressColumn()
	{
		super( "URL Encoded Address", Messages.translate( "table.column.url_encoded_address" ), 500 );
	}

	@Override
	public Class<?> getValueType()
	{
		return String.class;
	}

	@Override
	protected Object computeValue( AbstractLink source )
	{
		// No encoding is applied here; the value is taken directly from getAddress.
		return source.getAddress();
	}
}
