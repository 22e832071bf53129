/*
 * Builds XML DOM elements that describe Dinamo command messages, each a "message" element with
 * numbered "databyte" children holding the bytes to send. Every public factory method starts from
 * one of three basic builders, which set the type and reply attributes, then appends a description
 * and the data bytes, splitting addresses or packing flags into bit fields where the command needs
 * it. All elements are created through the single Document built in the constructor, so
 * construction must succeed before any message method is used. getSubSystemCommand can re-address
 * an already built message, and ElementToString turns any element into XML text.
 */
package zalbetia;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <h1>DinamoMessageFactory: a class that binds all kinds of Dinamo messages
 * together in a factory</h1>
 *
 * <p>
 * This class serves as a factory to create Dinamo messages as XML-based
 * elements.
 * </p>
 */
public class DinamoMessageFactory {

    static Logger logger = Logger.getLogger("dinamoMessageFactory");

    /**
     * Owner document for every element created here; elements are created through it but never
     * appended to it, and it stays null if the constructor's setup failed.
     */
    Document doc;

    /**
     * Codes accepted by getOC32MessageTypeString; 0 and 1 do not clash with the OC32 command codes
     * 0x26 and 0x27.
     */
    public static final int MESSAGETYPE_NULLMESSAGE = 0;
    public static final int MESSAGETYPE_SETASPECT = 1;

    //OC32 message types
    public static final int MESSAGETYPE_SETSERVOCOMMAND = 0x27;
    /**
     * 0x27 (39) and 0x26 (38) match the base command bytes written by getMessage_ServoPosition and
     * getMessage_PWMlevel.
     */
    public static final int MESSAGETYPE_PWMCOMMAND = 0x26;

