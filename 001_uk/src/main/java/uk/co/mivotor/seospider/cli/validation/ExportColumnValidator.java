/*
 * Validates the column names for the custom overview export. Each argument is first mapped to a
 * report name by ReportFieldLabels. It is then checked against the English names of the reports
 * available for the config plus the image filter names. The column check runs only when every
 * argument mapped, and any problem list gets a header naming the option and a trailing empty
 * entry.
 */
package uk.co.mivotor.seospider.cli.validation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.reports.Link;
import seo.spider.reports.Report;
import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.export.labels.ReportFieldLabels;
import uk.co.mivotor.seospider.i18n.Messages;

public class ExportColumnValidator implements Validator2 {

    private static final Logger LOG = LogManager.getLogger(ExportColumnValidator.class);

    /**
     * Copied into an ArrayList because the list from Stream.toList() is unmodifiable and the
     * addAll below would throw on it.
     */
    private final List<String> validColumns;

    public ExportColumnValidator(SpiderConfigPersistableState config) {
        validColumns = new ArrayList<>(Link.reportsFor(config).stream().map(Report::getEnglishName).toList());
        validColumns.addAll(ReportFieldLabels.getImageFilterNames());
    }

    @Override
    public final List<String> validate(List<String> list) {
        List<String> problems = new LinkedList<>();
        List<String> filters = new LinkedList<>();
        list.forEach(s -> {
            // An argument that ReportFieldLabels cannot map throws IllegalArgumentException, and
            // that argument becomes a problem instead of a filter.
            try {
                filters.add(ReportFieldLabels.toReportName(s));
            } catch (IllegalArgumentException e) {
                LOG.warn("Invalid tab filter for custom overview: {}", s);
                problems.add(Messages.translate("cli.error.export_custom_overview.invalid_filter", s));
            }
        });
        // The column check is skipped if any argument failed to map, so unknown filters are
        // reported before unknown columns.
        if (problems.isEmpty()) {
            filters.forEach(f -> {
                if (!validColumns.contains(f)) {
                    problems.add(Messages.translate("cli.error.export_custom_overview.invalid_column", f));
                }
            });
        }
        // The header and the trailing empty entry are added only when there is at least one
        // problem, so an empty result still means valid.
        if (!problems.isEmpty()) {
            problems.addFirst(Messages.translate("cli.error.problems_with_option", "--" + CliOptions.exportCustomSummaryOption.getLongOpt()));
            problems.addLast("");
        }
        return problems;
    }
}
