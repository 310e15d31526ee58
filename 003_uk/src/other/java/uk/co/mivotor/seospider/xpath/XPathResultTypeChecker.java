/*
 * Decides from the compiled expression's static result item type, without evaluating it, whether
 * an XPath suits a data type: the three markup and text types need a node type, while function
 * values accept any item.
 */
package uk.co.mivotor.seospider.xpath;

import net.sf.saxon.s9api.ItemType;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XPathExecutable;

import seo.spider.extraction.CustomExtractionInfo;

public final class XPathResultTypeChecker {

    public static boolean isResultTypeValid(String xpath,
            CustomExtractionInfo.DataType dataType) throws SaxonApiException {
        XPathExecutable expr = XPathEngine.getCompiler().compile(xpath);
        ItemType xdmQueryReturnType = expr.getResultItemType();

        return switch (dataType) {
            case OUTER_HTML, INNER_HTML, INNER_TEXT -> ItemType.ANY_NODE.subsumes(xdmQueryReturnType);
            case FUNCTION_VALUE -> ItemType.ANY_ITEM.subsumes(xdmQueryReturnType);
        };
    }
}
