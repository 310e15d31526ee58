/*
 * Supplies the selection step of CentroidSampling as a chained query built from the centroid,
 * crawl session and prompt, with its own progress label and an interrupt check.
 */
package uk.co.mivotor.seospider.r.a.b;

import java.util.List;

public final class MostRepresentativeSampling extends CentroidSampling {

    public MostRepresentativeSampling(id1434253325 context) {
        super(context);
    }

    @Override
    protected final List<uk.co.mivotor.seospider.r.id185793919> sampleVectors(double[] centroid) {
        final int maxUrls = this.maxUrls;
        // Here maxUrls goes straight into the initial call, and no separate limit call follows.
        return uk.co.mivotor.seospider.r.b.id406866189.id1986286646(centroid, results, prompt, maxUrls)
                .id142006137(results.id1432038781().id572566409().id142006137())
                .id1986286646(progressLabel("embedding_centroid.centroid.most_representative.progress"))
                .id1986286646(this::isInterrupted)
                .id1986286646()
                .id1986286646()
                .id142006137();

    }
}