    /**
     * Setup failures are only logged, not rethrown, so a caller gets a factory whose doc is null.
     */
    public DinamoMessageFactory() {
        //initialize the factory with the tools we need
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            doc = db.newDocument();
        } catch (DOMException ex) {
            logger.error(ex.toString());
        } catch (ParserConfigurationException ex) {
            logger.error(ex.toString());

        }
    }

    //private support methods

    private Element getBasicMessage(String messageType) {
        Element message;
        message = doc.createElement("message");
        // System.nanoTime is a relative clock, so createTime only supports comparing messages made
        // in the same JVM, not wall-clock time.
        Long now = System.nanoTime();
        message.setAttribute("messageType", messageType);
        message.setAttribute("createTime", now.toString());
        // Default is no reply; getBasicMessageWithReply overwrites this attribute after the shared
        // setup.
        message.setAttribute("expectReply", "false");
        return message;
    }

    private Element getBasicMessageWithReply(String messageType) {
        Element message;
        message = getBasicMessage(messageType);
        message.setAttribute("expectReply", "true");
        return message;
    }

    public Element getNullMessage() {
        Element message;
        message = getBasicMessage("nullMessage");
        return message;
    }

    /**
     * The number attribute, not the child order, gives the byte position; the value is written as
     * a signed decimal, so a value cast from 200 appears as -56.
     */
    private Element getDataByte(int number, byte value) {
        Element databyte = doc.createElement("databyte");
        databyte.setAttribute("number", "" + number);
        databyte.setTextContent("" + value);
        return databyte;
    }

    /**
     * Any failure during serialization returns a fixed text instead of throwing, so callers cannot
     * tell a failure apart except by comparing against that text.
     */
    public String ElementToString(Element aElement) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(aElement);
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            transformer.transform(source, result);

            return sw.toString();

        } catch (Exception e) {
            return "XML conversion failed";
        }
    }

    private Element getDescriptionElement(String description) {
        Element descriptionElement = doc.createElement("description");
        descriptionElement.setTextContent(description);
        return descriptionElement;
    }

    //public support methods
    // shifts the existing databytes up by two and prepends the subsystem address bytes
    public Element getSubSystemCommand(int subSystemType, int address, Element message) {
        // The NodeList is live and covers all descendant databytes, so renumbering must finish
        // before the two new bytes are appended; otherwise they would be shifted too. For example,
        // bytes numbered 0, 1, 2 become 2, 3, 4, and the new 0 and 1 follow them at the end of the
        // child list.
        NodeList NL = message.getElementsByTagName("databyte");
        int max = NL.getLength() - 1;
        for (int i = max; i >= 0; i--) {
            Element E = (Element) NL.item(i);
            E.setAttribute("number", "" + (i + 2));
        }

        message.appendChild(getDataByte(0, (byte) (0)));
        // Subsystem type lands in the upper bits and the address in the lower five, e.g. type 2
        // with address 5 gives 2*32+5 = 69; results above 255 are truncated by the byte cast.
        message.appendChild(getDataByte(1, (byte) (address + (subSystemType * 32))));
        message.setAttribute("isSubSystemCommand", "true");

        return message;
    }

    // begin derived message factory methods

     // systemReset -----------------------------------
    public Element getMessage_ResetFault() {
        Element message;
        message = getBasicMessage("systemResetFault");
        message.appendChild(getDescriptionElement("Schoont de foutstatus van de RM-H en die van de aangesloten TM-H subsystemen"));

        // System messages share first byte 1; the second byte picks the group (0 reset, 2 protocol
        // version, 3 info, 10 version) and info requests add a third byte for the item.
        message.appendChild(getDataByte(0, (byte) 1));
        message.appendChild(getDataByte(1, (byte) 0));
        return message;
    }

     // systemProtocolVersionInfo -----------------------------------
    public Element getMessage_ProtocolVersionInfo() {
        Element message;
        // Unlike the reset, this request is marked to expect a reply from the RM-H.
        message = getBasicMessageWithReply("systemProtocolVersionInfo");
        message.appendChild(getDescriptionElement("Protocol Version Info Request, geeft als antwoord de protocol versie van de RM-H"));

        message.appendChild(getDataByte(0, (byte) 1));
        message.appendChild(getDataByte(1, (byte) 2));
        return message;
    }

    // systemInfoDipswitches -----------------------------------
    public Element getMessage_SystemInfoDipswitches() {
        Element message;
        message = getBasicMessageWithReply("systemInfoDipswitches");
        message.appendChild(getDescriptionElement("Version Info Dipswitches."));

        // Item 0 of the info group, the dipswitch settings; later info methods use items 1, 2, 3,
        // 4 and 6.
        message.appendChild(getDataByte(0, (byte) 1));
        message.appendChild(getDataByte(1, (byte) 3));
        message.appendChild(getDataByte(2, (byte) 0));
        return message;
    }

    // system info restkapaciteit -----------------------------------
    public Element getMessage_SystemInfoRestCapacity() {
        Element message;
        message = getBasicMessageWithReply("systemInfoRestCapacity");
        message.appendChild(getDescriptionElement("Version Info Rest Capacity, indicatie van de interne piekbelasting van het systeem."));

        message.appendChild(getDataByte(0, (byte) 1));
        message.appendChild(getDataByte(1, (byte) 3));
        message.appendChild(getDataByte(2, (byte) 1));
        return message;
    }

    // system info TM-H is active request  -----------------------------------
    public Element getMessage_SystemInfoTMHIsActive() {
        Element message;
        message = getBasicMessageWithReply("systemInfoTMHIsActive");
        message.appendChild(getDescriptionElement("System Info TM-H is Active, shows all TM-H's available."));

        message.appendChild(getDataByte(0, (byte) 1));
        message.appendChild(getDataByte(1, (byte) 3));
        message.appendChild(getDataByte(2, (byte) 2));
        return message;
    }

    // system info TM-H is FAult request  -----------------------------------
    public Element getMessage_SystemInfoTMHIsFault() {
        Element message;
        message = getBasicMessageWithReply("systemInfoTMHIsFault");
        message.appendChild(getDescriptionElement("Version Info TM-H is Fault, shows all TM-H fault status."));

        message.appendChild(getDataByte(0, (byte) 1));
        message.appendChild(getDataByte(1, (byte) 3));
        message.appendChild(getDataByte(2, (byte) 3));
        return message;
    }

    // system info subsystem type request
    public Element getMessage_SystemInfoSubSystemType() {
        Element message;
        message = getBasicMessageWithReply("systemInfoSubSystemType");
        message.appendChild(getDescriptionElement("Requests the types of the detected subsystems."));

        message.appendChild(getDataByte(0, (byte) 1));
        message.appendChild(getDataByte(1, (byte) 3));
        message.appendChild(getDataByte(2, (byte) 4));
        return message;
    }

    // system info PM32 requests
    public Element getMessage_SystemInfoPM32IsActive() {
        Element message;
        message = getBasicMessageWithReply("systemInfoPM32IsActive");
        message.appendChild(getDescriptionElement("Version Info PM32 is Active, shows all PM32's available."));

        message.appendChild(getDataByte(0, (byte) 1));
        message.appendChild(getDataByte(1, (byte) 3));
        message.appendChild(getDataByte(2, (byte) 6));
        return message;
    }

    //system info restkapaciteit resetten  -----------------------------------
    public Element getMessage_SystemInfoRestCapacityReset() {
        Element message;
        // Reset is a command, not a query, so it uses the no-reply builder even though it sits in
        // the info group.
        message = getBasicMessage("systemInfoRestCapacityReset");
        message.appendChild(getDescriptionElement("Resets the restcapacity peak indicators"));

        message.appendChild(getDataByte(0, (byte) 1));
        message.appendChild(getDataByte(1, (byte) 3));
        // Item 127 of the info group clears the peak indicators that the rest-capacity request
        // (item 1) reports.
        message.appendChild(getDataByte(2, (byte) 127));
        return message;
    }

    //systeminfo versie request  -----------------------------------
    public Element getMessage_SystemInfoVersionRequest() {
        Element message;
        message = getBasicMessageWithReply("systemInfoVersionRequest");
        message.appendChild(getDescriptionElement("retreives the Dinamo version and system type"));

        message.appendChild(getDataByte(0, (byte) 1));
        // Second byte 10 is used without a third byte, so this message has only two data bytes.
        message.appendChild(getDataByte(1, (byte) 10));
        return message;
    }

    //MCC (Marklin) messages  -----------------------------------
    public Element getMessage_MCCSpeed(int address, int speed, int direction, int acceleration) {
        Element message;
        message = getBasicMessage("MCCSpeed");
        message.appendChild(getDescriptionElement("MCC Speed command"));

        // First byte 6 marks an MCC speed command; remove and programming messages use 5 and
        // function messages 7.
        message.appendChild(getDataByte(0, (byte) 6));
        // The address is split into bits 7–11 and bits 0–6; address 300 gives addressA 2 and
        // addressa 44. Bits above 11 are dropped by the mask.
        int addressA = (address & 0xf80) >> 7;
        int addressa = address & 0x7f;

        message.appendChild(getDataByte(1, (byte) addressA));
        message.appendChild(getDataByte(2, (byte) addressa));
        // Bit 4 carries the direction, so speed 5 with direction 1 is sent as 21.
        message.appendChild(getDataByte(3, (byte) (speed + (direction << 4))));
        // A negative acceleration leaves out byte 4, giving a four-byte message; the two-argument
        // overload relies on this by passing -1.
        if (acceleration >= 0) {
            message.appendChild(getDataByte(4, (byte) (acceleration)));
        }
        return message;
    }

    public Element getMessage_MCCSpeed(int address, int speed) {
        // Shorthand that always sends direction 1 and omits the acceleration byte.
        return getMessage_MCCSpeed(address, speed, 1, -1);
    }

    public Element getMessage_MCC30Speed(int address, int speed30, int acceleration) {
        Element message;
        message = getBasicMessage("MCC30Speed");
        message.appendChild(getDescriptionElement("MCC Speed (30steps) command"));

        message.appendChild(getDataByte(0, (byte) 6));
        int addressA = (address & 0xf80) >> 7;
        int addressa = address & 0x7f;

        message.appendChild(getDataByte(1, (byte) addressA));
        message.appendChild(getDataByte(2, (byte) addressa));
        // Halves the 30-step value and sets bit 4 (0x10) for even steps, while odd steps are
        // rounded up without that bit. Step 4 gives 2|16 = 18, step 5 gives 2+1 = 3, and step 0
        // gives 16.
        int speed = ((speed30 >> 1) | (((~speed30) & 1) << 4)) + (speed30 & 1);
        message.appendChild(getDataByte(3, (byte) (speed)));
        if (acceleration >= 0) {
            message.appendChild(getDataByte(4, (byte) (acceleration)));
        }
        logger.debug("Speed30 = " + speed30 + " speedbyte = " + speed);
        return message;
    }

    public Element getMessage_MCCRemove(int address) {
        Element message;
        message = getBasicMessage("MCCRemove");
        message.appendChild(getDescriptionElement("MCC Remove address command"));

        // Produces the same bytes as getMessage_MCCRemoveAddress; the two differ only in
        // messageType and description text.
        message.appendChild(getDataByte(0, (byte) 5));
        int addressA = (address & 0xf80) >> 7;
        int addressa = address & 0x7f;

        message.appendChild(getDataByte(1, (byte) addressA));
        message.appendChild(getDataByte(2, (byte) addressa));
        return message;
    }

    public Element getMessage_MCCFunctions(int address, boolean H, boolean B, boolean L, boolean R, boolean F1, boolean F2, boolean F3, boolean F4) {
        Element message;
        message = getBasicMessage("MCCFunctions");
        message.appendChild(getDescriptionElement("MCC Functions command"));

        message.appendChild(getDataByte(0, (byte) 7));
        int addressA = (address & 0xf80) >> 7;
        int addressa = address & 0x7f;

        message.appendChild(getDataByte(1, (byte) addressA));
        message.appendChild(getDataByte(2, (byte) addressa));

        // Bit layout is H in bit 0, B in bit 1, L in bit 2 and R in bit 3, so H and R together
        // give 9.
        int byte3 = 0;
        if (R) {
            byte3 += 8;
        }
        if (L) {
            byte3 += 4;
        }
        if (B) {
            byte3 += 2;
        }
        if (H) {
            byte3 += 1;
        }
        message.appendChild(getDataByte(3, (byte) byte3));

        // Same layout for functions, with F1 in bit 0 up to F4 in bit 3; F1 and F3 give 5.
        int byte4 = 0;
        if (F4) {
            byte4 += 8;
        }
        if (F3) {
            byte4 += 4;
        }
        if (F2) {
            byte4 += 2;
        }
        if (F1) {
            byte4 += 1;
        }
        message.appendChild(getDataByte(4, (byte) byte4));
        return message;
    }

    public Element getMessage_MCCRemoveAddress(int address) {
        Element message;
        message = getBasicMessage("MCCRemoveAddress");
        message.appendChild(getDescriptionElement("MCC remove address from message stream"));

        message.appendChild(getDataByte(0, (byte) 5));

        int addressA = (address & 0xf80) >> 7;
        int addressa = address & 0x7f;

        message.appendChild(getDataByte(1, (byte) addressA));
        message.appendChild(getDataByte(2, (byte) addressa));
        return message;
    }

    public Element getMessage_MCCProgramStart(int address, int S) {
        Element message;
        message = getBasicMessage("MCCProgramStart");
        message.appendChild(getDescriptionElement("MCC program sequence start"));

        message.appendChild(getDataByte(0, (byte) 5));

        int addressA = (address & 0xf80) >> 7;
        int addressa = address & 0x7f;

        // addressA is at most 31, so adding 0x20 keeps the program-start marker in 0x20–0x3F,
        // apart from the 0x40 data and 0x60 finish markers.
        message.appendChild(getDataByte(1, (byte) (0x20 + addressA)));
        message.appendChild(getDataByte(2, (byte) addressa));

        int BB = 0;
        message.appendChild(getDataByte(3, (byte) (BB)));
        message.appendChild(getDataByte(4, (byte) (S)));
        return message;
    }

    public Element getMessage_MCCProgramData(int address, int cv, int data) {
        Element message;
        message = getBasicMessage("MCCProgramData");
        message.appendChild(getDescriptionElement("MCC program data"));

        message.appendChild(getDataByte(0, (byte) 5));

        int addressA = (address & 0xf80) >> 7;
        int addressa = address & 0x7f;

        message.appendChild(getDataByte(1, (byte) (0x40 + addressA)));
        message.appendChild(getDataByte(2, (byte) (addressa)));

        // Splits cv across both bytes: cv bits 3–5 go to bits 4–6 of the first byte with the
        // data's high nibble below, and cv bits 0–2 go to bits 4–6 of the second with the data's
        // low nibble. For cv 13 and data 0xA5 this gives 16+10 = 26 and 80+5 = 85. Only the low
        // six bits of cv are used.
        int VVVDDDD = (((cv & 0x38) << 1) + ((data & 0xf0) >> 4));
        int vvvdddd = (((cv & 0x7) << 4) + (data & 0xf));

        message.appendChild(getDataByte(3, (byte) (VVVDDDD)));
        message.appendChild(getDataByte(4, (byte) (vvvdddd)));
        return message;
    }

    public Element getMessage_MCCProgramFinish(int address) {
        Element message;
        message = getBasicMessage("MCCProgramFinish");
        message.appendChild(getDescriptionElement("MCC program sequence finish"));

        message.appendChild(getDataByte(0, (byte) 5));

        int addressA = (address & 0xf80) >> 7;
        int addressa = address & 0x7f;

        message.appendChild(getDataByte(1, (byte) (0x60 + addressA)));
        message.appendChild(getDataByte(2, (byte) (addressa)));

        // Finish carries no payload, but still sends two zero bytes to keep the same five-byte
        // shape as start and data.
        message.appendChild(getDataByte(3, (byte) 0));
        message.appendChild(getDataByte(4, (byte) 0));

        return message;
    }

    //schakelaar messages  -----------------------------------
    public Element getMessage_SwitchRequest(int switchAddress) {
        Element message;
        message = getBasicMessageWithReply("switchRequest");
        message.appendChild(getDescriptionElement("Get switch status"));

        // Switch requests have no leading command byte; the high address bits plus 0x60 form byte
        // 0 and the low seven bits form byte 1.
        int addressS = (switchAddress & 0xf80) >> 7;
        int addresss = switchAddress & 0x7f;

        message.appendChild(getDataByte(0, (byte) (0x60 + addressS)));
        message.appendChild(getDataByte(1, (byte) addresss));
        return message;
    }

    //OM32 messages  -----------------------------------
    public Element getMessage_OM32Command(int module, int output, int command, int parameter) {
        Element message;
        message = getBasicMessage("OM32 setOutput");
        message.appendChild(getDescriptionElement("Set OM32 output"));

        // Module bits 2–4 go into byte 0 after the 0x18 base, and bits 0–1 sit above the output in
        // byte 1. Module 13 with output 4 gives 0x18+3 = 27 and 32+4 = 36. Output must stay within
        // 0–31 so it does not spill into the module bits.
        int moduleM = (module & 0x1c) >> 2;
        int modulem = module & 0x03;

        message.appendChild(getDataByte(0, (byte) (0x18 + moduleM)));
        message.appendChild(getDataByte(1, (byte) ((modulem << 5) + output)));
        message.appendChild(getDataByte(2, (byte) command));
        message.appendChild(getDataByte(3, (byte) parameter));
        return message;
    }

    //OC32 Messages ------------------------------------------
    public static String getOC32MessageTypeString(int messageType) {
        // Returns null for any code not listed, and that null is passed straight into the
        // messageType attribute by getBasicOC32Message.
        switch (messageType) {
            case MESSAGETYPE_NULLMESSAGE:
                return "nullMessage";
            case MESSAGETYPE_SETSERVOCOMMAND:
                return "setServo command";
            case MESSAGETYPE_SETASPECT:
                return "setAspect";
            case MESSAGETYPE_PWMCOMMAND:
                return "setPWM command";
            default:
                return null;
        }
    }

    /**
     * OC32 messages carry no createTime attribute and start with an addressbyte child holding the
     * module number in decimal. That child is not a databyte, so getSubSystemCommand would not
     * renumber it.
     */
    private Element getBasicOC32Message(int messageType, boolean isBi, int address) {
        Element message;
        message = doc.createElement("message");
        message.setAttribute("messageType", getOC32MessageTypeString(messageType));
        if (isBi) {
            message.setAttribute("expectReply", "true");
        } else {
            message.setAttribute("expectReply", "false");
        }
        Element addressElement = doc.createElement("addressbyte");
        addressElement.setAttribute("value", "" + address);

        message.appendChild(addressElement);
        return message;

    }

    public Element getMessage_OC32SetAspect(int module, int output, int aspect) {
        Element message;
        message = getBasicOC32Message(MESSAGETYPE_SETASPECT, false, module);
        message.appendChild(getDescriptionElement("OC32 setAspect module=" + module + " output=" + output + " aspect=" + aspect));

        // Bytes are 0, then the command 1, then output and aspect.
        message.appendChild(getDataByte(0, (byte) 0));
        message.appendChild(getDataByte(1, (byte) (1)));
        message.appendChild(getDataByte(2, (byte) (output)));
        message.appendChild(getDataByte(3, (byte) (aspect)));

        return message;

    }

    public Element getMessage_ServoPosition(int module, int output, int position, boolean isDynamic) {
        Element message;
        message = getBasicOC32Message(MESSAGETYPE_SETSERVOCOMMAND, false, module);
        message.appendChild(getDescriptionElement("OC32 servoPosition module=" + module + " output=" + output + " position=" + position));

        message.appendChild(getDataByte(0, (byte) 0));
        // 39 is the static servo command; the dynamic variant adds 16 to give 55.
        int command = MESSAGETYPE_SETSERVOCOMMAND;
        if (isDynamic) {
            command += 16;
        }

        message.appendChild(getDataByte(1, (byte) (command)));
        message.appendChild(getDataByte(2, (byte) (output)));
        message.appendChild(getDataByte(3, (byte) (position)));

        return message;

    }

    public Element getMessage_PWMlevel(int module, int output, int level, boolean isGlow) {
        Element message;
        message = getBasicOC32Message(MESSAGETYPE_PWMCOMMAND, false, module);
        message.appendChild(getDescriptionElement("OC32 PWMlevel module=" + module + " output=" + output + " level=" + level));

        message.appendChild(getDataByte(0, (byte) 0));
        // 0x26 (38) sets a plain PWM level; glow mode adds 16 to give 54.
        int command = MESSAGETYPE_PWMCOMMAND;
        if (isGlow) {
            command += 16;
        }
        message.appendChild(getDataByte(1, (byte) (command)));
        message.appendChild(getDataByte(2, (byte) (output)));
        message.appendChild(getDataByte(3, (byte) (level)));

        return message;

    }

}
