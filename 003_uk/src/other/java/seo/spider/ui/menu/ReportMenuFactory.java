/*
 * Builds a localized tree of report menu entries in which every leaf holds its label and a
 * Runnable that calls ReportActions with the chosen CrawlStorageType. buildReportTree fixes the
 * full layout and order, with one helper per report group, while createPageSpeedMenus builds only
 * the PageSpeed group. Branch nodes are attached to rootNode before their report leaves are made,
 * because addReport computes a key by walking parent links at that moment. buildScheduledTasks
 * builds the same full tree without any ReportActions and flattens it into FlattenedMenuNode
 * values.
 */
package seo.spider.ui.menu;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import lombok.Getter;

import seo.spider.reports.AbstractReport;
import seo.spider.reports.CanonicalFilter;
import seo.spider.reports.CrawlConfig;
import seo.spider.reports.HreflangErrorsReport;
import seo.spider.reports.HreflangUnlinkedUrlsFilter;
import seo.spider.reports.MixedContentReport;
import seo.spider.reports.RelNextPrevNon200Filter;
import seo.spider.reports.UnlinkedUrlsFilter;
import seo.spider.results.CrawlStorageType;
import seo.spider.ui.ExportLocationChooser;
import seo.spider.ui.ReportActions;
import seo.spider.ui.pagespeed.PagespeedIssue;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.issue.IssueType;
import uk.co.mivotor.seospider.scheduler.edit.FlattenedMenuNode;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.V.tree.TreeNode;

public final class ReportMenuFactory {

    /**
     * May be null (see buildScheduledTasks); it is dereferenced only inside the leaf Runnables,
     * never while the tree is being built.
     */
    private final ReportActions reportActions;
    /**
     * Captured by every leaf action, so one factory serves a single storage type such as CRAWL,
     * DIFF_CURRENT or DIFF_PREVIOUS.
     */
    private final CrawlStorageType resultType;

    @Getter
    private final TreeNode<LabelledAction> rootNode;

    private ReportMenuFactory(ReportActions reportActions, CrawlStorageType resultType) {
        this.reportActions = reportActions;
        this.resultType = resultType;
        rootNode = MenuItemUtils.createLocalized("menu.reports.title");
    }

    public static List<FlattenedMenuNode> buildScheduledTasks() {
        // Both collaborators are null; building only creates lambdas, CrawlConfig objects and
        // nodes, so neither is touched, and the flattened result lists the entries without running
        // any of them.
        ReportMenuFactory factory = new ReportMenuFactory(null, null);
        factory.buildReportTree();
        return FlattenedMenuNode.flatten(factory.rootNode);
    }

    public static ReportMenuFactory createReportMenus(ReportActions reportActions, CrawlStorageType resultType) {
        ReportMenuFactory factory = new ReportMenuFactory(reportActions, resultType);
        factory.buildReportTree();
        return factory;
    }

    public static ReportMenuFactory createPageSpeedMenus(ExportLocationChooser spiderUi, CrawlStorageType resultType) {
        // Passed where ReportActions is expected, so the chooser serves as the ReportActions here;
        // only the PageSpeed subtree is added, not the full report tree.
        ReportMenuFactory factory = new ReportMenuFactory(spiderUi, resultType);
        factory.addPageSpeedReports();
        return factory;
    }

    /**
     * The call order below is the order of the top-level menu entries.
     */
    private void buildReportTree() {

        addItem("menu.reports.crawloverview", rootNode, () -> reportActions.crawlOverview(resultType));
        // The cast fixes which overload of issuesOverview receives the null argument.
        addItem("menu.reports.issues_overview", rootNode, () -> reportActions.issuesOverview(resultType, (IssueType) null));
        addItem("menu.reports.segments.issues_overview", rootNode, () -> reportActions.segmentsIssuesOverview(resultType));

        addRedirectReports();
        addCanonicalReports();
        addPaginationReports();
        addHreflangReports();

        // Attached directly to rootNode, so buildKey(rootNode) gives this report an empty key.
        addReport(rootNode, new MixedContentReport());

        addItem("menu.reports.serpsummary", rootNode, () -> reportActions.serpSummary(resultType));
        addItem("menu.reports.orphanpages", rootNode, () -> reportActions.orphanPages(resultType));

        addStructuredDataReports();
        addJavascriptReports();
        addPageSpeedReports();
        addMobileReports();
        addAccessibilityReports();
        addHttpHeaderReports();

        addCookieReports();

    }



    private void addRedirectReports() {
        TreeNode<LabelledAction> redirectReports = MenuItemUtils.createLocalized("menu.reports.redirects");
        rootNode.addChild(redirectReports);

        addItem("menu.reports.allredirects", redirectReports, () -> reportActions.allRedirects(resultType));
        addItem("menu.reports.redirectchains", redirectReports, () -> reportActions.redirectChains(resultType));
        addItem("menu.reports.redirectandcanonicalchains", redirectReports, () -> reportActions.redirectAndCanonicalChains(resultType));
        addItem("menu.reports.redirectstoerror", redirectReports, () -> reportActions.redirectsToError(resultType));
    }

