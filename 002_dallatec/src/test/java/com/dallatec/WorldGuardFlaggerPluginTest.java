/*
 * Each test sets up a server folder in a temporary directory. Its regions.yml, under
 * plugins/WorldGuard, holds three regions of the world "world" with owners and members, and its
 * players.yml holds five players with different flagger permission nodes. start can hide one
 * plug-in's plugin.yml from the server, so tests can run without WorldGuard or without
 * Permissions. Command output and log records are captured from System.out as in the help-pages
 * test. flagsAfterStop stops the server and then reads regions.yml back, so the flag assertions
 * expect the regions to have been written out when the plug-ins are disabled.
 */
package com.dallatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

/**
 * Starts the plug-in with the WorldGuard and Permissions stand-ins in the stand-in server, as the
 * server's start does, types its commands and reads the regions back from regions.yml after stop.
 */
public class WorldGuardFlaggerPluginTest {
	/**
	 * The supersafe preset's flags as Map.toString prints the region's flags map after they are
	 * loaded back from regions.yml.
	 */
	private static final String SUPERSAFE = "{creeper-explosion=DENY, enderman-grief=DENY, fire-spread=DENY, ghast-fireball=DENY, "
			+ "lava-fire=DENY, lava-flow=DENY, lighter=DENY, mob-damage=DENY, mob-spawning=DENY, pvp=DENY, tnt=DENY, water-flow=DENY}";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream console = System.out;
	private File regions;
	private File config;
	private Server server;

	@Before
	public void setUp() throws Exception {
		regions = new File(folder.newFolder("plugins", "WorldGuard"), "regions.yml");
		// Only the path is fixed here; the plug-in writes this file on enable, and the test that
		// supplies its own presets first creates the parent folder.
		config = new File(folder.getRoot(), "plugins/WorldGuardFlagger/config.yml");
		// Players get the world "world" by default, matching the top key here, so region names
		// resolve in that world.
		Files.write(regions.toPath(), Arrays.asList("world:",
				"  spawn: {owners: [alice]}",
				"  bobshouse: {owners: [bob], members: [dan]}",
				"  garden: {members: [bob], flags: {pvp: DENY}}"));
		// bob may set flags where he is an owner and clear them where he is a member, carol may do
		// both anywhere, dan may set flags where he is a member, eve has no nodes and alice is
		// only an op.
		Files.write(new File(folder.getRoot(), "players.yml").toPath(), Arrays.asList(
				"alice: {op: true}",
				"bob: {permissions: [worldguardflagger.setflags.owner, worldguardflagger.clearflags.member]}",
				"carol: {permissions: [worldguardflagger.setflags, worldguardflagger.clearflags]}",
				"dan: {permissions: [worldguardflagger.setflags.member]}",
				"eve: {}"));
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}

	@After
	public void tearDown() {
		System.setOut(console);
	}

	/** Starts every plug-in on the class path but the one named leftOut. */
	private void start(final String leftOut) throws Exception {
		server = new Server(folder.getRoot());
		// Server.start finds plug-ins only through getResources("plugin.yml"), so dropping a URL
		// here means that plug-in's main class is never created; loading classes still goes to the
		// parent loader.
		server.start(new ClassLoader(getClass().getClassLoader()) {
			@Override
			public Enumeration<URL> getResources(String name) throws IOException {
				List<URL> kept = new ArrayList<URL>();
				for(URL url : Collections.list(super.getResources(name))) {
					try(InputStream in = url.openStream()) {
						// getName goes through String.valueOf and so never returns null; with
						// leftOut null, equals is always false and every plug-in is kept.
						if(!new PluginDescriptionFile(in).getName().equals(leftOut)) {
							kept.add(url);
						}
					}
				}
				return Collections.enumeration(kept);
			}
		});
	}

	private String type(String line) throws Exception {
		out.reset();
		server.dispatch(line);
		return out.toString("UTF-8");
	}

