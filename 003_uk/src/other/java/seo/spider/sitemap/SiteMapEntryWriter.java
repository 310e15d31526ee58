/*
 * Turns one crawled page record at a time into a sitemap URL entry and hands it to a
 * SiteMapFileWriter, which owns the file output. Config flags decide which of lastmod, change
 * frequency, priority, linked images and rel links get filled, and unused fields stay empty
 * strings. Dates for lastmod and change frequency come from the page's Last-Modified text, which
 * is parsed against a fixed list of formats, with the writer's construction time as the fallback.
 * Callers set a stylesheet, write URLs and call endFile, and use getBytesWritten and startFile to
 * roll over to further files.
 */
package seo.spider.sitemap;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.RelAttributes;
import uk.co.mivotor.utils.sitemap.ImageSitemapEntry;
import uk.co.mivotor.utils.sitemap.ImageUrl;
import uk.co.mivotor.utils.sitemap.SiteMapEntry;
import uk.co.mivotor.utils.sitemap.SiteMapFileOptions;
import uk.co.mivotor.utils.sitemap.SiteMapFileWriter;
import uk.co.mivotor.utils.utils.DistinctPredicates;

public class SiteMapEntryWriter {

	private static final Logger logger = LogManager.getLogger(SiteMapEntryWriter.class);
	/**
	 * Tried in this order by parseDate. The first pattern has no zone field, so text in that form
	 * is read in the JVM default time zone.
	 */
	private static final String[] dateFormats = {"EEE MMM d HH:mm:ss yyyy", "EEEE, dd-MMM-yy HH:mm:ss zzz", "EEE, dd MMM yyyy HH:mm:ss zzz"};

	private final SiteMapFileWriter fileWriter;
	private final DateFormat dateFormat;
	private final NumberFormat priorityFormat;
	/**
	 * Captured once at construction, so every page in a run is compared against the same instant,
	 * and every missing or unparseable date maps to it.
	 */
	private final Date currentTime = new Date();
	private final SiteMapConfig config;
	private final ResultsManager crawlResults;

	/**
	 * Create a SiteMaps file writer
	 * @param config the SiteMap config
	 * @param filename file name of the sitemap we are generating
	 * @param crawlResults a reference to {@link ResultsManager}
	 */
	public SiteMapEntryWriter(SiteMapConfig config, File filename, ResultsManager crawlResults) {
		this.crawlResults = crawlResults;
		SiteMapConfig c = config;
		// The same inclusion flags passed here are checked again in writeUrl, so the file writer
		// and the entry contents agree on which elements appear.
		fileWriter = new SiteMapFileWriter(
				new SiteMapFileOptions(
						c.isIncludeLinkedImages(),
						c.isIncludeRelLinks(),
						c.isIncludeLastMod(),
						c.isIncludeChangeFreq(),
						c.isIncludePriority()),
				filename);
		this.config = config;
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		// Lastmod values are the UTC calendar day written with US-locale digits, whatever the
		// JVM's default zone and locale are.
		this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
		// Priorities are written with exactly one decimal digit, so 1 becomes "1.0" and 0.5 stays
		// "0.5".
		this.priorityFormat = new DecimalFormat("0.0", symbols);
	}

	/**
	 * Start a new sitemap file
	 * @param outputFile the file to write to
	 */
	public final void startFile(File outputFile) {
		fileWriter.startFile(outputFile);
	}

	/**
	 * Sets an optional stylesheet to be included in the sitemap.
	 * @param stylesheet path to the stylesheet
	 */
	public final void setStylesheet(String stylesheet) {
		fileWriter.setStylesheet(stylesheet);
	}

