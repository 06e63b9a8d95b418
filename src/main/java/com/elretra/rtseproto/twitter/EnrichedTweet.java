package com.elretra.rtseproto.twitter;

import java.util.List;

/** A tweet with the URLs extracted from its text.*/
public class EnrichedTweet {

	/** Text of the tweet.*/
	private String text;

	/** URLs extracted from the text.*/
	private List<String> urls;

	/** Author of the tweet.*/
	private String fromUser;

	/** Constructor.*/
	public EnrichedTweet(String text, List<String> urls, String fromUser) {
		this.text = text;
		this.urls = urls;
		this.fromUser = fromUser;
	}

	/** Getter */
	public List<String> getUrls() {
		return urls;
	}

}
