/*
 * Builds the Crawl tab of the spider configuration as four titled sections: resource links, crawl
 * behaviour, page links and XML sitemaps. The constructor fetches a crawl config and an
 * internal-URL config from the parent, and every control is bound straight to them. Each checkbox
 * factory call gets an initial value plus a setter, so toggling a box writes to the config at
 * once, with no separate apply step. Link-type rows pair a Crawl and a Store checkbox through
 * crawlAndStoreRow. In the sitemaps section, the checkboxes also enable or disable the nested
 * controls.
 */
package uk.co.mivotor.seospider.ui.crawl_config.n;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderInternalURLConfig;

import uk.co.mivotor.utils.V.a.id716821529;
import uk.co.mivotor.utils.V.a.id762949364;

/**
 * Crawl Tab: resource-links section, crawl-behaviour section, page-links section, XML sitemaps section
 */
public final class CrawlTab extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {

    /**
     * Read by every section builder; both are assigned once in the constructor and never replaced.
     */
    private final SpiderCrawlConfig crawlConfig;
    private final SpiderInternalURLConfig internalUrlConfig;

    public CrawlTab(uk.co.mivotor.seospider.ui.crawl_config.id parent) {
        super(parent, "configuration.spider.crawl.title", "configuration.spider.crawl.intro");
        // Both configs come from the same object returned by the parent's id142006137(), so edits
        // here change the parent's settings directly.
        crawlConfig = parent.id142006137().id142006137();
        internalUrlConfig = parent.id142006137().id406866189();
    }

    @Override
    protected Node id1491090013() {
        // Horizontal and vertical gaps are both 10, and a FlowPane wraps, so sections move to a
        // new line when the tab is narrower than their combined width. The order given to addAll
        // is the display order.
        FlowPane container = new FlowPane(10, 10);
        container.getChildren().addAll(
            resourceLinksSection(),
            crawlBehaviourSection(),
            pageLinksSection(),
            xmlSitemapsSection()
        );
        return container;
    }

    @Override
    public boolean w_() { return false; }

    @Override
    public Optional<String> id406866189() {
        // Always returns a present Optional holding a fixed constant, never empty.
        return Optional.of(seo.spider.e.id1986286646.id1986286646);
    }

    // Looks up a localized UI string by its key.
    private static String text(String key) {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(key);
    }

    private Node resourceLinksSection() {
        // Each crawlAndStoreRow result fills columns 0 to 2 of one grid row with label, Crawl box
        // and Store box. The row indices 0 to 4 here are written out by hand, so inserting a row
        // means renumbering the ones after it.
        GridPane g = newGrid();
        g.addRow(0, crawlAndStoreRow(text("configuration.spider.crawl.images.label"),
            text("configuration.spider.crawl.images.tooltip"),
            crawlConfig.id1986286646(), crawlConfig::id1986286646,
            text("configuration.spider.crawl.tooltip.crawl.images"),
            crawlConfig.id142006137(), crawlConfig::id142006137,
            text("configuration.spider.crawl.crawl.tooltip")));
        g.addRow(1, crawlAndStoreRow(text("configuration.spider.crawl.media.label"),
            text("configuration.spider.crawl.media.tooltip"),
            crawlConfig.id185793919(), crawlConfig::id185793919,
            text("configuration.spider.crawl.tooltip.crawl.media"),
            crawlConfig.id406866189(), crawlConfig::id406866189,
            text("configuration.spider.crawl.crawl.tooltip")));
        g.addRow(2, crawlAndStoreRow(text("configuration.spider.crawl.css.label"),
            text("configuration.spider.crawl.css.tooltip"),
            crawlConfig.id(), crawlConfig::id,
            text("configuration.spider.crawl.tooltip.crawl.css"),
            crawlConfig.id234677204(), crawlConfig::id234677204,
            text("configuration.spider.crawl.crawl.tooltip")));
        g.addRow(3, crawlAndStoreRow(text("configuration.spider.crawl.javascript.label"),
            text("configuration.spider.crawl.javascript.tooltip"),
            crawlConfig.id1434253325(), crawlConfig::id1434253325,
            text("configuration.spider.crawl.tooltip.crawl.javascript"),
            crawlConfig.id247932021(), crawlConfig::id247932021,
            text("configuration.spider.crawl.crawl.tooltip")));
        g.addRow(4, crawlAndStoreRow(text("configuration.spider.crawl.swf.label"),
            text("configuration.spider.crawl.swf.tooltip"),
            crawlConfig.id499292051(), crawlConfig::id499292051,
            text("configuration.spider.crawl.store.tooltip"),
            crawlConfig.id1491090013(), crawlConfig::id1491090013,
            text("configuration.spider.crawl.crawl.tooltip")));
        return sectionNode(text("configuration.spider.crawl.section.resource_links"), g);
    }

