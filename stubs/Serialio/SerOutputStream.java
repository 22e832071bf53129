/*
 * Stands in for the Serialio class SerOutputStream, handing on to jSerialComm: an OutputStream
 * that writes to a SerialPort, failing with an IOException when not every byte could be written.
 */
package Serialio;

import java.io.IOException;
import java.io.OutputStream;

public class SerOutputStream extends OutputStream {

    private final SerialPort serialPort;

    public SerOutputStream(SerialPort serialPort) {
        this.serialPort = serialPort;
    }

    @Override
    public void write(int b) throws IOException {
        serialPort.write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        serialPort.write(buffer, offset, length);
    }
}
