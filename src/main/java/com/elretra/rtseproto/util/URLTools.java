package com.elretra.rtseproto.util;

import java.util.List;

/** Interface to provide an URL expander. */
public interface URLTools {

	/** Extract a list of URLs from a string. 
	 * @param text a String object */
	public List<String> extractURLs(String text);
	
	/** Expand a specified URL.
	 * @param address an URL string
	 * @return the expanded URL*/
	public String urlExpander(String address);
	
}
