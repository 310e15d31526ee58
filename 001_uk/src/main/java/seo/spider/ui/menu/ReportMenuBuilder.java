/*
 * Builds the tree of report-export menu entries for a spider mode. Each leaf is a TreeNode holding
 * a MenuEntry whose action first records a usage event keyed by the leaf's path and then calls one
 * export method on the MenuListener, mostly with the builder's DiffType. create picks the layout
 * by mode, and each private factory calls addReportsMenus or addPagespeedMenus at most once per
 * builder, because every call appends another set of children to rootNode. createMenuItems builds
 * the same tree on a NoOpMenuListener and flattens it.
 */
package seo.spider.ui.menu;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import seo.spider.reports.CanonicalChainFilter;
import seo.spider.reports.HreflangNon200Report;
import seo.spider.reports.PrefixedLabel;
import seo.spider.reports.RelNextPrevNon200Filter;
import seo.spider.reports.SeoElementFilter2;
import seo.spider.reports.MixedContentReport;
import seo.spider.reports.SocialImageReport;
import seo.spider.reports.UnlinkedUrlsFilter;
import seo.spider.reports.UnlinkedUrlsReport;
import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.MenuListener;
import seo.spider.ui.pagespeed.PagespeedAudit;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;
import uk.co.mivotor.seospider.ui.usage.UsageKeys;
import uk.co.mivotor.utils.a.a.KeyedUsageEvent;
import uk.co.mivotor.utils.a.a.UsageEventService;
import uk.co.mivotor.utils.fx.tree.TreeNode;

public final class ReportMenuBuilder {
   /**
    * Receives the export call made by every leaf action this builder creates.
    */
   private final MenuListener uiController;
   /**
    * Passed to the exports so one layout can serve the plain crawl or either side of a comparison
    * (DIFF_CURRENT, DIFF_PREVIOUS).
    */
   private final DiffType crawlType;
   /**
    * Top of this builder's tree; every group and item is hung somewhere below it.
    */
   private final TreeNode<MenuEntry> rootNode;

   private ReportMenuBuilder(MenuListener uiController, DiffType crawlType, String menuKey) {
      this.uiController = uiController;
      this.crawlType = crawlType;
      this.rootNode = MenuUtils.createEntry(menuKey);
   }

   /**
    * The actions are bound to a NoOpMenuListener, but create still picks the layout from mode, so
    * the flattened nodes match the live menu's structure for that mode.
    */
   public static List<FlattenedMenuNode> createMenuItems(SpiderMode mode) {
      final ReportMenuBuilder builder =
         ReportMenuBuilder.create(mode, new NoOpMenuListener());
      return FlattenedMenuNode.flatten(builder.getRootNode());
   }

   /**
    * Any mode other than CRAWL_DIFF and API gets the full crawl layout; a null mode throws
    * NullPointerException at the switch.
    */
   public static ReportMenuBuilder create(SpiderMode mode, MenuListener uiController) {
      switch (mode) {
         case CRAWL_DIFF:
            return createCrawlDiff(uiController);
         case API:
            return createApi(uiController);
         default:
            return createCrawl(uiController);
      }
   }

   public final TreeNode<MenuEntry> getRootNode() {
      return rootNode;
   }

