package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.RelAttributes;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Implements 'HTTP Hreflang %d Language Code Valid'
 */
public final class HreflangLanguageCodeValidColumn extends HreflangLanguageColumn
{

	/**
	 * index is zero-based; name and title show index + 1, so index 0 gives "HTTP hreflang
	 * 1Language Code Valid", with no space before "Language".
	 */
	public HreflangLanguageCodeValidColumn(int index)
	{
		super(index, "HTTP hreflang " + (index + 1) + "Language Code Valid",
				Messages.format("table.column.http_hreflang_language_code_validation", index + 1),
				Messages.get("table.column.http_hreflang_language_code_validation_basename"));
	}

	@Override
	protected List<RelAttributes> getHreflangLinks(AbstractCacheableData row)
	{
		return row.getSpecials();
	}
}
