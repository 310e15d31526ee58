/*
 * Mutable list of the return-link issues found for one hreflang link. It prints as OK when empty,
 * otherwise as the issue titles joined by commas.
 */
package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class HreflangStatus
{
	private final List<HreflangReturnLinkIssue> issues = new ArrayList<>();
	
	public final void addIssue(HreflangReturnLinkIssue issue)
	{
		// Duplicates are kept, and hasIssue only tests presence.
		issues.add(issue);
	}
	
	public final boolean hasIssue(HreflangReturnLinkIssue issue)
	{
		return issues.contains(issue);
	}

	@Override
	public final String toString()
	{
		String status = "OK";
		if (!issues.isEmpty())
		{
			status = StringUtils.join(issues, ", ");
		}
		
		return status;
	}
}
