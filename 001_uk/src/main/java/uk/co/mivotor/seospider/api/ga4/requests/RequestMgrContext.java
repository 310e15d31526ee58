/*
 * Gives each state the services it needs and the single way to change the current state, which
 * states call with a newly built state on every transition.
 */
package uk.co.mivotor.seospider.api.ga4.requests;

import uk.co.mivotor.seospider.api.FetchMode;
import uk.co.mivotor.seospider.api.ga4.client.RequestHandler;
import uk.co.mivotor.seospider.storage.Normaliser;

public interface RequestMgrContext {


  void transitionTo(RequestState nextState);

  RequestHandler getDataHandler();

  IgnoringResponseHandler getResponseIgnorer();

  Normaliser getStorage();

  FetchMode getRequestMode();
}
