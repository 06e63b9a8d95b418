/*
 * Command-line entry point that checks three arguments (a non-empty query, a tweet count from 1 to
 * 1000, and an ON or OFF expand flag) and exits with the usage line on any bad input. It then
 * fetches matching tweets, counts the URLs they contain, optionally expands them, and prints the
 * URLs ranked by how many times each appears. Search, ranking and printing run in that order, each
 * using the previous step's output.
 */
package com.elretra.rtseproto;

import com.google.common.collect.Multiset;
import com.elretra.rtseproto.twitter.EnrichedTweet;
import com.elretra.rtseproto.twitter.Twitter4jSearch;
import com.elretra.rtseproto.twitter.TwitterRanker;
import com.elretra.rtseproto.twitter.TwitterSearch;
import com.elretra.rtseproto.util.URLToolsNaiveImpl;

import java.util.List;

/** Main class for the prototype.
 *  Implements the main method.*/
public class RealTimeSEPrototype 
{
	/** Maximum number of results to print. */
	public static final int MAX_RESULTS_TO_PRINT = 20;

	/** A real time search engine prototype 
	 * Usage: RealTimeSEPrototype "query" maxNumberOfTweets expandMode(ON|OFF)
	 * e.g.: RealTimeSEPrototype "releaseParty" 9 on */
	public static void main( String[] args )
	{
		// Checking the number of arguments
		if (args.length != 3) {
			// usageAndExit never returns, so args[1] and args[2] below are only read when exactly
			// three arguments were given.
			usageAndExit();
		}

		// Checking and Parsing the inputs
		String inputQuery = args[0];
		if (inputQuery.equals("")) { 
			System.out.println("[ERROR: Input query is empty]");
			usageAndExit();	// We stop here
		}
		// The zero is only a placeholder: every path that leaves it unparsed or out of range exits
		// first.
		int maxNumberOfTweet = 0;
		try { 
			maxNumberOfTweet = Integer.parseInt(args[1]);
			if (maxNumberOfTweet < 1 || maxNumberOfTweet > 1000){	
				System.out.println("[ERROR: maxNumberOfTweets should be between 1 and 1000]");
				usageAndExit();
			}
		} catch (NumberFormatException nfe) {
			System.out.println("[ERROR: "+args[1]+" is an invalid maxNumberOfTweets]");
			usageAndExit();
		}

		boolean expandMode = false;
		if (args[2].equalsIgnoreCase("ON"))
			expandMode = true;
		else if (args[2].equalsIgnoreCase("OFF"))
			expandMode = false;
		else {
			System.out.println("[ERROR: Expand mode should be either ON or OFF]");
			usageAndExit();
		}


		System.out.println("[INFO: Starting engine...]");
		System.out.println("[INFO: Input Query: "+inputQuery+
				", Max Number of tweets to use: "+maxNumberOfTweet+
				", expand mode: "+args[2]+"]");

		// One instance serves both search and ranker, so URL extraction and expansion follow the
		// same rules.
		URLToolsNaiveImpl urlTools = new URLToolsNaiveImpl();
		
		TwitterSearch twitterSearch = new Twitter4jSearch(urlTools);
		TwitterRanker twitterRanker = new TwitterRanker(urlTools);

		List<EnrichedTweet> searchResults = twitterSearch.search(inputQuery, maxNumberOfTweet);

		List<Multiset.Entry<String>> rankURLs = twitterRanker.rankTweetURLs(searchResults, expandMode);

		// rankURLs can still be empty here when tweets were found but none held a URL; then "0
		// results found!" is printed.
		if (searchResults.size() == 0) {
			System.out.println("No results found for the query "+inputQuery);
			return ;
		}

		System.out.println(rankURLs.size() + " results found!");
		if (rankURLs.size()>MAX_RESULTS_TO_PRINT) {
			System.out.println("Printing the first "+MAX_RESULTS_TO_PRINT+" top result(s).");
		}
		int rank = 1;		
		for (Multiset.Entry<String> e: rankURLs) {
			if (rank == 1) {
				System.out.println("[Hot Trends #"+(10)+": "+ inputQuery + " ] "+e.getElement()+
						" mentioned in "+ e.getCount() +" tweets.");
			}
			// Checked before printing, so with a limit of 20, ranks 1 to 20 print and the loop
			// ends when rank reaches 21.
			if (rank > MAX_RESULTS_TO_PRINT){
				return;
			}
			System.out.println("Rank "+rank+" ("+ e.getCount() + " hit(s)): "+e.getElement());
			rank++;
		}
	}

	/** Prints the usage and stop the program*/
	private static void usageAndExit() {
		System.out.println("[Usage: RealTimeSEPrototype \"query\" maxNumberOfTweets expandMode(ON|OFF)]");
		System.exit(0); 
	}
}
