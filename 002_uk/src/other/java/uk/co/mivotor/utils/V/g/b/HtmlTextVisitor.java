/*
 * Turns a jsoup node tree into JavaFX nodes during a traversal. head and tail track the b and a
 * elements, plain text becomes Text weighted by the bold flag, and each anchor becomes one
 * Hyperlink. For <b>Hi</b> <a href=x>go</a><br>, getNodes yields a bold Hi, a space, a go link and
 * a newline.
 */
package uk.co.mivotor.utils.V.g.b;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

final class HtmlTextVisitor implements NodeVisitor
{
	private final List<Node> nodes = new ArrayList<>();

	/**
	 * Set on entering and cleared on leaving a b element; it only affects text outside anchors,
	 * because anchor text goes into a Hyperlink.
	 */
	private boolean bold = false;

	private boolean inAnchor = false;

	private String anchorText = "";

	public List<Node> getNodes()
	{
		return nodes;
	}

	@Override
	public void head(org.jsoup.nodes.Node node, int depth)
	{
		if (node instanceof Element)
		{
			Element element = (Element) node;
			if (element.tagName().equalsIgnoreCase("b"))
			{
				bold = true;
			}
			else if (element.tagName().equalsIgnoreCase("a"))
			{
				inAnchor = true;
			}
		}
		else if (node instanceof TextNode)
		{
			final String text = ((TextNode) node).getWholeText();
			if (inAnchor)
			{
				anchorText += text;
			}
			else
			{
				appendText(text);
			}
		}
	}

	@Override
	public void tail(org.jsoup.nodes.Node node, int depth)
	{
		if (node instanceof Element)
		{
			Element element = (Element) node;
			if (element.tagName().equalsIgnoreCase("b"))
			{
				bold = false;
			}
			else if (element.tagName().equalsIgnoreCase("a"))
			{
				inAnchor = false;
				final String href = element.attr("href");
				id284993349.id1986286646.debug("Adding hyperlink href:{},  anchorText:'{}'", href, anchorText);
				final Hyperlink hyperlink = new Hyperlink(anchorText);
				hyperlink.getStyleClass().add("sf-text-flow");
				// The href is captured in the handler, so a click passes it to
				// id1088717679.id1986286646.
				hyperlink.setOnAction(e -> uk.co.mivotor.utils.utils.id1088717679.id1986286646(href));
				nodes.add(hyperlink);
				anchorText = "";
			}
			else if (element.tagName().equalsIgnoreCase("br") || element.tagName().equalsIgnoreCase("p"))
			{
				// A newline is added for br and p when the traversal leaves them, which puts it
				// after the paragraph content.
				appendText("\n");
			}
		}
	}

	private void appendText(String text)
	{
		final FontWeight fontWeight = bold ? FontWeight.BOLD : FontWeight.NORMAL;
		id284993349.id1986286646.debug("Adding text:'{}', weight: {}", text, fontWeight);
		final Text textNode = id995128248.id1986286646(text, fontWeight);
		nodes.add(textNode);
	}
}
