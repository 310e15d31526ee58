/*
 * Checks the issues export option through the URL export command's shared validation, supplying
 * the issues option and dropping redundant category values when the all-categories shortcut is
 * present.
 */
package uk.co.mivotor.seospider.e.d;

import uk.co.mivotor.seospider.cli.action.ExportUrlCommand;
import uk.co.mivotor.seospider.cli.validation.FileNameChecker;
import java.util.List;

import org.apache.commons.cli.Option;

import seo.spider.ui.f.ExportFormat;

import uk.co.mivotor.seospider.e.CliOptions;
import uk.co.mivotor.seospider.e.a.ExportPathParser;
import uk.co.mivotor.utils.V.i.ExportNode;

/**
 * Validator for issues option
 */
public final class IssuesExportValidator extends ExportUrlCommand {

    public IssuesExportValidator(final ExportPathParser path,
                                 final ExportNode<ExportFormat> exportTree,
                                 final String outputFormat,
                                 final FileNameChecker checker) {
        super(path, exportTree, outputFormat, checker);
    }

    @Override
    Option getOption() {
        // Used for the "Problems with --..." header.
        return CliOptions.ISSUES;
    }

    /**
     * Edits the given list in place, so the caller must pass a modifiable list; each remove drops
     * only the first matching entry, so [Issues:All, Issues:Warning] becomes [Issues:All].
     */
    @Override
    protected void prepareValues(final List<String> values) {
        //shortcut that will override any other options for issues categories
        if (values.contains("Issues:All")) {
            values.remove("Issues:Issue");
            values.remove("Issues:Warning");
            values.remove("Issues:Opportunity");
        }
    }
}
