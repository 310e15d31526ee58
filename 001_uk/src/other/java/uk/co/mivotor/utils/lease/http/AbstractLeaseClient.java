/*
 * Implements the lease transport over HTTPS POST, with the key string supplied by a subclass
 * through getAgent. Each request opens and closes its own HTTP client built for the data directory
 * and tags the call with a random request id. It returns the body of a 200 reply; any other status
 * or failure is rethrown unchecked.
 */
package uk.co.mivotor.utils.lease.http;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.certs.SslContextFactory;

public abstract class AbstractLeaseClient implements LeaseTransport {
  private static final Logger log = LogManager.getLogger(AbstractLeaseClient.class);
  private static final String BASE_URL = "https://vendor.example/";

  private final Path dataDir;

  /**
   * Primary constructor.
   *
   * @param dataDir Data directory.
   */
  protected AbstractLeaseClient(Path dataDir) {
    this.dataDir = dataDir;
  }

  @Override
  public final String getUserAgent() {
    return getAgent();
  }

  @Override
  public final Optional<String> sendRequest(String endpoint, String requestJson, String keyData) {
    String responseJson = null;

    // The client is closed when the block exits, whether normally or by exception.
    try (CloseableHttpClient httpClient = SslContextFactory.createHttpClient(dataDir)) {
      String requestId = UUID.randomUUID().toString();
      URIBuilder builder = new URIBuilder(BASE_URL + endpoint)
          .setParameter("requestId", requestId);
      HttpPost postRequest = new HttpPost(builder.build());
      // The keyData argument, not the value from getUserAgent, is sent as the User-Agent header.
      postRequest.setHeader("User-Agent", keyData);
      StringEntity stringEntity = new StringEntity(requestJson, ContentType.APPLICATION_JSON);
      postRequest.setEntity(stringEntity);

      log.info(AesGcmCipher.decrypt("SEVSPlvQ7IfNih4adutMf6tq4wjHmEeM1fPe8HLKoSYNhSwUy4R2I/GVQNEWCT2YlHEb3VbnmEhrk/bk1Jl7O0QYlg=="), requestId);
      HttpResponse response = httpClient.execute(postRequest);

      // Any status other than 200, other 2xx codes included, becomes an IOException whose message
      // lists the status line and every response header, one per line.
      if (response.getStatusLine().getStatusCode() != 200) {
        StringBuilder errBuilder = new StringBuilder();

        errBuilder.append(response.getStatusLine().toString());

        Header[] headers = response.getAllHeaders();

        for (Header header : headers) {
          errBuilder.append("\n").append(header.getName()).append(": ").append(header.getValue());
        }

        String errMsg = errBuilder.toString();
        log.warn(AesGcmCipher.decrypt("rfr8csgxTsNgJyG8ffjvgq7UOAtmOuM7xrb6XxdkAx+/3hBVsEHCQIhwQG42QJqLeffRLNJiMxXNyDWYBBOVnCLh3lrLmUk3plIaUI30tnDpMGMGoMcsB8BuAMjeejFTDw=="), requestId,
            errMsg);
        throw new IOException(errMsg);
      }

      responseJson = EntityUtils.toString(response.getEntity());
      log.info(AesGcmCipher.decrypt("l7fnq3jom+bx2VE35IKb1Z0HEtK7NoRPR1jFz+g77ZovFmJSHHvsIL3euA+CU7IFqCZe1o8hKf8RjH3wNFe5fGT3D+RF+ek/IQksRzoq"),
          requestId, responseJson);
    }
    catch (Throwable thrown) {
      // Rethrows checked exceptions such as IOException or URISyntaxException without declaring
      // them; the throw keyword only tells the compiler that this path ends.
      throw sneakyThrow(thrown);
    }

    // Reached only after a 200 reply, so the Optional is never empty here.
    return Optional.of(responseJson);
  }

  protected abstract String getAgent();

  /**
   * Type erasure makes the cast unchecked, so the original throwable propagates unchanged while
   * the caller's inferred type treats it as unchecked.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
