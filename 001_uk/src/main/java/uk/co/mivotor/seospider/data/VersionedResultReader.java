package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

final class VersionedResultReader extends ResultLoaderBase {

    VersionedResultReader(final ObjectInputStream stream, final SpiderConfig mode, final CrawlSession project, final long size) {
        super(stream, mode, project, size);
    }

    @Override
    final AmpResult readResult(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        // Reads fields in the same order they were written: decoded result, lorem ipsum count,
        // soft 404 flag, transfer size, heading data, then software version. Changing this order
        // corrupts every later field.
        final var reader = new VersionedResultDecoder(stream, config, results, recordId);
        final var result = reader.get();

        result.loremIpsumOccurrences = stream.readInt();
        result.isSoft404 = stream.readBoolean();
        result.setPageTransferSize(stream.readInt());

        result.headingValidationData = HeadingValidationData.readData(stream);

        result.softwareVersion = (SoftwareVersion) stream.readObject();

        return result;
    }

    @Override
    final void postProcess(AmpResult result) {
        // No-op
    }
}
