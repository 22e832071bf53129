/*
 * Connects a Swing interface to a serial-port communications thread for Dinamo hardware. It lists
 * the available serial ports: Serialio driver info on Windows, or a shell listing of /dev/tty*
 * filtered for VPEB on macOS. It then opens a DinamoComm on the chosen device and runs it on its
 * own thread. Two concurrent queues carry DOM Elements: the UI side queues outgoing messages that
 * the comm thread polls, and the comm thread hands back replies through putReplyMessage. That
 * method routes switch messages to the detection panel and status messages to the main panel, and
 * queues everything else, updating the interface counters on each change.
 */
package zalbetia;

import Serialio.PortDriverInfo;
import Serialio.SerialPortLocal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.w3c.dom.Element;

/**
 * RMH middleware basics.
 * 
 * including a DinamoMessageFactory to produce and receive Dinamo Messages
 * constructs DinamoComm to handle communications with USBcontroller
 * 
 *
 */
public class DinamoRMH {
	static Logger logger = Logger.getLogger("dinamoRMH");
	/**
	 * Guards setCommunication so only one DinamoComm is started at a time, and gates
	 * updateSysInfo.
	 */
	private boolean comActive = false;
	private String comportString = null;
	/**
	 * Untyped queues holding Element objects; outgoing is filled by putMessage and drained by
	 * getQueuedMessage on the comm thread.
	 */
	private ConcurrentLinkedQueue outgoingMessageQueue;
	private ConcurrentLinkedQueue incommingMessageQueue;
	private DinamoComm comm = null;
	private String serialDeviceString;
	private PortDriverInfo[] portDriverInfoList;
	/**
	 * Instance used in getDriverStatus to read the native library version and build number.
	 */
	private SerialPortLocal serialPortLocalProbe = new SerialPortLocal();
	private DinamoMessageFactory messageFactory;
	/**
	 * The same instance is queued three times when communication starts, and is returned by
	 * getQueuedMessage whenever the outgoing queue is empty.
	 */
	private Element nullMessage;									// this is here as we need it repeatedly
	private Element message_ResetFault;
	private Thread commThread;
	private JPanelMainComm myInterface;
	private JPanelMainDetection jPanelMainDetection;
	/**
	 * Detection by substring of os.name; if neither flag is true, getPortList returns an array of
	 * 32 nulls.
	 */
	boolean isWindows = (System.getProperty("os.name").contains("Windows"));
	boolean isMacOS = (System.getProperty("os.name").contains("Mac"));

	/**
	 * Only builds the queues and caches two prebuilt messages; no port is opened until
	 * setCommunication is called.
	 */
	public DinamoRMH(JPanelMainComm myInterface) {
		this.myInterface = myInterface;
		logger.info("RMH inits dinamo RM-H");
		logger.debug("isWindows = " + isWindows);
		logger.debug("isMacOS = " + isMacOS);
		outgoingMessageQueue = new ConcurrentLinkedQueue();
		incommingMessageQueue = new ConcurrentLinkedQueue();
		messageFactory = new DinamoMessageFactory();
		nullMessage = messageFactory.getNullMessage();
		message_ResetFault = messageFactory.getMessage_ResetFault();
                
	}

	public JPanelMainComm getInterface() {
		return myInterface;
	}
	
	public void setDetectionPanel(JPanelMainDetection theNewPanel) {
		jPanelMainDetection= theNewPanel;
	}

