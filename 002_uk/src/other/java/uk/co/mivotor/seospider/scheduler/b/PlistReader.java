/*
 * Parses a plist string once into a DOM document and runs XPath queries against it for subclasses.
 * Every parser and XPath error is turned into XMLStreamException, so callers handle one exception
 * type.
 */
package uk.co.mivotor.seospider.scheduler.b;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class PlistReader {

    protected final XPath xpath;
    protected final Document document;

    protected PlistReader(String plist) throws XMLStreamException {
        this.xpath = XPathFactory.newInstance().newXPath();
        document = parseDocument(plist);
    }

    /**
     * Compiles the expression on each call. A string result is the text of the first matching
     * node, or "" when nothing matches.
     */
    protected final String evaluateString(String expression) throws XMLStreamException {
        try {
            return (String) xpath.compile(expression).evaluate(document, XPathConstants.STRING);
        } catch (XPathExpressionException e) {
            throw new XMLStreamException(e);
        }
    }

    /**
     * Never returns null: no match gives an empty list.
     */
    protected final List<String> evaluateNodes(String expression) throws XMLStreamException {
        List<String> nodeText = new ArrayList<>();

        try {
            NodeList result = (NodeList) xpath.compile(expression).evaluate(document, XPathConstants.NODESET);

            if (result != null) {
                for (int i = 0; i < result.getLength(); ++i) {
                    Node item = result.item(i);
                    // Each text is wrapped in double quotes so a value holding spaces stays one
                    // argument once the list is joined with spaces, e.g. a b becomes "a b".
                    nodeText.add("\"" + item.getTextContent() + "\"");
                }
            }

            return nodeText;
        } catch (XPathExpressionException e) {
            throw new XMLStreamException(e);
        }
    }

    /**
     * Parse a string into a {@link Document}.
     */
    private static Document parseDocument(String plistStr) throws XMLStreamException {
        // The three settings stop the parser from loading the DTD named in the DOCTYPE and from
        // resolving external entities, so parsing needs nothing beyond the given string.
        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            builderFactory.setAttribute("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            return builder.parse(new InputSource(new StringReader(plistStr)));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new XMLStreamException(e);
        }
    }

}
