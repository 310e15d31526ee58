/*
 * Binds the export-tree validation to the export option, so error headers use that option's long
 * name; the output format goes to the base as the name later appended to each file name.
 */
package uk.co.mivotor.seospider.e.d;

import org.apache.commons.cli.Option;

import seo.spider.ui.f.ExportFormat;

import uk.co.mivotor.seospider.e.CliOptions;
import uk.co.mivotor.seospider.e.a.ExportPathParser;
import uk.co.mivotor.utils.V.i.ExportNode;

/**
 * Validator for export option
 */
public final class ExportValidator extends AbstractExportValidator {

    public ExportValidator(final ExportPathParser path,
                           final ExportNode<ExportFormat> exportTree,
                           final String outputFormat,
                           final FileExistenceChecker checker) {
        super(path, exportTree, outputFormat, checker);
    }

    @Override
    Option getOption() {
        return CliOptions.EXPORT;
    }
}
