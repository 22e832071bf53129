/*
 * The communication panel of the main window. It creates the program's one DinamoRMH with itself
 * as interface, lets the user pick or type the serial port, connects and disconnects through
 * DinamoRMH.setCommunication, and shows everything DinamoRMH and DinamoComm report: status and
 * error texts, queue counters, packets per second, the RM-H fault bit, version information, dip
 * switches, remaining capacity and one JPanelDinamoSubSystem row per subsystem. The report methods
 * are called from the comm thread, so they read the reply Element there and hand plain values to
 * the Swing components through SwingUtilities.invokeLater.
 */
package zalbetia;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JPanelMainComm extends javax.swing.JPanel {

    /**
     * One logger shared by all instances, under the name MainComm.
     */
    protected static Logger logger = Logger.getLogger("MainComm");

    /**
     * Number of subsystems the system-info replies describe (16 TM-H or TMCC units).
     */
    private static final int SUBSYSTEMS = 16;

    ResourceBundle bundle = ResourceBundle.getBundle("jdinamocc3/Bundle");

    /**
     * Assigned once in the constructor; the connect, reset-fault and auto-update paths all go
     * through it.
     */
    private DinamoRMH dinamoRMH;
    /**
     * True while this panel itself is inside setCommunication; a status report arriving while it
     * is false can only come from DinamoComm stopping the communication on its own.
     */
    private volatile boolean requesting = false;
    /**
     * Remembered so that a disconnect goes to the port that was actually opened; it stays empty
     * until the first successful connect.
     */
    private String connectedPort = "";
    /**
     * Running total of messages queued for sending; only changed on the event dispatch thread.
     */
    private int queueOutTotal = 0;
    /**
     * Row i shows subsystem number i; the rows are added to jPanelSubSystems in index order, which
     * is also their order on screen.
     */
    private JPanelDinamoSubSystem[] subSystems = new JPanelDinamoSubSystem[SUBSYSTEMS];
    /**
     * Last reported type and fault per subsystem, re-applied after a row turns active because
     * JPanelDinamoSubSystem ignores both while a row is inactive.
     */
    private String[] subSystemTypes = new String[SUBSYSTEMS];
    /**
     * Defaults to no fault until a fault reply names the unit.
     */
    private boolean[] subSystemFaults = new boolean[SUBSYSTEMS];

    /** Creates new form JPanelMainComm */
    public JPanelMainComm() {
        logger.debug("init jPanelMainComm");
        // Created before initComponents because the port list and driver status read below come
        // from it.
        dinamoRMH = new DinamoRMH(this);
        initComponents();
        for (int i = 0; i < SUBSYSTEMS; i++) {
            subSystems[i] = new JPanelDinamoSubSystem(i);
            // "--" is what a row gets re-applied as its type when it turns active before any type
            // reply has arrived.
            subSystemTypes[i] = "--";
            jPanelSubSystems.add(subSystems[i]);
        }
        // getPortList lists ports only on Windows and macOS, returns null when the Windows driver
        // list fails, and leaves unused slots null.
        String[] ports = dinamoRMH.getPortList();
        if (ports != null) {
            for (String port : ports) {
                if (port != null) {
                    portCombo.addItem(port);
                }
            }
        }
        // Read once at construction; the label is not refreshed later.
        driverLabel.setText(dinamoRMH.getDriverStatus());
        // Puts the controls into the disconnected state: port choice enabled, reset-fault
        // disabled.
        setConnected(false);
    }

    public DinamoRMH getDinamoRMH() {
        return dinamoRMH;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanelTop = new javax.swing.JPanel();
        jLabelTitle = new javax.swing.JLabel();
        jLabelPort = new javax.swing.JLabel();
        portCombo = new javax.swing.JComboBox<String>();
        connectButton = new javax.swing.JToggleButton();
        resetFaultButton = new javax.swing.JButton();
        jLabelDriver = new javax.swing.JLabel();
        driverLabel = new javax.swing.JLabel();
        jLabelStatus = new javax.swing.JLabel();
        statusLabel = new javax.swing.JLabel();
        jLabelPPS = new javax.swing.JLabel();
        ppsLabel = new javax.swing.JLabel();
        jLabelQueueOut = new javax.swing.JLabel();
        queueOutLabel = new javax.swing.JLabel();
        jLabelQueueOutTotal = new javax.swing.JLabel();
        queueOutTotalLabel = new javax.swing.JLabel();
        jLabelQueueIn = new javax.swing.JLabel();
        queueInLabel = new javax.swing.JLabel();
        jLabelFault = new javax.swing.JLabel();
        faultLabel = new javax.swing.JLabel();
        jLabelProtocolVersion = new javax.swing.JLabel();
        protocolVersionLabel = new javax.swing.JLabel();
        jLabelSystemVersion = new javax.swing.JLabel();
        systemVersionLabel = new javax.swing.JLabel();
        jLabelDipswitches = new javax.swing.JLabel();
        dipswitchesLabel = new javax.swing.JLabel();
        jLabelCapacity = new javax.swing.JLabel();
        capacityLabel = new javax.swing.JLabel();
        jPanelBottom = new javax.swing.JPanel();
        jLabelSubSystems = new javax.swing.JLabel();
        jPanelSubSystems = new javax.swing.JPanel();
        jScrollPaneSubSystems = new javax.swing.JScrollPane();
        jLabelDebug = new javax.swing.JLabel();
        jScrollPaneDebug = new javax.swing.JScrollPane();
        debugTextArea = new javax.swing.JTextArea();

        setBackground(new java.awt.Color(210, 210, 210));
        setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new java.awt.BorderLayout(0, 10));

        jPanelTop.setBackground(new java.awt.Color(255, 255, 255));
        jPanelTop.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));

        jLabelTitle.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabelTitle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/USB_16px.png"))); // NOI18N
        jLabelTitle.setText(bundle.getString("JPanelMainComm.jLabelTitle.text")); // NOI18N

        jLabelPort.setText(bundle.getString("JPanelMainComm.jLabelPort.text")); // NOI18N

        // Editable so a port missing from the list can be typed; getPortName reads the editor text
        // for that reason.
        portCombo.setEditable(true);
        portCombo.setName("portCombo"); // NOI18N

        connectButton.setText(bundle.getString("JPanelMainComm.connectButton.text")); // NOI18N
        connectButton.setName("connectButton"); // NOI18N
        connectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                connectButtonActionPerformed(evt);
            }
        });

        resetFaultButton.setText(bundle.getString("JPanelMainComm.resetFaultButton.text")); // NOI18N
        resetFaultButton.setName("resetFaultButton"); // NOI18N
        resetFaultButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetFaultButtonActionPerformed(evt);
            }
        });

        jLabelDriver.setText(bundle.getString("JPanelMainComm.jLabelDriver.text")); // NOI18N
        driverLabel.setText("-");
        driverLabel.setName("driverLabel"); // NOI18N

        jLabelStatus.setText(bundle.getString("JPanelMainComm.jLabelStatus.text")); // NOI18N
        statusLabel.setText(bundle.getString("JPanelMainComm.statusLabel.text")); // NOI18N
        statusLabel.setName("statusLabel"); // NOI18N

        jLabelPPS.setText(bundle.getString("JPanelMainComm.jLabelPPS.text")); // NOI18N
        ppsLabel.setText("0");
        ppsLabel.setName("ppsLabel"); // NOI18N

        jLabelQueueOut.setText(bundle.getString("JPanelMainComm.jLabelQueueOut.text")); // NOI18N
        queueOutLabel.setText("0");
        queueOutLabel.setName("queueOutLabel"); // NOI18N

        jLabelQueueOutTotal.setText(bundle.getString("JPanelMainComm.jLabelQueueOutTotal.text")); // NOI18N
        queueOutTotalLabel.setText("0");
        queueOutTotalLabel.setName("queueOutTotalLabel"); // NOI18N

        jLabelQueueIn.setText(bundle.getString("JPanelMainComm.jLabelQueueIn.text")); // NOI18N
        queueInLabel.setText("0");
        queueInLabel.setName("queueInLabel"); // NOI18N

        jLabelFault.setText(bundle.getString("JPanelMainComm.jLabelFault.text")); // NOI18N
        faultLabel.setText("-");
        // JLabel is not opaque by default, so without this the red or green background set in
        // setRMHFault would not be painted.
        faultLabel.setOpaque(true);
        faultLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 4, 0, 4));
        faultLabel.setName("faultLabel"); // NOI18N

        jLabelProtocolVersion.setText(bundle.getString("JPanelMainComm.jLabelProtocolVersion.text")); // NOI18N
        protocolVersionLabel.setText("-");
        protocolVersionLabel.setName("protocolVersionLabel"); // NOI18N

        jLabelSystemVersion.setText(bundle.getString("JPanelMainComm.jLabelSystemVersion.text")); // NOI18N
        systemVersionLabel.setText("-");
        systemVersionLabel.setName("systemVersionLabel"); // NOI18N

        jLabelDipswitches.setText(bundle.getString("JPanelMainComm.jLabelDipswitches.text")); // NOI18N
        dipswitchesLabel.setText("-");
        dipswitchesLabel.setName("dipswitchesLabel"); // NOI18N

        jLabelCapacity.setText(bundle.getString("JPanelMainComm.jLabelCapacity.text")); // NOI18N
        capacityLabel.setText("-");
        capacityLabel.setName("capacityLabel"); // NOI18N

        // Captions in the first column, values in the second; the port row holds the combo box and
        // both buttons in the value column.
        javax.swing.JLabel[] captions = {jLabelDriver, jLabelStatus, jLabelPPS, jLabelQueueOut, jLabelQueueOutTotal,
            jLabelQueueIn, jLabelFault, jLabelProtocolVersion, jLabelSystemVersion, jLabelDipswitches, jLabelCapacity};
        javax.swing.JLabel[] values = {driverLabel, statusLabel, ppsLabel, queueOutLabel, queueOutTotalLabel,
            queueInLabel, faultLabel, protocolVersionLabel, systemVersionLabel, dipswitchesLabel, capacityLabel};

        javax.swing.GroupLayout jPanelTopLayout = new javax.swing.GroupLayout(jPanelTop);
        jPanelTop.setLayout(jPanelTopLayout);
        // Both columns are seeded with the port row, whose value cell is the combo box followed by
        // both buttons.
        javax.swing.GroupLayout.ParallelGroup captionColumn = jPanelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabelPort);
        javax.swing.GroupLayout.ParallelGroup valueColumn = jPanelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTopLayout.createSequentialGroup()
                .addComponent(portCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 260, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(connectButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(resetFaultButton));
        // Rows run top to bottom: title, a 12-pixel gap, the port row, then one baseline-aligned
        // row per caption and value pair added by the loop below.
        javax.swing.GroupLayout.SequentialGroup rows = jPanelTopLayout.createSequentialGroup()
            .addComponent(jLabelTitle)
            .addGap(12, 12, 12)
            .addGroup(jPanelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelPort)
                .addComponent(portCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(connectButton)
                .addComponent(resetFaultButton));
        for (int i = 0; i < captions.length; i++) {
            captionColumn.addComponent(captions[i]);
            valueColumn.addComponent(values[i]);
            rows.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(captions[i])
                    .addComponent(values[i]));
        }
        // The title spans the width, while beneath it the caption column and value column sit side
        // by side 18 pixels apart.
        jPanelTopLayout.setHorizontalGroup(
            jPanelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabelTitle)
            .addGroup(jPanelTopLayout.createSequentialGroup()
                .addGroup(captionColumn)
                .addGap(18, 18, 18)
                .addGroup(valueColumn))
        );
        jPanelTopLayout.setVerticalGroup(
            jPanelTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rows)
        );

        add(jPanelTop, java.awt.BorderLayout.NORTH);

        jPanelBottom.setBackground(new java.awt.Color(255, 255, 255));
        jPanelBottom.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));

        jLabelSubSystems.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabelSubSystems.setText(bundle.getString("JPanelMainComm.jLabelSubSystems.text")); // NOI18N

        jPanelSubSystems.setBackground(new java.awt.Color(255, 255, 255));
        // Y_AXIS stacks the subsystem rows vertically in the order they are added.
        jPanelSubSystems.setLayout(new javax.swing.BoxLayout(jPanelSubSystems, javax.swing.BoxLayout.Y_AXIS));
        jScrollPaneSubSystems.setBorder(null);
        jScrollPaneSubSystems.setViewportView(jPanelSubSystems);

        jLabelDebug.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabelDebug.setText(bundle.getString("JPanelMainComm.jLabelDebug.text")); // NOI18N

        // Read-only; writeDebug is the only thing that adds text.
        debugTextArea.setEditable(false);
        debugTextArea.setColumns(30);
        debugTextArea.setRows(12);
        debugTextArea.setName("debugTextArea"); // NOI18N
        jScrollPaneDebug.setViewportView(debugTextArea);

        javax.swing.GroupLayout jPanelBottomLayout = new javax.swing.GroupLayout(jPanelBottom);
        jPanelBottom.setLayout(jPanelBottomLayout);
        jPanelBottomLayout.setHorizontalGroup(
            jPanelBottomLayout.createSequentialGroup()
            .addGroup(jPanelBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabelSubSystems)
                .addComponent(jScrollPaneSubSystems, javax.swing.GroupLayout.PREFERRED_SIZE, 220, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addGroup(jPanelBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabelDebug)
                .addComponent(jScrollPaneDebug, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
        );
        jPanelBottomLayout.setVerticalGroup(
            jPanelBottomLayout.createSequentialGroup()
            .addGroup(jPanelBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelSubSystems)
                .addComponent(jLabelDebug))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanelBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPaneSubSystems, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addComponent(jScrollPaneDebug, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
        );

        add(jPanelBottom, java.awt.BorderLayout.CENTER);
    }// </editor-fold>

    /**
     * The toggle has already flipped when this runs, so isSelected tells which way the user
     * clicked.
     */
    private void connectButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (connectButton.isSelected()) {
            String port = getPortName();
            logger.debug("connect to " + port);
            // requesting is raised only around the synchronous setCommunication call, so a status
            // report made during it is not taken for a stop by DinamoComm; it is volatile because
            // setCommSuccess reads it on the comm thread.
            requesting = true;
            boolean started = dinamoRMH.setCommunication(true, port);
            requesting = false;
            // A failed start leaves connectedPort unchanged, and setConnected(false) below
            // releases the toggle again.
            if (started) {
                connectedPort = port;
            }
            setConnected(started);
        } else {
            logger.debug("disconnect from " + connectedPort);
            requesting = true;
            // The result is not checked: the controls go to the disconnected state either way.
            dinamoRMH.setCommunication(false, connectedPort);
            requesting = false;
            setConnected(false);
        }
    }

    private void resetFaultButtonActionPerformed(java.awt.event.ActionEvent evt) {
        dinamoRMH.resetFaultStatus();
    }

    /**
     * The text in the combo box editor, typed or chosen; a Windows list entry reads "COM3 desc
     * (mfgr)", of which only the port name before the first space is passed on.
     */
    private String getPortName() {
        // The editor item is used rather than the selected item so that typed text counts even if
        // it was never committed to the list.
        Object item = portCombo.getEditor().getItem();
        String port = (item == null) ? "" : item.toString().trim();
        // The cut applies only on Windows. For example "COM3 desc (mfgr)" becomes "COM3"; on other
        // systems a name with spaces is passed whole.
        if (dinamoRMH.isWindows && port.indexOf(' ') > 0) {
            port = port.substring(0, port.indexOf(' '));
        }
        return port;
    }

    /**
     * Brings the controls in line with the connection state; only called on the event dispatch
     * thread.
     */
    private void setConnected(boolean connected) {
        // setSelected is needed because this also runs after a failed connect, an error or a stop
        // by DinamoComm, when the toggle would otherwise stay pressed.
        connectButton.setSelected(connected);
        if (connected) {
            connectButton.setText(bundle.getString("JPanelMainComm.connectButtonDisconnect.text"));
        } else {
            connectButton.setText(bundle.getString("JPanelMainComm.connectButton.text"));
            // Cleared on disconnect so the last rate is not left showing.
            ppsLabel.setText("0");
        }
        portCombo.setEnabled(!connected);
        // Resetting the fault is only offered while connected.
        resetFaultButton.setEnabled(connected);
    }

    /**
     * Called from the comm thread: it logs at once, while the label and control changes run later
     * on the event dispatch thread. A null exception message falls back to toString, and the
     * controls return to the disconnected state.
     */
    public void setCommError(final Exception e) {
        logger.error("communication error: " + e);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                statusLabel.setForeground(java.awt.Color.red);
                statusLabel.setText(bundle.getString("JPanelMainComm.statusLabelError.text") + " "
                        + ((e.getMessage() != null) ? e.getMessage() : e.toString()));
                setConnected(false);
            }
        });
    }

    /**
     * If this panel asked, connectButtonActionPerformed updates the controls itself, so the
     * runnable changes only the status text.
     */
    public void setCommSuccess(final String message) {
        logger.info(message);
        // DinamoRMH reports only from setCommunication; when this panel did not ask, DinamoComm
        // has stopped the communication itself after two seconds without answers.
        final boolean stoppedByComm = !requesting;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                statusLabel.setForeground(java.awt.Color.black);
                statusLabel.setText(message);
                if (stoppedByComm) {
                    setConnected(false);
                }
            }
        });
    }

    /**
     * Safe to call from any thread, because setLabel moves the update onto the event dispatch
     * thread.
     */
    public void updateQueueOutCount(int count) {
        setLabel(queueOutLabel, "" + count);
    }

    /**
     * The increment happens inside the runnable so that queueOutTotal is only touched on the event
     * dispatch thread, and calls from the comm thread cannot lose counts.
     */
    public void addQueueOutCount() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                queueOutTotal++;
                queueOutTotalLabel.setText("" + queueOutTotal);
            }
        });
    }

    public void updateQueueInCount(int count) {
        setLabel(queueInLabel, "" + count);
    }

    /**
     * Any thread; setConnected separately resets the label to 0 on disconnect.
     */
    public void setPPS(int packetsPerSecond) {
        setLabel(ppsLabel, "" + packetsPerSecond);
    }

    /**
     * Called by DinamoComm after every 1000 messages; updateSysInfo queues the system-info
     * requests only while communication is active.
     */
    public void autoUpdate() {
        dinamoRMH.updateSysInfo();
    }

    /**
     * The text and colour are chosen on the event dispatch thread from the captured flag: red for
     * a fault, green otherwise.
     */
    public void setRMHFault(final boolean fault) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (fault) {
                    faultLabel.setText(bundle.getString("JPanelMainComm.faultLabelFault.text"));
                    faultLabel.setBackground(java.awt.Color.red);
                } else {
                    faultLabel.setText(bundle.getString("JPanelMainComm.faultLabelOk.text"));
                    faultLabel.setBackground(java.awt.Color.green);
                }
            }
        });
    }

    /**
     * For example releaseMajor 1, releaseMinor 2, releaseSub 3 and releaseBugfix 4 give "v1.234".
     * An absent attribute adds an empty string, and without a version element the label keeps its
     * old text.
     */
    public void setProtocolVersionInfo(Element message) {
        Element version = firstChild(message, "version");
        if (version != null) {
            setLabel(protocolVersionLabel, "v" + version.getAttribute("releaseMajor") + "." + version.getAttribute("releaseMinor")
                    + version.getAttribute("releaseSub") + version.getAttribute("releaseBugfix"));
        }
    }

    /**
     * Same scheme as the protocol version, prefixed by the system type and a space, e.g. "T
     * 1.234".
     */
    public void setSystemVersionInfo(Element message) {
        Element version = firstChild(message, "systemversion");
        if (version != null) {
            setLabel(systemVersionLabel, version.getAttribute("systemType") + " " + version.getAttribute("releaseMajor") + "."
                    + version.getAttribute("releaseMinor") + version.getAttribute("releaseSub") + version.getAttribute("releaseBugfix"));
        }
    }

    public void setDipswitches(Element message) {
        Element dipswitches = firstChild(message, "dipswitches");
        if (dipswitches != null) {
            setLabel(dipswitchesLabel, dipswitches.getAttribute("switches"));
        }
    }

    /**
     * The total shown is a fixed 128, whatever the reply says.
     */
    public void setRMHcapacityLeft(Element message) {
        Element capacity = firstChild(message, "RMHcapacityLeft");
        if (capacity != null) {
            setLabel(capacityLabel, capacity.getAttribute("capacityLeft") + " / 128");
        }
    }

    /** The 0/1 attribute of each TM-H in the reply, by unit number; given marks the units it names. */
    private static boolean[] unitFlags(Element message, String attribute, boolean[] given) {
        boolean[] flags = new boolean[SUBSYSTEMS];
        NodeList units = message.getElementsByTagName("TM-H");
        for (int i = 0; i < units.getLength(); i++) {
            Element unit = (Element) units.item(i);
            int number = Integer.parseInt(unit.getAttribute("number"));
            if (number >= 0 && number < SUBSYSTEMS) {
                given[number] = true;
                flags[number] = unit.getAttribute(attribute).equals("1");
            }
        }
        return flags;
    }

    public void setTMHisActive(Element message) {
        // Fresh arrays per reply: they are filled here on the comm thread and only read afterwards
        // by the runnable, so successive replies never share them.
        final boolean[] given = new boolean[SUBSYSTEMS];
        final boolean[] active = unitFlags(message, "isActive", given);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (int i = 0; i < SUBSYSTEMS; i++) {
                    if (given[i]) {
                        // setActive first: the row only shows type and fault while it is active.
                        subSystems[i].setActive(active[i]);
                        // The stored type and fault are re-applied because calls made while the
                        // row was inactive were ignored by the row.
                        subSystems[i].setType(subSystemTypes[i]);
                        subSystems[i].setFault(subSystemFaults[i]);
                    }
                }
            }
        });
    }

    /**
     * Faults are stored even for inactive rows, which ignore them, so setTMHisActive can show them
     * once the row turns active.
     */
    public void setTMHisFault(Element message) {
        final boolean[] given = new boolean[SUBSYSTEMS];
        final boolean[] fault = unitFlags(message, "isFault", given);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (int i = 0; i < SUBSYSTEMS; i++) {
                    if (given[i]) {
                        subSystemFaults[i] = fault[i];
                        subSystems[i].setFault(fault[i]);
                    }
                }
            }
        });
    }

    /**
     * A null slot means the reply did not name that subsystem, so its row and stored type stay as
     * they are; a named unit without a type attribute still gets the empty string.
     */
    public void setSubSystemType(Element message) {
        final String[] type = new String[SUBSYSTEMS];
        NodeList units = message.getElementsByTagName("subSystem");
        for (int i = 0; i < units.getLength(); i++) {
            Element unit = (Element) units.item(i);
            int number = Integer.parseInt(unit.getAttribute("number"));
            if (number >= 0 && number < SUBSYSTEMS) {
                type[number] = unit.getAttribute("type");
            }
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (int i = 0; i < SUBSYSTEMS; i++) {
                    if (type[i] != null) {
                        subSystemTypes[i] = type[i];
                        subSystems[i].setType(type[i]);
                    }
                }
            }
        });
    }

    /**
     * Shows replies that no other part of the program handles, such as short-circuit alarms, with
     * their type and long description.
     */
    public void writeDebug(Element message) {
        // Without a toString element the line is only the message type followed by ": ".
        Element toString = firstChild(message, "toString");
        final String line = message.getAttribute("messageType") + ": "
                + ((toString == null) ? "" : toString.getAttribute("long")) + "\n";
        logger.debug(line);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                debugTextArea.append(line);
                // Moving the caret to the end keeps the newest line scrolled into view.
                debugTextArea.setCaretPosition(debugTextArea.getDocument().getLength());
            }
        });
    }

    /**
     * getElementsByTagName searches all descendants in document order, so this returns the first
     * match at any depth, not just a direct child, or null when there is none.
     */
    private static Element firstChild(Element message, String tagName) {
        NodeList nodes = message.getElementsByTagName(tagName);
        if (nodes.getLength() == 0) {
            return null;
        }
        return (Element) nodes.item(0);
    }

    /**
     * Usable from any thread: the text is captured now and set later on the event dispatch thread.
     */
    private static void setLabel(final javax.swing.JLabel label, final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                label.setText(text);
            }
        });
    }

    // Variables declaration
    private javax.swing.JLabel capacityLabel;
    private javax.swing.JToggleButton connectButton;
    private javax.swing.JTextArea debugTextArea;
    private javax.swing.JLabel dipswitchesLabel;
    private javax.swing.JLabel driverLabel;
    private javax.swing.JLabel faultLabel;
    private javax.swing.JLabel jLabelCapacity;
    private javax.swing.JLabel jLabelDebug;
    private javax.swing.JLabel jLabelDipswitches;
    private javax.swing.JLabel jLabelDriver;
    private javax.swing.JLabel jLabelFault;
    private javax.swing.JLabel jLabelPPS;
    private javax.swing.JLabel jLabelPort;
    private javax.swing.JLabel jLabelProtocolVersion;
    private javax.swing.JLabel jLabelQueueIn;
    private javax.swing.JLabel jLabelQueueOut;
    private javax.swing.JLabel jLabelQueueOutTotal;
    private javax.swing.JLabel jLabelStatus;
    private javax.swing.JLabel jLabelSubSystems;
    private javax.swing.JLabel jLabelSystemVersion;
    private javax.swing.JLabel jLabelTitle;
    private javax.swing.JPanel jPanelBottom;
    private javax.swing.JPanel jPanelSubSystems;
    private javax.swing.JPanel jPanelTop;
    private javax.swing.JScrollPane jScrollPaneDebug;
    private javax.swing.JScrollPane jScrollPaneSubSystems;
    private javax.swing.JComboBox<String> portCombo;
    private javax.swing.JLabel ppsLabel;
    private javax.swing.JLabel protocolVersionLabel;
    private javax.swing.JLabel queueInLabel;
    private javax.swing.JLabel queueOutLabel;
    private javax.swing.JLabel queueOutTotalLabel;
    private javax.swing.JButton resetFaultButton;
    private javax.swing.JLabel statusLabel;
    private javax.swing.JLabel systemVersionLabel;
    // End of variables declaration
}
