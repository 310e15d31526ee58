/*
 * Waiting state, created with Enablement.DISABLED, that holds resume data. On id1986286646 it
 * builds the next state from that data, installs it on the spider, and then calls its id().
 */
package seo.spider.spider;

public final class ResumingAwaitRefilterState extends id234677204 {
	private ResumeData resumeData;

	public ResumingAwaitRefilterState(final id615660173 spider, final ResumeData resumeData) {
		super(spider, "SpiderResumingAwaitRefilter", Enablement.DISABLED);

		this.resumeData = resumeData;
	}

	@Override
	public final void id1986286646() {
		final id716821529 state = new id716821529(id142006137_2, resumeData);
		id142006137_2.id1986286646(state);
		state.id();
	}
}
