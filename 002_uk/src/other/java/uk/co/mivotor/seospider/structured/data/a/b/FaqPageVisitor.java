package uk.co.mivotor.seospider.structured.data.a.b;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.structured.data.a.id;
import uk.co.mivotor.seospider.structured.data.a.id234677204;
import uk.co.mivotor.seospider.structured.data.a.id406866189;
import uk.co.mivotor.seospider.structured.data.c.id1491090013;
import uk.co.mivotor.seospider.structured.data.d.c.id2017611188;

/**
 * Visitor, which counts how many FAQPage entries there are in the structured data. Each FAQPage found after the
 * first gets a {@link id2017611188} added to its {@link id234677204}.
 */
public class FaqPageVisitor implements NodeVisitor {

    private static final Logger LOG = LogManager.getLogger(FaqPageVisitor.class);
    private int faqPageCount = 0;

    @Override
    public final void visit(final id234677204 nClass) {

        id234677204 node = nClass;
        boolean isFaqPage;
        // The count is kept on this visitor, so every class in one walk shares it; a fresh visitor
        // is needed for each separate document.
        if ((isFaqPage = id1491090013.id1986286646(node.id1310657467()) && node.id2070281971()
                .stream()
                .anyMatch("FAQPage"::equalsIgnoreCase))) {
            faqPageCount++;
            LOG.debug("Found {} FAQPage(s)", faqPageCount);
        }

        // The first FAQPage is left alone; only the second and later ones are marked.
        if (isFaqPage && faqPageCount > 1) {
            node.id1986286646(new id2017611188());
        }

        // Nested classes are searched as well, so an FAQPage inside another node also counts.
        nClass.id1986286646().forEach(c -> c.id1986286646(this));
    }

    @Override
    public final void visit(final id node) {

    }

    @Override
    public final void visit(final id406866189 nProp) {

    }

}
