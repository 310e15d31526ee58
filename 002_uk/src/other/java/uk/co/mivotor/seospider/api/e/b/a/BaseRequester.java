package uk.co.mivotor.seospider.api.e.b.a;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;

import uk.co.mivotor.seospider.api.e.a.MozClient;
import uk.co.mivotor.seospider.api.e.b.MozApiException;
import uk.co.mivotor.seospider.api.e.b.c.id;

/**
 * Subclasses supply the result class for decoding and may override the metric hook; sending and
 * parsing are shared.
 */
public abstract class BaseRequester<M> implements Requester<M> {

  private final uk.co.mivotor.seospider.api.e.b.b.Request<?> request;

  BaseRequester(uk.co.mivotor.seospider.api.e.b.b.Request<?> request) {
    this.request = request;
  }

  /**
   * Final so every subclass gets the same order: parse, generic decoration, then the subclass
   * hook.
   */
  @Override
  public final void handle(uk.co.mivotor.seospider.api.g.id1986286646 response,
      uk.co.mivotor.seospider.api.h.id1986286646 crawlItem, Collection<String> labels)
      throws MozApiException {
    id<M> result = parse(response);
    // Checks the field before the accessor; either being null means a reply without a result,
    // which is reported as an error.
    if (result.id1986286646 != null && result.id1986286646() != null) {
      M metrics = result.id1986286646();
      crawlItem.id1986286646(metrics, labels);
      handle(metrics, crawlItem, labels);
    } else {
      throw new MozApiException("No metrics found in response");
    }
  }

  @Override
  public final uk.co.mivotor.seospider.api.g.id1986286646 send(MozClient mozClient) {
    return mozClient.fetch(request);
  }

  /**
   * marshal the response body into a json rpc response wrapping the result.
   *
   * @param response the web response.
   * @return the marshaled result.
   */
  private id<M>
      parse(uk.co.mivotor.seospider.api.g.id1986286646 response) throws MozApiException {
    // Failed responses are rejected before any JSON parsing is attempted.
    if (!response.id406866189()) {
      throw new MozApiException(response.id142006137());
    }
    try {
      Gson gson = new Gson();
      // A parameterized type is built at run time because the generic M is erased; without
      // resultClass, Gson could not know the result type.
      id<M> result =
          gson.fromJson(
              response.id185793919(),
              TypeToken.getParameterized(
                      id.class, resultClass())
                  .getType());
      // Gson returns null for an empty body, which is reported with the body text.
      if (result != null) {
        return result;
      }
      throw new MozApiException("failed to decode " + response.id185793919());
    } catch (Exception e) {
      throw new MozApiException(e.getLocalizedMessage());
    }
  }

  abstract Class<M> resultClass();

  /**
   * handle and decorate the crawl item with specific metric data.
   *
   * @param metrics metric data.
   * @param crawlItem the crawl item to decorate.
   * @param labels the labels to be added to the crawl data.
   */
  void handle(
      M metrics, uk.co.mivotor.seospider.api.h.id1986286646 crawlItem, Collection<String> labels) {
  }
}
