/*
 * Seven kinds of problem with a single hreflang return link. HreflangLinks sets them on an
 * HreflangStatus and reads them back. Each constant's localized title is looked up from Messages
 * once, when the enum is initialized.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

/**
 * Issues found when checking the return links of individual hreflang links on a page.
 */
public enum HreflangReturnLinkIssue implements Labeled2
{
	NOT_CRAWLED(Messages.get("hreflang_return_link_issue.not_crawled")),
	MISSING(Messages.get("hreflang_return_link_issue.missing")),
	NON_200(Messages.get("hreflang_return_link_issue.non_200")),
	NOT_USING_CANONICAL(Messages.get("hreflang_return_link_issue.not_using_canonical")),
    NON_CANONICAL(Messages.get("hreflang_return_link_issue.non_canonical")),
	NO_INDEX(Messages.get("hreflang_return_link_issue.no_index")),
	INCONSISTENT_LANGUAGE(Messages.get("hreflang_return_link_issue.inconsistent_language"));
	
	/**
	 * The localized text fixed at initialization, not re-read later.
	 */
	private final String message;

	private HreflangReturnLinkIssue(String message)
	{
		this.message = message;
	}
	
	@Override
	public final String getTitle()
	{
		return message;
	}

	@Override
	public final String getName()
	{
		// The constant name, unlike getTitle and toString, which give the localized text.
		return name();
	}

	@Override
	public final String toString()
	{
		// Returns the title, so HreflangStatus.toString joins localized titles rather than
		// constant names.
		return getTitle();
	}
}
