package com.elretra.rtseproto.twitter;

import com.elretra.rtseproto.util.URLTools;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Tweet;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/** Class implementing the TwitterSearch interface use the twitter4j library. */
public class Twitter4jSearch implements TwitterSearch {
	
	/** Twitter API can't display more than 100 results per page.*/
	public static final int RESULTS_PER_PAGE =  100;
	
	/** Library used to query the Twitter API.*/
	private Twitter twitter;
	
	/** Provides tools to extract and expand URLs.*/
	private URLTools urlTools;


	/** Constructor.*/
	public Twitter4jSearch(URLTools urlTools) {
		twitter = new Twitter();
		this.urlTools = urlTools; 
	}
	
	
	@Override
	public List<EnrichedTweet> search(String queryString, int maxNumberOfTweets) {
		List<EnrichedTweet> result = new ArrayList<EnrichedTweet>();
		
		// The added part "filter:links" is used to filter tweets with links using the Twitter Search API.
		int nbRes = 0;
        int pageNumber = 1;
        // "filter:links" restricts the Twitter search to tweets containing links.
        Query query = new Query(queryString+" filter:links");
        long lastId = 0; // Note: We should get the last id value (from earliest runs) 
        				 // to not query tweets we already parsed the URL.
        
        List<Tweet> tweets = getTwitts(twitter, query, pageNumber, lastId);
        System.out.println("[INFO: Retrieving tweets (max="+maxNumberOfTweets+") for the query "+queryString+"]");
        System.out.print("0..");
        // Stops when a page comes back empty or when the requested tweet count is reached.
        while (tweets.size() > 0 && nbRes < maxNumberOfTweets) {
        	for (Tweet tweet : tweets) {
        		String twitt = tweet.getText();
        		List<String> urls = urlTools.extractURLs(twitt);
        		nbRes++;
        		result.add(new EnrichedTweet(twitt, urls, tweet.getFromUser()));
        		if (nbRes%10 ==0)
        			System.out.print(nbRes+"..");
        		// The break leaves only the inner loop; the outer condition then ends the
        		// fetching.
        		if (nbRes>=maxNumberOfTweets)
        			break;
        	}
        	pageNumber++;
        	// A count that is not a multiple of 100 means the last page was partial or the limit
        	// was hit. For example, 250 tweets leaves 50, so fetching stops. A count of exactly
        	// 200 reached by the limit still triggers one more request.
        	if (nbRes % RESULTS_PER_PAGE != 0){
        		// flow control: if we don't receive enough tweets we should have fetched
        		tweets = new ArrayList<Tweet>();
        		break;
        	}
        	else{
        		// lastId is passed to getTwitts but is not used when building the query.
        		lastId = tweets.get(tweets.size()-1).getId();
        	}        	
        	tweets = getTwitts(twitter, query, pageNumber, lastId);
        }
        System.out.println(nbRes+" twetts retrieved");
        return result;
	}
	
	/** Query the Twitter API for a list of Tweet.
	 * @param twitter an instance of the twitter4j library 
	 * @param query a query object built from the input request
	 * @param page number of the current page helpful to list tweet by page of 100
	 * @param lastId to be read since the last id 
	 * @return the list of tweets found or an empty list*/
	private List<Tweet> getTwitts(Twitter twitter, Query query, int page, long lastId) {
	
	    // The query object is shared and mutated on each call, so the page setting carries over
	    // between calls.
	    query.setRpp(RESULTS_PER_PAGE);
	    query.setPage(page);
	    try {
			QueryResult result = twitter.search(query);
		    return result.getTweets();
		} catch (TwitterException e) {
			// API errors are logged and turned into an empty list, which ends the search loop.
			System.out.println("[ERROR: error from the twitter4j API: "+e+"]");
		}
		return new ArrayList<Tweet>();
	}
	

	/** Getter */
	public URLTools getUrlTools() {
		return urlTools;
	}

	/** Setter */
	public void setUrlTools(URLTools urlTools) {
		this.urlTools = urlTools;
	}

}
