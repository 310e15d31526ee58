package uk.co.mivotor.seospider.structured.data.a.b;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.structured.data.a.id;
import uk.co.mivotor.seospider.structured.data.a.id234677204;
import uk.co.mivotor.seospider.structured.data.a.id406866189;
import uk.co.mivotor.seospider.structured.data.c.id1491090013;
import uk.co.mivotor.seospider.structured.data.d.c.id995128248;

/**
 * Visitor, which counts how many Product entries there are in the structured data. Each Product found after the
 * first gets a {@link id995128248} added to its {@link id234677204}.
 */
public class ProductVisitor implements NodeVisitor {

    private static final Logger LOG = LogManager.getLogger(ProductVisitor.class);
    private int productCount = 0;

    @Override
    public final void visit(final id234677204 nClass) {

        id234677204 node = nClass;
        boolean isProduct;
        // The count is kept on this visitor and shared across the whole walk, so a new visitor
        // starts the count again.
        if ((isProduct = id1491090013.id1986286646(node.id1310657467()) && node.id2070281971()
                .stream()
                .anyMatch("Product"::equalsIgnoreCase))) {
            productCount++;
            LOG.debug("Found {} Product(s)", productCount);
        }

        // The first Product is left alone; only the second and later ones are marked.
        if (isProduct && productCount > 1) {
            node.id1986286646(new id995128248());
        }

        nClass.id1986286646().forEach(c -> c.id1986286646(this));
    }

    @Override
    public final void visit(final id node) {

    }

    @Override
    public final void visit(final id406866189 nProp) {

    }

}