	/**
	 * Write the URL to the XML file
	 * @param crawlPage page data object
	 */
	public final void writeUrl(final AbstractCacheableData crawlPage) {
		// Parsed even when lastmod and change frequency are off. A null or unparseable value
		// yields currentTime.
		Date pageDate = parseDate(crawlPage.getLastModified());
		String loc = crawlPage.getUrl();
		String lastMod = "";
		if (config.isIncludeLastMod()) {
			lastMod = switch (config.getLastModMode()) {
				case SERVER_RESPONSE -> dateFormat.format(pageDate);
				case CUSTOM_DATE -> config.getCustomDate();
			};
		}
		String changeFreq = "";
		if (config.isIncludeChangeFreq()) {
			changeFreq = switch (config.getChangeFrequencyMode()) {
				case SERVER_RESPONSE -> {
					SiteMapConstants.ChangeFrequency freq = SiteMapConstants.ChangeFrequency.MONTHLY;
					// Pages dated less than one day (86400000 ms) before construction, or dated in
					// the future, give a small or negative diff and are marked daily, while all
					// others are monthly. A page with no Last-Modified falls back to currentTime,
					// so its diff is 0 and it is daily.
					long diff = currentTime.getTime() - pageDate.getTime();
					if (diff < 86400000) {
						freq = SiteMapConstants.ChangeFrequency.DAILY;
					}
					yield freq.getValue();
				}
				case CRAWL_DEPTH -> {
					// Depths above 5 share the last slot, so the configured list needs at least
					// six entries; depth 7 reads index 5.
					int dIndex = Math.min(crawlPage.getCrawlDepth(), 5);
					yield config.getChangeFrequencies().get(dIndex).getValue();
				}
			};
		}
		String priority = "";
		if (config.isIncludePriority()) {
			int dIndex = Math.min(crawlPage.getCrawlDepth(), 5);
			priority = priorityFormat.format(config.getPriorities().get(dIndex));
		}
		SiteMapEntry entry = new SiteMapEntry(loc, lastMod, changeFreq, priority);
		if (config.isIncludeLinkedImages()) {
			// Images are deduplicated by URL and capped at 1000 per entry.
			SiteMapFilter.getImages(crawlPage, config, crawlResults)
					.filter(DistinctPredicates.distinctBy(ImageUrl::getUrl))
					.limit(1000) // max
					.forEach(entry::addImage);
			// The filter runs a second time here only to count, without deduplication, so the log
			// fires when more than 1000 included image links exist, counting repeats.
			if (SiteMapFilter.getImages(crawlPage, config, crawlResults).count() > 1000) {
				logger.info(() -> "url " + crawlPage.getUrl() + " contains over 1000 images, not all images written to sitemap");
			}
		}
		if (config.isIncludeRelLinks()) {
			// skip duplicate rel links
			List<RelAttributes> written = new ArrayList<>();
			for (RelAttributes rel : crawlPage.getRelLinks()) {
				final RelAttributes current = rel;
				// Two rel links count as duplicates only when all seven compared attributes match,
				// so the first one is written and later identical ones are dropped.
				boolean exists = written.stream().anyMatch(r -> r.nofollow() == current.nofollow() &&
						Objects.equals(r.sponsored(), current.sponsored()) &&
						Objects.equals(r.rel(), current.rel()) &&
						Objects.equals(r.noopener(), current.noopener()) &&
						r.noreferrer() == current.noreferrer() &&
						Objects.equals(r.getHref(), current.getHref()) &&
						Objects.equals(r.getHreflang(), current.getHreflang()));
				if (!exists) {
					written.add(rel);
					// Only hreflang and href are carried into the entry.
					entry.addRelLink(new ImageSitemapEntry(rel.getHreflang(), rel.getHref()));
				}
			}
		}
		fileWriter.writeEntry(entry);
	}

	/**
	 * End the current file
	 */
	public final void endFile() {
		fileWriter.endFile();
	}

	/**
	 * Returns the number of bytes written to file since the last startFile
	 * @return the number of bytes written
	 */
	public final int getBytesWritten() {
		return fileWriter.getBytesWritten();
	}

	/**
	 * Returns the first successful parse, and each attempt builds its own SimpleDateFormat.
	 */
	private Date parseDate(String date) {
		// tries each of the date formats in turn,
		// if all fail, returns the current time
		Date parsedDate = currentTime;
		if (date == null) {
			return parsedDate;
		}
		for (String format : dateFormats) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
				parsedDate = sdf.parse(date);
				break;
			} catch (ParseException pe) {
				logger.debug("Failed to parse '" + date + "' as '" + format + "'");
				continue;
			}
		}
		return parsedDate;
	}

}
