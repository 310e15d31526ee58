/*
 * Turns a small HTML subset into a list of JavaFX nodes for a TextFlow by walking the markup one
 * segment at a time with Jericho's StreamedSource. Tags change the builder's state: b toggles
 * bold, font sets the colour, a collects a link, and br and closing p add line breaks. Text
 * segments become Text nodes in the current style or, inside a link, the anchor text. Other tags
 * are skipped, but their enclosed text is still added as plain text. Each build call resets all
 * state first and returns a new list.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.paint.Color;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

import net.htmlparser.jericho.CharacterReference;
import net.htmlparser.jericho.EndTag;
import net.htmlparser.jericho.Segment;
import net.htmlparser.jericho.StartTag;
import net.htmlparser.jericho.StreamedSource;
import net.htmlparser.jericho.Tag;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.BrowserOpener;

public class TextFlowNodeBuilder {
    private static final Logger logger;

    private final Color baseColor;

    private boolean inBold;

    private boolean inLink;

    /**
     * This is the colour for the next text. Every font tag, opening or closing, first resets it to
     * baseColor, so font tags do not nest.
     */
    private Color currentColor;

    private String linkHref;

    /**
     * Each text segment inside a link overwrites this value, so a link whose text is split into
     * several segments keeps only the last one.
     */
    private String anchorText;

    private List<Node> nodes;

    public TextFlowNodeBuilder(Color color) {
        this.baseColor = color;
        this.reset();
    }

    public List<Node> build(String html) {

        reset();

        // Null HTML is treated as empty and yields an empty list. Try-with-resources closes the
        // source, and closing is where the caught IOException can arise.
        try (StreamedSource streamedSource = new StreamedSource(html != null ? html : "")) {
            Iterator iterator = streamedSource.iterator();

            while (iterator.hasNext()) {
                Segment segment = (Segment) iterator.next();
                if (segment instanceof Tag) {
                    Tag tag = (Tag) segment;
                    if (!"b".equalsIgnoreCase(tag.getName())) {
                        if ("a".equalsIgnoreCase(tag.getName())) {
                            this.inLink = tag instanceof StartTag;
                            if (this.inLink) {
                                // The href is taken from the href attribute of the start tag, or is
                                // empty when that attribute is absent.
                                String hrefValue = ((StartTag) tag).getAttributeValue("href");
                                this.linkHref = hrefValue != null ? hrefValue : "";
                            } else {
                                // The href and anchor text are copied to locals so the logging and
                                // click lambdas keep this link's values after the fields change.
                                String href = this.linkHref;
                                String anchorText = this.anchorText;
                                logger.debug(() -> {
                                    return "Adding hyperlink href:" + href + ",  anchorText:" + anchorText;
                                });
                                Hyperlink link;
                                (link = new Hyperlink(anchorText)).getStyleClass().add("sf-text-flow");
                                // Clicking opens the href through BrowserOpener. A start tag
                                // without an href attribute leaves this as an empty string.
                                link.setOnAction(e -> BrowserOpener.open(href));
                                this.nodes.add(link);
                            }
                        } else if ("font".equalsIgnoreCase(tag.getName())) {
                            this.currentColor = this.baseColor;
                            if (tag instanceof StartTag) {
                                StartTag startTag = (StartTag) tag;
                                // Color.web throws IllegalArgumentException for a colour it cannot
                                // parse, and that exception propagates out of build.
                                Optional.ofNullable(startTag.getAttributeValue("color")).ifPresent((fontColor) -> {
                                    this.currentColor = Color.web(fontColor);
                                });
                            }
                        } else if ("p".equalsIgnoreCase(tag.getName())) {
                            if (tag instanceof EndTag) {
                                this.addPlainText("\n");
                            }
                        } else if ("br".equalsIgnoreCase(tag.getName())) {
                            this.addPlainText("\n");
                        }
                    } else {
                        // Bold is a simple flag rather than a nesting count, so the first closing
                        // b ends bold even inside nested b tags.
                        this.inBold = tag instanceof StartTag;
                    }
                } else {
                    // A CharacterReference segment is turned into the character for its code
                    // point, while any other text segment is taken as its raw text.
                    String text = segment instanceof CharacterReference
                            ? new String(Character.toChars(((CharacterReference) segment).getCodePoint()))
                            : segment.toString();
                    logger.debug(() -> {
                        return "Text: (" + text + ")";
                    });
                    // Bold is checked before the link flag, so bold text inside a link becomes a
                    // separate bold Text node and never becomes the anchor text.
                    if (this.inBold) {
                        this.addText(text, FontWeight.BOLD, this.currentColor);
                    } else if (this.inLink) {
                        this.anchorText = text;
                    } else {
                        this.addPlainText(text);
                    }
                }
            }
        } catch (IOException e) {
            // A close failure is only logged, and the nodes built before it are still returned.
            logger.warn("Failed to close StreamedSource for html " + html + " " + e, e);
        }

        return this.nodes;
    }

    private void reset() {
        this.inBold = false;
        this.inLink = false;
        this.linkHref = "";
        this.anchorText = "";
        this.currentColor = this.baseColor;
        this.nodes = new LinkedList<>();
    }

    private void addText(String text, FontWeight weight, Color color) {
        String t = text;
        logger.debug(() -> {
            return "Adding text:" + t + ", weight: " + weight + ", replaceLeadingSpace: " + false;
        });
        Text currentText = TextFlowFontFactory.createText(text, weight, color);
        this.nodes.add(currentText);
    }

    private void addPlainText(String text) {
        // Plain text, including the newlines added for br and closing p, uses normal weight in the
        // current colour.
        this.addText(text, FontWeight.NORMAL, this.currentColor);
    }

    static {
        logger = LogManager.getLogger(TextFlowNodeBuilder.class);
    }
}
