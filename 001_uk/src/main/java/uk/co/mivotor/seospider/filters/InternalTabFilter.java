/*
 * Configures the filter for the internal tab: it accepts only internal links, gives every key the
 * same translated description, and accepts any API manager. The static block binds twelve internal
 * filter keys once, at class load, and lists them in a fixed order. The constructor hands that
 * list to the base class with the internal tab factory and the API providers. The remaining
 * overrides each return one of those keys, with all as the default.
 */
package uk.co.mivotor.seospider.filters;

import java.util.List;

import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.tabs.InternalTab;

public final class InternalTabFilter extends AbstractPageSpeedFilter {

  private static String cachedName;

  public static final SeoElementFilterKey all;
  public static final SeoElementFilterKey html;
  private static SeoElementFilterKey javascript;
  private static SeoElementFilterKey css;
  private static SeoElementFilterKey images;
  private static SeoElementFilterKey media;
  private static SeoElementFilterKey fonts;
  private static SeoElementFilterKey xml;
  public static final SeoElementFilterKey pdf;
  private static SeoElementFilterKey plugins;
  private static SeoElementFilterKey other;
  private static SeoElementFilterKey unknown;

  /**
   * An immutable list; its order is the order in which the keys are passed to the superclass.
   */
  private static final List<SeoElementFilterKey> allKeys;

  static {
    SeoElementTab.INTERNAL.getLocalizedName();
    all = SeoElementFilterKey.INTERNAL_ALL;
    html = SeoElementFilterKey.INTERNAL_HTML;
    javascript = SeoElementFilterKey.INTERNAL_JAVASCRIPT;
    css = SeoElementFilterKey.INTERNAL_CSS;
    images = SeoElementFilterKey.INTERNAL_IMAGES;
    media = SeoElementFilterKey.INTERNAL_MEDIA;
    fonts = SeoElementFilterKey.INTERNAL_FONTS;
    xml = SeoElementFilterKey.INTERNAL_XML;
    pdf = SeoElementFilterKey.INTERNAL_PDF;
    plugins = SeoElementFilterKey.INTERNAL_PLUGINS;
    other = SeoElementFilterKey.INTERNAL_OTHER;
    unknown = SeoElementFilterKey.INTERNAL_UNKNOWN;

    // List.of rejects nulls, so every key must be assigned before this statement runs.
    allKeys = List.of(
        all,
        html,
        javascript,
        css,
        images,
        media,
        fonts,
        xml,
        pdf,
        plugins,
        other,
        unknown
    );
  }

  public InternalTabFilter(CrawlContext context) {
    // Every instance passes the same static allKeys list.
    super(context, InternalTab::new, SeoElementTab.INTERNAL, InternalTabFilter.allKeys, API.getProviders());
  }

  @Override
  public final boolean accepts(AbstractLink file) {
    return file.isInternal();
  }

  @Override
  public final String getKeyTitle(SeoElementFilterKey filter) {
    // The filter argument is ignored, so every key shows the same description.
    return Messages.translate("tab.internal.description");
  }

  @Override
  public final boolean acceptsApi(ApiManager apiManager) {
    return true;
  }

  @Override
  public final SeoElementFilterKey getDefaultKey() {
    return all;
  }

  /**
   * Only these return statements decide which key each getter returns, so reordering allKeys
   * leaves the pairing unchanged.
   */
  @Override
  public final SeoElementFilterKey getAvoidEnormousPayloadsKey() {
    return html;
  }

  @Override
  public final SeoElementFilterKey getUnminifiedCssKey() {
    return javascript;
  }

  @Override
  public final SeoElementFilterKey getUnusedCssKey() {
    return css;
  }

  @Override
  public final SeoElementFilterKey getUnusedJavascriptKey() {
    return images;
  }

  @Override
  public final SeoElementFilterKey getBootupTimeKey() {
    return media;
  }

  @Override
  public final SeoElementFilterKey getLegacyJavascriptKey() {
    return fonts;
  }

  @Override
  public final SeoElementFilterKey getFontDisplayKey() {
    return xml;
  }

  @Override
  public final SeoElementFilterKey getImageDeliveryKey() {
    return pdf;
  }

  @Override
  public final SeoElementFilterKey getDomSizeKey() {
    return plugins;
  }

  @Override
  public final SeoElementFilterKey getLayoutShiftKey() {
    return other;
  }

  @Override
  public final SeoElementFilterKey getMainThreadKey() {
    return unknown;
  }
}
