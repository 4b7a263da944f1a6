package com.torralor.common.gateway;

import java.io.InputStream;
import java.net.URL;

/**
 * Keeps the feed url; subclasses parse what getInputStream reads from it.
 */
public abstract class BaseFeedParser implements FeedParser {
	private final URL feedUrl;

	protected BaseFeedParser(String feedUrl) {
		try {
			this.feedUrl = new URL(feedUrl);
		} catch (java.net.MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
	}

	protected InputStream getInputStream() throws Exception {
		return feedUrl.openConnection().getInputStream();
	}
}
