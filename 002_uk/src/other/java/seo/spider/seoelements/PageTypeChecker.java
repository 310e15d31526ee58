/*
 * Decides whether a crawled link counts as a page. A link that fails id1970062486 never counts. A
 * link where id1822181302 holds, or DataChecks.id142006137 fails, counts unless its URL extension
 * is on a fixed non-HTML list. Any other link counts only if one of three content checks passes.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.urls.UrlUtils;

public final class PageTypeChecker
{
  private static final Logger LOGGER = LogManager.getLogger(PageTypeChecker.class);
  private static final List<String> NON_HTML_EXTENSIONS = new ArrayList<>(
      Arrays.asList("css", "js", "jpg", "jpeg", "tif", "tiff", "gif", "bmp", "png"));

  private PageTypeChecker()
  {
  }

  public static boolean is(AbstractLink page)
  {
    boolean valid = false;
    if (page.id1970062486())
    {
      // Short-circuiting skips the PageRecord cast whenever id1822181302 is true.
      if (page.id1822181302() || !DataChecks.id142006137((PageRecord) page))
      {
        valid = isNotExcludedExtension(page);
      }
      else
      {
        valid = AbstractSeoElement.id247932021(page) ||
            ResponseChecks.isXmlContent((PageRecord) page) ||
            ResponseChecks.id142006137((PageRecord) page);
      }
    }
    return valid;
  }

  private static boolean isNotExcludedExtension(AbstractLink page)
  {
    boolean valid = true;
    try
    {
      String extension = UrlUtils.id142006137(page.id945878610());
      // contains compares exact strings, so only extensions returned in exactly the listed form
      // are excluded.
      valid = !NON_HTML_EXTENSIONS.contains(extension);
    }
    catch (IOException e)
    {
      // If the extension cannot be read, valid stays true and the link counts.
      LOGGER.debug(() -> "Failed to get extension for " + page.id945878610() + ", defaulting to true");
    }

    return valid;
  }
}
