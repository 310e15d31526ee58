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
    /**
     * Pulls entries from a sitemap one at a time and queues the URLs each entry yields.
     */
    private final SiteMapFileReader source;
    private final boolean withDetails;
    private final boolean withLinkData;
    private final boolean withHeadings;
    /**
     * Holds URLs from the current entry that nextValue has not returned yet; one entry can add
     * several.
     */
    private final List<String> pending = new LinkedList<>();
    private final HreflangData collected = new HreflangData();
    private final ReadSource mode;
    
    public ExportReader(File file, ReadSource mode, UrlListFileReaderConfig urlListFileReaderConfig) throws FileNotFoundException
    {
        source = new SiteMapFileReader(new FileInputStream(file));
        withDetails = urlListFileReaderConfig.getSpiderConfig().getSitemapOptions().isReadDetails();
        withLinkData = urlListFileReaderConfig.getSpiderConfig().getSitemapOptions().isReadLinkData();
        withHeadings = urlListFileReaderConfig.getSpiderConfig().getSitemapOptions().isReadHeadings();
        this.mode = mode;
    }
    
    public final String nextValue()
    {
        // Runs at most once because of the break, so each call reads at most one entry.
        while (pending.isEmpty())
        {
            //Refill
            ExportReader outer = this;
            source.readNextEntry().ifPresent(entry -> 
            {
                outer.pending.add(entry.getLoc());
                // Image links are collected only for disk reads with details enabled.
                if (withDetails && mode == ReadSource.DISK)
                {
                    final List<HreflangSitemapLink> images = entry.getImages().stream().map(image ->
                    {
                        return new HreflangSitemapLinkBuilder().setOrigin(entry.getLoc())
                            .setAltText(image.getLoc())
                            .setName(image.getName())
                            .build();
                    } ).collect(Collectors.toList());
                    outer.collected.addLinks(entry.getUrl(), images);
                }
                
                // Image URLs are queued after the page URL, so they come out straight after it.
                if (withDetails && withLinkData)
                {
                    outer.pending.addAll(
                        entry.getImages().stream()
                            .map(SitemapHreflang::getUrl)
                            .collect(Collectors.toList()));
                }

                if (withHeadings)
                {
                    outer.pending.addAll(
                        entry.getImageUrls().stream()
                            .map(SiteMapImage::getUrl)
                            .collect(Collectors.toList()));
                }
            });
            
            // If the reader returns nothing, nextValue returns null instead of looping, and a null
            // result is taken as the end.
            break; // Don't spin if the reader starts returning nothing
        }
        if (!pending.isEmpty())
        {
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
        return collected;
    }
    
    public final void close() throws IOException, XMLStreamException
    {
        source.close();
    }
}