    private Node crawlBehaviourSection() {
        VBox v = new VBox(10);
        // A vertical list of single checkboxes with a gap of 10. The two internal-URL rows read
        // their starting value and write changes through differently named members of that config,
        // passed as they stand.
        v.getChildren().addAll(
            id234677204_2.id1986286646(text("configuration.spider.crawl.check_links_outside_start_folder.label"),
                text("configuration.spider.crawl.check_links_outside_start_folder.tooltip"),
                crawlConfig.id995128248(), crawlConfig::id995128248),
            id234677204_2.id1986286646(text("configuration.spider.crawl.crawl_outside_of_start_folder.label"),
                text("configuration.spider.crawl.crawl_outside_of_start_folder.tooltip"),
                internalUrlConfig.id185793919(), internalUrlConfig::id142006137),
            id234677204_2.id1986286646(text("configuration.spider.crawl.crawl_all_subdomains.label"),
                text("configuration.spider.crawl.crawl_all_subdomains.tooltip"),
                internalUrlConfig.id142006137(), internalUrlConfig::id1986286646),
            id234677204_2.id1986286646(text("configuration.spider.crawl.followinternal.label"),
                text("configuration.spider.crawl.followinternal.tooltip"),
                crawlConfig.id284993349(), crawlConfig::id284993349),
            id234677204_2.id1986286646(text("configuration.spider.crawl.followexternal.label"),
                text("configuration.spider.crawl.followexternal.tooltip"),
                crawlConfig.id1088717679(), crawlConfig::id1088717679)
        );
        return sectionNode(text("configuration.spider.crawl.section.crawl_behaviour"), v);
    }

