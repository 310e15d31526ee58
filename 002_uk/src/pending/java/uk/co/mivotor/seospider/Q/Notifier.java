package uk.co.mivotor.seospider.q;

import uk.co.mivotor.seospider.D.id1986286646;

public interface Notifier {

    void notifyCrawlComplete(id1986286646 summary);

    void sendTest();

}
