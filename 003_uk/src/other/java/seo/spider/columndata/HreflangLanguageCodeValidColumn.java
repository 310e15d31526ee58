/*
 * Numbered hreflang "language code valid" column. It hands the row's link details to
 * HreflangLanguageColumn as the hreflang list to check.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Implements 'HTTP Hreflang %d Language Code Valid'
 */
public final class HreflangLanguageCodeValidColumn extends HreflangLanguageColumn
{

	public HreflangLanguageCodeValidColumn(int index)
	{
		// The index here is zero-based while the name and title show index + 1; for example, index
		// 0 is labelled 1.
		super(index, "HTTP hreflang " + (index + 1) + "Language Code Valid",
				Messages.translate("table.column.http_hreflang_language_code_validation", index + 1),
				Messages.translate("table.column.http_hreflang_language_code_validation_basename"));
	}

	@Override
	protected List<LinkDetails> getHreflangLinks(AbstractLink row)
	{
		// The whole link details list is returned as it is; this override applies no filtering.
		return row.getLinkDetails();
	}
}
