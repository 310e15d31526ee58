package seo.spider.seoelements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.id1498844128;

import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id981921641;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.p.id1986286646;

/**
 * Decides whether a crawled page should be treated as an HTML page for SEO element analysis.
 */
public final class PageTypeChecker
{
  private static final Logger LOGGER = LogManager.getLogger(PageTypeChecker.class);
  /**
   * Extensions are matched exactly and are case sensitive, so "JPG" is not excluded.
   */
  private static final List<String> NON_HTML_EXTENSIONS = new ArrayList<>(
      Arrays.asList("css", "js", "jpg", "jpeg", "tif", "tiff", "gif", "bmp", "png"));

  private PageTypeChecker()
  {
  }

  public static boolean is(id995128248 page)
  {
    boolean valid = false;
    if (page.id1970062486())
    {
      // When the first branch applies, only the URL extension decides the result.
      if (page.id1822181302() || !id981921641.id142006137((id911857524) page))
      {
        valid = isNotExcludedExtension(page);
      }
      else
      {
        valid = id.id247932021(page) ||
            id1498844128.id1986286646((id911857524) page) ||
            id1498844128.id142006137((id911857524) page);
      }
    }
    return valid;
  }

  /**
   * If the extension cannot be read, the page is kept. An IOException leaves the result true.
   */
  private static boolean isNotExcludedExtension(id995128248 page)
  {
    boolean valid = true;
    try
    {
      String extension = id1986286646.id142006137(page.id945878610());
      valid = !NON_HTML_EXTENSIONS.contains(extension);
    }
    catch (IOException e)
    {
      LOGGER.debug(() -> "Failed to get extension for " + page.id945878610() + ", defaulting to true");
    }

    return valid;
  }
}
