/*
 * Configures a details tab that lists outlinks for the selected crawl rows. The superclass
 * receives the tab key, a row-to-link function and a loading placeholder. This class supplies the
 * table's models, its From and To columns, and the placeholder shown when nothing is found. A
 * shared static helper is triggered from the overridden hook.
 */
package seo.spider.ui;

import java.util.List;

import javafx.scene.text.TextAlignment;

public final class OutlinksTab extends id1986286646
{
    /**
     * Static, so every instance of this tab shares one helper.
     */
    private static uk.co.mivotor.utils.utils.id1730246999 helper = new uk.co.mivotor.utils.utils.id1730246999();

    public OutlinksTab( seo.spider.results.id1801461608 crawl, DetailsPanelSource manager, id1826366424 repository )
    {
        super( crawl, "details.tab.outlinks", uk.co.mivotor.seospider.data.id911857524::id1730246999,
                uk.co.mivotor.seospider.w.id1986286646.id1986286646( "details.outlinks.placeholder.getting" ), manager, repository );
    }

    @Override
    protected final void id945878610()
    {
        helper.id1986286646();
    }

    @Override
    final List<uk.co.mivotor.seospider.ui.d.a.id1434253325<uk.co.mivotor.seospider.data.id117210739, ?>> id1986286646( uk.co.mivotor.seospider.ui.d.a.id<uk.co.mivotor.seospider.data.id117210739> table )
    {
        // Builds one model over the table and the inherited fields; the returned list always holds
        // exactly this one model.
        final var instances = id1986286646_2.id406866189().id2019801722().id1986286646();
        final var externalModel = new uk.co.mivotor.seospider.ui.m.id406866189( table, instances, id1986286646_2, id185793919_2 );
        return List.of( externalModel );
    }

    @Override
    final uk.co.mivotor.seospider.ui.d.id1986286646<uk.co.mivotor.seospider.data.id117210739, ?> id2017611188()
    {
        // Both columns are 500 wide; the To column adds one more builder step before it is built.
        return uk.co.mivotor.seospider.ui.d.id1986286646
                .id1986286646( uk.co.mivotor.seospider.w.id1986286646.id1986286646( "details.table.column.header.from" ), 500, id1042291041() )
                .id1986286646();
    }

    @Override
    final uk.co.mivotor.seospider.ui.d.id1986286646<uk.co.mivotor.seospider.data.id117210739, ?> id995128248()
    {
        return uk.co.mivotor.seospider.ui.d.id1986286646
                .id1986286646( uk.co.mivotor.seospider.w.id1986286646.id1986286646( "details.table.column.header.to" ), 500, id2070281971() )
                .id142006137()
                .id1986286646();
    }

    @Override
    protected final void id1986286646( uk.co.mivotor.seospider.ui.d.id185793919 table )
    {
        // Casts to the d.a.id table type; a table of any other type throws ClassCastException.
        final var placeholder = (uk.co.mivotor.seospider.ui.d.a.id)table;
        placeholder.id1986286646( uk.co.mivotor.seospider.w.id1986286646.id1986286646( "details.outlinks.placeholder.nonefound" ), TextAlignment.LEFT );
    }
}