	/** Stops the server and reads the region's flags from regions.yml, as the next start would. */
	@SuppressWarnings("unchecked")
	private Object flagsAfterStop(String region) throws Exception {
		server.stop();
		try(Reader in = new FileReader(regions)) {
			// The casts follow the file's nesting of world, then region, then flags; a region
			// without flags yields null, which String.valueOf prints as "null".
			return ((Map<String, Map<String, Map<String, Object>>>) new Yaml().load(in)).get("world").get(region).get("flags");
		}
	}

	@Test
	public void startWritesThePresetsAndStopLogsDisabled() throws Exception {
		start(null);
		String log = out.toString("UTF-8");
		assertTrue(log.contains("[INFO] WorldGuardFlagger: Using plugin Permissions v1.0\n[INFO] WorldGuardFlagger: version 1.0 enabled\n"));
		String yml = new String(Files.readAllBytes(config.toPath()), "UTF-8");
		assertTrue(yml.startsWith("flagpresets:\n  supersafe:\n    lava-fire: deny\n"));
		// A preset key without a value is saved with nothing after its colon, as
		// YamlConfiguration.save writes nulls.
		assertTrue(yml.contains("  myfirstpreset:\n    lava-fire:\n") && yml.endsWith("    spawn-mob:\n"));
		out.reset();
		server.stop();
		assertTrue(out.toString("UTF-8").contains("[INFO] WorldGuardFlagger: disabled\n"));

		// out is not reset after stop, so this check covers the log of both runs; the first run
		// logs no SEVERE line.
		start("WorldGuard");
		assertTrue(out.toString("UTF-8").contains("[SEVERE] WorldGuardFlagger: Plugin requires WorldGuard. WorldGuard was not found.\n"));
	}

	@Test
	public void setflagsAppliesThePreset() throws Exception {
		start(null);
		// Region and preset names match regardless of case, and the reply shows them in lower
		// case.
		assertEquals("carol> \u00a7eFlag preset 'supersafe' applied to region 'spawn'\n", type("carol: setflags Spawn SuperSafe"));
		assertEquals(SUPERSAFE, String.valueOf(flagsAfterStop("spawn")));
	}

	@Test
	public void clearflagsUnsetsEveryFlag() throws Exception {
		start(null);
		assertEquals("carol> \u00a7eAll flags cleared of region 'garden'\n", type("carol: clearflags garden"));
		assertEquals("{}", String.valueOf(flagsAfterStop("garden")));
	}

	@Test
	public void eachFlagTypeParsesItsValueAndRefusesAnInvalidOne() throws Exception {
		// The config is written before start, so the plug-in reads these presets rather than
		// writing its own.
		config.getParentFile().mkdir();
		Files.write(config.toPath(), Arrays.asList("flagpresets:",
				"  every: {lava-fire: allow, tnt: 'false', pvp: true, deny-spawn: 'cow,PigZombie', greeting: ' Hello ', notify-enter: 'TRUE',",
				"    heal-amount: 5, blocked-cmds: '/tp', teleport: '1,64,-3', teleport-group: nonowners, spawn-mob: Creeper}",
				"  invalid: {pvp: maybe, deny-spawn: 'Cow,Dragon', greeting: Hi, notify-enter: perhaps, heal-amount: five,",
				"    teleport: '1,x,3', teleport-group: everyone}"));
		start(null);
		type("carol: setflags spawn every");
		String said = type("carol: setflags garden invalid");
		// Five of the invalid flags report "Could not set flag 'name'." with quotes, while
		// deny-spawn gets its own unquoted message and a log line naming the preset.
		for(String flag : new String[] { "pvp", "notify-enter", "heal-amount", "teleport", "teleport-group" }) {
			assertTrue(said.contains("carol> \u00a7cCould not set flag '" + flag + "'.\n"));
		}
		assertTrue(said.contains("carol> \u00a7cCould not set flag deny-spawn\n"));
		assertTrue(said.contains("[SEVERE] WorldGuardFlagger: Invalid creature type(s) in config.yml at flag 'deny-spawn' of preset 'invalid'."));
		// Splitting on the tag gives one more piece than there are records; here seven pieces
		// means six SEVERE lines.
		assertEquals(6, said.split("\\[SEVERE\\]").length - 1);
		assertTrue(said.endsWith("carol> \u00a7eFlag preset 'invalid' applied to region 'garden'\n"));

		Map<?, ?> every = (Map<?, ?>) flagsAfterStop("spawn");
		// deny-spawn comes back with no fixed order, so it is removed and checked against both
		// orders before the rest is compared.
		assertTrue(Arrays.asList("[COW, PIG_ZOMBIE]", "[PIG_ZOMBIE, COW]").contains(every.remove("deny-spawn")));
		// Values as parsed: 'false' on tnt becomes DENY, true on pvp becomes ALLOW, ' Hello ' is
		// trimmed, 'TRUE' becomes true, nonowners becomes NON_OWNERS and Creeper becomes a
		// one-item list.
		assertEquals("{blocked-cmds=[/tp], greeting=Hello, heal-amount=5, lava-fire=ALLOW, notify-enter=true, pvp=ALLOW, "
				+ "spawn-mob=[CREEPER], teleport=1,64,-3, teleport-group=NON_OWNERS, tnt=DENY}", every.toString());
		// Only the valid greeting remains; garden's earlier pvp DENY is gone as well.
		assertEquals("{greeting=Hi}", String.valueOf(flagsAfterStop("garden")));
	}

