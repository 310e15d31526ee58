/*
 * Turns a sitemap file into a stream of crawl URLs, handed out one per nextUrl call. Each call
 * that finds the queue empty reads one sitemap entry and queues its location, then optionally its
 * hreflang targets and image locations. For sitemaps loaded from disk it also records the entry's
 * hreflang links in a store, which getLinkData exposes. The crawl config is read once at
 * construction, so later config changes have no effect on a reader already built; close releases
 * the underlying sitemap reader.
 */
package seo.spider.io;

import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import uk.co.mivotor.seospider.data.HreflangLink;
import uk.co.mivotor.seospider.data.HreflangLinkBuilder;
import uk.co.mivotor.seospider.data.HreflangStore;
import uk.co.mivotor.utils.sitemap.SiteMapFileReader;
import uk.co.mivotor.utils.sitemap.SiteMapImage;
import uk.co.mivotor.utils.sitemap.SiteMapUrl;
import uk.co.mivotor.utils.sitemap.SitemapHreflang;

public final class ListModeSiteMapFileReader
{

	public enum SitemapSource
	{
		DISK, INTERNET;
	}

	private final SiteMapFileReader    siteMapReader;
	private final boolean              includeHreflangs;
	private final boolean              includeHreflangUrls;
	private final boolean              includeImages;
	/**
	 * FIFO buffer holding the URLs of the most recently read entry; the entry's own location is
	 * always queued first.
	 */
	private final List<String>         pendingUrls = new LinkedList<>();
	private final HreflangStore        linkData    = new HreflangStore();
	private final SitemapSource        sitemapSource;

	/**
	 * Opens the file immediately; SneakyThrows lets a missing or unreadable file propagate as an
	 * undeclared checked exception from the constructor.
	 */
	@SneakyThrows
	public ListModeSiteMapFileReader(final File file,
							  final SitemapSource sitemapSource,
							  final UrlListFileReaderConfig fileReaderConfig)
	{
		siteMapReader = new SiteMapFileReader(new FileInputStream(file));
		includeHreflangs = fileReaderConfig.getSpiderConfig().getCrawlConfig().isHreflangEnabled();
		includeHreflangUrls = fileReaderConfig.getSpiderConfig().getCrawlConfig().isHreflangUrlsEnabled();
		includeImages = fileReaderConfig.getSpiderConfig().getCrawlConfig().isImagesEnabled();
		this.sitemapSource = sitemapSource;
	}

	public String nextUrl()
	{
		// The next entry is read only once the previous entry's URLs have all been returned, so
		// the URLs of different entries never interleave.
		if (pendingUrls.isEmpty())
		{
			final Optional<SiteMapUrl>
					nextSitemapUrl = siteMapReader.readNextEntry();

			if (nextSitemapUrl.isPresent())
			{
				final SiteMapUrl sitemapUrl = nextSitemapUrl.get();

				pendingUrls.add(sitemapUrl.getLoc());
				// Hreflang link records are stored only for DISK sources, keyed by the entry's
				// location.
				if (includeHreflangs && sitemapSource == SitemapSource.DISK)
				{
					final List<HreflangLink> hreflangLinks = sitemapUrl.getHreflangs()
															  .stream()
															  .map(link -> new HreflangLinkBuilder()
																	  .setSource(sitemapUrl.getLoc())
																	  .setTarget(link.getHref())
																	  .setLanguage(link.getHreflang())
																	  .build())
															  .collect(Collectors.toList());
					linkData.put(sitemapUrl.getLoc(), hreflangLinks);
				}
				// Hreflang target URLs are queued for either source, but only when hreflang itself
				// is also enabled.
				if (includeHreflangs && includeHreflangUrls)
				{
					pendingUrls.addAll(sitemapUrl.getHreflangs()
											   .stream()
											   .map(SitemapHreflang::getHref)
											   .collect(Collectors.toList()));
				}
				if (includeImages)
				{
					pendingUrls.addAll(sitemapUrl.getImages()
											   .stream()
											   .map(SiteMapImage::getLoc)
											   .collect(Collectors.toList()));
				}
			}
		}

		// Example with all options on: an entry at A with hreflang targets B and C and one image D
		// gives A, B, C and D on four calls before the next entry is read.
		if (!pendingUrls.isEmpty())
		{
			return pendingUrls.remove(0);
		}

		// Null marks the end: the reader had no further entry and nothing was queued.
		return null;
	}


	public HreflangStore getLinkData()
	{
		return linkData;
	}

	public void close()
	{
		siteMapReader.close();
	}

}
