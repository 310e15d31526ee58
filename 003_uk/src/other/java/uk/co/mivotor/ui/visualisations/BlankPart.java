/*
 * HTML page builder that takes only a theme file path, passes an empty list and an identity
 * operator to its parent, and writes no translation script.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.Collections;
import java.util.function.UnaryOperator;

import uk.co.mivotor.utils.view.HtmlPageBuilder;

final class BlankPart extends HtmlPageBuilder {

    BlankPart(String themeFilePath) {
        super(themeFilePath, Collections.emptyList(), UnaryOperator.identity());
    }

    @Override
    protected final void appendTranslationScript(StringBuilder writer) {
        // No translation script is appended.
    }
}
