/*
 * Stacks three subsections in a vertical box: date range, dimension filter, and general settings
 * created with the number 1000000. Each subsection is wrapped with this tab and rendered through
 * ControlFactory. All three share the Search Console config captured when the tab was built.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.c;

import uk.co.mivotor.seospider.ui.crawl_config.gsc.DimensionFilterSection;
import java.util.ArrayList;

import javafx.scene.Node;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderGSCConfig;

import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabContext;
import uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id1702790497;
import uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id2017611188;

public final class SearchAnalyticsSection extends uk.co.mivotor.seospider.ui.crawl_config.google_accounts.GoogleServiceTab {

	private final SpiderGSCConfig config;
	private final AccountTabContext parent;

	public SearchAnalyticsSection(AccountTabContext parent
			) {
		super(parent, "configuration.gsc.search_analytics.title",
				uk.co.mivotor.seospider.i18n.Messages.translate("configuration.gsc.search_analytics.intro"));
		this.parent = parent;
		// Read once from the parent chain, so later replacement of that config object elsewhere is
		// not seen here.
		this.config = parent.id1986286646().id142006137().id896187477();
	}
	
	@Override
	protected Node id1491090013() {
		VBox box = new VBox(10);
		var list = new ArrayList<uk.co.mivotor.seospider.ui.crawl_config.id406866189>();
		list.add(new uk.co.mivotor.seospider.ui.crawl_config.id406866189(this, new id1702790497(parent, config.getDateRangeConfig())));
		list.add(new uk.co.mivotor.seospider.ui.crawl_config.id406866189(this, new DimensionFilterSection(parent, config)));
		list.add(new uk.co.mivotor.seospider.ui.crawl_config.id406866189(this, new id2017611188(parent, config.getGeneral(), 1000000)));
		// The list order is the top-to-bottom display order.
		for (var section : list) {
			Node node = uk.co.mivotor.utils.settings.controls.ControlFactory.id1986286646(section.id142006137(), section.id1986286646());
			box.getChildren().add(node);
		}
		return box;
	}
}
