/*
 * Drives the top-level Reports menu: setFilter replaces its items with trees from
 * ReportMenuFactory according to the spider mode, and the TabContent callbacks enable or disable
 * them. In crawl-diff mode two comparison items come first, followed by "current" and "previous"
 * submenus, each holding the full report tree for its storage type. API mode gets only the
 * PageSpeed group, and every other mode gets the full tree directly. Each full tree then has
 * chosen top-level entries shown or hidden from UiModeConfig flags.
 */
package seo.spider.ui.menu;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlStorageType;
import seo.spider.ui.ExportLocationChooser;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.TabContent;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.UiStateEvent;
import uk.co.mivotor.seospider.issue.IssueType;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.fx.CssIds;
import uk.co.mivotor.utils.functions.VoidCallback;

public final class ReportsMenu implements TabContent {

    private final Menu menu;

    private final ExportLocationChooser spiderUi;

    public ReportsMenu(ExportLocationChooser spiderUi) {
        this.spiderUi = spiderUi;

        menu = new Menu(Messages.get("menu.reports.title"));
        menu.setId("reports_menu");
        // Enables the items; at this point the menu is still empty, so it has entries only once
        // setFilter has filled it.
        getNode();
    }

    public Menu getMenu() {
        return menu;
    }

    @Override
    public void setDataSource(UiStateEvent data) {
        // Any incoming data enables the reports; clear() disables them again.
        MenuItemUtils.setItemsDisabled(menu, false);
    }

    @Override
    public void clear() {
        MenuItemUtils.setItemsDisabled(menu, true);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setCallback(VoidCallback cb) {
        // Runs the callback at once instead of storing it.
        cb.call();
    }

    @Override
    public void getNode() {
        MenuItemUtils.setItemsDisabled(menu, false);
    }

    @Override
    public void export() {
    }

    @Override
    public void setFilter(UiModeConfig uiConfig) {
        // Every branch uses setAll, so the previous mode's items are replaced, not appended to.
        if (uiConfig.getMode() == SpiderMode.CRAWL_DIFF) {

            Menu currentMenu = new Menu(Messages.get("crawldiff.crawldifftype.current"));
            populateMenu(currentMenu, uiConfig, CrawlStorageType.DIFF_CURRENT);
            // The ids are derived from the translated strings, so they follow the active
            // language's text.
            currentMenu.setId(CssIds.toCssId(Messages.get("crawldiff.crawldifftype.current")));

            Menu previousMenu = new Menu(Messages.get("crawldiff.crawldifftype.previous"));
            populateMenu(previousMenu, uiConfig, CrawlStorageType.DIFF_PREVIOUS);
            previousMenu.setId(CssIds.toCssId(Messages.get("crawldiff.crawldifftype.previous")));

            String overviewText = Messages.get("menu.reports.comaparison.crawloverview");
            MenuItem overviewItem = new MenuItem(overviewText);
            overviewItem.setId(CssIds.toCssId(overviewText));
            overviewItem.setOnAction(event -> spiderUi.exportCrawlOverview());

            String issuesText = Messages.get("report.issues_diff_summary.report_name");
            MenuItem issuesItem = new MenuItem(issuesText);
            issuesItem.setId(CssIds.toCssId(issuesText));
            issuesItem.setOnAction(event -> spiderUi.exportIssuesSummary((IssueType) null));

            menu.getItems().setAll(
                overviewItem,
                issuesItem,
                currentMenu,
                previousMenu
            );
        } else if (uiConfig.getMode() == SpiderMode.API) {
            // No visibility flags are applied in this branch; addCrawlReports is reached only
            // through populateMenu.
            ReportMenuFactory factory = ReportMenuFactory.createPageSpeedMenus(spiderUi, CrawlStorageType.CRAWL);
            menu.getItems().setAll(MenuItemBuilder.buildItems(factory.getRootNode()));

        } else {
            populateMenu(menu, uiConfig, CrawlStorageType.CRAWL);
        }

        // Every branch ends by enabling the items, whatever state clear() left them in.
        MenuItemUtils.setItemsDisabled(menu, false);
    }

    @Override
    public void update() {
    }

    @Override
    public void setSegment(SegmentInfo segInfo) {
    }

    /**
     * Searches only the direct items of the given menu and takes the first exact text match. A
     * missing label throws AssertionError out of setFilter, so every label in addCrawlReports must
     * be a top-level entry of the tree just built.
     */
    private static void setItemVisible(String name, Menu menu, boolean value) {
        MenuItem menuItem = menu.getItems().stream()
                .filter(item -> item.getText().equals(name))
                .findFirst().orElseThrow(() -> new AssertionError("look up failed for name " + name));

        menuItem.setVisible(value);

    }

    private void populateMenu(Menu tree, UiModeConfig uiConfig, CrawlStorageType resultType) {
        ReportMenuFactory factory = ReportMenuFactory.createReportMenus(spiderUi, resultType);
        // Visibility is set after the items exist, because the lookups search these items; in
        // crawl-diff mode that means each submenu, not the top menu.
        tree.getItems().setAll(MenuItemBuilder.buildItems(factory.getRootNode()));
        addCrawlReports(uiConfig, tree);
    }

    /**
     * Shows or hides the items of the Reports menu
     * according to the given mode config.
     */
    private static void addCrawlReports(UiModeConfig uiConfig, Menu menu) {


        // Labels come from the same Messages class that ReportMenuFactory uses, so for entries
        // built with its addItem, such as the crawl overview, the text matches exactly.
        setItemVisible(Messages.get("menu.reports.crawloverview"), menu, uiConfig.getShowCrawlOverview());
        setItemVisible(Messages.get("menu.reports.redirects"), menu, uiConfig.getShowRedirectChains());
        setItemVisible(Messages.get("menu.reports.canonicals"), menu, uiConfig.getShowCanonicalErrors());
        setItemVisible(Messages.get("menu.reports.pagination"), menu, uiConfig.getShowPagination());
        setItemVisible(Messages.get("menu.reports.hreflang"), menu, uiConfig.getShowHreflangMenu());
        setItemVisible(Messages.get("menu.reports.insecurecontent"), menu, uiConfig.getShowInsecureContent());
        setItemVisible(Messages.get("menu.reports.orphanpages"), menu, uiConfig.getShowOrphanPages());
        setItemVisible(Messages.get("menu.report.structureddata"), menu, uiConfig.getShowStructuredData());
    }

}
