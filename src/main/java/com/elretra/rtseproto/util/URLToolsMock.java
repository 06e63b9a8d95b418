package com.elretra.rtseproto.util;

import java.util.List;

/** Just a proposition in order to stub the naive implementation */
public class URLToolsMock implements URLTools {

	/** embed a naive implementation for URLExtraction.*/
	private URLToolsNaiveImpl urlToolsNaive;
	
	/** Constructor. */
	public URLToolsMock() {
		this.urlToolsNaive = new URLToolsNaiveImpl();
	}

	@Override
	public List<String> extractURLs(String text) {
		return urlToolsNaive.extractURLs(text);
	}

	@Override
	public String urlExpander(String address) {
		if (address==null){
			return null;
		}
		// Returns fixed expansions for known short URLs so ranking can be tested without network
		// access.
		if (address.equals("http://bit.ly/79WYVg") || address.equals("http://tinyurl.com/ydelusf")){
			return "http://www.youtube.com/watch?v=7SKTy4d3vTU";
		}else if (address.equals("http://bit.ly/38rMnX")){
			return "http://www.youtube.com/user/sampleuser";
		}else{
			// Any unknown address is returned unchanged, mirroring the naive implementation's
			// fallback.
			return address;
		}
	}

}
