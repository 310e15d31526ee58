/*
 * Turns crawled pages into sitemap entries and hands them to the library SiteMapFileWriter, which
 * writes the file. The constructor copies the config's include flags into the library writer's
 * format. begin, writeUrl and finish map to startSiteMap, writeUrl and endSiteMap, so url entries
 * go between begin and finish, and setFile switches the output file. writeUrl fills lastmod,
 * changefreq, priority, images and hreflang alternates from the config, the page and
 * SiteMapUrlCollector; any part that is switched off stays an empty string or is not added.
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

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.utils.sitemap.SitemapHreflang;
import uk.co.mivotor.utils.sitemap.SiteMapUrl;
import uk.co.mivotor.utils.sitemap.SiteMapFileWriterConfig;
import uk.co.mivotor.utils.sitemap.SiteMapImage;
import uk.co.mivotor.utils.utils.DistinctPredicates;

public class SiteMapFileWriter
{
    private static final Logger logger = LogManager.getLogger(SiteMapFileWriter.class);
    /**
     * parseDate tries these in order on the page's last-modified value, and the first one that
     * parses wins.
     */
    private static final String[] DATE_PATTERNS = new String[]
        {"EEE MMM d HH:mm:ss yyyy", "EEEE, dd-MMM-yy HH:mm:ss zzz", "EEE, dd MMM yyyy HH:mm:ss zzz"};

    private final uk.co.mivotor.utils.sitemap.SiteMapFileWriter writer;
    /**
     * Captured when the writer is built; it is the fallback for unparseable dates and the
     * reference point for the change-frequency age.
     */
    private final Date creationDate = new Date();
    private final SiteMapConfig config;
    private final DateFormat dateFormat;
    private final NumberFormat numberFormat;
    private final CrawlSessionResults results;

    @SneakyThrows
    public SiteMapFileWriter(SiteMapConfig config, File output, final CrawlSessionResults results)
    {
        this.results = results;
        SiteMapFileWriterConfig format = new SiteMapFileWriterConfig(
            config.isIncludeImages(),
            config.isIncludeHreflang(),
            config.isIncludeLastMod(),
            config.isIncludeChangeFrequency(),
            config.isIncludePriority()
        );

        writer = new uk.co.mivotor.utils.sitemap.SiteMapFileWriter(format, output);

        this.config = config;

        // Lastmod values are written as UTC days, so an instant gives the same date whatever the
        // machine's time zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
        // Writes one decimal place with a dot separator regardless of locale, so priority 1
        // becomes 1.0 and 0.64 becomes 0.6.
        numberFormat = new DecimalFormat("0.0", decimalFormatSymbols);
    }

    @SneakyThrows
    public final void setFile(File output)
    {
        writer.setFile(output);
    }

    @SneakyThrows
    public final void begin(String fullFilename)
    {
        writer.startSiteMap(fullFilename);
    }

    @SneakyThrows
    public final void writeUrl(final AbstractLink url)
    {
        // Parsed even when lastmod and changefreq are off; a value no pattern accepts yields
        // creationDate.
        Date serverLastModified = parseDate(url.getLastModified());

        String loc = url.getUrl();

        String lastMod = "";
        if (config.isIncludeLastMod())
        {
            lastMod = switch (config.getLastModMode())
            {
                case SERVER_RESPONSE -> dateFormat.format(serverLastModified);
                // Written exactly as configured; SiteMapConfigValidator reports values that are
                // not W3C dates.
                case CUSTOM_DATE -> config.getLastModCustomDate();
            };
        }

        String changefreq = "";
        if (config.isIncludeChangeFrequency())
        {
            SiteMapConstants$ChangeFrequency frequency = switch (config.getChangeFrequencyMode())
            {
                case SERVER_RESPONSE ->
                {
                    SiteMapConstants$ChangeFrequency derived = SiteMapConstants$ChangeFrequency.MONTHLY;
                    // Age at writer creation: under one day gives DAILY and anything older gives
                    // MONTHLY, so a page 2 hours old gets DAILY and one 3 days old gets MONTHLY.
                    // An unparseable date falls back to creationDate, so its age is 0 and it also
                    // gets DAILY.
                    long age = creationDate.getTime() - serverLastModified.getTime();
                    if (age < 1000L * 60L * 60L * 24L) // daily
                    {
                        derived = SiteMapConstants$ChangeFrequency.DAILY;
                    }
                    yield derived;
                }
                // Depths above 5 share the depth-5 entry, so depth 8 reads key 5; the validator
                // requires keys 0 to 5.
                case CRAWL_DEPTH -> config.getCrawlDepthToChangeFrequency().get(
                    Math.min(url.getCrawlDepth(), 5));
            };

            changefreq = frequency.getProtocolName();
        }

        String priority = "";
        if (config.isIncludePriority())
        {
            int depth = Math.min(url.getCrawlDepth(), 5);
            priority = numberFormat.format(config.getCrawlDepthToPriority().get(depth));
        }

        SiteMapUrl entry = new SiteMapUrl(loc, lastMod, changefreq, priority);

        if (config.isIncludeImages())
        {
            // At most 1000 distinct images are written per url
            SiteMapUrlCollector.getSitemapImages(url, config, results)
                .filter(DistinctPredicates.distinctBy(SiteMapImage::getLoc))
                .limit(1000)
                .forEach(entry::addImage);
            // This count reruns the collection without the distinct filter, so repeated image
            // locations also count toward the 1000 in this log check.
            if (SiteMapUrlCollector.getSitemapImages(url, config, results).count() > 1000)
            {
                logger.info(() ->
                    "url " + url.getUrl() + " contains over 1000 images, not all images written to sitemap");
            }
        }

        if (config.isIncludeHreflang())
        {
            List<LinkDetails> links = new ArrayList<>();

            for (LinkDetails alternate : url.getHreflangLinks())
            {
                // An alternate is written only if no earlier kept link matches it on follow flag,
                // url, rel, target, internal flag and title, so the same url with two titles
                // yields two hreflang entries.
                if (links.stream().noneMatch(l ->
                    l.isFollow() == alternate.isFollow() &&
                    Objects.equals(l.getUrl(), alternate.getUrl()) &&
                    Objects.equals(l.getRel(), alternate.getRel()) &&
                    Objects.equals(l.getTarget(), alternate.getTarget()) &&
                    l.isInternal() == alternate.isInternal() &&
                    Objects.equals(l.getTitle(), alternate.getTitle())))
                {
                    links.add(alternate);
                    entry.addHreflang(new SitemapHreflang(alternate.getTitle(), alternate.getUrl()));
                }
            }
        }

        writer.writeUrl(entry);
    }

    @SneakyThrows
    public final void finish()
    {
        writer.endSiteMap();
    }

    public final int getBytesWritten()
    {
        return writer.getBytesWritten();
    }

    private Date parseDate(final String pValue)
    {
        Date date = creationDate;

        for (String pattern : DATE_PATTERNS)
        {
            try
            {
                date = new SimpleDateFormat(pattern, Locale.US).parse(pValue);
            }
            catch (ParseException ex) // falls back to the creation date when no pattern matches
            {
                logger.debug("Failed to parse '{}' as '{}'", pValue, pattern);
                continue;
            }
            break;
        }

        return date;
    }
}
