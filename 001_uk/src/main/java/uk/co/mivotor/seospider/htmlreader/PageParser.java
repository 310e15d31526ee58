/*
 * Turns one page's HTML into a HtmlReaderResults record. The record holds titles, headings, meta
 * and social tags, forms, text metrics and outbound links of many kinds, and each part is switched
 * on by a flag in HtmlReaderConfig. The constructor registers ordered meta-tag and link-tag
 * handlers for the enabled flags and builds a LinkResolver from the base URI. extract() then
 * parses the body and may swap that resolver when a <base href> is present. It walks the document
 * tag by tag, resolving each URL through the resolver and appending records to the shared
 * outbound-link list, whose size against the configured maximum bounds most loops. Calling
 * extract() again would append to the same lists and operate on a document already stripped of svg
 * elements.
 */
package uk.co.mivotor.seospider.htmlreader;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;
import org.jsoup.select.Elements;

import seo.spider.config.SpiderCustomLinkPositionConfig;
import seo.spider.spider.Spider;
import seo.spider.util.HtmlUtil;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.ReadabilityScorer;
import uk.co.mivotor.seospider.TextStatistics;
import uk.co.mivotor.seospider.similarity.ContentFilter;
import uk.co.mivotor.seospider.similarity.SimilarityUtils;
import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.AmphtmlLinkBuilder;
import uk.co.mivotor.seospider.data.CanonicalLinkBuilder;
import uk.co.mivotor.seospider.data.Dimensions;
import uk.co.mivotor.seospider.data.GenericLinkBuilder;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.HeadingValidationData;
import uk.co.mivotor.seospider.data.HreflangLinkBuilder;
import uk.co.mivotor.seospider.data.HtmlImageLinkSource;
import uk.co.mivotor.seospider.data.HtmlLinkBuilder;
import uk.co.mivotor.seospider.data.HtmlLinkBuilder3;
import uk.co.mivotor.seospider.data.HtmlLinkFactory;
import uk.co.mivotor.seospider.data.HtmlLinkOrigin;
import uk.co.mivotor.seospider.data.HtmlLinkSource2;
import uk.co.mivotor.seospider.data.IframeLink;
import uk.co.mivotor.seospider.data.IframeLinkBuilder;
import uk.co.mivotor.seospider.html.HtmlReaderConfig;
import uk.co.mivotor.seospider.html.NullElementExtractor;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.LinkPathInfo;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.HtmlLinkSource;
import uk.co.mivotor.seospider.data.MetaRefresh;
import uk.co.mivotor.seospider.data.MiscLink;
import uk.co.mivotor.seospider.data.MiscLinkBuilder;
import uk.co.mivotor.seospider.data.OpenGraphImageLinkBuilder;
import uk.co.mivotor.seospider.data.RelAttribute;
import uk.co.mivotor.seospider.data.SocialMetaTag;
import uk.co.mivotor.seospider.data.SocialMetaTag2;
import uk.co.mivotor.seospider.data.htmlforms.HtmlFormCollection;
import uk.co.mivotor.seospider.data.link.LinkCrawlability;
import uk.co.mivotor.seospider.linkpath.CustomLinkPositionInfo;
import uk.co.mivotor.seospider.linkpath.LinkPath;
import uk.co.mivotor.seospider.linkresolver.LinkResolver;
import uk.co.mivotor.seospider.linkresolver.LinkResolverBuilder;
import uk.co.mivotor.seospider.linkresolver.UrlResolver;
import uk.co.mivotor.seospider.srcset.SrcsetCandidate;
import uk.co.mivotor.seospider.srcset.SrcsetParser;
import uk.co.mivotor.seospider.tables.Truncator;
import uk.co.mivotor.seospider.usage.stats.UsageStat;
import uk.co.mivotor.seospider.validation.HtmlValidator;
import uk.co.mivotor.utils.url.NavigationDetector;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.a.a.UsageEventService;

/**
 * Holds the state for a single page: its URL, raw HTML, handler lists, resolver and the results
 * object that every extraction step writes into.
 */
public class PageParser {

  static final Logger log = LogManager.getLogger(PageParser.class);
  /**
   * Page URL; written as the encoded source of every link record, handed to the tag processor and
   * near-duplicate hashing, and parsed for a fragment in setBookmarkFlag.
   */
  final String url;
  /**
   * Raw HTML as received; it is parsed, converted to text, used as the denominator of the
   * text-to-HTML ratio and handed to the validator.
   */
  private final String bodyText;
  final HtmlReaderConfig config;
  /**
   * Asked for the rendered dimensions of each image link, and its AMP results filter which srcset
   * URLs are kept when full srcset extraction is off.
   */
  private final TagProcessor tagProcessor;
  /**
   * Supplies the LinkScope for every destination via scopeOf and is also handed to the
   * LinkResolver.
   */
  private final Spider linkScopeResolver;

  /**
   * Rules tried in insertion order for each <link> in the head; applyLinkTagRules stops at the
   * first rule that reports a match.
   */
  private final List<TagRule> linkTags = new ArrayList<>();
  /**
   * Matchers tried in insertion order for each meta element with content; the loop in extract()
   * stops at the first match, so registration order decides which handler wins.
   */
  private final List<TagMatcher> metaTags = new ArrayList<>();
  /**
   * Accumulator returned by extract(); its outbound-link list is shared by every step and its size
   * drives isWithinSizeLimit.
   */
  final HtmlReaderResults pageData = new HtmlReaderResults();
  // LinkResolver is replaced when a <base> href is encountered, hence not final.
  @Nonnull
  private LinkResolver linkResolver;

  /**
   * The <code>PageParser</code> constructor accepts the URL, base URL, input body text, link scope
   * resolver, and Page Parser configuration.
   *
   * @param url URL
   * @param baseUri Base URL
   * @param bodyText Input body text
   * @param linkScopeResolver Link scope resolver
   * @param config Page Parser configuration
   */
  public PageParser(
      String url,
      SfUri baseUri,
      String bodyText,
      Spider linkScopeResolver,
      HtmlReaderConfig config) {
    // Uses a NullElementExtractor as tag processor when none is supplied.
    this(url, baseUri, bodyText, linkScopeResolver, config, new NullElementExtractor());
  }

