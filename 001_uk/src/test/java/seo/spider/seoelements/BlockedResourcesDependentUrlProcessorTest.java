package seo.spider.seoelements;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.HtmlLinkFactory;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.storage.db.MultiMapId;

/**
 * The blocked resources a page depends on, picked from its links by the addresses it loaded.
 */
class BlockedResourcesDependentUrlProcessorTest
{
    @Test
    void loadedResourceLinkIsADependencyWhateverItsElementPath()
    {
        AmpResult page = new AmpResult("http://example.com/", null);
        // The parser sets a link's element path to the XPath of its tag, never to its address.
        page.addLinkWithSource(new HtmlLinkFactory()
                .setEncodedDestination("http://example.com/style.css")
                .setElementPath("//head/link[1]")
                .build());
        page.setLoadedResources(List.of("http://example.com/style.css"));
        BlockedResourcesDependentUrlProcessor processor = new BlockedResourcesDependentUrlProcessor("test",
                MultiMapId.JAVASCRIPT_PAGES_WITH_BLOCKED_RESOURCES, null, url -> true, null);

        List<Link> dependencies = processor.getDependencies(page);

        assertEquals(1, dependencies.size());
        assertEquals("http://example.com/style.css", dependencies.get(0).getEncodedDestination());
    }
}
