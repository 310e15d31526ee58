/*
 * Renders one matched XPath node as a string in the form its DataType asks for. getResult hands
 * the visitor to dataType.accept and then returns whatever a visit method stored in result. The
 * HTML forms come from serializing the node with Saxon's html method and decoding entities, while
 * the text form is the node's string value.
 */
package uk.co.mivotor.seospider.xpath;

import java.io.StringWriter;

import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.Serializer;
import net.sf.saxon.s9api.XdmNode;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.extraction.ContentVisitor;
import seo.spider.extraction.CustomExtractionInfo;

final class ExtractionVisitor implements ContentVisitor {
    private static final Logger logger = LogManager.getLogger(ExtractionVisitor.class);
    private final CustomExtractionInfo.DataType dataType;
    private final XdmNode node;
    /**
     * Stays empty if accept runs no visit method, and getResult returns it as it is.
     */
    private String result = "";

    ExtractionVisitor(final CustomExtractionInfo.DataType dataType, final XdmNode node) {
        this.dataType = dataType;
        this.node = node;
    }

    @Override
    public void visitInnerHtml() {
        final String nodeAsHtml = serializeNode(node.getUnderlyingNode());
        // The inner part is cut between the end of the opening tag and the start of the last
        // closing tag, e.g. "<p>a<b>x</b></p>" gives "a<b>x</b>"; with no '>' indexOf returns -1,
        // so the start becomes 0.
        final int innerHtmlBegin = nodeAsHtml.indexOf('>') + 1;
        int innerHtmlEnd = nodeAsHtml.lastIndexOf("</");
        // A void element has no closing tag, e.g. "<br>" gives start 4 and end 4, so the result is
        // empty.
        if (innerHtmlEnd == -1) {
            innerHtmlEnd = innerHtmlBegin;
        }
        result = nodeAsHtml.substring(innerHtmlBegin, innerHtmlEnd);
    }

    @Override
    public void visitOuterHtml() {
        result = serializeNode(node.getUnderlyingNode());
    }

    @Override
    public void visitText() {
        result = node.getStringValue();
    }

    /**
     * Each call runs the dispatch again, so an HTML type serializes the node again every time.
     */
    String getResult() {
        dataType.accept(this);
        return result;
    }

    private static String serializeNode(final NodeInfo node) {
        final StringWriter stringWriter = new StringWriter();
        try {
            final Serializer serializer = SaxonProcessors.processor().newSerializer(stringWriter);
            serializer.setOutputProperty(Serializer.Property.OMIT_XML_DECLARATION, "yes");
            serializer.setOutputProperty(Serializer.Property.METHOD, "html");
            serializer.setOutputProperty(Serializer.Property.INDENT, "no");
            serializer.serialize(node);
        } catch (final SaxonApiException e) {
            // A serialization failure is only logged, and whatever was written before it is still
            // returned.
            logger.info("Failed to transform node", e);
        }

        final String result = StringUtils.replaceEach(stringWriter.toString(),
                new String[]{"/**/\n", "\n/**/"},
                new String[]{"", ""});
        // Entities are decoded, so "&amp;" comes back as "&" in the returned HTML.
        return StringEscapeUtils.unescapeHtml4(result);
    }
}
