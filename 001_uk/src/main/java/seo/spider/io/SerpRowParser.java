package seo.spider.io;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.reports.SerpSummaryReport;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.url.CrawlUrlFixer;
import uk.co.mivotor.utils.gridfilereader.GridFileRow;
import uk.co.mivotor.utils.gridfilereader.GridFileReader;
import uk.co.mivotor.utils.gridfilereader.GridFileReaderFactory;

/**
 * Finds url, title and description headings in the first 10 rows and columns of a sheet, then
 * yields one line per row, skipping repeated URLs.
 */
public class SerpRowParser
{
    private static final Logger LOG = LogManager.getLogger(SerpRowParser.class);

    private static final List<String> urlHeadings = Messages.translateList("report.serp_summary.heading.url");
    private static final List<String> titleHeadings = Messages.translateList("report.serp_summary.heading.title");
    private static final List<String> descriptionHeadings = Messages.translateList("report.serp_summary.heading.description");

    private final File file;

    private final int columnLimit;

    private int urlColumn;
    private int titleColumn;
    private int descriptionColumn;

    private int rowNumber;
    private boolean headingsSearched;
    private boolean headingsFound;
    private GridFileReader sheet;

    private StringBuilder messages;

    private final Set<String> seenUrls = new HashSet<>();
    private int rowsRead = 0;

    public SerpRowParser(File file, int columnLimit)
    {
        this.file = file;
        this.columnLimit = columnLimit;

        resetColumns();

        rowNumber = 0;
        headingsSearched = false;
        headingsFound = false;
        sheet = null;

        clearMessages();
    }

    public final SerpFileLine readNext() throws InvalidFormatException, IOException
    {
        SerpFileLine serpFileLine = readRow();
        while (serpFileLine != null)
        {
            ++rowsRead;
            // Duplicate URLs count towards rowsRead but are skipped, so rowsRead minus
            // getUniqueUrlCount gives the number of duplicates.
            if (seenUrls.add(serpFileLine.getUrl()))
            {
                break;
            }
            serpFileLine = readRow();
        }

        return serpFileLine;
    }

    public final int getRowsRead()
    {
        return rowsRead;
    }

    public final int getUniqueUrlCount()
    {
        return seenUrls.size();
    }

    public final String getMessages()
    {
        return messages.toString();
    }

    private SerpFileLine readRow() throws InvalidFormatException, IOException
    {
        // Messages hold only the output of the latest row read, not the whole run.
        clearMessages();
        SerpFileLine result = null;

        // Reopens the sheet if a previous end or invalid URL closed it, so the parser can be
        // called again after closing.
        openSheet();

        if (!headingsSearched)
        {
            searchHeadings();
        }

        if (headingsSearched && headingsFound)
        {
            result = readRecord();
        }

        return result;
    }

    /**
     * Scans the first rows of the sheet for the url, title and description headings
     *
     * @return whether all three headings were found
     */
    public final boolean hasHeadings() throws InvalidFormatException, IOException
    {
        openSheet();

        scanSheet(sheet);

        return headingsFound;
    }

    private void clearMessages()
    {
        messages = new StringBuilder();
    }

    private static String cellText(GridFileRow row, int index)
    {
        String colText = "";
        // Column numbers are 1-based while GridFileRow indices are 0-based; a missing cell reads as an
        // empty string.
        final String cellText = row.getCell(index - 1);
        if (cellText != null)
        {
            colText = cellText;
        }
        return colText;
    }

    private String normalizeUrl(String url)
    {
        String absoluteUrl;

        try
        {
            // The column limit, not a row count, is passed to the resolver here; an unparsable URL
            // yields null.
            absoluteUrl = CrawlUrlFixer.fixUrlWithDefaults(url, this.columnLimit);
        }
        catch (URISyntaxException e)
        {
            absoluteUrl = null;
        }

        return absoluteUrl;
    }

    private SerpFileLine parseRow(GridFileRow row)
    {
        SerpFileLine result = null;

        final String orginalUrl = cellText(row, urlColumn);
        final String absoluteUrl = normalizeUrl(orginalUrl);

        final String titleText = cellText(row, titleColumn);
        final String descriptionText = cellText(row, descriptionColumn);

        if (absoluteUrl != null)
        {
            result = new SerpFileLine(absoluteUrl, titleText, descriptionText);
            LOG.debug("row {}, read {}", rowNumber, result);
        }
        else
        {
            logMessage(Messages.translate("mode.serp.reading.invalidurl", orginalUrl, rowNumber));
            // An invalid URL closes the sheet and yields null, which ends readNext's loop, so rows
            // after it are not read.
            closeSheet();
        }

        return result;
    }

