/*
 * Reads a sitemap file entry by entry and hands out URLs one at a time through nextValue. Each
 * entry's location is queued, followed by its hreflang and image URLs when the crawl config flags
 * ask for them. For disk reads with hreflang storing enabled, each entry's hreflang alternates are
 * also recorded as links in a HreflangData that getCollected exposes. Callers pull with nextValue
 * until it returns null, then call close.
 */
package seo.spider.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.stream.XMLStreamException;

import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.data.HreflangData;
import uk.co.mivotor.seospider.data.HreflangSitemapLinkBuilder;
import uk.co.mivotor.seospider.urllist2.UrlListFileReaderConfig;
import uk.co.mivotor.utils.sitemap.SitemapHreflang;
import uk.co.mivotor.utils.sitemap.SiteMapImage;
import uk.co.mivotor.utils.sitemap.SiteMapFileReader;

/**
 * Reads a Sitemap to get URLs.
 */
public final class ExportReader
{
    private final SiteMapFileReader source;
    private final boolean withDetails;
    private final boolean withLinkData;
    private final boolean withHeadings;
    /**
     * Queue of URLs still to be returned; one sitemap entry can add several.
     */
    private final List<String> pending = new LinkedList<>();
    private final HreflangData collected = new HreflangData();
    private final ReadSource mode;
    
    public ExportReader(File file, ReadSource mode, UrlListFileReaderConfig urlListFileReaderConfig) throws FileNotFoundException
    {
        source = new SiteMapFileReader(new FileInputStream(file));
        // The three flags are read once, here, from the crawl config; withHeadings follows the
        // image-crawl setting.
        withDetails = urlListFileReaderConfig.getSpiderConfig().getCrawlConfig().getStoreHreflang();
        withLinkData = urlListFileReaderConfig.getSpiderConfig().getCrawlConfig().getCrawlHreflang();
        withHeadings = urlListFileReaderConfig.getSpiderConfig().getCrawlConfig().getCrawlImages();
        this.mode = mode;
    }
    
    public final String nextValue() throws XMLStreamException, IOException
    {
        while (pending.isEmpty())
        {
            //Refill
            ExportReader outer = this;
            // readNextEntry gives an empty Optional when no entries remain, and then nothing is
            // queued.
            source.readNextEntry().ifPresent(entry -> 
            {
                outer.pending.add(entry.getLoc());
                // Hreflang links are collected only for disk reads with details enabled.
                if (withDetails && mode == ReadSource.DISK)
                {
                    // Each hreflang alternate becomes a link from the entry's loc to its href,
                    // with the language code kept as the note.
                    final List<HreflangSitemapLink> images = entry.getHreflangs().stream().map(image ->
                    {
                        return new HreflangSitemapLinkBuilder().setEncodedSource(entry.getLoc())
                            .setEncodedDestination(image.getHref())
                            .setNote(image.getHreflang())
                            .build();
                    } ).collect(Collectors.toList());
                    outer.collected.addLinks(entry.getLoc(), images);
                }
                
                // Hreflang URLs are queued after the page URL, so they come out straight after it.
                if (withDetails && withLinkData)
                {
                    outer.pending.addAll(
                        entry.getHreflangs().stream()
                            .map(SitemapHreflang::getHref)
                            .collect(Collectors.toList()));
                }

                if (withHeadings)
                {
                    outer.pending.addAll(
                        entry.getImages().stream()
                            .map(SiteMapImage::getLoc)
                            .collect(Collectors.toList()));
                }
            });
            
            // The loop body runs at most once. A present entry always queues its loc, so only an
            // empty read can leave the queue empty here.
            break; // Don't spin if the reader starts returning nothing
        }
        if (!pending.isEmpty())
        {
            // Takes from the front, so URLs come out in the order they were queued: for example
            // the page, then its hreflang URLs, then its image URLs.
            return pending.remove(0);
        }
        else
        {
            // Nothing left to read
            return null;
        }
    }
    
    /**
     * The collected images we've seen in this export
     */
    public final HreflangData getCollected()
    {
        // Returns the same object nextValue keeps adding to, so it grows as more entries are read.
        return collected;
    }
    
    public final void close() throws IOException, XMLStreamException
    {
        source.close();
    }
}
