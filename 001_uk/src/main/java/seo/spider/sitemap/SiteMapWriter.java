package seo.spider.sitemap;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.xml.stream.XMLStreamException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.reports.ReportVisitor;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.TaskUpdate;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.segments.SegmentUtils;
import uk.co.mivotor.utils.sitemap.SiteMapIndexFileWriter;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.DecimalSizeUnit;

/**
 * Write SiteMap XML file(s) based on a CrawlSessionResults and SiteMapConfig.
 *
 * Files are split into pieces once a file holds the maximum number of urls or
 * approaches the maximum file size. If more than a single file was created a
 * SiteMapIndex file listing all of the produced files will also be written
 * into the same folder as the output SiteMap file is written to.
 */
public class SiteMapWriter {

    private static final Logger logger = LogManager.getLogger(SiteMapWriter.class);

    // Leave 1 MB of headroom below the maximum SiteMap file size
    private static final long DEFAULT_FILE_SIZE = SiteMapConstants.getMaxFileSizeBytes() - ByteSizeFormatter.toBytes(1.0, DecimalSizeUnit.MB);

    // Track each produced FileName to ensure output names are unique & predictable
    private final Map<String, Integer> fileNameCounts = new HashMap<>();

    private int maxUrlsPerFile = SiteMapConstants.getMaxUrlsPerSitemap();
    private long fileSizeLimit = DEFAULT_FILE_SIZE;
    private String stylesheet = "";

    /**
     * Create an output file in the location specified by siteMapFile String and populate
     * with Urls collected from the crawlResults using configuration provided by
     * siteMapConfig object. When more than one file is created also output a sitemap
     * index file to the same directory as the first sitemap file was output into. Accept
     * a ReportVisitor for progress updates, support user interruptions via InterruptibleCheck
     * and pass an XSL stylesheet location into each SiteMap output file.
     *
     * @param crawlResults The crawlResults to use as source data.
     * @param siteMapConfig The SiteMapConfig with the sitemap creation settings (e.g. what Url types should be included).
     * @param siteMapLocation The File to output the sitemap to,
     * @param reportVisitor A ReportVisitor for progress updates
     * @param interruptBinder Allow user cancellation on a regular basis
     * @param xslLocation Location of an XSL stylesheet
     * @throws IOException thrown if there is issue writing output file
     * @throws javax.xml.stream.XMLStreamException thrown if the index XML cannot be written
     */
    public final void writeSiteMap(CrawlSessionResults crawlResults, SiteMapConfig siteMapConfig, File siteMapLocation,
                                   ReportVisitor reportVisitor, InterruptibleCheck interruptBinder, String xslLocation)
        throws IOException, XMLStreamException, InterruptedException {
        // If site map segments are configured collect segment URLs
        // Otherwise just use all links collected in a crawl
        if (siteMapConfig.isCreateBySegment() && crawlResults.getSpiderConfig().getSegmentsConfig().hasSegments()) {
            List<String> indexFiles = new LinkedList<>();

            // Write segment files, skipping the segment that covers all URLs
            List<SegmentInfo> segments = SegmentUtils.allSegments(crawlResults.getSpiderConfig().getSegmentsConfig());
            // Only the per-segment files are written here; the all-URLs segment would repeat every
            // URL already covered by the other segments.
            segments.remove(SegmentInfo.ALL_SEGMENT);
            for (SegmentInfo info : segments) {
                List<AbstractLink> segmentTargets = SiteMapUrlCollector.getSitemapUrls(info.getIdx(), siteMapConfig, crawlResults);
                // Segments with no collected URLs produce no file and no index entry.
                if (!segmentTargets.isEmpty()) {
                    // Lower-cased, spaces turned to hyphens and sanitised, so a segment named
                    // "Blog Posts" prefixes the output name as "blog-posts".
                    String segmentName = FileUtils2.sanitizeFileName(info.getName().toLowerCase(Locale.getDefault())
                            .replace(' ', '-'), "");
                    String siteMapFileName = segmentName + siteMapLocation.getName();
                    writeFiles(segmentTargets, crawlResults, siteMapConfig,
                            new File(directoryPath(siteMapLocation) + siteMapFileName),
                            reportVisitor, interruptBinder, xslLocation, indexFiles);
                }
            }

            // Write index file
            if (!indexFiles.isEmpty()) {
                writeIndex(indexFiles, "segments-sitemapindex.xml", directoryPath(siteMapLocation), xslLocation);
            }
        } else {
            // No segment splitting, write all links to the output folder
            List<String> indexFiles = new LinkedList<>();
            writeFiles(SiteMapUrlCollector.getSitemapUrls(SegmentInfo.ALL_SEGMENT.getIdx(), siteMapConfig, crawlResults),
                       crawlResults, siteMapConfig, siteMapLocation, reportVisitor, interruptBinder, xslLocation, indexFiles);

            // Write the index file if there was more than a single output file
            if (indexFiles.size() > 1) {
                writeIndex(indexFiles, "sitemapindex.xml", directoryPath(siteMapLocation), xslLocation);
            }
        }
    }

