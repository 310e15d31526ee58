/*
 * Callback with success and failure each given a Progress object, and a cancel that takes nothing.
 */
package seo.spider.spider;

public interface LoadCallback extends uk.co.mivotor.seospider.api.id1102471842 {
	void onSuccess(uk.co.mivotor.utils.utils.Progress rpcService);

	void onFailure(uk.co.mivotor.utils.utils.Progress rpcService);

	void onCancel();
}