  /**
   * The <code>PageParser</code> constructor accepts the URL, base URL, input body text, link scope
   * resolver, Page Parser configuration, and tag processor.
   *
   * @param url URL
   * @param baseUri Base URL
   * @param bodyText Input body text
   * @param linkScopeResolver Link scope resolver
   * @param config Page Parser configuration
   * @param tagProcessor Tag processor
   */
  public PageParser(
      String url,
      SfUri baseUri,
      String bodyText,
      Spider linkScopeResolver,
      HtmlReaderConfig config,
      TagProcessor tagProcessor) {
    this.url = url;
    this.bodyText = bodyText;
    this.config = config;
    this.tagProcessor = tagProcessor;
    // The base URI is stored on the results so that extract() can report it in log messages and
    // switchBaseUri can replace it when the page declares a <base>.
    this.pageData.setBaseUri(baseUri);
    this.linkScopeResolver = linkScopeResolver;

    // Meta tag handlers
    metaTags.add(TagMatcher.ofValue("fragment", pageData::addFragment));
    // The description matcher is needed both for the meta description itself and for
    // language-error checks, so either flag registers it; the fragment matcher above is registered
    // unconditionally and tried first.
    if (this.config.isExtractLanguageErrors() || this.config.isExtractMetaDescription()) {
      metaTags.add(TagMatcher.ofValue("description", pageData::addDescription));
    }
    if (this.config.isExtractMetaKeywords()) {
      metaTags.add(TagMatcher.ofValue("keywords", pageData::addKeywords));
    }
    if (this.config.isExtractMetaRobots()) {
      // Each robots variant gets its own matcher so addRobots receives the name it was found
      // under.
      metaTags.add(TagMatcher.ofValue("robot", name -> pageData.addRobots("robot", name)));
      metaTags.add(TagMatcher.ofValue("robots", name -> pageData.addRobots("robots", name)));
      metaTags.add(
          TagMatcher.ofValue("googlebot", name -> pageData.addRobots("googlebot", name)));
    }
    if (this.config.isExtractMetaRefresh()) {
      // Meta refresh is matched by attributes rather than by value, so the handler also receives
      // the element path and position to store on the record.
      metaTags.add(
          TagMatcher.ofAttributes(
              "refresh",
              attr -> {
                // The matcher's first value is taken as the refresh content; the second and third
                // become the element path and position below.
                final String refresh = attr.first;
                if (!refresh.isEmpty()) {
                  final MetaRefresh f = new MetaRefresh(refresh);
                  // A record is added only when the URL taken from the refresh content resolves;
                  // empty content or an unresolvable URL adds nothing.
                  resolveUrl(f.getFullUrl())
                      .ifPresent(
                          pathInfo -> {
                            f.updateFrom(pathInfo);
                            f.setElementPath(attr.second);
                            f.setElementPosition(attr.third);
                            pageData.addMetaRefresh(f);
                          });
                }
              }));
    }

    // Link tag handlers
    if (this.config.isInternal()) {
      // Extract canonical link
      if (this.config.isExtractCanonicalLinks()) {
        // The canonical handler receives this parser so it can reach the shared results, URL and
        // scope lookup.
        linkTags.add(new TagRule("canonical", new CanonicalHandler(this)));
      }

      // Extract stylesheet
      if (this.config.isExtractCssLinks()) {
        // Each link-tag lambda receives the resolved path, the element and two strings named
        // destination and text; those two are written as element path and element position.
        linkTags.add(
            new TagRule(
                "stylesheet",
                (pathInfo, el, destination, text) ->
                    pageData.getOutboundLinkEntries().add(
                        new HtmlLinkFactory()
                            .setEncodedSource(url)
                            .setEncodedDestination(pathInfo.getPath())
                            .setScope(getLinkScope(pathInfo.getPath()))
                            .setPathType(pathInfo.getPathType())
                            .setElementPath(destination)
                            .setElementPosition(text)
                            .build())));
      }

      // Extract previous and next links
      if (this.config.isExtractRelNextPrevLinks()) {
        // Both "prev" and "previous" are registered so either rel spelling yields a record.
        linkTags.add(
            new TagRule(
                "prev",
                (pathInfo, el, destination, text) ->
                    pageData.getOutboundLinkEntries().add(
                        new HtmlLinkOrigin()
                            .setEncodedSource(url)
                            .setEncodedDestination(pathInfo.getPath())
                            .setScope(getLinkScope(pathInfo.getPath()))
                            .setPathType(pathInfo.getPathType())
                            .setElementPath(destination)
                            .setElementPosition(text)
                            .build())));
        linkTags.add(
            new TagRule(
                "previous",
                (pathInfo, el, destination, text) ->
                    pageData.getOutboundLinkEntries().add(
                        new HtmlLinkOrigin()
                            .setEncodedSource(url)
                            .setEncodedDestination(pathInfo.getPath())
                            .setScope(getLinkScope(pathInfo.getPath()))
                            .setPathType(pathInfo.getPathType())
                            .setElementPath(destination)
                            .setElementPosition(text)
                            .build())));
        // Registered after the prev rules, so a rel matching several rules is handled by whichever
        // matches first.
        linkTags.add(
            new TagRule(
                "next",
                (pathInfo, el, destination, text) ->
                    pageData.getOutboundLinkEntries().add(
                        new CanonicalLinkBuilder()
                            .setEncodedSource(url)
                            .setEncodedDestination(pathInfo.getPath())
                            .setScope(getLinkScope(pathInfo.getPath()))
                            .setPathType(pathInfo.getPathType())
                            .setElementPath(destination)
                            .setElementPosition(text)
                            .build())));
      }
    }

    // Extract hreflang
    if (this.config.isExtractMobileAltLinks() || this.config.isExtractHrefLang()) {
      // Registered outside the internal-page branch, so alternate links are also read on pages
      // that are not internal when either mobile-alternate or hreflang extraction is enabled.
      linkTags.add(new TagRule("alternate", new HreflangHandler(this)));
    }

    // Extract amp html
    if (this.config.isExtractAmpLinks()) {
      linkTags.add(
          new TagRule(
              "amphtml",
              (pathInfo, el, destination, text) ->
                  pageData.getOutboundLinkEntries().add(
                      new AmphtmlLinkBuilder()
                          .setEncodedSource(url)
                          .setEncodedDestination(pathInfo.getPath())
                          .setScope(getLinkScope(pathInfo.getPath()))
                          .setPathType(pathInfo.getPathType())
                          .setElementPath(destination)
                          .setElementPosition(text)
                          .build())));
    }

    // Built after the handler lists, which is enough because the handlers only call resolveUrl
    // while extract() runs. Non-HTTP schemes are allowed when fragment identifiers are extracted,
    // escaped AJAX URLs when invalid links are crawled, and unparseable URLs when uncrawlable
    // links are stored.
    this.linkResolver =
        new LinkResolverBuilder(baseUri)
            .crawlerMode(this.config.getCrawlerMode())
            .scopeResolver(linkScopeResolver)
            .rewriteConfig(this.config.getUrlRewriteConfig())
            .resolveRelative(true)
            .allowNonHttp(this.config.isExtractFragmentIdentifiers())
            .allowEscapedAjax(this.config.isCrawlInvalidLinks())
            .allowUnparseable(this.config.isStoreUncrawlableLinks())
            .build();
  }

