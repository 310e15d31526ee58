/*
 * Fetches a list through CertificateChainFetcher from the owner's field, then passes the inherited
 * method a callback that calls owner.id142006137_2 and hands the list to the owner's consumer.
 */
package uk.co.mivotor.utils.e.b.b;

import java.util.List;

final class DataLoadAction extends uk.co.mivotor.utils.utils.id185793919 {

    private id406866189 owner;

    DataLoadAction(id406866189 owner) {
        this.owner = owner;
    }

    @Override
    public final void id1986286646() {
        List dataLoaders =
                uk.co.mivotor.utils.certs.CertificateChainFetcher.id1986286646(owner.id185793919);
        // The fetch finishes before this callback is built, so the callback only delivers an
        // already-fetched list.
        id1986286646(() -> {
            owner.id142006137_2.id1986286646();
            owner.id1986286646.accept(dataLoaders);
        });
    }
}
