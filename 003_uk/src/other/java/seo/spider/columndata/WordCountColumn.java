/*
 * Integer column, width 80, that returns the link's inlink count when the owner's JavaScript
 * render config enables word count.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class WordCountColumn extends AbstractColumnData
{
	private static String wordCountTitle = Messages.translate("table.column.word_count");


	public WordCountColumn()
	{
		super("Word Count", wordCountTitle, 80);
	}


	@Override
	public final Class<?> getValueType()
	{
		return Integer.class;
	}


	@Override
	protected final Object computeValue(AbstractLink g)
	{
		boolean showWordCount = g.getOwner().getRenderConfig().getJavaScript()
															 .isWordCountEnabled();
		// Null keeps the cell blank while that setting is off.
		return showWordCount ? g.getInlinkCount() : null;
	}
}
