/*
 * Stands in for the Serialio class SerialConfig, handing on to jSerialComm: it holds the port name
 * and the line settings as index codes, which SerialPortLocal turns into jSerialComm values.
 * Bit rate index: 0..11 = 110, 150, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200.
 * Data bits index: 0..3 = 5..8. Stop bits index: 0 = one, 1 = one and a half, 2 = two.
 * Parity: 0 none, 1 odd, 2 even. Rx/tx length index: 0..7 = 64 .. 8192 byte driver queues, used
 * when a port is opened with this configuration.
 */
package Serialio;

public class SerialConfig {

    private static final int[] BIT_RATES = {110, 150, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200};
    private static final int[] QUEUE_LENGTHS = {64, 128, 256, 512, 1024, 2048, 4096, 8192};
    private static final String[] STOP_BITS_TEXT = {"1", "1.5", "2"};
    private static final String[] PARITY_TEXT = {"none", "odd", "even"};

    private final String portName;
    /**
     * Defaults: 9600 baud, 8 data bits, 1 stop bit, no parity, 1024 byte queues.
     */
    private int bitRate = 7;
    private int dataBits = 3;
    private int stopBits = 0;
    private int parity = 0;
    private int rxLen = 4;
    private int txLen = 4;

    public SerialConfig(String portName) {
        this.portName = portName;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setDataBits(int dataBits) {
        this.dataBits = dataBits;
    }

    public void setStopBits(int stopBits) {
        this.stopBits = stopBits;
    }

    public void setParity(int parity) {
        this.parity = parity;
    }

    public void setRxLen(int rxLen) {
        this.rxLen = rxLen;
    }

    public void setTxLen(int txLen) {
        this.txLen = txLen;
    }

    public String getSettingsString() {
        return portName + " " + getBaudRate() + " baud, " + getNumDataBits() + " data bits, "
                + STOP_BITS_TEXT[stopBits] + " stop bit(s), parity " + PARITY_TEXT[parity]
                + ", rx queue " + getRxQueueLength() + ", tx queue " + getTxQueueLength();
    }

    String getPortName() {
        return portName;
    }

    int getBaudRate() {
        return BIT_RATES[bitRate];
    }

    int getNumDataBits() {
        return dataBits + 5;
    }

    /**
     * jSerialComm numbers its stop bit settings 1 (one), 2 (one and a half) and 3 (two).
     */
    int getNumStopBits() {
        return stopBits + 1;
    }

    /**
     * jSerialComm uses the same numbers: 0 none, 1 odd, 2 even.
     */
    int getParity() {
        return parity;
    }

    int getRxQueueLength() {
        return QUEUE_LENGTHS[rxLen];
    }

    int getTxQueueLength() {
        return QUEUE_LENGTHS[txLen];
    }
}
