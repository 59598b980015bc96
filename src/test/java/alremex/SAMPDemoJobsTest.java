/*
 * Starts one JSAMP hub with no GUI and one recording client for the whole class. Each test then
 * opens a SAMPDemo through AppletPage, presses its buttons or sends it notifications, and checks
 * what reaches the recorder or the applet's console. The recorder's handler pushes every call it
 * gets into a shared queue, which is emptied before each test so a message from an earlier test
 * cannot satisfy a later wait. Every wait polls for up to 10 seconds and fails with an
 * AssertionError when nothing matching arrives.
 */
package alremex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;

import org.astrogrid.samp.Message;
import org.astrogrid.samp.SampUtils;
import org.astrogrid.samp.client.AbstractMessageHandler;
import org.astrogrid.samp.client.HubConnection;
import org.astrogrid.samp.client.HubConnector;
import org.astrogrid.samp.hub.Hub;
import org.astrogrid.samp.hub.HubProfile;
import org.astrogrid.samp.hub.HubServiceMode;
import org.astrogrid.samp.xmlrpc.StandardClientProfile;
import org.astrogrid.samp.xmlrpc.StandardHubProfile;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

//
// One test for each job of SAMPDemo, against a real JSAMP hub and a client that records
// what the applet sends. The hub's lockfile lies in user.home, which the build points
// under target/.
//
public class SAMPDemoJobsTest
{
	/**
	 * Shared by every test; set up in startHub before any test runs and ended in stopHub after the
	 * last one.
	 */
	private static Hub hub;
	private static HubConnector recorder;
	/**
	 * Filled from the recorder's handler thread and drained by awaitMessage; a blocking queue lets
	 * the test thread wait on it with a timeout.
	 */
	private static final BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();

	@BeforeClass
	public static void startHub() throws Exception
	{
		// The home directory under target/ may not exist yet, and the standard profile writes its
		// lockfile there.
		new File(System.getProperty("user.home")).mkdirs();
		hub = Hub.runHub(HubServiceMode.NO_GUI, new HubProfile[] { new StandardHubProfile() }, new HubProfile[0]);
		recorder = new HubConnector(StandardClientProfile.getInstance());
		// Only these three MTypes are declared, so the hub delivers nothing else to the recorder.
		recorder.addMessageHandler(new AbstractMessageHandler(new String[] {
		        "image.load.fits", "spectrum.load.ssa-generic", "table.load.votable" }) {
			public Map processCall(HubConnection aConnection, String aSenderId, Message aMessage)
			{
				received.add(aMessage);
				return null;
			}
		});
		// computeSubscriptions collects the MTypes of the handlers added so far, so the handler
		// has to be added before this call.
		recorder.declareSubscriptions(recorder.computeSubscriptions());
		recorder.setActive(true);
	}

	@AfterClass
	public static void stopHub()
	{
		// The recorder is deactivated first so it unregisters while the hub still runs.
		recorder.setActive(false);
		hub.shutdown();
	}

	@Before
	public void forgetReceived()
	{
		received.clear();
	}

	@Test
	public void visibleStartShowsConsoleAndButtons() throws Exception
	{
		SAMPDemo lApplet = AppletPage.open("file:///tmp/demo.html", null);
		String lConsole = AppletPage.console(lApplet);
		assertTrue(lConsole, lConsole.contains("Testing redirected output"));
		assertTrue(lConsole, lConsole.contains("User name: " + System.getProperty("user.name")));
		// Each of the three job buttons must exist somewhere in the content pane's tree.
		for (String lLabel : Arrays.asList(SAMPDemo.msgButtonSAMPSend, SAMPDemo.msgButtonVOTCreateAndSend,
		                                   SAMPDemo.msgButtonSAMPReceive)) {
			assertTrue(lLabel, AppletPage.find(lApplet.getContentPane(), AbstractButton.class, lLabel) != null);
		}
	}

	@Test
	public void sendButtonSendsThePagesSpectrum() throws Exception
	{
		// type=s in the page query selects the spectrum MType, and url and name are expected to
		// pass through unchanged.
		SAMPDemo lApplet = AppletPage.open("file:///tmp/demo.html?type=s&url=file:///tmp/spec.fits&name=spec1", null);
		AppletPage.press(lApplet, SAMPDemo.msgButtonSAMPSend);
		Message lMessage = awaitMessage("spectrum.load.ssa-generic");
		assertEquals("file:///tmp/spec.fits", lMessage.getParam("url"));
		assertEquals("spec1", lMessage.getParam("name"));
	}

