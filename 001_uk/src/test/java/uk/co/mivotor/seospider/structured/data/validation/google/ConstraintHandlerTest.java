/*
 * Builds a shapes graph in which Person links through worksFor to Organization, and Organization
 * links through founder back to Person. It then asks ConstraintHandler.getItemType for the feature
 * of a result whose source shape is founder. Walking up from founder goes round this cycle. The
 * first test checks that the walk ends with NONE when no shape carries a feature. The second
 * checks that a feature on a shape above the cycle is still found.
 */
package uk.co.mivotor.seospider.structured.data.validation.google;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.junit.jupiter.api.Test;
import org.topbraid.shacl.vocabulary.SH;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

/**
 * The Google feature of a validation result, found by walking up from its source shape through
 * the shapes that reference it, where shapes reference each other (a person works for an
 * organisation whose founder is a person).
 */
class ConstraintHandlerTest {

    private static final String EX = "http://example.com/shapes#";

    /**
     * Shared by both tests; each test instance gets its own model, so the shape added in the
     * second test does not leak into the first.
     */
    private final Model shapes = ModelFactory.createDefaultModel();
    private final Resource person = shapes.createResource(EX + "Person");
    private final Resource worksFor = shapes.createResource(EX + "worksFor");
    private final Resource organization = shapes.createResource(EX + "Organization");
    private final Resource founder = shapes.createResource(EX + "founder");

    /**
     * The sh:property links go from a shape to its property shape, and the sh:node links go from a
     * property shape to a node shape. Walking up from founder therefore reaches Organization, then
     * worksFor, then Person, then founder again.
     */
    ConstraintHandlerTest() {
        person.addProperty(SH.property, worksFor);
        worksFor.addProperty(SH.node, organization);
        organization.addProperty(SH.property, founder);
        founder.addProperty(SH.node, person);
    }

    /**
     * Each call builds a separate results model holding one blank-node result that points at
     * sourceShape, while the shapes come from the shared model.
     */
    private StructuredDataType typeOfResultFrom(Resource sourceShape) {
        Model results = ModelFactory.createDefaultModel();
        Resource result = results.createResource().addProperty(SH.sourceShape, sourceShape);
        return ConstraintHandler.getItemType(shapes, result);
    }

    @Test
    void shapesReferencingEachOtherWithoutFeatureGiveNone() {
        // With no feature anywhere on the cycle, the walk must stop and give NONE; a walk that
        // looped forever would hang this test.
        assertEquals(StructuredDataType.NONE, typeOfResultFrom(founder));
    }

    @Test
    void featureAboveShapesReferencingEachOtherIsFound() {
        Resource article = shapes.createResource(EX + "Article");
        // The feature is a literal on Article under the property that getItemType looks for.
        // Article reaches Person through its author property shape, so the walk from founder meets
        // it after passing Person.
        article.addProperty(shapes.createProperty("http://www.mivotor.co.uk/GoogleFeature"), "GOOGLE_ARTICLE");
        article.addProperty(SH.property, shapes.createResource(EX + "author")
                .addProperty(SH.node, person));

        assertEquals(StructuredDataType.GOOGLE_ARTICLE, typeOfResultFrom(founder));
    }
}
