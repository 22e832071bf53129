/*
 * Stands in for the Serialio class SerialPortLocal, handing on to jSerialComm: a serial port on
 * this machine. The no-arg constructor only makes sure the jSerialComm native library can be
 * loaded (its failure is an UnsatisfiedLinkError); the SerialConfig constructor opens and
 * configures the named port (a device name such as COM3 or ttyUSB0, or a path such as /tmp/ttyA;
 * jSerialComm follows a symbolic link itself). Reads never block: SerInputStream does the waiting.
 */
package Serialio;

import com.fazecast.jSerialComm.SerialPortInvalidPortException;

import java.io.IOException;

public class SerialPortLocal extends SerialPort {

    /**
     * Longest time a write, or txDrain, may take before it fails.
     */
    private static final int WRITE_TIMEOUT_MS = 1000;

    private final String libVersion;
    private com.fazecast.jSerialComm.SerialPort port;
    private String portName;

    public SerialPortLocal() {
        // The first use of the jSerialComm SerialPort class loads its native library.
        libVersion = com.fazecast.jSerialComm.SerialPort.getVersion();
    }

    public SerialPortLocal(SerialConfig config) throws IOException {
        this();
        portName = config.getPortName();
        try {
            port = com.fazecast.jSerialComm.SerialPort.getCommPort(portName);
        } catch (SerialPortInvalidPortException ex) {
            throw new IOException("no serial port " + portName, ex);
        }
        if (!port.openPort(0, config.getTxQueueLength(), config.getRxQueueLength())) {
            throw new IOException("cannot open serial port " + portName + " (error " + port.getLastErrorCode() + ")");
        }
        // Like a freshly opened hardware port, start without bytes left over from an earlier
        // session (a pseudo-terminal keeps them).
        port.flushIOBuffers();
        configure(config);
    }

    public static String[] getPortList() throws IOException {
        com.fazecast.jSerialComm.SerialPort[] ports = com.fazecast.jSerialComm.SerialPort.getCommPorts();
        String[] names = new String[ports.length];
        for (int i = 0; i < ports.length; i++) {
            names[i] = ports[i].getSystemPortName();
        }
        return names;
    }

    public static PortDriverInfo[] getDriverInfoList() throws IOException {
        com.fazecast.jSerialComm.SerialPort[] ports = com.fazecast.jSerialComm.SerialPort.getCommPorts();
        PortDriverInfo[] infos = new PortDriverInfo[ports.length];
        for (int i = 0; i < ports.length; i++) {
            infos[i] = new PortDriverInfo(ports[i].getSystemPortName(), ports[i].getPortDescription(), ports[i].getManufacturer());
        }
        return infos;
    }

    public static boolean isLibraryLoaded() {
        try {
            com.fazecast.jSerialComm.SerialPort.getCommPorts();
            return true;
        } catch (LinkageError err) {
            return false;
        }
    }

    /**
     * The jSerialComm version as major in the high 16 bits and minor in the low 16 bits.
     */
    public int getLibVer() {
        String[] parts = libVersion.split("\\.");
        return (Integer.parseInt(parts[0]) << 16) | Integer.parseInt(parts[1]);
    }

    /**
     * The third (patch) number of the jSerialComm version.
     */
    public int getBuildNum() {
        String[] parts = libVersion.split("\\.");
        return Integer.parseInt(parts[2]);
    }

    @Override
    public void configure(SerialConfig config) throws IOException {
        // Timeouts before line parameters: on a pseudo-terminal jSerialComm cannot apply any
        // further setting once parity is on, so the parameters go last, in one call.
        boolean done = port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_NONBLOCKING
                        | com.fazecast.jSerialComm.SerialPort.TIMEOUT_WRITE_BLOCKING, 0, WRITE_TIMEOUT_MS)
                && port.setComPortParameters(config.getBaudRate(), config.getNumDataBits(), config.getNumStopBits(), config.getParity());
        if (!done) {
            throw new IOException("cannot configure serial port " + portName + " as " + config.getSettingsString());
        }
    }

    @Override
    public void txDrain() throws IOException {
        long deadline = System.currentTimeMillis() + WRITE_TIMEOUT_MS;
        int waiting = port.bytesAwaitingWrite();
        while (waiting > 0 && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                throw new IOException("txDrain interrupted on " + portName, ex);
            }
            waiting = port.bytesAwaitingWrite();
        }
        if (waiting < 0) {
            throw new IOException("cannot read the output queue of " + portName);
        }
        if (waiting > 0) {
            throw new IOException(waiting + " bytes not sent within " + WRITE_TIMEOUT_MS + " ms on " + portName);
        }
    }

    @Override
    public void close() throws IOException {
        if (!port.closePort()) {
            throw new IOException("cannot close serial port " + portName);
        }
    }

    @Override
    int readNow(byte[] buffer, int length) {
        return port.readBytes(buffer, length);
    }

    @Override
    void write(byte[] buffer, int offset, int length) throws IOException {
        int written = port.writeBytes(buffer, length, offset);
        if (written != length) {
            throw new IOException("wrote " + written + " of " + length + " bytes to " + portName);
        }
    }
}