	@Test
	public void votButtonWritesAndSendsTheGrid() throws Exception
	{
		// Deleting the file first means a successful read proves this press wrote it.
		File lFile = new File("/tmp/tmp_radec.xml");
		lFile.delete();
		SAMPDemo lApplet = AppletPage.open("file:///tmp/demo.html", null);
		AppletPage.press(lApplet, SAMPDemo.msgButtonVOTCreateAndSend);
		String lVOT = new String(Files.readAllBytes(lFile.toPath()), "UTF-8");
		assertTrue(lVOT.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VOTABLE version=\"1.1\""));
		assertTrue(lVOT.contains("<TR><TD>176.9</TD><TD>-2.9</TD></TR>"));
		assertTrue(lVOT.endsWith("</TABLEDATA> </DATA>\n\t\t</TABLE>\n\t</RESOURCE>\n</VOTABLE>\n"));
		Message lMessage = awaitMessage("table.load.votable");
		assertEquals("file:///tmp/tmp_radec.xml", lMessage.getParam("url"));
		assertEquals("votable_from_applet", lMessage.getParam("name"));
		assertEquals("grid0", lMessage.getParam("table-id"));
	}

	@Test
	public void receiveButtonAnswersTableAndSkyMessages() throws Exception
	{
		SAMPDemo lApplet = AppletPage.open("file:///tmp/demo.html", null);
		AppletPage.press(lApplet, SAMPDemo.msgButtonSAMPReceive);
		HubConnection lConnection = recorder.getConnection();
		// Notifying before the applet has registered and subscribed would not reach it, so this
		// waits until the hub lists both.
		String lAppletId = awaitClient(lConnection, "SAMPDemoApplet", "table.highlight.row");

		Message lHighlight = new Message("table.highlight.row");
		lHighlight.addParam("table-id", "grid0");
		lHighlight.addParam("url", "file:///tmp/tmp_radec.xml");
		// SAMP carries integers as strings, so the row goes out encoded; the applet is expected to
		// build the spectrum URL and name from it, e.g. row 7 gives test_7.fits and
		// Spectrum_for_index=7.
		lHighlight.addParam("row", SampUtils.encodeInt(7));
		lConnection.notify(lAppletId, lHighlight);
		Message lSpectrum = awaitMessage("spectrum.load.ssa-generic");
		assertEquals("http://localhost/samp/data/test_7.fits", lSpectrum.getParam("url"));
		assertEquals("Spectrum_for_index=7", lSpectrum.getParam("name"));

		Message lSelect = new Message("table.select.rowList");
		lSelect.addParam("table-id", "grid0");
		lSelect.addParam("url", "file:///tmp/tmp_radec.xml");
		lSelect.addParam("row-list", Arrays.asList("1", "4", "9"));
		lConnection.notify(lAppletId, lSelect);
		// The applet is expected to print each row of the list followed by a comma and a space, so
		// 1, 4, 9 gives "1, 4, 9, ".
		awaitConsole(lApplet, "-rows selected: \n1, 4, 9, ");

		Message lPoint = new Message("coord.pointAt.sky");
		lPoint.addParam("ra", SampUtils.encodeFloat(10.5));
		lPoint.addParam("dec", SampUtils.encodeFloat(-20.25));
		lConnection.notify(lAppletId, lPoint);
		awaitConsole(lApplet, "Received ra: 10.5 de: -20.25");
	}

	@Test
	public void hiddenStartSendsThePagesImageAtOnce() throws Exception
	{
		SAMPDemo lApplet = AppletPage.open("file:///tmp/demo.html?type=i&url=file:///tmp/img.fits&name=img1", "no");
		// With visible=no the applet adds nothing to its pane and sends the page's image without a
		// button press.
		assertEquals(0, lApplet.getContentPane().getComponentCount());
		Message lMessage = awaitMessage("image.load.fits");
		assertEquals("file:///tmp/img.fits", lMessage.getParam("url"));
		assertEquals("img1", lMessage.getParam("name"));
	}

	//
	// Waits for the recording client to receive a message of the given MType
	//
	private static Message awaitMessage(String aMType) throws InterruptedException
	{
		Message lMessage;
		// poll returns null only after 10 seconds with no message; messages of other MTypes are
		// dropped, and each new message restarts the 10-second window.
		while ((lMessage = received.poll(10, TimeUnit.SECONDS)) != null) {
			if (aMType.equals(lMessage.getMType())) {
				return lMessage;
			}
		}
		throw new AssertionError("No " + aMType + " received within 10 s");
	}

	//
	// Waits for a client of the given name to register with the hub and subscribe to an MType,
	// and returns its id
	//
	private static String awaitClient(HubConnection aConnection, String aName, String aMType) throws Exception
	{
		// The sleep sits in the loop's update step, so the registry is checked every 100 ms until
		// the deadline.
		for (long lEnd = System.currentTimeMillis() + 10000; System.currentTimeMillis() < lEnd; Thread.sleep(100)) {
			for (String lId : aConnection.getRegisteredClients()) {
				// A client counts only once both its name and its subscription match, since
				// registration comes before subscription.
				if (aName.equals(aConnection.getMetadata(lId).getName())
				    && aConnection.getSubscriptions(lId).isSubscribed(aMType)) {
					return lId;
				}
			}
		}
		throw new AssertionError(aName + " did not subscribe to " + aMType + " within 10 s");
	}

	//
	// Waits for the applet's console to show a text
	//
	private static void awaitConsole(SAMPDemo aApplet, String aText) throws InterruptedException
	{
		for (long lEnd = System.currentTimeMillis() + 10000; System.currentTimeMillis() < lEnd; Thread.sleep(100)) {
			if (AppletPage.console(aApplet).contains(aText)) {
				return;
			}
		}
		// The console text is added to the failure so its actual content shows.
		throw new AssertionError("Console lacks " + aText + " within 10 s:\n" + AppletPage.console(aApplet));
	}
}
