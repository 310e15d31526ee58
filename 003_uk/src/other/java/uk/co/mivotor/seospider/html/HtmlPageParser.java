/*
 * Turns one page's HTML into an HtmlReaderResults object. The constructor reads the config flags
 * and builds two ordered handler lists, one for meta tags and one for head link rel values.
 * parse() then parses the document and applies any <base> href. For internal pages it extracts
 * titles, headings, meta tags, links, images, media, forms and content statistics. For every page
 * it dispatches head <link> tags and, if enabled, runs HTML validation. Every URL goes through
 * resolveUrl against the result's current base URI, and most link adds are capped by isWithinLimit
 * against the configured maximum.
 */
package uk.co.mivotor.seospider.html;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import seo.spider.config.SpiderCustomLinkPositionConfig;
import seo.spider.spider.CrawlContext2;
import seo.spider.util.ContentExtractor;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.Heading.HeadingSource;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.HtmlCanonicalBuilder;
import uk.co.mivotor.seospider.data.HtmlRedirectBuilder;
import uk.co.mivotor.seospider.data.JsLink;
import uk.co.mivotor.seospider.data.RelNextLink;
import uk.co.mivotor.seospider.data.IframeLink;
import uk.co.mivotor.seospider.data.CssLink;
import uk.co.mivotor.seospider.data.RelType;
import uk.co.mivotor.seospider.data.PrevLink;
import uk.co.mivotor.seospider.data.HtmlLink;
import uk.co.mivotor.seospider.data.ImageLinkBuilder;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.EncodedUrl;
import uk.co.mivotor.seospider.data.SwfLink;
import uk.co.mivotor.seospider.data.VideoLinkBuilder;
import uk.co.mivotor.seospider.data.HtmlOriginLink;
import uk.co.mivotor.seospider.data.ImageDimensions;
import uk.co.mivotor.seospider.data.HtmlLinkWrapper;
import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.HtmlLinkBuilder3;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.MetaRefresh;
import uk.co.mivotor.seospider.data.AhrefLinkBuilder;
import uk.co.mivotor.seospider.data.HeadingValidationData;
import uk.co.mivotor.seospider.data.AmpHtmlLink;
import uk.co.mivotor.seospider.data.AmpHtmlLinkBuilder;
import uk.co.mivotor.seospider.data.HtmlHreflangBuilder;
import uk.co.mivotor.seospider.data.forms.HtmlFormCollection;
import uk.co.mivotor.seospider.db.TextTruncator;
import uk.co.mivotor.seospider.linkpath.CustomLinkPositionInfo;
import uk.co.mivotor.seospider.linkpath.LinkPath;
import uk.co.mivotor.seospider.url.LinkResolver;
import uk.co.mivotor.seospider.htmlvalidation.HtmlValidator;
import uk.co.mivotor.seospider.similarity.SimilarityUtils;
import uk.co.mivotor.seospider.similarity.PageExclusionFilter;
import uk.co.mivotor.seospider.ReadabilityScorer;
import uk.co.mivotor.seospider.TextStatistics;
import uk.co.mivotor.seospider.srcset.SrcsetCandidate;
import uk.co.mivotor.seospider.srcset.SrcsetParser;
import uk.co.mivotor.utils.url.SfUri;

/**
 * Holds per-page state: the one result object is created with the parser and filled by parse(),
 * and the handler lists are fixed once the constructor returns.
 */
public class HtmlPageParser {
   static final Logger LOG = LogManager.getLogger(HtmlPageParser.class);
   /**
    * The page's own URL; it is the source URL of every link built here and is also read by
    * checkFragment and the near-duplicate hash.
    */
   final String url;
   private final String html;
   final HtmlReaderConfig options;
   /**
    * Supplies image dimensions in buildImage and the supported-type list that filters srcset
    * images in extractSrcsetImages.
    */
   private final ElementExtractor imageFactory;
   private final CrawlContext2 spider;
   /**
    * Order matters: for each head <link>, the first dispatcher whose rel matches consumes it, so
    * later dispatchers never see that tag.
    */
   private final List<TagDispatcher> linkExtractors = new ArrayList<>();
   /**
    * Order matters here too: for each meta tag, matching stops at the first handler that reports a
    * match.
    */
   private final List<PatternMatcher> metaHandlers = new ArrayList<>();
   /**
    * Shared output and working state: it holds the parsed document and the base URI that
    * resolveUrl reads, and all extracted links are added to it.
    */
   final HtmlReaderResults result = new HtmlReaderResults();

   public HtmlPageParser(String url, SfUri baseUri, String html, CrawlContext2 spider, HtmlReaderConfig options) {
      this(url, baseUri, html, spider, options, new NullElementExtractor());
   }

