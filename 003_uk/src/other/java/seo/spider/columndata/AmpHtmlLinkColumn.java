/*
 * String column that shows the decoded destination of the row's first amphtml link.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpHtmlLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Amp HTML Link Element
 *
 */
public final class AmpHtmlLinkColumn extends AbstractColumnData
{

	public AmpHtmlLinkColumn()
	{
		super("amphtml Link Element", Messages.translate("table.column.amp_html"), 400);
	}

	@Override
	public Class<?> getValueType()
	{
		return String.class;
	}

	@Override
	protected Object computeValue(AbstractLink row)
	{
		String canonicalLink = null;
		List<AmpHtmlLink> phrases = row.getAmphtmlLinks();
		// Only the first link is read; a row with no amphtml links yields null, so the cell stays
		// empty.
		if (!phrases.isEmpty())
			canonicalLink = phrases.get(0).getDecodedDestination();

		return canonicalLink;
	}
}
