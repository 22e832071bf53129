/*
 * A plain stand-in for the RM-H interface hardware, for tests without the real device: it opens
 * one end of a serial line (for example one end of a socat pseudo-terminal pair) through
 * jSerialComm and answers every datagram the program sends, in the RM-H framing (address byte
 * with toggle 0x40, fault 0x20 and hold 0x10 flags, the 0x08 version flag and the data-byte count
 * in the low three bits, data bytes with bit 7 set, then a checksum byte that brings the low seven
 * bits of the whole frame to a multiple of 128).
 * It answers with the toggle bit it was sent; the system information requests with the fixed
 * identity below; switch requests from a table of switch states (all off, except those named on
 * the command line, and a switch number typed on standard input toggles that switch); and
 * everything else with an empty reply. It starts with its fault flag (and the fault of TM-H 1)
 * set, and a fault-reset request clears both. Each received datagram that has data bytes is
 * printed as one line and its data bytes are kept for received().
 *
 * java -cp <classes>:jSerialComm-2.11.4.jar rmhdevice.RmhDevice /tmp/ttyB [switches on, e.g. 3,17,200]
 */
package rmhdevice;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RmhDevice {

    /**
     * Protocol version 3.21: major 3 and minor 2 in one byte, sub 1 and no bugfix letter in the next.
     */
    private static final int[] PROTOCOL_VERSION = {(3 << 3) | 2, (1 << 3)};
    /**
     * System type 1 (RM-H), version 3.40.
     */
    private static final int SYSTEM_TYPE = 1;
    private static final int[] SYSTEM_VERSION = {(3 << 3) | 4, 0};
    /**
     * Bit n stands for TM-H or subsystem n: TM-H 0 and 1 are present, all subsystems are TM-H
     * (a set bit would mean TMCC).
     */
    private static final int TMH_ACTIVE = 0x0003;
    private static final int SUBSYSTEM_TYPES = 0x0000;
    private static final int TMH_FAULT_AT_START = 0x0002;

    private static final int NUMBER_OF_SWITCHES = 2048;
    /**
     * A frame whose next byte does not come within this time is dropped.
     */
    private static final int FRAME_GAP_MS = 100;

    private final boolean[] switches = new boolean[NUMBER_OF_SWITCHES];
    private final List<int[]> received = new ArrayList<>();
    private volatile boolean fault = true;
    private int tmhFault = TMH_FAULT_AT_START;

    private SerialPort port;
    private Thread thread;
    private volatile boolean running;

    public RmhDevice(int... switchesOn) {
        for (int number : switchesOn) {
            switches[number] = true;
        }
    }

    /**
     * Opens the port and answers datagrams on a background thread until close().
     */
    public void start(String portName) throws IOException {
        try {
            port = SerialPort.getCommPort(portName);
        } catch (SerialPortInvalidPortException ex) {
            throw new IOException("no serial port " + portName, ex);
        }
        if (!port.openPort()) {
            throw new IOException("cannot open " + portName + " (error " + port.getLastErrorCode() + ")");
        }
        // Timeouts first: on a pseudo-terminal jSerialComm cannot change settings once parity is on.
        if (!port.setComPortTimeouts(SerialPort.TIMEOUT_NONBLOCKING | SerialPort.TIMEOUT_WRITE_BLOCKING, 0, 1000)
                || !port.setComPortParameters(19200, 8, SerialPort.ONE_STOP_BIT, SerialPort.ODD_PARITY)) {
            port.closePort();
            throw new IOException("cannot configure " + portName + " (error " + port.getLastErrorCode() + ")");
        }
        // Bytes written to the line before this device was there are not for it.
        port.flushIOBuffers();
        running = true;
        thread = new Thread(this::answerLoop, "RM-H device " + portName);
        thread.setDaemon(true);
        thread.start();
    }

    public void close() {
        running = false;
        if (thread != null) {
            try {
                thread.join(1000);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        if (port != null) {
            port.closePort();
        }
    }

    /**
     * The data bytes (bit 7 removed) of every received datagram that had data bytes, oldest first.
     */
    public List<int[]> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public boolean isFault() {
        return fault;
    }

    public synchronized boolean toggleSwitch(int number) {
        switches[number] = !switches[number];
        return switches[number];
    }

    private synchronized boolean switchState(int number) {
        return switches[number];
    }

    private void answerLoop() {
        byte[] chunk = new byte[64];
        byte[] frame = new byte[9];
        int length = 0;
        int needed = 0;
        long lastByteTime = 0;
        while (running) {
            int count = port.readBytes(chunk, chunk.length);
            if (count < 0) {
                System.out.println("port can no longer be read, stopping");
                return;
            }
            if (count == 0) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException ex) {
                    return;
                }
                continue;
            }
            long now = System.currentTimeMillis();
            if (length > 0 && now - lastByteTime > FRAME_GAP_MS) {
                System.out.println("incomplete datagram dropped: " + hex(frame, length));
                length = 0;
            }
            lastByteTime = now;
            for (int i = 0; i < count; i++) {
                int b = chunk[i] & 0xff;
                if ((b & 0x80) == 0) {
                    // An address byte always starts a new datagram.
                    if (length > 0) {
                        System.out.println("incomplete datagram dropped: " + hex(frame, length));
                    }
                    frame[0] = (byte) b;
                    length = 1;
                    needed = (b & 0x07) + 2;
                } else if (length == 0) {
                    System.out.println("stray byte dropped: " + String.format("%02X", b));
                    continue;
                } else {
                    frame[length++] = (byte) b;
                }
                if (length == needed) {
                    answer(frame, length);
                    length = 0;
                }
            }
        }
    }

    private void answer(byte[] frame, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += frame[i] & 0x7f;
        }
        if (sum % 128 != 0) {
            System.out.println("rx " + hex(frame, length) + " checksum error, not answered");
            return;
        }
        boolean toggle = (frame[0] & 0x40) != 0;
        int[] data = new int[length - 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = frame[i + 1] & 0x7f;
        }
        int[] reply = new int[0];
        String name = "null message";
        if (data.length > 0) {
            synchronized (received) {
                received.add(data);
            }
            if (data[0] == 1 && data.length == 2 && data[1] == 0) {
                name = "fault reset";
                fault = false;
                tmhFault = 0;
            } else if (data[0] == 1 && data.length == 2 && data[1] == 2) {
                name = "protocol version request";
                reply = new int[]{1, 2, PROTOCOL_VERSION[0], PROTOCOL_VERSION[1]};
            } else if (data[0] == 1 && data.length == 2 && data[1] == 10) {
                name = "system version request";
                reply = new int[]{1, 10, SYSTEM_TYPE, SYSTEM_VERSION[0], SYSTEM_VERSION[1]};
            } else if (data[0] == 1 && data.length == 3 && data[1] == 3) {
                switch (data[2]) {
                    case 2:
                        name = "TM-H active request";
                        reply = bitmapReply(2, TMH_ACTIVE);
                        break;
                    case 3:
                        name = "TM-H fault request";
                        reply = bitmapReply(3, tmhFault);
                        break;
                    case 4:
                        name = "subsystem type request";
                        reply = bitmapReply(4, SUBSYSTEM_TYPES);
                        break;
                    case 127:
                        name = "rest capacity reset";
                        break;
                    default:
                        name = "system info request " + data[2] + " (not answered with data)";
                }
            } else if (data.length == 2 && data[0] >= 0x60) {
                int number = ((data[0] & 0x0f) << 7) | data[1];
                int status = switchState(number) ? 1 : 0;
                name = "switch request " + number + ", is " + (status == 1 ? "on" : "off");
                reply = new int[]{0x60 | (status << 4) | (number >> 7), number & 0x7f};
            } else if (data[0] == 5 && data.length == 3) {
                name = "MCC remove address " + ((data[1] << 7) | data[2]);
            } else if (data[0] == 5 && data.length == 5) {
                int kind = data[1] & 0x60;
                String step = kind == 0x20 ? "start" : kind == 0x40 ? "data" : kind == 0x60 ? "finish" : "?";
                name = "MCC program " + step + " address " + (((data[1] & 0x1f) << 7) | data[2]);
            } else if (data[0] == 6 && data.length >= 4) {
                name = "MCC speed address " + ((data[1] << 7) | data[2]) + " speed byte " + data[3];
            } else if (data[0] == 7 && data.length >= 3) {
                name = "MCC functions address " + ((data[1] << 7) | data[2]);
            } else if (data[0] >= 0x18 && data[0] <= 0x1f && data.length == 4) {
                name = "OM32 module " + (((data[0] & 0x07) << 2) | (data[1] >> 5)) + " output " + (data[1] & 0x1f)
                        + " command " + data[2] + " parameter " + data[3];
            } else if (data[0] == 0) {
                name = "subsystem/OC32 command";
            } else {
                name = "unknown";
            }
        }
        // The reply goes out before the log line, so that printing does not delay it.
        byte[] replyFrame = frame(toggle, reply);
        int written = port.writeBytes(replyFrame, replyFrame.length);
        if (data.length > 0) {
            System.out.println("rx " + hex(frame, length) + " data " + decimal(data) + " " + name
                    + " -> tx " + hex(replyFrame, replyFrame.length));
        }
        if (written != replyFrame.length) {
            System.out.println("reply not written (" + written + ")");
        }
    }

    /**
     * Data bytes 1, 3, then the request type in bits 6..4 with bits 0..3 of the bitmap, then bits
     * 4..7, 8..11 and 12..15 of the bitmap.
     */
    private int[] bitmapReply(int requestType, int bitmap) {
        return new int[]{1, 3, (requestType << 4) | (bitmap & 0x0f), (bitmap >> 4) & 0x0f,
            (bitmap >> 8) & 0x0f, (bitmap >> 12) & 0x0f};
    }

    private byte[] frame(boolean toggle, int[] data) {
        byte[] bytes = new byte[data.length + 2];
        int address = 0x08 | data.length;
        if (toggle) {
            address |= 0x40;
        }
        if (fault) {
            address |= 0x20;
        }
        bytes[0] = (byte) address;
        int sum = address;
        for (int i = 0; i < data.length; i++) {
            bytes[i + 1] = (byte) (data[i] | 0x80);
            sum += data[i];
        }
        bytes[data.length + 1] = (byte) (((128 - (sum & 0x7f)) & 0x7f) | 0x80);
        return bytes;
    }

    private static String hex(byte[] bytes, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    private static String decimal(int[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(data[i]);
        }
        return sb.toString();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.out.println("usage: rmhdevice.RmhDevice <port> [switches that start on, e.g. 3,17,200]");
            System.exit(1);
        }
        int[] switchesOn = new int[0];
        if (args.length > 1) {
            String[] parts = args[1].split(",");
            switchesOn = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                switchesOn[i] = Integer.parseInt(parts[i].trim());
            }
        }
        RmhDevice device = new RmhDevice(switchesOn);
        device.start(args[0]);
        Runtime.getRuntime().addShutdownHook(new Thread(device::close));
        System.out.println("RM-H stand-in answering on " + args[0] + "; type a switch number to toggle that switch");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.matches("\\d+") && Integer.parseInt(line) < NUMBER_OF_SWITCHES) {
                int number = Integer.parseInt(line);
                System.out.println("switch " + number + " is now " + (device.toggleSwitch(number) ? "on" : "off"));
            }
        }
        // Without standard input (started in the background) it keeps answering until killed.
        device.thread.join();
    }
}
