package alremex;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

//
// Test helper that does the host's part for SAMPDemo: hands it the page URL and the
// "visible" <param>, calls init(), and finds the buttons and console that init() built.
//
class AppletPage
{
	//
	// Creates the applet on a page and starts it as the host does
	//
	static SAMPDemo open(final String aPageUrl, final String aVisible) throws Exception
	{
		final URL lPageUrl = new URL(aPageUrl);
		SAMPDemo lApplet = new SAMPDemo();
		lApplet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return lPageUrl; }
			public URL getCodeBase() { return lPageUrl; }
			public String getParameter(String aName) { return "visible".equals(aName) ? aVisible : null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int aWidth, int aHeight) { }
		});
		lApplet.init();
		return lApplet;
	}

	//
	// Presses the applet's button with the given label
	//
	static void press(SAMPDemo aApplet, String aLabel)
	{
		AbstractButton lButton = (AbstractButton) find(aApplet.getContentPane(), AbstractButton.class, aLabel);
		if (lButton == null) {
			throw new AssertionError("No button " + aLabel);
		}
		lButton.doClick();
	}

	//
	// Returns what the applet's console shows
	//
	static String console(SAMPDemo aApplet)
	{
		return ((JTextArea) find(aApplet.getContentPane(), JTextArea.class, null)).getText();
	}

	//
	// Finds a component of a class, and with a label when one is given, below a container
	//
	static Component find(Container aParent, Class aClass, String aLabel)
	{
		for (Component lChild : aParent.getComponents()) {
			if (aClass.isInstance(lChild)
			    && (aLabel == null || aLabel.equals(((AbstractButton) lChild).getText()))) {
				return lChild;
			}
			if (lChild instanceof Container) {
				Component lFound = find((Container) lChild, aClass, aLabel);
				if (lFound != null) {
					return lFound;
				}
			}
		}
		return null;
	}
}
