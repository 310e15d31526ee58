package uk.co.mivotor.ui.visualisations;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.stage.Window;

/**
 * Directory tree graph visualisation, loaded from its own HTML page with freshly created tree
 * settings.
 */
public final class TreeGraphVisualisation
    extends id185793919< uk.co.mivotor.ui.visualisations.a.id2017611188 > {
  /**
   * A tree graph visualisation
   */
  private TreeGraphVisualisation( final String name,
                                  final seo.spider.results.id results,
                                  final seo.spider.results.id1801461608 colours,
                                  final uk.co.mivotor.utils.V.k.id185793919 settings )
  {
    super( name, "/visualisations/tree_graph/vis.html", results, colours, () -> new uk.co.mivotor.ui.visualisations.a.id2017611188( settings ) );
  }

  /**
   * Show a tree graph visualisation for the entire crawl and focus on the root node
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
    // When a window with this name is already open, nothing happens.
    if (id408850257.id1986286646(name) == null) {
      final TreeGraphVisualisation vis = new TreeGraphVisualisation( name, results, colours, settings );
      vis.id142006137( vis.id1575318163() );
      id408850257.id1986286646( vis, parent, name, fwf );
    }
  }

  /**
   * Show a tree graph visualisation for the entire crawl and focus on the chosen node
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
                            final uk.co.mivotor.utils.V.k.id185793919 settings ) {
    id408850257 window;
    // An open window with the same name is reused and refocused on the given node.
    if ((window = id408850257.id1986286646(name)) == null) {
      window = id408850257.id1986286646( new TreeGraphVisualisation( name, node.id1986286646().id406866189(), colours, settings ), parent, name, fwf );
    }
    window.id142006137( node.id945878610() );
  }

  @Override
  protected void id234677204()
  {
    id406866189_2.id1986286646( id695894389.DIRECTORY );
  }

  @Override
  protected String id1702790497 ()
  {
    // The 10000 here matches the limit used when building the job.
    return uk.co.mivotor.seospider.w.id1986286646.id1986286646( "visualisations.directory_tree_graph.description", 10000);
  }

  @Override
  protected void id1986286646(final String name,
                              final uk.co.mivotor.utils.utils.id1699739783< uk.co.mivotor.utils.utils.id1442529552 > colours,
                              final uk.co.mivotor.utils.q.id499292051 create,
                              final Consumer< id1102471842 > job )
  {
    ( new id2017611188( 10000, name, id1088717679().id762949364() ? id896187477.YES :
        id896187477.NO, id1434253325_2, colours, create ) )
        .id1986286646(job);
  }

  @Override
  protected String id1434253325()
  {
    // There is no terminal node for the tree graph, so this is always empty.
    return "";
  }

  @Override
  protected String id247932021()
  {
    // Produces a script call that sets the chart's data type to the directory mode.
    return new StringBuilder()
        .append("chart.visDataType('")
        .append(id695894389.DIRECTORY)
        .append("');")
        .toString();
  }
}
