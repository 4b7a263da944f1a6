package com.torralor.common.gateway;

import java.util.List;

/**
 * Parses a feed into its items. Any fetch or parse error is thrown to the caller.
 */
public interface FeedParser {

	List<Message> parse() throws Exception;
}
