/*
 * Step-by-step window that gives a car decoder a new address. Step one asks for the address the
 * decoder answers to now, step two for the new address, version and name; programming first takes
 * the cars of the car control panel out of the message stream, then sends a program start, the
 * new address as two data messages (CV 1 the low seven bits, CV 2 the high bits, split as the
 * message factory splits addresses) and a finish. Step three adds the car to the list through the
 * panel's create button, so its checks apply.
 */
package zalbetia;

import java.awt.CardLayout;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 *
 * Address wizard window
 *
 */
public class JFrameAddressWizard extends javax.swing.JFrame {

    /**
     * Shared by every wizard window; each programming run is logged here with both addresses.
     */
    static Logger logger = Logger.getLogger("JFrameAddressWizard");
    /**
     * All captions, the Program label and the not-a-number message come from this bundle, so every
     * key read in initComponents and showStep must be present in it or getString throws
     * MissingResourceException.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("jdinamocc3/Bundle");
    /**
     * Not owned by the wizard: it is used twice, once to clear the message stream before
     * programming and once to create the list entry in step three.
     */
    private final JPanelMainCarControl carControl;
    private final DinamoMessageFactory messageFactory = new DinamoMessageFactory();
    /**
     * Set only when Next is pressed on step one with a parsable number; every program message is
     * addressed to this value, not to the new one.
     */
    private int currentAddress;
    /**
     * Set only when the step-two number parses, and step three can only be reached after that, so
     * the add-car button always sees the address that was just programmed.
     */
    private int newAddress;

