/*
 * Runs a SAMP demonstration applet that either shows a console with three buttons or, when the
 * "visible" parameter is "no", sends one FITS file named by the page's query string at once. In
 * visible mode init redirects standard output and error into the transcript, so every status line
 * printed anywhere below appears in the console. actionPerformed dispatches by button label: the
 * send path goes sendSAMPFITSFileFromURL, then parseQuery, then sendSAMPFITSFile; the VOT path
 * goes createVOT, then sendSAMPVOT; the receive path calls receiveSAMP. Each sender registers a
 * short-lived hub connection for one notification, while the connector field keeps one long-lived
 * receiving client until the next receive click or destroy.
 */
package alremex;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import org.astrogrid.samp.Message;
import org.astrogrid.samp.Metadata;
import org.astrogrid.samp.SampUtils;
import org.astrogrid.samp.client.AbstractMessageHandler;
import org.astrogrid.samp.client.ClientProfile;
import org.astrogrid.samp.client.DefaultClientProfile;
import org.astrogrid.samp.client.HubConnection;
import org.astrogrid.samp.client.HubConnector;
import org.astrogrid.samp.xmlrpc.StandardClientProfile;

//
// Applet for SAMP demo 
//
public class SAMPDemo extends JApplet implements ActionListener
{
	/**
	 * Console area; it is created only in visible mode and receives all redirected output.
	 */
	private JTextArea     transcript;
	/**
	 * Stream that turns written bytes into text appended to the transcript; it is installed as
	 * both System.out and System.err.
	 */
	private OutputStream  out;
	// The receive button's connector, kept so that it can leave the hub again
	private HubConnector  connector;

	/**
	 * Button labels double as action commands: actionPerformed matches getActionCommand against
	 * these same constants, so a label change also changes which branch runs.
	 */
	static String msgButtonSAMPSend = "Click to send SAMP message";
	static String msgButtonVOTCreateAndSend = "Click to create+send VOT via SAMP";
	static String msgButtonSAMPReceive = "Click to receive SAMP messages";
	/**
	 * Sent as the table-id of the generated VOTable, so that later table messages from other
	 * clients can name this table.
	 */
	static  String gridTableId = "grid0";

        public void init()
        {
            // Test for visible applet
            String  lParamVisible   = getParameter("visible");
            // Only the exact value "no" hides the applet; an absent parameter (null) or any other
            // value keeps it visible.
            Boolean lIsVisible = true;
            if ( "no".equals(lParamVisible)) {
               lIsVisible = false;
	    }	

            if ( lIsVisible ) {
                //
                // Applet is visible.
                //
                setBackground(new Color(180,180,255));
                // Two equal rows: the console panel on top and the button panel below.
                getContentPane().setLayout(new GridLayout(2,1,5,5));
                //
                // Set up the GUI.
                //
                transcript = new JTextArea();
                transcript.setEditable(false);
                transcript.setBackground(Color.white);
            
                //
                // Optionally redirect standard output to the text area
                //
                Boolean lRedirectOutput = true; 
                // The flag is always true here; setting it false would leave output on the host's
                // own console.
                if (lRedirectOutput) {
                   // Printed before the streams are swapped, so this line goes to the original
                   // standard output, not to the text area.
                   System.out.println("Redirecting output to textarea");
                   out = new OutputStream() {
                     public void write( int b ) throws IOException {
                       // Each single byte is cast to a char on its own, so this path decodes
                       // nothing beyond one byte per character.
                       transcript.append(String.valueOf( (char)b ) );
                     }
                     public void write( byte b[], int offset, int length )
                     {
                        // The bulk overload decodes the whole slice with the platform charset;
                        // PrintStream normally writes whole lines through this method.
                        transcript.append( new String( b, offset, length ) );                  
                     }
                   };
       
                   // Autoflush is on, so each println reaches the text area at once instead of
                   // waiting in a buffer.
                   System.setOut( new PrintStream( out, true ) );
                   // Standard error is redirected too, which is how the printStackTrace calls in
                   // the catch blocks below show up in the console.
                   System.setErr( new PrintStream( out, true ) );                  
                }

                System.out.println("Testing redirected output");

                //
                // Print user name to stdout        
                //
                String lUserName = System.getProperty("user.name");
                System.out.println("User name: " + lUserName);
     
                //
                // Print user's home dir to stdout        
                //
                String lHomeDir = System.getProperty("user.home");
                System.out.println("Home dir: " + lHomeDir);
     
                JPanel p1 = new JPanel();
                // Two equal rows, so the "Console" label gets as much height as the scrolling
                // transcript.
                p1.setLayout(new GridLayout(2,1,3,3));
                p1.add(new JLabel("Console",SwingConstants.LEFT));
                JScrollPane p2 = new JScrollPane(transcript);
                p2.setAutoscrolls(true);
                p1.add(p2);
                JPanel buttonPanel = new JPanel();
                // With three rows fixed, GridLayout derives the column count from the four
                // components added below (label plus three buttons), giving two columns.
                buttonPanel.setLayout(new GridLayout(3,1,3,3));

                getContentPane().add(p1);
                getContentPane().add(buttonPanel);
                JLabel controlLabel = new JLabel("Controls",SwingConstants.LEFT);
                controlLabel.setBackground(Color.white);
                buttonPanel.add(controlLabel);
   
                JButton b0 = new JButton(msgButtonSAMPSend);
                b0.setBackground(Color.white);
                b0.addActionListener(this);
                buttonPanel.add(b0);
	        
                JButton b1 = new JButton(msgButtonVOTCreateAndSend);
                b1.setBackground(Color.white);
                b1.addActionListener(this);
                buttonPanel.add(b1);
	        
                JButton b2 = new JButton(msgButtonSAMPReceive);
                b2.setBackground(Color.white);
                b2.addActionListener(this);
                buttonPanel.add(b2);
            }
            else {
                //
                // Applet is hidden: send the file described by the page query directly
                //       
		sendSAMPFITSFileFromURL();
            }

        }
   
 	 
        //
        // Utility Function
        //
        private void post(String message) {
           // Appends one line to the transcript; the transcript exists only in visible mode.
           transcript.append(message + "\n");
        }
   
