package seo.spider.sitemap;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.xml.stream.XMLStreamException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.reports.CrawlSettings;
import seo.spider.results.ResultsManager;
import seo.spider.spider.SpiderTaskUpdate;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.resegment.SegmentUtils;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.functions.InterruptibleAction;
import uk.co.mivotor.utils.sitemap.SiteMapXmlWriter;
import uk.co.mivotor.utils.url2.UrlUtils;
import uk.co.mivotor.utils.utils.ByteFormatter;
import uk.co.mivotor.utils.utils.ByteUnits;

public class SiteMapWriter {

	private static final Logger logger = LogManager.getLogger(SiteMapWriter.class);

	/**
	 * Leaves 1 MB of headroom under the sitemap maximum, because the size is checked only before
	 * each entry and the current file is finished after the limit is passed.
	 */
	private static final long maxFileSize = SiteMapConstants.getMaxFileBytes() - ByteFormatter.toBytes(1.0, ByteUnits.MB);
	/**
	 * Per-base-name counters for uniqueFileName; they live on the instance, so one writer used for
	 * several segments keeps numbering separately for each segment's file name.
	 */
	private final Map<String, Integer> fileNameCounts = new HashMap<>();

	private int maxUrlsPerFile = SiteMapConstants.getMaxUrlsPerFile();
	private long fileSizeLimit = maxFileSize;
	private String stylesheet = "";

	/**
	 * Writes the XML sitemap to the output file, with subsequent files if configured and necesary.
	 * @param crawlResults a reference to {@link ResultsManager}
	 * @param config the SiteMap config
	 * @param outputFile the output file
	 * @param settings the crawl settings
	 * @param stoppable the stoppable
	 * @param stylesheetURL the stylesheet URL
	 * @throws IOException
	 * @throws XMLStreamException
	 */
	public final void write(final ResultsManager crawlResults, final SiteMapConfig config, final File outputFile,
							final CrawlSettings settings, final InterruptibleAction stoppable,
							final String stylesheetURL) throws IOException, XMLStreamException {
		// Segmented output needs both the sitemap option and segments enabled in the crawl config;
		// otherwise one sitemap covers every page.
		if (config.isSegmented() && crawlResults.getConfig().getSegments().isEnabled()) { // check if needs segmenting
			List<String> fileNames = new LinkedList<>();
			List<SegmentInfo> segments = SegmentUtils.allSegments(crawlResults.getConfig().getSegments());
			// The ALL segment is removed so that its pages are not written a second time beside
			// the per-segment files.
			segments.remove(SegmentInfo.ALL); // exclude the all segment
			for (SegmentInfo segment : segments) { // segment data and write to its own file
				List<AbstractCacheableData> filteredPages = SiteMapFilter.filterPages(segment.getId(), config, crawlResults);
				// Segments with no matching pages produce no file and no index entry.
				if (!filteredPages.isEmpty()) {
					// Example: segment "Blog Posts" and output "sitemap.xml" give
					// "blog-postssitemap.xml" in the same directory.
					String segmentName = FileUtils2.sanitize(segment.getName().toLowerCase().replace(' ', '-'), "") + outputFile.getName();
					writeUrls(filteredPages, crawlResults, config, new File(getParentPath(outputFile) + segmentName),
							settings, stoppable, stylesheetURL, fileNames);
				}
			}
			// The segment index is always written when any segment file exists, even if there is
			// only one.
			if (!fileNames.isEmpty()) {
				writeIndex(fileNames, "segments-sitemapindex.xml", getParentPath(outputFile), stylesheetURL);
			}
		} else { // no segmentation
			List<AbstractCacheableData> filteredPages = SiteMapFilter.filterPages(SegmentInfo.ALL.getId(), config, crawlResults);
			List<String> fileNames = new LinkedList<>();
			writeUrls(filteredPages, crawlResults, config, outputFile, settings, stoppable,
					stylesheetURL, fileNames);
			// The index is written only when the pages overflowed into more than one file; a
			// single file is its own sitemap.
			if (fileNames.size() > 1) {
				writeIndex(fileNames, "sitemapindex.xml", getParentPath(outputFile), stylesheetURL);
			}
		}
	}

