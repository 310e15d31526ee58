/*
 * Checks each export path value against a tree of export nodes and, when the path names an export,
 * asks a file checker whether its output file would clash. The path parser splits the value into
 * segments, and the walk descends one child per segment from the root. The reached node's format
 * supplies the file name. Subclasses supply only the option used in error headers; the per-value
 * loop and message framing come from the option validator base.
 */
package uk.co.mivotor.seospider.e.d;

import java.util.List;
import java.util.Optional;

import seo.spider.ui.f.ExportFormat;

import uk.co.mivotor.seospider.e.a.ExportPathParser;
import uk.co.mivotor.utils.V.i.ExportNode;

/**
 * Base class for validators which require export tree
 */
public abstract class AbstractExportValidator extends OptionValidator {

    private final ExportPathParser pathParser;
    private final ExportNode<ExportFormat> root;
    private final FileChecker checker;

    AbstractExportValidator(final ExportPathParser pathParser,
                            final ExportNode<ExportFormat> root,
                            final String outputFormat,
                            final FileChecker checker) {
        super(outputFormat);
        this.pathParser = pathParser;
        this.root = root;
        this.checker = checker;
    }

    @Override
    public final String validateValue(final String value, final String outputFormat) {
        final List<String> split = pathParser.parse(value);

        // An empty segment list leaves the walk at the root, so the root's own value decides the
        // outcome.
        ExportNode<ExportFormat> node = root;
        String result = null;

        for (final String nodeStr : split) {
            node = node.child(nodeStr);
            if (node == null) {
                result = "Unknown export: " + value;
                break;
            }
        }

        if (result == null && node != null) {
            final Optional<ExportFormat> valueOptional = node.value();
            if (valueOptional.isEmpty()) {
                result = "Unknown export: " + value;
            } else {
                final ExportFormat exportFormat = valueOptional.get();
                final String outputFileName = exportFormat.getExtension() + "." + outputFormat;
                result = checker.check(outputFileName);
            }
        }
        return result;
    }

}