   public HtmlPageParser(String url, SfUri baseUri, String html, CrawlContext2 spider, HtmlReaderConfig options, ElementExtractor imageFactory) {
      this.url = url;
      this.html = html;
      this.options = options;
      this.imageFactory = imageFactory;
      // The base URI must be set before parse(), because resolving a <base> href already goes
      // through resolveUrl, which reads this value.
      this.result.setBaseUri(baseUri);
      this.spider = spider;
      // The fragment handler is added unconditionally and first, so it is tried before any of the
      // optional handlers below.
      this.metaHandlers.add(PatternMatcher.ofValue("fragment", this.result::addFragment));
      // Description is collected for language-error checks as well as for meta description
      // extraction, so either flag enables it.
      if (options.isExtractLanguageErrors() || options.isExtractMetaDescription()) {
         this.metaHandlers.add(PatternMatcher.ofValue("description", this.result::addDescription));
      }

      if (options.isExtractMetaKeywords()) {
         this.metaHandlers.add(PatternMatcher.ofValue("keywords", this.result::addKeywords));
      }

      if (options.isExtractMetaRobots()) {
         // Each robots variant records the exact name it matched, so the results can tell "robot",
         // "robots" and "googlebot" directives apart.
         this.metaHandlers.add(PatternMatcher.ofValue("robot", (value) -> this.result.addRobotsMeta("robot", value)));
         this.metaHandlers.add(PatternMatcher.ofValue("robots", (value) -> this.result.addRobotsMeta("robots", value)));
         this.metaHandlers.add(PatternMatcher.ofValue("googlebot", (value) -> this.result.addRobotsMeta("googlebot", value)));
      }

      if (options.isExtractMetaRefresh()) {
         // The node form passes the matched rule. Here rule.key is used as the refresh content,
         // rule.value as the element path and rule.type as the custom position. Empty content is
         // ignored, and a refresh whose URL does not resolve is dropped entirely.
         this.metaHandlers.add(PatternMatcher.ofNode("refresh", (rule) -> {
            String key = rule.key;
            if (!key.isEmpty()) {
               MetaRefresh refresh = new MetaRefresh(key);
               this.resolveUrl(refresh.getUrl()).ifPresent((refreshUrl) -> {
                  refresh.setEncodedUrl(refreshUrl);
                  refresh.setElementPath(rule.value);
                  refresh.setCustomPosition(rule.type);
                  this.result.addMetaRefresh(refresh);
               });
            }

         }));
      }

      // Canonical, stylesheet and rel prev/next dispatchers exist only for internal pages. The
      // alternate and amphtml dispatchers below are registered regardless, and the head link loop
      // in parse() runs for every page.
      if (this.options.isInternal()) {
         if (this.options.isExtractCanonicalLinks()) {
            this.linkExtractors.add(new TagDispatcher("canonical", new CanonicalLinkExtractor(this)));
         }

         if (this.options.isExtractCssLinks()) {
            this.linkExtractors.add(new TagDispatcher("stylesheet", (encodedUrl, element, elementPath, customPosition) -> {
               CssLink link = new HtmlRedirectBuilder().withSourceUrl(url).withTargetUrl(encodedUrl.getUrl()).withLinkScope(this.scopeOf(encodedUrl.getUrl())).withPathType(encodedUrl.getPathType()).withElementPath(elementPath).withCustomPosition(customPosition).build();
               this.result.getOutboundLinkEntries().add(link);
            }));
         }

         if (this.options.isExtractRelNextPrevLinks()) {
            // Both "prev" and "previous" rel values produce the same PrevLink.
            this.linkExtractors.add(new TagDispatcher("prev", (encodedUrl, element, elementPath, customPosition) -> {
               PrevLink link = new HtmlLink().withSourceUrl(url).withTargetUrl(encodedUrl.getUrl()).withLinkScope(this.scopeOf(encodedUrl.getUrl())).withPathType(encodedUrl.getPathType()).withElementPath(elementPath).withCustomPosition(customPosition).build();
               this.result.getOutboundLinkEntries().add(link);
            }));
            this.linkExtractors.add(new TagDispatcher("previous", (encodedUrl, element, elementPath, customPosition) -> {
               PrevLink link = new HtmlLink().withSourceUrl(url).withTargetUrl(encodedUrl.getUrl()).withLinkScope(this.scopeOf(encodedUrl.getUrl())).withPathType(encodedUrl.getPathType()).withElementPath(elementPath).withCustomPosition(customPosition).build();
               this.result.getOutboundLinkEntries().add(link);
            }));
            this.linkExtractors.add(new TagDispatcher("next", (encodedUrl, element, elementPath, customPosition) -> {
               RelNextLink link = new HtmlOriginLink().withSourceUrl(url).withTargetUrl(encodedUrl.getUrl()).withLinkScope(this.scopeOf(encodedUrl.getUrl())).withPathType(encodedUrl.getPathType()).withElementPath(elementPath).withCustomPosition(customPosition).build();
               this.result.getOutboundLinkEntries().add(link);
            }));
         }
      }

      // One dispatcher handles "alternate" links for both hreflang and mobile alternate
      // extraction, so either flag is enough to register it.
      if (this.options.isExtractHrefLang() || this.options.isExtractMobileAltLinks()) {
         this.linkExtractors.add(new TagDispatcher("alternate", new AlternateLinkExtractor(this)));
      }

      if (this.options.isExtractAmpLinks()) {
         this.linkExtractors.add(new TagDispatcher("amphtml", (encodedUrl, element, elementPath, customPosition) -> {
            AmpHtmlLink link = new AmpHtmlLinkBuilder().withSourceUrl(url).withTargetUrl(encodedUrl.getUrl()).withLinkScope(this.scopeOf(encodedUrl.getUrl())).withPathType(encodedUrl.getPathType()).withElementPath(elementPath).withCustomPosition(customPosition).build();
            this.result.getOutboundLinkEntries().add(link);
         }));
      }

   }

