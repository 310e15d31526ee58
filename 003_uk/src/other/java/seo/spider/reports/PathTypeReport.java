/*
 * Exports every link of a single LinkPathType found on the URLs in the response-code "all" scope,
 * adding segment columns when the context has segments. It walks each URL's links in order, writes
 * one row per matching link, and publishes progress once per URL.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.ResponseCodeElement;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.Link2;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.resegment.SegmentUtils;
import uk.co.mivotor.utils.report.ReportWriter;

final class PathTypeReport extends ExportTask<ReportContext>
{
	private final LinkPathType linkPathType;

	PathTypeReport(String name, ReportContext context, LinkPathType linkPathType)
	{
		super(name, context);
		this.linkPathType = linkPathType;
	}

	@Override
	protected final void writeRows(SegmentInfo segmentInfo, ReportWriter reportWriter)
	{
		List<String> row = new LinkedList<>();
		row.add(Messages.get("report.path_type.heading.type"));
		row.add(Messages.get("report.path_type.heading.source"));
		// Segment headings appear only when segments exist, and the data rows below add their
		// segment cells under the same test, so each row has as many cells as the heading.
		if (context.hasSegments())
		{
			row.add(Messages.get("table.column.source_segments"));
		}
		row.add(Messages.get("report.path_type.heading.destination"));
		if (context.hasSegments())
		{
			row.add(Messages.get("table.column.dest_segments"));
		}
		row.add(Messages.get("report.path_type.heading.anchor_text"));
		row.add(Messages.get("report.path_type.heading.alt_text"));
		row.add(Messages.get("pathtype"));
		reportWriter.writeHeader(row);
		writeBlankRow(reportWriter);

		List<AbstractCacheableData> urls = context.getScopedUrls(ResponseCodeElement.allKey).getUrls();
		int size = urls.size();
		for (int i = 0; i < size; i++)
		{
			AbstractCacheableData url = urls.get(i);
			// Progress is published before the URL's links are scanned and counts from 1, so the
			// third of ten URLs reports 3 of 10.
			context.getTaskSink().publish(new SpiderTaskUpdate(name, i + 1, size));

			for (Link link : url.getLinks())
			{
				if (link.getPathType() == linkPathType)
				{
					Link2 link2 = Link2.of(link);

					List<Object> linkRow = new ArrayList<>();
					linkRow.add(link2.getType());
					linkRow.add(link2.getTitle());
					if (context.hasSegments())
					{
						// Source segments come from the URL currently being scanned.
						linkRow.add(SegmentUtils.segmentNames(url));
					}
					linkRow.add(link2.getMetaDescription());

					if (context.hasSegments())
					{
						// The target is looked up by its URL; if no record is found, an empty cell
						// keeps the row's length.
						AbstractCacheableData target = context.getRecord(link.getTargetUrl());
						linkRow.add(target != null ? SegmentUtils.segmentNames(target) : "");
					}

					linkRow.add(link2.getAltText());
					// A link without anchor text writes an empty string.
					linkRow.add(link2.getAnchorText().orElse(""));
					linkRow.add(linkPathType.getLabel());
					reportWriter.writeRow(linkRow);
				}
			}

			// A blank row follows every URL, even one with no matching link.
			writeBlankRow(reportWriter);
		}
	}
}