	@Test
	public void permissionNodesGrantAnyOwnedOrMemberRegion() throws Exception {
		start(null);
		String denied = "\u00a7cYou don't have permission.\n";
		// spawn is alice's, so bob's owner node does not cover it. dan is no member of garden and
		// eve has no node. alice is refused because being an op counts for nothing while
		// Permissions is loaded.
		assertEquals("bob> " + denied, type("bob: setflags spawn supersafe"));
		assertEquals("dan> " + denied, type("dan: setflags garden supersafe"));
		assertEquals("eve> " + denied, type("eve: setflags garden supersafe"));
		assertEquals("alice> " + denied, type("alice: setflags spawn supersafe"));
		// bob owns bobshouse but is not a member there, so his member-only clear node does not
		// reach it, while garden, where he is a member, works below.
		assertEquals("bob> " + denied, type("bob: clearflags bobshouse"));
		assertTrue(type("dan: setflags bobshouse supersafe").contains("applied to region 'bobshouse'"));
		assertTrue(type("bob: clearflags garden").contains("All flags cleared of region 'garden'"));
		assertTrue(type("bob: setflags bobshouse supersafe").contains("applied to region 'bobshouse'"));
	}

	@Test
	public void withoutPermissionsOnlyOpsMayFlag() throws Exception {
		start("Permissions");
		// Without Permissions, carol's nodes are not consulted and only the op alice is allowed.
		assertEquals("carol> \u00a7cYou don't have permission.\n", type("carol: clearflags garden"));
		assertEquals("alice> \u00a7eAll flags cleared of region 'garden'\n", type("alice: clearflags garden"));
		assertEquals("alice> \u00a7eFlag preset 'supersafe' applied to region 'bobshouse'\n", type("alice: setflags bobshouse supersafe"));
	}

	@Test
	public void argumentPresetAndRegionErrors() throws Exception {
		start(null);
		// A wrong argument count prints its message and then the usage, because the command also
		// returns false.
		assertEquals("alice> \u00a7cIncorrect number of arguments. Expected 2\nalice> /setflags <region> <preset>\n", type("alice: setflags spawn"));
		assertEquals("alice> \u00a7cIncorrect number of arguments. Expected 1\nalice> /clearflags <region>\n", type("alice: clearflags"));
		assertEquals("carol> \u00a7cFlag preset 'nope' does not exist.\n", type("carol: setflags spawn nope"));
		assertEquals("carol> \u00a7cRegion 'nowhere' does not exist.\n", type("carol: setflags nowhere supersafe"));
		assertEquals("carol> \u00a7cRegion 'nowhere' does not exist.\n", type("carol: clearflags nowhere"));
		// From the console the command answers with its usage alone.
		assertEquals("/setflags <region> <preset>\n", type("setflags spawn supersafe"));
	}
}