	private void writeUrls(final List<AbstractCacheableData> filteredPages, final ResultsManager crawlResults, final SiteMapConfig config,
						   final File outputFile, final CrawlSettings settings, final InterruptibleAction stoppable,
						   final String stylesheetURL, final List<String> fileNames) {
		final String message = "Writing SiteMap to " + outputFile.getAbsolutePath();
		logger.info(() -> message + ", config " + config);
		var fileWriter = new SiteMapEntryWriter(config, outputFile, crawlResults);
		Iterator<AbstractCacheableData> pagesIterator = filteredPages.iterator();
		int pageCount = 0, totalPageCount = 0;
		File xmlFile = outputFile;
		String rootUrl = getRootUrl(filteredPages);
		fileWriter.setStylesheet(stylesheetURL); // set stylesheet for first file
		while (pagesIterator.hasNext()) { // write each page until file size or url count limits met
			stoppable.check(); // check if stopped
			// The limits are checked before a page is written, so a file always gets at least one
			// URL, and the last entry can push a file past fileSizeLimit.
			if (maxUrlsPerFile <= pageCount || fileSizeLimit <= fileWriter.getBytesWritten()) {
				// close current file and create new one
				fileWriter.endFile();
				// Index entries are absolute URLs made from the site origin and the bare file
				// name, not local paths.
				fileNames.add(rootUrl + xmlFile.getName());
				// Example: the first overflow of "sitemap.xml" becomes "sitemap1.xml", then
				// "sitemap2.xml"; a name without an extension becomes "name-1".
				xmlFile = new File(getParentPath(outputFile) + uniqueFileName(outputFile.getName()));
				fileWriter.startFile(xmlFile);
				fileWriter.setStylesheet(stylesheetURL);
				pageCount = 0;
			}
			fileWriter.writeUrl(pagesIterator.next());
			pageCount++;
			totalPageCount++;
			settings.publish(new SpiderTaskUpdate(message, totalPageCount, filteredPages.size()));
		}
		// Runs even when there are no pages, so an empty sitemap file is still written and listed.
		fileWriter.endFile();
		fileNames.add(rootUrl + xmlFile.getName());
		stoppable.check(); // check if stopped
	}

	private void writeIndex(final List<String> fileNames, final String indexFilename, final String outputFilenamePath,
						   final String stylesheetURL) throws IOException, XMLStreamException {
		SiteMapXmlWriter writer = new SiteMapXmlWriter(indexFilename);
		// The stylesheet field is always empty here, so only stylesheetURL passed to writeIndex
		// takes effect.
		if (stylesheet.length() > 0) {
			writer.setStylesheet(stylesheet);
		}
		writer.writeIndex(fileNames, outputFilenamePath, stylesheetURL);
	}

	private String uniqueFileName(final String filename) {
		int count = fileNameCounts.merge(filename, 1, Integer::sum);
		int extIndex = filename.lastIndexOf('.');
		String uniqueFileName;
		if (extIndex != -1) {
			uniqueFileName = filename.substring(0, extIndex) + Integer.toString(count) +
					filename.substring(extIndex, filename.length());
		} else {
			uniqueFileName = filename + "-" + Integer.toString(count);
		}
		return uniqueFileName;
	}

	private static String getParentPath(final File outputFile) {
		return outputFile.getParent() + System.getProperty("file.separator");
	}

	/**
	 * Gets the root/index URL based upon the given URLs list by calculating the
	 * origin from the page URL of the first element.
	 * @param urls the list of URLs data
	 * @return the origin root URL
	 */
	private static String getRootUrl(final List<AbstractCacheableData> urls) {
		// Placeholder root, used when there are no pages or the first page's origin can't be
		// found.
		String root = "http://www.example.com/";
		if (!urls.isEmpty()) {
			String pageUrl = urls.get(0).getPageUrl();
			Optional<String> optional = UrlUtils.getOrigin(pageUrl).map(origin -> origin + "/");
			if (optional.isPresent()) {
				root = optional.get();
			} else {
				logger.warn("Failed to find root URL for sitemap generation from '%s'".formatted(pageUrl));
			}
		}
		return root;
	}

}
