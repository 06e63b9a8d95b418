package com.elretra.rtseproto.twitter;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;
import com.elretra.rtseproto.util.URLTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Class implementing a way for ranking Tweets with URLs.*/
public class TwitterRanker {

	/** Tool provider for about URL related problematic.*/
	private URLTools urlTools;

	/** Constructor.*/
	public TwitterRanker(URLTools urlTools) {
		this.urlTools = urlTools; 
	}
	
	/** Ranks a list of tweet containing URLs.  
	 * @param tweets a list of tweets
	 * @param expand if true, URLs are expanded (may take more time)
	 * @return a list of URLs sorted by number of occurrence*/
	public List<Multiset.Entry<String>> rankTweetURLs(List<EnrichedTweet> tweets, boolean expand){
	
		// Null or empty input yields an empty, mutable list.
		if (tweets == null || tweets.size() == 0)
			return new ArrayList<Multiset.Entry<String>>();
		
		Multiset<String> multiset = HashMultiset.create(); // A multiset is a set that stores the 
														   // number of occurrence of each element
		
		for (EnrichedTweet tweet : tweets){
			// Null tweets and tweets without URLs are skipped rather than failing.
			if (tweet == null || tweet.getUrls() == null || tweet.getUrls().size()==0)
				continue;
			// Each occurrence counts, so the same URL twice in one tweet adds two hits.
			for (String url : tweet.getUrls())
				multiset.add(url);
		}

		// Optional: URL Expanding step
		if (expand){

			int nbRes = 0;
			System.out.println("[INFO: Expanding mode ON]");
			System.out.println("[INFO: Expanding "+multiset.entrySet().size()+" urls]"); // stats
			if (multiset.entrySet().size() > 50) // stats 
				System.out.println("[WARNING: It may take a while...]");

			System.out.print("0..");

			Multiset<String> expandedMultiset = HashMultiset.create();
			for (Multiset.Entry<String> e  : multiset.entrySet()){
				// Each distinct URL is expanded once; its full count is carried over with
				// add(element, count).
				String expandedUrl = urlTools.urlExpander(e.getElement());
				// Different short URLs expanding to the same target are merged, and their counts
				// are summed.
				expandedMultiset.add(expandedUrl, e.getCount());
				
				nbRes++;
				if (nbRes%10 ==0)
					System.out.print(nbRes+"..");
			}
			multiset = expandedMultiset;
			System.out.println(nbRes+" URL(s) expanded");
		}

		List<Multiset.Entry<String>> rankedTweetList = new ArrayList<Multiset.Entry<String>>(multiset.entrySet());
		// note:
		// perhaps it could be useful to convert a multiset to some Map structure.
		// if you have that need see  TreeMultimap, ImmutableMultiset guava's classes.

		Collections.sort(rankedTweetList, occurence_comparator);		
		return rankedTweetList;

	}
	
	/** Orders entries by decreasing count, then by element. 
	 * Note: could also be a Comparable object in EnrichedTweet class */
	private static Comparator<Multiset.Entry<String>> occurence_comparator = new Comparator<Multiset.Entry<String>>(){
		@Override
		public int compare(Multiset.Entry<String> e1, Multiset.Entry<String> e2) {
			// Subtraction cannot overflow, since counts are non-negative ints.
			int intCompare = e2.getCount() - e1.getCount();
			if(intCompare!=0)
				return intCompare;
			else 
				return e1.getElement().compareTo(e2.getElement());
		}
	};                            

	/** Getter */
	public URLTools getUrlTools() {
		return urlTools;
	}

	/** Setter */
	public void setUrlTools(URLTools urlTools) {
		this.urlTools = urlTools;
	}
	
}