   /**
    * Each group is attached to rootNode before its items are added. That matters for addReport:
    * buildPath drops the topmost name, so an unattached group would lose its own name and yield an
    * empty path.
    */
   private void addReportsMenus() {
      addItem("menu.reports.crawloverview", rootNode, () -> this.uiController.exportOverview(this.crawlType));
      TreeNode<MenuEntry> issues = MenuUtils.createEntry("menu.reports.issues_overview");
      rootNode.addChild(issues);
      // Both issues exports pass null and false as the second and fourth arguments; only the third
      // flag differs, false for issues found in the crawl and true for all issues.
      addItem("menu.reports.issues_overview.found_in_crawl", issues, () -> this.uiController.exportIssuesOverview(this.crawlType, null, false, false));
      addItem("menu.reports.issues_overview.all_issues", issues, () -> this.uiController.exportIssuesOverview(this.crawlType, null, true, false));

      addItem("menu.reports.segments.issues_overview", rootNode, () -> this.uiController.exportSegments(this.crawlType));

      TreeNode<MenuEntry> redirects = MenuUtils.createEntry("menu.reports.redirects");
      rootNode.addChild(redirects);
      addItem("menu.reports.allredirects", redirects, () -> this.uiController.exportRedirects(this.crawlType));
      addItem("menu.reports.redirectchains", redirects, () -> this.uiController.exportRedirectChains(this.crawlType));
      addItem("menu.reports.redirectandcanonicalchains", redirects, () -> this.uiController.exportRedirectAndCanonicalChains(this.crawlType));
      addItem("menu.reports.redirectstoerror", redirects, () -> this.uiController.exportRedirectsError(this.crawlType));

      TreeNode<MenuEntry> canonicals = MenuUtils.createEntry("menu.reports.canonicals");
      rootNode.addChild(canonicals);
      addItem("menu.reports.canonicalchains", canonicals, () -> this.uiController.exportCanonicalChains(this.crawlType));
      addReport(canonicals, new CanonicalChainFilter());

      TreeNode<MenuEntry> pagination = MenuUtils.createEntry("menu.reports.pagination");
      rootNode.addChild(pagination);
      addReport(pagination, new RelNextPrevNon200Filter());
      addReport(pagination, new UnlinkedUrlsFilter());

      TreeNode<MenuEntry> hreflang = MenuUtils.createEntry("menu.reports.hreflang");
      rootNode.addChild(hreflang);
      addItem("menu.reports.hreflangall", hreflang, () -> this.uiController.exportAllHreflang(this.crawlType));
      addReport(hreflang, new HreflangNon200Report());
      addReport(hreflang, new UnlinkedUrlsReport());
      addItem("menu.reports.hreflangmissingreturnlinks", hreflang, () -> this.uiController.exportHreflangMissingReturn(this.crawlType));
      addItem("tab.hreflang.filter.inconsistentlanguagereturnlinks", hreflang, () -> this.uiController.exportHreflangIncorrectLang(this.crawlType));
      addItem("menu.reports.hreflangnoncanonicalreturnlinks", hreflang, () -> this.uiController.exportHreflangNonCanonical(this.crawlType));
      addItem("menu.reports.hreflangnoindexreturnlinks", hreflang, () -> this.uiController.exportHreflangNoIndex(this.crawlType));

      TreeNode<MenuEntry> social = MenuUtils.createEntry("menu.reports.social");
      rootNode.addChild(social);
      addReport(social, SocialImageReport.createOgImageReport());
      addReport(social, SocialImageReport.createTwitterImageReport());

      // Added directly under rootNode, so buildPath returns an empty path for this report's label.
      addReport(rootNode, new MixedContentReport());

      addItem("menu.reports.serpsummary", rootNode, () -> this.uiController.exportSerpSummary(this.crawlType));

      addItem("menu.reports.orphanpages", rootNode, () -> this.uiController.exportOrphanPages(this.crawlType));

      TreeNode<MenuEntry> structuredData = MenuUtils.createEntry("menu.report.structureddata");
      rootNode.addChild(structuredData);
      addItem("menu.report.structureddata.validationerrorssummary", structuredData, () -> this.uiController.exportStructuredDataErrorSummary(this.crawlType));
      addItem("menu.report.structureddata.validationurlerrors", structuredData, () -> this.uiController.exportStructuredDataErrors(this.crawlType));
      addItem("menu.report.structureddata.parse_errors", structuredData, () -> this.uiController.exportStructuredDataParseErrors(this.crawlType));
      addItem("menu.report.structureddata.google.features.summary", structuredData, () -> this.uiController.exportStructuredDataFeaturesSummary(this.crawlType));
      addItem("menu.report.structureddata.google.features", structuredData, () -> this.uiController.exportStructuredDataFeatures(this.crawlType));

      TreeNode<MenuEntry> javascript = MenuUtils.createEntry("menu.report.javascript");
      rootNode.addChild(javascript);
      addItem("menu.report.javascript.summary", javascript, () -> this.uiController.exportJavascriptErrors(this.crawlType));

      addPagespeedMenus();

      TreeNode<MenuEntry> mobile = MenuUtils.createEntry("menu.reports.mobile");
      rootNode.addChild(mobile);
      // Only MOBILE_FRIENDLY audits go here, in PagespeedAudit declaration order;
      // addPagespeedMenus filters that category out of its flat list.
      Arrays.stream(PagespeedAudit.values())
            .filter(a -> a.getCategory() == PageSpeedCategory.MOBILE_FRIENDLY)
            .forEach(a -> addItemWithKey(a.getAuditor().menuTitle(), a.getAuditor().menuTitleString(), mobile, () -> this.uiController.exportPagespeedAudit(this.crawlType, a)));

      TreeNode<MenuEntry> accessibility = MenuUtils.createEntry("menu.reports.accessibility");
      rootNode.addChild(accessibility);
      addItem("menu.reports.accessibility.summary", accessibility, () -> this.uiController.exportAccessibilitySummary(this.crawlType));

      TreeNode<MenuEntry> httpHeaders = MenuUtils.createEntry("menu.report.http_headers");
      rootNode.addChild(httpHeaders);
      addItem("menu.report.http_headers.summary", httpHeaders, () -> this.uiController.exportHttpHeadersSummary(this.crawlType));

      TreeNode<MenuEntry> cookies = MenuUtils.createEntry("menu.report.cookies");
      rootNode.addChild(cookies);
      addItem("menu.report.cookies.summary", cookies, () -> this.uiController.exportCookiesSummary(this.crawlType));
   }

