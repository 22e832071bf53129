package zalbetia;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Turns received datagrams into DOM message elements, all created from the one Document in doc; an
 * instance keeps one shared element for null messages and builds a fresh element for every other
 * datagram.
 */
public class DinamoReplyFactory {

    /**
     * Shared by all instances; debug output records each built message and its decoded text, and
     * error output records a failed Document setup.
     */
    static Logger logger = Logger.getLogger("dinamoReplyFactory");

    /**
     * Built once in the constructor and returned by getReplyMessage for every datagram of length
     * 2, so all those callers get the same element object.
     */
    private Element nullMessage;
    /**
     * Factory for every element this class creates; elements are only created through it and never
     * appended to it, so callers receive parentless elements.
     */
    Document doc;

    public DinamoReplyFactory() {
        try {
            // A fresh builder per instance, so each factory owns its own Document.
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();

            doc = db.newDocument();

        } catch (DOMException | ParserConfigurationException ex) {
            // The failure is only logged; doc stays null and construction carries on to the next
            // step.
            logger.error(ex.toString());
        }

        // Must run after doc is assigned, because getNullMessage creates its element from doc.
        nullMessage = getNullMessage();
    }

    /**
     * Starts every non-null decoded reply with a "message" element carrying createTime and
     * isReply="true"; the type-specific branches add messageType and children afterwards.
     */
    private Element getBasicMessage() {
        // Create a new element
        Element message = doc.createElement("message");

        // attributes: createTime, isReply

        // createTime - value of System.nanoTime()
        Long now = System.nanoTime();

        // System.nanoTime is a relative clock, so createTime can only order or space messages from
        // the same JVM and is not a time of day.
        message.setAttribute("createTime", now.toString());
        message.setAttribute("isReply", "true");

        logger.debug("Basic message element created at " + now.toString());
        return message;
    }

    /**
     * Unlike getBasicMessage, it adds no createTime, because the element is built once and shared.
     */
    private Element getNullMessage() {
        // Create a new element
        Element message = doc.createElement("message");
        // attributes: isReply, messageType

        message.setAttribute("isReply", "true");
        // messageType "nullMessage" lets a consumer tell this element apart from decoded replies,
        // which also carry createTime and databyte children.
        message.setAttribute("messageType", "nullMessage");

        return message;
    }

    /**
     * One "databyte" child per content byte, with number as the zero-based position and value as
     * the decimal byte value.
     */
    private Element getDataByte(int number, byte value) {
        Element databyte = doc.createElement("databyte");
        // Concatenating with "" turns the int into its decimal text; every numeric attribute here
        // uses the same idiom.
        databyte.setAttribute("number", "" + number);
        databyte.setAttribute("value", "" + value);
        return databyte;
    }

    /**
     * Holds the two readable renderings of a reply: short for compact display, long for a fuller
     * sentence.
     */
    private Element getToString(String shortString, String longString) {
        Element toStringElement = doc.createElement("toString");
        toStringElement.setAttribute("short", shortString);
        toStringElement.setAttribute("long", longString);
        return toStringElement;
    }

