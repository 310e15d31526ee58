/*
 * Turns one XPath node into text for a given DataType by acting as the visitor that the DataType
 * dispatches to. extractText hands itself to dataType.accept, and whichever extract method runs
 * stores its result in text; if none runs, the empty string is returned. The two HTML forms
 * serialize the node as HTML without a declaration or indentation.
 */
package uk.co.mivotor.seospider.xpath;

import java.io.StringWriter;

import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.Serializer;
import net.sf.saxon.s9api.XdmNode;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.extraction.CustomExtractionInfo.DataType;
import seo.spider.extraction.ExtractionVisitor;

final class NodeTextExtractor implements ExtractionVisitor {
    private static final Logger log = LogManager.getLogger(NodeTextExtractor.class);

    private final DataType dataType;
    private final XdmNode node;

    private String text = "";

    NodeTextExtractor(DataType dataType, XdmNode node) {
        this.dataType = dataType;
        this.node = node;
    }

    @Override
    public void extractInnerHtml() {
        String html = serializeNode(node.getUnderlyingNode());

        // Inner HTML is cut from the outer serialization, from just after the first '>' up to the
        // last '</'. For "<p>a<b>x</b></p>", start is 3 and end is 12, giving "a<b>x</b>"; an
        // element with no closing tag, such as "<br>", gives an empty string.
        int start = 1 + html.indexOf('>');
        int end = html.lastIndexOf("</");
        if (end == -1) {
            end = start;
        }
        text = html.substring(start, end);
    }

    @Override
    public void extractOuterHtml() {
        text = serializeNode(node.getUnderlyingNode());
    }

    @Override
    public void extractInnerText() {
        text = node.getStringValue();
    }

    final String extractText() {
        dataType.accept(this);
        return text;
    }

    private static String serializeNode(NodeInfo nodeInfo) {
        String transformedOutput;
        StringWriter stringWriter = new StringWriter();
        try {
            Processor processor = XPathEngine.getProcessor();
            Serializer serializer = processor.newSerializer(stringWriter);
            serializer.setOutputProperty(Serializer.Property.OMIT_XML_DECLARATION, "yes");
            serializer.setOutputProperty(Serializer.Property.METHOD, "html");
            serializer.setOutputProperty(Serializer.Property.INDENT, "no");
            serializer.serialize(nodeInfo);
        } catch (SaxonApiException e) {
            log.info("Failed to transform node", e);
        }
        // Drop "/**/" comment markers together with their adjoining line breaks
        transformedOutput = StringEscapeUtils.unescapeHtml4(StringUtils.replaceEach(stringWriter.toString(),
                new String[]{"/**/\n", "\n/**/"}, new String[]{"", ""}));
        return transformedOutput;
    }
}
