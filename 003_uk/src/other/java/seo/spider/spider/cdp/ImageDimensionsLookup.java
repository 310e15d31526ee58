/*
 * For each image element the HTML reader passes in, finds the matching node in the live page
 * through DevTools and reads its width, height and natural size. It returns the width and height
 * and stores the natural size under the image URL for getCached. A lookup that finds no node still
 * returns a result built from -1 values. A selector jsoup cannot parse gives null and caches
 * nothing.
 */
package seo.spider.spider.cdp;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.Element;
import org.jsoup.select.Selector;

import uk.co.mivotor.cdt.protocol.commands.DOM;
import uk.co.mivotor.cdt.protocol.commands.Runtime;
import uk.co.mivotor.cdt.protocol.types.runtime.Properties;
import uk.co.mivotor.cdt.protocol.types.runtime.PropertyDescriptor;
import uk.co.mivotor.cdt.protocol.types.runtime.RemoteObject;
import uk.co.mivotor.seospider.data.EncodedUrl;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.ImageDimensions;
import uk.co.mivotor.seospider.htmlreader.TagProcessor;
import uk.co.mivotor.seospider.linkpath.LinkPath;

/**
 * Looks up image dimensions in the rendered DOM and caches the
 * natural dimensions by image URL.
 */
public class ImageDimensionsLookup implements TagProcessor {

    private static final Logger logger = LogManager.getLogger(ImageDimensionsLookup.class);

    /**
     * Keyed by encoded image URL. The first natural size seen for a URL is kept, and later ones
     * are ignored.
     */
    private final Map<String, ImageDimensions> cache = new HashMap<>();
    private final CdpTab                       tab;
    private final Set<AmpResult>         pages;


    public ImageDimensionsLookup(CdpTab tab,
            Set<AmpResult> pages) {
        this.tab = tab;
        this.pages = pages;
    }

    @Override
    public final ImageDimensions process(String         pageUrl,
            Element        imageElement,
            String         xPath,
            EncodedUrl     encodedUrl) {

        try {
            // For an image inside a picture element, the selector is rebuilt from the picture's
            // last img child, so the DOM lookup targets that img.
            if (imageElement.parentNameIs("picture")) {
                Element parent = Objects.requireNonNull(imageElement.parent());
                Element imgElement = parent.getElementsByTag("img").last();
                if (imgElement != null) {
                    xPath = LinkPath.buildPath(imgElement, "html").toCssSelector();
                }
            }

            final String url = encodedUrl.getUrl();

            // -1 marks a dimension the DOM did not report; both stay -1 when no node is found.
            int specifiedWidth = -1;
            int specifiedHeight = -1;

            RemoteObject domNode;

            if ((domNode = findDomNode(xPath, pageUrl)) != null) {
                int naturalWidth  = -1;
                int naturalHeight = -1;

                Runtime     runtime = this.tab.getRuntime();
                Properties  props   = runtime.getProperties(domNode
                                                                .getObjectId());

                // Only the four size properties are read, each cast to Integer; every other
                // property of the node is passed over.
                for (PropertyDescriptor descriptor : props.getResult()) {
                    final String name = descriptor.getName();
                    final RemoteObject value = descriptor.getValue();
                    if (value != null) {
                        switch (name) {
                            case "width" -> specifiedWidth = (Integer) value.getValue();
                            case "height" -> specifiedHeight = (Integer) value.getValue();
                            case "naturalWidth" -> naturalWidth = (Integer) value.getValue();
                            case "naturalHeight" -> naturalHeight = (Integer) value.getValue();
                            default -> {
                            }
                        }
                    }
                }

                // The natural size is cached only when both natural dimensions were read.
                if (naturalHeight != -1 && naturalWidth != -1) {
                    cache.putIfAbsent(url, ImageDimensions.of(naturalWidth, naturalHeight));
                }
            }

            // Returns whatever ImageDimensions.of builds from the specified width and height, -1
            // included. The Optional round trip hands it back unchanged, null included.
            return Optional
                    .ofNullable(ImageDimensions.of(specifiedWidth,
                                                   specifiedHeight))
                    .orElse(null);
        } catch (Selector.SelectorParseException e) {
            return null;
        }
    }

    /**
     * Stays empty for a URL until process has read both natural dimensions for it.
     */
    public final Optional<ImageDimensions> getCached(String url) {
        return Optional.ofNullable(cache.get(url));
    }

    @Override
    public final Set<AmpResult> getAmpResults() {
        return pages;
    }

    /**
     * Resolves a CSS selector against the current document to a remote JavaScript object. Any
     * failure is logged at debug level and gives null.
     */
    private RemoteObject findDomNode(String xpath,
            String pageUrl) {
        RemoteObject result = null;

        DOM  dom        = this.tab.getDom();

        try {
            // Makes three DevTools round trips: fetch the document root, query the selector under
            // its node id, then resolve the found node so its properties can be read.
            result = dom.resolveNode(dom.querySelector(dom.getDocument().getNodeId(), xpath), null, null, null);
        } catch (Throwable t) {
            logger.debug("Unable to find DOM node for {} in {}",
                         xpath,
                         pageUrl);
        }
        return result;
    }

}
