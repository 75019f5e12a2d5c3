/*
 * Tests the Broadcaster plugin against the Bukkit stubs by capturing standard output, where each
 * stub sender prints what it receives as "[name] message". Before each test, enable() starts the
 * plugin with a fresh temporary data folder, two players and the console. run() and tick() clear
 * the capture first, so each returns only the output of its own command or ticks. edit() rewrites
 * config.yml and then reloads it through the console command.
 */
package com.branotor.broadcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BroadcasterTest {

	static final String ERROR = "§l§4[Broadcaster] §c";
	static final String DENIED = ERROR + "You do not have permission to do that!\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server = new Server();
	/**
	 * alice has null permissions, which the stub treats as having every permission, while bob's
	 * empty list grants none. Their different worlds let worldbroadcast reach only alice.
	 */
	Player alice = new Player("alice", new World("world"), null);
	Player bob = new Player("bob", new World("world_nether"), Arrays.asList());
	CommandSender console = new CommandSender("console", null);
	Broadcaster plugin = new Broadcaster();
	File file;

	@Before
	public void enable() {
		// Redirecting here is what lets out capture every sendMessage call.
		System.setOut(new PrintStream(out));
		server.players.addAll(Arrays.asList(alice, bob));
		Bukkit.setServer(server);
		// This must be set before onEnable, because getConfig and saveConfig resolve config.yml
		// inside this folder.
		plugin.dataFolder = new File(folder.getRoot(), "Broadcaster");
		file = new File(plugin.dataFolder, "config.yml");
		plugin.onEnable();
	}

	String run(CommandSender sender, String command, String... args) {
		out.reset();
		plugin.onCommand(sender, new Command(command), command, args);
		return out.toString();
	}

	String tick(int ticks) {
		out.reset();
		for (int i = 0; i < ticks; i++) {
			server.getScheduler().tick();
		}
		return out.toString();
	}

	void edit(String key, Object value) throws Exception {
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.set(key, value);
		config.save(file);
		// Asserting the reload reply makes a failed reload stop the test before the ticks that
		// depend on the edited value.
		assertEquals("[console] §l§4[Broadcaster] §aReloaded config!\n", run(console, "broadcaster", "reload"));
	}

	@Test
	public void enableWritesDefaultsAndAutoBroadcasts() {
		assertEquals(plugin.getConfig().getDefaults().getKeys(true), YamlConfiguration.loadConfiguration(file).getKeys(true));
		// The escaped brackets match literally, and the alternation accepts either of the two
		// default messages.
		String sent = "\\[alice\\] §(aWelcome to the server!|eBe kind to other players.)\n";
		// The first broadcast comes on tick 1200 and the next on tick 7200. In the scheduler stub,
		// that means first = 0 + 1200 and then a repeat every 6000 ticks.
		assertEquals("", tick(1199));
		assertTrue(tick(1).matches(sent));
		assertEquals("", tick(5999));
		assertTrue(tick(1).matches(sent));
	}

	@Test
	public void reload() throws Exception {
		assertEquals("[bob] " + ERROR + "You do not have permission to reload the plugin!\n", run(bob, "broadcaster", "reload"));
		assertEquals("[console] " + ERROR + "Please specify a subcommand!\n", run(console, "broadcaster"));
		edit("auto-broadcaster.enabled", false);
		// Tick 1200 is when the first broadcast would otherwise have fired.
		assertEquals("", tick(1200));
	}

	@Test
	public void add() throws Exception {
		edit("auto-broadcaster.messages", Arrays.asList());
		assertEquals("", tick(1200));
		assertEquals("[bob] " + DENIED, run(bob, "broadcaster", "add", "hi"));
		assertEquals("[alice] " + ERROR + "Please specify a message to be added to the autobroadcast!\n", run(alice, "broadcaster", "add"));
		// The output of the unknown subcommand is discarded.
		run(alice, "broadcaster", "foo");
		// The & codes become § codes, and each argument is followed by a space, so a trailing
		// space remains.
		assertEquals("[alice] §l§4[Broadcaster] §aAdded §bHello there §a to the list of broadcasted messages.\n", run(alice, "broadcaster", "add", "&bHello", "there"));
		assertEquals(Arrays.asList("&bHello there "), YamlConfiguration.loadConfiguration(file).getStringList("auto-broadcaster.messages"));
		// The empty list produced nothing at tick 1200, so 6000 more ticks reach the next run at
		// tick 7200.
		assertEquals("[alice] §bHello there \n", tick(6000));
	}

	@Test
	public void broadcast() {
		assertEquals("[bob] " + DENIED, run(bob, "broadcast", "hi"));
		assertEquals("[console] " + ERROR + "Please specify a message to be broadcasted!\n", run(console, "broadcast"));
		assertEquals("[alice] §6[Broadcast] §r§ehi all \n[bob] §6[Broadcast] §r§ehi all \n", run(console, "broadcast", "&ehi", "all"));
	}

	@Test
	public void worldBroadcast() {
		assertEquals("[bob] " + DENIED, run(bob, "worldbroadcast", "hi"));
		assertEquals("[console] " + ERROR + "You cannot use this command from the console!\n", run(console, "worldbroadcast", "hi"));
		assertEquals("[alice] §6[Broadcast] §rhi \n", run(alice, "worldbroadcast", "hi"));
	}
}
