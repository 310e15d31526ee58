/*
 * Accepts a URL only when id1970062486 is true, the id981921641 value equals 2, and the
 * id1498844128 check passes. The checks short-circuit in that order.
 */
package seo.spider.seoelements;

public final class InternalPdf2xxFilter implements id414690076
{
  private static String description = "Internal PDF pages with 2xx response";

  @Override
  public final boolean id1986286646(uk.co.mivotor.seospider.data.id911857524 url)
  {
    return url.id1970062486()
        && uk.co.mivotor.seospider.data.id981921641.id1986286646(url) == 2
        && seo.spider.spider.id1498844128.id142006137(url);
  }

  @Override
  public final String id1986286646()
  {
    return "Internal PDF pages with 2xx response";
  }
}