   /**
    * Steps run in a fixed order: parse the document, apply <base>, check the fragment, run the
    * internal-only extraction, dispatch head links, then validate. Later steps read the document
    * and base URI set by earlier ones.
    */
   public final HtmlReaderResults parse() {
      this.result.setDocument(ContentExtractor.parseDocument(this.options.getCrawlerMode(), this.html));
      // Only the first <base> element is used. Its href is resolved against the constructor's base
      // URI, and the result then becomes the base for every later resolveUrl call. If the resolved
      // URL fails SfUri parsing, the old base stays.
      Element baseElement = this.result.getDocument().selectFirst("base");
      if (baseElement != null) {
         if (baseElement.hasAttr("href")) {
            String href = baseElement.attr("href");
            this.resolveUrl(href).ifPresent((encodedUrl) -> {
               try {
                  this.result.setBaseUri(new SfUri(encodedUrl.getUrl()));
                  LOG.debug(() -> {
                     return "Switching base from '" + this.url + "' to '" + encodedUrl;
                  });
               } catch (URISyntaxException e) {
                  LOG.info(() -> {
                     return "<base> tag on page '" + this.result.getBaseUri().toUriString() + "' is not a valid url, href was '" + href + "')" + e;
                  });
               }

            });
         } else {
            LOG.debug(() -> {
               return "<base> tag on page " + this.result.getBaseUri().toUriString() + " does not contain an HREF attribute";
            });
         }
      }

      // Runs after the document is stored, because the fragment check looks up ids and anchor
      // names in it.
      this.checkFragment();
      if (this.options.isInternal()) {
         // A page counts as AMP when its html element has an "amp" or "⚡" attribute. This flag
         // later decides whether amp-img elements are extracted.
         Element htmlElement = this.result.getDocument().selectFirst("html");
         boolean amp = false;
         if (htmlElement != null) {
            amp = htmlElement.hasAttr("amp") || htmlElement.hasAttr("\u26a1");
         }

         this.result.setAmpHtml(amp);
         if (this.options.isExtractLanguageErrors() || this.options.isExtractPageTitles()) {
            // Every title element is recorded, not only the first, so pages with several titles
            // can be detected.
            for (Element titleElement : this.result.getDocument().getElementsByTag("title")) {
               this.result.getTitles().add(ContentExtractor.getText(titleElement));
            }
         }

         // All six heading levels are selected in document order. extractHeading stores only h1
         // and h2, but the validation below uses every level.
         Elements elements = this.result.getDocument().select("h1, h2, h3, h4, h5, h6");
         elements.forEach(this::extractHeading);
         // flags an H1 that is not the first heading, and headings deeper than H2 between the first H1 and the next H2
         HeadingValidationData headingValidationData = new HeadingValidationData();
         // Each tag name maps to its level number, for example "h3" becomes 3.
         List<Integer> hs = elements.stream().map((h) -> {
            return Integer.parseInt(h.tagName().substring(1));
         }).toList();
         // Worked case with levels [2,1,3,2]: the H1 is at index 1, so H1NotFirst is set. From the
         // H1 onward the list is [1,3,2], with the next H2 at index 2. The slice before it, [1,3],
         // contains 3, so nonSequential is set. If no H2 follows the first H1, nonSequential stays
         // unset.
         int indexOfH1 = hs.indexOf(1);
         if (indexOfH1 != -1) {
            if (indexOfH1 != 0) {
               headingValidationData.setH1NotFirst(true);
            }

            List<Integer> h1ToLast = hs.subList(indexOfH1, hs.size());
            int indexOfH2 = h1ToLast.indexOf(2);
            if (indexOfH2 != -1) {
               List<Integer> h2ToNext = h1ToLast.subList(0, indexOfH2);
               if (h2ToNext.stream().anyMatch((level) -> {
                  return level > 2;
               })) {
                  headingValidationData.setNonSequential(true);
               }
            }
         }

         this.result.setHeadingValidationData(headingValidationData);
         // Meta tags without a content attribute are skipped. Missing name or http-equiv
         // attributes arrive as empty strings, so a handler can match on either one.
         Iterator<Element> metaTags = this.result.getDocument().getElementsByTag("meta").iterator();

         while(metaTags.hasNext()) {
            Element metaTag = metaTags.next();
            String name = metaTag.attr("name");
            String httpEquiv = metaTag.attr("http-equiv");
            if (metaTag.hasAttr("content")) {
               String metaContent = metaTag.attr("content");
               LOG.debug(() -> {
                  return "Found meta name='" + name + "' content='" + metaContent + "'";
               });
               // The path and position are computed for every meta tag that has content, even when
               // no handler matches it.
               String elementPath = this.linkPathOf(metaTag);
               String customPosition = this.customPosition(elementPath);
               // the first handler that accepts the tag consumes it
               Iterator<PatternMatcher> handlers = this.metaHandlers.iterator();

               // The content is trimmed before matching. The loop body is empty because the whole
               // loop is in the condition: it calls matches on each handler and stops at the first
               // true.
               while(handlers.hasNext() && !handlers.next().matches(name, httpEquiv, metaContent.trim(), elementPath, customPosition)) {
               }
            }
         }

         // The link cap is checked before and between anchors. Each anchor adds at most one link,
         // so the count never passes the maximum here.
         if (this.isWithinLimit()) {
            Elements anchorTags = this.result.getDocument().getElementsByTag("a");
            int a = 0;

            while(a < anchorTags.size() && this.isWithinLimit()) {
               Element elem = anchorTags.get(a);
               String elementPath = this.linkPathOf(elem);
               String customPosition = this.customPosition(elementPath);
               // The alt text comes from the anchor itself when it is an img, otherwise from the
               // first descendant img with an alt attribute. It is "" when none is found.
               String altText = Optional.ofNullable(findAltText(elem, 0)).orElse("");
               String rel = elem.attr("rel");
               String target = elem.attr("target");
               String text = elem.text();
               if (elem.hasAttr("href")) {
                  this.resolveUrl(elem.attr("href")).ifPresent((encodedUrl) -> {
                     // The rel flags are substring tests on the lowercased rel, so "external
                     // nofollow" sets nofollow.
                     boolean nofollow = hasRel(rel, RelType.NOFOLLOW);
                     boolean ugc = hasRel(rel, RelType.UGC);
                     boolean sponsored = hasRel(rel, RelType.SPONSORED);
                     boolean noopener = hasRel(rel, RelType.NOOPENER);
                     boolean noreferrer = hasRel(rel, RelType.NOREFERRER);
                     String safeTarget = Objects.requireNonNullElse(target, "");
                     String safeAnchorText = Objects.requireNonNullElse(text, "");
                     // The href is resolved even when neither hyperlink flag is set, but a link is
                     // recorded only when at least one is set. Its scope is stored on the link
                     // rather than used to filter it here.
                     if (this.options.isExtractInternalHyperlinks() || this.options.isExtractExternalHyperlinks()) {
                        AhrefLink link = new AhrefLinkBuilder().withLinkScope(this.scopeOf(encodedUrl.getUrl())).withSourceUrl(this.url).withTargetUrl(encodedUrl.getUrl()).withElementPath(elementPath).withPathType(encodedUrl.getPathType()).withCustomPosition(customPosition).withAnchorText(safeAnchorText).withNofollow(nofollow).withUgc(ugc).withSponsored(sponsored).withTarget(safeTarget).withNoopener(noopener).withNoreferrer(noreferrer).withImageAltText(altText).build();
                        this.result.getOutboundLinkEntries().add(link);
                     }

                  });
               }

               ++a;
            }
         }

         // Flash targets come from two places: <param name="movie"> values, with the name compared
         // ignoring case and empty values skipped, and <embed src> values.
         if (this.isWithinLimit() && this.options.isExtractSwfLinks()) {
            Elements paramTags = this.result.getDocument().getElementsByTag("param");

            for(int ix = 0; ix < paramTags.size() && this.isWithinLimit(); ++ix) {
               Element param = paramTags.get(ix);
               String name = param.attr("name");
               String value = param.attr("value");
               if ("movie".equalsIgnoreCase(name) && !value.isEmpty()) {
                  this.resolveUrl(value).ifPresent((encodedUrl) -> {
                     String elementPath = this.linkPathOf(param);
                     String customPosition = this.customPosition(elementPath);
                     SwfLink link = new HtmlLinkBuilder3().withSourceUrl(this.url).withTargetUrl(encodedUrl.getUrl()).withLinkScope(this.scopeOf(encodedUrl.getUrl())).withPathType(encodedUrl.getPathType()).withElementPath(elementPath).withCustomPosition(customPosition).build();
                     this.result.getOutboundLinkEntries().add(link);
                  });
               }
            }

            Elements embedTags = this.result.getDocument().getElementsByTag("embed");

            for(int ix = 0; ix < embedTags.size() && this.isWithinLimit(); ++ix) {
               Element elem = embedTags.get(ix);
               if (elem.hasAttr("src")) {
                  this.resolveUrl(elem.attr("src")).ifPresent((encodedUrl) -> {
                     String elementPath = this.linkPathOf(elem);
                     String customPosition = this.customPosition(elementPath);
                     SwfLink link = new HtmlLinkBuilder3().withSourceUrl(this.url).withTargetUrl(encodedUrl.getUrl()).withLinkScope(this.scopeOf(encodedUrl.getUrl())).withPathType(encodedUrl.getPathType()).withElementPath(elementPath).withCustomPosition(customPosition).build();
                     this.result.getOutboundLinkEntries().add(link);
                  });
               }
            }
         }

         // Only script elements with a src attribute produce links; inline scripts are ignored.
         if (this.isWithinLimit() && this.options.isExtractJsLinks()) {
            Elements tags = this.result.getDocument().getElementsByTag("script");

            for(int i = 0; i < tags.size() && this.isWithinLimit(); ++i) {
               Element tag = tags.get(i);
               if (tag.hasAttr("src")) {
                  this.resolveUrl(tag.attr("src")).ifPresent((encodedUrl) -> {
                     String elementPath = this.linkPathOf(tag);
                     String customPosition = this.customPosition(elementPath);
                     JsLink link = new HtmlLinkWrapper().withSourceUrl(this.url).withTargetUrl(encodedUrl.getUrl()).withLinkScope(this.scopeOf(encodedUrl.getUrl())).withPathType(encodedUrl.getPathType()).withElementPath(elementPath).withCustomPosition(customPosition).build();
                     this.result.getOutboundLinkEntries().add(link);
                  });
               }
            }
         }

         // Plain img elements are handled first by extractByTag. Then each picture element's
         // direct source children add their srcset images. amp-img elements are handled only on
         // AMP pages.
         if (this.isWithinLimit() && this.options.isExtractImageLinks()) {
            this.extractByTag("img");
            Elements tags = this.result.getDocument().getElementsByTag("picture");

            for(int i = 0; i < tags.size() && this.isWithinLimit(); ++i) {
               String pictureAltText = "";
               Element tag = tags.get(i);
               // Images are gathered before alt text is applied because the img child can come
               // after the sources. For example, in <picture><source srcset="a.jpg"><img
               // alt="x"></picture> the source image ends up with alt "x". If several img children
               // have an alt, the last non-empty one wins.
               List<ImageLink> imagesToHit = new ArrayList<>();

               for (Element child : tag.children()) {
                  if ("source".equalsIgnoreCase(child.tagName())) {
                     imagesToHit.addAll(this.collectImages(child, ""));
                  } else if ("img".equalsIgnoreCase(child.tagName())) {
                     String childAltText = child.attr("alt");
                     if (!childAltText.isEmpty()) {
                        pictureAltText = childAltText;
                     }
                  }
               }

               // addHit checks the cap again for each image, so images past the limit are dropped.
               for (ImageLink imageLink : imagesToHit) {
                  imageLink.setAltText(pictureAltText);
                  this.addHit(imageLink);
               }
            }

            if (this.result.isAmpHtml()) {
               this.extractByTag("amp-img");
            }
         }

         // Video src and nested source URLs become video links carrying the video element's width
         // and height attributes. Audio URLs become links without dimensions. The cap is checked
         // before each group, and addHit drops anything over it.
         if (this.isWithinLimit() && this.options.isExtractMediaLinks()) {
            for (Element video : this.result.getDocument().getElementsByTag("video")) {
               if (this.isWithinLimit() && video.hasAttr("src")) {
                  this.resolveUrl(video.attr("src")).ifPresent((encodedUrl) -> {
                     this.addLink(video, encodedUrl);
                  });
               }

               if (this.isWithinLimit()) {
                  // Every source descendant is passed the parent video element, not the source
                  // element, so they share the video's element path and attribute dimensions.
                  video.getElementsByTag("source").stream().filter((s) -> {
                     return s.hasAttr("src");
                  }).map((s) -> {
                     return s.attr("src");
                  }).map(this::resolveUrl).filter(Optional::isPresent).forEach((encodedUrl) -> {
                     this.addLink(video, encodedUrl.get());
                  });
               }
            }

            for (Element audio : this.result.getDocument().getElementsByTag("audio")) {
               if (this.isWithinLimit() && audio.hasAttr("src")) {
                  this.resolveUrl(audio.attr("src")).ifPresent((encodedUrl) -> {
                     this.addMedia(audio, encodedUrl);
                  });
               }

               if (this.isWithinLimit()) {
                  audio.getElementsByTag("source").stream().filter((s) -> {
                     return s.hasAttr("src");
                  }).map((s) -> {
                     return s.attr("src");
                  }).map(this::resolveUrl).filter(Optional::isPresent).forEach((encodedUrl) -> {
                     this.addMedia(audio, encodedUrl.get());
                  });
               }
            }
         }

         if (this.isWithinLimit() && this.options.isExtractIframeLinks()) {
            Elements tags = this.result.getDocument().getElementsByTag("iframe");

            for(int i = 0; i < tags.size() && this.isWithinLimit(); ++i) {
               Element tag = tags.get(i);
               if (tag.hasAttr("src")) {
                  this.resolveUrl(tag.attr("src")).ifPresent((encodedUrl) -> {
                     String elementPath = this.linkPathOf(tag);
                     String customPosition = this.customPosition(elementPath);
                     IframeLink link = new HtmlCanonicalBuilder().withSourceUrl(this.url).withTargetUrl(encodedUrl.getUrl()).withLinkScope(this.scopeOf(encodedUrl.getUrl())).withPathType(encodedUrl.getPathType()).withElementPath(elementPath).withCustomPosition(customPosition).build();
                     this.result.getOutboundLinkEntries().add(link);
                  });
               }
            }
         }

         // Every form is recorded, even one with no action or an action that does not resolve;
         // those get EncodedUrl.NONE. The collection therefore has one entry per form element.
         if (this.options.isExtractForms()) {
            HtmlFormCollection formCollection = new HtmlFormCollection();

            for (Element form : this.result.getDocument().getElementsByTag("form")) {
               if (form.hasAttr("action")) {
                  formCollection.addHtmlForm(this.resolveUrl(form.attr("action")).orElse(EncodedUrl.NONE));
               } else {
                  formCollection.addHtmlForm(EncodedUrl.NONE);
               }
            }

            this.result.setHtmlFormCollection(formCollection);
         }

         // Content is extracted again from the raw HTML, not from the parsed document, so that the
         // configured included and excluded areas can be applied. Word count, minhash and
         // readability all use this text.
         String content = ContentExtractor.extractContent(this.html, this.options.getCrawlerMode(), this.options.getContentConfig().getIncludedAreas(), this.options.getContentConfig().getExcludedAreas());
         if (this.options.isExtractWordCount()) {
            this.result.setWordCount(TextStatistics.countWords(content));
         }

         if (this.options.isExtractNearDuplicateHash()) {
            this.result.setNearDuplicateHash(new ByteArray(SimilarityUtils.computeMinHash(content, this.url)));
         }

         if (this.options.isCalculateReadability()) {
            this.result.setReadabilityScore(ReadabilityScorer.scoreText(content));
         }

         // The content is lowercased once and reused for the case-insensitive lorem ipsum count
         // and the page exclusion filter. countMatches counts non-overlapping occurrences.
         String lowerContent = content.toLowerCase();
         this.result.setLoremIpsumOccurrences(StringUtils.countMatches(lowerContent, "lorem ipsum dolor"));
         // The filter receives the results gathered so far together with the lowercased content,
         // and its shouldKeep answer is stored as the soft-404 flag.
         this.result.setSoft404((new PageExclusionFilter(this.options.getContentConfig())).shouldKeep(this.result, lowerContent));
         if (this.options.isExtractTextToCodeRatio()) {
            Document doc = this.result.getDocument();
            // Removing the svg elements changes the document held in result, so any later code
            // reading that document sees it without svg.
            doc.getElementsByTag("svg").remove();
            Element body = doc.body();
            String textContent = body != null ? ContentExtractor.getText(body) : "";
            float ratio = 0.0F;
            int originalHtmlLength = this.html.length();
            // The ratio is the percentage of body text length over raw HTML length. For example,
            // 2,000 text characters in a 10,000-character page give 20.0. Empty HTML keeps 0 and
            // avoids dividing by zero.
            if (originalHtmlLength != 0) {
               ratio = (float)textContent.length() / (float)originalHtmlLength * 100.0F;
            }

            this.result.setTextToHtmlRatio(ratio);
         }

         Document doc = this.result.getDocument();
         String langCode = "";
         Element htmlEl = doc.selectFirst("html");
         if (htmlEl != null) {
            String rawLang = htmlEl.attr("lang");
            if (!rawLang.isEmpty()) {
               // The language code is capped at 500 characters. It stays "" when there is no html
               // element or its lang attribute is empty.
               langCode = TextTruncator.truncate(rawLang, 500, "MemorySpiderURL mLanguageCode");
            }
         }

         this.result.setLangCode(langCode);
      }

      // This head link pass runs for internal and external pages alike, and only the first head
      // element is searched.
      if (this.isWithinLimit()) {
         Element head = this.result.getDocument().selectFirst("head");
         if (head != null) {
            Elements tags = head.getElementsByTag("link");
            int i = 0;

            while(i < tags.size() && this.isWithinLimit()) {
               Element linkTag = tags.get(i);
               String rel = linkTag.attr("rel");
               String href = linkTag.attr("href");
               // Link tags with a missing or empty href are skipped before any resolution.
               if (linkTag.hasAttr("href") && !href.isEmpty()) {
                  this.resolveUrl(href).ifPresent((encodedUrl) -> {
                     String elementPath = this.linkPathOf(linkTag);
                     String customPosition = this.customPosition(elementPath);
                     // Each resolved link tag goes to the dispatchers in registration order, and
                     // the first one that accepts the rel ends the search.
                     Iterator<TagDispatcher> dispatchers = this.linkExtractors.iterator();

                     while(dispatchers.hasNext()) {
                        TagDispatcher d = dispatchers.next();
                        if (d.dispatch(rel, encodedUrl, linkTag, elementPath, customPosition)) {
                           break;
                        }
                     }

                  });
               }

               ++i;
            }
         }
      }

      // Validation runs after all extraction and receives the filled result together with the raw
      // HTML.
      if (this.options.isPerformHtmlValidation()) {
         this.result.setHtmlValidationResult(HtmlValidator.analyze(this.result, this.html));
      }

      return this.result;
   }

