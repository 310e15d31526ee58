/*
 * Non-final list column of the decoded destinations of a link's self-canonical links;
 * collectValues is package-private and static, so it can be called without an instance.
 */
package seo.spider.columndata;

import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;

public class StringListColumn extends CanonicalLinkColumnBase
{
	public StringListColumn(int index, boolean visible)
	{
		super(index, visible);
	}


	static List<String> collectValues(AbstractLink g)
	{
		return CanonicalLinks.getSelfCanonicalLinks(g)
							 .stream()
							 .map(AbstractGenericLink::getDecodedDestination)
							 .collect(Collectors.toList());
	}


	@Override
	protected final List<String> computeLinks(AbstractLink g)
	{
		return collectValues(g);
	}
}
