/*
 * Hreflang language-code validation column for the index-th HTML hreflang, with its links taken
 * from the link's external link details.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.i18n.Messages;

public final class HtmlHreflangLanguageColumn extends HreflangLanguageColumn
{
	public HtmlHreflangLanguageColumn(int index)
	{
		// The label and the translated title use index + 1, so index 0 appears as entry 1.
		super(
			index, "HTML hreflang " + (index + 1) + " Language Code Valid",
			Messages.translate(
				"table.column.html_hreflang_language_code_validation", index + 1),
			Messages.translate("table.column.html_hreflang_language_code_validation_basename"));
	}


	@Override
	protected final List<LinkDetails> getHreflangLinks(AbstractLink g)
	{
		return g.getExternalLinkDetails();
	}
}