   /**
    * Called from addReportsMenus in crawl layouts and on its own by createApi, so the API layout
    * is just this group under the root.
    */
   private void addPagespeedMenus() {
      TreeNode<MenuEntry> pagespeedRoot = MenuUtils.createEntry("menu.report.pagespeed");
      rootNode.addChild(pagespeedRoot);
      addItem("menu.report.pagespeed_opportunities_summary", pagespeedRoot, () -> this.uiController.exportPageSpeedSummary(this.crawlType));
      addItem("menu.report.css_coverage_summary", pagespeedRoot, () -> this.uiController.exportCssCoverage(this.crawlType));
      addItem("menu.report.javascript_coverage_summary", pagespeedRoot, () -> this.uiController.exportJsCoverage(this.crawlType));

      // These audits are kept out of the flat list below and given their own subgroups; EnumSet
      // iterates in enum declaration order, not in the order written here.
      final Set<PagespeedAudit> insightCrawlDepMenuValues = EnumSet.of(PagespeedAudit.PRECONNECT_CANDIDATES, PagespeedAudit.CRITICAL_PATH_LATENCY);

      final Set<PagespeedAudit> insightDocLatencyMenuValues = EnumSet.of(PagespeedAudit.AVOIDS_REDIRECT, PagespeedAudit.SERVER_RESPONDS_QUICKLY, PagespeedAudit.APPLIES_TEXT_COMPRESSION);

      // An audit appears in the flat list only if it is outside MOBILE_FRIENDLY and in neither
      // set; for example, AVOIDS_REDIRECT is skipped here and shows up in the document-latency
      // subgroup.
      Arrays.stream(PagespeedAudit.values())
            .filter(v -> v.getCategory() != PageSpeedCategory.MOBILE_FRIENDLY)
            .filter(v -> !insightCrawlDepMenuValues.contains(v))
            .filter(v -> !insightDocLatencyMenuValues.contains(v))
            .forEach(a -> addItemWithKey(a.getAuditor().menuTitle(), a.getAuditor().menuTitleString(), pagespeedRoot, () -> this.uiController.exportPagespeedAudit(this.crawlType, a)));

      // Each subgroup receives its items before it is attached, and both are attached after the
      // flat audits, so they come last in the pagespeed group.
      TreeNode<MenuEntry> jsCrawlDependencies = MenuUtils.createEntry("menu.report.pagespeed.insight.network_dependency_tree");
      insightCrawlDepMenuValues.forEach(a -> addItemWithKey(a.getAuditor().menuTitle(), a.getAuditor().menuTitleString(), jsCrawlDependencies, () -> this.uiController.exportPagespeedAudit(this.crawlType, a)));
      pagespeedRoot.addChild(jsCrawlDependencies);

      TreeNode<MenuEntry> jsDocLatency = MenuUtils.createEntry("menu.report.pagespeed.insight.document_latency");
      insightDocLatencyMenuValues.forEach(a -> addItemWithKey(a.getAuditor().menuTitle(), a.getAuditor().menuTitleString(), jsDocLatency, () -> this.uiController.exportPagespeedAudit(this.crawlType, a)));
      pagespeedRoot.addChild(jsDocLatency);
   }

