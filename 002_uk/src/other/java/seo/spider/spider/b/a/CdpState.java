/*
 * Defines one state of an event-driven CDP state machine. Each state exposes its name and the
 * shared CdpContext. It receives network, fetch, audit, console and log events through the handle
 * overloads, and it can be reset, started, stopped, closed or switched to another state by name.
 * An implementation reacts to an event by updating the context and moving to the next state.
 */
package seo.spider.spider.b.a;

import uk.co.mivotor.cdt.protocol.events.audits.IssueAdded;
import uk.co.mivotor.cdt.protocol.events.fetch.AuthRequired;
import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.cdt.protocol.events.log.EntryAdded;
import uk.co.mivotor.cdt.protocol.events.network.DataReceived;
import uk.co.mivotor.cdt.protocol.events.network.LoadingFailed;
import uk.co.mivotor.cdt.protocol.events.network.LoadingFinished;
import uk.co.mivotor.cdt.protocol.events.network.RequestWillBeSent;
import uk.co.mivotor.cdt.protocol.events.network.ResponseReceived;
import uk.co.mivotor.cdt.protocol.events.runtime.ConsoleAPICalled;

public interface CdpState {

  String name();

  CdpContext context();

  void reset();

  void moveTo(String stateName);

  void handle(RequestWillBeSent event);

  void handle(ResponseReceived event);

  void handle(DataReceived event);

  void handle(LoadingFailed event);

  void handle(LoadingFinished event);

  void handle(RequestPaused event);

  void interceptPaused(RequestPaused event);

  void start();

  void stop();

  void close();

  void handle(AuthRequired event);

  void handle(IssueAdded issueAdded);

  void handle(ConsoleAPICalled consoleApiCall);

  void handle(EntryAdded entryAdded);
}
