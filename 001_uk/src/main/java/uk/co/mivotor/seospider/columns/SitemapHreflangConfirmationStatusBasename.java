/*
 * Names the "Sitemap hreflang Confirmation Status" column series by passing its series id to
 * ColumnBasename and returning a translated base title as the name.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class SitemapHreflangConfirmationStatusBasename extends ColumnBasename
{
	private static final FieldSeriesId column = new FieldSeriesId("Sitemap hreflang Confirmation Status");

	/**
	 * Resolved once when the class is initialised; getName always returns this stored string.
	 */
	private static final String baseTitle = Messages.translate("table.column.sitemap_hreflang_confirmation_status_basename");

	public SitemapHreflangConfirmationStatusBasename()
	{
		super(column);
	}

	@Override
	public String getName()
	{
		return baseTitle;
	}
}
