/*
 * Report context that also carries a prefixed label. All other arguments are passed unchanged to
 * the base context, and getLabel returns the label as given.
 */
package seo.spider.reports;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.utils.savelocation.SaveLocation;

/**
 * Label based export data.
 */
public final class LabelledExporter extends ReportContext
{
	private final PrefixedLabel label;

	public LabelledExporter(PrefixedLabel label, CrawlSessionResults results, DiffType diffType, SaveLocation location,
	                        ReportVisitor visitor, boolean active)
	{
		super(results, diffType, location, visitor, active);
		this.label = label;
	}

	public final PrefixedLabel getLabel()
	{
		return label;
	}
}
