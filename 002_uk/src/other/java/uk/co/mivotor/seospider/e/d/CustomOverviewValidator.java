/*
 * Validates custom overview values in two passes. Each value is first parsed as a tab filter, and
 * only if every value parsed is each parsed result checked against the overview column names
 * available for the given configuration. Errors are collected in order and framed by a translated
 * header naming the option and a trailing blank line.
 */
package uk.co.mivotor.seospider.e.d;

import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.g.OverviewColumns;
import seo.spider.g.OverviewColumn;

import uk.co.mivotor.seospider.e.CliOptions;
import uk.co.mivotor.seospider.e.a.OverviewFilterParser;
import uk.co.mivotor.seospider.w.Messages;

/**
 * Validator for validating custom overview parameter
 */
public class CustomOverviewValidator implements Validator {

    private static final Logger LOGGER = LogManager.getLogger(CustomOverviewValidator.class);

    private final OverviewFilterParser overviewParser;
    private final List<String> validColumns;

    public CustomOverviewValidator(final OverviewFilterParser overviewFilterParser, final SpiderConfigPersistableState psc) {
        this.overviewParser = overviewFilterParser;
        // Column names are captured once at construction, so later configuration changes are not
        // seen by this instance.
        this.validColumns = OverviewColumns.getColumns(psc).stream().map(OverviewColumn::getName).toList();
    }

    @Override
    public List<String> validate(final List<String> values) {
        final List<String> errorList = new LinkedList<>();

        // First validate filters
        final List<String> overviewList = new LinkedList<>();
        values.forEach(value -> {
            try {
                overviewList.add(overviewParser.parse(value));
            } catch (IllegalArgumentException e) {
                LOGGER.warn("Invalid tab filter for custom overview: {}", value);
                errorList.add(Messages.get("cli.error.export_custom_overview.invalid_filter", value));
            }
        });

        // If filters are valid, validate columns
        if (errorList.isEmpty()) {
            overviewList.forEach(value -> {
                if (!validColumns.contains(value)) {
                    errorList.add(Messages.get("cli.error.export_custom_overview.invalid_column", value));
                }
            });
        }

        if (!errorList.isEmpty()) {
            errorList.addFirst(Messages.get("cli.error.problems_with_option", "--" + CliOptions.CUSTOM_OVERVIEW.getLongOpt()));
            errorList.addLast("");
        }
        return errorList;
    }
}
