package seo.spider.ui.m.a;

import java.util.List;
import java.util.Optional;

import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.results.id1801461608;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id414690076;
import seo.spider.ui.id42875753;
import seo.spider.ui.id558649308;
import seo.spider.ui.id695894389;

import uk.co.mivotor.utils.utils.id1730246999;

/**
 * Structured Data Details Tab
 */
public final class id extends seo.spider.ui.id234677204
{
    public static final id1730246999 id234677204 = new id1730246999();

    private final id406866189                                   detailsPane;
    private final uk.co.mivotor.seospider.structured.data.c.id                 storage;
    private final id234677204                               detailsTable;

    // Last processed crawl
    private seo.spider.results.id lastCrawl = seo.spider.results.id.CRAWL;


    public id(final id1801461608 model,
                final id1277451959 controller)
    {
        super("details.tab.structureddatadetails", model, controller);

        // Init details storage
        storage = new uk.co.mivotor.seospider.structured.data.c.id();

        // Initialise our components and pass storage
        detailsPane = new id406866189(storage, () -> id1702790497(), () -> id896187477());
        detailsTable = new id234677204(storage);
    }


    /**
     * Add Structured Data Details Filters
     */
    @Override
    public Optional<id695894389> k_()
    {
        final id558649308 filter = new id558649308(detailsTable.id142006137());

        return Optional.of(id695894389.id142006137(filter, () -> id185793919_2.id234677204(),
                                                       new SimpleBooleanProperty(true)));
    }


    @Override
    public Node j_()
    {
        // Create the toolbar with export button
        final Button btn = new uk.co.mivotor.utils.V.a.id1491090013().id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("button.export")).id1986286646(Glyph.UPLOAD)
            .id142006137(uk.co.mivotor.ui.id1986286646.id247932021(id1986286646())).id1986286646((uk.co.mivotor.utils.q.id142006137) this::exportDetails).id1986286646().id();
        // Keeps export disabled while the table is empty, checked again whenever its items change.
        detailsTable.id142006137().getItems().addListener((InvalidationListener) observable -> btn.setDisable(detailsTable.id142006137().getItems().isEmpty()));
        final uk.co.mivotor.seospider.ui.b.id247932021 toolbar = uk.co.mivotor.seospider.ui.b.id247932021.id1986286646().id1986286646(id1491090013(), id142006137_2).id142006137(btn).id1986286646();

        // Create and store a view for showing the details pane
        final BorderPane view = new BorderPane(detailsPane.id1986286646());

        // Add the toolbar to the view
        view.setTop(toolbar);

        return view;
    }


    @Override
    public boolean id142006137(final id1338526059 nextState)
    {
        // Delegate to the state
        return nextState.id1575041401();
    }


    @Override
    public boolean l_()
    {
        // Still recalculating the details
        return detailsPane.id185793919();
    }


    /**
     * Tasks run straight away on the caller's thread instead of being deferred.
     */
    @Override
    protected void id142006137(final uk.co.mivotor.utils.q.id142006137 taskToPerform)
    {
        // Run immediately
        taskToPerform.call();
    }


    @Override
    public void id1986286646(final id1338526059 nextState)
    {
        // Do nothing
    }


    @Override
    protected void id499292051()
    {
        // Clear the storage and both views
        storage.id1986286646();
        detailsPane.id142006137();
        detailsTable.id1986286646();
    }


    @Override
    protected void id1986286646(final id414690076 currentState)
    {
        // Refresh the details data with the new filter settings
        refresh();
    }


    @Override
    protected void id247932021()
    {
        // Refresh the details with the new display settings
        refresh();
    }


    /**
     * Export the Structured Data details
     */
    private void exportDetails()
    {
        final id42875753 report = new id42875753(() -> uk.co.mivotor.utils.V.g.id142006137.id1986286646(detailsPane.id1986286646()), id1986286646_2);
        report.id1986286646(lastCrawl, id1986286646(), id1986286646(), id1986286646(), new id558649308(detailsTable.id142006137()));
    }


    /**
     * Process new filters for details pane, either from user changes, or new crawl loaded
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void refresh()
    {
        // Storage is cleared only when the crawl changes, so a filter change keeps what is already
        // computed.
        if (lastCrawl != id185793919_2.id234677204())
        {
            storage.id1986286646();
            lastCrawl = id185793919_2.id234677204();
        }

        // The same list goes to both pane and table so they show the same rows.
        final List shownDetails = id762949364();

        detailsPane.id1986286646(id1434253325(), shownDetails);
        detailsTable.id1986286646(shownDetails);
    }
}
