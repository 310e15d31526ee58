/*
 * Checks each bulk export value, parsed by TabFilter, against the known tabs and filters and
 * against the filters the config enables. It then asks the name conflict check about the output
 * name that each segment would produce. Image filter values are only logged and pass.
 */
package uk.co.mivotor.seospider.exportchecks;

import java.util.List;
import java.util.Optional;

import org.apache.commons.cli.Option;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.export.tasks.TabFilter;
import uk.co.mivotor.seospider.cli.validation.FileNameChecker;
import uk.co.mivotor.seospider.cli.validation.NameConflictCheck;
import uk.co.mivotor.seospider.cli.validation.OptionValidator;

public class TabExportValidator extends OptionValidator {

    private static final Logger LOGGER = LogManager.getLogger(TabExportValidator.class);

    private final List<SegmentInfo> segments;
    private final NameConflictCheck tabResolver;
    private final SpiderConfigPersistableState config;

    public TabExportValidator(final List<SegmentInfo> segments, final String outputPath,
                              FileNameChecker tabResolver, SpiderConfigPersistableState config) {
        super(outputPath);

        this.segments = segments;
        this.tabResolver = tabResolver;
        this.config = config;
    }

    @Override
    final String checkValue(String item, String outputPath) {
        // Image filters give a logged warning and null, so they never block the export.
        if (TabFilter.isImageFilter(item)) {
            LOGGER.warn("Tab export '{}' no longer exists in this SEO Spider", item);
            return null;
        }

        TabFilter filter = new TabFilter(item);
        Optional<SeoElementTab> elementMatch = filter.findElement();
        if (elementMatch.isEmpty()) {
            return "Unknown tab: " + filter.getLocalizedName();
        }
        // UNDEF is matched as a tab but is rejected explicitly.
        if (elementMatch.get() == SeoElementTab.UNDEF) {
            return "Using UNDEF as tab is not supported.";
        }

        Optional<SeoElementFilterKey> keyMatch = filter.findFilter();
        // When the filter is not found, the message lists every filter key of the matched tab,
        // each on its own line after Available filters.
        if (keyMatch.isEmpty()) {
            StringBuilder filters = new StringBuilder();
            for (SeoElementFilterKey key : SeoElementTab.availableFilterKeys(elementMatch.get())) {
                filters.append(System.lineSeparator());
                filters.append(key.getName());
            }
            return "Unknown filter '" + filter.getElementName() + "' for tab '" +
                    filter.getLocalizedName() + "'." + System.lineSeparator() + "Available filters: " +
                    filters.toString();
        }

        // A filter can exist for the tab and still be missing from the keys the config returns,
        // which gives a separate message.
        List<SeoElementFilterKey> filterKeys = elementMatch.get().getFilterKeys(this.config);
        if (!filterKeys.contains(keyMatch.get())) {
            return "Unconfigured filter: " + filter.getLocalizedName() + ":" + filter.getElementName();
        }

        String tabName;
        String error = null;
        // For each segment, the name is that segment's key, a dot and the outputPath value. The
        // first non-null check result stops the loop and is returned, and an empty segment list
        // returns null.
        for (SegmentInfo segment : this.segments) {
            tabName = keyMatch.get().toKey(segment, this.config) + "." + outputPath;
            if ((error = this.tabResolver.check(tabName)) != null) {
                break;
            }
        }

        return error;
    }

    @Override
    final Option getOption() {
        return CliOptions.bulkExportOption;
    }
}
