/*
 * Checks that a property that is not defined, whose value lists two schema.org types, is reported
 * as undefined once rather than once per type.
 */
package uk.co.mivotor.seospider.structured.data.nodes.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.seospider.structured.data.issues.UndefinedPropertyIssue;
import uk.co.mivotor.seospider.structured.data.nodes.ListNode;

/**
 * Schema.org checks of an item reached through a property, with the item's types as values.
 */
class SchemaTypesTest {

    @Test
    void undefinedPropertyWithSeveralTypesIsReportedOnce() {
        // An undefined property name with Person and Organization as the item's types; the last
        // argument is null.
        ListNode node = new ListNode("http://schema.org/", "notAProperty", "http://schema.org/",
                List.of("Person", "Organization"), null);

        SchemaTypes.resolveValues(node, true);

        // Counts only the UndefinedPropertyIssue items among the node's items after resolveValues;
        // two types must still give 1.
        assertEquals(1, node.getItems().stream().filter(UndefinedPropertyIssue.class::isInstance).count());
    }
}
