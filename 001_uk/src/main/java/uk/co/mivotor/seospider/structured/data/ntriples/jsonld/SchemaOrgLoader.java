package uk.co.mivotor.seospider.structured.data.ntriples.jsonld;

import com.apicatalog.jsonld.JsonLdError;
import com.apicatalog.jsonld.JsonLdErrorCode;
import com.apicatalog.jsonld.document.Document;
import com.apicatalog.jsonld.document.JsonDocument;
import com.apicatalog.jsonld.loader.DocumentLoader;
import com.apicatalog.jsonld.loader.DocumentLoaderOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/** Offline JSON-LD {@link DocumentLoader}: serves the bundled context for schema.org, refuses every other remote IRI. */
final class SchemaOrgLoader implements DocumentLoader {

  static final SchemaOrgLoader INSTANCE = new SchemaOrgLoader();

  /** Classpath location of the bundled schema.org context. */
  private static final String CONTEXT_RESOURCE = "/structured_data/jsonldcontext.json";

  private SchemaOrgLoader() {}

  @Override
  public final Document loadDocument(final URI url, final DocumentLoaderOptions options) throws JsonLdError {
    final String host = url.getHost();
    final boolean schemaOrg = host != null && (host.equalsIgnoreCase("schema.org") || host.equalsIgnoreCase("www.schema.org"));
    if (schemaOrg) {
      return loadBundledContext(url);
    }
    // Nothing else is loaded from the network.
    throw new JsonLdError(JsonLdErrorCode.LOADING_REMOTE_CONTEXT_FAILED, "Refused remote JSON-LD context (offline parsing): " + url);
  }

  /**
   * Serves the bundled schema.org context from the classpath.
   *
   * @throws JsonLdError if the bundled resource is missing from the classpath or cannot be read
   */
  private static Document loadBundledContext(final URI url) throws JsonLdError {
    // try-with-resources closes the stream even when parsing the context throws.
    try (final InputStream stream = SchemaOrgLoader.class.getResourceAsStream(CONTEXT_RESOURCE)) {
      if (stream == null) {
        throw new JsonLdError(JsonLdErrorCode.LOADING_REMOTE_CONTEXT_FAILED, "Bundled schema.org context missing from classpath: " + CONTEXT_RESOURCE);
      }
      // The resource is parsed on every load; nothing is cached here.
      return JsonDocument.of(stream);
    } catch (final IOException e) {
      throw new JsonLdError(JsonLdErrorCode.LOADING_REMOTE_CONTEXT_FAILED, url.toString(), e);
    }
  }
}