	/**
	 * The array always has 32 slots and unused entries stay null, so callers must skip nulls.
	 */
	public String[] getPortList() {
		String[] portList = new String[32];
		int counter = 0;
		if (isWindows) {
			try {
				// On failure portDriverInfoList keeps its previous value, null on the first call,
				// and iterating it below throws, which makes the method return null.
				portDriverInfoList = SerialPortLocal.getDriverInfoList();
			} catch (IOException ex) {
				logger.error(ex);
			}
			try {
				for (PortDriverInfo portDriverInfo : portDriverInfoList) {
					// Each entry reads as port name, driver description, then manufacturer in
					// parentheses, e.g. "COM3 desc (mfgr)".
					String completePortName = portDriverInfo.getPortName() + " " + portDriverInfo.getDriverDesc()
							+ " (" + portDriverInfo.getDriverMfgr() + ")";
					logger.info("Available serial port: " + completePortName);
					portList[counter] = completePortName;
					counter++;
				}
			} catch (Exception e) {
				logger.error("error finding serial devices " + e);
				return null;
			}
		}
		if (isMacOS) {
			try {
				logger.debug("Exec ls /dev/tty* |grep VPEB");
				// Runs through sh -c so the glob and the pipe are interpreted by the shell; each
				// output line is one device path.
				String[] cmds = new String[]{"/bin/sh", "-c", "ls /dev/tty* |grep VPEB"};
				Process p = Runtime.getRuntime().exec(cmds);
				BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
				String s;
				while ((s = stdInput.readLine()) != null) {
					logger.info("Available serial port: " + s);
					portList[counter] = s;
					counter++;
				}
				// Releases the finished process and its streams.
				p.destroy();
			} catch (IOException ex) {
				logger.error("error finding serial devices " + ex);
			}
		}
		return portList;
	}

	public PortDriverInfo[] getDriverInfoList() {
		try {
			// The port list result is discarded; only the driver info list is returned.
			SerialPortLocal.getPortList();
			return SerialPortLocal.getDriverInfoList();
		} catch (IOException ex) {
			// On Windows a driver failure shows a dialog and terminates the JVM; on macOS it is
			// only logged, and on other systems null is returned silently.
			if (isWindows) {
				logger.error("fatal SerialPortLocal.getPortList()");
				logger.error("are there any serial devices available at all?");
				logger.error(ex);
				JOptionPane.showMessageDialog(null, "SerialPort driver failed, are there any serial devices at all?\nFor Dinamo try the FTDI drivers from www.ftdichip.com/FTDrivers.htm\nreplug the UCCI or RMU after installing the driver.");
				System.exit(1);
			}
			if (isMacOS) {
				logger.error(ex);
			}
			return null;
		}
	}

	public String getDriverStatus() {
		logger.debug("getDriverStatus");
		if (SerialPortLocal.isLibraryLoaded()) {
			int major;
			int minor;
			try {
				// library version: major in the upper 16 bits, minor in the lower 16 bits
				int libVersion = serialPortLocalProbe.getLibVer();
				// Worked example: a version value of 0x00050012 gives major 5 and minor 18,
				// reported as "5.18".
				major = (libVersion & 0xffff0000) >> 16;
				minor = (libVersion & 0x0000ffff);
			} catch (Exception e) {
				logger.error("getDriverStatus - Serialio Library caused an IO exception.");
				logger.error(e);
				return "Serialio Library caused an IO exception.";
			}
			String status = "Serialio.com native library version " + major + "." + minor + ", build "
					+ serialPortLocalProbe.getBuildNum() + " on " + System.getProperty("os.name");
			logger.debug(status);
			return status;
		} else {
			return "Serialio Java driver loading failed.";
		}
	}

	/**
	 * Returns true when communication was started or stopped, or when a disable is requested while
	 * already inactive; returns false when the DinamoComm is not ready or an enable is requested
	 * while already active.
	 */
	public boolean setCommunication(boolean enableCom, String serialDeviceString) {
		logger.debug("request for setting communications with " + serialDeviceString + " to " + enableCom);
		if (enableCom && !comActive) {
			comm = new DinamoComm(this, serialDeviceString);
			// If the port could not be prepared, no thread is started and comActive stays false.
			if (comm.isReady == true) {
				commThread = new Thread(comm);
				commThread.setName("RMHcomm");
				commThread.setPriority(Thread.NORM_PRIORITY);
				commThread.start();
				logger.info("dinamo RM-H serial communications with " + serialDeviceString + " started");
				// Must be set before updateSysInfo below, which queues nothing while comActive is
				// false.
				comActive = true;
				myInterface.setCommSuccess(serialDeviceString + " operational, counting messages...");
				// fire 3 nullMessages, reset the fault status and request system information
				putMessage(nullMessage);
				putMessage(nullMessage);
				putMessage(nullMessage);
				putMessage(message_ResetFault);
				updateSysInfo();
				return true;
			} else {
				return false;
			}
		} else if (enableCom == false && comActive == true) {
			comActive = false;
			// The run flag is cleared before closing so the comm loop stops.
			comm.setRunning(false);
			comm.close();
			logger.info("dinamo RM-H communications with " + serialDeviceString + " closed");
			myInterface.setCommSuccess(serialDeviceString + " stopped");
			return true;
		} else if (enableCom == false && comActive == false) {
			logger.info("dinamo RM-H communications with " + serialDeviceString + " failed");
			return true;
		}
		return false;
	}