   /**
    * The limit is a strict "less than" on the shared outbound list. For example, with a maximum of
    * 100, a list of 99 entries still allows one more add.
    */
   private boolean isWithinLimit() {
      return this.result.getOutboundLinkEntries().size() < this.options.getMaxLinks();
   }

   /**
    * Returns null rather than "" when the element is not an img or has no alt attribute. This lets
    * findAltText tell a missing alt from an empty one.
    */
   private static String imgAlt(Element el) {
      String altText = null;
      if ("img".equalsIgnoreCase(el.tagName()) && el.hasAttr("alt")) {
         altText = el.attr("alt");
      }

      return altText;
   }

   /**
    * Searches depth-first, returning the first alt found in document order. Child search continues
    * while depth is at most 10, so elements down to 11 levels below the start are checked. For
    * example, <a><span><img alt="Logo"></span></a> gives "Logo", and an empty alt also ends the
    * search.
    */
   private static String findAltText(Element el, int depth) {
      Optional<String> altText = Optional.ofNullable(imgAlt(el));
      if (altText.isEmpty() && depth <= 10) {
         altText = el.children().stream().map((e) -> {
            return findAltText(e, depth + 1);
         }).filter(Objects::nonNull).findFirst();
      }

      return altText.orElse(null);
   }

   /**
    * An empty rel never matches. Otherwise this is a plain substring test on the lowercased rel
    * rather than a token split.
    */
   private static boolean hasRel(String rel, RelType relType) {
      return !rel.isEmpty() && rel.toLowerCase().contains(relType.getValue());
   }