    private void addCanonicalReports() {
        TreeNode<LabelledAction> canonicalReports = MenuItemUtils.createLocalized("menu.reports.canonicals");
        // Attaching before addReport matters: buildKey walks from this node up to rootNode. An
        // unattached node would have no parent, its own name would be the one removed, and the key
        // would be empty.
        rootNode.addChild(canonicalReports);
        addItem("menu.reports.canonicalchains", canonicalReports, () -> reportActions.canonicalChains(resultType));
        // Worked key: the walk collects [canonicals, root], reversing gives [root, canonicals],
        // and dropping the root leaves just the canonicals branch name.
        addReport(canonicalReports, new CanonicalFilter());
    }

    private void addPaginationReports() {
        TreeNode<LabelledAction> paginationReports = MenuItemUtils.createLocalized("menu.reports.pagination");
        rootNode.addChild(paginationReports);
        // Both pagination reports get the same key, built from this branch alone.
        addReport(paginationReports, new RelNextPrevNon200Filter());
        addReport(paginationReports, new UnlinkedUrlsFilter());
    }

    private void addJavascriptReports() {
        TreeNode<LabelledAction> javascriptRoot = MenuItemUtils.createLocalized("menu.report.javascript");
        rootNode.addChild(javascriptRoot);

        addItem("menu.report.javascript.summary", javascriptRoot, () -> reportActions.javascriptSummary(resultType));
    }

    private void addStructuredDataReports() {
        TreeNode<LabelledAction> structuredDataReports = MenuItemUtils.createLocalized("menu.report.structureddata");
        rootNode.addChild(structuredDataReports);

        addItem("menu.report.structureddata.validationerrorssummary", structuredDataReports, () -> reportActions.validationErrorsSummary(resultType));
        addItem("menu.report.structureddata.validationurlerrors", structuredDataReports, () -> reportActions.validationUrlErrors(resultType));
        addItem("menu.report.structureddata.parse_errors", structuredDataReports, () -> reportActions.parseErrors(resultType));

        addItem("menu.report.structureddata.google.features.summary", structuredDataReports, () -> reportActions.featuresSummary(resultType));
        addItem("menu.report.structureddata.google.features", structuredDataReports, () -> reportActions.features(resultType));
    }

    private void addPageSpeedReports() {
        TreeNode<LabelledAction> pageSpeedReports = MenuItemUtils.createLocalized("menu.report.pagespeed");

        // Attached to rootNode straight away; under createPageSpeedMenus this is the only child of
        // the root.
        rootNode.addChild(pageSpeedReports);

        addItem("menu.report.pagespeed_opportunities_summary", pageSpeedReports, () -> reportActions.opportunitiesSummary(resultType));
        addItem("menu.report.css_coverage_summary", pageSpeedReports, () -> reportActions.cssCoverageSummary(resultType));
        addItem("menu.report.javascript_coverage_summary", pageSpeedReports, () -> reportActions.jsCoverageSummary(resultType));

        // network dependency tree issues go into a separate submenu
        Set<PagespeedIssue> insightIssues = EnumSet.of(
            PagespeedIssue.PRECONNECT_CANDIDATES,
            PagespeedIssue.CRITICAL_PATH_LATENCY
        );

        // Issues kept out of the flat list below and shown under the document latency submenu
        // instead.
        Set<PagespeedIssue> latencyMissing = EnumSet.of(
            PagespeedIssue.AVOIDS_REDIRECT,
            PagespeedIssue.SERVER_RESPONDS_QUICKLY,
            PagespeedIssue.APPLIES_TEXT_COMPRESSION
        );

        // add each normal PageSpeed issue
        Arrays.stream(PagespeedIssue.values())
            .filter(issue -> issue.getCategory() != PageSpeedCategory.MOBILE_FRIENDLY)
            .filter(issue -> !insightIssues.contains(issue))
            .filter(issue -> !latencyMissing.contains(issue))
            .forEach(issue ->
                addNamedItem(issue.getDetector().getName(), issue.getDetector().getTooltip(),
                    pageSpeedReports, () -> reportActions.pagespeedIssue(resultType, issue)));

        // add issues for insight network dependency trees
        TreeNode<LabelledAction> insightReports = MenuItemUtils.createLocalized("menu.report.pagespeed.insight.network_dependency_tree");

        // EnumSet iterates in enum declaration order, so the submenu lists these issues in that
        // order, whatever order EnumSet.of received them in.
        for (PagespeedIssue issue : insightIssues) {
            addNamedItem(issue.getDetector().getName(), issue.getDetector().getTooltip(),
                insightReports, () -> reportActions.pagespeedIssue(resultType, issue));
        }

        // Both submenus are attached only after the stream above has run, so they come after every
        // flat issue entry.
        pageSpeedReports.addChild(insightReports);

        // add issues for insights document latency
        TreeNode<LabelledAction> latencyReports = MenuItemUtils.createLocalized("menu.report.pagespeed.insight.document_latency");

        // Filled before being attached, like the insight submenu, and placed after it.
        for (PagespeedIssue issue : latencyMissing) {
            addNamedItem(issue.getDetector().getName(), issue.getDetector().getTooltip(),
                latencyReports, () -> reportActions.pagespeedIssue(resultType, issue));
        }

        pageSpeedReports.addChild(latencyReports);
    }