    /**
     * Decodes the datagram's data bytes into a message element. The first byte picks the family: 1
     * for system info, with the subtype in the second byte; 0x40 and up for switch state; and 0x30
     * to 0x37 for short-circuit alarms. Any unmatched combination falls through to a null return.
     * This includes system-info subtypes other than 2, 3 and 10, and request types 5 and 7. Each
     * branch reads fixed positions, so the datagram must hold as many data bytes as its branch
     * indexes, up to six for the TM-H and subsystem bitmaps.
     */
    public Element getReplyMessage(DinamoDatagram datagram) {

        int numberContentBytes = datagram.getLength();

        // A length of 2 returns the shared nullMessage before any data bytes are read.
        if (numberContentBytes == 2) {
            return nullMessage;
        }

        // Each matched branch replaces these default texts and type before attaching them to the
        // reply.
        Element reply = getBasicMessage();
        String shortToString = "n.a.";
        String longToString = "description not available";
        String messageType = "Messagetype unknown";

        logger.debug("figure out reply type from datagram=" + datagram.toString());

        // The indexes below refer to this array: index 0 chooses the message family, and later
        // indexes hold its fields.
        byte[] databytes = datagram.getDataSubsetBytes();

        for (int i = 0; i < databytes.length; i++) {
            // Clears the top bit in place so each value is 0 to 127; without it a byte such as
            // 0xC1 would be negative in Java and fail the >= 0x40 switch test.
            databytes[i] &= 0x7f;
            // The databyte children are appended before any type-specific child, so they always
            // come first inside the reply.
            reply.appendChild(getDataByte(i, databytes[i]));
        }

        // A first byte of 1 marks system information; the second byte then selects protocol
        // version (2), a system-info request answer (3) or system version (10).
        if (databytes[0] == 1) {
            // systeemInfo

            if (databytes[1] == 2) {
                // ProtocolVersionInfo

                messageType = "protocolversioninfo";
                reply.setAttribute("isReply", "true");

                Element versionElement = doc.createElement("version");

                // Each version byte packs two 3-bit fields, bits 5 to 3 and bits 2 to 0. For
                // databytes[2]=0x1A, major is (0x18>>3)=3 and minor is 2.
                int releaseMajor = (databytes[2] & 0x38) >> 3;
                versionElement.setAttribute("releaseMajor", "" + releaseMajor);
                int releaseMinor = (databytes[2] & 0x7);
                versionElement.setAttribute("releaseMinor", "" + releaseMinor);

                int releaseSub = (databytes[3] & 0x38) >> 3;
                versionElement.setAttribute("releaseSub", "" + releaseSub);
                int releaseBugfix = (databytes[3] & 0x07);
                String releaseBugfixString = "";
                // A bugfix value of 1 to 7 becomes a letter 'a' to 'g', since 96 is one below 'a';
                // 0 gives no letter.
                if (releaseBugfix > 0) {
                    releaseBugfixString = "" + (char) (releaseBugfix + 96);
                }
                versionElement.setAttribute("releaseBugfix", releaseBugfixString);

                // Minor and sub are joined without a separator. With major 3 and minor 2,
                // databytes[3]=0x0B gives sub 1 and bugfix 3 ('c'), so the short text is "v3.21c".
                shortToString = "v" + releaseMajor + "." + releaseMinor + releaseSub + releaseBugfixString;
                longToString = "version " + releaseMajor + "." + releaseMinor + releaseSub + releaseBugfixString;

                reply.setAttribute("messageType", messageType);
                reply.appendChild(getToString(shortToString, longToString));
                reply.appendChild(versionElement);

                logger.debug("messageReply: " + longToString);
                return reply;

            } else if (databytes[1] == 3) {
                // systeemInfo

                int requestType = (databytes[2] & 0x70) >> 4;
                // requestType is bits 6 to 4 of the third byte and selects the sub-answer. For
                // databytes[2]=0x25 it is 2, and the low nibble 5 carries the data.
                logger.debug("SysInfoRequest type=" + requestType);

                if (requestType == 0) {
                    // dip switch settings
                    messageType = "dipswitches";

                    Element dipswitchesElement = doc.createElement("dipswitches");

                    // Each switch keeps its masked value rather than a 0/1 flag, so
                    // databytes[2]=0x0D yields "8-4-0-1".
                    int s4 = databytes[2] & 0x08;
                    int s3 = databytes[2] & 0x04;
                    int s2 = databytes[2] & 0x02;
                    int s1 = databytes[2] & 0x01;

                    dipswitchesElement.setAttribute("switches", "" + s4 + "-" + s3 + "-" + s2 + "-" + s1);

                    // This type gets empty short and long texts; only the switches attribute
                    // carries data.
                    shortToString = "";
                    longToString = "";

                    reply.setAttribute("messageType", messageType);
                    reply.appendChild(getToString(shortToString, longToString));
                    reply.appendChild(dipswitchesElement);
                    logger.debug("messageReply: " + longToString);
                    return reply;

                } else if (requestType == 1) {
                    // RM-H remaining cycles
                    messageType = "RMHcapacityLeft";
                    Element RMHcapacityLeftElement = doc.createElement("RMHcapacityLeft");

                    // The earlier in-place mask has already limited the value to 0 to 127, and
                    // this mask keeps that range.
                    int capacityLeft = (databytes[3] & 0x7f);

                    RMHcapacityLeftElement.setAttribute("capacityLeft", "" + capacityLeft);

                    reply.setAttribute("isReply", "true");

                    shortToString = "RM-H @" + capacityLeft + " of 128 cycles left";
                    longToString = "RM-H has " + capacityLeft + " of 128 cpu cycles left";

                    reply.setAttribute("messageType", messageType);
                    reply.appendChild(getToString(shortToString, longToString));
                    reply.appendChild(RMHcapacityLeftElement);
                    logger.debug("messageReply: " + longToString);
                    return reply;

                } else if (requestType == 2) {
                    // TM-H actief
                    messageType = "TMHisActive";
                    // The container receives one TM-H child per unit, 16 in all.
                    Element TMHisActiveElement = doc.createElement("TMHisActive");

                    reply.setAttribute("isReply", "true");

                    // Sixteen flags are unpacked from the low nibbles of databytes[2] to
                    // databytes[5], four per byte, with unit i at bit i%4 of byte 2+i/4. Bits 6 to
                    // 4 of databytes[2] hold the request type and are not read here. For example,
                    // databytes[3]=0x05 sets units 4 and 6.
                    boolean[] isActive = new boolean[16];
                    for (int i = 0; i < 16; i++) {
                        isActive[i] = false;
                    }
                    isActive[0] = ((databytes[2] & 0x01) == 1);
                    isActive[1] = ((databytes[2] & 0x02) >> 1) == 1;
                    isActive[2] = ((databytes[2] & 0x04) >> 2) == 1;
                    isActive[3] = ((databytes[2] & 0x08) >> 3) == 1;
                    isActive[4] = ((databytes[3] & 0x01) == 1);
                    isActive[5] = ((databytes[3] & 0x02) >> 1) == 1;
                    isActive[6] = ((databytes[3] & 0x04) >> 2) == 1;
                    isActive[7] = ((databytes[3] & 0x08) >> 3) == 1;
                    isActive[8] = ((databytes[4] & 0x01) == 1);
                    isActive[9] = ((databytes[4] & 0x02) >> 1) == 1;
                    isActive[10] = ((databytes[4] & 0x04) >> 2) == 1;
                    isActive[11] = ((databytes[4] & 0x08) >> 3) == 1;
                    isActive[12] = ((databytes[5] & 0x01) == 1);
                    isActive[13] = ((databytes[5] & 0x02) >> 1) == 1;
                    isActive[14] = ((databytes[5] & 0x04) >> 2) == 1;
                    isActive[15] = ((databytes[5] & 0x08) >> 3) == 1;

                    StringBuilder sb1 = new StringBuilder();
                    StringBuilder sb2 = new StringBuilder();
                    // For each unit in index order, this builds a child element, a line of long
                    // text and one digit of the short text. The short text is therefore a
                    // 16-character 0/1 string with unit 0 first.
                    for (int i = 0; i < 16; i++) {
                        Element tempElement = doc.createElement("TM-H");
                        tempElement.setAttribute("number", "" + i);

                        if (isActive[i]) {
                            sb1.append("TM-H[").append(i).append("] is available\n");
                            sb2.append("1");
                            tempElement.setAttribute("isActive", "1");
                        } else {
                            sb1.append("TM-H[").append(i).append("] is not available\n");
                            sb2.append("0");
                            tempElement.setAttribute("isActive", "0");
                        }

                        TMHisActiveElement.appendChild(tempElement);
                    }
                    shortToString = "TM-H available: " + sb2.toString();
                    longToString = "TM-H status: \n" + sb1.toString();

                    reply.setAttribute("messageType", messageType);
                    reply.appendChild(getToString(shortToString, longToString));
                    reply.appendChild(TMHisActiveElement);
                    logger.debug("messageReply: " + shortToString);
                    return reply;

                } else if (requestType == 3) {
                    // TM-H onklaar
                    messageType = "TMHisFault";
                    Element TMHisFaultElement = doc.createElement("TMHisFault");

                    reply.setAttribute("isReply", "true");

                    // Same bit layout as the TM-H availability case, here read as fault flags.
                    boolean[] isFault = new boolean[16];
                    for (int i = 0; i < 16; i++) {
                        isFault[i] = false;
                    }
                    isFault[0] = ((databytes[2] & 0x01) == 1);
                    isFault[1] = ((databytes[2] & 0x02) >> 1) == 1;
                    isFault[2] = ((databytes[2] & 0x04) >> 2) == 1;
                    isFault[3] = ((databytes[2] & 0x08) >> 3) == 1;
                    isFault[4] = ((databytes[3] & 0x01) == 1);
                    isFault[5] = ((databytes[3] & 0x02) >> 1) == 1;
                    isFault[6] = ((databytes[3] & 0x04) >> 2) == 1;
                    isFault[7] = ((databytes[3] & 0x08) >> 3) == 1;
                    isFault[8] = ((databytes[4] & 0x01) == 1);
                    isFault[9] = ((databytes[4] & 0x02) >> 1) == 1;
                    isFault[10] = ((databytes[4] & 0x04) >> 2) == 1;
                    isFault[11] = ((databytes[4] & 0x08) >> 3) == 1;
                    isFault[12] = ((databytes[5] & 0x01) == 1);
                    isFault[13] = ((databytes[5] & 0x02) >> 1) == 1;
                    isFault[14] = ((databytes[5] & 0x04) >> 2) == 1;
                    isFault[15] = ((databytes[5] & 0x08) >> 3) == 1;

                    StringBuilder sb1 = new StringBuilder();
                    StringBuilder sb2 = new StringBuilder();
                    // Produces the same three outputs as the availability loop, with isFault
                    // attributes and "fault" wording.
                    for (int i = 0; i < 16; i++) {
                        Element tempElement = doc.createElement("TM-H");
                        tempElement.setAttribute("number", "" + i);

                        if (isFault[i]) {
                            sb1.append("TM-H[").append(i).append("] is fault\n");
                            sb2.append("1");
                            tempElement.setAttribute("isFault", "1");
                        } else {
                            sb1.append("TM-H[").append(i).append("] is not fault\n");
                            sb2.append("0");
                            tempElement.setAttribute("isFault", "0");
                        }

                        TMHisFaultElement.appendChild(tempElement);
                    }

                    shortToString = "TM-H fault: " + sb2.toString();
                    longToString = "TM-H status: \n" + sb1.toString();

                    reply.setAttribute("messageType", messageType);
                    reply.appendChild(getToString(shortToString, longToString));
                    reply.appendChild(TMHisFaultElement);
                    logger.debug("messageReply: " + shortToString);
                    return reply;

                } else if (requestType == 4) {
                    // SubSystem TMHorTMCC
                    messageType = "SubSystemType";
                    Element subSystemTypeElement = doc.createElement("SubSystemType");

                    reply.setAttribute("isReply", "true");

                    // Same layout again; a set bit marks a subsystem as TMCC and a clear bit marks
                    // it as TM-H.
                    boolean[] subSystemType = new boolean[16];
                    for (int i = 0; i < 16; i++) {
                        subSystemType[i] = false;
                    }
                    subSystemType[0] = ((databytes[2] & 0x01) == 1);
                    subSystemType[1] = ((databytes[2] & 0x02) >> 1) == 1;
                    subSystemType[2] = ((databytes[2] & 0x04) >> 2) == 1;
                    subSystemType[3] = ((databytes[2] & 0x08) >> 3) == 1;
                    subSystemType[4] = ((databytes[3] & 0x01) == 1);
                    subSystemType[5] = ((databytes[3] & 0x02) >> 1) == 1;
                    subSystemType[6] = ((databytes[3] & 0x04) >> 2) == 1;
                    subSystemType[7] = ((databytes[3] & 0x08) >> 3) == 1;
                    subSystemType[8] = ((databytes[4] & 0x01) == 1);
                    subSystemType[9] = ((databytes[4] & 0x02) >> 1) == 1;
                    subSystemType[10] = ((databytes[4] & 0x04) >> 2) == 1;
                    subSystemType[11] = ((databytes[4] & 0x08) >> 3) == 1;
                    subSystemType[12] = ((databytes[5] & 0x01) == 1);
                    subSystemType[13] = ((databytes[5] & 0x02) >> 1) == 1;
                    subSystemType[14] = ((databytes[5] & 0x04) >> 2) == 1;
                    subSystemType[15] = ((databytes[5] & 0x08) >> 3) == 1;

                    StringBuilder sb1 = new StringBuilder();
                    StringBuilder sb2 = new StringBuilder();
                    for (int i = 0; i < 16; i++) {
                        Element tempElement = doc.createElement("subSystem");
                        tempElement.setAttribute("number", "" + i);

                        if (subSystemType[i]) {
                            sb1.append("Subsystem ").append(i).append(" = TMCC\n");
                            // Each entry ends with a space, so the short text ends with a trailing
                            // space.
                            sb2.append("TMCC ");
                            tempElement.setAttribute("type", "TMCC");
                        } else {
                            sb1.append("Subsystem ").append(i).append(" = TM-H\n");
                            sb2.append("TM-H ");
                            tempElement.setAttribute("type", "TM-H");
                        }
                        subSystemTypeElement.appendChild(tempElement);
                    }

                    shortToString = "SubSystem Types: " + sb2.toString();
                    longToString = "SubSystem Types:  \n" + sb1.toString();

                    reply.setAttribute("messageType", messageType);
                    reply.appendChild(getToString(shortToString, longToString));
                    reply.appendChild(subSystemTypeElement);
                    logger.debug("messageReply: " + shortToString);
                    return reply;

                } else if (requestType == 6) {
                    // pm32 actief
                    messageType = "pm32isActive";
                    // The element is attached empty and both texts are empty, so only messageType
                    // identifies this reply.
                    Element pm32isActiveElement = doc.createElement("pm32isActive");

                    shortToString = "";
                    longToString = "";

                    reply.setAttribute("messageType", messageType);
                    reply.appendChild(getToString(shortToString, longToString));
                    reply.appendChild(pm32isActiveElement);
                    logger.debug("messageReply: " + longToString);
                    return reply;
                }
            } else if (databytes[1] == 10) {
                logger.debug("looks like systemVersionInfo");

                messageType = "systemversioninfo";

                reply.setAttribute("isReply", "true");

                Element systemVersionElement = doc.createElement("systemversion");

                String systemTypeString;

                // Known codes map to names; any other value is shown as "????" rather than
                // rejected.
                int systemType = databytes[2] & 0x7f;
                if (systemType == 1) {
                    systemTypeString = "RM-H";
                } else if (systemType == 2) {
                    systemTypeString = "RM-U";
                } else if (systemType == 3) {
                    systemTypeString = "RM-C";
                } else if (systemType == 10) {
                    systemTypeString = "UCCI";
                } else {
                    systemTypeString = "????";
                }

                systemVersionElement.setAttribute("systemType", systemTypeString);

                // Same packing as the protocol version, moved one byte along because databytes[2]
                // now holds the system type.
                int releaseMajor = (databytes[3] & 0x38) >> 3;
                systemVersionElement.setAttribute("releaseMajor", "" + releaseMajor);

                int releaseMinor = (databytes[3] & 0x7);
                systemVersionElement.setAttribute("releaseMinor", "" + releaseMinor);

                int releaseSub = (databytes[4] & 0x38) >> 3;
                systemVersionElement.setAttribute("releaseSub", "" + releaseSub);
                int releaseBugfix = (databytes[4] & 0x07);
                String releaseBugfixString = "";
                if (releaseBugfix > 0) {
                    releaseBugfixString = "" + (char) (releaseBugfix + 96);
                }
                systemVersionElement.setAttribute("releaseBugfix", releaseBugfixString);

                // For example, type 1 with databytes[3]=0x1A and databytes[4]=0x0B gives "RM-H
                // 3.21c".
                shortToString = systemTypeString + " " + releaseMajor + "." + releaseMinor + releaseSub + releaseBugfixString;
                longToString = systemTypeString + " version " + releaseMajor + "." + releaseMinor + releaseSub + releaseBugfixString;

                reply.setAttribute("messageType", messageType);
                reply.appendChild(getToString(shortToString, longToString));
                reply.appendChild(systemVersionElement);
                logger.debug("messageReply: " + longToString);
                return reply;

            }
        } else if (databytes[0] >= 0x40) {
            // switch byte

            if (databytes[0] >= 0x60) {
                // Antwoord schakelarietoestand
                reply.setAttribute("isReply", "true");
                // First bytes 0x60 to 0x7F mark an answer to a switch-state query.
                messageType = "switchReply";
            } else {
                // Schakelaarverandering
                reply.setAttribute("isEvent", "true");
                // First bytes 0x40 to 0x5F mark a spontaneous change; isEvent is added next to the
                // isReply="true" that getBasicMessage already set.
                messageType = "switchEvent";

            }

            Element switchElement = doc.createElement("switch");

            // The switch number is the low nibble of byte 0 times 128 plus byte 1, giving a range
            // of 0 to 2047. For databytes[0]=0x53 and databytes[1]=0x05, this is an event with
            // module 3, short number 5, number 389 and status 1 (bit 4). The texts are "S[389]=1"
            // and "switchEvent [389]=on".
            int switchNumber = (databytes[0] & 0x0F) << 7;
            switchNumber += databytes[1] & 0x7F;
            switchElement.setAttribute("number", "" + switchNumber);

            // modulenumber and shortnumber expose the two parts that are combined into number.
            int moduleNumber = databytes[0] & 0x0F;
            int switchShortNumber = databytes[1] & 0x7F;
            switchElement.setAttribute("modulenumber", "" + moduleNumber);
            switchElement.setAttribute("shortnumber", "" + switchShortNumber);

            // Bit 4 of the first byte is the on/off state.
            int status = (databytes[0] & 0x10) >> 4;
            switchElement.setAttribute("status", "" + status);

            shortToString = "S[" + switchNumber + "]=" + status;

            String statusString;
            if (status == 1) {
                statusString = "on";
            } else {
                statusString = "off";
            }
            // The long text starts with messageType, so it reads "switchReply [...]" or
            // "switchEvent [...]".
            longToString = messageType + " [" + switchNumber + "]=" + statusString;

            // Here the switch child is appended before toString, the reverse of the other
            // branches.
            reply.appendChild(switchElement);
            reply.setAttribute("messageType", messageType);
            reply.appendChild(getToString(shortToString, longToString));

            logger.debug("messageReply: " + longToString);
            return reply;

        } else if (((databytes[0] & 0x38) >> 3) == 6) {

            // This branch is taken when bits 5 to 3 of the first byte are 110, which after the
            // mask and the earlier tests means 0x30 to 0x37. Bit 2 then separates a reply from an
            // event.
            if (((databytes[0] & 0x04) >> 2) == 1) {
                reply.setAttribute("isReply", "true");
                messageType = "alarmReply";
            } else {
                reply.setAttribute("isEvent", "true");
                messageType = "alarmEvent";
            }

            // Bits 5 and 4 mark the alarm, so the on/off state is bit 1.
            int status = (databytes[0] & 0x02) >> 1;

            Element alarmElement = doc.createElement("alarm");

            alarmElement.setAttribute("status", "" + status);

            // The block number is bit 0 of the first byte times 128 plus the second byte, giving a
            // range of 0 to 255. For databytes[0]=0x37 and databytes[1]=0x0A, this is an
            // alarmReply (bit 2 set) for block 138 with status 1, and the short text is "Short
            // blok[138]=1".
            int blockNumber = (databytes[0] & 0x01) << 7;
            blockNumber += databytes[1] & 0x7F;
            alarmElement.setAttribute("block", "" + blockNumber);

            shortToString = "Short blok[" + blockNumber + "]=" + status;

            String statusString;
            if (status == 1) {
                statusString = "on";
            } else {
                statusString = "off";
            }
            longToString = "Shortcircuit in block [" + blockNumber + "]=" + statusString;

            reply.setAttribute("messageType", messageType);
            reply.appendChild(getToString(shortToString, longToString));
            reply.appendChild(alarmElement);
            logger.debug("messageReply: " + longToString);
            return reply;
        }

        logger.debug("messageReply unknown");

        // Reached for any unmatched first byte and for unmatched system-info subtypes, so callers
        // must handle a null result.
        return null;

    }

}
