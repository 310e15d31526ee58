/*
 * Checks report names against the toolbar menu tree from the SpiderContext using ExportValidator's
 * per-item checks, and reports problems under the save-report option.
 */
package uk.co.mivotor.seospider.cli.validation;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.cli.SpiderContext;
import uk.co.mivotor.seospider.export.labels.NameMapper;

public final class ExportOptionValidator extends ExportValidator {

    public ExportOptionValidator(NameMapper reportCatalog, SpiderContext options) {
        super(reportCatalog, options.getToolbarMenus(), options);
    }

    @Override
    final Option getOption() {
        return CliOptions.saveReportOption;
    }

}