    private void addMobileReports() {
        TreeNode<LabelledAction> mobileReports = MenuItemUtils.createLocalized("menu.reports.mobile");
        rootNode.addChild(mobileReports);

        // The complement of the first filter in addPageSpeedReports: MOBILE_FRIENDLY issues appear
        // here, each labelled with its detector's name and tooltip.
        Arrays.stream(PagespeedIssue.values())
            .filter(issue -> issue.getCategory() == PageSpeedCategory.MOBILE_FRIENDLY)
            .forEach(issue ->
                addNamedItem(issue.getDetector().getName(), issue.getDetector().getTooltip(),
                    mobileReports, () -> reportActions.pagespeedIssue(resultType, issue)));
    }

    private void addAccessibilityReports() {
        TreeNode<LabelledAction> accessibilityReports = MenuItemUtils.createLocalized("menu.reports.accessibility");
        rootNode.addChild(accessibilityReports);

        addItem("menu.reports.accessibility.summary", accessibilityReports, () -> reportActions.accessibilitySummary(resultType));
    }

    private void addHreflangReports() {
        TreeNode<LabelledAction> hreflangReports = MenuItemUtils.createLocalized("menu.reports.hreflang");
        rootNode.addChild(hreflangReports);

        addItem("menu.reports.hreflangall", hreflangReports, () -> reportActions.hreflangAll(resultType));
        addReport(hreflangReports, new HreflangErrorsReport());
        addReport(hreflangReports, new HreflangUnlinkedUrlsFilter());
        addItem("menu.reports.hreflangmissingreturnlinks", hreflangReports, () -> reportActions.hreflangMissingReturnLinks(resultType));
        // This entry takes its label and tooltip from a tab filter key rather than a menu.reports
        // key.
        addItem("tab.hreflang.filter.inconsistentlanguagereturnlinks", hreflangReports, () -> reportActions.hreflangInconsistentLanguage(resultType));
        addItem("menu.reports.hreflangnoncanonicalreturnlinks", hreflangReports, () -> reportActions.hreflangNonCanonical(resultType));
        addItem("menu.reports.hreflangnoindexreturnlinks", hreflangReports, () -> reportActions.hreflangNoIndex(resultType));
    }

    private void addHttpHeaderReports() {
        TreeNode<LabelledAction> httpHeadersReports = MenuItemUtils.createLocalized("menu.report.http_headers");
        rootNode.addChild(httpHeadersReports);

        addItem("menu.report.http_headers.summary", httpHeadersReports, () -> reportActions.httpHeadersSummary(resultType));
    }

    private void addCookieReports() {
        TreeNode<LabelledAction> cookiesReports = MenuItemUtils.createLocalized("menu.report.cookies");
        rootNode.addChild(cookiesReports);

        addItem("menu.report.cookies.summary", cookiesReports, () -> reportActions.cookiesSummary(resultType));
    }

    private void addReport(TreeNode<LabelledAction> parent, AbstractReport report) {
        // The key is computed once, when the item is created, so it reflects where parent sits in
        // the tree at that moment; the CrawlConfig also supplies the label and tooltip.
        CrawlConfig crawlConfig = new CrawlConfig(report, buildKey(parent));

        addNamedItem(crawlConfig.getName(), crawlConfig.getDescription(), parent,
            () -> reportActions.openReport(resultType, crawlConfig));
    }

    /**
     * Example with branch H under the root: the walk collects [H, root], the reverse gives [root,
     * H], dropping index 0 leaves [H], and the result is "H"; a node B under A under the root
     * gives "A_B".
     */
    private static String buildKey(TreeNode<LabelledAction> tree) {
        List<String> parts = new ArrayList<>();

        TreeNode<LabelledAction> parent = tree;

        while (parent != null) {
            parts.add(parent.getName());
            parent = parent.getParent();
        }

        // Lists.reverse returns a view backed by the ArrayList, so removing index 0 below removes
        // the root's name, the last element of the underlying list.
        parts = Lists.reverse(parts);

        // Remove the root node's name
        parts.remove(0);

        // Joins the remaining names with underscores; for rootNode itself nothing remains and the
        // result is an empty string.
        return String.join("_", parts);
    }

    private static void addItem(String resourceMarker, TreeNode<LabelledAction> parent, Runnable action) {
        // Label and tooltip both come from the same resource key.
        addNamedItem(Messages.get(resourceMarker), Messages.getTooltip(resourceMarker), parent, action);
    }

    private static void addNamedItem(String label, String tooltip, TreeNode<LabelledAction> parent, Runnable command) {
        // The label doubles as the node's name and is stored again, with the command, in the
        // LabelledAction.
        TreeNode<LabelledAction> node = new TreeNode<>(label, tooltip);
        node.setValue(new LabelledAction(label, command));

        parent.addChild(node);
    }

}