    private Node pageLinksSection() {
        GridPane g = newGrid();
        // Incremented after each addRow, so the nine rows get indices 0 to 8 and a row can be
        // added or moved without renumbering the rest.
        int row = 0;
        g.addRow(row++, crawlAndStoreRow(text("configuration.spider.crawl.internal_hyperlinks.label"),
            text("configuration.spider.crawl.internal_hyperlinks.tooltip"),
            crawlConfig.id1702790497(), crawlConfig::id1702790497,
            text("configuration.spider.crawl.store.tooltip"),
            crawlConfig.id896187477(), crawlConfig::id896187477,
            text("configuration.spider.crawl.crawl.tooltip")));
        g.addRow(row++, crawlAndStoreRow(text("configuration.spider.crawl.external_hyperlinks.label"),
            text("configuration.spider.crawl.external_hyperlinks.tooltip"),
            crawlConfig.id945878610(), crawlConfig::id945878610,
            text("configuration.spider.crawl.tooltip.crawl.external"),
            crawlConfig.id2017611188(), crawlConfig::id2017611188,
            text("configuration.spider.crawl.crawl.tooltip")));
        // From this row onward, the initial value and the setter are different members of the
        // crawl config. Both references must be changed together if either is.
        g.addRow(row++, crawlAndStoreRow(text("configuration.spider.crawl.canonicals.label"),
            text("configuration.spider.crawl.canonicals.tooltip"),
            crawlConfig.id124064123(), crawlConfig::id990626564,
            text("configuration.spider.crawl.store.tooltip"),
            crawlConfig.id42875753(), crawlConfig::id1879221382,
            text("configuration.spider.crawl.crawl.tooltip")));
        g.addRow(row++, crawlAndStoreRow(text("configuration.spider.crawl.pagination.label"),
            text("configuration.spider.crawl.pagination.tooltip"),
            crawlConfig.id1822181302(), crawlConfig::id346525037,
            text("configuration.spider.crawl.store.tooltip"),
            crawlConfig.id475717657(), crawlConfig::id695894389,
            text("configuration.spider.crawl.crawl.tooltip")));
        g.addRow(row++, crawlAndStoreRow(text("configuration.spider.crawl.hreflang.label"),
            text("configuration.spider.crawl.hreflang.tooltip"),
            crawlConfig.id1777820263(), crawlConfig::id1970062486,
            text("configuration.spider.crawl.store.tooltip"),
            crawlConfig.id1546695552(), crawlConfig::id376108964,
            text("configuration.spider.crawl.crawl.tooltip")));
        g.addRow(row++, crawlAndStoreRow(text("configuration.spider.crawl.amp.label"),
            text("configuration.spider.crawl.amp.tooltip"),
            crawlConfig.id1116396846(), crawlConfig::id1442529552,
            text("configuration.spider.crawl.store.tooltip"),
            crawlConfig.id1226632114(), crawlConfig::id649765253,
            text("configuration.spider.crawl.crawl.tooltip")));
        g.addRow(row++, crawlAndStoreRow(text("configuration.spider.crawl.metarefresh.label"),
            text("configuration.spider.crawl.metarefresh.tooltip"),
            crawlConfig.id1828583771(), crawlConfig::id1552810295,
            text("configuration.spider.crawl.store.tooltip"),
            crawlConfig.id1706224008(), crawlConfig::id1699739783,
            text("configuration.spider.crawl.crawl.tooltip")));
        g.addRow(row++, crawlAndStoreRow(text("configuration.spider.crawl.iframes.label"),
            text("configuration.spider.crawl.iframes.tooltip"),
            crawlConfig.id769725354(), crawlConfig::id1828583771,
            text("configuration.spider.crawl.store.tooltip"),
            crawlConfig.id1887808913(), crawlConfig::id1706224008,
            text("configuration.spider.crawl.crawl.tooltip")));
        g.addRow(row++, crawlAndStoreRow(text("configuration.spider.crawl.mobile_alternative.label"),
            text("configuration.spider.crawl.mobile_alternative.tooltip"),
            crawlConfig.id823666721(), crawlConfig::id1885630128,
            text("configuration.spider.crawl.store.tooltip"),
            crawlConfig.id1473264848(), crawlConfig::id387761128,
            text("configuration.spider.crawl.crawl.tooltip")));
        return sectionNode(text("configuration.spider.crawl.section.page_links"), g);
    }

