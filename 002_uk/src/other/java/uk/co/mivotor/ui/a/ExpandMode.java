package uk.co.mivotor.ui.a;

/**
 * Passed through CrawlLoader.load to the holder once loading ends.
 */
enum ExpandMode
{
  EXPAND_NODES_TRUE,  EXPAND_NODES_FALSE;
  
  private ExpandMode() {}
}
