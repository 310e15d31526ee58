/*
 * Parses an XML string once into a DOM document and lets subclasses read it with XPath queries.
 * The constructor finishes parsing before evaluateString or evaluateList can run, and both query
 * that same document. Every checked parsing or XPath error is rethrown as XMLStreamException, so
 * callers handle a single exception type.
 */
package uk.co.mivotor.seospider.scheduler.base;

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

public abstract class XmlQueryBase {

    /**
     * One XPath instance per object, shared by both query methods.
     */
    protected final XPath xpath = XPathFactory.newInstance().newXPath();
    protected final Document document;

    protected XmlQueryBase(String contents) throws XMLStreamException {
        document = parseXml(contents);
    }

    protected final String evaluateString(String query) throws XMLStreamException {

        try {
            XPathExpression expr = xpath.compile(query);
            // STRING evaluation yields the string value of the first matched node, or an empty
            // string when nothing matches.
            return (String) expr.evaluate(document, XPathConstants.STRING);
        } catch (XPathExpressionException e) {
            throw new XMLStreamException(e);
        }
    }

    protected final List<String> evaluateList(String query) throws XMLStreamException {

        List<String> literals = new ArrayList<>();
        try {
            XPathExpression expr = xpath.compile(query);
            NodeList results = (NodeList) expr.evaluate(document, XPathConstants.NODESET);

            if (results != null) {
                for (int i = 0; i < results.getLength(); i++) {
                    // Each text value is wrapped in literal double quotes, so a node with text
                    // run.sh becomes "run.sh" with the quote characters included; an empty node
                    // set gives an empty list.
                    literals.add("\"" + results.item(i).getTextContent() + "\"");
                }
            }

        } catch (XPathExpressionException e) {
            throw new XMLStreamException(e);
        }
        return literals;
    }

    private static Document parseXml(String contents) throws XMLStreamException {

        Document document;
        try {
            DocumentBuilderFactory db = DocumentBuilderFactory.newInstance();
            // Stops the parser from fetching the external DTD named in the DOCTYPE, so parsing
            // reads nothing beyond the given string.
            db.setAttribute("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Plist files carry a DOCTYPE, so only external entities are switched off
            db.setFeature("http://xml.org/sax/features/external-general-entities", false);
            db.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder builder = db.newDocumentBuilder();

            document = builder.parse(new InputSource(new StringReader(contents)));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new XMLStreamException(e);
        }

        return document;
    }

}
