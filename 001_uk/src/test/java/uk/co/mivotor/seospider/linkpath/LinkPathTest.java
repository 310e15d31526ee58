package uk.co.mivotor.seospider.linkpath;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.junit.jupiter.api.Test;

/**
 * The CSS selector of a link's path, as the image measurements query the page with it.
 */
class LinkPathTest {

    @Test
    void cssSelectorOfClassFilteredSiblingSelectsTheElementItself() {
        // The XPath gives li[@class='x'][2]; the CSS must select the same, third li.
        Document doc = Jsoup.parse("<ul><li class=\"a\">1</li><li class=\"x\">2</li><li class=\"x\">3</li></ul>");
        Element target = doc.select("li").get(2);

        String css = "html > " + LinkPath.buildPath(target, "html").toCssSelector();

        assertSame(target, doc.selectFirst(css), css);
    }
}
