/*
 * Pairs a link's details with a language string; toString prints them as mHreflang and
 * mInconsistentLanguage inside an InconsistentLangHreflang bracket.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.data.LinkDetails;

public final class InconsistentHreflang {

  private final LinkDetails link;

  private final String language;

  public InconsistentHreflang(final LinkDetails link, final String language) {
    this.link = link;
    this.language = language;
  }

  public final LinkDetails getLink() {
    return link;
  }


  public final String getLanguage() {
    return language;
  }

  @Override
  public final String toString() {
    return "InconsistentLangHreflang [mHreflang=" + link + ", mInconsistentLanguage=" + language
        + "]";
  }
}
