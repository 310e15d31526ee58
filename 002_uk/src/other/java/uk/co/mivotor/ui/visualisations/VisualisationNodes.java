/*
 * Decides which crawl records appear in a visualisation, and picks the starting link of a URL list
 * by walking down its levels.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.Optional;

import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.DataChecks;

/**
 * Utility for calculating which nodes should appear in a visualisation
 */
public final class VisualisationNodes
{
  public static boolean isShown ( final PageRecord node )
  {
    return ( node.id1970062486() && ( ResponseChecks.isXmlContent( node ) || node.id1842295815() ) );
  }

  /**
   * Starts at level 0 and goes one level deeper while the found link has a meta refresh. For
   * example, if levels 0 and 1 yield refresh links, the result is the first match at level 2, or
   * empty if that level has none.
   */
  public static Optional< uk.co.mivotor.seospider.data.AbstractLink > findTerminal( final uk.co.mivotor.seospider.urllist.UrlListView tree )
  {
    int level = 0;
    Optional< uk.co.mivotor.seospider.data.AbstractLink > node = findAt( 0, tree );
    while ( node.isPresent() && (node.get().hasMetaRefresh() ) )
    {
      node = findAt( ++level, tree );
    }
    return node;
  }

  private static Optional< uk.co.mivotor.seospider.data.AbstractLink > findAt( final int level,
                                                   final uk.co.mivotor.seospider.urllist.UrlListView tree )
  {
    // Keeps list order and returns the first link at this level that either has a meta refresh or
    // is XML content passing DataChecks.id142006137.
    return tree.urls().stream()
               .filter( node -> node.id995128248() == level )
               .filter( node -> ( ResponseChecks.isXmlContent( node )
                                  && DataChecks.id142006137( node ) ) || node.hasMetaRefresh() )
               .findFirst();
  }
}
