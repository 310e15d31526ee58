/*
 * Builds a sequence of Runnable steps, each call returning a chain.
 */
package seo.spider.spider.chrome;

/**
 * Runnable chain.
 */
public interface RunnableChain {

  RunnableChain then(Runnable step);

  RunnableChain whenDone(Runnable step);

}
