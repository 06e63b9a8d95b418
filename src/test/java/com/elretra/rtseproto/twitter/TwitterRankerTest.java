package com.elretra.rtseproto.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elretra.rtseproto.util.URLToolsMock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TwitterRankerTest {

	private final TwitterRanker ranker = new TwitterRanker(new URLToolsMock());

	private static EnrichedTweet tweet(String... urls) {
		return new EnrichedTweet("text", urls == null ? null : Arrays.asList(urls), "user");
	}

	@Test
	public void rankingNothingGivesAnEmptyList() {
		assertTrue(ranker.rankTweetURLs(null, false).isEmpty());
		assertTrue(ranker.rankTweetURLs(new ArrayList<EnrichedTweet>(), true).isEmpty());
	}

	@Test
	public void countsEveryUrlOccurrenceAndSkipsTweetsWithoutUrls() {
		List<EnrichedTweet> tweets = Arrays.asList(null, tweet((String[]) null), tweet(),
				tweet("http://b", "http://b"), tweet("http://a"));
		assertEquals("[http://b x 2, http://a]", ranker.rankTweetURLs(tweets, false).toString());
	}

	@Test
	public void expansionMergesShortUrlsOfOneTarget() {
		List<EnrichedTweet> tweets = Arrays.asList(tweet("http://bit.ly/79WYVg"), tweet("http://tinyurl.com/ydelusf"),
				tweet("http://bit.ly/38rMnX"), tweet("http://other"));
		assertEquals("[http://www.youtube.com/watch?v=7SKTy4d3vTU x 2, http://other, http://www.youtube.com/user/sampleuser]",
				ranker.rankTweetURLs(tweets, true).toString());
	}
}
