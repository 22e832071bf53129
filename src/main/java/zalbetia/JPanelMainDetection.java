/*
 * Shows the switch states reported by the RM-H and lets the user ask for the state of one switch.
 * DinamoRMH hands every switchReply and switchEvent message to processMessage on the comm thread;
 * the switch number and status are read from the message's switch child there, and the table is
 * updated later on the event thread, one row per switch number in ascending order. The request
 * button parses the address field and queues a switch request on the program's DinamoRMH; the
 * answer comes back as a switchReply and lands in the same table.
 */
package zalbetia;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JPanelMainDetection extends javax.swing.JPanel {

    /**
     * Static logger under the name MainDetection, shared by all instances.
     */
    protected static Logger logger = Logger.getLogger("MainDetection");

    /**
     * Ready before the constructor body runs, so the handlers and processMessage can read texts.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("jdinamocc3/Bundle");

    /**
     * Rows hold the switch number (Integer) and its state text; only processMessage changes them,
     * through updateSwitch on the event thread.
     */
    private DefaultTableModel switchTableModel;

    /**
     * Creates new form JPanelMainDetection
     */
    public JPanelMainDetection() {
        logger.debug("init jPanelMainDetection");
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabelPanelTitle = new javax.swing.JLabel();
        jLabelSwitchAddress = new javax.swing.JLabel();
        jTextFieldSwitchAddress = new javax.swing.JTextField();
        jButtonSwitchRequest = new javax.swing.JButton();
        jScrollPaneSwitches = new javax.swing.JScrollPane();
        jTableSwitches = new javax.swing.JTable();

        setBackground(new java.awt.Color(210, 210, 210));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("jdinamocc3/Bundle");
        jLabelPanelTitle.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabelPanelTitle.setText(bundle.getString("JPanelMainDetection.jLabelPanelTitle.text"));

        jLabelSwitchAddress.setText(bundle.getString("JPanelMainDetection.jLabelSwitchAddress.text"));

        jTextFieldSwitchAddress.setColumns(6);
        jTextFieldSwitchAddress.setName("switchAddressField"); // NOI18N

        jButtonSwitchRequest.setText(bundle.getString("JPanelMainDetection.jButtonSwitchRequest.text"));
        jButtonSwitchRequest.setName("switchRequestButton"); // NOI18N
        jButtonSwitchRequest.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSwitchRequestActionPerformed(evt);
            }
        });

        // The table only shows what the RM-H reports, so no cell can be edited.
        switchTableModel = new DefaultTableModel(
            new Object [][] {},
            new String [] {
                bundle.getString("JPanelMainDetection.jTableSwitches.columnModel.title0"),
                bundle.getString("JPanelMainDetection.jTableSwitches.columnModel.title1")
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Integer.class, java.lang.String.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        };
        jTableSwitches.setModel(switchTableModel);
        jTableSwitches.setName("switchTable"); // NOI18N
        jTableSwitches.getTableHeader().setReorderingAllowed(false);
        jScrollPaneSwitches.setViewportView(jTableSwitches);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelPanelTitle)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabelSwitchAddress)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jTextFieldSwitchAddress, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonSwitchRequest))
                    .addComponent(jScrollPaneSwitches, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelPanelTitle)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelSwitchAddress)
                    .addComponent(jTextFieldSwitchAddress, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonSwitchRequest))
                .addGap(18, 18, 18)
                .addComponent(jScrollPaneSwitches, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The grey panel frames the white one with the usual container gaps.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>                        

    private void jButtonSwitchRequestActionPerformed(java.awt.event.ActionEvent evt) {                                                     
        int switchAddress;
        try {
            switchAddress = Integer.parseInt(jTextFieldSwitchAddress.getText().trim());
        } catch (NumberFormatException e) {
            logger.debug("switch address is not a number: " + jTextFieldSwitchAddress.getText());
            JOptionPane.showMessageDialog(this, bundle.getString("JPanelMainDetection.error_not_a_number.text"));
            return;
        }
        logger.debug("request status of switch " + switchAddress);
        // The answer arrives later as a switchReply through DinamoRMH and processMessage.
        ZalbeTia.getDinamoRMH().putMessage(new DinamoMessageFactory().getMessage_SwitchRequest(switchAddress));
    }                                                    

    /**
     * Called by DinamoRMH on the comm thread for switchReply and switchEvent messages. The values
     * are read here, so a malformed message throws to the caller, which logs it; the table itself
     * is only touched on the event thread.
     *
     * @param theMessage reply built by DinamoReplyFactory, holding a switch child with the
     * attributes number and status
     */
    public void processMessage(Element theMessage) {
        NodeList switches = theMessage.getElementsByTagName("switch");
        if (switches.getLength() == 0) {
            logger.debug("no switch element in " + theMessage.getAttribute("messageType"));
            return;
        }
        Element switchElement = (Element) switches.item(0);
        final int switchNumber = Integer.parseInt(switchElement.getAttribute("number"));
        final int status = Integer.parseInt(switchElement.getAttribute("status"));
        logger.debug(theMessage.getAttribute("messageType") + " switch " + switchNumber + " status " + status);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateSwitch(switchNumber, status);
            }
        });
    }

    /**
     * Sets the state of an already listed switch, or inserts a new row so the numbers stay in
     * ascending order.
     */
    private void updateSwitch(int switchNumber, int status) {
        String stateText;
        if (status == 1) {
            stateText = bundle.getString("JPanelMainDetection.state_on.text");
        } else {
            stateText = bundle.getString("JPanelMainDetection.state_off.text");
        }
        for (int row = 0; row < switchTableModel.getRowCount(); row++) {
            int rowNumber = (Integer) switchTableModel.getValueAt(row, 0);
            if (rowNumber == switchNumber) {
                switchTableModel.setValueAt(stateText, row, 1);
                return;
            }
            if (rowNumber > switchNumber) {
                switchTableModel.insertRow(row, new Object[]{switchNumber, stateText});
                return;
            }
        }
        switchTableModel.addRow(new Object[]{switchNumber, stateText});
    }

    // Variables declaration                     
    private javax.swing.JButton jButtonSwitchRequest;
    private javax.swing.JLabel jLabelPanelTitle;
    private javax.swing.JLabel jLabelSwitchAddress;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPaneSwitches;
    private javax.swing.JTable jTableSwitches;
    private javax.swing.JTextField jTextFieldSwitchAddress;
    // End of variables declaration                   
}
