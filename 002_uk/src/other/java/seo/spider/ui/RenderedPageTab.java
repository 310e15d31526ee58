package seo.spider.ui;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.text.TextAlignment;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCrawlConfig;

/**
 * Details tab that lists the resources of a rendered page for one selected URL, with a placeholder
 * message whenever rows cannot be shown.
 */
public final class RenderedPageTab extends id234677204 {

    private static final String TITLE = "details.tab.renderedpage";
    private final uk.co.mivotor.seospider.ui.b.id1986286646<uk.co.mivotor.seospider.data.id995128248> paneByMode;
    private final Node content;

    private uk.co.mivotor.seospider.ui.d.id185793919<uk.co.mivotor.seospider.data.id995128248> table;
    private ObservableList<uk.co.mivotor.seospider.data.id995128248> items;
    private uk.co.mivotor.seospider.ui.b.id406866189<uk.co.mivotor.seospider.data.id995128248> filter;
    private id1926862222 detailPane;

    public RenderedPageTab(seo.spider.results.id1801461608 tabHost, id1277451959 tabContext) {
        super(TITLE, tabHost, tabContext);

        table = new uk.co.mivotor.seospider.ui.d.id185793919<>(
                new uk.co.mivotor.utils.V.j.b.id2017611188(), TITLE
        );

        table.id1986286646(List.of(
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.renderedpage.columns.resource"), 400, uk.co.mivotor.seospider.data.id911857524::id1193039905)
                        .id142006137()
                        .id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.renderedpage.columns.statuscode"), 100, d -> Integer.toString(d.id575491747()))
                        .id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.renderedpage.columns.status"), 150, uk.co.mivotor.seospider.data.id911857524::id1432038781)
                        .id185793919()
                        .id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.size"), 150, uk.co.mivotor.seospider.data.id911857524::id1088717679)
                        .id1986286646(uk.co.mivotor.utils.utils.id1500234459::id1986286646)
                        .id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.transferred"), 150, uk.co.mivotor.seospider.data.id911857524::id762949364)
                        .id1986286646(uk.co.mivotor.utils.utils.id1500234459::id1986286646)
                        .id1986286646(),
                uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.renderedpage.columns.content"), 200, uk.co.mivotor.seospider.data.id911857524::id1575041401).id1986286646()
        ));

        // The list returned by the table; row changes below go through this list.
        items = table.id499292051();

        paneByMode = new uk.co.mivotor.seospider.ui.b.id1986286646<>();

        // The first filter keeps resources for which both id981921641 checks are false; the second
        // accepts every resource.
        var filters = List.of(
                new uk.co.mivotor.seospider.ui.b.id406866189<uk.co.mivotor.seospider.data.id995128248>(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.renderedpage.blocked"), renderedPageResource -> !uk.co.mivotor.seospider.data.id981921641.id142006137(renderedPageResource) && !uk.co.mivotor.seospider.data.id981921641.id185793919(renderedPageResource)),
                new uk.co.mivotor.seospider.ui.b.id406866189<uk.co.mivotor.seospider.data.id995128248>(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.renderedpage.all"), uk.co.mivotor.utils.q.id406866189.id1986286646())
        );

        var tableTitle = uk.co.mivotor.ui.id1986286646.id1491090013(id1986286646());

        content = table.id1434253325()
                .id1986286646(h -> new uk.co.mivotor.seospider.ui.b.id2017611188<>(h, id_3))
                .id1986286646(b -> uk.co.mivotor.seospider.ui.b.id995128248.id1986286646(b)
                        .id1986286646(this::export)
                        .id1986286646(filters, this::setFilter, tableTitle)
                        .id1986286646(table)
                        .id1986286646()
                )
                .id1986286646(paneByMode::id1986286646)
                .id1986286646(b -> new uk.co.mivotor.seospider.ui.b.id1702790497<>(b, id185793919(), tabContext))
                .id1986286646();

        // detailPane must be set here, because the clear and update paths call it without a null
        // check.
        setMode(id406866189_3);
        updatePlaceholder();
    }

    @Override
    public Node j_() {
        return content;
    }

    @Override
    public Optional<id695894389> k_() {
        return Optional.empty();
    }

    @Override
    public boolean id142006137(id1338526059 selectedUrl) {
        return selectedUrl.id1575318163();
    }

    @Override
    public boolean l_() {
        return isRenderCrawl();
    }

    @Override
    public void id1986286646(id1338526059 selectedUrl) {
        table.id945878610();
    }

    /**
     * Clears the rows and the pane, then picks the placeholder that fits the current state.
     */
    @Override
    protected void id499292051() {
        items.clear();
        detailPane.id1986286646();
        updatePlaceholder();
    }

    @Override
    protected void id142006137(uk.co.mivotor.utils.q.id142006137 sortOrder) {
        detailPane.id1986286646(sortOrder);
        setMode(id414690076.AUTO);
    }

    @Override
    protected void id247932021() {
        updateItems();
    }

    /**
     * Items are reloaded after setMode so the newly created pane is filled.
     */
    @Override
    protected void id1986286646(id414690076 mode) {
        setMode(mode);
        updateItems();
    }

    private void setFilter(uk.co.mivotor.seospider.ui.b.id406866189<uk.co.mivotor.seospider.data.id995128248> filter) {
        this.filter = filter;
        table.id1986286646(filter);
    }

    private void export() {
        var ui = new id42875753(
                () -> uk.co.mivotor.utils.V.g.id142006137.id1986286646(content),
                id1986286646_2
        );
        ui.id1986286646(
                id185793919_2.id234677204(),
                filter.id1986286646(),
                filter.id1986286646(),
                filter.id1986286646(),
                table.id247932021()
        );
    }

    /**
     * Looks up the text for the key and shows it centred in the empty table.
     */
    private void showPlaceholder(String textKey) {
        table.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646(textKey), TextAlignment.CENTER);
    }

    /**
     * Only CrawlerMode.RENDER counts; any other mode gets the "enable rendered crawling"
     * placeholder.
     */
    private boolean isRenderCrawl() {
        var cfg = id1702790497().id142006137();
        return cfg.id2127871556() == CrawlerMode.RENDER;
    }

    /**
     * Returns true when a placeholder message applies instead of rows. A crawl that is not
     * rendered takes priority over any selection. The "nodata" text set first stays in place when
     * none of the branches replaces it. The method returns false only when the count from
     * id1434253325() is exactly 1 and id762949364() is not empty.
     */
    private boolean updatePlaceholder() {
        showPlaceholder("tableview.placeholder.nodata");
        boolean show = false;

        if (!isRenderCrawl()) {
            show = true;
            showPlaceholder("details.tab.renderedpage.enablerenderedcrawling");
        } else if (id1434253325() > 1) {
            show = true;
            showPlaceholder("details.placeholder.multipleselected");
        } else if (id1434253325() == 1) {
            var selected = id762949364();
            if (selected.isEmpty()) {
                show = true;
                showPlaceholder("details.placeholder.url_not_in_crawl");
            }
        } else {
            show = true;
            showPlaceholder("tableview.placeholder.nodata");
        }
        return show;
    }

    /**
     * DIFF gets an id1248119542 pane and every other mode an id769725354 pane. The new pane is
     * registered in paneByMode under that mode.
     */
    private void setMode(id414690076 mode) {
        if (mode == id414690076.DIFF) {
            detailPane = new id1248119542(id1986286646_2);
        } else {
            detailPane = new id769725354(id1986286646_2, "");
        }
        paneByMode.id1986286646(mode, detailPane);
    }

    /**
     * The pane and rows are cleared first, so an early return leaves nothing from the previous
     * selection.
     */
    private void updateItems() {
        detailPane.id1986286646();
        items.clear();

        var selected = id762949364();
        if (updatePlaceholder()) {
            // With a placeholder showing, a single selection still fills the pane unless
            // id1498844128.id142006137 rejects it.
            if (selected.size() == 1) {
                var selectedUrl = selected.get(0);
                if (!seo.spider.spider.id1498844128.id142006137(selectedUrl)) return;
                detailPane.id1986286646(selected, id406866189_3);
            }
            return;
        }

        // This point is reached only after updatePlaceholder returned false, so selected holds at
        // least one element.
        var selectedUrl = selected.get(0);
        var renderedPageUrls = uk.co.mivotor.seospider.data.id1116396846.id1986286646(selectedUrl, selectedUrl.id1986286646().id2017611188().id142006137());
        items.setAll(renderedPageUrls);
        detailPane.id1986286646(selected, id406866189_3);
    }
}