   /**
    * Only h1 and h2 are stored, each only when its own extraction flag is on.
    */
   private void extractHeading(Element epl) {
      String headerTag = epl.tagName();
      if ("h1".equals(headerTag) && this.options.isExtractH1()) {
         addHeading(epl, this.result.getH1s());
      } else if ("h2".equals(headerTag) && this.options.isExtractH2()) {
         addHeading(epl, this.result.getH2s());
      }

   }

   /**
    * Uses the heading's text first. When that is empty, it falls back to the alt of the first img
    * inside and marks the source as IMG_ALT. An empty text heading is still added when there is no
    * img.
    */
   private static void addHeading(Element h, List<Heading> headings) {
      Heading result = new Heading(ContentExtractor.getText(h), HeadingSource.TEXT);
      if (result.getContent().isEmpty()) {
         Elements tags = h.getElementsByTag("img");
         Element img = tags.first();
         if (img != null) {
            result = new Heading(img.attr("alt"), HeadingSource.IMG_ALT);
         }
      }

      headings.add(result);
   }

   /**
    * With srcset extraction enabled, every resolvable candidate is kept. Otherwise only candidates
    * whose URL matches one of the image factory's supported types are kept.
    */
   private List<ImageLink> collectImages(Element source, String altText) {
      List<ImageLink> result = new ArrayList<>();
      if (this.options.isExtractImgSrcSet()) {
         result.addAll(this.extractSrcsetCandidates(source, altText));
      } else {
         result.addAll(this.extractSrcsetImages(source, altText));
      }

      return result;
   }

