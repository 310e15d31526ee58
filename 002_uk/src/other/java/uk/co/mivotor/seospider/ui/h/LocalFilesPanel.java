/*
 * Shows three checkboxes: save the crawl, create an XML sitemap and create an images sitemap. Each
 * box's tick state flows into one property of an export options object. The constructor first sets
 * the boxes from that same options object, then binds the three option properties to the boxes.
 * id185793919 builds a fresh two-column grid of labels and boxes on each call.
 * id1986286646(ExportPreset) later overwrites the ticks from another preset, and the bindings then
 * carry the new values into the options.
 */
package uk.co.mivotor.seospider.ui.h;

import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;

import uk.co.mivotor.seospider.exports.ExportPreset;

public final class LocalFilesPanel extends id1986286646 {

    private final Label saveCrawlLabel;
    private final CheckBox saveCrawlBox;
    private final CheckBox sitemapBox;
    private final CheckBox imagesSitemapBox;
    private final uk.co.mivotor.seospider.exports.id142006137 exportOptions;

    public LocalFilesPanel(
            uk.co.mivotor.seospider.exports.id142006137 exportOptions,
            uk.co.mivotor.seospider.exports.id185793919 base) {
        super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.localfiles.summary"), base);

        // Only this label is kept as a field; the other two labels are created fresh inside the
        // layout method.
        saveCrawlLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.savecrawl"));
        saveCrawlBox = new CheckBox();
        sitemapBox = new CheckBox();
        imagesSitemapBox = new CheckBox();

        this.exportOptions = exportOptions;

        saveCrawlBox.setId("exports_save_crawl");
        sitemapBox.setId("exports_create_sitemap");
        imagesSitemapBox.setId("exports_create_images_sitemap");

        // The boxes read their starting state from exportOptions before the bindings below make
        // the boxes the source of those properties. Bound JavaFX properties take the bound value
        // at once, so this order keeps the boxes from starting at their default unselected state.
        applyPreset(exportOptions);

        // The bindings are one-way: each option property follows its box and can no longer be set
        // directly while bound.
        this.exportOptions.id1575318163().bind(saveCrawlBox.selectedProperty());
        this.exportOptions.id762949364().bind(sitemapBox.selectedProperty());
        this.exportOptions.id1042291041().bind(imagesSitemapBox.selectedProperty());
    }

    @Override
    public final Region id185793919() {
        // Row n holds the label in column 0 and its checkbox in column 1, for rows 0 to 2.
        GridPane gridPane = uk.co.mivotor.utils.e.b.a.id247932021.id1986286646();
        gridPane.getColumnConstraints().add(uk.co.mivotor.utils.e.b.a.id247932021.id142006137());

        gridPane.add(saveCrawlLabel, 0, 0);
        gridPane.add(saveCrawlBox, 1, 0);

        gridPane.add(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.createxml")), 0, 1);
        gridPane.add(sitemapBox, 1, 1);

        gridPane.add(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.createimages")), 0, 2);
        gridPane.add(imagesSitemapBox, 1, 2);

        uk.co.mivotor.utils.e.b.a.id247932021.id1986286646(gridPane);
        return gridPane;
    }

    @Override
    public final String id1986286646() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.localfiles");
    }

    @Override
    public final String id142006137() {
        // A fixed English name, unlike id1986286646 above, which looks up a localized text by key.
        return "Local Files";
    }

    @Override
    public final void id1986286646(ExportPreset preset) {
        // The cast throws ClassCastException for any ExportPreset that is not an instance of
        // uk.co.mivotor.seospider.exports.id1986286646.
        applyPreset((uk.co.mivotor.seospider.exports.id1986286646) preset);
    }

    private void applyPreset(uk.co.mivotor.seospider.exports.id1986286646 preset) {
        saveCrawlBox.setSelected(preset.id945878610());
        sitemapBox.setSelected(preset.id1491090013());
        imagesSitemapBox.setSelected(preset.id1702790497());
    }
}