    /**
     * Write SiteMap XML files to disk given a specific list of links plus the file settings
     * supplied by the SiteMapConfig object.  As sitemap creation can be lengthy a ReportVisitor
     * is required for progress updates, an InterruptibleCheck is required to allow the user to
     * cancel site map creation and the provided XSL is also passed to all output files.
     * Populate a list with all file names written out.
     *
     * @param linksToWrite List of links to write
     * @param crawlResults Results for  files and link details
     * @param siteMapConfig The SiteMapConfig with the sitemap creation settings (e.g. what Url types should be included).
     * @param siteMapLocation File to write to
     * @param reportVisitor A ReportVisitor for progress updates
     * @param interruptBinder Allow user cancellation on a regular basis
     * @param xslLocation Location of an XSL stylesheet
     * @param indexFiles List of all output files
     */
    private void writeFiles(List<AbstractLink> linksToWrite, CrawlSessionResults crawlResults, SiteMapConfig siteMapConfig,
                            File siteMapLocation, ReportVisitor reportVisitor, InterruptibleCheck interruptBinder, String xslLocation,
                            List<String> indexFiles) throws InterruptedException {
        String reportMessage = "Writing SiteMap to " + siteMapLocation.getAbsolutePath();
        logger.info(() -> reportMessage + ", config " + siteMapConfig);

        File currentOutputFile = siteMapLocation;
        SiteMapFileWriter siteMapFileWriter = new SiteMapFileWriter(siteMapConfig, currentOutputFile, crawlResults);
        Iterator<AbstractLink> linksIter = linksToWrite.iterator();

        String rootUrl = rootUrl(linksToWrite);
        int totalWritten = 0;
        int countWritten = 0;

        siteMapFileWriter.begin(xslLocation);
        while (linksIter.hasNext()) {
            interruptBinder.check();

            // Finish and create a new file when currently producing
            // too many urls in a file or the file size is getting too large
            if (maxUrlsPerFile <= countWritten || fileSizeLimit <= siteMapFileWriter.getBytesWritten()) {
                siteMapFileWriter.finish();
                // Index entries are absolute URLs built from the site origin plus the bare file
                // name, so the sitemap files must be served from the site root.
                indexFiles.add(rootUrl + currentOutputFile.getName());
                // The first file keeps the requested name and later pieces get numbered names,
                // e.g. sitemap.xml, sitemap1.xml, sitemap2.xml.
                currentOutputFile = new File(directoryPath(siteMapLocation) + uniqueFileName(siteMapLocation.getName()));
                siteMapFileWriter.setFile(currentOutputFile);
                siteMapFileWriter.begin(xslLocation);
                // Only the per-file count resets; totalWritten keeps counting across files for
                // progress reporting.
                countWritten = 0;
            }

            // Write the next link
            final AbstractLink outputLink = linksIter.next();
            siteMapFileWriter.writeUrl(outputLink);
            countWritten++;
            totalWritten++;

            // Report progress over all links
            reportVisitor.visit(new TaskUpdate(reportMessage, totalWritten, linksToWrite.size()));
        }
        // The last file is always finished and listed, even when there were no links, so an empty
        // list still yields one sitemap with no entries.
        siteMapFileWriter.finish();
        indexFiles.add(rootUrl + currentOutputFile.getName());
        // This last check lets a cancellation stop the run before the caller writes the index.
        interruptBinder.check();
    }

    /**
     * Write an index file to a specific location given as a directory string into which the specified
     * output sitemap files (list of file names to be referenced) will have urls written, passing
     * the supplied stylesheet location along.
     *
     * @param indexFiles List of file names
     * @param indexFileName File name to write
     * @param outputDir Directory to write file to
     * @param xslLocation Stylesheet location
     */
    private void writeIndex(List<String> indexFiles, String indexFileName, String outputDir,
                            String xslLocation) throws IOException, XMLStreamException {
        SiteMapIndexFileWriter indexWriter = new SiteMapIndexFileWriter(indexFileName);
        // The instance stylesheet defaults to empty and is never set here, so setLastModified is
        // skipped unless it is given a value elsewhere.
        if (stylesheet.length() > 0) {
            indexWriter.setLastModified(stylesheet);
        }
        indexWriter.write(indexFiles, outputDir, xslLocation);
    }

    /**
     * Add a number to a FileName to ensures all files are unique. Do this by adding
     * the number before the ".test" extension, or "-number" when there is no extension.
     *
     * @param fileName File name of the form - FileName.test
     * @return A derivative file name of input like "FileName47.test"
     *         where the number increments each time an input is requested.
     */
    private String uniqueFileName(String fileName) {
        // Track each request name and add an incrementing number to modified names
        final String lookup = fileName;
        // Counts are kept per base name, so numbering restarts at 1 for each distinct segment file
        // name; repeated calls on one writer keep increasing.
        int count = fileNameCounts.merge(lookup, 1, Integer::sum);

        // lastIndexOf puts the number before the final extension only, e.g. "a.xml.gz" becomes
        // "a.xml1.gz".
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex != -1) {
            return fileName.substring(0, dotIndex)
                    + Integer.toString(count)
                    + fileName.substring(dotIndex, fileName.length());
        } else {
            return fileName + "-" + Integer.toString(count);
        }
    }

    /**
     * Extract the directory into which the specified File is located. This must end
     * with the file-separator so can simply be concatenated with a file name.
     */
    private static String directoryPath(final File file) {
        // getParent is null for a bare relative name, which would give a path starting with
        // "null".
        return file.getParent() + System.getProperty("file.separator");
    }

    /**
     * Extract the origin URL from the first link (output inside the sitemap xml index file(s)).
     * Defaults to a placeholder URL when no origin is found.
     */
    private static String rootUrl(List<AbstractLink> allLinks) {
        // Used when there are no links, or as a fallback when no origin can be taken from the
        // first link's URL.
        String output = "http://www.example.com/";
        if (!allLinks.isEmpty()) {
            // Only the first link is looked at; every entry in the index is assumed to share its
            // origin.
            final String ownerUrl = allLinks.get(0).getUrl();
            Optional<String> optionalOrigin = UrlUtils.getOrigin(ownerUrl).map(s -> s + "/");
            if (optionalOrigin.isPresent()) {
                output = optionalOrigin.get();
            } else {
                logger.warn("Failed to find root URL for sitemap generation from '%s'".formatted(ownerUrl));
            }
        }
        return output;
    }
}
