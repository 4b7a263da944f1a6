/*
 * Parses a feed read from the base class's input stream into Message objects, one per item
 * element. It walks the pull-parser events, fills the current message from child tags, adds it
 * when the item closes, and stops at the end of the channel element.
 */
package com.torralor.common.gateway;

import android.util.Xml;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlPullFeedParser extends BaseFeedParser{
	public XmlPullFeedParser(String feedUrl) {
		super(feedUrl);
	}
	
	@Override
	public List<Message> parse() throws Exception {
		List<Message> messages = null;
		XmlPullParser parser = Xml.newPullParser();
		// A null encoding lets the parser detect it from the document.
		parser.setInput(this.getInputStream(), null);
		int eventType = parser.getEventType();
		Message currentMessage = null;
		boolean done = false;
		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				messages = new ArrayList<Message>();
				break;
			case XmlPullParser.START_TAG:
				name = parser.getName();
				// Tag names match case-insensitively; child tags seen before the first item, such
				// as the channel's own title, are skipped because currentMessage is still null.
				if (name.equalsIgnoreCase("item")) {
					currentMessage = new Message();
				} else if (currentMessage != null) {
					if (name.equalsIgnoreCase("link")) {
						// nextText reads the element's text and leaves the parser on its end tag,
						// which the following next call passes over.
						currentMessage.setLink(parser.nextText());
					} else if (name.equalsIgnoreCase("sharelink")) {
						currentMessage.setSharelink(parser.nextText());
					} else if (name.equalsIgnoreCase("description")) {
						currentMessage.setDescription(parser.nextText());
					} else if (name.equalsIgnoreCase("pubDate")) {
						currentMessage.setDate(parser.nextText());
					} else if (name.equalsIgnoreCase("title")) {
						currentMessage.setTitle(parser.nextText());
					} else if (name.equalsIgnoreCase("author")) {
						currentMessage.setAuthor(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equalsIgnoreCase("item") && currentMessage != null) {
					messages.add(currentMessage);
				} else if (name.equalsIgnoreCase("channel")) {
					done = true;
				}
				break;
				
			}
			eventType = parser.next();
		}
		return messages;
	}
}
