package seo.spider.spider.b.a;

import seo.spider.spider.chrome.CdpSession;
import java.nio.charset.MalformedInputException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.Element;
import org.jsoup.select.Selector.SelectorParseException;

import uk.co.mivotor.cdt.protocol.commands.DOM;
import uk.co.mivotor.cdt.protocol.types.runtime.Properties;
import uk.co.mivotor.cdt.protocol.types.runtime.PropertyDescriptor;
import uk.co.mivotor.cdt.protocol.types.runtime.RemoteObject;
import uk.co.mivotor.cdt.services.exceptions.ChromeDevToolsInvocationException;
import uk.co.mivotor.seospider.data.Dimensions;

/**
 * Uses CDP to calculate the image size for a requested URL.
 */
public class ImageSizeResolver implements uk.co.mivotor.seospider.htmlreader.TagProcessor {

    private static final Logger LOGGER = LogManager.getLogger(ImageSizeResolver.class);

    /**
     * Natural image sizes keyed by page URL. Only the first size stored for a URL is kept.
     */
    private final Map<String, Dimensions> sizes = new HashMap<>();
    private final CdpSession session;

    /**
     * Construct an ImageSizeResolver that will use CDT as the source for image sizes.
     * 
     * @param session
     *            An existing session that will be used to determine image sizes from the browser.
     */
    public ImageSizeResolver(CdpSession session) {
        this.session = session;
    }

    @Override
    public final Dimensions process(String requestUrl, Element currNode, String currNodeLink,
        uk.co.mivotor.seospider.data.LinkPathInfo headerResponse) {

        Dimensions imageSize;
        try {

            String nodeLink = currNodeLink;
            // For an element inside a picture, the selector comes from the last img in that
            // parent. If the parent has no img, the original link is used.
            if (currNode.parentNameIs("picture")) {
                Element img = Objects.requireNonNull(currNode.parent()).getElementsByTag("img").last();
                if (img != null) {
                    nodeLink = uk.co.mivotor.seospider.linkpath.LinkPath.of(img, "html").id142006137();
                }
            }
            // This page URL becomes the cache key for the natural size.
            String pageUrl = headerResponse.id1986286646();

            DOM dom = session.id247932021();
            // DOM is enabled on every call before querying.
            dom.enable();
            Optional<Integer> nodeId = findNodeId(dom, nodeLink);
            // An empty result and node id 0 are both treated as not found, which returns a null
            // size.
            if (nodeId.orElse(0) == 0) {

                // We have been unable to find this image in the DOM.
                LOGGER.debug("Unable to find DOM node for {} in {}", nodeLink, requestUrl);
                imageSize = null;
            } else {

                // Resolve the Node
                RemoteObject node = dom.resolveNode(nodeId.get(), null, null, null);

                // Get the properties of the Node
                uk.co.mivotor.cdt.protocol.commands.Runtime runtime = session.id234677204();
                runtime.enable();
                Properties properties = runtime.getProperties(node.getObjectId());

                // Process the response.
                int width = -1;
                int height = -1;
                int naturalWidth = -1;
                int naturalHeight = -1;
                for (PropertyDescriptor property : properties.getResult()) {
                    String name = property.getName();
                    RemoteObject value = property.getValue();
                    if (value == null) {
                        continue;
                    }

                    switch (name) {
                    case "width":
                        width = (int) value.getValue();
                        break;
                    case "height":
                        height = (int) value.getValue();
                        break;
                    case "naturalWidth":
                        naturalWidth = (int) value.getValue();
                        break;
                    case "naturalHeight":
                        naturalHeight = (int) value.getValue();
                        break;
                    default:
                        // Ignore unknown attributes
                        break;
                    }
                }

                // Cache the natural size, if known.
                if (naturalHeight != -1 && naturalWidth != -1) {
                    sizes.putIfAbsent(pageUrl, Dimensions.of(naturalWidth, naturalHeight));
                }

                // Rendered size of the image.
                Optional<Dimensions> imageDim = Optional.ofNullable(Dimensions.of(width, height));
                imageSize = imageDim.orElse(null);
            }

        } catch (SelectorParseException ex) {

            // An invalid selector yields no size.
            imageSize = null;
        }
        return imageSize;
    }

    /**
     * @param url
     *            The URL for which we are checking.
     * @return The image dimensions for the specified URL, if previously processed.
     */
    public final Optional<Dimensions> get(String url) {
        // Empty unless an earlier lookup for this URL reported both natural dimensions.
        return Optional.ofNullable(sizes.get(url));
    }

    /**
     * Determine the DOM node id for the image.
     * 
     * @param dom
     *            The DOM commands.
     * @param cssQuery
     *            The selector for the image.
     * @return The node id, if it exists for this image.
     */
    private static Optional<Integer> findNodeId(DOM dom, String cssQuery) {
        try {
            // The document root is fetched on each query so that the selector runs against the
            // current DOM.
            return Optional.of(dom.querySelector(dom.getDocument().getNodeId(), cssQuery));
        } catch (ChromeDevToolsInvocationException ex) {

            // Ignore.
            return Optional.empty();
        } catch (Error ex) {

            if (ex.getCause() instanceof MalformedInputException) {
                LOGGER.warn(ex, ex);
                return Optional.empty();
            }
            throw ex;
        }
    }
}
