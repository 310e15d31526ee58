/*
 * Adds one URL to the site structure tree, then removes its parent folder URL, which was never
 * added, and checks that the folder node still counts the added URL.
 */
package uk.co.mivotor.seospider.ui.treetable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.url.UrlNormalizer;

/**
 * The site structure tree counts the URLs below each path; removals come for every URL, whether
 * the tree holds it or not.
 */
class TreeModelTest {

    /**
     * Stats that ignore every add and remove, so only the tree's own totals are checked.
     */
    private static final NodeStats NO_STATS = new NodeStats() {
        @Override
        public void add(AbstractLink spiderURL) {
        }

        @Override
        public void remove(AbstractLink spiderURL) {
        }
    };

    @Test
    void removingAUrlThatIsNotInTheTreeKeepsTheCountsOfTheUrlBelowIt() {
        // The supplier gives NO_STATS for every node; the second argument is 0.
        TreeModel model = new TreeModel(() -> NO_STATS, 0);
        model.addPath(new AmpResult("https://example.com/shop/shoes", null));

        // The folder URL was never added; its path is that of the added URL's parent node.
        model.removePath(new AmpResult("https://example.com/shop/", null));

        // Only the add counts as an update, so removing a URL the tree does not hold leaves the
        // count at 1.
        assertEquals(1, model.getUpdateCount());
        List<String> folder = UrlNormalizer.getPathComponents("https://example.com/shop/");
        // findItem walks from the root along the folder's path components; that node's total must
        // still be 1, counting the shoes URL below it.
        assertEquals(1, TreeModel.findItem(model.getRoot(), folder).getValue().getTotal());
    }
}
