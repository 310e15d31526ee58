/*
 * Numeric column giving a page's word count, but only when word-count extraction is on in the
 * crawl config of the link's owner; otherwise the value is null.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class HtmlWordCountColumn extends BaseColumn
{
	private static FieldId column = new FieldId("HTML Word Count");
	private static String title = Messages.translate("table.column.html_word_count");

	public HtmlWordCountColumn()
	{
		super(column, title);
	}

	private static Integer extractWordCount(final AbstractLink link)
	{
		Integer result = null;
		final var owner = link.getOwner();
		final var cfg = owner.getConfig().getCrawlConfig();
		// With extraction off, null is returned instead of whatever count the primary data holds.
		if (cfg.getExtractWordCount())
		{
			result = link.getPrimary().getWordCount();
		}

		return result;
	}

	@Override
	public boolean isNumeric()
	{
		return true;
	}

	@Override
	public int getWidth()
	{
		return 114;
	}

	@Override
	public Object extractValue(final AbstractLink link)
	{
		return extractWordCount(link);
	}
}