    private Node xmlSitemapsSection() {
        VBox sitemapsSection = new VBox(10);
        // Disabling a JavaFX parent disables all its children, so one call turns off every nested
        // sitemap control while linked sitemaps are off.
        sitemapsSection.setDisable(!crawlConfig.id577305676());

        CheckBox cbCrawlSitemaps = id234677204_2.id1986286646(
            text("configuration.spider.crawl.crawl_linked_sitemaps.label"),
            text("configuration.spider.crawl.crawl_linked_sitemaps.tooltip"),
            crawlConfig.id577305676(),
            b -> {
                // Writes the config first and then syncs the section's disabled state. This keeps
                // the nested controls usable exactly when this box is ticked.
                crawlConfig.id2105954258(b);
                sitemapsSection.setDisable(!b);
            });

        CheckBox useSitemapsInsteadOfStart = id234677204_2.id1986286646(
            text("configuration.spider.crawl.auto_discover_sitemaps.label"),
            text("configuration.spider.crawl.auto_discover_sitemaps.tooltip"),
            crawlConfig.id1607797984(),
            crawlConfig::id1813236583);

        // The initial text joins the stored list with the platform line separator. The commit
        // callback splits on \R, which matches \n, \r\n and \r alike, so the round trip works on
        // any platform. For example, "a\r\nb" becomes ["a", "b"]. String.split drops trailing
        // empty strings, so "a\n\n" becomes ["a"], while an empty area yields a one-element list
        // holding an empty string.
        id716821529 sitemapsTextArea = id234677204_2.id1986286646(
            StringUtils.join(crawlConfig.id1473473914(), System.lineSeparator()),
            s -> crawlConfig.id142006137(List.of(s.split("\\R"))),
            uk.co.mivotor.utils.V.a.id234677204.BOTTOM);
        // Receives the negated use-these flag, the same value the use-these listener below passes
        // on every toggle, so the area starts in the state the checkbox implies.
        sitemapsTextArea.id1986286646(!crawlConfig.id1842295815());
        sitemapsTextArea.id1986286646(150.0);
        sitemapsTextArea.id142006137(200.0);
        // Fires on every change of this property, not only on commit. id1310657467() runs first,
        // then the config's URL list is replaced with the newly split lines.
        sitemapsTextArea.id247932021().addListener((observable, oldValue, newValue) -> {
            id1310657467();
            List<String> sitemapUrls = List.of(newValue.split("\\R"));
            // Uses a different setter from the commit callback above; the two lists are written
            // from the same text by separate calls.
            crawlConfig.id1986286646(sitemapUrls);
        });
        sitemapsTextArea.id185793919("config_spider_sitemaps_textarea");

        CheckBox useTheseSitemaps = id234677204_2.id1986286646(
            text("configuration.spider.crawl.use_these_sitemaps.label"),
            text("configuration.spider.crawl.use_these_sitemaps.tooltip"),
            crawlConfig.id1842295815(),
            b -> {
                // Stores the flag and then applies the negated value to the text area, mirroring
                // the initial call made when the area was built.
                crawlConfig.id1114862765(b);
                sitemapsTextArea.id1986286646(!b);
            });

        // The underlying node of the text-area wrapper is what gets styled and laid out. The left
        // margin of 24 indents it under the checkboxes above it.
        Node sitemapsTextAreaNode = sitemapsTextArea.id185793919();
        sitemapsTextAreaNode.getStyleClass().add("thin-border");
        VBox.setMargin(sitemapsTextAreaNode, new Insets(0, 0, 0, 24));

        // Display order is the explanatory label, the auto-discover box, the use-these box and the
        // URL area.
        sitemapsSection.getChildren().addAll(
            new Label(text("configuration.spider.crawl.use_these_sitemaps.additionally")),
            useSitemapsInsteadOfStart,
            useTheseSitemaps,
            sitemapsTextAreaNode
        );

        // The linked-sitemaps checkbox sits outside sitemapsSection. If it were inside, disabling
        // the section would also disable this box, and the user could never turn it back on.
        VBox xml = new VBox(10);
        xml.getChildren().addAll(cbCrawlSitemaps, sitemapsSection);
        return sectionNode(text("configuration.spider.crawl.use_these_sitemaps.xmlsitemaps"), xml);
    }

    private static GridPane newGrid() {
        // The grid gets a single ColumnConstraints entry from the helper, so only the first column
        // gets explicit constraints.
        return id762949364.id1986286646(new ColumnConstraints[]{id762949364.id185793919()});
    }

    /**
     * Returns exactly three nodes, label then Crawl box then Store box, in the order
     * GridPane.addRow places them into columns.
     */
    private Node[] crawlAndStoreRow(
            String label, String labelTooltip,
            boolean crawlSelected, Consumer<Boolean> crawlSetter, String crawlTooltip,
        boolean storeSelected, Consumer<Boolean> storeSetter, String storeTooltip
    ) {
        Label l = new Label(label);
        // A null or empty tooltip text means the label gets no tooltip at all, rather than an
        // empty one.
        if (labelTooltip != null && !labelTooltip.isEmpty()) {
            l.setTooltip(id762949364.id1986286646(labelTooltip, 400.0));
        }
        // Each box also gets a string built from the row label, such as "Crawl Images" and "Store
        // Images" for a label of "Images". This gives the two boxes in one row distinct values,
        // alongside a second value from a helper applied to the same label.
        CheckBox cbCrawl = id234677204_2.id1986286646(text("configuration.spider.crawl.crawl.label"), crawlTooltip,
            "Crawl " + label, uk.co.mivotor.ui.id1986286646.id284993349(label), crawlSelected, crawlSetter);
        CheckBox cbStore = id234677204_2.id1986286646(text("configuration.spider.crawl.store.label"), storeTooltip,
            "Store " + label, uk.co.mivotor.ui.id1986286646.id995128248(label), storeSelected, storeSetter);
        return new Node[] { l, cbCrawl, cbStore };
    }

    private static Node sectionNode(String title, Pane content) {
        // A minimum width stops the section from shrinking below the helper's computed value when
        // the flow pane wraps or narrows. The helper then wraps the content under the given title.
        content.setMinWidth(uk.co.mivotor.utils.e.b.a.id499292051.id1986286646(2, 12));
        return uk.co.mivotor.utils.e.b.a.id185793919.id1986286646(title, content);
    }


}
