/*
 * Checks the labels given for the custom overview export in two passes. Each label is first mapped
 * through the label mapper. Only if every label maps are the mapped names compared with the
 * allowed columns built at construction. A non-empty message list gets an option heading in front
 * and a blank line at the end, and an empty list means the input passed.
 */
package uk.co.mivotor.seospider.exportchecks;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.reports.OverviewColumn;
import seo.spider.reports.OverviewColumns;

import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.export.labels.ReportLabelMapper;
import uk.co.mivotor.seospider.messages.Messages;

public class CustomOverviewValidator implements Validator {

    private static final Logger LOGGER = LogManager.getLogger(CustomOverviewValidator.class);

    private final ReportLabelMapper filterParser;
    private final List<String> validColumns;

    public CustomOverviewValidator(ReportLabelMapper filterParser, final SpiderConfigPersistableState state) {
        this.filterParser = filterParser;

        // Allowed names are the dev names of the columns enabled in the given state plus the
        // opportunity names, so a column disabled in that state is rejected.
        List<OverviewColumn> availableColumns = OverviewColumns.enabledColumns(state);
        validColumns = new ArrayList<>(availableColumns.stream().map(OverviewColumn::getDevName).toList());
        validColumns.addAll(ReportLabelMapper.opportunityNames());
    }

    @Override
    public final List<String> validate(final List<String> inputs) {
        List<String> outputs = new LinkedList<>();
        List<String> mappedInputs = new LinkedList<>();
        inputs.forEach(label -> {
            try {
                mappedInputs.add(this.filterParser.mapLabel(label));
            } catch (IllegalArgumentException e) {
                LOGGER.warn("Invalid tab filter for custom overview: {}", label);
                outputs.add(Messages.format("cli.error.export_custom_overview.invalid_filter", label));
            }
        });

        // Column checks are skipped after any mapping failure, so only the label errors are
        // reported in that case.
        if (outputs.isEmpty()) {
            mappedInputs.forEach(value -> {
                if (!this.validColumns.contains(value)) {
                    outputs.add(Messages.format("cli.error.export_custom_overview.invalid_column", value));
                }
            });
        }

        if (!outputs.isEmpty()) {
            outputs.addFirst(Messages.format("cli.error.problems_with_option", "--" + CliOptions.EXPORT_CUSTOM_SUMMARY.getLongOpt()));
            outputs.addLast("");
        }


        return outputs;
    }
}
