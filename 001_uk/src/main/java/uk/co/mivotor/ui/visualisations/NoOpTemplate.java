/*
 * Builds an HTML template from a template directory, passing an empty list and an identity
 * function to the base class, and makes its translation-script step write nothing.
 */
package uk.co.mivotor.ui.visualisations;

import java.io.Writer;
import java.util.Collections;
import java.util.function.UnaryOperator;

import uk.co.mivotor.utils.webview.HtmlTemplate;

final class NoOpTemplate extends HtmlTemplate {

    NoOpTemplate(final String templateDir) {
        super(templateDir, Collections.emptyList(), UnaryOperator.identity());
    }

    @Override
    protected final void writeTranslationScript(final Writer writer) {
        // do nothing
    }
}
