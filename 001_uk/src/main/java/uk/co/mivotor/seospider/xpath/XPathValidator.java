/*
 * Decides, by compiling with the shared Saxon XPath compiler and reading the inferred result item
 * type, whether an expression suits a DataType; nothing is evaluated against a document.
 */
package uk.co.mivotor.seospider.xpath;

import net.sf.saxon.s9api.ItemType;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XPathExecutable;

import seo.spider.extraction.CustomExtractionInfo;

public final class XPathValidator {

    /**
     * Checks if given compiled expression evaluates to given datatype.
     *
     * @throws SaxonApiException compiling expression failed, most likely invalid syntax
     */
    public static boolean isValid(final String expression, final CustomExtractionInfo.DataType datatype)
            throws SaxonApiException {
        // compileXPathExpression
        final XPathExecutable compiledExpression;
        try {
            compiledExpression = SaxonProcessors.xpathCompiler().compile(expression);
        } catch (final IllegalStateException e) {
            // Rethrowing as SaxonApiException lets callers handle this the same way as a syntax
            // error.
            throw new SaxonApiException(e);
        }

        final ItemType retType = compiledExpression.getResultItemType();
        // The node types need a node result type, while FUNCTION_VALUE accepts item(), so any
        // compiled expression passes, e.g. string(//h1); the switch has no default, so a new
        // DataType constant must be added here.
        return switch (datatype) {
            case OUTER_HTML, INNER_TEXT, INNER_HTML -> ItemType.ANY_NODE.subsumes(retType);
            case FUNCTION_VALUE -> ItemType.ANY_ITEM.subsumes(retType);
        };
    }
}
