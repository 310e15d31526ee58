/*
 * Pulls URL values one at a time from a list file, picking a reader by the configured file type.
 * The first nextValue call for a type opens the matching reader and keeps it in its field; later
 * calls keep reading from that same reader. The caller calls nextValue until the reader runs out,
 * then close, which releases the open reader and clears every reader field so that another read
 * starts over from the beginning of the file.
 */
package uk.co.mivotor.seospider.urllist2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Optional;

import javax.xml.stream.XMLStreamException;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.io.ExportReader;
import seo.spider.io.GridFileCellReader;
import seo.spider.io.LineReader;
import seo.spider.io.ReadSource;
import seo.spider.io.UrlListItem;
import seo.spider.io.XlsCellReader;
import seo.spider.io.XlsxCellReader;

import uk.co.mivotor.seospider.data.HreflangData;
import uk.co.mivotor.utils.gridfilereader.CSVGridFileReader;
import uk.co.mivotor.utils.sitemap.SiteMapIndexFileEntry;
import uk.co.mivotor.utils.sitemap.SiteMapIndexFileReader;

/**  Pull style url source
 *  extracts url values from a list file of any supported format
 */
class MultiFormatUrlSource extends UrlListLoader {

    private static final Logger    logger     = LogManager.getLogger(MultiFormatUrlSource.class);

    /**
     * The file every reader opens; it is fixed for the life of this source.
     */
    private final File                       file;
    /**
     * Passed only to the sitemap reader; the other formats read the file directly.
     */
    private final ReadSource                 storage;
    private final UrlListFileReaderConfig config7;

    /**
     * Each reader field stays null until nextValue first needs it, and at most one is set because
     * the file type never changes.
     */
    private ExportReader     siteMapReader;
    private SiteMapIndexFileReader siteMapIndexReader;

    private XlsCellReader              xlsReader;
    private XlsxCellReader             xlsxReader;
    private LineReader                textReader;
    private GridFileCellReader csvReader;


    MultiFormatUrlSource(File file, ReadSource storage, UrlListFileReaderConfig config, int limit) {
        super(config.getSpiderConfig(),limit);
        this.file = file;
        this.storage = storage;
        config7 = config;

        resetReaders();
    }


    @Override
    public void close() {
        // The else-if chain closes only the first non-null reader, which is enough because
        // nextValue only ever opens the one reader for the configured type.
        if (siteMapReader != null) {
            try {
                siteMapReader.close();
            } catch (XMLStreamException e) {
                logger.warn(() -> "Failed to close site map file " + e,e);
            } catch (IOException e) {
                logger.warn(() -> "Failed to close site map file " + e,e);
            }
        } else if (siteMapIndexReader != null) {
            try {
                siteMapIndexReader.close();
            } catch (XMLStreamException e) {
                logger.warn(() -> "Failed to close site map index file " + e,e);
            } catch (IOException e) {
                logger.warn(() -> "Failed to close site map index file " + e,e);
            }
        } else if (textReader != null) {
            try {
                textReader.close();
            } catch (IOException e) {
                logger.warn(() -> "Failed to close txt file " + e,e);
            }
        } else if (xlsxReader != null) {
            xlsxReader.close();
        } else if (csvReader != null) {
            csvReader.close();
        }
        // Nulling the fields makes the next nextValue call build a fresh reader, so reading
        // restarts from the top of the file.
        resetReaders();
    }

    // return the next value, read with the reader for the configured file type
    @SneakyThrows
    @Override
    final String nextValue() {
        // SneakyThrows lets checked exceptions from the readers, such as a missing file from
        // FileInputStream, escape as they are without being declared.
        return switch (config7.getFileType()) {
            case SITE_MAP -> {
                if (siteMapReader == null) {
                    siteMapReader = new ExportReader(file, storage, config7);
                }
                yield siteMapReader.nextValue();
            }
            case SITE_MAP_INDEX -> {
                if (siteMapIndexReader == null) {
                    // Opened on the first call only; each later call reads the next index entry
                    // from the same stream.
                    siteMapIndexReader = new SiteMapIndexFileReader(new FileInputStream(file));
                }
                Optional<SiteMapIndexFileEntry> event = siteMapIndexReader.readNextEntry();
                // An empty entry, meaning the index has no more entries, becomes null, so the
                // caller gets null at the end.
                yield event.map(SiteMapIndexFileEntry::getLoc).orElse(null);
            }
            case XLS -> {
                if (xlsReader == null) {
                    xlsReader = new XlsCellReader(file);
                }
                yield xlsReader.nextString();
            }
            case XLSX -> {
                if (xlsxReader == null) {
                    xlsxReader = new XlsxCellReader(file);
                }
                yield xlsxReader.nextString();
            }
            case TEXT -> {
                if (textReader == null) {
                    textReader = new LineReader(file);
                }
                yield textReader.readLine();
            }
            case CSV -> {
                if (csvReader == null) {
                    csvReader = new GridFileCellReader(new CSVGridFileReader(file));
                }
                yield csvReader.nextCell();
            }

            // Archives are extracted and their contents parsed by ArchiveFileReader, so a GZIP
            // type here is rejected rather than read.
            case GZIP -> throw new IllegalArgumentException("gzip is not a URL list file");
            default -> throw new IllegalStateException("Unexpected value: " + config7.getFileType());
        };
    }

    @Override
    final UrlListItem.UrlTypeHint getUrlTypeHint() {
        // Only sitemap index entries are known to point at sitemaps; values from every other
        // format get no hint.
        if (config7.getFileType() == UrlListFileType.SITE_MAP_INDEX) {
            return UrlListItem.UrlTypeHint.SITEMAP;
        } else {
            return UrlListItem.UrlTypeHint.UNKNOWN;
        }
    }


    /**
     * Hreflang data is collected only by the sitemap reader, so any other type, or a sitemap not
     * yet opened, gets a new empty object.
     */
    final HreflangData getData() {
        if (siteMapReader != null) {
            return siteMapReader.getCollected();
        } else {
            return new HreflangData();
        }
    }

    /**
     * Only forgets the readers without closing them, so close must run first if one may still be
     * open.
     */
    private void resetReaders() {
        siteMapReader = null;
        siteMapIndexReader = null;
        xlsReader = null;
        xlsxReader = null;
        textReader = null;
        csvReader = null;
    }
}
