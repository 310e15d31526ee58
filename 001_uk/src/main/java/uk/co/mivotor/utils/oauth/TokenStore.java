/*
 * Defines storage for a bearer access token and provides static helpers that encrypt the token's
 * JSON for saving, then decrypt and parse it back.
 */
package uk.co.mivotor.utils.oauth;

import com.nimbusds.oauth2.sdk.ParseException;
import com.nimbusds.oauth2.sdk.token.BearerAccessToken;
import com.nimbusds.oauth2.sdk.util.JSONObjectUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ConfigStore;
import uk.co.mivotor.utils.crypto.AesGcmCipher;

public interface TokenStore {

  Logger LOG = LogManager.getLogger(TokenStore.class);

  BearerAccessToken getToken();

  void setToken(BearerAccessToken token);

  void clear();

  static BearerAccessToken fromConfig(ConfigStore cfg, String key) {
    // A missing key yields the empty default, which parse turns into null.
    String str = cfg.getString(key, "");
    return parse(str);
  }

  static String toJson(BearerAccessToken token) {
    // Returns the AesGcmCipher.encrypt output of the token's JSON, which parse reverses.
    return AesGcmCipher.encrypt(token.toJSONString());
  }

  /**
   * Returns null for null or empty input, and also when the decrypted text does not parse as token
   * JSON.
   */
  static BearerAccessToken parse(String value) {
    BearerAccessToken token = null;
    if (value != null && !value.isEmpty()) {
      String json = AesGcmCipher.decrypt(value);
      try {
        token = BearerAccessToken.parse(JSONObjectUtils.parse(json));
      } catch (ParseException e) {
        // the decrypted value holds the token, so it is not logged
        LOG.warn("could not parse BearerAccessToken as JSON string");
      }
    }
    return token;
  }

}
