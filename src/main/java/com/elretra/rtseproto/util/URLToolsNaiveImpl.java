package com.elretra.rtseproto.util;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Implementation of an class providing tools to extract/expand URLs.*/
public class URLToolsNaiveImpl implements URLTools {


	/** Extract URLs from a text.
	 * @param a text an input string
	 * @return a list of URLs extracted.
	 * @note assumption: tokens are separated by a space.*/
	@Override
	public List<String> extractURLs(String text){

		List<String> result = new ArrayList<String>();
		
		// Simple parsing
		// Note: other different methods by simple Regex can be used here
		// Full compliant detection is a lot harder to implement. 
		// Consider using a library instead
		
		// * assume that all #URL start with http:// or https://
		// (full compliant url should be more restrictive) 
		String[] split = text.split(" ");
		for (String s : split){
			if (s.startsWith("http://") || 
				s.startsWith("https://")){
				// Trim affects only surrounding whitespace such as tabs or newlines left by the
				// space split.
				result.add(s.trim());
			}
			// note: unshorten URLs are not parsed at this moment
		}
		return result;
	}
	
	/** Expand a specified URL.
	 * @note This implementation expands recursively URLs with tcrn.ch only. 
	 * */
	@Override
	public String urlExpander(String address) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL( address);
			connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			// Redirects are not followed, so the Location header of the first response can be read
			// directly.
			connection.setInstanceFollowRedirects(false);
			connection.connect();
			String redirection = connection.getHeaderField("Location");
			// Only absolute http or https locations are accepted; relative redirects fall through
			// to the original address.
			if (redirection!=null && redirection.startsWith("http")){
				if (redirection.startsWith("http://tcrn.ch")){
					// Only tcrn.ch redirects are followed again; there is no depth limit, so a
					// redirect loop would recurse until stack overflow.
					return urlExpander(redirection);
				}else
					return redirection;
			}
		}catch(Exception e){
			// on any failure the original address is returned
		}finally{
			if (connection!=null)
				connection.disconnect();
		}
		// Reached when there is no usable redirect or on any exception, for example a malformed
		// URL or I/O failure.
		return address;
		
	}
	
}
