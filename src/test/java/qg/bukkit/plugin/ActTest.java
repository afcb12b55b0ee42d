/*
 * Drives the plug-in end to end through ConsoleHost: each test types console and player lines,
 * captures everything printed to players and the console in out, and collects the "Act" logger's
 * messages in log. Before each test a fresh host enables the plug-in with a release list of
 * version 1.2.3 published in a temporary folder. run waits for any update-check threads its lines
 * started, so the compared output is complete. The tests cover enable and disable logging, the
 * language choice, reload, help, flight and speed changes with their permissions and targets,
 * update checks and input errors.
 */
package qg.bukkit.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.ConsoleHost;

/** Each job typed at the stand-in host in stubs/, with the plug-in loaded from the test class path. */
class ActTest {
	/**
	 * Held in a static field because java.util.logging keeps loggers only weakly: without this
	 * reference the logger and the handler added to it could be collected, and the plug-in would
	 * then get a fresh logger with no handler. The name matches the plug-in's name, Act, which
	 * JavaPlugin uses as the logger name.
	 */
	static final Logger LOGGER = Logger.getLogger("Act");
	/**
	 * Shared by every test; enable clears it, so positions such as log.subList(3, 5) count from
	 * the enable the test just ran, and a test that clears it itself counts from that point.
	 */
	static final List<String> log = new ArrayList<>();
	static {
		LOGGER.addHandler(new Handler() {
			// Only the raw message text is kept, without level or parameters, so assertions
			// compare exact strings.
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	/**
	 * The bracketed name is the player ConsoleHost printed the message to, so PER_ERROR only
	 * matches a message sent to Bob and ENTER_ERROR one sent to Ann.
	 */
	static final String PER_ERROR = "[Bob] [VipAct] You do not have permission to do that.\n";
	static final String ENTER_ERROR = "[Ann] [VipAct] Wrong input; see /act help.\n";

	/**
	 * JUnit makes a fresh folder for each test, so config.yml and releases.json written by one
	 * test never reach another.
	 */
	@TempDir
	File dir;
	Path config;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	ConsoleHost host;

	@BeforeEach
	void start() throws Exception {
		// The data folder is plugins/<name>/ under the host folder, and the name read from
		// plugin.yml is Act.
		config = dir.toPath().resolve("plugins/Act/config.yml");
		// The update URL is a JVM-wide system property that outlives each test, so it is pointed
		// at this test's folder again before the plug-in is enabled.
		release("1.2.3");
		enable();
	}

	/**
	 * Also called in the middle of a test after config.yml is edited: a new host runs onEnable
	 * again over the same folder, as a server restart would, and replaces the server that Bukkit's
	 * static methods use.
	 */
	void enable() throws Exception {
		log.clear();
		// Autoflush and UTF-8, so every message is in out as soon as it is printed and Chinese
		// text decodes the same way in run.
		host = new ConsoleHost(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
		host.load(getClass().getClassLoader());
	}

	/** Publishes a release list with that version and points the update check at it. */
	void release(String version) throws Exception {
		Path list = dir.toPath().resolve("releases.json");
		// The version sits only in the name of the second entry, for example "Act 1.2.4" after
		// release("1.2.4").
		Files.writeString(list, "[{\"id\":1,\"a\":2},{\"id\":2,\"a\":2,\"b\":3,\"c\":4,\"d\":5,\"e\":6,\"name\":\"Act "
				+ version + "\",\"f\":7}]\n");
		// A file: URI, so the update check reads this local file and no network is used.
		System.setProperty("act.update.url", list.toUri().toString());
	}

	/** Types the lines, then waits for the update checks that they started on their own threads. */
	String run(String... lines) throws Exception {
		// Emptied first so the returned text holds only what these lines printed.
		out.reset();
		// Live threads are recorded before the lines run. Any thread alive afterwards that is not
		// in this set is taken as an update check they started and is joined, so its messages are
		// in out before it is read. A thread that already ended needs no join, since its output is
		// already written.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		for (String line : lines) {
			host.line(line);
		}
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread)) {
				// join has no timeout, so a check that never finished would hold the test; that is
				// why the silent-server case types its line without run.
				thread.join();
			}
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/** With an update server that takes the connection and never answers, the line still returns at once. */
	void typedWhileTheUpdateServerIsSilent(String line) throws Exception {
		// Port 0 lets the system choose a free port; connections to it are queued but never
		// answered, and the socket is closed when the try block ends. The URL stays set
		// afterwards, which start resets for the next test.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("act.update.url", "http://localhost:" + silent.getLocalPort() + "/");
			// Typed through host.line rather than run, since run would join the check thread that
			// is still waiting; assertTimeoutPreemptively runs the line on another thread and
			// fails after two seconds.
			assertTimeoutPreemptively(Duration.ofSeconds(2), () -> host.line(line));
		}
	}

	@Test
	void enableSavesConfigAndLogsThenStopLogs() throws Exception {
		assertEquals("Lang: EN\n", Files.readString(config));
		// Indexes 3 and 4 are the fourth and fifth messages logged while enabling.
		assertEquals(List.of("Version: 1.2.3", "Language: English"), log.subList(3, 5));
		log.clear();
		run("stop");
		// After the clear, these are the second and fourth messages logged on stop.
		assertEquals(List.of("Act is disabled.", "Version: 1.2.3"), List.of(log.get(1), log.get(3)));
	}

	@Test
	void anyLangButExactlyENGivesTraditionalChinese() throws Exception {
		// Lower-case "en" is not "EN", so the comparison is case-sensitive and the plug-in falls
		// to Traditional Chinese, whose language line is then the fifth enable message, at index
		// 4.
		Files.writeString(config, "Lang: en\n");
		enable();
		assertEquals("語言：繁體中文", log.get(4));
	}

	@Test
	void actShowsVersionToPlayersAndRefusesTheConsole() throws Exception {
		assertEquals("[Bob] [VipAct] Act v1.2.3 | Help: /act help\n"
				+ "[Bob] [VipAct] Flight, fly speed and walk speed for players.\n", run("Bob: act"));
		// A line with no "Name: " part runs as the console sender, named CONSOLE.
		assertEquals("[CONSOLE] [VipAct] Only a player can use this command.\n", run("act"));
	}

	@Test
	void reloadRereadsConfigAndLanguageWithPermission() throws Exception {
		// Written before the reload, so the refused reload shows nothing is reread without
		// act.reload. Once the permission is granted, the same command rereads it, and the later
		// permission error for fly comes out in Traditional Chinese, which shows Lang.Msg was
		// replaced.
		Files.writeString(config, "Lang: TW\n");
		// Bob is not online yet, so ConsoleHost joins him to "world" as a non-operator before
		// running his line.
		assertEquals(PER_ERROR, run("Bob: act reload"));
		assertEquals("[Bob] [VipAct] Reloading config.yml and the language...\n[Bob] [VipAct] 重新載入完成。\n"
				+ "[Bob] [VipAct] 你沒有權限這麼做。\n", run("perm Bob act.reload", "Bob: act reload", "Bob: act fly on"));
	}

	@Test
	void helpOverviewForAnyoneAndTopicsUnderTheirPermission() throws Exception {
		// The overview needs no permission; a topic needs act.help.<topic>, and an unknown topic
		// or an extra word after one gives the input error.
		assertTrue(run("Ann: act help").contains("[Ann] [VipAct] /act sc: fly and walk speed\n"));
		assertEquals("[Ann] [VipAct] You do not have permission to read this help.\n", run("Ann: act help server"));
		assertTrue(run("perm Ann act.help.sc", "Ann: act help sc").contains("Permissions: Act.sc.Flyuse"));
		assertEquals(ENTER_ERROR + ENTER_ERROR, run("Ann: act help nope", "Ann: act help sc more"));
	}

	@Test
	void flyForSenderPlayerEveryoneAndWorld() throws Exception {
		// Ann is an operator and so holds every permission in the host; Bob and Cid hold none, and
		// only Cid is in nether.
		run("join Ann world op", "join Bob world", "join Cid nether");
		assertEquals("[Ann] [VipAct] Flight is on.\n", run("Ann: act fly on"));
		assertEquals("[Bob] [VipAct] Ann changed your flight.\n[Ann] [VipAct] Changed the flight of Bob.\n",
				run("Ann: act fly on Bob"));
		// With "all" every online player is changed, Ann included, but only the others get the
		// notice; Ann gets the summary line, and look shows her flight turned off too.
		assertEquals("[Bob] [VipAct] Ann changed your flight.\n[Cid] [VipAct] Ann changed your flight.\n"
				+ "[Ann] [VipAct] Changed the flight of everyone online.\n"
				+ "Ann: allow-flight false, fly speed 0.1, walk speed 0.2\n", run("Ann: act fly off all", "look Ann"));
		// Only Cid is in nether, so only he is notified and turned on; Bob keeps the false from
		// the previous "off all".
		assertEquals("[Cid] [VipAct] Ann changed your flight.\n"
				+ "[Ann] [VipAct] Changed the flight of everyone in the world nether.\n"
				+ "Bob: allow-flight false, fly speed 0.1, walk speed 0.2\n"
				+ "Cid: allow-flight true, fly speed 0.1, walk speed 0.2\n",
				run("Ann: act fly on all nether", "look Bob", "look Cid"));
	}

	@Test
	void flySpeedUnderPermissionsAsSpelled() throws Exception {
		// Worked values from the assertions: fly speed s gives 0.05, f gives 1.0 and n gives 0.25,
		// and walk speed f gives 1.0, against the host's starting 0.1 and 0.2.
		run("join Bob world", "join Cid world");
		assertEquals("[Bob] [VipAct] Your fly speed is now slow.\nBob: allow-flight false, fly speed 0.05, walk speed 0.2\n",
				run("perm Bob Act.sc.Flyuse", "Bob: act sc fly s", "look Bob"));
		assertEquals(PER_ERROR, run("Bob: act sc fly f Cid"));
		assertEquals("[Cid] [VipAct] Bob set your fly speed to fast.\n[Bob] [VipAct] Changed the fly speed of Cid.\n"
				+ "Cid: allow-flight false, fly speed 1.0, walk speed 0.2\n",
				run("perm Bob Act.sc.Flyset", "Bob: act sc fly f Cid", "look Cid"));
		// As with flight, the sender is changed as well but gets only the summary line.
		assertEquals("[Cid] [VipAct] Bob set your fly speed to normal.\n"
				+ "[Bob] [VipAct] Changed the fly speed of everyone online.\n"
				+ "Bob: allow-flight false, fly speed 0.25, walk speed 0.2\n",
				run("perm Bob Act.sc.Flyset.all", "Bob: act sc fly n all", "look Bob"));
	}

	@Test
	void walkSpeedForAWorld() throws Exception {
		run("join Bob world", "join Cid nether");
		// Act.sc.walkset alone is refused for a whole world, which needs Act.sc.walkset.all; these
		// nodes are spelled with a lower-case "walkset", unlike "Flyset".
		assertEquals(PER_ERROR, run("perm Bob Act.sc.walkset", "Bob: act sc walk f all nether"));
		assertEquals("[Cid] [VipAct] Bob set your walk speed to fast.\n"
				+ "[Bob] [VipAct] Changed the walk speed of everyone in the world nether.\n"
				+ "Bob: allow-flight false, fly speed 0.1, walk speed 0.2\n"
				+ "Cid: allow-flight false, fly speed 0.1, walk speed 1.0\n",
				run("perm Bob Act.sc.walkset.all", "Bob: act sc walk f all nether", "look Bob", "look Cid"));
	}

	@Test
	void checkUpdateComparesWithThePublishedRelease() throws Exception {
		run("join Ann world op");
		// Bob is not an operator and holds no permission, so the check is refused.
		assertEquals(PER_ERROR, run("Bob: act checkupdate"));
		release("1.2.4");
		// A published 1.2.4 against the running 1.2.3 counts as newer.
		assertEquals("[Ann] [VipAct] Checking for updates...\n[Ann] [VipAct] A new version, 1.2.4, is available.\n"
				+ "[Ann] [VipAct] You are running version 1.2.3\n[Ann] [VipAct] Download it from the plug-in's page.\n",
				run("Ann: act checkupdate"));
		release("1.2.2");
		// An older published release, here 1.2.2, gives a message naming both versions; only its
		// end is compared.
		assertTrue(run("Ann: act checkupdate").endsWith("release: 1.2.3\n[Ann] [VipAct] The published release is 1.2.2\n"));
		release("1.2.3");
		assertTrue(run("Ann: act checkupdate").endsWith("[Ann] [VipAct] You are running the latest version.\n"));
		// The check typed as a command must not hold the line while the update server is silent.
		typedWhileTheUpdateServerIsSilent("Ann: act checkupdate");
	}

	@Test
	void onlyAnOperatorJoiningHearsOfANewerRelease() throws Exception {
		// An operator joining while the published release equals the running one hears nothing.
		assertEquals("", run("join Ann world op"));
		release("1.2.4");
		// Bob is not an operator, so the newer release is not announced to him.
		assertEquals("", run("join Bob world"));
		assertTrue(run("join Cid world op").startsWith("[Cid] [VipAct] A new version, 1.2.4, is available.\n"));
		// With the list missing, an operator's join prints nothing, so a failed check stays silent
		// to players.
		System.setProperty("act.update.url", dir.toPath().resolve("missing.json").toUri().toString());
		assertEquals("", run("join Dan world op"));
		typedWhileTheUpdateServerIsSilent("join Eve world op");
	}

	@Test
	void wrongTargetsAndWordsChangeNothing() throws Exception {
		run("join Ann world op", "join Bob world");
		String noPlayer = "[Ann] [VipAct] That player is not online.\n";
		String noWorld = "[Ann] [VipAct] That world does not exist.\n";
		// Five lines in order: a player not online, a world that does not exist, a player followed
		// by a world, an unknown mode, and an extra word after a world; each gives exactly one
		// error.
		assertEquals(noPlayer + noWorld + ENTER_ERROR + ENTER_ERROR + ENTER_ERROR,
				run("Ann: act fly on Zed", "Ann: act fly on all nowhere", "Ann: act fly on Bob world",
						"Ann: act fly up", "Ann: act fly on all world more"));
		// The same target cases for speeds, plus an unknown speed, a missing speed, an unknown
		// word after sc and an unknown subcommand.
		assertEquals(noPlayer + noWorld + ENTER_ERROR + ENTER_ERROR + ENTER_ERROR + ENTER_ERROR + ENTER_ERROR,
				run("Ann: act sc fly f Zed", "Ann: act sc walk f all nowhere", "Ann: act sc walk f Bob world",
						"Ann: act sc fly x", "Ann: act sc fly", "Ann: act sc run f", "Ann: act nope"));
		// Both players still have the host's starting values, so no failing line changed anything.
		assertEquals("Ann: allow-flight false, fly speed 0.1, walk speed 0.2\n"
				+ "Bob: allow-flight false, fly speed 0.1, walk speed 0.2\n", run("look Ann", "look Bob"));
	}
}
