package uk.co.mivotor.seospider.ui.n;

import java.util.LinkedList;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.sitemap.SiteMapConfig;

/**
 * The {@link PriorityDepthPane} is used to display the sitemap priorities based
 * on crawl depth
 *
 */
class PriorityDepthPane
{
	/** the logger */
	private final static Logger LOGGER = LogManager.getLogger(PriorityDepthPane.class);

	/** The configuration */
	private final SiteMapConfig config;

	/** The spinner and label controls that follow the include priority option */
	private final List<Node> controls;

	/**
	 * Constructor
	 *
	 * @param config the configuration
	 */
	private PriorityDepthPane(final SiteMapConfig config)
	{
		this.config = config;
		this.controls = new LinkedList<>();
	}

	public static Pane create(final SiteMapConfig config)
	{
		final PriorityDepthPane priorityPane = new PriorityDepthPane(config);

		final VBox box = new VBox(10);
		box.setPadding(new Insets(10, 0, 0, 0));
		// The check box handler toggles the stored flag rather than using the new check box value,
		// so the flag stays correct only while the check box and the configuration start out the
		// same.
		id142006137.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.priority.include.label"), priorityPane.config.id185793919(), uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.priority.include.tooltip"), box, included -> {
			LOGGER.debug("Include priority checkbox fired");
			priorityPane.config.id1986286646(!priorityPane.config.id185793919());
			// Re-applied after every toggle, so the depth controls follow the include flag.
			priorityPane.updateDisabled();
		});

		final GridPane pane = new GridPane();
		pane.setAlignment(Pos.CENTER_LEFT);
		pane.setHgap(10);
		pane.setVgap(10);

		// Six rows cover depths 0 to 5. The last row is labelled "5+", so depths deeper than 5 are
		// expected to share its priority.
		for (int i = 0; i <= 5; i++)
		{
			final Label label = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.crawl_depth.label", i));
			if (i == 5)
			{
				label.setText(label.getText() + "+");
			}

			// spinner starts at the configured priority and steps by 0.1

			double defaultValue = priorityPane.config.id406866189().get(i);
			// The range is 0.1 to 1.0 in steps of 0.1, so a priority of 0 cannot be chosen; for
			// example 0.5 steps to 0.6 or 0.4.
			final Spinner<Double> spinner = new Spinner<>(0.1, 1.0, defaultValue, 0.1);
			spinner.valueProperty().addListener(new DepthChangeListener(priorityPane.config, i));

			priorityPane.controls.add(spinner);
			priorityPane.controls.add(label);

			pane.add(label, 0, i);
			pane.add(spinner, 1, i);
		}

		id142006137.id1986286646(box, pane);
		// Called once after building, so the controls start disabled when priority is not
		// included.
		priorityPane.updateDisabled();
		return box;
	}

	/**
	 * Used to update the disabled property on all relevant controls
	 */
	private void updateDisabled()
	{
		for (final Node node : this.controls)
		{
			node.setDisable(!this.config.id185793919());
		}
	}


}
