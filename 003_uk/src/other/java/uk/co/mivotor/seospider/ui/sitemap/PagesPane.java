/*
 * Builds the Pages tab of the sitemap export dialog. The tab is a column of checkboxes choosing
 * which kinds of URL to include, followed by a bordered, titled group of response-code checkboxes.
 * Each checkbox starts from its flag in the shared SiteMapConfig and passes its new state to the
 * matching setter as soon as it is toggled, so nothing is gathered or saved at the end.
 */
package uk.co.mivotor.seospider.ui.sitemap;

import java.util.function.Consumer;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Borders;

import seo.spider.sitemap.SiteMapConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.components.CheckboxGroup;

public final class PagesPane {

    private final SiteMapConfig config;
    private final SitemapType type;

    private PagesPane(SiteMapConfig config, SitemapType type) {
        this.config = config;
        this.type = type;
    }

    public static Pane create(SiteMapConfig config, SitemapType type) {
        PagesPane page = new PagesPane(config, type);

        VBox vbox = new VBox(10);
        vbox.setPadding(new Insets(10, 0, 0, 0));

        SitemapConfigDialog.addCheckBox(
                Messages.translate("sitemaps.export.pages.noindex.label"),
                page.config.isNoindex(),
                Messages.translate("sitemaps.export.pages.noindex.tooltip"),
                vbox,
                page.config::setNoindex);
        SitemapConfigDialog.addCheckBox(
                Messages.translate("sitemaps.export.pages.canonicalised.label"),
                page.config.isCanonicalised(),
                Messages.translate("sitemaps.export.pages.canonicalised.tooltip"),
                vbox,
                page.config::setCanonicalised);
        SitemapConfigDialog.addCheckBox(
                Messages.translate("sitemaps.export.pages.paginated_urls.label"),
                page.config.isPaginatedUrls(),
                Messages.translate("sitemaps.export.pages.paginated_urls.tooltip"),
                vbox,
                page.config::setPaginatedUrls);
        // The PDFs option appears only for the pages sitemap; for images the flag keeps whatever
        // value the config already holds.
        if (page.type == SitemapType.PAGES) {
            SitemapConfigDialog.addCheckBox(
                    Messages.translate("sitemaps.export.pages.pdfs.label"),
                    page.config.isPdfs(),
                    Messages.translate("sitemaps.export.pages.pdfs.tooltip"),
                    vbox,
                    page.config::setPdfs);
        }

        // Response codes
        ObservableList<Node> vboxChildren = vbox.getChildren();
        // Six response-code checkboxes are grouped for layout only; each still writes its own
        // config flag independently.
        CheckboxGroup responseCodeGroup = new CheckboxGroup();
        responseCodeGroup.add(createCheckBox("response_code.no_response", page.config.isNoResponse(), page.config::setNoResponse));
        responseCodeGroup.add(createCheckBox("response_code.blocked_by_robots", page.config.isBlockedByRobots(), page.config::setBlockedByRobots));
        responseCodeGroup.add(createCheckBox("response_code.success", page.config.isSuccess(), page.config::setSuccess));
        responseCodeGroup.add(createCheckBox("response_code.redirect", page.config.isRedirect(), page.config::setRedirect));
        responseCodeGroup.add(createCheckBox("response_code.client_error", page.config.isClientError(), page.config::setClientError));
        responseCodeGroup.add(createCheckBox("response_code.server_error", page.config.isServerError(), page.config::setServerError));

        // Draws a line border around the group, titled with the response-code tab name, with a 10
        // px top margin separating it from the checkboxes above.
        vboxChildren.add(Borders.wrap(responseCodeGroup.getNode())
                .lineBorder()
                .title(Messages.translate("tab.responsecode.title"))
                .innerPadding(10d, 5d, 5d, 5d)
                .outerPadding(10d, 0d, 0d, 0d)
                .buildAll());
        return vbox;
    }

    /**
     * label is a message key, not display text. The translated text serves as the checkbox label
     * and also fills the shared tooltip template, so each response-code tooltip names its own
     * code.
     */
    private static CheckBox createCheckBox(String label, boolean selected, Consumer<Boolean> consumer) {
        String text = Messages.translate(label);
        return SitemapConfigDialog.createCheckBox(
                text,
                selected,
                Messages.translate("sitemaps.export.pages.tooltip", text),
                consumer);
    }

}
