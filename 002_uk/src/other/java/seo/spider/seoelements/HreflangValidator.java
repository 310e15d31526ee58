/*
 * Judges a page's hreflang links by looking up each linked page in the crawl results and checking
 * what that page links back to. The page's canonical is its first canonical entry, else a
 * non-empty id42875753 value, else its own address. Its own language comes from the hreflang entry
 * that points at that canonical, or failing that at its own address. getLinkStatus turns one link
 * into a set of HreflangStatusType flags, and addHreflangIssues sorts those flags into a
 * HreflangIssues object. The public overloads apply this to every link of a page or to one link.
 * All methods are static, and the logger is the only shared state.
 */
package seo.spider.seoelements;

import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.id284993349;

import uk.co.mivotor.seospider.data.id617849390;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id945878610;
import uk.co.mivotor.seospider.data.id981921641;
import uk.co.mivotor.seospider.data.id990626564;
import uk.co.mivotor.seospider.data.id995128248;

public class HreflangValidator
{
  private static final Logger LOGGER = LogManager.getLogger(HreflangValidator.class);

  /**
   * Only static methods are offered, so no instance is created.
   */
  private HreflangValidator()
  {
  }

  public static String getSelfHreflangLanguage(id995128248 page)
  {
    String canonical = getCanonicalUrl(page);
    // The canonical is searched first. The page's own address is tried only if no entry matched
    // and it differs from the canonical. Example: canonical /a, address /a?x and links [/a?x en]
    // give an empty first search, and the second finds en.
    Optional<id990626564> link = findHreflangLink(page, canonical);

    if (!link.isPresent() && !page.id945878610().equals(canonical))
    {
      link = findHreflangLink(page, page.id945878610());
    }

    if (link.isPresent())
    {
      return link.get().id995128248();
    }

    // Null means no hreflang entry targets either URL, which makes getLinkStatus use URL-only
    // checks instead of language checks.
    return null;
  }

  public static String getCanonicalUrl(id995128248 page)
  {
    String canonical = page.id945878610();
    List<id617849390> canonicals = id945878610.id1986286646(page);

    // Canonical entries take priority over the id42875753 value, and an empty value there leaves
    // the page's own address in place.
    if (!canonicals.isEmpty())
    {
      canonical = canonicals.get(0).id1434253325();
    }
    else if (!page.id42875753().id1434253325().isEmpty())
    {
      canonical = page.id42875753().id1434253325();
    }
    return canonical;
  }

  public static HreflangLinkStatus getHreflangStatus(id995128248 page, id990626564 link,
                                                     id284993349 results)
  {
    // The results are supplied by the caller here, whereas addHreflangIssues takes them from the
    // page.
    return getLinkStatus("", link, page.id945878610(), getCanonicalUrl(page), getSelfHreflangLanguage(page), results);
  }

  public static HreflangIssues getHreflangIssues(id995128248 page)
  {
    String logPrefix = "";
    HreflangIssues issues = new HreflangIssues();

    // The canonical and own language are worked out once and shared by every link checked.
    String canonical = getCanonicalUrl(page);
    String selfLanguage = getSelfHreflangLanguage(page);

    for (id990626564 hreflang : page.id558649308())
    {
      addHreflangIssues(logPrefix, page, issues, canonical, selfLanguage, hreflang);
    }

    return issues;
  }

  public static HreflangIssues getHreflangIssues(id995128248 page, id990626564 link)
  {
    String logPrefix = "";
    HreflangIssues issues = new HreflangIssues();

    String canonical = getCanonicalUrl(page);
    String selfLanguage = getSelfHreflangLanguage(page);

    addHreflangIssues(logPrefix, page, issues, canonical, selfLanguage, link);
    return issues;
  }

  private static String getReturnLinkValue(String canonical, String url, id990626564 link, id284993349 results,
                                           HreflangLinkStatus linkStatus)
  {
    // This is reached only for INCONSISTENT_LANGUAGE. getLanguageStatus sets that flag only after
    // finding, on this same linked page, an entry for the URL chosen below, so both lookups should
    // succeed. The asserts check this only when assertions are enabled.
    id995128248 linkPage = results.id142006137().get(link.id1434253325());
    assert linkPage != null;

    // NON_CANONICAL means the back link targets the page's own address rather than its canonical,
    // so that address is searched instead.
    String value = linkStatus.hasStatus(HreflangStatusType.NON_CANONICAL) ? url : canonical;

    Optional<id990626564> backLink = findHreflangLink(linkPage, value);
    assert backLink.isPresent();
    return backLink.get().id284993349();
  }

