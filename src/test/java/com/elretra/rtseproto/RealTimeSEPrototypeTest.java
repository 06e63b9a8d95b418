package com.elretra.rtseproto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Runs the program in a child JVM against the stubs/ stand-in of the Search API and URL shorteners.*/
public class RealTimeSEPrototypeTest {

	private static final String JAVA = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";

	private static int port;
	private static String base;
	private static Process standIn;

	@BeforeClass
	public static void startStandIn() throws Exception {
		port = freePort();
		base = "http://localhost:" + port + "/";
		Path dir = Files.createTempDirectory("rtseproto");
		List<String> tweets = new ArrayList<String>(Arrays.asList(
				"1\ta\tParty tonight " + base + "s1",
				"2\tb\tparty " + base + "s2 and " + base + "x9",
				"3\tc\tparty again " + base + "s1",
				"4\td\tparty without a link"));
		for (int i = 100; i < 250; i++)
			tweets.add(i + "\tu\tbulk " + base + "b" + i);
		Files.write(dir.resolve("tweets.tsv"), tweets, StandardCharsets.UTF_8);
		Files.write(dir.resolve("links.tsv"), Arrays.asList("s1\thttp://www.example.com/t", "s2\thttp://www.example.com/t"), StandardCharsets.UTF_8);
		standIn = new ProcessBuilder(JAVA, "stubs/TwitterSearchServer.java", "" + port,
				dir.resolve("tweets.tsv").toString(), dir.resolve("links.tsv").toString()).inheritIO().start();
		for (int i = 0; i < 300; i++) {
			try (Socket socket = new Socket("localhost", port)) {
				return;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the stand-in did not start");
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.destroy();
	}

	private static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Runs main in a child JVM, as a user does, against the Search API on the given port.*/
	private static String run(int apiPort, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(JAVA, "-cp", System.getProperty("java.class.path"),
				"-Dtwitter4j.searchBaseURL=http://localhost:" + apiPort + "/", RealTimeSEPrototype.class.getName()));
		command.addAll(Arrays.asList(args));
		File output = File.createTempFile("rtseproto", ".out");
		new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start().waitFor();
		return new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void ranksUrlsByHits() throws Exception {
		String output = run(port, "party", "50", "off");
		assertTrue(output, output.contains("[Hot Trends #10: party ] " + base + "s1 mentioned in 2 tweets.\n"
				+ "Rank 1 (2 hit(s)): " + base + "s1\n"
				+ "Rank 2 (1 hit(s)): " + base + "s2\n"
				+ "Rank 3 (1 hit(s)): " + base + "x9\n"));
	}

	@Test
	public void expandsShortUrlsAndMergesTheirCounts() throws Exception {
		String output = run(port, "party", "50", "ON");
		assertTrue(output, output.contains("2 results found!\n"
				+ "[Hot Trends #10: party ] http://www.example.com/t mentioned in 3 tweets.\n"
				+ "Rank 1 (3 hit(s)): http://www.example.com/t\n"
				+ "Rank 2 (1 hit(s)): " + base + "x9\n"));
	}

	@Test
	public void readsMoreThanOnePage() throws Exception {
		String output = run(port, "bulk", "120", "off");
		assertTrue(output, output.contains("120 twetts retrieved\n120 results found!\n"));
	}

	@Test
	public void reportsAQueryWithoutResults() throws Exception {
		String output = run(port, "nothing matches", "10", "off");
		assertTrue(output, output.contains("No results found for the query nothing matches\n"));
	}

	@Test
	public void rejectsBadArguments() throws Exception {
		String usage = "[Usage: RealTimeSEPrototype \"query\" maxNumberOfTweets expandMode(ON|OFF)]\n";
		assertEquals(usage, run(port, "party", "10"));
		assertEquals("[ERROR: Input query is empty]\n" + usage, run(port, "", "10", "off"));
		assertEquals("[ERROR: ten is an invalid maxNumberOfTweets]\n" + usage, run(port, "party", "ten", "off"));
		String range = "[ERROR: maxNumberOfTweets should be between 1 and 1000]\n" + usage;
		assertEquals(range, run(port, "party", "0", "off"));
		assertEquals(range, run(port, "party", "1001", "off"));
		assertEquals("[ERROR: Expand mode should be either ON or OFF]\n" + usage, run(port, "party", "10", "yes"));
	}

	@Test
	public void reportsTheSearchApiDown() throws Exception {
		String output = run(freePort(), "party", "10", "off");
		assertTrue(output, output.contains("[ERROR: error from the twitter4j API: "));
		assertTrue(output, output.contains("No results found for the query party\n"));
		assertFalse(output, output.contains("Rank 1"));
	}
}
