/*
 * Integer column showing each page's stored word count, or blank when the owning crawl's config
 * did not store word counts.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Word Count column.
 */
public final class HtmlWordCountColumn extends AbstractColumnData
{

	private static String htmlWordCountLabel = Messages.translate( "table.column.html_word_count" );

	public HtmlWordCountColumn()
	{
		super( "HTML Word Count", htmlWordCountLabel, 114 );
	}

	@Override
	public Class<?> getValueType()
	{
		return Integer.class;
	}

	@Override
	protected Object computeValue( AbstractLink source )
	{
		// Checked per row against that row's owner config, so unstored counts show null rather
		// than 0.
		boolean crawlWordCount = source.getOwner().getSpiderConfig().getCrawlConfig().isStoreWordCount();
		return crawlWordCount ? source.getWordCount().getCount() : null;
	}
}