  /**
   * Runs the whole extraction once over bodyText and returns the populated pageData. Steps inside
   * the internal-page branch run only when config.isInternal(); head <link> rules and HTML
   * validation run for every page.
   */
  public final HtmlReaderResults extract() {
    // The crawler mode is passed so parsing follows the same mode as the text conversion and link
    // resolution below.
    this.pageData.setDocument(
        HtmlUtil.parse(this.config.getCrawlerMode(), this.bodyText));

    // A <base href> changes the URI that relative links are resolved against
    {
      // Only the first <base> element is considered; any later ones are ignored.
      Element base = pageData.getDocument().selectFirst("base");
      if (base != null) {
        if (base.hasAttr("href")) {
          String href = base.attr("href");
          // The href is resolved against the original base first; if it cannot be resolved, the
          // base URI and resolver stay as they were.
          resolveUrl(href).ifPresent(pathInfo -> switchBaseUri(href, pathInfo));
        } else {
          log.debug(
              () ->
                  "<base> tag on page "
                      + pageData.getBaseUri().toUriString()
                      + " does not contain an HREF attribute");
        }
      }
    }

    // Needs the parsed document from the step above to look up ids and anchor names.
    setBookmarkFlag();

    if (this.config.isInternal()) {
      Element html = pageData.getDocument().selectFirst("html");
      // AMP pages mark the html tag with an "amp" or "⚡" attribute
      boolean amp = false;
      if (html != null) {
        // Either attribute marks the page as AMP, which later enables amp-img extraction.
        amp = html.hasAttr("amp") || html.hasAttr("⚡");
      }
      pageData.setAmpHtml(amp);

      if (this.config.isExtractLanguageErrors() || this.config.isExtractPageTitles()) {
        // Every <title> element is kept in document order, so duplicates are preserved for later
        // checks.
        for (Element el : pageData.getDocument().getElementsByTag("title")) {
          String title = HtmlUtil.extractText(el);
          pageData.getTitles().add(title);
        }
      }

      // Using h1-h6 to identify headings
      Elements headings = pageData.getDocument().select("h1, h2, h3, h4, h5, h6");
      // addHeading stores only h1 and h2, and only when enabled, but the full h1–h6 list still
      // feeds the validation below.
      headings.forEach(this::addHeading);

      HeadingValidationData validationData = new HeadingValidationData();
      // The level is the digit after the "h", so "h3" becomes 3.
      List<Integer> levels =
          headings.stream()
              .map(heading -> Integer.parseInt(heading.tagName().substring(1)))
              .toList();

      // Example: levels [2, 1, 3, 2]. The first h1 is at index 1, so nonSequentialH1 is set. After
      // it comes [1, 3, 2], whose first h2 is at index 2, and the part before it, [1, 3], contains
      // 3 > 2, so nonSequentialH2 is set. Without any h1 neither flag is touched.
      int h1Index = levels.indexOf(1);
      if (h1Index != -1) {
        if (h1Index != 0) {
          validationData.setNonSequentialH1(true);
        }

        // A sublist view starting at the first h1, so the h2 search ignores headings that come
        // before it.
        List<Integer> levelsAfterFirstH1 = levels.subList(h1Index, levels.size());

        // If no h2 follows the first h1, the h2 flag is left unset.
        int h2Index = levelsAfterFirstH1.indexOf(2);
        if (h2Index != -1) {
          List<Integer> levelsBeforeFirstH2 = levelsAfterFirstH1.subList(0, h2Index);
          boolean nonSequential = levelsBeforeFirstH2.stream().anyMatch(level -> level > 2);
          if (nonSequential) {
            validationData.setNonSequentialH2(true);
          }
        }
      }
      // Set even when there are no headings, in which case this code sets no flag on the object.
      pageData.setHeadingValidationData(validationData);

      var metaData = pageData.getDocument().getElementsByTag("meta");
      for (Element el : metaData) {
        final String name = el.attr("name");
        final String httpEquiv = el.attr("http-equiv");
        // Meta elements without a content attribute are skipped entirely, including the social-tag
        // step.
        if (el.hasAttr("content")) {
          final String content = el.attr("content");
          log.debug(() -> "Found meta name='%s' content='%s'".formatted(name, content));
          // The path and position name are computed once per meta element and shared by the social
          // and matcher handlers.
          final String customLinkPath = getCustomLinkPath(el);
          final String customLinkPathName = matchCustomLinkPosition(customLinkPath);
          if (this.config.isSocialMeta()) {
            String cleanContent = content.trim();
            // The property and name attributes are looked up separately because social tags can
            // appear under either.
            Optional<SocialMetaTag2> property = SocialMetaTag2.fromValue(el.attr("property"));
            Optional<SocialMetaTag2> nameTag = SocialMetaTag2.fromValue(el.attr("name"));
            property.ifPresent(
                tag -> addSocialTag(el, tag, true, cleanContent, customLinkPath, customLinkPathName));
            // When name maps to the same tag as property, only the property form is recorded, so
            // one element never yields the same tag twice.
            nameTag
                .filter(tag -> property.isEmpty() || property.get() != tag)
                .ifPresent(
                    tag ->
                        addSocialTag(
                            el, tag, false, cleanContent, customLinkPath, customLinkPathName));
          }

          // Match tag against the metaTags list and pass content if there is a match
          for (TagMatcher tag : this.metaTags) {
            // Content is trimmed before matching; the first matcher that accepts the element ends
            // the loop.
            if (tag.matches(
                name, httpEquiv, content.trim(), customLinkPath, customLinkPathName)) {
              break;
            }
          }
        }
      }

      // Elements
      if (isWithinSizeLimit()) {
        // Anchor extraction runs only while the outbound-link list is below the maximum, and the
        // loop re-checks that limit before each anchor.
        final List<Element> a = this.pageData.getDocument().getElementsByTag("a");
        for (int i = 0; i < a.size() && isWithinSizeLimit(); i++) {
          final Element el = a.get(i);
          final String customLinkPath = getCustomLinkPath(el);
          final String customLinkPathName = matchCustomLinkPosition(customLinkPath);
          // Alt text comes from the first nested image found by findAltText; anchors without one
          // get an empty string.
          final String altText =
              Optional.ofNullable(findAltText(el, 0)).orElse("");

          final String rel = el.attr("rel");
          final String target = el.attr("target");
          final String title = el.attr("title");
          // text() includes the text of all descendants, so nested markup contributes to the link
          // text.
          final String text = el.text();
          // Anchors without an href produce no record; an empty href is still passed to the
          // resolver.
          if (el.hasAttr("href")) {
            final String href = el.attr("href");
            // The resolver is called directly rather than through resolveUrl because
            // addHyperlinkResult needs the crawlability as well as the path.
            linkResolver
                .resolve(href)
                .ifPresent(
                    rd ->
                        addHyperlinkResult(
                            rel,
                            href,
                            target,
                            text,
                            customLinkPath,
                            customLinkPathName,
                            altText,
                            title,
                            rd));
          }
        }
      }

      if (isWithinSizeLimit() && this.config.isExtractSwfLinks()) {
        final List<Element> objects =
            this.pageData.getDocument().getElementsByTag("param");
        for (int i = 0; i < objects.size() && isWithinSizeLimit(); i++) {
          final Element el = objects.get(i);
          final String name = el.attr("name");
          final String value = el.attr("value");
          // Only <param name="movie"> with a non-empty value is treated as an embedded resource;
          // the name is compared case-insensitively.
          if ("movie".equalsIgnoreCase(name) && !value.isEmpty()) {
            this.resolveUrl(value).ifPresent(pathInfo -> this.addEmbedLink(el, pathInfo));
          }
        }
        final List<Element> embeds = this.pageData.getDocument().getElementsByTag("embed");
        for (int i = 0; i < embeds.size() && isWithinSizeLimit(); i++) {
          final Element el = embeds.get(i);
          if (el.hasAttr("src")) {
            final String src = el.attr("src");
            // Each <embed> with a src attribute is resolved on its own, independent of any param
            // elements.
            this.resolveUrl(src).ifPresent(pathInfo -> this.addEmbedSource(el, pathInfo));
          }
        }
      }

      if (isWithinSizeLimit() && this.config.isExtractJsLinks()) {
        final List<Element> scripts =
            this.pageData.getDocument().getElementsByTag("script");
        for (int i = 0; i < scripts.size() && isWithinSizeLimit(); i++) {
          final Element el = scripts.get(i);
          if (el.hasAttr("src")) {
            final String src = el.attr("src");
            // Only external scripts with a src attribute produce records; inline scripts are
            // ignored.
            this.resolveUrl(src).ifPresent(pathInfo -> this.addScriptLink(el, pathInfo));
          }
        }
      }

      if (isWithinSizeLimit() && this.config.isExtractImageLinks()) {
        // Plain <img> elements are handled first, including their srcset, before <picture> groups.
        extractByTag("img");

        var pictures = this.pageData.getDocument().getElementsByTag("picture");
        for (int i = 0; i < pictures.size() && isWithinSizeLimit(); i++) {
          // Alt and title are collected per picture; the last img child with a non-empty alt
          // supplies the alt text, and the last img child's title, even null, supplies the title.
          String mainAlt = "";
          String mainTitle = null;

          var element = pictures.get(i);
          var imageLinks = new ArrayList<ImageLink>();
          // Only direct children are examined, so source or img elements nested deeper inside a
          // picture are ignored.
          for (var child : element.children()) {
            if ("source".equalsIgnoreCase(child.tagName())) {
              // Source candidates start with an empty alt text, which is overwritten below with
              // the picture's img alt.
              imageLinks.addAll(extractResources(child, ""));
            } else if ("img".equalsIgnoreCase(child.tagName())) {
              final String alt = child.attr("alt");
              if (!alt.isEmpty()) {
                mainAlt = alt;
              }
              mainTitle = getTitleAttr(child);
            }
          }
          // Records go through addRecord, which checks the limit per record, so a picture can be
          // cut off part way through its sources.
          for (ImageLink imageLink : imageLinks) {
            imageLink.setAltText(mainAlt);
            imageLink.setTitle(mainTitle);
            addRecord(imageLink);
          }
        }

        if (this.pageData.isAmpHtml()) {
          // amp-img elements are only read when the html tag marked the page as AMP.
          extractByTag("amp-img");
        }
      }

      if (isWithinSizeLimit() && this.config.isExtractMediaLinks()) {
        Elements videos = this.pageData.getDocument().getElementsByTag("video");
        for (Element el : videos) {
          // The limit is checked per element, and addVideoLink itself goes through addRecord, so
          // the list never grows past the maximum here.
          if (isWithinSizeLimit()) {
            if (el.hasAttr("src")) {
              final String src = el.attr("src");
              this.resolveUrl(src).ifPresent(pathInfo -> this.addVideoLink(el, pathInfo));
            }
          }
          if (isWithinSizeLimit()) {
            // Nested source elements are added in addition to the element's own src attribute;
            // getElementsByTag searches all descendants, and unresolvable sources are dropped.
            el.getElementsByTag("source").stream()
                .filter(source -> source.hasAttr("src"))
                .map(source -> source.attr("src"))
                .map(src -> resolveUrl(src))
                .filter(Optional::isPresent)
                .forEach(rd -> addVideoLink(el, rd.get()));
          }
        }
        // Audio follows the same pattern as video: the element's src, then every nested source
        // with a src, each limit-checked in addRecord.
        Elements audios = this.pageData.getDocument().getElementsByTag("audio");
        for (Element el : audios) {
          if (isWithinSizeLimit()) {
            if (el.hasAttr("src")) {
              final String src = el.attr("src");
              this.resolveUrl(src).ifPresent(pathInfo -> this.addAudioLink(el, pathInfo));
            }
          }
          if (isWithinSizeLimit()) {
            el.getElementsByTag("source").stream()
                .filter(source -> source.hasAttr("src"))
                .map(source -> source.attr("src"))
                .map(src -> resolveUrl(src))
                .filter(Optional::isPresent)
                .forEach(rd -> addAudioLink(el, rd.get()));
          }
        }
      }

      if (isWithinSizeLimit() && this.config.isExtractIframeLinks()) {
        final List<Element> iframes = this.pageData.getDocument().getElementsByTag("iframe");
        for (int i = 0; i < iframes.size() && isWithinSizeLimit(); i++) {
          final Element el = iframes.get(i);
          // Both src and data-src are read; distinct() collapses identical values into one record,
          // while two different values produce two records.
          Stream.of("src", "data-src")
              .filter(el::hasAttr)
              .map(el::attr)
              .distinct()
              .forEach(
                  src ->
                      resolveUrl(src)
                          .ifPresent(
                              pathInfo -> {
                                final String customLinkPath = this.getCustomLinkPath(el);
                                final String customLinkPathName =
                                    this.matchCustomLinkPosition(customLinkPath);
                                final IframeLink iframe =
                                    new IframeLinkBuilder()
                                        .setEncodedSource(url)
                                        .setEncodedDestination(pathInfo.getPath())
                                        .setScope(getLinkScope(pathInfo.getPath()))
                                        .setPathType(pathInfo.getPathType())
                                        .setElementPath(customLinkPath)
                                        .setElementPosition(customLinkPathName)
                                        .build();
                                // Added directly without a per-record limit check; the loop
                                // condition stops further iframes once the maximum is reached.
                                this.pageData.getOutboundLinkEntries().add(iframe);
                              }));
        }
      }

      if (isWithinSizeLimit() && this.config.isStoreUncrawlableLinks()) {
        // Elements with an href attribute that are not one of the known link-bearing tags
        Elements withHref = this.pageData.getDocument().getElementsByAttribute("href");
        for (int i = 0; i < withHref.size() && isWithinSizeLimit(); i++) {
          final Element el = withHref.get(i);
          final Tag tag = el.tag();

          // Elements with these tag names are skipped; only other href-bearing elements become
          // uncrawlable records.
          Set<String> researchHrefTags = Set.of(
            "a",
            "animate",           // SVG
            "animateMotion",     // SVG
            "animateTransform",  // SVG
            "area",
            "base",
            "feImage",           // SVG
            "image",             // SVG
            "linearGradient",    // SVG
            "link",
            "mpath",             // SVG
            "pattern",           // SVG
            "radialGradient",    // SVG
            "script",
            "set",               // SVG
            "textPath",          // SVG
            "use"
          );
          // Compared case-insensitively so the camel-case SVG names match regardless of how the
          // parser reports tag names.
          if (researchHrefTags.stream().anyMatch(s -> Strings.CI.equals(s, tag.name()))) {
            continue;
          }
          if (el.hasAttr("href")) {
            addHyperlink(el, el.attr("href"));
          }
        }

        // Find routerLinks
        var withRouterHref = this.pageData.getDocument().getElementsByAttribute("routerLink");
        // Attributes named routerLink are stored as uncrawlable hyperlinks in the same way as the
        // stray href attributes above.
        for (int i = 0; i < withRouterHref.size() && isWithinSizeLimit(); i++) {
          var node = withRouterHref.get(i);
          if (node.hasAttr("routerLink")) {
            addHyperlink(node, node.attr("routerLink"));
          }
        }

        // Find onclick links
        var withOnclick = this.pageData.getDocument().getElementsByAttribute("onclick");
        for (int i = 0; i < withOnclick.size() && isWithinSizeLimit(); i++) {
          var onclick = withOnclick.get(i);
          if (onclick.hasAttr("onclick")) {
            // An onclick value yields a record only when NavigationDetector extracts a navigation
            // target from it.
            NavigationDetector.extractNavigationTarget(onclick.attr("onclick"))
                .ifPresent(href -> addHyperlink(onclick, href));
          }
        }
      }

      // Extract forms
      if (this.config.isExtractForms()) {
        var formData = new HtmlFormCollection();
        for (Element form : pageData.getDocument().getElementsByTag("form")) {
          if (form.hasAttr("action")) {
            var formActionUrl = form.attr("action");
            // A missing or unresolvable action both add LinkPathInfo.EMPTY, so the collection
            // holds one entry per form element.
            formData.addForm(resolveUrl(formActionUrl).orElse(LinkPathInfo.EMPTY));
          } else {
            formData.addForm(LinkPathInfo.EMPTY);
          }
        }
        pageData.setHtmlFormCollection(formData);
      }

      // The text is produced from the raw HTML string, not from the parsed document, with the
      // content settings for element lists, alt text and hidden content.
      String normalized =
          HtmlUtil.toText(
              this.bodyText,
              config.getCrawlerMode(),
              config.getContentConfig().getHtmlElementsLists(),
              config.getContentConfig().getCheckAltText(),
              config.getContentConfig().getIncludeHiddenContent());

      // This local shadows the field: within this block bodyText is the normalised text, while
      // this.bodyText remains the raw HTML.
      String bodyText = normalized;

      if (this.config.isExtractWordCount()) {
        String value = bodyText;
        pageData.setWordCount(TextStatistics.countWords(value));
      }

      if (this.config.isExtractNearDuplicateHash()) {
        var source = bodyText;
        // The hash is computed from the normalised text together with the page URL and wrapped in
        // a ByteArray for storage.
        ByteArray nearDuplicateSummary = new ByteArray(SimilarityUtils.computeMinHash(source, url));
        pageData.setNearDuplicateHash(nearDuplicateSummary);
      }

      if (this.config.isCalculateReadability()) {
        pageData.setReadabilityScore(ReadabilityScorer.scoreText(bodyText));
      }

      {
        // Lower-cased with Locale.ROOT so the phrase search and content filter do not depend on
        // the default locale.
        String lowerCasedBodyText = bodyText.toLowerCase(Locale.ROOT);

        // StringUtils.countMatches counts non-overlapping occurrences of the phrase in the
        // lower-cased text.
        pageData.setLoremIpsumOccurrences(
            StringUtils.countMatches(lowerCasedBodyText, "lorem ipsum dolor"));

        ContentFilter contentFilter = new ContentFilter(this.config.getContentConfig());

        // The soft-404 flag is whatever the content filter returns for the results gathered so far
        // and the lower-cased text.
        pageData.setSoft404(contentFilter.isIncluded(pageData, lowerCasedBodyText));
      }

      if (this.config.isExtractTextToCodeRatio()) {
        Document document = this.pageData.getDocument();
        // Removing svg elements changes the document held in pageData, so every later step and the
        // caller see it without them.
        document.getElementsByTag("svg").remove();
        Element body = document.body();
        String extractedHtml = body != null ? HtmlUtil.extractText(body) : "";

        double textToHtmlRatio = 0.0;
        // Ratio is text length over raw HTML length times 100; for example, 2,000 text characters
        // in a 10,000-character page give 20.0. An empty page keeps 0.0 instead of dividing by
        // zero.
        int htmlLength = this.bodyText.length();
        if (htmlLength != 0) {
          int textLength = extractedHtml.length();
          textToHtmlRatio = (double) textLength / htmlLength * 100.0;
        }

        pageData.setTextToHtmlRatio((float) textToHtmlRatio);
      }

      {
        // parse page language-code
        String langCode =
            Optional.ofNullable(pageData.getDocument().selectFirst("html"))
                .map(node -> node.attr("lang"))
                .filter(Predicate.not(String::isEmpty))
                .map(value -> Truncator.truncate(value, 500, "MemorySpiderURL mLanguageCode"))
                .orElse("");

        // The lang attribute of the html element, truncated to 500 characters; empty when the
        // element or attribute is missing or blank.
        pageData.setLangCode(langCode);
      }
    }

    if (isWithinSizeLimit()) {
      // Runs for all pages, not only internal ones, so the alternate rule registered outside the
      // internal branch can fire.
      Element head = pageData.getDocument().selectFirst("head");
      if (head != null) {
        Elements linkElements = head.getElementsByTag("link");
        for (int i = 0; i < linkElements.size() && isWithinSizeLimit(); i++) {
          Element linkElement = linkElements.get(i);

          final String rel = linkElement.attr("rel");
          final String hrefAttr = linkElement.attr("href");
          // Only link elements inside the head are read, and an empty href is skipped before
          // resolution.
          if (linkElement.hasAttr("href") && !hrefAttr.isEmpty()) {
            // Only resolvable hrefs reach the rules; applyLinkTagRules then dispatches on the rel
            // value.
            resolveUrl(hrefAttr).ifPresent(rd -> applyLinkTagRules(linkElement, rel, rd));
          }
        }
      }
    }

    if (this.config.isPerformHtmlValidation()) {
      // The validator receives the results gathered so far together with the raw HTML.
      pageData.setHtmlValidationResult(HtmlValidator.validate(pageData, this.bodyText));
    }

    return this.pageData;
  }