   /**
    * Builds a video link whose attribute dimensions come from the element's width and height, or
    * null when these are missing or not integers.
    */
   private void addLink(Element elem, EncodedUrl encodedUrl) {
      String elementPath = this.linkPathOf(elem);
      String customPosition = this.customPosition(elementPath);
      Link link = new VideoLinkBuilder().withSourceUrl(this.url).withTargetUrl(encodedUrl.getUrl()).withLinkScope(this.scopeOf(encodedUrl.getUrl())).withPathType(encodedUrl.getPathType()).withElementPath(elementPath).withCustomPosition(customPosition).withAttributeDimensions(parseDimensions(elem)).build();
      this.addHit(link);
   }

   private void addMedia(Element elem, EncodedUrl encodedUrl) {
      String elementPath = this.linkPathOf(elem);
      String customPosition = this.customPosition(elementPath);
      Link link = new HtmlHreflangBuilder().withSourceUrl(this.url).withTargetUrl(encodedUrl.getUrl()).withLinkScope(this.scopeOf(encodedUrl.getUrl())).withPathType(encodedUrl.getPathType()).withElementPath(elementPath).withCustomPosition(customPosition).build();
      this.addHit(link);
   }

   /**
    * Adds the link only below the cap; otherwise it is dropped silently.
    */
   private void addHit(Link hit) {
      if (this.isWithinLimit()) {
         this.result.getOutboundLinkEntries().add(hit);
      }

   }

