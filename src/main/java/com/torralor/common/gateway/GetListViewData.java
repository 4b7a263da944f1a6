/*
 * Fetches feeds over the network with XmlPullFeedParser and reshapes the parsed messages for
 * display or storage. Article and live pages become lists of string-keyed maps, a channel feed
 * becomes ChannelBean objects suited to Database.batchAddChannel, and one method returns a page's
 * raw text. Every method blocks on network I/O and passes parser and connection errors up as
 * exceptions.
 */
package com.torralor.common.gateway;

import com.torralor.common.db.ChannelBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetListViewData {
	
	
	
	
	public ArrayList<HashMap<String, Object>> getListItem(String curLink,String curArticleId,String curPageNum) throws Exception {

		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// The base link must already carry a query string, since parameters are appended with &;
		// for example base?c=1 with article 5 and page 2 gives base?c=1&aid=5&num=2.
		final String feedUrl = curLink+"&aid="+curArticleId+"&num="+curPageNum;
		
		FeedParser parser = new XmlPullFeedParser(feedUrl);
		List<Message> messages = parser.parse();
		for (int i = 0; i < messages.size(); i++) {
			Message message = messages.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			String tmptitle=message.getTitle();
			// Titles over 22 characters are cut to 21 plus an ellipsis, so a 30-character title
			// shows as 24 characters; one of exactly 22 is kept whole.
			if(message.getTitle().length()>22)
			{
				tmptitle=message.getTitle().substring(0, 21)+"...";
			}
			String tmpDescription=message.getDescription();
			// Descriptions over 31 characters keep 30 and gain an ellipsis, and every description
			// is indented by four spaces.
			if(message.getDescription().length()>31)
			{
				tmpDescription="    "+message.getDescription().substring(0, 30)+"...";
			}else{
				tmpDescription="    "+message.getDescription();
			}
			
			map.put("ITEM_TITLE", tmptitle); 
			map.put("ITEM_DESCRIPTION", tmpDescription); 
			map.put("ITEM_DATE", message.getDate()); 
			map.put("ITEM_LINK", message.getLink());
			map.put("ITEM_AUTHOR", message.getAuthor());
			map.put("ITEM_SHARELINK", message.getSharelink());
			map.put("ITEM_TYPE",  "network");	
			
			listItem.add(map);
		}
		
		
		
		
		return listItem;
	}

	
	
	
public ArrayList<HashMap<String, Object>> getLiveListItem(String curLink) throws Exception {
		
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		FeedParser parser = new XmlPullFeedParser(curLink);
		List<Message> messages = parser.parse();
		// The header row keeps only author, title and date; an empty feed makes get(0) throw
		// IndexOutOfBoundsException.
		Message message = messages.get(0);//第一个为标题
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ITEM_AUTHOR", message.getAuthor()); 
		map.put("ITEM_TITLE", message.getTitle()); 
		map.put("ITEM_DATE", message.getDate()); 
		listItem.add(map);
		
		
		// Each later message adds a row holding only its description.
		for (int i = 1; i < messages.size(); i++) {
			 message = messages.get(i);
			 map = new HashMap<String, Object>();
			 map.put("ITEM_DESCRIPTION", message.getDescription()); 
			 
			listItem.add(map);
		}
		
		return listItem;
	}

	
	
	public String getHtmlDataDemo(String link) throws Exception
	{
		URL url = new URL(link);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.connect();    
		InputStream is = conn.getInputStream();
		// InputStreamReader uses the platform default charset, and readLine drops line breaks, so
		// lines are joined with no separator.
		BufferedReader bufReader = new BufferedReader(new InputStreamReader(is));
		StringBuffer buffer = new StringBuffer();
		while (true) {
			String line = bufReader.readLine();
			if (line == null) {

				return buffer.toString();  
			}

			buffer.append(line);
		}
	
	}
	
	//根据频道List
		public ArrayList<ChannelBean> getChannel(String feedUrl) throws Exception {
			ArrayList<ChannelBean> listItem = new ArrayList<ChannelBean>();
			FeedParser parser = new XmlPullFeedParser(feedUrl);
			List<Message> messages = parser.parse();
			ChannelBean channelBean;
			for (int i = 0; i < messages.size(); i++) {
				// The id stays unset here and is assigned when the list is stored.
				channelBean = new ChannelBean();
				Message message = messages.get(i);
				channelBean.setTitle(message.getTitle());
				channelBean.setLink(message.getLink());
				channelBean.setDescription(message.getDescription());
				
				listItem.add(channelBean);
			}
			return listItem;
		}
	
	
}
