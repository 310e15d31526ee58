package uk.co.mivotor.seospider.ui.httpheaders;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.httpheaders.HttpHeaderCollection;

/**
 * The tab adds what a load hands back to its lists, so a load replaced by a newer selection must
 * hand nothing back.
 */
class HeaderLoadTaskTest {

	@Test
	void cancelledLoadHandsNothingBack() throws Exception {
		var record = (PageRecord) Proxy.newProxyInstance(PageRecord.class.getClassLoader(),
			new Class<?>[] { PageRecord.class }, (proxy, method, args) -> method.getName().equals("getStatusCode") ? 200 : null);
		var handedBack = new CountDownLatch(1);
		var task = new HeaderLoadTask((request, response) -> handedBack.countDown(), record,
			r -> HttpHeaderCollection.EMPTY, r -> HttpHeaderCollection.EMPTY);
		task.cancel();
		task.perform();
		assertFalse(handedBack.await(1, TimeUnit.SECONDS));
	}
}