   /**
    * For each element, its src image is added directly, which is allowed because the loop
    * condition has just checked the cap. Its srcset images then go through addHit. The alt is null
    * when the attribute is absent.
    */
   private void extractByTag(String tagName) {
      Elements elems = this.result.getDocument().getElementsByTag(tagName);

      for(int i = 0; i < elems.size() && this.isWithinLimit(); ++i) {
         Element elem = elems.get(i);
         String altText = elem.hasAttr("alt") ? elem.attr("alt") : null;
         this.findImage(elem, altText).ifPresent((image) -> {
            this.result.getOutboundLinkEntries().add(image);
         });
         this.collectImages(elem, altText).forEach(this::addHit);
      }

   }

   /**
    * Empty when the element has no src or the src does not resolve.
    */
   private Optional<ImageLink> findImage(Element elem, String altText) {
      ImageLink image = null;
      if (elem.hasAttr("src")) {
         Optional<EncodedUrl> srcUrl = this.resolveUrl(elem.attr("src"));
         if (srcUrl.isPresent()) {
            image = this.buildImage(elem, altText, srcUrl.get());
         }
      }

      return Optional.ofNullable(image);
   }

   /**
    * The link path is always built because the image factory needs its CSS selector. The XPath is
    * stored only when custom link positions are enabled; otherwise the element path is "", which
    * gives an empty custom position.
    */
   private ImageLink buildImage(Element elem, String altText, EncodedUrl encodedUrl) {
      LinkPath path = LinkPath.buildPath(elem, "html");
      String elementPath = "";
      if (this.options.getCustomLinkPositionConfig().isEnabled()) {
         elementPath = path.toXPath();
      }

      String customPosition = this.customPosition(elementPath);
      ImageDimensions dimensions = this.imageFactory.extract(this.url, elem, linkPathSelector(path), encodedUrl);
      ImageLink haveImage = new ImageLinkBuilder().withSourceUrl(this.url).withTargetUrl(encodedUrl.getUrl()).withLinkScope(this.scopeOf(encodedUrl.getUrl())).withPathType(encodedUrl.getPathType()).withElementPath(elementPath).withCustomPosition(customPosition).withAltText(altText).withDimensions(dimensions).withAttributeDimensions(parseDimensions(elem)).build();
      return haveImage;
   }

