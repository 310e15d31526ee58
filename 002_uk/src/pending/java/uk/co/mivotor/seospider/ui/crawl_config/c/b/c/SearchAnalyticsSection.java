package uk.co.mivotor.seospider.ui.crawl_config.c.b.c;

import java.util.ArrayList;

import javafx.scene.Node;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderGSCConfig;

import uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id1491090013;
import uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id1702790497;
import uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id2017611188;

public final class SearchAnalyticsSection extends uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id142006137 {

	private final SpiderGSCConfig config;
	private final id1491090013 parent;

	public SearchAnalyticsSection(id1491090013 parent
			) {
		super(parent, "configuration.gsc.search_analytics.title",
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.gsc.search_analytics.intro"));
		this.parent = parent;
		// The config is read once, here. The dimension panel gets this same object, and the other
		// two get parts taken from it.
		this.config = parent.id1986286646().id142006137().id896187477();
	}
	
	@Override
	protected Node id1491090013() {
		VBox box = new VBox(10);
		// The sub-sections appear in list order, each one owned by this section. The nodes are
		// built anew on every call.
		var list = new ArrayList<uk.co.mivotor.seospider.ui.crawl_config.id406866189>();
		list.add(new uk.co.mivotor.seospider.ui.crawl_config.id406866189(this, new id1702790497(parent, config.id1986286646())));
		list.add(new uk.co.mivotor.seospider.ui.crawl_config.id406866189(this, new DimensionPanel(parent, config)));
		list.add(new uk.co.mivotor.seospider.ui.crawl_config.id406866189(this, new id2017611188(parent, config.id142006137(), 1000000)));
		for (var section : list) {
			Node node = uk.co.mivotor.utils.e.b.a.id185793919.id1986286646(section.id142006137(), section.id1986286646());
			box.getChildren().add(node);
		}
		return box;
	}
}
