/*
 * The first test calls parseQuery directly on an applet that has no stub and was never
 * initialised. The other two open the applet through AppletPage and read only its console. The
 * no-hub test fails when a .samp lockfile exists in user.home, for example while some other hub is
 * still running.
 */
package alremex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Map;

import org.junit.Test;

//
// The rules and error paths the jobs rest on. No hub runs for these: the hub of the job tests
// is shut down when they end, and its lockfile lies under target/.
//
public class SAMPDemoRulesTest
{
	@Test
	public void parseQueryDefaultsAndReplacements() throws Exception
	{
		SAMPDemo lApplet = new SAMPDemo();
		// A null query gives the default for each of type, url and name.
		Map<String,String> lNone = lApplet.parseQuery(null);
		assertEquals("i", lNone.get("type"));
		assertEquals("file:///tmp/test.fits", lNone.get("url"));
		assertEquals("image_from_applet", lNone.get("name"));

		// An empty value falls back to the default while the other keys are still taken.
		Map<String,String> lEmptyType = lApplet.parseQuery("type=&name=n1");
		assertEquals("i", lEmptyType.get("type"));
		assertEquals("n1", lEmptyType.get("name"));

		// When a key repeats, the later value wins.
		Map<String,String> lTwice = lApplet.parseQuery("type=s&url=file:///a.fits&type=x&url=file:///b.fits");
		assertEquals("x", lTwice.get("type"));
		assertEquals("file:///b.fits", lTwice.get("url"));
	}

	@Test
	public void unknownTypeSendsNothing() throws Exception
	{
		SAMPDemo lApplet = AppletPage.open("file:///tmp/demo.html?type=x", null);
		AppletPage.press(lApplet, SAMPDemo.msgButtonSAMPSend);
		String lConsole = AppletPage.console(lApplet);
		assertTrue(lConsole, lConsole.contains("sendSAMPFITSFile: Unknown type :x: returning now"));
		// No "Calling JSAMP" line shows the send stopped before trying to reach a hub.
		assertFalse(lConsole, lConsole.contains("Calling JSAMP"));
	}

	@Test
	public void sendingWithNoHubSaysToStartOne() throws Exception
	{
		assertFalse("a hub is running", new File(System.getProperty("user.home"), ".samp").exists());
		SAMPDemo lApplet = AppletPage.open("file:///tmp/demo.html?type=s", null);
		AppletPage.press(lApplet, SAMPDemo.msgButtonSAMPSend);
		AppletPage.press(lApplet, SAMPDemo.msgButtonVOTCreateAndSend);
		String lConsole = AppletPage.console(lApplet);
		// Splitting on the phrase and subtracting one counts its occurrences when text follows the
		// last one; each of the two presses must print it exactly once.
		assertEquals(lConsole, 2, lConsole.split("Check that a SAMP hub is running").length - 1);
	}
}
