//
// Stand-in for a web browser's Java plug-in, the host that loads the SAMPDemo applet.
// No applet host that runs on this Java is to be had, so this file does the host's part and
// no more: it hands the applet its page URL and its <param> values, shows it in a window
// and calls init() then start().
//
// Usage: java -cp "target/classes:target/lib/*" stubs/AppletHost.java PAGE_URL [name=value ...]
//   PAGE_URL      the page that holds the applet; its query names the file to send
//                 (type, url, name)
//   name=value    the applet's <param> values, e.g. visible=no
//
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import alremex.SAMPDemo;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub
{
	private final URL documentBase;
	private final Map<String,String> parameters;
	private boolean active;

	AppletHost(URL aDocumentBase, Map<String,String> aParameters)
	{
		documentBase = aDocumentBase;
		parameters = aParameters;
	}

	public static void main(String[] aArgs) throws Exception
	{
		if (aArgs.length < 1) {
			System.err.println("Usage: java -cp \"target/classes:target/lib/*\" stubs/AppletHost.java PAGE_URL [name=value ...]");
			System.exit(2);
		}
		Map<String,String> lParameters = new HashMap<String,String>();
		for (int i = 1; i < aArgs.length; i++) {
			int lEquals = aArgs[i].indexOf('=');
			if (lEquals < 0) {
				System.err.println("Not a name=value parameter: " + aArgs[i]);
				System.exit(2);
			}
			lParameters.put(aArgs[i].substring(0, lEquals), aArgs[i].substring(lEquals + 1));
		}
		AppletHost lHost = new AppletHost(new URL(aArgs[0]), lParameters);

		SAMPDemo lApplet = new SAMPDemo();
		lApplet.setStub(lHost);
		JFrame lFrame = new JFrame("SAMPDemo");
		lFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		lFrame.getContentPane().add(lApplet);
		lApplet.init();
		lHost.active = true;
		lApplet.start();
		lFrame.setSize(600, 500);
		lFrame.setVisible(true);
	}

	public boolean isActive()
	{
		return active;
	}

	public URL getDocumentBase()
	{
		return documentBase;
	}

	public URL getCodeBase()
	{
		return documentBase;
	}

	public String getParameter(String aName)
	{
		return parameters.get(aName);
	}

	public AppletContext getAppletContext()
	{
		return null;
	}

	public void appletResize(int aWidth, int aHeight)
	{
	}
}
