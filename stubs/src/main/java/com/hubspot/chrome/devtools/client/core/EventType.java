/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core;

import com.hubspot.chrome.devtools.client.core.audits.Audits;
import com.hubspot.chrome.devtools.client.core.audits.IssueAddedEvent;
import com.hubspot.chrome.devtools.client.core.fetch.AuthRequiredEvent;
import com.hubspot.chrome.devtools.client.core.fetch.Fetch;
import com.hubspot.chrome.devtools.client.core.fetch.RequestPausedEvent;
import com.hubspot.chrome.devtools.client.core.inspector.DetachedEvent;
import com.hubspot.chrome.devtools.client.core.inspector.Inspector;
import com.hubspot.chrome.devtools.client.core.inspector.TargetCrashedEvent;
import com.hubspot.chrome.devtools.client.core.log.EntryAddedEvent;
import com.hubspot.chrome.devtools.client.core.log.Log;
import com.hubspot.chrome.devtools.client.core.network.DataReceivedEvent;
import com.hubspot.chrome.devtools.client.core.network.LoadingFailedEvent;
import com.hubspot.chrome.devtools.client.core.network.LoadingFinishedEvent;
import com.hubspot.chrome.devtools.client.core.network.Network;
import com.hubspot.chrome.devtools.client.core.network.RequestWillBeSentEvent;
import com.hubspot.chrome.devtools.client.core.network.ResponseReceivedEvent;
import com.hubspot.chrome.devtools.client.core.page.JavascriptDialogOpeningEvent;
import com.hubspot.chrome.devtools.client.core.page.LifecycleEventEvent;
import com.hubspot.chrome.devtools.client.core.page.LoadEventFiredEvent;
import com.hubspot.chrome.devtools.client.core.page.Page;
import com.hubspot.chrome.devtools.client.core.page.WindowOpenEvent;
import com.hubspot.chrome.devtools.client.core.runtime.ConsoleAPICalledEvent;
import com.hubspot.chrome.devtools.client.core.runtime.ExceptionThrownEvent;
import com.hubspot.chrome.devtools.client.core.runtime.Runtime;
import com.hubspot.chrome.devtools.client.core.target.Target;
import com.hubspot.chrome.devtools.client.core.target.TargetCreatedEvent;
import com.hubspot.chrome.devtools.client.core.target.TargetDestroyedEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * The protocol events that consumers can be registered for, each with the class its parameters are read into.
 */
public enum EventType {
  PAGE_LOAD_EVENT_FIRED("Page.loadEventFired", LoadEventFiredEvent.class),
  PAGE_LIFECYCLE_EVENT("Page.lifecycleEvent", LifecycleEventEvent.class),
  PAGE_WINDOW_OPEN("Page.windowOpen", WindowOpenEvent.class),
  PAGE_JAVASCRIPT_DIALOG_OPENING("Page.javascriptDialogOpening", JavascriptDialogOpeningEvent.class),
  RUNTIME_EXCEPTION_THROWN("Runtime.exceptionThrown", ExceptionThrownEvent.class),
  RUNTIME_CONSOLE_APICALLED("Runtime.consoleAPICalled", ConsoleAPICalledEvent.class),
  NETWORK_REQUEST_WILL_BE_SENT("Network.requestWillBeSent", RequestWillBeSentEvent.class),
  NETWORK_RESPONSE_RECEIVED("Network.responseReceived", ResponseReceivedEvent.class),
  NETWORK_LOADING_FINISHED("Network.loadingFinished", LoadingFinishedEvent.class),
  NETWORK_LOADING_FAILED("Network.loadingFailed", LoadingFailedEvent.class),
  NETWORK_DATA_RECEIVED("Network.dataReceived", DataReceivedEvent.class),
  FETCH_REQUEST_PAUSED("Fetch.requestPaused", RequestPausedEvent.class),
  FETCH_AUTH_REQUIRED("Fetch.authRequired", AuthRequiredEvent.class),
  INSPECTOR_DETACHED("Inspector.detached", DetachedEvent.class),
  INSPECTOR_TARGET_CRASHED("Inspector.targetCrashed", TargetCrashedEvent.class),
  TARGET_TARGET_CREATED("Target.targetCreated", TargetCreatedEvent.class),
  TARGET_TARGET_DESTROYED("Target.targetDestroyed", TargetDestroyedEvent.class),
  LOG_ENTRY_ADDED("Log.entryAdded", EntryAddedEvent.class),
  AUDITS_ISSUE_ADDED("Audits.issueAdded", IssueAddedEvent.class);

  private static final Map<String, EventType> BY_METHOD = new HashMap<>();

  static {
    for (EventType type : values()) {
      BY_METHOD.put(type.method, type);
    }
  }

  private final String method;
  private final Class<?> eventClass;

  EventType(String method, Class<?> eventClass) {
    this.method = method;
    this.eventClass = eventClass;
  }

  /** The protocol event name, such as "Page.loadEventFired". */
  public String getMethod() {
    return method;
  }

  /** The class an event of this type is read into. */
  public Class<?> getEventClass() {
    return eventClass;
  }

  /** The type of a protocol event name, or null for an event no consumer can ask for. */
  public static EventType forMethod(String method) {
    return BY_METHOD.get(method);
  }
}
