/*
 * Validates one tab export item of the form tab:filter. The tab must be known and not UNDEF, and
 * the filter must exist and be configured in the persisted spider state. The file name built for
 * every segment must also pass the path resolver's check. Image filter items are skipped with a
 * warning; a null result means no problem, and any other string is this item's message.
 */
package uk.co.mivotor.seospider.cli.validation;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.apache.commons.cli.Option;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.cli.SpiderContext;
import uk.co.mivotor.seospider.export.tasks.TabFilter;

public class TabExportValidator extends OptionValidator {

    private static final Logger LOG = LogManager.getLogger(TabExportValidator.class);

    /**
     * Drives the file-name check: one candidate name per segment, each with the storage type's
     * extension.
     */
    private final List<SegmentInfo> segments;

    public TabExportValidator(SpiderContext options, List<SegmentInfo> segments) {
        super(options);
        this.segments = segments;
    }

    @Override
    final String validateItem(String exportFromOption) {
        String result = null;

        if (!TabFilter.isImageFilter(exportFromOption)) {
            TabFilter tabFilter = new TabFilter(exportFromOption);
            // The extension comes from the inherited options' storage type and is appended to each
            // segment's file name further down.
            String fileSuffix = options.getStorageType().getExtension();

            Optional<SeoElementTab> optionalTab = tabFilter.findElement();
            if (optionalTab.isEmpty()) {
                result = "Unknown tab: " + tabFilter.getElementName();

            } else if (optionalTab.get().equals(SeoElementTab.UNDEF)) {
                result = "Using UNDEF as tab is not supported.";
            } else {
                // [Successfully found tab]
                SeoElementTab tab = optionalTab.get();
                // The empty string marks "no problem so far". The filter checks overwrite it with
                // a message, and the per-segment check runs only while it stays empty.
                result = "";

                // Check if we can find filter for this tab
                Optional<SeoElementFilterKey> optionalFilter = tabFilter.findFilter();

                if (optionalFilter.isEmpty()) {
                    result = "Unknown filter '" + tabFilter.getFilterName() + "' for tab '" + tabFilter.getElementName()
                            + "'." + System.lineSeparator() + "Available filters: " + createTabFilterMs(tab);
                } else {
                    // [Found filter]
                    // Check if it has been configured
                    if (!tab.getFilterKeys(options.getSpiderConfig().getPersistableState()).contains(optionalFilter.get())) {
                        result = "Unconfigured filter: " + tabFilter.getElementName() + ":" + tabFilter.getFilterName();
                    }
                }
                // Check the export file name for each segment
                optionalFilter = tabFilter.findFilter();
                // The loop resets result to null and stops at the first segment whose name the
                // resolver reports. With no segments the item passes with null.
                if (result.isEmpty() && optionalFilter.isPresent()) {
                    SeoElementFilterKey filter = optionalFilter.get();
                    String fileName;
                    Iterator<SegmentInfo> segmentIterator = segments.iterator();

                    result = null;
                    while (result == null && segmentIterator.hasNext()) {
                        fileName = filter.getFileName(segmentIterator.next(), options.getSpiderConfig().getPersistableState())
                                + '.' + fileSuffix;
                        result = options.getPathResolver().check(fileName);
                    }
                }
            }
        } else {
            // Image filter items return null, so they produce no error.
            LOG.warn("Tab export '{}' no longer exists in this SEO Spider", exportFromOption);
        }
        return result;
    }

    /**
     * Lists every configured filter key for the tab, each preceded by a line separator, so the
     * list starts on a new line after "Available filters: ".
     */
    private String createTabFilterMs(SeoElementTab tab) {
        StringBuilder builder = new StringBuilder();
        for (SeoElementFilterKey key : tab.getFilterKeys(options.getSpiderConfig().getPersistableState())) {
            builder.append(System.lineSeparator());
            builder.append(key.getKey());
        }
        return builder.toString();
    }

    @Override
    final Option getOption() {
        return CliOptions.exportTabsOption;
    }
}