  /**
   * True while the outbound-link list is strictly below the configured maximum; with a maximum of
   * 0 nothing gated by it is added.
   */
  private boolean isWithinSizeLimit() {
    return this.pageData.getOutboundLinkEntries().size() < this.config.getMaxLinks();
  }

  /**
   * Returns the alt value only for img elements that have the attribute; an empty alt returns ""
   * rather than null, which still ends the search in findAltText.
   */
  private static String getAltText(Element element) {
    return "img".equalsIgnoreCase(element.tagName()) && element.hasAttr("alt")
        ? element.attr("alt")
        : null;
  }

  // Recursively find the ALT text of nested images, up to a fixed nesting depth, so that it can
  // be used as anchor text for clickable images.
  private static String findAltText(Element element, int nestingDepth) {
    // Search is depth-first: the element itself, then each child subtree in order, and the first
    // non-null alt wins. Children are searched while depth is at most 10, so elements down to 11
    // levels below the anchor are examined.
    Optional<String> result = Optional.ofNullable(getAltText(element));
    if (result.isEmpty() && nestingDepth <= 10) {
      Elements children = element.children();
      result =
          children.stream()
              .map(child -> findAltText(child, nestingDepth + 1))
              .filter(Objects::nonNull)
              .findFirst();
    }
    return result.orElse(null);
  }