   /**
    * Each candidate keeps only the text before its first space, for example "img/a.jpg 2x" becomes
    * "img/a.jpg". It is kept only if the resolved URL equals the URL of one of the image factory's
    * supported types.
    */
   private List<ImageLink> extractSrcsetImages(Element source, String altText) {
      List<ImageLink> result = new ArrayList<>();
      if (source.hasAttr("srcset")) {
         String srcset = source.attr("srcset");
         List<SrcsetCandidate> srcsetCandidates = SrcsetParser.parse(srcset);

         for(int k = 0; k < srcsetCandidates.size() && this.isWithinLimit(); ++k) {
            SrcsetCandidate srcsetCandidate = srcsetCandidates.get(k);
            String singleSrc = srcsetCandidate.getValue().trim().split(" ")[0];
            if (!singleSrc.isEmpty()) {
               Optional<EncodedUrl> maybeUrl = this.resolveUrl(singleSrc);
               if (maybeUrl.isPresent() && this.imageFactory.getSupportedTypes().stream().anyMatch((t) -> {
                  return t.getUrl().equals(maybeUrl.get().getUrl());
               })) {
                  result.add(this.buildImage(source, altText, maybeUrl.get()));
               }
            }
         }
      }

      return result;
   }

   /**
    * Keeps every candidate that resolves. All of them are built from the same source element, so
    * they share its element path, alt text and width and height attributes.
    */
   private List<ImageLink> extractSrcsetCandidates(Element source, String altText) {
      List<ImageLink> result = new ArrayList<>();
      if (source.hasAttr("srcset")) {
         String srcset = source.attr("srcset");
         List<SrcsetCandidate> srcsetCandidates = SrcsetParser.parse(srcset);

         for(int k = 0; k < srcsetCandidates.size() && this.isWithinLimit(); ++k) {
            SrcsetCandidate srcsetCandidate = srcsetCandidates.get(k);
            String singleSrc = srcsetCandidate.getValue().trim().split(" ")[0];
            if (!singleSrc.isEmpty()) {
               this.resolveUrl(singleSrc).ifPresent((encodedUrl) -> {
                  result.add(this.buildImage(source, altText, encodedUrl));
               });
            }
         }
      }

      return result;
   }

   /**
    * Scope is decided by the crawl context, not by this parser.
    */
   private LinkScope scopeOf(String url) {
      return this.spider.getLinkScope(url);
   }

   /**
    * Resolves against the result's current base URI, so once a <base> tag has been applied,
    * relative URLs resolve against it. An empty Optional means LinkResolver gave no URL, and
    * callers then skip the element.
    */
   private Optional<EncodedUrl> resolveUrl(String url) {
      return LinkResolver.resolveLink(url, this.result.getBaseUri(), this.options.getUrlRewriteConfig(), this.options.getCrawlerMode(), this.options.isExtractFragmentIdentifiers(), this.spider);
   }

   /**
    * Returns "" without building a path when custom link positions are disabled, which saves path
    * work for every element.
    */
   private String linkPathOf(Element elem) {
      String elementPath = "";
      if (this.options.getCustomLinkPositionConfig().isEnabled()) {
         LinkPath path = LinkPath.buildPath(elem, "html");
         elementPath = path.toXPath();
      }

      return elementPath;
   }

   /**
    * Prefixes the selector with "html > " so it is rooted at the html element.
    */
   private static String linkPathSelector(LinkPath path) {
      return "html > " + path.toCssSelector();
   }

   /**
    * Returns the name of the first configured entry whose pattern appears in the element path, so
    * entry order decides ties. For example, a pattern "/footer" matches "/html/body/footer/a". It
    * returns "" when the feature is disabled or nothing matches.
    */
   private String customPosition(String elementPath) {
      String customPosition = "";
      SpiderCustomLinkPositionConfig config = this.options.getCustomLinkPositionConfig();
      if (config.isEnabled()) {
         for(int i = 0; i < config.size(); ++i) {
            CustomLinkPositionInfo info = config.get(i);
            if (elementPath.contains(info.getPattern())) {
               return info.getName();
            }
         }
      }

      return customPosition;
   }

   /**
    * Both width and height must be present and parse as integers. For example, "100" and "50" give
    * 100x50, while "100px" causes a NumberFormatException and a null result. Null means no
    * attribute dimensions.
    */
   private static ImageDimensions parseDimensions(Element elem) {
      String w = elem.attr("width");
      String h = elem.attr("height");
      if (!w.isEmpty() && !h.isEmpty()) {
         try {
            return ImageDimensions.of(Integer.parseInt(w), Integer.parseInt(h));
         } catch (NumberFormatException e) {
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * The fragment comes from the page URL. It counts as a valid bookmark when an element has that
    * exact id, or when an <a> has a name equal to it ignoring case, so "#Intro" matches <a
    * name="intro">. A blank or missing fragment, or a URL that will not parse, leaves the flag
    * unset.
    */
   private void checkFragment() {
      if (this.options.isExtractFragmentIdentifiers()) {
         try {
            URI uri = new URI(this.url);
            Optional.ofNullable(uri.getFragment()).ifPresent((f) -> {
               if (!f.isBlank()) {
                  boolean valid = false;
                  if (this.result.getDocument().getElementById(f) != null) {
                     valid = true;
                  } else {
                     Elements anchors = this.result.getDocument().select("a");
                     valid = anchors.stream().anyMatch((a) -> {
                        return f.equalsIgnoreCase(a.attr("name"));
                     });
                  }

                  this.result.setValidBookmark(valid);
               }
            });
         } catch (URISyntaxException e) {
            LOG.error("Failed to set bookmark data for URI '{}'", this.url, e);
         }

      }
   }
}
