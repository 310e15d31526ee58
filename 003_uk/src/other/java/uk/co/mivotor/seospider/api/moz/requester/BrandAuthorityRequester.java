/*
 * Requester whose Moz reply decodes to BrandAuthorityResponse. It uses the base collection with no
 * extra hook, so only the raw metrics reach ApiMetrics.
 */
package uk.co.mivotor.seospider.api.moz.requester;

import uk.co.mivotor.seospider.api.moz.data.response.BrandAuthorityResponse;
import uk.co.mivotor.seospider.api.moz.rpc.RpcRequest;

public final class BrandAuthorityRequester extends AbstractMozRequester<BrandAuthorityResponse> {

  public BrandAuthorityRequester(RpcRequest<?> rpcRequest) {
    super(rpcRequest);
  }

  @Override
  Class<BrandAuthorityResponse> responseType() {
    return BrandAuthorityResponse.class;
  }
}
