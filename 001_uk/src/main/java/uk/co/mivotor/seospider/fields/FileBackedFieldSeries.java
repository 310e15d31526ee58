/*
 * Binds a field cluster over links to the file store, so the cluster's fields are saved to and
 * reloaded from disk, using the series number, counter and field factories passed in.
 */
package uk.co.mivotor.seospider.fields;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.FieldCluster;
import uk.co.mivotor.utils.fields.FieldCounter;
import uk.co.mivotor.utils.fields.FieldFactory;

public final class FileBackedFieldSeries extends FieldCluster<AbstractLink, FieldDefinition<?>> {
    public FileBackedFieldSeries(int seriesNumber, FieldCounter<AbstractLink> cluster, List<FieldFactory<FieldDefinition<?>>> fieldFactories) {
        super(seriesNumber, cluster, fieldFactories, new FieldSeriesFileStore());
    }
}
