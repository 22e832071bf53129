/*
 * Stands in for the Serialio class PortDriverInfo, handing on to jSerialComm: the name,
 * description and manufacturer that jSerialComm reports for one serial port.
 */
package Serialio;

public class PortDriverInfo {

    private final String portName;
    private final String driverDesc;
    private final String driverMfgr;

    PortDriverInfo(String portName, String driverDesc, String driverMfgr) {
        this.portName = portName;
        this.driverDesc = driverDesc;
        this.driverMfgr = driverMfgr;
    }

    public String getPortName() {
        return portName;
    }

    public String getDriverDesc() {
        return driverDesc;
    }

    public String getDriverMfgr() {
        return driverMfgr;
    }
}
