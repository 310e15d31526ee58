/*
 * Pairs an argument-free id247932021 processor with an id896187477 exporter whose two arguments
 * are read from application once, at construction.
 */
package uk.co.mivotor.seospider.e.b;

public final class EmailOnCompleteHandler extends BaseHandler {

    public EmailOnCompleteHandler(final uk.co.mivotor.seospider.e.id896187477 application) {
        super(new uk.co.mivotor.seospider.e.d.id247932021(),
              new uk.co.mivotor.seospider.e.c.id896187477(
                      application.id185793919()
                              .id185793919()
                              .id1088717679(),
                      application.id499292051()
              )
        );
    }

    @Override
    public final String id1986286646() {
        return "EmailOnCompleteHandler";
    }
}
