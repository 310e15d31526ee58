package uk.co.mivotor.seospider.ui.n;

import java.util.function.Consumer;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Borders;

import seo.spider.sitemap.SiteMapConfig;

import uk.co.mivotor.utils.V.a.id995128248;

/**
 * The {@link SiteMapPagesPane} provides checkbox options for what types of URL
 * to include in the generated sitemap
 * 
 */
public final class SiteMapPagesPane
{
	/** The configuration */
	private final SiteMapConfig config;

	private final id185793919 type;

	/**
	 * Constructor
	 *
	 * @param config the configuration
	 * @param type the sitemap type
	 */
	private SiteMapPagesPane(final SiteMapConfig config, final id185793919 type)
	{
		this.config = config;
		this.type = type;
	}

	/**
	 * Used to create a new {@link SiteMapPagesPane}
	 *
	 * @param config the configuration
	 * @param type the sitemap type
	 * @return the new {@link SiteMapPagesPane}
	 * @throws NullPointerException if {@code config} is {@code null}
	 */
	public static Pane create(final SiteMapConfig config, final id185793919 type)
	{
		final SiteMapPagesPane self = new SiteMapPagesPane(config, type);
		// The top padding matches the spacing used by PriorityDepthPane, so the two panes line up.
		final VBox box = new VBox(10);
		box.setPadding(new Insets(10, 0, 0, 0));

		// Each option row is added straight into the box, so rows appear in the same order as
		// these calls.
		id142006137.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.pages.noindex.label"), self.config.id247932021(), uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.pages.noindex.tooltip"), box, self.config::id185793919);
		id142006137.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.pages.canonicalised.label"), self.config.id499292051(), uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.pages.canonicalised.tooltip"), box, self.config::id406866189);
		id142006137.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.pages.paginated_urls.label"), self.config.id1491090013(), uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.pages.paginated_urls.tooltip"), box, self.config::id);

		// The PDF option is shown only for the PAGES sitemap type, so any other type never offers
		// it.
		if (self.type == id185793919.PAGES)
		{
			id142006137.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.pages.pdfs.label"), self.config.id896187477(), uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.pages.pdfs.tooltip"), box, self.config::id234677204);
		}

		final ObservableList<Node> children = box.getChildren();
		// The response code check boxes are collected here first and then added to the box as one
		// bordered group, placed below the page type options.
		final id995128248 responseCodes = new id995128248();

		{ // Response Codes
			responseCodes.id1986286646(createCheckBox("response_code.no_response", self.config.id1310657467(), self.config::id896187477));
			responseCodes.id1986286646(createCheckBox("response_code.blocked_by_robots", self.config.id1248119542(), self.config::id945878610));
			responseCodes.id1986286646(createCheckBox("response_code.success", self.config.id1801461608(), self.config::id2017611188));
			responseCodes.id1986286646(createCheckBox("response_code.redirect", self.config.id1500234459(), self.config::id995128248));
			responseCodes.id1986286646(createCheckBox("response_code.client_error", self.config.id575491747(), self.config::id284993349));
			responseCodes.id1986286646(createCheckBox("response_code.server_error", self.config.id1432038781(), self.config::id1088717679));

			// The border is built after all six check boxes are collected, so a check box added
			// after this line would not appear inside the group.
			children.add(Borders.wrap(responseCodes.id1986286646())
							.lineBorder()
							.title(uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.responsecode.title"))
							.innerPadding(10, 5, 5, 5)
							.outerPadding(10, 0, 0, 0)
							.buildAll());
		}

		return box;
	}

	/**
	 * Used to create a new localised check box
	 *
	 * @param key the localisation key
	 * @param checked the initial value
	 * @param onChange the action to perform on change
	 * @return the check box
	 */
	private static CheckBox createCheckBox(final String key, final boolean checked, final Consumer<Boolean> onChange)
	{
		final String label = uk.co.mivotor.seospider.w.id1986286646.id1986286646(key);
		// The shared tooltip key is filled in with the localised label, so all six response code
		// tooltips use one template.
		final String tooltip = uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.pages.tooltip", label);
		return id142006137.id1986286646(label, checked, tooltip, onChange);
	}
}
