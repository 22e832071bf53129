/*
 * Stands in for the Serialio class SerialPort, handing on to jSerialComm: the port type that
 * callers keep, with SerialPortLocal as its implementation. The package-private methods are what
 * SerInputStream and SerOutputStream use.
 */
package Serialio;

import java.io.IOException;

public abstract class SerialPort {

    public abstract void configure(SerialConfig config) throws IOException;

    /**
     * Waits until the bytes written so far have left the port.
     */
    public abstract void txDrain() throws IOException;

    public abstract void close() throws IOException;

    /**
     * Reads what is there now without waiting: the number of bytes read, 0 if none, -1 if the
     * port cannot be read.
     */
    abstract int readNow(byte[] buffer, int length);

    abstract void write(byte[] buffer, int offset, int length) throws IOException;
}