	/**
	 * the RMH middleware application uses a queue to exchange messages with the
	 * hardware communications thread. Here the middleware application can place
	 * outgoing messages.
	 *
	 * @param message
	 */
	public void putMessage(Element message) {
		// The element is serialized for this log line on every call, whatever the log level.
		logger.debug("queueing  " + "\n" + messageFactory.ElementToString(message));
		outgoingMessageQueue.add(message);
		// The interface gets both the current queue size and an increment of its running total.
		myInterface.updateQueueOutCount(outgoingMessageQueue.size());
		myInterface.addQueueOutCount();
	}

	private void printJSON(Element message) {
		try {
			JSONObject xmlJSONObj;
			// Serializes the element to XML text and converts it with org.json; toString without
			// an indent prints the JSON on one line.
			xmlJSONObj = XML.toJSONObject(messageFactory.ElementToString(message));
			String jsonPrettyPrintString = xmlJSONObj.toString();
			System.out.println(jsonPrettyPrintString);
		} catch (JSONException je) {
			System.out.println(je.toString());
		}
	}

	/**
	 * the RMH communications thread uses a queue to exchange messages with middleware.
	 * Returns the null message when the queue is empty.
	 */
	public Element getQueuedMessage() {
		Element theMessage;
		try {
			// poll does not block; an empty queue yields the shared null message, so the comm
			// thread always has something to send, and the out-count is left unchanged on that
			// path.
			theMessage = (Element) outgoingMessageQueue.poll();
			if (theMessage == null) {
				return nullMessage;
			}
		} catch (Exception e) {
			logger.error("queued messages problem: " + e.toString());
			return nullMessage;
		}
		myInterface.updateQueueOutCount(outgoingMessageQueue.size());
		return theMessage;
	}

	/**
	 * the RMH middleware application uses a queue to exchange messages with the
	 * hardware communications thread. Here the communications thread can place
	 * incoming messages.
	 *
	 * @param theMessage
	 */
	public void putReplyMessage(Element theMessage) {
		// A DOM attribute that is absent reads as an empty string, so such messages fall through
		// to the final branch.
		String messageType = theMessage.getAttribute("messageType");
		logger.debug("reply message is of type " + messageType);
		// Type matching is case-insensitive; for example "SWITCHEVENT" also goes to the detection
		// panel.
		if (theMessage.getAttribute("messageType").equalsIgnoreCase("switchReply") || 
                        theMessage.getAttribute("messageType").equalsIgnoreCase("switchEvent") ) {
                    // forward switch events to detection engine
                    try{
                        // Exceptions from the detection panel are logged at debug level only, so
                        // the comm thread keeps running.
                        jPanelMainDetection.processMessage(theMessage);
                    } catch (Exception e){
                        logger.debug("Exception processing message by TM-CC:"+e.getMessage());
                    }
                } else if (theMessage.getAttribute("messageType").equalsIgnoreCase("protocolversioninfo")) {
                    // forward info events to mainpanel
                    logger.debug("protocolversioninfo reply");
                    myInterface.setProtocolVersionInfo(theMessage);
                } else if (theMessage.getAttribute("messageType").equalsIgnoreCase("dipswitches")) {
                    // forward info events to mainpanel
                    logger.debug("dipswitches reply");
                    myInterface.setDipswitches(theMessage);
                } else if (theMessage.getAttribute("messageType").equalsIgnoreCase("RMHcapacityLeft")) {
                    // forward info events to mainpanel
                    logger.debug("RMHcapacityLeft reply");
                    myInterface.setRMHcapacityLeft(theMessage);
                } else if (theMessage.getAttribute("messageType").equalsIgnoreCase("TMHisActive")) {
                    // forward info events to mainpanel
                    logger.debug("TMHisActive reply");
                    myInterface.setTMHisActive(theMessage);
                } else if (theMessage.getAttribute("messageType").equalsIgnoreCase("TMHisFault")) {
                    // forward info events to mainpanel
                    logger.debug("TMHisFault reply");
                    myInterface.setTMHisFault(theMessage);
                } else if (theMessage.getAttribute("messageType").equalsIgnoreCase("SubSystemType")) {
                    // forward info events to mainpanel
                    logger.debug("SubSystemType reply");
                    myInterface.setSubSystemType(theMessage);
                } else if (theMessage.getAttribute("messageType").equalsIgnoreCase("systemversioninfo")) {
                    // forward info events to mainpanel
                    logger.debug("systemversioninfo reply");
                    myInterface.setSystemVersionInfo(theMessage);
                } else {
                    // forward all other replies to the middleware for processing
                    myInterface.writeDebug(theMessage);
                    // Only messages of types not matched above reach the incoming queue.
                    incommingMessageQueue.add(theMessage);
                    myInterface.updateQueueInCount(incommingMessageQueue.size());
                }
	}