  private static void addHreflangIssues(String logPrefix,
                                        id995128248 page,
                                        HreflangIssues issues,
                                        String canonical,
                                        String selfLanguage,
                                        id990626564 link)
  {
    HreflangLinkStatus linkStatus = getLinkStatus(logPrefix, link, page.id945878610(), canonical, selfLanguage,
        page.id1986286646().id2017611188());
    // Not crawled, missing return and non-200 are reported exclusively, and in that priority. The
    // remaining flags are looked at only when none of these is set. A link carrying only
    // NOT_USING_CANONICAL reaches the else branch, matches none of its checks and adds no issue.
    if (linkStatus.hasStatus(HreflangStatusType.NOT_CRAWLED))
    {
      issues.getNotCrawled().add(link.id1434253325());
    }
    else if (linkStatus.hasStatus(HreflangStatusType.MISSING))
    {
      LOGGER.debug(() -> logPrefix + "url: " + page.id945878610() + " is missing a return link from "
          + link.id1434253325() + " for hreflang: " + link.id995128248()
          + " to " + canonical);
      issues.getMissingReturn().add(link.id1434253325());
    }
    else if (linkStatus.hasStatus(HreflangStatusType.NON_200))
    {
      issues.getNon200().add(link.id1434253325());
    }
    else
    {
      // NO_INDEX can occur together with the two checks below, so one link may be added to several
      // issue lists.
      if (linkStatus.hasStatus(HreflangStatusType.NO_INDEX))
      {
        LOGGER.debug(() -> logPrefix + "url: " + page.id945878610() + " is linking to a NoIndex page from "
            + link.id1434253325() + " for hreflang: " + link.id995128248()
            + " to " + canonical);
        issues.getNoIndex().add(link);
      }

      if (linkStatus.hasStatus(HreflangStatusType.INCONSISTENT_LANGUAGE))
      {
        String returnLinkValue = getReturnLinkValue(canonical, page.id945878610(), link,
            page.id1986286646().id2017611188(), linkStatus);

        LOGGER.debug(() -> logPrefix + "url: " + page.id945878610() + " expected a link back to "
            + canonical + " from " + link.id1434253325() + " to language: " + selfLanguage
            + " but the wrong language was used, hreflang:" + link);
        // The issue records the link together with the value read from the back link found on the
        // linked page.
        issues.getInconsistentLanguage().add(new InconsistentLanguageIssue(link, returnLinkValue));
      }

      if (linkStatus.hasStatus(HreflangStatusType.NON_CANONICAL))
      {
        LOGGER.debug(() -> logPrefix + "url: " + page.id945878610()
            + " is linked to by its actual url, rather than its canoical " + link.id1434253325() + " for hreflang: " + link.id995128248()
            + " to " + canonical);
        issues.getNonCanonical().add(link.id1434253325());
      }
    }
  }

  private static boolean hasHreflangLink(id995128248 page, String targetUrl, String targetLanguage)
  {
    return page.id558649308().stream()
        .anyMatch((hreflang) ->
        {
          // The URL must match exactly, but the language is compared ignoring case, so en-GB
          // matches en-gb.
          if (hreflang.id1434253325().equals(targetUrl) && hreflang.id995128248().equalsIgnoreCase(targetLanguage))
          {
            return true;
          }
          else
          {
            return false;
          }
        });
  }

  private static boolean hasHreflangUrl(id995128248 page, String targetUrl)
  {
    return page.id558649308().stream()
        .anyMatch((hreflang) -> hreflang.id1434253325().equals(targetUrl));
  }

  private static Optional<id990626564> findHreflangLink(id995128248 page, String targetUrl)
  {
    // Returns the first match in the page's own list order, so later duplicates for the same URL
    // are ignored.
    return page.id558649308().stream()
        .filter((hreflang) -> hreflang.id1434253325().equals(targetUrl))
        .findFirst();
  }


