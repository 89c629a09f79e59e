/*
 * Each test builds a server folder in a temporary directory with a players.yml of three players:
 * alice is an op, bob holds three myhelppages nodes and eve holds none. It then starts every
 * plug-in whose plugin.yml the test class loader sees, and compares what typed command lines
 * print. Log records, console replies and player replies (prefixed "name> ") all go through
 * System.out, which setUp points at the out buffer. type empties the buffer before dispatching, so
 * it returns only that command's output, while start's log stays in the buffer for the first
 * assertions.
 */
package com.dallatec.myhelppages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the plug-in in the stand-in server, as the server's start does, and types its commands.
 */
public class MyHelpPagesPluginTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Holds the real standard output, taken when the test object is built, so tearDown can put it
	 * back and later tests print normally again.
	 */
	private final PrintStream console = System.out;
	private File config;
	private Server server;

	@Before
	public void setUp() throws Exception {
		// Only the folder is created; the server hands a plug-in named MyHelpPages the folder
		// plugins/MyHelpPages as its data folder, and each test writes config.yml itself when it
		// needs one.
		config = new File(folder.newFolder("plugins", "MyHelpPages"), "config.yml");
		Files.write(new File(folder.getRoot(), "players.yml").toPath(), Arrays.asList(
				"alice: {op: true}",
				"bob: {permissions: [myhelppages.list, myhelppages.help-1, myhelppages.help-example]}",
				"eve: {}"));
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}

	@After
	public void tearDown() {
		System.setOut(console);
	}

	private void start() throws Exception {
		// A new Server re-reads players.yml. Calling start twice in one test replaces the old
		// server without stopping it.
		server = new Server(folder.getRoot());
		server.start(getClass().getClassLoader());
	}

	private String type(String line) throws Exception {
		out.reset();
		server.dispatch(line);
		return out.toString("UTF-8");
	}

	@Test
	public void startWritesTheSampleConfigAndStopLogsDisabled() throws Exception {
		// delete succeeds only because the folder is still empty; start then has to create both
		// the folder and the sample config.
		config.getParentFile().delete();
		start();
		assertTrue(out.toString("UTF-8").contains("[INFO] [MyHelpPages] version 1.0 enabled"));
		YamlConfiguration yml = new YamlConfiguration();
		yml.load(config);
		assertEquals(Arrays.asList("help", "help-1", "help-2", "help-example"), new ArrayList<String>(yml.getConfigurationSection("pages").getKeys(false)));
		assertEquals(Arrays.asList("noPagePermission", "pageNotFound", "pageTitle"), new ArrayList<String>(yml.getConfigurationSection("messages").getKeys(false)));
		out.reset();
		server.stop();
		assertEquals("[INFO] [MyHelpPages] disabled\n", out.toString("UTF-8"));
	}

	@Test
	public void startFillsInMissingTemplates() throws Exception {
		Files.write(config.toPath(), Arrays.asList("pages: {help: [hi]}", "messages: {pageTitle: 'Page %page%'}"));
		start();
		YamlConfiguration yml = new YamlConfiguration();
		yml.load(config);
		assertEquals("Page %page%", yml.getConfigurationSection("messages").get("pageTitle", null));
		assertEquals("%red%Page %yellow%%page% %red%does not exist", yml.getConfigurationSection("messages").get("pageNotFound", null));
		// %page% in the kept pageTitle becomes the page key, and a bare "help" shows the page
		// named help.
		assertEquals("Page help\nhi\n", type("help"));
	}

	@Test
	public void helpShowsThePageWithItsColours() throws Exception {
		start();
		assertEquals("\u00a7bHelp page \u00a7fhelp\u00a7b:\n\u00a7cChange these lines,\n\u00a7cin the config file.\n"
				+ "\u00a7cThis page comes up when you type /help\n", type("help"));
		// "/help " splits, with limit -1, into "help" and an empty argument, and that must give
		// the same page as no argument at all.
		assertEquals(type("help"), type("/help "));
		// The arguments are joined onto "help-", so "help 1" shows page help-1.
		assertEquals("bob> \u00a7bHelp page \u00a7fhelp-1\u00a7b:\nbob> \u00a7cChange these lines,\nbob> \u00a7cin the config file.\n"
				+ "bob> \u00a7cThis page comes up when you type /help 1\n", type("bob: help 1"));
	}

	@Test
	public void listShowsTheHeldPagesTenToAListPage() throws Exception {
		start();
		// bob holds nodes for help-1 and help-example only, so only those two pages are listed.
		assertEquals("bob> \u00a7bList of help pages (1/1)\nbob> \u00a7f/help 1\nbob> \u00a7f/help example\n", type("bob: help -list"));
		assertEquals("\u00a7bList of help pages (1/1)\n", type("help -list"));

		List<String> pages = new ArrayList<String>();
		// Twelve pages at ten per list page make two list pages, and page 2 holds help-11 and
		// help-12.
		for(int i = 1; i <= 12; i++) {
			pages.add("  help-" + i + ": [x]");
		}
		pages.add(0, "pages:");
		Files.write(config.toPath(), pages);
		type("help -reload");
		assertEquals("alice> \u00a7bList of help pages (2/2)\nalice> \u00a7f/help 11\nalice> \u00a7f/help 12\n", type("alice: help -list 2"));
	}

	@Test
	public void reloadShowsEditedAndAddedPages() throws Exception {
		start();
		Files.write(config.toPath(), Arrays.asList("pages:", "  help: ['%green%Edited']", "  help-new: ['%gold%Added']"));
		assertEquals("\u00a7eMyHelpPages reloaded\n", type("help -reload"));
		assertTrue(type("help").endsWith("\n\u00a7aEdited\n"));
		assertTrue(type("help new").endsWith("\n\u00a76Added\n"));
	}

	@Test
	public void missingPagesAndMissingPermissions() throws Exception {
		start();
		// The first red code comes before the template, whose own text starts with %red%, so the
		// line shows red twice.
		assertEquals("\u00a7c\u00a7cPage \u00a7ehelp-nope \u00a7cdoes not exist\n", type("help nope"));
		assertEquals("eve> \u00a7c\u00a7cPage \u00a7ehelp-nope \u00a7cdoes not exist\n", type("eve: help nope"));
		assertEquals("eve> \u00a7c\u00a7cYou don't have permission for page \u00a7ehelp\n", type("eve: help"));
		assertEquals("bob> \u00a7c\u00a7cYou don't have permission for page \u00a7ehelp-2\n", type("bob: help 2"));
	}

	@Test
	public void listChecksItsNumberRangeAndPermission() throws Exception {
		start();
		// The error is followed by the usage line because the command returned false and the
		// server then prints the usage.
		assertEquals("\u00a7cExpected a number, received something else.\n/help -list [page number]\n", type("help -list x"));
		// The console can list no pages, so only list page 1 exists.
		assertEquals("\u00a7cList page 2 does not exist.\n", type("help -list 2"));
		assertEquals("eve> \u00a7cYou don't have permission.\n", type("eve: help -list"));
	}

	@Test
	public void unreadableConfigFailsStartAndReload() throws Exception {
		Files.write(config.toPath(), Arrays.asList("pages: [unclosed"));
		start();
		assertTrue(out.toString("UTF-8").contains("[SEVERE] [MyHelpPages] Could not load configuration file"));
		// The plug-in stays enabled after the failed load but only returns its usage; a disabled
		// plug-in would give "Unknown command".
		assertEquals("/help [page]\n", type("help"));

		config.delete();
		start();
		assertEquals("eve> \u00a7cYou don't have permission.\n", type("eve: help -reload"));
		Files.write(config.toPath(), Arrays.asList("pages: [unclosed"));
		// The failed reload keeps the pages loaded before it, as the next line shows.
		assertEquals("\u00a7c\u00a7cMyHelpPages was not reloaded successfully\n", type("help -reload"));
		assertTrue(type("help").startsWith("\u00a7bHelp page"));
	}
}
