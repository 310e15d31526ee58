/*
 * As a tag processor, measures elements in the live page: process turns an element into a CSS
 * selector, runs a script in the tab that reads the element's client and natural sizes, and
 * returns the client size. Natural sizes are kept per link path so getCachedDimensions can return
 * them later; a failure gives null or an empty result rather than an exception.
 */
package seo.spider.spider.chrome;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.Element;
import org.jsoup.select.Selector;

import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.Dimensions;
import uk.co.mivotor.seospider.data.LinkPathInfo;
import uk.co.mivotor.seospider.linkpath.LinkPath;
import uk.co.mivotor.seospider.htmlreader.TagProcessor;

public class ImageDimensionResolver implements TagProcessor {
  private static final Logger LOG = LogManager.getLogger(ImageDimensionResolver.class);

  private final CdpSession tab;
  private final Set<AmpResult> filters;
  /**
   * Keyed by link path; holds only the first natural size seen for a path, and only when both
   * sides are positive.
   */
  private final Map<String, Dimensions> dimensionCache = new HashMap<>();

  public ImageDimensionResolver(CdpSession tab, Set<AmpResult> filters) {
    this.tab = tab;
    this.filters = filters;
  }

  @Override
  public final Dimensions process(String url, Element target, String cssPath, LinkPathInfo linkPathInfo) {
    Dimensions dimensions = null;

    try {
      String updatedCssPath = cssPath;

      // Inside a <picture>, measure its last <img>
      if (target.parentNameIs("picture")) {
        // The selector is rebuilt from the html root down to that img; with no img in the picture
        // the original cssPath is used.
        var picture = Objects.requireNonNull(target.parent());
        var imgTag = picture.getElementsByTag("img").last();
        if (imgTag != null) {
          updatedCssPath = LinkPath.buildPath(imgTag, "html").toCssSelector();
        }
      }

      // An element not found, a failed evaluation and a SelectorParseException all give null.
      dimensions = evaluateDimensions(updatedCssPath, url, linkPathInfo.getPath()).orElse(null);
    } catch (Selector.SelectorParseException e) {
      // Unsupported selector
    }

    return dimensions;
  }

  public final Optional<Dimensions> getCachedDimensions(String path) {
    return Optional.ofNullable(dimensionCache.get(path));
  }

  @Override
  public final Set<AmpResult> getAmpResults() {
    return filters;
  }

  private Optional<Dimensions> evaluateDimensions(String cssSelector, String url, String path) {
    Optional<Dimensions> dimensions = Optional.empty();
    final var format = "(() => {\n"
        + "      const element = document.querySelector('%s');\n"
        + "      if (!element) return null;\n"
        + "      return {\n"
        + "        width: element.clientWidth,\n"
        + "        height: element.clientHeight,\n"
        + "        naturalWidth: element.naturalWidth,\n"
        + "        naturalHeight: element.naturalHeight\n"
        + "      };\n"
        + "    })()";

      // Backslashes are doubled before quotes are escaped so the script stays a valid
      // single-quoted string, e.g. a[title='x'] becomes a[title=\'x\']; the other order would
      // double the backslashes just added.
      var script = String.format(format, cssSelector.replace("\\", "\\\\").replace("'", "\\'"));

      try {
          // Returning by value makes the result object come back as a map of its fields, which the
          // check below relies on.
          var evalResult = tab.getRuntime().evaluate(
                  script,
                  null,
                  null,
                  null,
                  null,
                  true, // returnByValue
                  null,
                  null,
                  null,
                  null,
                  null
          );

          if (evalResult.result != null) {
              var result = evalResult.result.getValue();

              if (result instanceof Map<?, ?> map) {
                  // A missing or non-numeric field throws here and is caught below, leaving the
                  // result empty; an element the query does not find returns null and also gives
                  // empty.
                  var width = ((Number) map.get("width")).intValue();
                  var height = ((Number) map.get("height")).intValue();
                  var naturalWidth = ((Number) map.get("naturalWidth")).intValue();
                  var naturalHeight = ((Number) map.get("naturalHeight")).intValue();

                  // Store natural dimensions in cache if valid
                  if (naturalWidth > 0 && naturalHeight > 0) {
                      dimensionCache.putIfAbsent(path, Dimensions.of(naturalWidth, naturalHeight));
                  }

                  dimensions = Optional.ofNullable(Dimensions.of(width, height));
              }
          }
      } catch (Exception e) {
          LOG.debug("Failed to evaluate dimensions for {} in {}", cssSelector, url, e);
      }

    return dimensions;
  }
}
