/*
 * Stands in for the Serialio class SerInputStream, handing on to jSerialComm: an InputStream on a
 * SerialPort whose read() waits at most READ_TIMEOUT_MS for a byte and then returns -1.
 * A read never throws: a missing byte comes back as -1, which DinamoComm skips until its 200 ms
 * reply deadline has passed. A port that can no longer be read also gives -1.
 * jSerialComm's own read timeouts are counted in tenths of a second on POSIX systems, too coarse
 * for that, so this class polls the non-blocking port every millisecond instead.
 */
package Serialio;

import java.io.InputStream;

public class SerInputStream extends InputStream {

    private static final int READ_TIMEOUT_MS = 20;

    private final SerialPort serialPort;
    private final byte[] oneByte = new byte[1];

    public SerInputStream(SerialPort serialPort) {
        this.serialPort = serialPort;
    }

    @Override
    public int read() {
        long deadline = System.currentTimeMillis() + READ_TIMEOUT_MS;
        while (true) {
            int count = serialPort.readNow(oneByte, 1);
            if (count == 1) {
                return oneByte[0] & 0xff;
            }
            if (count < 0 || System.currentTimeMillis() >= deadline) {
                return -1;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return -1;
            }
        }
    }
}