   private void addReport(TreeNode<MenuEntry> parent, SeoElementFilter2 filter) {
      // PrefixedLabel combines the filter with the group path. Its localized name becomes the
      // visible label and its dev label the raw key, and the export receives the PrefixedLabel
      // itself.
      PrefixedLabel pl = new PrefixedLabel(filter, buildPath(parent));
      addItemWithKey(pl.getLocalizedName(), pl.getDevLabel(), parent, () -> this.uiController.exportLabelled(crawlType, pl));
   }

   // joins the names from below the root down to the given node with "_"
   private static String buildPath(TreeNode<MenuEntry> parent) {
      TreeNode<MenuEntry> c = parent;
      List<String> parts = new ArrayList<>();

      // Walks from parent up to the root, so names are collected child-first; group B under A
      // under root R gives [B, A, R].
      while (c != null) {
         parts.add(c.getLocalizedName());
         c = c.getParent();
      }

      // Lists.reverse returns a reversed view, so remove(0) deletes the root name, which was
      // collected last; [B, A, R] becomes [A, B] and the result is "A_B". If parent is the root,
      // the list empties and the result is an empty string. A null parent leaves parts empty, so
      // remove(0) throws IndexOutOfBoundsException.
      parts = Lists.reverse(parts);
      parts.remove(0);

      return String.join("_", parts);
   }

   private static void addItem(String labelKey, TreeNode<MenuEntry> parent, Runnable onClick) {
      // The translated text is the visible label, and the raw form is stored with it in the
      // TreeNode.
      final String label = Messages.translate(labelKey);
      final String raw = Messages.translateRaw(labelKey);
      addItemWithKey(label, raw, parent, onClick);
   }

   private static void addItemWithKey(String label, String raw, TreeNode<MenuEntry> parent, Runnable onClick) {
      // The child is attached before its path is computed. The path is computed once and captured
      // by the action, so moving the subtree later does not change the recorded key.
      TreeNode<MenuEntry> child = new TreeNode<>(label, raw);
      parent.addChild(child);
      final String path = UsageKeys.pathOf(child);
      child.setValue(new MenuEntry(label, () -> {
         // Usage is recorded before the export runs, so it is logged even if the export throws.
         UsageEventService.record(new KeyedUsageEvent("export:", path, path));
         onClick.run();
      }));
   }

   private static ReportMenuBuilder createCrawl(MenuListener uiController) {
      ReportMenuBuilder r = new ReportMenuBuilder(uiController, DiffType.CRAWL, "menu.reports.title");
      r.addReportsMenus();
      return r;
   }

   private static ReportMenuBuilder createApi(MenuListener uiController) {
      // Same root key and DiffType as the crawl layout, but only the pagespeed group is added.
      ReportMenuBuilder r = new ReportMenuBuilder(uiController, DiffType.CRAWL, "menu.reports.title");
      r.addPagespeedMenus();
      return r;
   }

   private static ReportMenuBuilder createCrawlDiff(MenuListener uiController) {
      // Two full report trees are built on their own roots, one for each side of the comparison,
      // each passing its own DiffType to every export.
      ReportMenuBuilder current = new ReportMenuBuilder(uiController, DiffType.DIFF_CURRENT, "crawldiff.crawldifftype.current");
      current.addReportsMenus();
      ReportMenuBuilder previous = new ReportMenuBuilder(uiController, DiffType.DIFF_PREVIOUS, "crawldiff.crawldifftype.previous");
      previous.addReportsMenus();
      // r gets no report groups of its own. It holds the two comparison-wide items followed by the
      // current and previous trees, in that order.
      ReportMenuBuilder r = new ReportMenuBuilder(uiController, DiffType.CRAWL, "menu.reports.title");

      // Neither of these actions passes a DiffType: the overview is bound as a method reference,
      // and the issue diff receives a null IssueType.
      addItem("menu.reports.comaparison.crawloverview", r.rootNode, r.uiController::exportComparisonOverview);

      addItem("report.issues_diff_summary.report_name", r.rootNode, () -> r.uiController.exportIssueDiff((IssueType) null));

      // The subtrees are attached only after their items were built, so the usage paths captured
      // in them were computed while current and previous were still roots.
      r.rootNode.addChild(current.rootNode);
      r.rootNode.addChild(previous.rootNode);

      return r;
   }
}
