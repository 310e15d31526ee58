/*
 * Brand authority requester: resultClass picks the type Gson decodes the result into, and the
 * empty metric hook from BaseRequester is kept.
 */
package uk.co.mivotor.seospider.api.e.b.a;

public final class BrandAuthorityRequester
    extends BaseRequester<uk.co.mivotor.seospider.api.e.b.c.id185793919> {

  public BrandAuthorityRequester(uk.co.mivotor.seospider.api.e.b.b.Request<?> request) {
    super(request);
  }

  @Override
  final Class<uk.co.mivotor.seospider.api.e.b.c.id185793919> resultClass() {
    return uk.co.mivotor.seospider.api.e.b.c.id185793919.class;
  }
}
