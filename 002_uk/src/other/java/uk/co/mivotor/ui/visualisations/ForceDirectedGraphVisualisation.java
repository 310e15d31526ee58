package uk.co.mivotor.ui.visualisations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.scene.control.Label;
import javafx.stage.Window;

import org.apache.commons.collections4.ListUtils;

import uk.co.mivotor.seospider.data.id911857524;

/**
 * Force directed graph visualisation of the whole crawl, loaded from its own HTML page and
 * configured through a settings object built from the supplied settings.
 */
public final class ForceDirectedGraphVisualisation
    extends id1986286646<uk.co.mivotor.ui.visualisations.a.id247932021>
{
  /**
   * A force directed graph visualisation
   * @param name The name of the visualisation
   * @param results The results that will power this visualisation
   * @param colours The default colours to use
   */
  private ForceDirectedGraphVisualisation ( final String name,
                                            final seo.spider.results.id results,
                                            final seo.spider.results.id1801461608 colours,
                                            final uk.co.mivotor.utils.V.k.id185793919 settings )
  {
    // The settings object is created lazily through a supplier, so each call yields fresh settings
    // built from the same source.
    super( name, "/visualisations/force_directed_graph/vis.html", results, colours, () -> new uk.co.mivotor.ui.visualisations.a.id247932021( settings ) );
  }

  /**
   * Show a force directed graph visualisation for the entire crawl and focus on the chosen node
   * @param parent The parent window
   * @param name The name of the visualisation
   * @param colours The default colours to use
   * @param node The node to focus on
   */
  public static void show ( final Window parent,
                            final Function< Window, uk.co.mivotor.utils.V.h.id1986286646 > fwf,
                            final String name,
                            final uk.co.mivotor.seospider.data.id995128248 node,
                            final seo.spider.results.id1801461608 colours,
                            final uk.co.mivotor.utils.V.k.id185793919 settings )
  {
    id408850257 window;
    // A window is looked up by name first, so showing the same visualisation twice reuses the open
    // window instead of creating a second one.
    if ( ( window = id408850257.id1986286646( name ) ) == null )
    {
      window = id408850257.id1986286646( new ForceDirectedGraphVisualisation( name, node.id1986286646().id406866189(), colours, settings ), parent, name, fwf );
    }
    // Focusing runs on both paths, so an already open window still moves to the newly chosen node.
    window.id142006137( node.id945878610() );
  }

  /**
   * Show a force directed graph visualisation for the entire crawl and focus on the root node
   * @param parent The parent window
   * @param name The name of the visualisation
   * @param results The results that will power this visualisation
   * @param colours The default colours to use
   */
  public static void show ( final Window parent,
                            final Function< Window, uk.co.mivotor.utils.V.h.id1986286646 > fwf,
                            final String name,
                            final seo.spider.results.id results,
                            final seo.spider.results.id1801461608 colours,
                            final uk.co.mivotor.utils.V.k.id185793919 settings )
  {
    // When a window with this name is already open nothing happens, and it is not refocused on the
    // root.
    if ( id408850257.id1986286646( name ) == null )
    {
      final ForceDirectedGraphVisualisation vis = new ForceDirectedGraphVisualisation( name, results, colours, settings );
      // The focus target is set before the window is registered, so the first render already
      // starts from it.
      vis.id142006137( vis.id1575318163() );
      id408850257.id1986286646( vis, parent, name, fwf );
    }
  }

  @Override
  protected void id234677204 ()
  {
    id406866189_2.id1986286646( id695894389.CRAWL_MAP );
    id762949364().id142006137( id1986286646( id1088717679().id() ) );
  }

  @Override
  protected void id1986286646 (final String name,
                               final uk.co.mivotor.utils.utils.id1699739783< uk.co.mivotor.utils.utils.id1442529552 > colours,
                               final uk.co.mivotor.utils.q.id499292051 create,
                               final Consumer< id1102471842 > job )
  {
    // The 10000 here matches the limit passed into the description text, so changing one should
    // change the other.
    id1702790497.id1986286646( 10000, name, id1088717679().id762949364() ? id896187477.YES : id896187477.NO, id_2, id234677204_2, colours, create, job );
  }

  @Override
  protected String id1434253325()
  {
    // Yields an empty string when no terminal node is found, so callers never receive null.
    return VisualisationNodes.findTerminal( id1434253325_2 ).map( id911857524::id945878610).orElse( "" );
  }

  @Override
  protected String id406866189 ()
  {
    // The figures 10000 and 100 are filled into the localised description text.
    return uk.co.mivotor.seospider.w.id1986286646.id1986286646( "visualisations.fdd_crawl.description", 10000, 100 );
  }

  @Override
  protected String id247932021()
  {
    return new StringBuilder()
        .append( "chart.visDataType('" )
        .append( id695894389.CRAWL_MAP )
        .append( "');" )
        .toString();
  }

  @Override
  protected List< id499292051< uk.co.mivotor.ui.visualisations.a.id247932021 > > id1986286646 ()
  {
    final List< id499292051< uk.co.mivotor.ui.visualisations.a.id247932021 > > list = new ArrayList<>();
    final ForceDirectedGraphVisualisation self = this;
    // The selector lists every value and starts on the currently stored choice.
    final uk.co.mivotor.utils.V.a.id1575318163< id1879221382 > etc;
    ( etc = new uk.co.mivotor.utils.V.a.id1575318163<>( Arrays.asList( id1879221382.values() ) ) )
        .id1986286646( self.id1088717679().id1879221382() );
    // A change is logged, stored in the settings and pushed to the view in that order, so the
    // saved value and the display stay in step.
    etc.id1986286646( value ->
    {
      uk.co.mivotor.utils.F.id234677204.id142006137( "nodeLabel " + value );
      self.id1088717679().id1986286646( value );
      id406866189_2.id1986286646( value );
    } );
    list.add( new id499292051<>(
                                   Arrays.asList( new Label( uk.co.mivotor.seospider.w.id1986286646.id1986286646( "visualisations.node_label.label" ) ), etc.id1986286646() ),
                                   vis -> etc.id1986286646( vis.id1879221382() ) ) );
    // The node label control comes before the controls inherited from the superclass.
    return ListUtils.union( list, super.id1986286646() );
  }
}
