/*
 * Contract for pushing result changes into the UI, split by area. Most methods take a DiffType and
 * update a single area, such as status, tabs, filters, issues, accessibility or PageSpeed. Some
 * also carry extra data: chart JSON with its source, labels with counts, site map settings, issue
 * types or violation categories. reset, updateAll, clearUpdates, selectIssue and updateSiteMap
 * take no DiffType.
 */
package seo.spider.ui;

import java.util.List;

import seo.spider.reports.PrefixedLabel;
import seo.spider.reports.ViolationCategory;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.pagespeed.PagespeedAudit;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.seospider.accessibility.WcagCategory;

public interface ResultsUpdater {

  /**
   * Along with the chart JSON and title, passes a ChartItemSource from which the table data behind
   * the chart is read by row and column.
   */
  void addChart(DiffType type, String key, String chartJsonStr, String title, ChartItemSource source);

  void addLabel(DiffType type, PrefixedLabel prefixedLabel);

  /**
   * Same as addLabel, with a count attached to the prefixed label.
   */
  void addLabelCount(DiffType type, PrefixedLabel prefixedLabel, int count);

  void refresh(DiffType type);

  void updateSiteMap(SiteMapConfig config, String siteMapSettings);

  void updateStatus(DiffType type);

  void updateProgress(DiffType type);

  void updateCount(DiffType type);

  void updateLinks(DiffType type);

  void updateTabs(DiffType type);

  void updateFilters(DiffType type);

  void updateHeader(DiffType type);

  void updateFooter(DiffType type);

  void updateSegments(DiffType type);

  void updateOrigins(DiffType type);

  void updateFocus(DiffType type);

  /**
   * Unlike the other update methods, it takes the list contents and a string type ahead of the
   * DiffType.
   */
  void updateList(List<String> list, String type, DiffType d);

  void reset();

  void updateConfig(DiffType type);

  void updateRemoval(DiffType type);

  void updateSiteStructure(DiffType type);

  void updateResponseTimes(DiffType type);

  void updateApi(DiffType type);

  void updateExport(DiffType type);

  void updateSeoElements(DiffType type, List<SeoElementFilterKey> keys);

  void updateAllowList(DiffType type);

  void updateHtml(DiffType type);

  void updateRightClick(DiffType type);

  void updateMenu(DiffType type);

  void updateRespider(DiffType type);

  void updateRender(DiffType type);

  void updateRecentCrawls(DiffType type);

  void updateBulk(DiffType type);

  void updateSegmentsTab(DiffType type);

  void updateCrawlConfig(DiffType type);

  void updateOther(DiffType type);

  void updateUrlInfo(DiffType type);

  void updateImageInfo(DiffType type);

  void updateSeoTab(DiffType type);

  void updateAudit(DiffType type, PagespeedAudit audit);

  void updatePageSpeedTab(DiffType type);

  void updateAnalysis(DiffType type);

  void updateEmbeddings(DiffType type);

  void updateHttpHeaders(DiffType type);

  void updateCookies(DiffType type);

  void updateDuplicates(DiffType type);

  void updateNgram(DiffType type);

  void updateAccessibility(DiffType type);

  void updateSerp(DiffType type);

  void updateSerpDetails(DiffType type);

  void updateAccessibilityTab(DiffType type);

  void updateSerpTab(DiffType type);

  void updateIssues(DiffType type);

  void updateStructure(DiffType type);

  void updateSpelling(DiffType type);

  void updateValidation(DiffType type);

  void updateIssue(DiffType type, IssueType issueType, boolean removeAffectedUrls, boolean repicked);

  void selectIssue(IssueType issueType);

  /**
   * Varargs, so callers may pass zero, one or many issue types.
   */
  void updateIssueList(DiffType type, IssueType... issueTypes);

  void updateInsecure(DiffType type);

  void updateRedirects(DiffType type);

  void updateCanonical(DiffType type);

  void updateRelNext(DiffType type);

  /**
   * Narrows the update to one violation category and one WCAG severity.
   */
  void updateViolations(DiffType type, ViolationCategory category, WcagCategory severity);

  void updateAll();

  void clearUpdates();
}