  private static boolean hasRelToken(String aRelAttr, RelAttribute relToken) {
    // A case-insensitive substring test, so the token also matches when it appears inside a longer
    // word in the rel value.
    return !aRelAttr.isEmpty() && aRelAttr.toLowerCase(Locale.ROOT).contains(relToken.getValue());
  }

  private void addHeading(Element heading) {
    final String tagName = heading.tagName();
    // Only h1 and h2 are stored, and each only when its flag is enabled; other levels are ignored
    // here.
    if ("h1".equals(tagName) && this.config.isExtractH1()) {
      collectHeading(heading, this.pageData.getH1s());
    } else {
      if ("h2".equals(tagName) && this.config.isExtractH2()) {
        collectHeading(heading, this.pageData.getH2s());
      }
    }
  }

  private static void collectHeading(Element heading, List<Heading> headings) {
    // When a heading has no text, the alt of its first nested img is used instead; without an img,
    // an empty text heading is still added.
    var result = new Heading(HtmlUtil.extractText(heading), Heading.HeadingSource.TEXT);

    if (result.getContent().isEmpty()) {
      // no heading text, look for an IMG
      var img = heading.getElementsByTag("img").first();
      if (img != null) {
        result = new Heading(img.attr("alt"), Heading.HeadingSource.IMG_ALT);
      }
    }

    headings.add(result);
  }

