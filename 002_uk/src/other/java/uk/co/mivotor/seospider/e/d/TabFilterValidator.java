/*
 * Validates tab filter values. Each value is split into a tab and a filter; the tab must be known
 * and not UNDEF, and the filter must exist for that tab and be accepted by the configuration. The
 * filter's output file for each segment must then pass the name checker. The first failing step
 * supplies the single message for that value.
 */
package uk.co.mivotor.seospider.e.d;

import uk.co.mivotor.seospider.cli.validation.FileNameChecker;
import uk.co.mivotor.seospider.cli.validation.NameConflictCheck;
import uk.co.mivotor.seospider.cli.validation.OptionValidator;
import java.util.List;
import java.util.Optional;

import org.apache.commons.cli.Option;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoTab;

import uk.co.mivotor.seospider.e.CliOptions;
import uk.co.mivotor.seospider.export.tasks.TabFilter;

/**
 * Validator for tab filter
 */
public final class TabFilterValidator extends OptionValidator {

    private final List<SegmentInfo> segments;
    private final NameConflictCheck checker;
    private final SpiderConfigPersistableState config;

    public TabFilterValidator(final List<SegmentInfo> segments,
                              final String outputFormat,
                              final FileNameChecker checker,
                              final SpiderConfigPersistableState config) {
        super(outputFormat);
        this.segments = segments;
        this.checker = checker;
        this.config = config;
    }

    @Override
    final String validateValue(final String value, final String outputFormat) {
        String result = null;
        final TabFilter split = new TabFilter(value);
        final Optional<SeoTab> seoTab = split.parseTab();
        if (seoTab.isEmpty()) {
            result = "Unknown tab: " + split.getElementName();
        } else if (seoTab.get() == SeoTab.UNDEF) {
            result = "Using UNDEF as tab is not supported.";
        } else {
            final Optional<SeoElementFilterKey> filterOptional = split.parseFilter();
            if (filterOptional.isEmpty()) {
                final String filter = split.getRawFilter();
                final String tabName = split.getElementName();
                // Lists every filter known for the tab, each label on its own line; a tab with no
                // filter keys leaves the list empty.
                result = "Unknown filter '" + filter + "' for tab '" + tabName + "'." + System.lineSeparator()
                        + "Available filters: " + SeoTab.getFilterKeys(seoTab.get())
                        .stream()
                        .map(key -> System.lineSeparator() + key.getLabel())
                        .reduce((a, b) -> a + b)
                        .orElse("");
            } else {
                // This check uses the configuration-aware key list, so a filter known to the tab
                // can still be rejected here as unconfigured.
                if (seoTab.get().getFilterKeys(config).contains(filterOptional.get())) {
                    // Stops at the first segment whose file name fails, and with no segments the
                    // value passes; with format csv, each segment's filter file name gets .csv
                    // appended.
                    for (final SegmentInfo segment : segments) {
                        final String fileName = filterOptional.get().getFileName(segment, config) + "." + outputFormat;
                        result = checker.check(fileName);
                        if (result != null) {
                            break;
                        }
                    }
                } else {
                    result = "Unconfigured filter: " + split.getElementName() + ":" + split.getRawFilter();
                }
            }
        }
        return result;
    }

    @Override
    Option getOption() {
        return CliOptions.TAB_FILTER;
    }

}
