/*
 * Checks that memory storage files a page's link under the link's destination address and drops it
 * once the page is removed.
 */
package uk.co.mivotor.seospider.storage.memory;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.HtmlLinkFactory;

/**
 * The in-links that memory storage keeps for each address.
 */
class MemoryInLinkEntriesDatabaseTest {

    @Test
    void linkIsFoundUnderItsDestinationAndGoneOnceRemoved() {
        AmpResult page = new AmpResult("http://example.com/", null);
        page.addLinkWithSource(new HtmlLinkFactory()
                .setEncodedDestination("http://example.com/style.css")
                .setElementPath("//head/link[1]")
                .build());
        MemoryInLinkEntriesDatabase store = new MemoryInLinkEntriesDatabase();

        // The lookup is by the linked stylesheet's address, not by the page's own address.
        store.add(page);
        assertEquals(1, store.getResults("http://example.com/style.css").size());

        // Removal takes the same page object, and the destination then gives an empty result.
        store.remove(page);
        assertEquals(0, store.getResults("http://example.com/style.css").size());
    }
}
