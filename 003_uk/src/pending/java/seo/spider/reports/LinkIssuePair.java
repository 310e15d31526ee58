package seo.spider.reports;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.languagetool.LanguageError;

/**
 * Holds a language issue together with the record it was found on.
 */
final class LinkIssuePair
{
	final LanguageError languageIssue;
	final AbstractLink link;

	LinkIssuePair(LanguageError languageIssue, AbstractLink link)
	{
		this.languageIssue = languageIssue;
		this.link = link;
	}
}
