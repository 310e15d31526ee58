/*
 * Idle tab state whose only action, navigate2, clears page data, switches to awaiting the first
 * request, then starts the navigation.
 */
package seo.spider.spider.cdp;

import seo.spider.spider.render.RenderContext;

/**
 * Idle state; the tab isn't rendering a page.
 *
 */
public final class CdpIdleState extends CdpState {

	public CdpIdleState(final RenderContext context) {
		super("CdpIdleState", context);
	}

	@Override
	public void navigate2(final String url) {
		this.getContext().clearPageState();
		transitionTo(new CdpAwaitingFirstRequestState(this.getContext()));
		getPage().navigate(url);
	}

	

}
