/*
 * Drives the serial link to the Dinamo RM-H unit, sending one datagram at a time and waiting for
 * its reply, in a loop inside run(). The constructor opens and configures the named port and sets
 * isReady. run() then repeatedly takes the next queued message from DinamoRMH and wraps it in a
 * DinamoDatagram with an alternating toggle bit. It retries exchangeDatagram for up to two seconds
 * until a reply with a valid checksum arrives. Replies update the hold and fault state and, unless
 * they decode to null messages, are handed back to DinamoRMH; setRunning(false) ends the loop and
 * close() releases the streams and port.
 */
package zalbetia;

import Serialio.PortDriverInfo;
import Serialio.SerInputStream;
import Serialio.SerOutputStream;
import Serialio.SerialConfig;
import Serialio.SerialPort;
import Serialio.SerialPortLocal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class DinamoComm implements Runnable{

    protected boolean isReady=false;
    /**
     * Static, so every instance shares these streams and each successful construction replaces
     * them.
     */
    protected static OutputStream outputStream;
    protected static InputStream inputStream;
    private byte[] readBuffer=new byte[9];
    private byte[] returnBuffer=new byte[9];
    private DinamoRMH dinamoRMH;
    /**
     * Milliseconds exchangeDatagram keeps reading for a valid reply before it gives up and returns
     * null.
     */
    private int replyTimout=200;

    private DinamoMessageFactory messageFactory;
    private DinamoReplyFactory replyFactory;
    /**
     * Sent in place of a queued message while the RM-H reports hold.
     */
    private Element nullMessage;

    protected static Logger logger=Logger.getLogger("dinamoComm");
    protected static Logger detailsLogger=Logger.getLogger("dinamoComm-details");

    /**
     * Flipped before each new message; the reply is expected to carry the same bit.
     */
    private boolean toggle=true;

    private volatile boolean running=false;

    /**
     * Last fault bit seen in a reply, so that DinamoRMH is told mainly about changes.
     */
    private boolean statusReplyFault;
    /**
     * reference time for showTimer
     */
    private long timer=System.currentTimeMillis();

    /**
     * Counts loop iterations; another1000Messages resets it to 0 after every 1000.
     */
    private long numberOfMessages=0;
    private int noDataCounter=0;
    protected int deviceType=0;
    private int delayRead=0;
    private int delayRetry=10;

  /**
   * Instance used only to query the native library's version and build number.
   */
  private SerialPortLocal serialPortLocal=new SerialPortLocal();
  private SerialConfig serialConfig;
  private SerialPort serialPort;

    public DinamoComm(DinamoRMH dinamoRMH,String comportString) {
        this.dinamoRMH=dinamoRMH;

        logger.info("init dinamo messageFactories");
        messageFactory=new DinamoMessageFactory();
        replyFactory=new DinamoReplyFactory();
        nullMessage=messageFactory.getNullMessage();

        logger.info("init dinamo RM-H serial communications on "+comportString);



      try {
        serialConfig=new SerialConfig(comportString);
        serialPort=new SerialPortLocal(serialConfig);
       logger.debug("SerialPortLocal created");
        /* set speed and line parameters */
        serialConfig.setBitRate(8);
        serialConfig.setDataBits(3);
        serialConfig.setStopBits(0);
        serialConfig.setParity(1);
        serialConfig.setRxLen(4);
        serialConfig.setTxLen(4);
        // Applies the settings to the port before the input and output streams are created on it.
        serialPort.configure(serialConfig);
        logger.debug("SerialPortLocal configured as "+serialConfig.getSettingsString());
        outputStream = new SerOutputStream(serialPort);
        inputStream= new SerInputStream(serialPort);

       logger.debug("SerialPortLocal in- and outputStreams created");
       // Reached only if every step above succeeded; on IOException isReady stays false and the
       // error is passed to the interface.
       isReady=true;

      } catch (IOException ex) {
        dinamoRMH.getInterface().setCommError(ex);
        logger.error(ex);
        // A port that was opened but could not be prepared is released, so it can be tried again.
        if (serialPort != null) {
          try {serialPort.close();} catch (IOException ex1) {logger.error(ex1);}
        }
      }
    }

    private void showTimer(String comment) {
        logger.debug("Timer ("+comment+"):"+(System.currentTimeMillis()-timer));
        timer=System.currentTimeMillis();
    }

    public boolean isReady() {
        return isReady;
    }

    public PortDriverInfo[] getDriverInfoList() {
      try {
        SerialPortLocal.getPortList();
        return SerialPortLocal.getDriverInfoList();
      } catch (IOException ex) {
        logger.error(ex);
        // null tells the caller that the driver list could not be read.
        return null;
      }
    }

    public String getDriverStatus() {
      // Called for its side effect of querying ports and drivers; the returned list is discarded.
      getDriverInfoList();
      if (SerialPortLocal.isLibraryLoaded()) {
        int major=0;
        int minor=0;
        try {
           int libVersion=serialPortLocal.getLibVer();
           // Major is taken from the high 16 bits and minor from the low 16, e.g. 0x00030005 gives
           // 3.5.
           major = (libVersion & 0xffff0000) >> 16;
           minor = (libVersion & 0x0000ffff);
        } catch (Exception e) {
          logger.error(e);
          return "Serialio Library caused an IO exception.";
        }
        String status="Serialio.com native library version "+major+"."+minor+", build "+serialPortLocal.getBuildNum()+" on "+System.getProperty("os.name");
        logger.debug(status);
        return status;
      } else {
        return "Serialio Library loading failed.";
      }
    }

    public DinamoDatagram exchangeDatagram(DinamoDatagram aDatagram) {
        byte[] datagram=aDatagram.getDatagramBytes();
        int b=0;
        // Datagrams of two bytes, an address and a checksum with no data, are not logged.
        if (datagram.length>2) detailsLogger.debug("trying to write datagram " + binByteArrayToString(datagram)+" with length="+datagram.length);
        long timeOutMilis=System.currentTimeMillis()+replyTimout;
        try {
            outputStream.write(datagram);
            // Waits until the written bytes have left the port before listening for the reply.
            serialPort.txDrain();

            // Keeps reading until a reply passes its checksum or replyTimout ms have passed; a
            // failed checksum just leads to another read.
            while (System.currentTimeMillis()<timeOutMilis) {
                // Each attempt starts from an empty buffer, so a failed or missing read cannot
                // hand back the previous reply.
                returnBuffer=new byte[9];
                try {
                    b=inputStream.read();
                        // Only an address byte (high bit clear) starts a reply; data bytes and the
                        // end-of-stream -1 are skipped.
                        if ((b & 0x80) == 0) {
                            // The low three bits of the first byte give the data-byte count; the
                            // buffer holds those bytes plus address and checksum, e.g. a count of
                            // 3 gives 5 bytes and the loop reads 4 more.
                            int numberOfDataBytes = b & 0x07;
                            returnBuffer= new byte[numberOfDataBytes+2];
                            returnBuffer[0] = (byte)b;
                            for (int i = 0; i <= numberOfDataBytes; i++) {
                                b = inputStream.read();
                                returnBuffer[i + 1] = (byte)b;
                            }                                
                        }
                } catch (Exception ex) {
                    // A failed read is treated as a timeout and the deadline loop goes on.
                    detailsLogger.debug("read timeout?");
                }
                // The byte[] constructor keeps only the bytes before the first zero, so an empty
                // or zero-led buffer fails the checksum.
                DinamoDatagram answerDatagram=new DinamoDatagram(returnBuffer);
                if (answerDatagram.checkChecksum()) {
                    return answerDatagram;
                } else {
                    logger.error("Communication checksum failed with returnbuffer "+binByteArrayToString(returnBuffer));
                }
            }
            logger.error("timeout "+replyTimout+"ms reading reply!");
        } catch (Exception ex) {
            logger.error("Failed to exchange datagram: " + ex.toString());
            // After a write or drain failure it pauses 10 ms before returning null, so the
            // caller's retry loop does not resend at once.
            try {Thread.sleep(10);} catch (InterruptedException ex1) {;}
        }
        logger.debug("package exchange returning null, a 200ms timeout.");
        return null;
    }



    private long lastTime1000Messages=0;
    /**
     * Turns the time taken by the last 1000 messages into messages per second as 1000 * 1000 / ms,
     * e.g. 250 ms gives 4000; rates of 5000 or more are not passed to the interface.
     */
    private void another1000Messages() {
        long timeDiff=System.currentTimeMillis()-lastTime1000Messages;
        int pps=(int)(1000000L/timeDiff);
        if (pps<5000) {
            dinamoRMH.getInterface().setPPS(pps);
            dinamoRMH.getInterface().autoUpdate();
        }
        logger.debug("1000 messages in "+timeDiff+" ms.");
        numberOfMessages=0;
        lastTime1000Messages=System.currentTimeMillis();
    }
    public void run() {
      // True while the last reply had the hold bit set; the queue is then left untouched and
      // nullMessage is sent instead.
      boolean hold=false;
      long timeout=0;
      setRunning(true);
        lastTime1000Messages=System.currentTimeMillis();
        while (shouldBeRunning()) {
                    numberOfMessages++;
                    // Every 1000th iteration updates the rate display; the counter then restarts
                    // from 0.
                    if (numberOfMessages==1000) another1000Messages();
            DinamoDatagram aAnswerDatagram=null;
            Element aMessage;
          if (!hold) {
            aMessage=dinamoRMH.getQueuedMessage();
          } else {
            logger.debug("Hold status");
              aMessage=nullMessage;
          }
          // Each new message gets the opposite toggle bit; the retries below resend the same
          // datagram with the same bit.
          toggle=!toggle;
          try {
          DinamoDatagram aMessageDatagram=new DinamoDatagram(false,false,toggle,aMessage);

          // The same datagram is retried for up to 2 s, and each attempt itself waits up to
          // replyTimout.
          timeout=System.currentTimeMillis()+2000;
          while ((aAnswerDatagram==null) && (shouldBeRunning()) && (System.currentTimeMillis()<timeout)) {
                try { aAnswerDatagram=exchangeDatagram(aMessageDatagram);}				//attempt communication to the RM-H
                catch (Exception ex1) {
                    long timeToGo=(timeout-System.currentTimeMillis());
                    logger.error("dinamo datagram exchange failed, ms until timeout: "+Long.toString(timeToGo));
                    logger.error(ex1.toString());
                }
                if (aAnswerDatagram!=null) {
                    hold=aAnswerDatagram.statusHold();
                    // A reply whose toggle bit differs from the one sent is only logged; it is
                    // still processed.
                    if (aAnswerDatagram.statusToggle()!=toggle) logger.error("Strange...I didn't ask for this, the toggle bit is not correct.");
                    if (aAnswerDatagram.statusFault()!=statusReplyFault) {
                        logger.info("Fault status change in RM-H detected. Fault is now "+aAnswerDatagram.statusFault());
                        dinamoRMH.setRMHFault(aAnswerDatagram.statusFault());
                        statusReplyFault=aAnswerDatagram.statusFault();
                    }
                    // On the first iteration of each 1000-message batch the fault state is pushed
                    // to DinamoRMH even if unchanged, so it is set at start and refreshed after
                    // that.
                    if (numberOfMessages==1) {
                        dinamoRMH.setRMHFault(aAnswerDatagram.statusFault());
                        statusReplyFault=aAnswerDatagram.statusFault();
                    }
                }
          }
          // With no reply and running cleared the method returns; otherwise a reply is forwarded
          // and a missing one is checked against the 2 s limit.
          if ((aAnswerDatagram!=null) || (shouldBeRunning())) {
                if (aAnswerDatagram!=null) {
                    Element aAnswerMessageElement=replyFactory.getReplyMessage(aAnswerDatagram);
                    // Replies that decode to a nullMessage carry nothing for DinamoRMH and are
                    // dropped.
                    if (!(aAnswerMessageElement.getAttribute("messageType").equalsIgnoreCase("nullMessage"))) {
                        dinamoRMH.putReplyMessage(aAnswerMessageElement);
                    }
                }
                if ((aAnswerDatagram==null) && (System.currentTimeMillis()>timeout)) {
                    logger.error("2 seconds no packet exchange, PANIC NOW PLEASE!!!");
                    logger.error("Communication troubles, stopping packet exchange.");
                    // After 2 s without a valid reply the rate is zeroed and communication is
                    // reported as off; the loop then moves on to the next message.
                    dinamoRMH.setPPS(0);
                    dinamoRMH.setCommunication(false,"");
                }
          } else {
                logger.info("stop communication requested");
                return;
          }
          } catch (Exception e) {
                // Any other failure within one iteration is logged and the loop continues.
                logger.error("oeps: " +e.toString());
          }
        }
    }

    public boolean shouldBeRunning() {
        return running;
    }

    public void close() {
      try {
        outputStream.close();
        inputStream.close();
        serialPort.close();
      } catch (Throwable ex) {
        logger.error(ex.getMessage());
      }
    }

    public void setRunning(boolean running) {
      this.running=running;
      // When stopping, the caller pauses 300 ms, giving the run loop, which checks the flag
      // between and during attempts, time to leave.
      if (!running) {
        try {Thread.sleep(300);} catch (InterruptedException ex) {;}
      }
    }

    protected String binByteString(byte b) {
        // Pads with zeros and keeps the last 8 binary digits; a negative byte is sign-extended to
        // 32 bits, so its last 8 digits are still its own bits, e.g. -128 gives 10000000 and 5
        // gives 00000101.
        String s="0000000000000000000"+Integer.toBinaryString(b);
        return s.substring(s.length() - 8, s.length());
    }

    protected String byteArrayToString(byte[] data) {
        // Signed decimal values joined by -, e.g. {1, -2} gives 1--2.
        StringBuilder reply=new StringBuilder();
        for (int i=0;i<data.length;i++) {
            reply.append(data[i]);
            if (i<(data.length-1)) reply.append("-");
        }
        return reply.toString();
    }

    protected String binByteArrayToString(byte[] data) {
        StringBuilder reply=new StringBuilder();
        for (int i=0;i<data.length;i++) {
            reply.append(binByteString(data[i]));
            if (i<(data.length-1)) reply.append("-");
        }
        return reply.toString();
    }

    private char[] byteToChar(byte[] data) {
        char[] c=new char[data.length];
        for (int i=0;i<data.length;i++) c[i]=(char)data[i];
        return c;
    }

}