  private static HreflangLinkStatus getLinkStatus(String logPrefix, id990626564 actualLink, String actualLinkUrl,
                                                  String targetUrl, String targetLanguage,
                                                  id284993349 results)
  {
    LOGGER.debug(() ->
    logPrefix +
        "Getting status for hreflang: " + actualLink
        + " hreflangTargetUrl: " + targetUrl
        + " hreflangTargetLanguage: " + targetLanguage
        + " actualUrl: " + actualLinkUrl);

    HreflangLinkStatus linkStatus = new HreflangLinkStatus();
    // When the page is not at its canonical and the link points at the page's own address, the
    // link is flagged NOT_USING_CANONICAL and the linked page is not looked up at all. Example:
    // canonical /a, address /b and a link to /b.
    if (!targetUrl.equals(actualLinkUrl) && actualLink.id1434253325().equals(actualLinkUrl))
    {
      linkStatus.addStatus(HreflangStatusType.NOT_USING_CANONICAL);
    }
    else
    {
      // The link's URL is looked up in the crawl results, and a missing entry means NOT_CRAWLED.
      id995128248 linkPage = results.id142006137().get(actualLink.id1434253325());
      if (linkPage != null)
      {
        LOGGER.debug(() -> logPrefix + "found url: " + linkPage.id945878610());

        // A known own language selects the language-aware check; a null language falls back to
        // URL-only matching.
        if (targetLanguage != null)
        {
          linkStatus = getLanguageStatus(actualLinkUrl, targetUrl, targetLanguage, linkPage);
        }
        else
        {
          linkStatus = getUrlStatus(targetUrl, actualLinkUrl, linkPage);
        }

        // NO_INDEX is added on top of whatever status the checks above produced, including an
        // empty one.
        if (id124064123.id185793919(linkPage))
        {
          linkStatus.addStatus(HreflangStatusType.NO_INDEX);
        }
      }
      else
      {
        linkStatus.addStatus(HreflangStatusType.NOT_CRAWLED);
      }
    }

    return linkStatus;
  }

  private static HreflangLinkStatus getUrlStatus(String targetUrl, String actualLinkUrl, id995128248 linkPage)
  {
    HreflangLinkStatus linkStatus = new HreflangLinkStatus();
    // An empty status means the linked page has an entry back to the canonical. Without one, a
    // back link to the page's own address gives NON_CANONICAL, then a failed status check gives
    // NON_200, and otherwise the result is MISSING. Here the status check runs only after the
    // back-link test fails.
    if (!hasHreflangUrl(linkPage, targetUrl))
    {
      if (hasHreflangUrl(linkPage, actualLinkUrl))
      {
        linkStatus.addStatus(HreflangStatusType.NON_CANONICAL);
      }
      else if (!id981921641.id142006137((id911857524) linkPage))
      {
        linkStatus.addStatus(HreflangStatusType.NON_200);
      }
      else
      {
        linkStatus.addStatus(HreflangStatusType.MISSING);
      }
    }
    return linkStatus;
  }

  private static HreflangLinkStatus getLanguageStatus(String actualLinkUrl, String targetUrl, String targetLanguage,
                                                      id995128248 linkPage)
  {
    HreflangLinkStatus linkStatus = new HreflangLinkStatus();
    // Unlike getUrlStatus, a failed status check wins before any back link is examined.
    if (!id981921641.id142006137((id911857524) linkPage))
    {
      linkStatus.addStatus(HreflangStatusType.NON_200);
    }
    else if (!hasHreflangLink(linkPage, targetUrl, targetLanguage))
    {
      if (hasHreflangLink(linkPage, actualLinkUrl, targetLanguage))
      {
        linkStatus.addStatus(HreflangStatusType.NON_CANONICAL);
      }
      else if (hasHreflangUrl(linkPage, targetUrl))
      {
        linkStatus.addStatus(HreflangStatusType.INCONSISTENT_LANGUAGE);
      }
      else if (hasHreflangUrl(linkPage, actualLinkUrl))
      {
        linkStatus.addStatus(HreflangStatusType.NON_CANONICAL);
        linkStatus.addStatus(HreflangStatusType.INCONSISTENT_LANGUAGE);
      }
      else
      {
        linkStatus.addStatus(HreflangStatusType.MISSING);
      }
    }
    return linkStatus;
  }

}
