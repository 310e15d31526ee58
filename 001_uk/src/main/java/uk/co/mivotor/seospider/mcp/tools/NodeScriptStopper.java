package uk.co.mivotor.seospider.mcp.tools;

import uk.co.mivotor.seospider.node.NodeScriptRunner;

/**
 * Stops a node script early, and tells the caller why.
 */
record NodeScriptStopper(ResultSink context, NodeScriptRunner reporter) {

   /**
    * Fails the request, then stops the script.
    * @param process passed on to the runner's stop
    */
   final void stop(final Runnable process) {
      // The request is failed before the runner is told to stop, so the caller gets the reason
      // even when stopping takes time or the script's own end would otherwise answer first.
      this.context.fail("The SEO Spider has prematurely stopped the node script");
      // The runnable is handed on unchanged; what it does is up to the runner.
      this.reporter.stop(process);
   }
}