	public void putMessageClear() {
		// Clears only pending messages; one already polled by the comm thread is still sent.
		outgoingMessageQueue.clear();
		myInterface.updateQueueOutCount(outgoingMessageQueue.size());
	}

	public void putReplyMessageClear() {
		incommingMessageQueue.clear();
		myInterface.updateQueueInCount(incommingMessageQueue.size());
	}

	/**
	 * passes the packets/second counter on to the interface for quick
	 * connection performance indications and operational awareness.
	 *
	 * @param packetsPerSecond
	 */
	public void setPPS(int packetsPerSecond) {
		myInterface.setPPS(packetsPerSecond);
	}
        
        public void setRMHFault(boolean statusFault) {
                myInterface.setRMHFault(statusFault);
        }
	
	public void resetFaultStatus() {
		// Requests a freshly built reset message from the factory instead of reusing the cached
		// message_ResetFault.
		putMessage(messageFactory.getMessage_ResetFault());
	}

	private String binByteString(byte b) {
		// A negative byte is sign-extended to 32 bits, so padding and keeping the last 8
		// characters gives its bit pattern either way: 5 gives "00000101" and -1 gives "11111111".
		String s = "0000000000000000000" + Integer.toBinaryString(b);
		return s.substring(s.length() - 8, s.length());
	}

	private String byteArrayToString(byte[] data) {
		StringBuilder reply = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			// Writes signed decimal values, each followed by a colon; for example {1, -2} becomes
			// "1:-2:".
			reply.append(data[i]).append(":");
		}
		return reply.toString();
	}

	private String binByteArrayToString(byte[] data) {
		StringBuffer reply = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			// Bytes are joined with dashes and no trailing separator; for example {5, -1} becomes
			// "00000101-11111111".
			reply.append(binByteString(data[i]));
			if (i < data.length - 1) {
				reply.append("-");
			}
		}
		return reply.toString();
	}

	private char[] byteToChar(byte[] data) {
		char[] c = new char[data.length];
		for (int i = 0; i < data.length; i++) {
			c[i] = (char) data[i];
		}
		return c;
	}

	/**
	 * Queues five information requests; their replies come back through putReplyMessage to the
	 * matching interface setters.
	 */
	void updateSysInfo() {
		if (comActive) {
			putMessage(messageFactory.getMessage_ProtocolVersionInfo());
			putMessage(messageFactory.getMessage_SystemInfoTMHIsActive());
			putMessage(messageFactory.getMessage_SystemInfoTMHIsFault());
			putMessage(messageFactory.getMessage_SystemInfoSubSystemType());
			putMessage(messageFactory.getMessage_SystemInfoVersionRequest());
		}
	}
}
