package uk.co.mivotor.seospider.structured.data.rdf;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;



/** Schema Type definitions. */
public final class ModelHolder {

  /**
   * Parses the bundled schema.org N-Triples file on every call; each getXSubtypes method therefore
   * reparses the whole vocabulary.
   */
  public static Model getModel() {
    Model model = ModelFactory.createDefaultModel();

    // The leading slash resolves the path from the classpath root, not from this class's package.
    InputStream inStream =
        ModelHolder.class.getResourceAsStream("/structured_data/schemaorg-all-http.nt");
    // A null base URI is enough here because N-Triples contains only absolute IRIs.
    model.read(inStream, null, "N-TRIPLES");

    return model;
  }

  public static double getVersion() {
    return 29.3;
  }

  /** Types listed directly rather than queried from the schema model. */
  private static final List<String> schemaTypes =
      List.of(
          "Book",
          "Course",
          "CreativeWorkSeason",
          "CreativeWorkSeries",
          "Episode",
          "Event",
          "Game",
          "HowTo",
          "LocalBusiness",
          "MediaObject",
          "Movie",
          "MusicPlaylist",
          "MusicRecording",
          "Organization",
          "Product",
          "Recipe",
          "SoftwareApplication");

  public static List<String> getArticleSubtypes() {
    // The root comes first, then descendants in depth-first order. The list is not deduplicated,
    // so a type reached through several parents appears more than once.
    List<String> list = new ArrayList<>();
    list.add("Article");
    // The root type is added by hand because findSubTypes returns only descendants, never the type
    // itself.
    list.addAll(findSubTypes(getModel(), "http://schema.org/Article", false));
    return list;
  }

  /** Creative work types listed directly rather than queried from the schema model. */
  private static final List<String> creativeWorkTypes =
      List.of(
          "CreativeWork",
          "Article",
          "NewsArticle",
          "Blog",
          "Comment",
          "Course",
          "HowTo",
          "Message",
          "Review",
          "WebPage");

  public static List<String> getCreativeWorkTypes() {
    // The List.of instance is immutable, so callers cannot change it.
    return creativeWorkTypes;
  }

  public static List<String> getCreativeWorkSubtypes() {
    List<String> list = new ArrayList<>();
    list.add("CreativeWork");
    list.addAll(findSubTypes(getModel(), "http://schema.org/CreativeWork", false));
    return list;
  }

  public static List<String> reservationTypes() {
    List<String> list = new ArrayList<>();
    list.add("Reservation");
    list.addAll(findSubTypes(getModel(), "http://schema.org/Reservation", false));
    return list;
  }

  public static List<String> getFoodEstablishmentSubtypes() {
    List<String> list = new ArrayList<>();
    list.add("FoodEstablishment");
    list.addAll(findSubTypes(getModel(), "http://schema.org/FoodEstablishment", false));
    return list;
  }

  public static List<String> getSoftwareApplicationSubtypes() {
    List<String> list = new ArrayList<>();
    list.add("SoftwareApplication");
    list.addAll(findSubTypes(getModel(), "http://schema.org/SoftwareApplication", false));
    return list;
  }

  public static List<String> getLocalBusinessSubtypes() {
    List<String> list = new ArrayList<>();
    list.add("LocalBusiness");
    list.addAll(findSubTypes(getModel(), "http://schema.org/LocalBusiness", false));
    return list;
  }

  public static List<String> getOrganizationSubtypes() {
    List<String> list = new ArrayList<>();
    list.add("Organization");
    list.addAll(findSubTypes(getModel(), "http://schema.org/Organization", false));
    return list;
  }

  public static List<String> getEventSubtypes() {
    List<String> list = new ArrayList<>();
    list.add("Event");
    list.addAll(findSubTypes(getModel(), "http://schema.org/Event", false));
    return list;
  }

  public static List<String> placeTypes() {
    List<String> list = new ArrayList<>();
    list.add("Place");
    list.addAll(findSubTypes(getModel(), "http://schema.org/Place", false));
    return list;
  }

  public static List<String> educationalOrganizationTypes() {
    List<String> list = new ArrayList<>();
    list.add("EducationalOrganization");
    list.addAll(
        findSubTypes(getModel(), "http://schema.org/EducationalOrganization", false));
    return list;
  }

  public static List<String> announcementLocationTypes() {
    List<String> list = new ArrayList<>();
    list.add("CivicStructure");
    // A type that lies under both CivicStructure and LocalBusiness appears twice, because the
    // lists are concatenated without deduplication.
    list.addAll(findSubTypes(getModel(), "http://schema.org/CivicStructure", false));
    // Local business subtypes are appended as well, so the list also contains LocalBusiness and
    // everything below it.
    list.addAll(getLocalBusinessSubtypes());
    return list;
  }

  public static List<String> getClipSubtypes() {
    List<String> list = new ArrayList<>();
    list.add("Clip");
    list.addAll(findSubTypes(getModel(), "http://schema.org/Clip", false));
    return list;
  }

  public static List<String> getTypes() {
    // Immutable List.of instance.
    return schemaTypes;
  }

  /**
   * The result is a set because a type reachable from several roots, such as a LocalBusiness
   * subtype that is also an Organization subtype, must appear once.
   */
  public static Set<String> getAllTypeNames() {

    Set<String> types = new HashSet<>();
    // Parsed once and reused for every root, unlike the per-type helpers, which parse once per
    // call.
    Model schema = getModel();

    for (String t : schemaTypes) {
      String type = "http://schema.org/" + t;
      // Both the roots and their subtypes are stored as short names, since findSubTypes is called
      // with false.
      types.add(t);
      types.addAll(findSubTypes(schema, type, false));
    }

    return types;
  }

  public static String normaliseScheme(String type) {
    // Removes every occurrence, not just a leading one; an https prefix is left in place.
    return type.replace("http://schema.org/", "");
  }

  /** Recursively collects the subclasses of the type via rdfs:subClassOf. */
  private static List<String> findSubTypes(Model model, String type, boolean defaultUri) {
    List<String> list = new ArrayList<>();

    // createResource only makes a handle and adds no statement to the model.
    Resource resource = model.createResource(type);
    Property p = model.getProperty("http://www.w3.org/2000/01/rdf-schema#subClassOf");

    // Only direct subclasses are matched here; deeper levels come from the recursive call.
    for (Statement s : model.listStatements(null, p, resource).toList()) {
      String rdfType = s.getSubject().getURI();

      // A type URI ending in NewsArticle yields NewsArticle when defaultUri is false, and the full
      // URI when true.
      if (defaultUri) list.add(rdfType);
      else list.add(s.getSubject().getLocalName());

      // The subclass hierarchy must be acyclic, as no visited set stops the recursion.
      list.addAll(findSubTypes(model, rdfType, defaultUri));
    }

    return list;
  }
}
