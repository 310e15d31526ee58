/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.runtime;

import static com.hubspot.chrome.devtools.client.ChromeDevToolsSession.params;

import com.hubspot.chrome.devtools.client.ChromeDevToolsSession;

import java.util.Map;

/**
 * Runtime domain commands.
 */
public class Runtime {
  private final ChromeDevToolsSession session;

  public Runtime(ChromeDevToolsSession session) {
    this.session = session;
  }

  /** Sends Runtime.enable. */
  public void enable() {
    session.invoke("Runtime.enable", params());
  }

  /** Sends Runtime.disable. */
  public void disable() {
    session.invoke("Runtime.disable", params());
  }

  /** Sends Runtime.evaluate. */
  public EvaluateResult evaluate(String expression, String objectGroup, Boolean includeCommandLineAPI,
      Boolean silent, ExecutionContextId contextId, Boolean returnByValue, Boolean generatePreview,
      Boolean userGesture, Boolean awaitPromise, Boolean throwOnSideEffect, Double timeout,
      Boolean disableBreaks, Boolean replMode, Boolean allowUnsafeEvalBlockedByCSP, String uniqueContextId,
      Map<String, Object> serializationOptions) {
    return session.invoke("Runtime.evaluate", params("expression", expression, "objectGroup", objectGroup,
        "includeCommandLineAPI", includeCommandLineAPI, "silent", silent, "contextId", contextId,
        "returnByValue", returnByValue, "generatePreview", generatePreview, "userGesture", userGesture,
        "awaitPromise", awaitPromise, "throwOnSideEffect", throwOnSideEffect, "timeout", timeout,
        "disableBreaks", disableBreaks, "replMode", replMode,
        "allowUnsafeEvalBlockedByCSP", allowUnsafeEvalBlockedByCSP, "uniqueContextId", uniqueContextId,
        "serializationOptions", serializationOptions), EvaluateResult.class);
  }

  /** Sends Runtime.evaluate with the first eleven protocol parameters. */
  public EvaluateResult evaluate(String expression, String objectGroup, Boolean includeCommandLineAPI,
      Boolean silent, ExecutionContextId contextId, Boolean returnByValue, Boolean generatePreview,
      Boolean userGesture, Boolean awaitPromise, Boolean throwOnSideEffect, Double timeout) {
    return evaluate(expression, objectGroup, includeCommandLineAPI, silent, contextId, returnByValue,
        generatePreview, userGesture, awaitPromise, throwOnSideEffect, timeout, null, null, null, null, null);
  }

  /** Sends Runtime.compileScript. */
  public CompileScriptResult compileScript(String expression, String sourceURL, Boolean persistScript) {
    return session.invoke("Runtime.compileScript", params("expression", expression, "sourceURL", sourceURL,
        "persistScript", persistScript), CompileScriptResult.class);
  }

  /** Sends Runtime.compileScript. */
  public CompileScriptResult compileScript(String expression, String sourceURL, Boolean persistScript,
      ExecutionContextId executionContextId) {
    return session.invoke("Runtime.compileScript", params("expression", expression, "sourceURL", sourceURL,
        "persistScript", persistScript, "executionContextId", executionContextId), CompileScriptResult.class);
  }

  /** Sends Runtime.runScript. */
  public void runScript(String scriptId) {
    session.invoke("Runtime.runScript", params("scriptId", scriptId));
  }
}
