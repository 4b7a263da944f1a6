package com.torralor.common.gateway;

import java.io.InputStream;
import java.net.URL;

/**
 * Keeps the feed url; subclasses parse what getInputStream reads from it over HTTP.
 */
public abstract class BaseFeedParser implements FeedParser {
	private final String feedUrl;

	protected BaseFeedParser(String feedUrl) {
		this.feedUrl = feedUrl;
	}

	protected InputStream getInputStream() throws Exception {
		return new URL(feedUrl).openConnection().getInputStream();
	}
}
