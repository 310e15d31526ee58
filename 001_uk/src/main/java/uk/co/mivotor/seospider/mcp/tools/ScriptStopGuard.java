package uk.co.mivotor.seospider.mcp.tools;

import uk.co.mivotor.seospider.node.NodeScriptRunner;

/**
 * Stops a running script and reports the stop to the caller.
 */
record ScriptStopGuard(ResultSink context, NodeScriptRunner reporter) {

   /**
    * Fails the caller's pending request, then shuts the running script down.
    * @param shutDown passed on to the runner's stop
    */
   final void stop(final Runnable shutDown) {
      // The pending request is failed first, so the caller learns why before the script is shut
      // down.
      this.context.fail("The SEO Spider has prematurely stopped the node script");
      // The runnable is passed to the runner as given.
      this.reporter.stop(shutDown);
   }
}
