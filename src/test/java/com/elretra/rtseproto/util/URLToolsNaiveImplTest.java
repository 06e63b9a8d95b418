package com.elretra.rtseproto.util;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;

public class URLToolsNaiveImplTest {

	private final URLToolsNaiveImpl urlTools = new URLToolsNaiveImpl();

	@Test
	public void extractsOnlyHttpAndHttpsTokens() {
		assertEquals(Arrays.asList("http://a.b/c", "https://d.e"),
				urlTools.extractURLs("see http://a.b/c and https://d.e ftp://f.g www.h.i"));
	}

	@Test
	public void keepsAnAddressItCannotOpen() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		assertEquals("http://localhost:" + port + "/x", urlTools.urlExpander("http://localhost:" + port + "/x"));
	}
}
