/*
 * Redirect rules that hold a maximum redirect count, accept every chain, and judge a link from the
 * redirect list a subclass supplies. A link is allowed when it has no redirects, or when any of
 * them is a self link.
 */
package seo.spider.reports;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;

/**
 * Redirect rules.
 */
public abstract class AbstractRedirectRule implements ChainFilterDetail
{
	private final int maxRedirects;

	protected AbstractRedirectRule(int maxRedirects)	
	{
		this.maxRedirects = maxRedirects;
	}		
		
	@Override
	public final int getMaxRedirects()
	{		
		return maxRedirects;
	}

	@Override
	public final boolean isAllowed(AbstractLink mainLink)
	{
		List<Link> redirects = getRedirects(mainLink);
		return redirects.isEmpty() || redirects.stream().anyMatch(Link::isSelfLink);
	}	
	abstract List<Link> getRedirects(AbstractLink mainLink);
	
	@Override
	public boolean accepts(RedirectChain chain)
	{
		return true;
	}
}