    /**
     * Creates new form JFrameAddressWizard
     */
    public JFrameAddressWizard(JPanelMainCarControl carControl) {
        this.carControl = carControl;
        initComponents();
        // The icon must exist at this classpath path, since getResource returns null for a missing
        // resource.
        setIconImage(new ImageIcon(getClass().getResource("/zalbetia/resources/MCCdecoder.png")).getImage());
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanelSteps = new javax.swing.JPanel();
        jLabelStep1 = new javax.swing.JLabel();
        // Starts at "0" so step one can be passed without typing, while the empty new-address
        // field makes Next on step two show the not-a-number message until something is entered.
        jTextFieldCurrentAddress = new javax.swing.JTextField("0");
        jLabelStep2 = new javax.swing.JLabel();
        jTextFieldNewAddress = new javax.swing.JTextField();
        jComboBoxVersion = new javax.swing.JComboBox<>();
        jTextFieldName = new javax.swing.JTextField();
        jLabelStep3 = new javax.swing.JLabel();
        jButtonAddCar = new javax.swing.JButton();
        jButtonBack = new javax.swing.JButton();
        jButtonNext = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(bundle.getString("JFrameAddressWizard.title")); // NOI18N

        // showStep switches cards by String.valueOf(step), so the card names added below must stay
        // "1", "2" and "3".
        jPanelSteps.setLayout(new CardLayout());

        javax.swing.JPanel jPanelStep1 = new javax.swing.JPanel(new java.awt.GridLayout(0, 1, 4, 4));
        jLabelStep1.setText(bundle.getString("JFrameAddressWizard.jLabelStep1.text")); // NOI18N
        jTextFieldCurrentAddress.setName("currentAddressField"); // NOI18N
        jPanelStep1.add(jLabelStep1);
        jPanelStep1.add(jTextFieldCurrentAddress);
        jPanelSteps.add(jPanelStep1, "1");

        javax.swing.JPanel jPanelStep2 = new javax.swing.JPanel(new java.awt.GridLayout(0, 1, 4, 4));
        jLabelStep2.setText(bundle.getString("JFrameAddressWizard.jLabelStep2.text")); // NOI18N
        jTextFieldNewAddress.setName("newAddressField"); // NOI18N
        // Both choices are digit strings because the version is read back with Integer.parseInt;
        // index 1 makes "3" the default.
        jComboBoxVersion.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "2", "3" }));
        jComboBoxVersion.setSelectedIndex(1);
        jComboBoxVersion.setName("versionCombo"); // NOI18N
        jTextFieldName.setName("nameField"); // NOI18N
        jPanelStep2.add(jLabelStep2);
        jPanelStep2.add(jTextFieldNewAddress);
        jPanelStep2.add(jComboBoxVersion);
        jPanelStep2.add(jTextFieldName);
        jPanelSteps.add(jPanelStep2, "2");

        javax.swing.JPanel jPanelStep3 = new javax.swing.JPanel(new java.awt.GridLayout(0, 1, 4, 4));
        jLabelStep3.setText(bundle.getString("JFrameAddressWizard.jLabelStep3.text")); // NOI18N
        jButtonAddCar.setText(bundle.getString("JFrameAddressWizard.jButtonAddCar.text")); // NOI18N
        jButtonAddCar.setName("addCarButton"); // NOI18N
        jButtonAddCar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddCarActionPerformed(evt);
            }
        });
        jPanelStep3.add(jLabelStep3);
        jPanelStep3.add(jButtonAddCar);
        jPanelSteps.add(jPanelStep3, "3");

        jButtonBack.setText(bundle.getString("JFrameAddressWizard.jButtonBack.text")); // NOI18N
        jButtonBack.setName("backButton"); // NOI18N
        // The wizard opens on step one, where there is nothing to go back to.
        jButtonBack.setEnabled(false);
        jButtonBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBackActionPerformed(evt);
            }
        });

        jButtonNext.setText(bundle.getString("JFrameAddressWizard.jButtonNext.text")); // NOI18N
        jButtonNext.setName("nextButton"); // NOI18N
        jButtonNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNextActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // TRAILING alignment keeps Back and Next at the right edge while the step panel stretches.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
            .addComponent(jPanelSteps, javax.swing.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jButtonBack)
                .addComponent(jButtonNext))
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addComponent(jPanelSteps)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonBack)
                .addComponent(jButtonNext))
        );

        pack();
    }// </editor-fold>

    /**
     * Which card is shown, from 1 to 3; only showStep changes it, so card, button state and Next
     * caption cannot drift apart.
     */
    private int step = 1;

    /**
     * For example showStep(2) shows card "2", enables Back and relabels Next as Program;
     * showStep(3) disables both Back and Next, so after programming the only way on is the add-car
     * button.
     */
    private void showStep(int newStep) {
        step = newStep;
        ((CardLayout) jPanelSteps.getLayout()).show(jPanelSteps, String.valueOf(step));
        jButtonBack.setEnabled(step == 2);
        jButtonNext.setEnabled(step < 3);
        jButtonNext.setText(bundle.getString(step == 2 ? "JFrameAddressWizard.jButtonProgram.text" : "JFrameAddressWizard.jButtonNext.text"));
    }

    private void jButtonBackActionPerformed(java.awt.event.ActionEvent evt) {
        // Back is enabled only on step two, so this always returns to step one; the
        // current-address field keeps its text.
        showStep(step - 1);
    }

    /**
     * On step one this only records the current address; on step two it records the new address
     * and programs. A field that does not parse shows the message and returns before anything is
     * sent, leaving the step unchanged.
     */
    private void jButtonNextActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            if (step == 1) {
                currentAddress = Integer.parseInt(jTextFieldCurrentAddress.getText().trim());
                showStep(2);
                return;
            }
            // Only reached on step two, because Next is disabled on step three.
            newAddress = Integer.parseInt(jTextFieldNewAddress.getText().trim());
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, bundle.getString("JFrameAddressWizard.error_not_a_number.text"));
            return;
        }
        // The cars are taken out of the message stream so that only the decoder being programmed
        // is addressed.
        carControl.removeAllCarsFromMessageStream();
        DinamoRMH rmh = ZalbeTia.getDinamoRMH();
        // The combo box only offers "2" and "3", so this parse cannot fail.
        int version = Integer.parseInt(jComboBoxVersion.getSelectedItem().toString());
        logger.info("programming decoder " + currentAddress + " to address " + newAddress);
        // The four messages are queued in this order, all to the current address. For example
        // newAddress 300: CV 1 gets 300 & 0x7f = 44 and CV 2 gets (300 & 0xf80) >> 7 = 2, and 2 ×
        // 128 + 44 = 300; bits above bit 11 are not sent.
        rmh.putMessage(messageFactory.getMessage_MCCProgramStart(currentAddress, version));
        rmh.putMessage(messageFactory.getMessage_MCCProgramData(currentAddress, 1, newAddress & 0x7f));
        rmh.putMessage(messageFactory.getMessage_MCCProgramData(currentAddress, 2, (newAddress & 0xf80) >> 7));
        rmh.putMessage(messageFactory.getMessage_MCCProgramFinish(currentAddress));
        // Step three appears only after all four messages were queued.
        showStep(3);
    }

    private void jButtonAddCarActionPerformed(java.awt.event.ActionEvent evt) {
        // The version comes from the same combo box that was used for programming. The name is
        // passed untrimmed, and the window closes once createItem returns.
        carControl.createItem(newAddress, Integer.parseInt(jComboBoxVersion.getSelectedItem().toString()), jTextFieldName.getText());
        dispose();
    }

    // Variables declaration
    private javax.swing.JButton jButtonAddCar;
    private javax.swing.JButton jButtonBack;
    private javax.swing.JButton jButtonNext;
    private javax.swing.JComboBox<String> jComboBoxVersion;
    private javax.swing.JLabel jLabelStep1;
    private javax.swing.JLabel jLabelStep2;
    private javax.swing.JLabel jLabelStep3;
    private javax.swing.JPanel jPanelSteps;
    private javax.swing.JTextField jTextFieldCurrentAddress;
    private javax.swing.JTextField jTextFieldName;
    private javax.swing.JTextField jTextFieldNewAddress;
    // End of variables declaration
}
