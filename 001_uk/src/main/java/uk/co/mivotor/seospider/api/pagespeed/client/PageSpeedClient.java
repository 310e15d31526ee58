/*
 * Calls the PageSpeed Insights runPagespeed endpoint with a GET request and turns the reply into
 * an ApiResponse. When a reply is non-retryable, it is replaced with an error that carries the
 * API's own code and message if the body holds a valid one. The key set by setApiKey is masked in
 * logs through a supplier, while validateKey registers its own key only for the duration of its
 * test request. The base URL is a static shared by every instance, so setBaseUrl redirects all
 * clients.
 */
package uk.co.mivotor.seospider.api.pagespeed.client;

import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import javafx.util.Pair;

import org.apache.logging.log4j.LogManager;

import seo.spider.columndata.PageSpeedMetricsItem;

import uk.co.mivotor.seospider.api.ApiHttpUtils;
import uk.co.mivotor.seospider.api.HttpMethod;
import uk.co.mivotor.seospider.api.HttpRequestBuilder;
import uk.co.mivotor.seospider.api.SecretMaskingLogger;
import uk.co.mivotor.seospider.api.UrlBuilder;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedStrategy;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.ValidationResult;

public class PageSpeedClient {

   private static final String STRATEGY_PARAM = "strategy";
   private static final String KEY_PARAM = "key";
   /**
    * Shared static builder; setBaseUrl changes it for every instance.
    */
   private static final UrlBuilder API_URL = new UrlBuilder("https://www.googleapis.com/pagespeedonline/v5/runPagespeed");
   private static final String URL_PARAM = "url";
   private static final String CATEGORY_PARAM = "category";
   private static final String PERFORMANCE = "PERFORMANCE";
   private static final String SEO = "SEO";
   private static final String ACCESSIBILITY = "ACCESSIBILITY";
   private static final String BEST_PRACTICES = "BEST_PRACTICES";
   /**
    * Used for both connect and read timeouts, as 1000 * 120 = 120000 ms each.
    */
   private static final int TIMEOUT_SECONDS = 120;

   /**
    * Stays null until setApiKey is called, and fetchReport sends whatever value is set.
    */
   private String apiKey = null;

   private final Gson gson = new Gson();
   /**
    * The supplier reads the field when a message is logged, so a key set later by setApiKey is
    * masked too.
    */
   private final SecretMaskingLogger logger = new SecretMaskingLogger(
         LogManager.getLogger(PageSpeedClient.class),
         Collections.singletonList((Supplier<String>) () -> apiKey));

   public final void setApiKey( String apiKey ) {
      this.apiKey = apiKey;
   }

   /**
    * Validates the given API key by making a minimal test request to PageSpeed Insights.
    *
    * @param key the API key to validate
    * @return ValidationResult indicating success or failure
    */
   public final ValidationResult validateKey( String key ) {
      Supplier keySecret = () -> key;
      logger.addSecret( keySecret );
      // An empty metrics set means only the PERFORMANCE category is requested for a fixed URL.
      ApiResponse pageResponse = fetchReportWithKey( "http://www.example.com/", PageSpeedStrategy.DESKTOP,
            Set.of(), key );
      logger.removeSecret( keySecret );
      // Valid when the response reports isRetryable; otherwise invalid with the response's status
      // message.
      return pageResponse.isRetryable()
            ? ValidationResult.valid()
            : ValidationResult.invalid( pageResponse.getStatusMessage() );
   }

   public final ApiResponse fetchReport( String url, PageSpeedStrategy strategy, Set<PageSpeedMetricsItem> metrics ) {
      return fetchReportWithKey( url, strategy, metrics, apiKey );
   }

   private ApiResponse fetchReportWithKey( String url, PageSpeedStrategy strategy, Set<PageSpeedMetricsItem> metrics,
                                           String keyValue ) {
      List<Pair<String, String>> queryParams = new ArrayList<>();

      queryParams.add( new Pair<>( URL_PARAM, url ) );
      queryParams.add( new Pair<>( KEY_PARAM, keyValue ) );
      queryParams.add( new Pair<>( STRATEGY_PARAM, strategy.getApiName() ) );
      // PERFORMANCE is always sent, and each further category repeats the same parameter name: for
      // metrics {ACCESSIBILITY_SCORE} the query carries category=PERFORMANCE and
      // category=ACCESSIBILITY.
      queryParams.add( new Pair<>( CATEGORY_PARAM, PERFORMANCE ) );

      if( metrics.contains( PageSpeedMetricsItem.ACCESSIBILITY_SCORE ) ) {
         queryParams.add( new Pair<>( CATEGORY_PARAM, ACCESSIBILITY ) );
      }

      // Any one metric in the MOBILE_FRIENDLY category adds both SEO and BEST_PRACTICES.
      if( metrics.stream().anyMatch( e -> e.getCategory() == PageSpeedCategory.MOBILE_FRIENDLY ) ) {
         queryParams.add( new Pair<>( CATEGORY_PARAM, SEO ) );
         queryParams.add( new Pair<>( CATEGORY_PARAM, BEST_PRACTICES ) );
      }

      ApiResponse apiResponse;
      try {
         String query = API_URL.addQuery( ApiHttpUtils.buildQuery( queryParams, null ) );
         logger.debugMasked( () -> "PageSpeedApi url " + query );
         HttpURLConnection connection = new HttpRequestBuilder( query )
               .setConnectTimeout( 1000 * TIMEOUT_SECONDS )
               .setReadTimeout( 1000 * TIMEOUT_SECONDS )
               .setMethod( HttpMethod.GET )
               .openConnection2();

         apiResponse = ApiHttpUtils.readResponse( connection, logger, "PSI API" );
         // Only non-retryable responses are reparsed; retryable ones are returned as read.
         if( !apiResponse.isRetryable() ) {
            // Attempt to parse an API-level error from the response body
            String contentType = connection.getContentType();
            ErrorResponse errorResponse = null;
            if( contentType != null && ContentType2.isJson( contentType ) ) {
               String bodyStr = apiResponse.toString();
               // Text before the first '{' is dropped before Gson parses; if there is no brace,
               // errorResponse stays null and the fallback below is used.
               int jsonStart = bodyStr.indexOf( '{' );
               if( jsonStart != -1 ) {
                  String jsonBody = bodyStr.substring( jsonStart );
                  errorResponse = gson.fromJson( jsonBody, ErrorResponse.class );
               }
            }

            if( errorResponse != null && errorResponse.isValid() ) {
               // In this case the url is an empty string, unlike the fallback, which keeps the
               // response's url.
               apiResponse = ApiResponse.error( errorResponse.error().code(), "", errorResponse.error().message() );
            } else {
               apiResponse = ApiResponse.error( apiResponse.responseCode(), apiResponse.url(),
                     apiResponse.getStatusMessage() );
            }
         }
      } catch( Exception e ) {
         logger.warnMaskedWithError( () -> "Page Api response error: {}", e );
         apiResponse = ApiResponse.error( e.getLocalizedMessage() );
      }

      return apiResponse;
   }

   public static void setBaseUrl( String url ) {
      // Mutates the shared static builder, so every later request from any instance uses the new
      // base.
      API_URL.setBase( url );
   }


}