  private List<ImageLink> extractResources(Element mediaTag, String altText) {
    var result = new ArrayList<ImageLink>();

    // Full srcset extraction keeps every resolvable candidate; otherwise only candidates the tag
    // processor reported are kept.
    if (this.config.isExtractImgSrcSet()) {
      // all URLs for all possible resolutions for a single image
      result.addAll(extractSrcsetImagesAll(mediaTag, altText));
    } else {
      // only URLs the tag processor knows about
      result.addAll(extractSrcsetImages(mediaTag, altText));
    }

    return result;
  }

  private void addVideoLink(Element element, LinkPathInfo pathInfo) {
    final String customLinkPath = getCustomLinkPath(element);
    final String customLinkPathName = matchCustomLinkPosition(customLinkPath);
    // Video records carry width and height from the element when both parse as integers.
    addRecord(
        new HtmlImageLinkSource()
            .setEncodedSource(url)
            .setEncodedDestination(pathInfo.getPath())
            .setScope(getLinkScope(pathInfo.getPath()))
            .setPathType(pathInfo.getPathType())
            .setElementPath(customLinkPath)
            .setElementPosition(customLinkPathName)
            .setDimensions(getDimensions(element))
            .build());
  }

  private void addAudioLink(Element element, LinkPathInfo pathInfo) {
    final String customLinkPath = getCustomLinkPath(element);
    final String customLinkPathName = matchCustomLinkPosition(customLinkPath);
    addRecord(
        new HtmlLinkSource()
            .setEncodedSource(url)
            .setEncodedDestination(pathInfo.getPath())
            .setScope(getLinkScope(pathInfo.getPath()))
            .setPathType(pathInfo.getPathType())
            .setElementPath(customLinkPath)
            .setElementPosition(customLinkPathName)
            .build());
  }

  /**
   * Adds a record only while under the limit; several callers add directly and rely on their loop
   * condition instead.
   */
  private void addRecord(Link lr) {
    if (isWithinSizeLimit()) {
      this.pageData.getOutboundLinkEntries().add(lr);
    }
  }

  private void extractByTag(String tagName) {
    final List<Element> elements = this.pageData.getDocument().getElementsByTag(tagName);
    for (int i = 0; i < elements.size() && isWithinSizeLimit(); i++) {
      final Element element = elements.get(i);
      // Alt text is null when the attribute is absent, unlike anchors, which default to an empty
      // string.
      final String altText = element.hasAttr("alt") ? element.attr("alt") : null;

      // The src image is added without a per-record check, so it can bring the list to the
      // maximum, after which the srcset records below are dropped by addRecord.
      tryCreateImage(element, altText).ifPresent(imageLink -> this.pageData.getOutboundLinkEntries().add(imageLink));
      extractResources(element, altText).forEach(this::addRecord);
    }
  }

  /**
   * Note: this result will not be added automatically. Please check {@link #addRecord} for adding.
   * @param element input element
   * @param altText alt text
   * @return image link resource
   */
  private Optional<ImageLink> tryCreateImage(Element element, String altText) {
    // Empty when the element has no src or the src does not resolve; the caller decides whether to
    // store the image.
    ImageLink result = null;
    if (element.hasAttr("src")) {
      String value = element.attr("src");
      Optional<LinkPathInfo> optRd = resolveUrl(value);

      if (optRd.isPresent()) {
        result = createImageLink(element, altText, optRd.get());
     }
    }
    return Optional.ofNullable(result);
  }

  private ImageLink createImageLink(
      Element element, String altText, LinkPathInfo pathInfo) {
    final Element imageElement = element;
    // The path is built relative to the html root; the XPath form is stored only when custom link
    // positions are enabled, unlike getCustomLinkPath, which also considers exclusion patterns.
    final LinkPath imageElementPath = LinkPath.buildPath(imageElement, "html");
    final String customLinkPath =
        this.config.getCustomLinkPositionConfig().isEnabled() ? imageElementPath.toXPath() : "";
    final String customLinkPathName = matchCustomLinkPosition(customLinkPath);
    // The tag processor receives a CSS-selector path prefixed with "html > " and returns the
    // dimensions it reports for the image.
    Dimensions renderedDimensions =
        tagProcessor.process(url, imageElement, toHtmlPath(imageElementPath), pathInfo);
    return new HtmlLinkBuilder()
        .setEncodedSource(url)
        .setEncodedDestination(pathInfo.getPath())
        .setScope(getLinkScope(pathInfo.getPath()))
        .setPathType(pathInfo.getPathType())
        .setElementPath(customLinkPath)
        .setElementPosition(customLinkPathName)
        .setAltText(altText)
        .setNote(getTitleAttr(element))
        .setIntrinsicDimensions(renderedDimensions)
        .setDimensions(getDimensions(element))
        .buildImageLink();
  }

  /**
   * Null rather than empty when there is no title attribute.
   */
  private static String getTitleAttr(Element element) {
    return element.hasAttr("title") ? element.attr("title") : null;
  }

  // Extract images from srcset attribute
  private List<ImageLink> extractSrcsetImages(Element element, String altText) {
    // Only URLs that match one of the tag processor's entries
    List<ImageLink> result = new ArrayList<>();
    if (element.hasAttr("srcset")) {
      final String value = element.attr("srcset");
      List<SrcsetCandidate> candidates = SrcsetParser.parse(value);
      // Candidate loops re-check the size limit, so a long srcset stops once the maximum is
      // reached.
      for (int i = 0; i < candidates.size() && isWithinSizeLimit(); i++) {
        SrcsetCandidate candidate = candidates.get(i);
        // Only the first space-separated token is kept, so "img.png 2x" becomes "img.png"; empty
        // tokens are skipped.
        String url = candidate.getUrl().trim().split(" ")[0];
        if (!url.isEmpty()) {
          Optional<LinkPathInfo> optRd = resolveUrl(url);

          // A candidate is kept only if some AMP result of the tag processor has a URL exactly
          // equal to the resolved path.
          if (optRd.isPresent()
              && tagProcessor.getAmpResults().stream()
                  .anyMatch(rule -> rule.getUrl().equals(optRd.get().getPath()))) {
            result.add(createImageLink(element, altText, optRd.get()));
          }
        }
      }
    }

    return result;
  }

