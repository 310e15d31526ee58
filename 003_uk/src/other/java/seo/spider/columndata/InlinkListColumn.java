/*
 * List column whose value is the decoded destinations of the link's canonical HTML links, in the
 * order CanonicalLinks returns them.
 */
package seo.spider.columndata;

import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;

public final class InlinkListColumn extends CanonicalLinkColumnBase
{
	public InlinkListColumn(int index, boolean ignored)
	{
		super(index, true);
	}


	@Override
	protected final List<String> computeLinks(AbstractLink g)
	{
		// Each link maps to one string, so the list has one entry per canonical link, with
		// duplicates kept.
		return CanonicalLinks.getCanonicalHtmlLinks(g)
							 .stream()
							 .map(AbstractGenericLink::getDecodedDestination)
							 .collect(Collectors.toList());
	}
}
