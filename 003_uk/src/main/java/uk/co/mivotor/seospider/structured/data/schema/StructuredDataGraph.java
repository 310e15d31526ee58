package uk.co.mivotor.seospider.structured.data.schema;

import org.apache.jena.rdf.model.Model;

import uk.co.mivotor.seospider.structured.data.parse.StructuredDataItem;

/**
 * One parsed structured data item together with the RDF model built from its parsed content.
 */
final class StructuredDataGraph {

	private final StructuredDataItem item;

	private final Model model;

	/**
	 * The item is kept beside its model, so entities found in the model can take the item's parsed
	 * and raw content as label and title.
	 */
	StructuredDataGraph(StructuredDataItem item, Model model) {
		this.item = item;
		this.model = model;
	}

	StructuredDataItem getItem() {
		return item;
	}

	Model getModel() {
		return model;
	}

}
