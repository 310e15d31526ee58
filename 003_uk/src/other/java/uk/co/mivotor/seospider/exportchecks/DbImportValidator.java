/*
 * Binds the report export checks inherited from the parent to the save-report option, and passes
 * all four constructor arguments through unchanged.
 */
package uk.co.mivotor.seospider.exportchecks;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.export.labels.LabelMapper;
import uk.co.mivotor.utils.V.tree.TreeNode;

public final class DbImportValidator extends ReportExportResolver {

    public DbImportValidator(LabelMapper reportLabels,
                              TreeNode allElements,
                              String outputPath,
                              OutputPathValidator outputPathValidator) {
        super(reportLabels, allElements, outputPath, outputPathValidator);
    }

    /**
     * getOption is the only behaviour this class adds over its parent.
     */
    @Override
    final Option getOption() {
        return CliOptions.SAVE_REPORT;
    }
}
