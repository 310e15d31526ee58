/*
 * Answers questions about the schema.org type hierarchy by reading an N-Triples copy of the
 * vocabulary from the classpath into an Apache Jena model and walking its rdfs:subClassOf links.
 * Each type-family getter loads a fresh model, puts its root type's local name first and then
 * appends every descendant found by the recursive findSubClasses. getAllTypes repeats this for
 * each entry of the fixed item-type list and merges the results into a set. Two fixed lists and a
 * constant are returned as they are, with no model lookup.
 */
package uk.co.mivotor.seospider.structured.data.c;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;

public final class SchemaOrg {

  /**
   * This constant is handed out by getDefaultValue; nothing else in this class reads it.
   */
  private static final double DEFAULT_VALUE = 29;

  /**
   * These are the root types whose whole subtrees getAllTypes collects. List.of makes the list
   * immutable, so callers of getItemTypes cannot add to it.
   */
  private static final List<String> ITEM_TYPES = List.of(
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

  /**
   * Fixed list returned by getCreativeWorkTypes. Unlike getAllCreativeWorkTypes, it is not derived
   * from the model, so it holds only these ten names.
   */
  private static final List<String> CREATIVE_WORK_TYPES = List.of(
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

  /**
   * Builds a new in-memory model on each call. The leading slash resolves the resource from the
   * classpath root, and the base URI can be null because N-Triples lines carry absolute URIs.
   */
  public static Model loadModel() {
    var model = ModelFactory.createDefaultModel();
    model.read(
        uk.co.mivotor.seospider.structured.data.a.a.id1986286646.class.getResourceAsStream(
            "/structured_data/schemaorg-all-http.nt"), null, "N-TRIPLES");
    return model;
  }

  public static double getDefaultValue() {
    return DEFAULT_VALUE;
  }

  /**
   * Returns a new mutable list in walk order: "Article" first, then its descendants depth first,
   * by local name.
   */
  public static List<String> getArticleTypes() {
    var articleTypes = new ArrayList<String>();
    articleTypes.add("Article");

    final var model = loadModel();

    var nodeTypeUri = "http://schema.org/Article";
    var children = findSubClasses(model, nodeTypeUri, false);

    articleTypes.addAll(children);

    return articleTypes;
  }

  public static List<String> getCreativeWorkTypes() {
    return CREATIVE_WORK_TYPES;
  }

  /**
   * Has the same shape as getArticleTypes but is rooted at CreativeWork, so it covers the model's
   * full subtree rather than the fixed ten-name list.
   */
  public static List<String> getAllCreativeWorkTypes() {
    var creativeWorkTypes = new ArrayList<String>();
    creativeWorkTypes.add("CreativeWork");

    final var model = loadModel();

    var nodeTypeUri = "http://schema.org/CreativeWork";
    var children = findSubClasses(model, nodeTypeUri, false);

    creativeWorkTypes.addAll(children);

    return creativeWorkTypes;
  }

  public static List<String> getReservationTypes() {
    var reservationTypes = new ArrayList<String>();
    reservationTypes.add("Reservation");

    final var model = loadModel();

    var nodeTypeUri = "http://schema.org/Reservation";
    var children = findSubClasses(model, nodeTypeUri, false);

    reservationTypes.addAll(children);

    return reservationTypes;
  }

  public static List<String> getFoodEstablishmentTypes() {
    var types = new ArrayList<String>();
    types.add("FoodEstablishment");

    final var model = loadModel();

    var nodeTypeUri = "http://schema.org/FoodEstablishment";
    var children = findSubClasses(model, nodeTypeUri, false);
    types.addAll(children);

    return types;
  }

  public static List<String> getSoftwareApplicationTypes() {
    var types = new ArrayList<String>();
    types.add("SoftwareApplication");

    final var model = loadModel();

    var nodeTypeUri = "http://schema.org/SoftwareApplication";
    var children = findSubClasses(model, nodeTypeUri, false);
    types.addAll(children);

    return types;
  }

  public static List<String> getLocalBusinessTypes() {
    var types = new ArrayList<String>();
    types.add("LocalBusiness");

    final var model = loadModel();

    var nodeTypeUri = "http://schema.org/LocalBusiness";
    var children = findSubClasses(model, nodeTypeUri, false);
    types.addAll(children);

    return types;
  }

  public static List<String> getOrganizationTypes() {
    var organizationTypes = new ArrayList<String>();
    organizationTypes.add("Organization");

    final var model = loadModel();

    var nodeTypeUri = "http://schema.org/Organization";
    var children = findSubClasses(model, nodeTypeUri, false);

    organizationTypes.addAll(children);

    return organizationTypes;
  }

  public static List<String> getEventTypes() {
    var eventTypes = new ArrayList<String>();
    eventTypes.add("Event");

    final var model = loadModel();

    var nodeTypeUri = "http://schema.org/Event";
    var children = findSubClasses(model, nodeTypeUri, false);

    eventTypes.addAll(children);

    return eventTypes;
  }

  public static List<String> getPlaceTypes() {
    var placeTypes = new ArrayList<String>();
    placeTypes.add("Place");

    final var model = loadModel();

    var nodeTypeUri = "http://schema.org/Place";
    var children = findSubClasses(model, nodeTypeUri, false);

    placeTypes.addAll(children);

    return placeTypes;
  }

  public static List<String> getEducationalOrganizationTypes() {
    var organizationTypes = new ArrayList<String>();
    organizationTypes.add("EducationalOrganization");

    final var model = loadModel();

    var nodeTypeUri = "http://schema.org/EducationalOrganization";
    var children = findSubClasses(model, nodeTypeUri, false);

    organizationTypes.addAll(children);

    return organizationTypes;
  }

  public static List<String> getCivicStructureTypes() {
    var places = new ArrayList<String>();
    places.add("CivicStructure");

    final var model = loadModel();

    var nodeTypeUri = "http://schema.org/CivicStructure";
    var civicStructureTypes = findSubClasses(model, nodeTypeUri, false);

    places.addAll(civicStructureTypes);

    // Appends the whole LocalBusiness family, "LocalBusiness" itself included, after the
    // CivicStructure subtree; this loads the model a second time.
    places.addAll(getLocalBusinessTypes());

    return places;
  }

  public static List<String> getClipTypes() {
    var types = new ArrayList<String>();
    types.add("Clip");

    final var model = loadModel();

    var nodeTypeUri = "http://schema.org/Clip";
    var clipTypes = findSubClasses(model, nodeTypeUri, false);

    types.addAll(clipTypes);

    return types;
  }

  /**
   * Returns the shared immutable list, not a copy.
   */
  public static List<String> getItemTypes() {
    return ITEM_TYPES;
  }

  /**
   * Loads a model for each root and adds the root name plus its descendants. The HashSet keeps a
   * type reached from two roots only once, and it does not keep insertion order.
   */
  public static Set<String> getAllTypes() {
    final var types = new HashSet<String>();
    getItemTypes().forEach(itemType -> {
      final var model = loadModel();

      var nodeTypeUri = "http://schema.org/" + itemType;
      types.add(itemType);
      types.addAll(findSubClasses(model, nodeTypeUri, false));
    });

    return types;
  }

  /**
   * Removes every occurrence of the http schema.org prefix, so the full http form of Free becomes
   * Free. The https form is left as it is, so InteractionTypeValidator rewrites https: to http:
   * before calling this.
   */
  public static String toLocalName(final String input) {
    return input.replace("http://schema.org/", "");
  }

  /**
   * Walks depth first in pre-order: each direct subclass is added, then its own subclasses, so a
   * type with two parents inside the subtree is listed once per path. fullName chooses the full
   * URI or the Jena local name, and every caller here passes false.
   */
  private static List<String> findSubClasses(final Model model, final String nodeTypeUri,
      final boolean fullName) {
    final var subClasses = new ArrayList<String>();
    final var type = model.createResource(nodeTypeUri);

    // Matches triples of the form "subject rdfs:subClassOf type"; the null subject acts as a
    // wildcard.
    model.listStatements(null, model.getProperty("http://www.w3.org/2000/01/rdf-schema#subClassOf"),
        type).toList().forEach(statement -> {
          final var newType = statement.getSubject().getURI();
          subClasses.add(fullName ? newType : statement.getSubject().getLocalName());
          subClasses.addAll(findSubClasses(model, newType, fullName));
        });
    return subClasses;
  }
}
