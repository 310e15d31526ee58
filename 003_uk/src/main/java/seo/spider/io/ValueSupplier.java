package seo.spider.io;

@FunctionalInterface
public interface ValueSupplier<T> {

	T get();
}