        //
        // Utility Function 
        //
	public Insets getInsets() {
          // Fixed 3-pixel margin on every side of the applet.
          return new Insets(3,3,3,3);
        }
   
        //
        // Writes a grid of RA/DEC positions as a VOTable to a local file and returns its URL
        //
        public String createVOT ()
        {
               String lLocalFileName = "/tmp/tmp_radec.xml";
               String url = "file://" + lLocalFileName;
               System.out.println("Creating catalog in " + lLocalFileName);
               try {
                  // FileWriter replaces any earlier file at this path, so each click rewrites the
                  // whole catalogue.
                  FileWriter fstream = new FileWriter(lLocalFileName);
                  BufferedWriter out = new BufferedWriter(fstream);
                  out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
                  out.write("<VOTABLE version=\"1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"http://www.ivoa.net/xml/VOTable/v1.1\"  xsi:schemaLocation=\"http://www.ivoa.net/xml/VOTable/v1.1 http://www.ivoa.net/xml/VOTable/v1.1\">\n");
                  out.write("\t<DESCRIPTION>Grid for image</DESCRIPTION>\n");
                  out.write("\t<DEFINITIONS><COOSYS ID=\"J2000\" system=\"eq_FK5\" equinox=\"J2000\"/></DEFINITIONS>\n");
                  out.write("\t<RESOURCE ID=\"catalog1\" name=\"the_grid\">\n");
                  out.write("\t<DESCRIPTION>resource</DESCRIPTION>\n");
                  out.write("\t\t<TABLE ID=\"table1\" name=\"the_table\">\n");
                  out.write("\t\t\t<DESCRIPTION>The catalogue</DESCRIPTION>\n");
                  out.write("\t\t\t<FIELD name=\"RA\" ref=\"J2000\" ucd=\"pos.eq.ra;meta.main\" datatype=\"float\"> <DESCRIPTION>RA value</DESCRIPTION> </FIELD>\n");
                  out.write("\t\t\t<FIELD name=\"DEC\" ref=\"J2000\" ucd=\"pos.eq.dec;meta.main\" datatype=\"float\"> <DESCRIPTION>DEC value</DESCRIPTION> </FIELD>\n");
                  out.write("\t\t\t<DATA> <TABLEDATA>\n");
                  // Loop on grid data
                  float ra0 = 180.0F;
                  float de0 = 0.0F;
                  float  nra = 32.0F; 
                  float  nde = 30.0F; 
                  float  sra = 0.1F;
                  float  sde = 0.1F;
                  // Grid bounds: ra00 = 180 - 31*0.1 = 176.9 and rann = 180 + 33*0.1 = 183.3; de00
                  // = 0 - 29*0.1 = -2.9 and denn = 0 + 31*0.1 = 3.1.
                  float  ra00 = ra0 - (nra-1)*sra;
                  float  rann = ra0 + (nra+1)*sra;
                  float  de00 = de0 - (nde-1)*sde;
                  float  denn = de0 + (nde+1)*sde;
                  // With the upper bounds exclusive, this gives about 64 RA steps times 60 DEC
                  // steps; the exact count rests on float rounding of the repeated additions. RA
                  // is the outer loop, so the rows run DEC-fastest.
                  for (float ra=ra00; ra<rann; ra+=sra) {
                     for (float de=de00; de<denn; de+=sde) {
                        // Values use Java's default float text, so accumulated rounding shows in
                        // the written digits.
                        out.write("\t\t\t\t<TR><TD>" + ra + "</TD><TD>" + de + "</TD></TR>\n");
                     }
                  }
                  out.write("\t\t\t</TABLEDATA> </DATA>\n");
                  out.write("\t\t</TABLE>\n");
                  out.write("\t</RESOURCE>\n");
                  out.write("</VOTABLE>\n");
        
                  //Close the output stream
                  out.close();
                }
                catch (Exception e)
                {//Catch exception if any
                   System.out.println("Got exception while writing VOT: ");
                   System.out.println("Exception:" + e.toString());
                   System.out.println("Exception message:" + e.getMessage());
                   System.out.println("Stack:");
                   e.printStackTrace();
                   // The file is missing or partial, so there is no URL to announce
                   return null;
                }
                // Reached only after close succeeded, so a returned URL always points at a
                // complete file.
                return url;
        }

        //
        // Extracts type, url and name from a query string, falling back to defaults
        //
        public HashMap<String,String> parseQuery(String aQuery )
        {
              // Each field starts at its default and keeps it unless a matching key with a
              // non-empty value appears.
              String  lDefaultFileURL = "file:///tmp/test.fits";
              String  lFitsFileURL = lDefaultFileURL;
              String  lDefaultType = "i";
              String  lType = lDefaultType;
              String  lDefaultFileName = "image_from_applet";
              String  lFileName = lDefaultFileName;
              HashMap lValues = new HashMap();
			  // A page without a query (null) is treated as empty, so all three defaults are
			  // returned.
			  String lQuery = (aQuery != null) ? aQuery : "";
              // Splits the query into "&"-separated pairs; an "&" inside a value therefore ends
              // that value.
              StringTokenizer lTokenizer0 = new StringTokenizer(lQuery,"&");
              while (lTokenizer0.hasMoreTokens()) {
                 String lToken0 = lTokenizer0.nextToken();
                 // Splits one pair on "="; empty tokens are dropped, so "url=" yields only the key
                 // and the default remains.
                 StringTokenizer lTokenizer1 = new StringTokenizer(lToken0,"=");
                 // Once a key is seen, every following token in the same pair is taken as its value,
                 // but url and name take the rest of the pair, so "=" signs inside them stay
                 Boolean lTokenIsType = false;
                 Boolean lTokenIsURL = false;
                 Boolean lTokenIsFilename = false;
                 while (lTokenizer1.hasMoreTokens()) {
                    String lToken1 = lTokenizer1.nextToken();
                    // The flags are checked before the key tests, so a key token only arms its
                    // flag and the value is taken on the next token. For "type=i=s" each later
                    // token overwrites the type, ending as "s".
                    if (lTokenIsType) {
                       lType = lToken1;
                       System.out.println(" Found type="+lType);
                    }
                    
                    if (lTokenIsURL) {
                       lFitsFileURL = lToken0.substring(lToken0.indexOf('=') + 1);
                       System.out.println(" Found url="+lFitsFileURL);
                       break;
                    }
                    
                    if (lTokenIsFilename) {
                       lFileName = lToken0.substring(lToken0.indexOf('=') + 1);
                       System.out.println(" Found name="+lFileName);
                       break;
                    }
                       
                    // Key matching is case-sensitive, and a later pair with the same key
                    // overwrites an earlier one.
                    if (lToken1.equals("type"))
                       lTokenIsType = true;
        
                    if (lToken1.equals("url"))
                       lTokenIsURL = true;
                   
                    if (lToken1.equals("name"))
                       lTokenIsFilename = true;
                      
                }
              }
              // The map always holds all three keys, so callers can read them without null checks.
              lValues.put("type",lType);
              lValues.put("url",lFitsFileURL);
              lValues.put("name",lFileName);
        
              return lValues;
        }

 
        //
        // Sends the file described by the document's query string via SAMP
        //
        public void sendSAMPFITSFileFromURL()
        {
              System.out.println("This is sendSAMPFITSFileFromURL");
        
              // Get our URL provided by caller
              URL lURL = getDocumentBase();
              // The document base is the URL of the page hosting the applet; its query string
              // carries the file description.
              String lURLString = lURL.toString();
              System.out.println("Got our URL=" + lURLString);
        
              // Get the query string provided by the caller
              String lQueryString = lURL.getQuery();
              System.out.println("Got Query=" + lQueryString);
        
              // Parse query fields
              HashMap<String,String> lQueryValues = parseQuery(lQueryString);
            
              // Get File info
              String lType = lQueryValues.get("type");
              String lURLFile = lQueryValues.get("url");
              String lURLName = lQueryValues.get("name");
        
              // Send SAMP message
              System.out.println("sendSAMPFITSFileFromURL calling sendSAMPFITSFile");
              // The type from parseQuery is never null, which sendSAMPFITSFile needs for its
              // equals calls.
              sendSAMPFITSFile(lType,lURLFile,lURLName);
        }

 
        //
        // Sends an image ("i") or spectrum ("s") load message to all hub clients
        //
        public void sendSAMPFITSFile(String aType, String aFileUrl, String aName)
        {
           String  lMessageType = "";
				
           // Only the exact strings "i" and "s" select an MType; any other type leaves the message
           // type empty.
           if (aType.equals("i")) {
               lMessageType = "image.load.fits";
           }
           if (aType.equals("s")) {
               lMessageType = "spectrum.load.ssa-generic";
           }
                
           // Reference comparison; it holds only while the variable still refers to the "" literal
           // from its declaration, that is, when neither branch assigned it.
           if (lMessageType=="") {
           	System.out.println("sendSAMPFITSFile: Unknown type :" + aType + ": returning now");
           	return;
           } 
        
        	System.out.println("Calling JSAMP");
        	try {
		   // register with hub
                   HubConnection  lConnection;
		   // A fresh registration per message; the connection lives only for this one
		   // notification.
		   lConnection = StandardClientProfile.getInstance().register();
          	
		   System.out.println(" Creating message");
		   Message   lMessage        = new Message(lMessageType);
		   lMessage.addParam("url", aFileUrl);
		   lMessage.addParam("name", aName);
		      
		   System.out.println(" Sending message");
		   // HubConnection.notifyAll(Map) sends a SAMP notification to every client subscribed to
		   // the MType; it is not Object.notifyAll, and no reply is expected.
		   lConnection.notifyAll(lMessage);
		      
		   lConnection.unregister();
			
		}
		catch (Exception e)
		{
		   System.out.println("Got exception while calling JSAMP: ");
		   System.out.println("Exception:" + e.toString());
		   System.out.println("Exception message:" + e.getMessage());
		   System.out.println("Stack:");
		   e.printStackTrace();
		   // Any failure, including the absence of a hub, is reported here and the method still
		   // completes normally.
		   System.out.println("Check that a SAMP hub is running");
		}
		System.out.println("Done.");

        }

 
        //
        // Sends a VOTable load message to all hub clients
        //
        public void sendSAMPVOT(String aType, String aFileUrl, String aName )
        {
           // Fixed MType; unlike sendSAMPFITSFile, this sender has no type check.
           String  lMessageType = "table.load.votable";
				
        
        	System.out.println("Calling JSAMP");
        	try {
		   // register with hub
                   HubConnection  lConnection;
		   lConnection = StandardClientProfile.getInstance().register();
          	
		   System.out.println(" Creating message");
		   Message   lMessage        = new Message(lMessageType);
		   lMessage.addParam("url", aFileUrl);
		   lMessage.addParam("name", aName);
				// The caller's first argument becomes the table-id parameter; the VOT button
				// passes gridTableId ("grid0").
				lMessage.addParam("table-id", aType);

		   System.out.println(" Sending message");
		   lConnection.notifyAll(lMessage);
		      
		   lConnection.unregister();
			
		}
		catch (Exception e)
		{
		   System.out.println("Got exception while calling JSAMP: ");
		   System.out.println("Exception:" + e.toString());
		   System.out.println("Exception message:" + e.getMessage());
		   System.out.println("Stack:");
		   e.printStackTrace();
		   System.out.println("Check that a SAMP hub is running");
		}
		System.out.println("Done.");

        }


  
	/**
   * Registers the message handlers with a hub connector that connects automatically.
   */
  public void receiveSAMP()
  			throws InterruptedException
  {
     System.out.println("receiveSAMP: installing handler");
      
          
     // DefaultClientProfile chooses the hub profile from the runtime environment instead of fixing
     // the standard one.
     ClientProfile profile = DefaultClientProfile.getProfile();
     // A connector of an earlier click leaves the hub first, so only one client answers
     if (connector != null) {
        // Deactivating the old connector disconnects it and stops its reconnect attempts before it
        // is replaced.
        connector.setActive(false);
     }
     connector = new HubConnector(profile);
     Metadata meta = new Metadata();
     meta.setName("SAMPDemoApplet");
     // Description shown to other hub clients; the handlers below also cover select and pointAt
     // messages.
     meta.setDescriptionText("Application that does things with SAMP message table.highlight.row");
     connector.declareMetadata(meta);
     connector.addMessageHandler(new SAMPRowHightlightHandler());
     connector.addMessageHandler(new SAMPSelectRowsHandler());
     connector.addMessageHandler(new SAMPPointAtHandler());
     // Subscriptions are computed from the handlers already added, so this call must follow all
     // addMessageHandler calls.
     connector.declareSubscriptions(connector.computeSubscriptions());
     // The connector retries its hub connection every 5 seconds, so clicking before a hub starts
     // still works once one appears.
     connector.setAutoconnect(5);
     System.out.println("receiveSAMP: handler installed");
  }

  /**
   * Leaves the hub when the host unloads the applet.
   */
  public void destroy()
  {
     // Null when the receive button was never clicked or the applet runs hidden.
     if (connector != null) {
        connector.setActive(false);
     }
  }

	/**
	 * Handles coord.pointAt.sky by only printing the decoded sky position.
	 */
	private static class SAMPPointAtHandler extends AbstractMessageHandler
	{
      SAMPPointAtHandler()
      {
         super("coord.pointAt.sky");
      }

      public Map processCall( HubConnection aConnection, String aSenderId, Message aMessage )
      {
             System.out.println("SAMPPointAtHandler.processCall called");
             // SAMP carries numbers as strings, so both parameters are read as String and decoded
             // afterwards.
             String     lReceivedRA   = (String) aMessage.getParam("ra");
             String     lReceivedDEC  = (String) aMessage.getParam("dec");
             // decodeFloat parses the SAMP float text into a double.
             double     lRA     = SampUtils.decodeFloat(lReceivedRA);
             double     lDEC    = SampUtils.decodeFloat(lReceivedDEC);
             System.out.println("Received ra: " + lRA
                                   + " de: " + lDEC);
             return null;
      }
   }
   
	/**
	 * Handles table.highlight.row by printing the row and asking other clients to load a spectrum
	 * for it.
	 */
	private static class SAMPRowHightlightHandler extends AbstractMessageHandler
	{
      SAMPRowHightlightHandler()
      {
         super("table.highlight.row");
      }
      
      public Map processCall( HubConnection aConnection, String aSenderId, Message aMessage )
      {
             System.out.println("SAMPRowHightlightHandler.processCall called");
             String     lReceivedTableId             = (String) aMessage.getParam("table-id");
             String     lReceivedFileUrl             = (String) aMessage.getParam("url");
             String     lReceivedRowIndex            = (String) aMessage.getParam("row");
             System.out.println("-table-id: " + lReceivedTableId);
             System.out.println("-url: " + lReceivedFileUrl);
             // Row index arrives as a SAMP integer string and is decoded to an int.
             int     lRowIndex     = SampUtils.decodeInt(lReceivedRowIndex);
             System.out.println("-row: " + lRowIndex);


				//
				// Try loading a spectrum
				//
				String   lSpecName       = "http://localhost/samp/data/test_" + lRowIndex + ".fits";
            // The URL before this line and this name derive from the row: row 7 gives test_7.fits
            // on the local web server and the name "Spectrum_for_index=7".
            String   lMessageName    = "Spectrum_for_index=" + lRowIndex;
            System.out.println("Calling JSAMP to load "+lSpecName);
            try {
		   System.out.println(" Creating message");
		   Message   lSpecMessage        = new Message("spectrum.load.ssa-generic");
		   lSpecMessage.addParam("url", lSpecName);
		   lSpecMessage.addParam("name", lMessageName);
		      
		   System.out.println(" Sending message");
		   // Reuses the connection the message arrived on instead of registering again.
		   aConnection.notifyAll(lSpecMessage);
			}
			catch (Exception e)
			{
		   	System.out.println("Got exception while calling JSAMP: ");
		   	System.out.println("Exception:" + e.toString());
		   	System.out.println("Exception message:" + e.getMessage());
		   	System.out.println("Stack:");
		   	e.printStackTrace();
		   	System.out.println("Check that a SAMP hub is running");
			}
			System.out.println("Done.");
			// The return value serves as the call's result.
			return null;
      }
   }
      
      
	/**
	 * Handles table.select.rowList by printing the selected row indices.
	 */
	private static class SAMPSelectRowsHandler extends AbstractMessageHandler
	{
      // Constructor
      SAMPSelectRowsHandler()
      {
         super("table.select.rowList");
      }

      public Map processCall( HubConnection aConnection, String aSenderId, Message aMessage )
      {
             System.out.println("SAMPSelectRowsHandler.processCall called");
             String     lReceivedTableId      = (String) aMessage.getParam("table-id");
             String     lReceivedFileUrl      = (String) aMessage.getParam("url");
             // row-list arrives as a List of SAMP integer strings.
             List       lReceivedRowList      = (List)  aMessage.getParam("row-list");
             System.out.println("-table-id: " + lReceivedTableId);
             System.out.println("-url: " + lReceivedFileUrl);
             System.out.println("-rows selected: ");
             for ( Iterator it = lReceivedRowList.iterator(); it.hasNext(); )
             {
                         String   lCurRow   = (String)it.next();
                         int     lRowIndex     = SampUtils.decodeInt(lCurRow);
                         // Indices are printed on one line, each followed by ", ", with no closing
                         // newline.
                         System.out.print(lRowIndex);
                         System.out.print(", ");
				}
				return null;
      }
  }
      
  

   //
   // event handler method for button clicks
   //
   public void actionPerformed(ActionEvent ae)
   {
       // Only button events are handled; the label text then picks the action.
       if (ae.getSource() instanceof JButton) {
          if (ae.getActionCommand().equals(msgButtonSAMPSend)) {
          	System.out.println("SAMP Button was clicked...");
  		sendSAMPFITSFileFromURL();
          }
          if (ae.getActionCommand().equals(msgButtonVOTCreateAndSend)) {
          	System.out.println("VOT Button was clicked.");
	      // Build & write VOT
	      String votUrl = createVOT();
	      // send to hub, unless the file could not be written
	      if (votUrl != null) {
	         // The VOTable is announced only when createVOT returned a URL, that is, when the file
	         // was fully written.
	         sendSAMPVOT(gridTableId, votUrl, "votable_from_applet");
	      }
          }
          if (ae.getActionCommand().equals(msgButtonSAMPReceive)) {
          	System.out.println("SAMP Receive Button was clicked.");
  		try {
  		   // Each click replaces the stored connector, after the previous one has left the hub.
  		   receiveSAMP();
  		}
  		catch (InterruptedException ex) {
  		   ex.printStackTrace(); }
          }
       }
   }
  
}
