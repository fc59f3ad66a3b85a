/*
 * Drives the plug-in end to end through the stub server. Each test builds a server over a fresh
 * folder, gives Steve the i2c.admin node and a stick, then types commands and fires clicks. The
 * helpers return all printed output and then clear it, so an empty string means a step printed
 * nothing.
 */
package tfw.ITC.General;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	/**
	 * JUnit makes and deletes this folder around each test, so a Materials file saved in one test
	 * never reaches another.
	 */
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final Player steve = new Player("Steve");
	private Server server;

	@Before
	public void start() throws Exception {
		// This is set before the server is built, so anything printed while the plug-in enables is
		// captured too.
		System.setOut(new PrintStream(out, true));
		server = new Server(plugins.getRoot());
		steve.permissions.add("i2c.admin");
		steve.setItemInHand(new ItemStack(Material.STICK));
	}

	@After
	public void restoreOut() {
		System.setOut(stdout);
	}

	// Steve types each line; hands back what was printed
	private String type(String... lines) {
		for (String line : lines) {
			server.dispatchCommand(steve, line);
		}
		return printed();
	}

	private String click(Action action) throws Exception {
		server.getPluginManager().callEvent(new PlayerInteractEvent(steve, action));
		return printed();
	}

	private String printed() {
		String s = out.toString();
		out.reset();
		return s;
	}

	@Test
	public void addcommandBindsTheCommandAndKeepsIt() throws Exception {
		assertTrue(type("i2c addcommand say hi %player%").contains("You added the command /say hi %player% for the material: STICK"));
		assertNotNull(server.getPluginManager().getPermission("i2c.stick"));
		// A second server over the same folder enables a new plug-in instance, so the click below
		// only works if the binding was saved and read back.
		server = new Server(plugins.getRoot());
		steve.permissions.add("i2c.stick");
		assertTrue(click(Action.RIGHT_CLICK_AIR).contains("Steve issued server command: /say hi Steve"));
		// Right click is the trigger when no setclick was given.
		assertEquals("", click(Action.LEFT_CLICK_AIR));
	}

	@Test
	public void clickRunsTheCommandsAsPlayerOrConsole() throws Exception {
		// Covers %player% replaced by the name, the c: prefix running as console, and a colon
		// later in the command left as it is.
		type("i2c addcommand say hi %player%", "i2c addcommand c:kick %player%", "i2c addcommand say tic:tac");
		// Steve holds only i2c.admin here, which is not enough to run the stick's commands.
		assertEquals("", click(Action.RIGHT_CLICK_AIR));
		steve.permissions.add("i2c.*");
		String ran = click(Action.RIGHT_CLICK_BLOCK);
		assertTrue(ran.contains("Steve issued server command: /say hi Steve"));
		assertTrue(ran.contains("CONSOLE issued server command: /kick Steve"));
		assertTrue(ran.contains("Steve issued server command: /say tic:tac"));
		assertEquals("", click(Action.PHYSICAL));
		steve.setItemInHand(new ItemStack(Material.STONE));
		assertEquals("", click(Action.RIGHT_CLICK_AIR));
	}

	@Test
	public void setclickChoosesTheClicksThatRunTheCommands() throws Exception {
		steve.permissions.add("i2c.*");
		assertTrue(type("i2c setclick left", "i2c addcommand say hi").contains("Set the click type for STICK to left"));
		assertEquals("", click(Action.RIGHT_CLICK_AIR));
		assertTrue(click(Action.LEFT_CLICK_BLOCK).contains("/say hi"));
		// Words such as rightclick and either are accepted as well as those in the usage text; up
		// is not.
		type("i2c setclick rightclick");
		assertEquals("", click(Action.LEFT_CLICK_AIR));
		assertTrue(click(Action.RIGHT_CLICK_AIR).contains("/say hi"));
		type("i2c setclick either");
		assertTrue(click(Action.LEFT_CLICK_AIR).contains("/say hi"));
		assertTrue(type("i2c setclick up").contains("Proper use is /i2c setclick <Right/Left/Both>"));
	}

	@Test
	public void delcommandRemovesTheCommand() throws Exception {
		type("i2c addcommand say hi");
		assertTrue(type("i2c delcommand say hi").contains("You removed the command /say hi for the material: STICK"));
		assertTrue(type("i2c removecommand say hi").contains("STICK does not have the command /say hi"));
		steve.setItemInHand(new ItemStack(Material.STONE));
		assertTrue(type("i2c delcommand say hi").contains("STONE has no commands!"));
	}

	@Test
	public void setpermSetsTheNodeThatRunsTheCommands() throws Exception {
		type("i2c addcommand say hi");
		// The new node replaces i2c.stick as the one checked, so i2c.stick alone no longer runs
		// the command.
		assertTrue(type("i2c setperm vip.stick").contains("Set the perm vip.stick for STICK"));
		assertNotNull(server.getPluginManager().getPermission("vip.stick"));
		steve.permissions.add("i2c.stick");
		assertEquals("", click(Action.RIGHT_CLICK_AIR));
		steve.permissions.add("vip.stick");
		assertTrue(click(Action.RIGHT_CLICK_AIR).contains("/say hi"));
		// A node that is already registered is not added again
		steve.setItemInHand(new ItemStack(Material.STONE));
		assertTrue(type("i2c setperm vip.stick").contains("Set the perm vip.stick for STONE"));
	}

	@Test
	public void helpForShortOrUnknownSubcommandsAndNothingForOthers() {
		// itc must be a command key in plugin.yml, since the stub server passes only those on;
		// addcommand with nothing after it gets the help.
		assertTrue(type("itc addcommand").contains("/i2c setperm <Permission>"));
		assertTrue(type("i2c list all").contains("/i2c addcommand <Command>"));
		steve.permissions.remove("i2c.admin");
		// Without i2c.admin the plug-in sends Steve nothing, so no line carries his [Steve]
		// prefix.
		assertFalse(type("i2c addcommand say hi").contains("[Steve]"));
		// The console is refused with a false result.
		assertFalse(server.dispatchCommand(server.getConsoleSender(), "i2c addcommand say hi"));
		assertFalse(new File(plugins.getRoot(), "ITC/Materials.yml").exists());
	}
}
