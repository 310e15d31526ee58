package uk.co.mivotor.seospider.api.e.b.b;

import com.google.gson.Gson;

public interface Request<I> {

  /**
   * wrap the request payload type.
   *
   * @param data the raw payload.
   * @param key the key for the payload, e.g. url.
   * @return the wrapped payload.
   */
  Object wrap(I data, String key);

  /**
   * Convert this JSON template class to JSON.
   *
   * @return string containing JSON.
   */
  default String toJson() {
    // Serializes every non-transient field, so fields added to implementations end up in the
    // request body.
    return new Gson().toJson(this);
  }
}
