package uk.co.mivotor.seospider.htmldiff;

/**
 * Javascript to Java bridge interface
 */
public interface HtmlDiffViewerJavaBridge {
  
  /**
   * Handle a copy from a javascript bridge
   * 
   * @param text to be copied to the clipboard
   */
  void handleCopy(String text);
  
  /**
   * Handles an updated Html 
   */
  void updated();
}