  private List<ImageLink> extractSrcsetImagesAll(Element element, String altText) {
    // Find all URLs for all possible resolutions for a single image
    var links = new ArrayList<ImageLink>();
    if (element.hasAttr("srcset")) {
      var candidates = SrcsetParser.parse(element.attr("srcset"));
      for (int i = 0; i < candidates.size() && isWithinSizeLimit(); i++) {
        SrcsetCandidate candidate = candidates.get(i);
        var url = candidate.getUrl().trim().split(" ")[0];
        if (!url.isEmpty()) {
          resolveUrl(url).ifPresent(pathInfo -> {
            // Every resolvable candidate becomes its own image link with the same element, alt
            // text and dimensions.
            links.add(createImageLink(element, altText, pathInfo));
          });
        }
      }
    }
    return links;
  }

  private void addHyperlink(Element element, String value) {
    final String customLinkPath = getCustomLinkPath(element);
    final String customLinkPathName = matchCustomLinkPosition(customLinkPath);
    resolveUrl(value)
        .ifPresent(
            pathInfo -> {
              // Used for href, routerLink and onclick targets found outside the usual link tags;
              // every such record is marked UNCRAWLABLE and its origin is HTML.
              MiscLink link =
                  new MiscLinkBuilder()
                      .setOrigin(LinkOrigin.HTML)
                      .setScope(getLinkScope(pathInfo.getPath()))
                      .setEncodedSource(url)
                      .setEncodedDestination(pathInfo.getPath())
                      .setElementPath(customLinkPath)
                      .setPathType(pathInfo.getPathType())
                      .setCrawlability(LinkCrawlability.UNCRAWLABLE)
                      .setElementPosition(customLinkPathName)
                      .build();
              // Added without a per-record limit check; callers bound the count through their loop
              // conditions.
              this.pageData.getOutboundLinkEntries().add(link);
            });
  }

  LinkScope getLinkScope(String path) {
    // Delegates to the scope resolver given to the constructor.
    return linkScopeResolver.scopeOf(path);
  }

  private void addSocialTag(
      final Element el,
      final SocialMetaTag2 tag,
      final boolean relativeLinkUrl,
      final String content,
      final String customLinkPathFull,
      final String customLinkPathNarrow) {
    // True when any ancestor is the head element, so the tag records whether it was found in the
    // head.
    final boolean meta =
        el.parents().stream().anyMatch(element -> "head".equals(element.normalName()));
    // Only URL and image tags have their content resolved as a URL; other tags keep an empty path.
    final boolean needResolve =
        tag == SocialMetaTag2.OG_URL
            || tag == SocialMetaTag2.OG_IMAGE
            || tag == SocialMetaTag2.TWITTER_IMAGE;
    Optional<LinkPathInfo> pathInfo =
        needResolve && !content.isEmpty() ? this.resolveUrl(content) : Optional.empty();
    // The final flag is true only when the content resolved to a path type other than UNDEF, NA or
    // ABSOLUTE.
    SocialMetaTag socialMetaTag =
        new SocialMetaTag(
            tag,
            content,
            relativeLinkUrl,
            meta,
            pathInfo.map(LinkPathInfo::getPath).orElse(""),
            pathInfo
                .map(
                    rd -> {
                      LinkPathType type = rd.getPathType();
                      return type != LinkPathType.UNDEF
                          && type != LinkPathType.NA
                          && type != LinkPathType.ABSOLUTE;
                    })
                .orElse(false));
    this.pageData.addSocialMetaTag(socialMetaTag);
    // The social tag is always stored; a link record is added only for resolved image tags while
    // under the limit.
    if (pathInfo.isPresent() && isWithinSizeLimit()) {
      final LinkPathInfo rd = pathInfo.get();
      switch (tag) {
        case OG_IMAGE ->
            this.pageData
                .getOutboundLinkEntries()
                .add(
                    new OpenGraphImageLinkBuilder()
                        .setEncodedSource(url)
                        .setEncodedDestination(rd.getPath())
                        .setScope(getLinkScope(rd.getPath()))
                        .setPathType(rd.getPathType())
                        .setElementPath(customLinkPathFull)
                        .setElementPosition(customLinkPathNarrow)
                        .build());
        case TWITTER_IMAGE ->
            this.pageData
                .getOutboundLinkEntries()
                .add(
                    new HtmlLinkBuilder3()
                        .setEncodedSource(url)
                        .setEncodedDestination(rd.getPath())
                        .setScope(getLinkScope(rd.getPath()))
                        .setPathType(rd.getPathType())
                        .setElementPath(customLinkPathFull)
                        .setElementPosition(customLinkPathNarrow)
                        .build());
        // Tags other than the two image kinds, including the resolved OG_URL, add no link record.
        default -> {
          return;
        }
      }
    }
  }

  /**
   * Resolves URLs for links.
   *
   * @param destination Destination URL
   * @return {@link Optional} with {@link LinkPathInfo}
   */
  private Optional<LinkPathInfo> resolveUrl(String destination) {
    // Keeps only the link path information and drops the crawlability that the resolver also
    // returns.
    return linkResolver.resolve(destination).map(UrlResolver::link);
  }

  private String getCustomLinkPath(Element element) {
    // The XPath is computed when custom link positions are enabled or exclusion patterns exist;
    // otherwise the path is an empty string.
    String elementPath = "";
    if (this.config.getCustomLinkPositionConfig().isEnabled()
        || this.config.getLinkPathExcludeManager().hasPatterns()) {
      final LinkPath linkPath = LinkPath.buildPath(element, "html");
      elementPath = linkPath.toXPath();
    }

    return elementPath;
  }

  private static String toHtmlPath(LinkPath linkPath) {
    return "html > " + linkPath.toCssSelector();
  }

  private String matchCustomLinkPosition(String htmlPath) {
    String elementPos = "";
    final SpiderCustomLinkPositionConfig cfg = config.getCustomLinkPositionConfig();
    if (cfg.isEnabled()) {
      // Definitions are checked in configured order and the first whose search term occurs in the
      // path wins, so order matters when terms overlap.
      for (int i = 0; i < cfg.getDefinitionCount(); i++) {
        final CustomLinkPositionInfo pos = cfg.getDefinition(i);
        if (htmlPath.contains(pos.getSearchTerm())) {
          return pos.getName();
        }
      }
    }

    // Empty when custom positions are disabled or no definition matches.
    return elementPos;
  }

