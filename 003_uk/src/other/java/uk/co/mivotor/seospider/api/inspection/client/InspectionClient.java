/*
 * Sends one URL inspection call and turns its outcome into an AiRequest, whether the call succeeds
 * or fails with a Google JSON error. inspect builds a POST request through
 * InspectionRequestBuilder, using the site URL captured at construction. It runs the request
 * unparsed and reads the body only on a success status. A GoogleJsonResponseException goes to
 * parseError, which pulls the code, status and message out of the JSON carried in the exception
 * message.
 */
package uk.co.mivotor.seospider.api.inspection.client;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpResponse;

import java.io.InputStream;

import lombok.SneakyThrows;

import uk.co.mivotor.seospider.api.inspection.json.ApiError;
import uk.co.mivotor.seospider.api.inspection.json.URLInspectionRequest;
import uk.co.mivotor.seospider.api.queue.AiRequest;

public final class InspectionClient
    extends AbstractGoogleJsonClient implements InspectionService {

  /**
   * Read from the builder once, in the constructor, and handed to the request builder that each
   * inspect call creates.
   */
  private String siteUrl;

  InspectionClient(InspectionClientBuilder builder) {
    super(builder);
    siteUrl = builder.getSiteUrl();
  }

  /**
   * Lombok's SneakyThrows lets the checked IOException from reading the body escape without a
   * throws clause.
   */
  @Override
  @SneakyThrows
  public final AiRequest inspect(URLInspectionRequest request) {
    HttpResponse response;

    try {
      String content = "";

      response = new InspectionRequestBuilder(this, siteUrl).createRequest(request).executeUnparsed();

      // On a non-success status the body is not read, so the result carries only the status code
      // and message.
      if (response.isSuccessStatusCode()) {
        InputStream is = response.getContent();
        // Decodes the bytes with the charset the response reports.
        content = new String(is.readAllBytes(), response.getContentCharset());
      }

      return AiRequest.create(response.getStatusCode(),
                              response.getStatusMessage(),
                              content);
    } catch (GoogleJsonResponseException e) {
      return parseError(e);
    }

  }

  /**
   * Parses the JSON error body embedded in the exception message, falling back to the
   * first line of the message when it cannot be parsed.
   */
  private static AiRequest parseError(GoogleJsonResponseException error) {
    String body = error.getMessage();

    int errorCode = 0;
    String errorStatus = "";
    String errorMessage;

    try {
      // Takes the text from the first opening brace onward. With no brace, indexOf gives -1,
      // substring throws, and the catch below takes over.
      String jsonError = body.substring(body.indexOf('{'));
      var errorResponse = ApiError.fromJson(jsonError);
      errorCode = errorResponse.getCode();
      errorStatus = errorResponse.getStatus();
      errorMessage = errorResponse.getMessage();
    } catch (Exception exception) {
      // The pattern \R matches any line break, so a message such as "403 Forbidden\n..." that
      // cannot be parsed keeps "403 Forbidden". The code and status then keep their defaults.
      errorMessage = body.split("\\R")[0].trim();
    }

    return AiRequest.error(errorCode, errorStatus, errorMessage);
  }

}
