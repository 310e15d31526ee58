/*
 * String column that shows the row's hash only when hashing is enabled in the owning crawl's
 * config.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Hash column
 * 
 *
 */
public final class HashColumn extends AbstractColumnData
{

	private static String titleKey = Messages.translate("table.column.hash");

	public HashColumn()
	{
		super("Hash", titleKey, 250);
	}

	@Override
	public Class<?> getValueType()
	{
		return String.class;
	}

	@Override
	protected Object computeValue(AbstractLink row)
	{
		// The flag is read on each call, so the same row shows its hash or null depending on the
		// current setting.
		final boolean enabled = row.getOwner().getSettings().getConfig().isHashEnabled();
		return enabled ? row.getHash() : null;
	}

}
