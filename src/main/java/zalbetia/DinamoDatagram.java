/*
 * Holds one RM-H serial frame as raw bytes: an address byte, the data bytes and a checksum byte.
 * Frames are built either from an XML message element for sending or from bytes read off the
 * serial line. checkChecksum validates a received frame, and the status methods read the hold,
 * fault and toggle flags from its address byte.
 */
package zalbetia;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DinamoDatagram {

	byte[] datagram;

    static Logger logger=Logger.getLogger("dinamoDatagram");

	private static byte FLAG_ONE=			(byte)0x01;
	private static byte FLAG_HOLD=			(byte)0x10;
	private static byte FLAG_FAULT=			(byte)0x20;
	private static byte FLAG_TOGGLE=		(byte)0x40;
	/**
	 * Set on every data and checksum byte that this class builds, while the address byte it builds
	 * never exceeds 0x7F.
	 */
	private static byte FLAG_DATABYTE=		(byte)0x80;
	private static byte FLAG_VERSION3=		(byte)0x08;

    public DinamoDatagram(boolean hold, boolean fault, boolean toggle, Element dataElement) {
        // Each databyte element's number attribute is its index, which must lie in 0..count-1; its
        // text is the decimal value.
        NodeList databytesNodeList=dataElement.getElementsByTagName("databyte");
        int numberOfDataBytes=databytesNodeList.getLength();
        byte[] databytes=new byte[numberOfDataBytes];
        for (int j=0;j<numberOfDataBytes;j++) {
            Element element=(Element)databytesNodeList.item(j);
            String valueString=element.getTextContent();
            int value=Integer.parseInt(valueString);
            String numberString=element.getAttribute("number");
            int number=Integer.parseInt(numberString);
            databytes[number]=(byte)value;
        }
        datagram=new byte[numberOfDataBytes+2];
        // Address byte: data count in the low three bits, 0x08 always set, then the hold, fault
        // and toggle bits.
        byte addressByte=(byte)((numberOfDataBytes & 0x07)|FLAG_VERSION3);
        if (hold) addressByte=(byte)(addressByte|FLAG_HOLD);
        if (fault) addressByte=(byte)(addressByte|FLAG_FAULT);
        if (toggle) addressByte=(byte)(addressByte|FLAG_TOGGLE);
        int sum=addressByte;
        datagram[0]=addressByte;
        for (int i=0;i<numberOfDataBytes;i++) {
            datagram[i+1]=(byte)(databytes[i]|FLAG_DATABYTE);
            sum+=databytes[i];
        }
        // The checksum is the two's complement of the sum with the high bit set, so the low seven
        // bits of all bytes add to a multiple of 128; e.g. one data byte 5 with toggle gives
        // address 0x49 (73), sum 78, checksum 0xB2, and 73+5+50=128.
        byte compliment=(byte)~sum;
        compliment=(byte)((compliment+1)|FLAG_DATABYTE);
        datagram[numberOfDataBytes+1]=compliment;
    }

    public DinamoDatagram(byte[] directBytes) {
        int counter=0;
        int i=0;
        // Copies bytes up to the first zero; a buffer starting with zero gives an empty datagram.
        for (i=0;i<directBytes.length;i++) {
            if (directBytes[i]==0) break;
            counter++;
        }
        datagram=new byte[counter];
        for (i=0;i<counter;i++) {
            datagram[i]=directBytes[i];
        }
    }

    public boolean checkChecksum() {
        if (datagram.length==0) return false;
        // Sums the low seven bits of each byte; a valid frame totals a multiple of 128, and an
        // empty one is rejected above.
        int checksum=0;
        for (int i=0;i<datagram.length;i++) {
            checksum+=(byte)(datagram[i]&0x7f);
        }
        return (checksum % 128)==0;
    }
    
    public int getLength() {
      return datagram.length;
    }
    public byte[] getDatagramBytes() {
        return datagram;
    }

    private String BinByteString(byte b) {
        String s="0000000000000000000"+Integer.toBinaryString(b);
        return s.substring(s.length() - 8, s.length());
    }

    /**
     * Binary form with - between bytes, the same format DinamoComm uses in its logs.
     */
    public String toString() {
        StringBuilder sb=new StringBuilder();
        for (int i=0;i<datagram.length;i++) {
            sb.append(BinByteString(datagram[i]));
            if (i<(datagram.length-1)) sb.append("-");
        }
        return sb.toString();
    }

    public byte[] getDataSubsetBytes() {
        // Drops the address and checksum bytes, so the datagram must be at least 2 bytes long.
        byte[] subset=new byte[getLength()-2];
        for (int i=0;i<(getLength()-2);i++) {
            subset[i]=datagram[i+1];
        }
        return subset;
    }

    /**
     * Each status flag is read from the address byte.
     */
    public boolean statusHold() {
        return (datagram[0]&FLAG_HOLD)!=0;
    }
    
    public boolean statusFault() {
        return (datagram[0]&FLAG_FAULT)!=0;
    }
    
    public boolean statusToggle() {
        return (datagram[0]&FLAG_TOGGLE)!=0;
    }
    
}