    private SerpFileLine readRecord()
    {
        SerpFileLine result = null;

        // rowNumber is 1-based, so row 5 is fetched at index 4.
        final GridFileRow row = sheet.getRow(rowNumber - 1);

        if (row != null)
        {
            result = parseRow(row);
            ++rowNumber;
        }
        else
        {
            // end of spreadsheet
            logMessage(Messages.translate("mode.serp.reading.end", rowNumber));
            closeSheet();
        }

        return result;
    }

    private void openSheet() throws InvalidFormatException, IOException
    {
        if (sheet == null)
        {
            sheet = GridFileReaderFactory.create(file);
        }
    }

    private void closeSheet()
    {
        if (sheet != null)
        {
            sheet.close();
            sheet = null;
        }
    }

    private void logMessage(final String s)
    {
        LOG.info(s);
        if (messages.length() > 0)
        {
            messages.append("\n");
        }

        messages.append(s);
    }

    private void searchHeadings()
    {
        // Set first so the search runs only once per parser, even when the headings are not found.
        headingsSearched = true;

        logMessage(Messages.translate("mode.serp.reading.searching", file.toString()));
        logMessage("");

        scanSheet(sheet);

        if (headingsFound)
        {
            logMessage(Messages.translate("mode.serp.reading.foundheadings", rowNumber));
            // Data starts on the row after the headings, e.g. headings on row 3 mean data is read
            // from row 4.
            ++rowNumber;
            logMessage(Messages.translate("mode.serp.reading.willread", rowNumber));
            logMessage(Messages.translate("mode.serp.reading.columns", urlColumn, titleColumn, descriptionColumn));
        }
        else
        {
            // Failed to find headings - go no further
            logMessage(Messages.translate("mode.serp.reading.unabletofind", 10, 10));
            logMessage("");
            logMessage(Messages.translate("mode.serp.reading.unabletofind.url", SerpSummaryReport.URL_HEADING));
            logMessage(Messages.translate("mode.serp.reading.unabletofind.title", SerpSummaryReport.TITLE_HEADING));
            logMessage(Messages.translate("mode.serp.reading.unabletofind.description", SerpSummaryReport.DESCRIPTION_HEADING));
            logMessage(Messages.translate("mode.serp.reading.unabletofind.note"));

            // Without headings no records are read, since readRow requires headingsFound.
            closeSheet();
        }
    }

    private void scanSheet(GridFileReader sheet)
    {
        // Scans at most rows 1 to 10; on a match rowNumber is left pointing at the heading row.
        rowNumber = 1;

        for (GridFileRow row = sheet.getRow(0)
            ; row != null && rowNumber <= 10
            ; row = sheet.getRow(rowNumber - 1))
        {
            LOG.debug(() -> "Scanning row " + rowNumber);
            scanRow(row);

            if (headingsFound)
            {
                break;
            }

            // Column positions found on a row without all three headings are discarded, so all
            // three must sit on one row.
            resetColumns();
            ++rowNumber;
        }

        LOG.debug(() -> "Row scanning complete, last row number was " + rowNumber);
    }

    private void scanRow(GridFileRow row)
    {
        int columnNumber = 1;

        String heading = row.getCell(0);
        // Only the first 10 columns are checked, stopping at the first missing cell.
        while (heading != null && columnNumber <= 10)
        {
            final String headingTrimmed = heading.trim();
            checkHeading(columnNumber, headingTrimmed);

            if (headingsFound)
            {
                break;
            }

            heading = row.getCell(columnNumber++);
        }
    }

    private void checkHeading(final int column, final String heading)
    {
        LOG.debug("row {} column {} - {}", rowNumber, column, heading);

        // Heading matching ignores case and the checks are exclusive, so a cell counts for at most
        // one of the three roles.
        if (urlHeadings.stream().anyMatch(heading::equalsIgnoreCase))
        {
            urlColumn = column;
            LOG.info("Found suitable heading for url ({}) at row {} column {}"
                , heading, rowNumber, column);
        }
        else if (titleHeadings.stream().anyMatch(heading::equalsIgnoreCase))
        {
            titleColumn = column;
            LOG.info("Found suitable heading for title ({}) at row {} column {}"
                , heading, rowNumber, column);
        }
        else if (descriptionHeadings.stream().anyMatch(heading::equalsIgnoreCase))
        {
            descriptionColumn = column;
            LOG.info("Found heading for meta description ({}) at row {} column {}"
                , heading, rowNumber, column);
        }

        // 0 means not found, which is why column numbers are 1-based.
        headingsFound = urlColumn != 0 && titleColumn != 0 && descriptionColumn != 0;
    }

    private void resetColumns()
    {
        urlColumn = 0;
        titleColumn = 0;
        descriptionColumn = 0;
    }
}
