/*
 * A holder whose two final, package-visible fields pair one language error with one crawled
 * record.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.languagetool.LanguageError;

final class LinkIssuePair
{
	final LanguageError languageIssue;
	final AbstractCacheableData link;

	LinkIssuePair(LanguageError languageIssue, AbstractCacheableData link)
	{
		this.languageIssue = languageIssue;
		this.link = link;
	}
}
