/*
 * Holds one DOM document, parsed once in the constructor, and runs XPath queries against it for
 * subclasses such as PlistReader. Every parsing or XPath error is rethrown as XMLStreamException,
 * so callers handle a single checked type. evaluateString returns the string value of an
 * expression, and selectTexts returns the quoted text of every node it matches.
 */
package uk.co.mivotor.seospider.scheduler.launchd;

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
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlQuery {

    protected final Document document;
    /**
     * Each instance has its own XPath object, and XPath objects are not thread-safe, so an
     * instance should not be queried from several threads at once.
     */
    protected final XPath xPath = XPathFactory.newInstance().newXPath();

    protected XmlQuery(String contents) throws XMLStreamException {
        document = parseDocument(contents);
    }

    protected final String evaluateString(String expression) throws XMLStreamException {
        try {
            XPathExpression xPathExpression = xPath.compile(expression);
            // STRING evaluation gives the text of the first matched node, or an empty string when
            // nothing matches, never null.
            return (String) xPathExpression.evaluate(document, XPathConstants.STRING);
        } catch (XPathExpressionException e) {
            throw new XMLStreamException(e);
        }
    }

    protected final List<String> selectTexts(String expression) throws XMLStreamException {
        List<String> results = new ArrayList<>();

        try {
            XPathExpression xPathExpression = xPath.compile(expression);
            NodeList info = (NodeList) xPathExpression.evaluate(document, XPathConstants.NODESET);

            if (info != null) {
                for (int i = 0; i < info.getLength(); i++) {
                    // Each node's text is wrapped in double quotes, so an entry -crawl becomes
                    // "-crawl"; quotes inside the text are left as they are.
                    results.add("\"" + info.item(i).getTextContent() + "\"");
                }
            }

            return results;
        } catch (XPathExpressionException e) {
            throw new XMLStreamException(e);
        }
    }

    private static Document parseDocument(String contents) throws XMLStreamException {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Do not load the external DTD named in the DOCTYPE.
            dbf.setAttribute("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Task files need no external entities.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder documentBuilder = dbf.newDocumentBuilder();
            // The reader is closed after parsing, and the returned DOM keeps no link to it.
            try (StringReader stringReader = new StringReader(contents)) {
                return documentBuilder.parse(new InputSource(stringReader));
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new XMLStreamException(e);
        }
    }
}
