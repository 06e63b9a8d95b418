package com.elretra.rtseproto.twitter;

import java.util.List;

/** Interface used to implement a way to retrieve Twitter.*/
public interface TwitterSearch {

	/** Retrieve a list of #EnrichedTweets corresponding to the input query queryString. 
	 * The URLs are extracted and stores into the class #EnrichedTweet. 
	 * @param queryString the search query string
	 * @param maxNumberOfTweets the limit of tweets fetched according to the query*/
	public List<EnrichedTweet> search(String queryString, int maxNumberOfTweets);

}
