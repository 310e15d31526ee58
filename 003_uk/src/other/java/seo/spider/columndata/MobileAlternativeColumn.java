/*
 * String column that shows the decoded destination of the row's first mobile alternate link.
 */
package seo.spider.columndata;

import java.util.Collection;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Mobile alternate link
 *
 */
public final class MobileAlternativeColumn extends AbstractColumnData
{

	public MobileAlternativeColumn()
	{
		super("Mobile Alternative", Messages.translate("table.column.mobile_alt"), 500);
	}

	@Override
	public Class<?> getValueType()
	{
		return String.class;
	}

	@Override
	protected Object computeValue(AbstractLink row)
	{
		Collection<? extends AbstractGenericLink> links = row.getMobileAlternates();
		// "First" follows the collection's iteration order. An empty collection, or a null
		// destination, yields null, which leaves the cell blank.
		return links.stream().findFirst().map(AbstractGenericLink::getDecodedDestination).orElse(null);
	}


}
