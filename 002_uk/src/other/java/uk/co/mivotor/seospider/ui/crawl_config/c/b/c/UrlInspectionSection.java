/*
 * Builds the URL inspection settings: three checkboxes tied to SpiderGSCUrlInspectionConfig
 * through getter and setter pairs, an info notice and a line of counts. The first checkbox gates
 * the other two, which stay disabled while it is unticked. The counts line is shown only while an
 * account is selected and inspection is ticked. The counts are read from the supplier once, when
 * the node is built; only their visibility is bound.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.c;

import java.util.function.Supplier;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import seo.spider.config.SpiderGSCUrlInspectionConfig;

import uk.co.mivotor.seospider.api.g.a.id896187477;
import uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id1491090013;
import uk.co.mivotor.utils.V.a.id1248119542;
import uk.co.mivotor.utils.V.a.id1801461608;
import uk.co.mivotor.utils.V.g.b.id762949364;

public final class UrlInspectionSection extends uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id142006137 {

	private final SpiderGSCUrlInspectionConfig config;

	private final CheckBox inspectCheckBox;

	private final CheckBox ignoreNonIndexableCheckBox;

	private final CheckBox multiplePropertiesCheckBox;
	
	/**
	 * Called when the node is built; each of the three count values comes from its own get() call.
	 */
	private final Supplier<id896187477> countsSupplier;
	private final ReadOnlyBooleanProperty accountSelected;

	public UrlInspectionSection(id1491090013 parent,
								Supplier<id896187477> countsSupplier,
								ReadOnlyBooleanProperty accountSelected) {
		super(parent, "configuration.gsc.url_inspection.title",
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.gsc.url_inspection.intro"));
		// Fetched through the parent chain at construction; all three checkboxes write to this one
		// object.
		this.config = parent.id1986286646().id142006137().id945878610();
		this.countsSupplier = countsSupplier;
		this.accountSelected = accountSelected;

		// The helper takes label, tooltip, starting value and setter. The checkboxes are made here
		// rather than in the node method so the disable bindings below exist before any node is
		// built.
		this.inspectCheckBox =
				id234677204_2.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.gsc.url_inspection.checkbox.label"),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.gsc.url_inspection.checkbox.tooltip"),
				this.config.id1986286646(), this.config::id1986286646);

		this.ignoreNonIndexableCheckBox = 
				id234677204_2.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.gsc.url_inspection.ignore_non_indexable.checkbox.label"),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.gsc.url_inspection.ignore_non_indexable.checkbox.tooltip"),
				this.config.id142006137(), this.config::id142006137);

		this.multiplePropertiesCheckBox = 
				id234677204_2.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.gsc.url_inspection.use_multiple_properties.label"),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.gsc.url_inspection.use_multiple_properties.tooltip"),
				this.config.id185793919(), this.config::id185793919);

		// One negated binding is shared by both dependent checkboxes. Unticking inspection
		// disables them but leaves their ticked state, and the config values, as they were.
		BooleanBinding bindingNot = inspectCheckBox.selectedProperty().not();
		this.ignoreNonIndexableCheckBox.disableProperty().bind(bindingNot);
		this.multiplePropertiesCheckBox.disableProperty().bind(bindingNot);
	}

	@Override
	protected Node id1491090013() {
		VBox box = new VBox(10);
		// An info-styled notice built from the footer message, formatted with a link to the API
		// usage limits.
		box.getChildren().add(id1248119542.id1986286646(id1801461608.INFO,
				id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.gsc.url_inspection.footer", "https://developers.google.com/search/blog/2022/01/url-inspection-api#usage-limits"))));
		box.getChildren().add(this.inspectCheckBox);
		box.getChildren().add(this.ignoreNonIndexableCheckBox);
		box.getChildren().add(this.multiplePropertiesCheckBox);
		
		// The counts are visible only while an account is selected and the inspection checkbox is ticked
		
		TextFlow countsFlow = id762949364.id1986286646("<font color='#686868'>" +
					uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.gsc.url_inspection.counts",
					countsSupplier.get().id995128248(),
					countsSupplier.get().id284993349(),
					countsSupplier.get().id945878610()) + "</font>");
		// Hidden text keeps its layout space in the VBox, because only visibility is bound.
		countsFlow.visibleProperty().bind(accountSelected.and(inspectCheckBox.selectedProperty()));
		box.getChildren().add(countsFlow);
		
		return box;
	}
}