  private static Dimensions getDimensions(Element element) {
    String width = element.attr("width");
    String height = element.attr("height");
    // Both attributes must be present and parse as integers; a value such as "100px" leaves the
    // result null.
    if (!width.isEmpty() && !height.isEmpty()) {
      try {
        return Dimensions.of(Integer.parseInt(width), Integer.parseInt(height));
      } catch (NumberFormatException ignored) {
      }
    }
    return null;
  }

  private void setBookmarkFlag() {
    if (this.config.isExtractFragmentIdentifiers()) {
      {
        try {
          // The URL is parsed with java.net.URI, whose getFragment returns the decoded fragment or
          // null.
          URI uri = new URI(url);
          Optional.ofNullable(uri.getFragment())
              .ifPresent(
                  fragment -> {
                    // A blank or missing fragment leaves the valid-bookmark flag unset.
                    if (!fragment.isBlank()) {
                      boolean fragmentExists = false;

                      // first, look for an element with an ID attribute matching fragment
                      Element elementById = pageData.getDocument().getElementById(fragment);
                      if (elementById != null) {
                        // found element with an ID attribute matching fragment
                        fragmentExists = true;
                      } else {
                        // look for older-style anchor elements with a name attribute matching fragment
                        Elements anchorElements = pageData.getDocument().select("a");
                        fragmentExists =
                            anchorElements.stream()
                                .anyMatch(
                                    anchorElement ->
                                        fragment.equalsIgnoreCase(anchorElement.attr("name")));
                      }

                      this.pageData.setValidBookmark(fragmentExists);
                    }
                  });
        } catch (URISyntaxException e) {
          // An unparseable page URL only logs an error; the bookmark flag stays unset.
          log.error("Failed to set bookmark data for URI '{}'", url, e);
        }
      }
    }
  }

  private void switchBaseUri(String href, LinkPathInfo pathInfo) {
    try {
      // If the resolved path cannot be turned into an SfUri, the catch below runs before anything
      // is changed.
      SfUri newBaseUri = new SfUri(pathInfo.getPath());
      pageData.setBaseUri(newBaseUri);
      // The new resolver is built from the old one, so all other settings carry over and only the
      // context URI changes for every later resolution.
      linkResolver = new LinkResolverBuilder(linkResolver).contextUri(newBaseUri).build();
      log.debug("Switching context URI from '{}' to '{}", url, pathInfo);
    } catch (Exception e) {
      log.info(
          () ->
              "<base> tag on page '%s' is not a valid url, href was '%s')%s"
                  .formatted(pageData.getBaseUri().toUriString(), href, e));
    }
  }

  private void applyLinkTagRules(Element element, String rel, LinkPathInfo pathInfo) {
    final String customLinkPath = getCustomLinkPath(element);
    final String customLinkPathName = matchCustomLinkPosition(customLinkPath);
    // Rules registered earlier take precedence; the first rule that matches ends the loop.
    for (TagRule rule : this.linkTags) {
      if (rule.matches(rel, pathInfo, element, customLinkPath, customLinkPathName)) {
        break;
      }
    }
  }

  private void addEmbedLink(Element element, LinkPathInfo pathInfo) {
    final String customLinkPath = getCustomLinkPath(element);
    final String customLinkPathName = matchCustomLinkPosition(customLinkPath);
    // Records the movie URL of a param element, with the element's path and position.
    this.pageData
        .getOutboundLinkEntries()
        .add(
            new HtmlLinkSource2()
                .setEncodedSource(url)
                .setEncodedDestination(pathInfo.getPath())
                .setScope(getLinkScope(pathInfo.getPath()))
                .setPathType(pathInfo.getPathType())
                .setElementPath(customLinkPath)
                .setElementPosition(customLinkPathName)
                .build());
  }

  private void addEmbedSource(Element element, LinkPathInfo pathInfo) {
    final String customLinkPath = getCustomLinkPath(element);
    final String customLinkPathName = matchCustomLinkPosition(customLinkPath);
    // Records the src of an embed element, built the same way as param movie links.
    this.pageData
        .getOutboundLinkEntries()
        .add(
            new HtmlLinkSource2()
                .setEncodedSource(url)
                .setEncodedDestination(pathInfo.getPath())
                .setScope(getLinkScope(pathInfo.getPath()))
                .setPathType(pathInfo.getPathType())
                .setElementPath(customLinkPath)
                .setElementPosition(customLinkPathName)
                .build());
  }

  private void addScriptLink(Element element, LinkPathInfo pathInfo) {
    final String customLinkPath = getCustomLinkPath(element);
    final String customLinkPathName = matchCustomLinkPosition(customLinkPath);
    // Records the src of a script element, with the element's path and position.
    this.pageData
        .getOutboundLinkEntries()
        .add(
            new HreflangLinkBuilder()
                .setEncodedSource(url)
                .setEncodedDestination(pathInfo.getPath())
                .setScope(getLinkScope(pathInfo.getPath()))
                .setPathType(pathInfo.getPathType())
                .setElementPath(customLinkPath)
                .setElementPosition(customLinkPathName)
                .build());
  }

  private void addHyperlinkResult(
      String rel,
      String href,
      String target,
      String text,
      String customLinkPath,
      String customLinkPathName,
      String altText,
      String title,
      UrlResolver resolved) {
    // Each rel flag is a substring test on the rel attribute; an empty rel sets none.
    boolean nofollow = hasRelToken(rel, RelAttribute.NOFOLLOW);
    boolean ugc = hasRelToken(rel, RelAttribute.UGC);
    boolean sponsored = hasRelToken(rel, RelAttribute.SPONSORED);
    boolean noopener = hasRelToken(rel, RelAttribute.NOOPENER);
    boolean noreferrer = hasRelToken(rel, RelAttribute.NOREFERRER);
    boolean emptyHref = href.isEmpty();
    // The usage event is recorded whenever the rel mentions dofollow, even if no link record is
    // built below.
    if (!rel.isEmpty() && rel.toLowerCase(Locale.ROOT).contains("dofollow")) {
      UsageEventService.record(UsageStat.DOFOLLOW_LINKS);
    }
    String safeTarget = Objects.requireNonNullElse(target, "");
    String safeText = Objects.requireNonNullElse(text, "");
    // The record is built when either hyperlink flag is enabled; this method does not compare the
    // link's scope with the individual flags.
    if (this.config.isExtractInternalHyperlinks() || this.config.isExtractExternalHyperlinks()) {
      AhrefLink link =
          new GenericLinkBuilder()
              .setScope(getLinkScope(resolved.link().getPath()))
              .setEncodedSource(url)
              .setEncodedDestination(resolved.link().getPath())
              .setElementPath(customLinkPath)
              .setPathType(resolved.link().getPathType())
              .setCrawlability(resolved.crawlability())
              .setElementPosition(customLinkPathName)
              .setLinkText(safeText)
              .setNofollow(nofollow)
              .setUgc(ugc)
              .setSponsored(sponsored)
              .setRel(safeTarget)
              .setNoopener(noopener)
              .setNoreferrer(noreferrer)
              .setAltText(altText)
              .setExternal(emptyHref)
              .setTitle(title)
              .build();
      // Added directly; the anchor loop's limit check is what bounds the number of hyperlinks.
      this.pageData.getOutboundLinkEntries().add(link);
    }
  }
}
