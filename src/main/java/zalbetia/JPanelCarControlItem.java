/*
 * Shows one row per car decoder: its version, its number, a description and a speed bar. User
 * actions on the row become messages built by a DinamoMessageFactory and queued on the
 * application's shared DinamoRMH. Clicking the row opens a JFrameCarControlWindow for the decoder,
 * or focuses the one already open. That window is seeded from the speed, acceleration profile and
 * eight function flags stored here, and the public setters update those values and queue a
 * matching message. The remove icon asks for confirmation, queues a speed-zero message, closes the
 * control window and asks the owning JPanelMainCarControl to drop the item by decoder number. The
 * decoder icon takes the decoder out of the message stream and opens an MCCdecoder3 for it.
 */
package zalbetia;

import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class JPanelCarControlItem extends javax.swing.JPanel {

    /**
     * A single static logger named "MainCarControlItem" is shared by every item.
     */
    protected static Logger logger = Logger.getLogger("MainCarControlItem");

    /**
     * The description is the row's label text, the value of toString() and part of the removal
     * dialog's title.
     */
    private String description = "";
    private int decoderNumber = 0;
    private int decoderVersion = 0;
    /**
     * Holds the last speed passed to setSpeed or setSpeed30; it drives the speed bar and seeds a
     * newly opened control window.
     */
    private int carSpeed;
    /**
     * Used as the acceleration by setSpeed(int) and passed to the control window; changing it
     * sends no message.
     */
    private int carAccelerationProfile;
    /**
     * Eight function flags; index 0 also chooses between the plain truck icon and the one with
     * lights.
     */
    private Boolean[] carFunctions;
    private JPanelMainCarControl myContainer = null;
    /**
     * Package-visible; it is null whenever no control window is open, and this null check is what
     * keeps each item to at most one window.
     */
    JFrameCarControlWindow carControlWindow = null;
    private ResourceBundle bundle;
 
    private DinamoMessageFactory messageFactory;
    private DinamoRMH rmh;

    /**
     * Creates new form JPanelCarControlItem
     */
    public JPanelCarControlItem(JPanelMainCarControl pCarControl, int pDecoderNumber, int pDecoderVersion, String pDescription) {
        // Filled with Boolean.FALSE because a new Boolean[8] holds nulls, and unboxing a null
        // flag, for example in setCarFunctions, would throw NullPointerException.
        carFunctions = new Boolean[8];
        Arrays.fill(carFunctions, Boolean.FALSE);
        carAccelerationProfile = 0;
        carSpeed = 0;
        bundle = ResourceBundle.getBundle("jdinamocc3/Bundle"); // NOI18N
       
        description = pDescription;
        decoderNumber = pDecoderNumber;
        decoderVersion = pDecoderVersion;
        myContainer = pCarControl;

        // Get a message factory
        messageFactory = new DinamoMessageFactory();
        
        // Creates the labels, so the setText calls below must come after it; they overwrite the
        // placeholder texts from the bundle.
        initComponents();

        // A char added to a String concatenates, so decoder 12 shows as "#12" and version 3 as
        // "v3".
        jLabelCarIcon.setText('#' + String.valueOf(decoderNumber));
        jLabelDecoderIcon.setText('v' + String.valueOf(decoderVersion));
        jLabelCarItemDescription.setText(description);
        
        // Every message this row sends goes through the DinamoRMH taken from the application
        // object here.
        ZalbeTia app = ZalbeTia.getApp();
        rmh = app.getDinamoRMH();
    }

    /**
     * Returns only the description; the decoder number is added separately in the removal dialog
     * title.
     */
    @Override
    public String toString() { return this.description; }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jLabelCarIcon = new javax.swing.JLabel();
        jLabelCarItemDescription = new javax.swing.JLabel();
        jProgressBarCurrentSpeed = new javax.swing.JProgressBar();
        jLabelRemoveIcon = new javax.swing.JLabel();
        jLabelDecoderIcon = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
        setMaximumSize(new java.awt.Dimension(1000, 55));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(500, 55));
        setRequestFocusEnabled(false);
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

        jLabelCarIcon.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabelCarIcon.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelCarIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/truck_mcc.png"))); // NOI18N
        // This local bundle hides the field of the same name, which is set in the constructor
        // before initComponents runs.
        ResourceBundle bundle = ResourceBundle.getBundle("jdinamocc3/Bundle"); // NOI18N
        jLabelCarIcon.setText(bundle.getString("JPanelCarControlItem.jLabelCarIcon.text")); // NOI18N
        jLabelCarIcon.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);

        jLabelCarItemDescription.setText(bundle.getString("JPanelCarControlItem.jLabelCarItemDescription.text")); // NOI18N

        jProgressBarCurrentSpeed.setBackground(new java.awt.Color(255, 255, 255));
        // The bar's range starts at 0 to 30 and can be replaced through setSpeedSteps.
        jProgressBarCurrentSpeed.setMaximum(30);
        jProgressBarCurrentSpeed.setBorderPainted(false);
        // Disabled and not focusable, so the bar only displays the current speed and takes no
        // input.
        jProgressBarCurrentSpeed.setEnabled(false);
        jProgressBarCurrentSpeed.setFocusable(false);
        jProgressBarCurrentSpeed.setMinimumSize(new java.awt.Dimension(10, 16));
        jProgressBarCurrentSpeed.setOpaque(true);
        jProgressBarCurrentSpeed.setRequestFocusEnabled(false);
        jProgressBarCurrentSpeed.setString(bundle.getString("JPanelCarControlItem.jProgressBarCurrentSpeed.string")); // NOI18N

        jLabelRemoveIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/icon_remove.png"))); // NOI18N
        jLabelRemoveIcon.setText(bundle.getString("JPanelCarControlItem.jLabelRemoveIcon.text")); // NOI18N
        jLabelRemoveIcon.setToolTipText(bundle.getString("JPanelCarControlItem.jLabelRemoveIcon.toolTipText")); // NOI18N
        jLabelRemoveIcon.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelRemoveIconMouseClicked(evt);
            }
        });

        jLabelDecoderIcon.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabelDecoderIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/MCCdecoder.png"))); // NOI18N
        jLabelDecoderIcon.setText(bundle.getString("JPanelCarControlItem.jLabelDecoderIcon.text")); // NOI18N
        jLabelDecoderIcon.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelDecoderIconMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        // Left to right the row holds the decoder icon, the car icon 99 pixels wide, then the
        // description above the speed bar, and finally the remove icon; the trailing gap absorbs
        // any extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelDecoderIcon)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelCarIcon, javax.swing.GroupLayout.PREFERRED_SIZE, 99, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jProgressBarCurrentSpeed, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabelCarItemDescription, javax.swing.GroupLayout.PREFERRED_SIZE, 344, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelRemoveIcon)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabelCarIcon, javax.swing.GroupLayout.PREFERRED_SIZE, 44, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabelDecoderIcon, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(jLabelRemoveIcon)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jLabelCarItemDescription, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jProgressBarCurrentSpeed, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );
    }// </editor-fold>                        

    /**
     * A click anywhere on the row's own surface opens or focuses the control window.
     */
    private void formMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_formMouseClicked
        showControlWindow();
    }//GEN-LAST:event_formMouseClicked

    private void jLabelRemoveIconMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelRemoveIconMouseClicked
        // Yes/No dialog titled with the decoder number and description, for example "[12] Truck
        // A".
        int dialogResult = JOptionPane.showConfirmDialog (
            this,
            bundle.getString("JPanelCarControlItem.RemoveQuestion.text"),
            "[" + decoderNumber + "] " + this.toString(),
            JOptionPane.YES_NO_OPTION);
        // Only Yes acts; No or closing the dialog changes nothing. On Yes, a speed-zero message is
        // queued first, then the window is closed, and last the container removes this item by
        // decoder number.
        if (dialogResult == JOptionPane.YES_OPTION){
            // Stop decoder
            rmh.putMessage(messageFactory.getMessage_MCCSpeed(decoderNumber, 0, 1, 0));
            // Close any opened Control Window
            closeControlWindow();
            // Remove this decoder item from the list
            myContainer.removeItem(decoderNumber);
        }
    }//GEN-LAST:event_jLabelRemoveIconMouseClicked

    /**
     * removeAddressFromMessageStream stops the car, closes the control window and queues the
     * remove-address message before the programming window opens on the same DinamoRMH.
     */
    private void jLabelDecoderIconMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelDecoderIconMouseClicked
        // Close decoder
        this.removeAddressFromMessageStream();
        // Show programmer
        ZalbeTia app = ZalbeTia.getApp();
        // The programming window gets the decoder number when it is built, and its version is set
        // only after it has been made visible.
        MCCdecoder3 jfp = new MCCdecoder3(app.getDinamoRMH(), decoderNumber);
        jfp.setVisible(true);
        jfp.setVersion(decoderVersion);
        jfp.requestFocus();
    }//GEN-LAST:event_jLabelDecoderIconMouseClicked

    /**
     * Safe to call repeatedly. The window is disposed, and resetting the field to null makes the
     * next row click build a new window.
     */
    public void closeControlWindow() {
        if (carControlWindow != null) {
            carControlWindow.dispose();
            carControlWindow = null;
        }
    }

    /**
     * Sets the speed bar's maximum; the bar's model clamps any later value that is higher than
     * this.
     */
    public void setSpeedSteps(int speedSteps) {
        jProgressBarCurrentSpeed.setMaximum(speedSteps);
    }
    
    /**
     * Sends the MCC30Speed message, which takes only the decoder, speed and acceleration. Like
     * setSpeed it stores the speed and moves the bar, so the two variants share one carSpeed.
     */
    public void setSpeed30(int newSpeed, int acceleration) {
        carSpeed = newSpeed;
        logger.debug("set CarSpeed " + newSpeed + " acceleration " + acceleration);
        rmh.putMessage(messageFactory.getMessage_MCC30Speed(decoderNumber, newSpeed, acceleration));
        jProgressBarCurrentSpeed.setValue(carSpeed);
    }
    
    /**
     * Stores the speed, logs it, queues an MCCSpeed message with the fixed third argument 1, and
     * then moves the bar; it does not update an open control window.
     */
    public void setSpeed(int newSpeed, int acceleration) {
        carSpeed = newSpeed;
        logger.debug("set CarSpeed " + newSpeed + " acceleration " + acceleration);
        rmh.putMessage(messageFactory.getMessage_MCCSpeed(decoderNumber, newSpeed, 1, acceleration));
        jProgressBarCurrentSpeed.setValue(carSpeed);
    }

    /**
     * Order matters: it queues speed 0 with acceleration 0, then closes the window, then queues
     * the remove-address message, so removal is the last message for this decoder.
     */
    public void removeAddressFromMessageStream() {
        setSpeed(0, 0);
        closeControlWindow();
        logger.debug("removing decoder " + decoderNumber + " messages from stream");
        rmh.putMessage(messageFactory.getMessage_MCCRemoveAddress(decoderNumber));
    }

    public int getVersion() {
        return decoderVersion;
    }
    
    /**
     * Uses the stored profile: after setAccelerationProfile(3), a call to setSpeed(10) sends speed
     * 10 with acceleration 3.
     */
    public void setSpeed(int newSpeed) {
        setSpeed(newSpeed, carAccelerationProfile);
    }

    /**
     * Keeps the caller's array itself, not a copy. The array needs at least eight non-null
     * entries, because indices 0 to 7 are unboxed into one functions message.
     */
    public void setCarFunctions(Boolean[] newCarFunctions) {
        carFunctions = newCarFunctions;
        rmh.putMessage(messageFactory.getMessage_MCCFunctions(
                decoderNumber, 
                carFunctions[0],
                carFunctions[1],
                carFunctions[2],
                carFunctions[3],
                carFunctions[4],
                carFunctions[5],
                carFunctions[6],
                carFunctions[7]));
        // Flag 0 alone decides the icon: the lit truck when true, the plain truck when false.
        if (carFunctions[0]) {
            jLabelCarIcon.setIcon(new ImageIcon(getClass().getResource("/zalbetia/resources/truck_mcc_lights.png")));
        } else {
            jLabelCarIcon.setIcon(new ImageIcon(getClass().getResource("/zalbetia/resources/truck_mcc.png")));
        }
    }

    /**
     * Only stores the value; it takes effect at the next setSpeed(int) or when a control window is
     * next opened.
     */
    void setAccelerationProfile(int newCarAccelerationProfile) {
        carAccelerationProfile = newCarAccelerationProfile;
    }

    /**
     * Builds a window only when none is open and seeds it with the stored speed, profile and flags
     * before showing it; otherwise it just requests focus for the existing one.
     */
    private void showControlWindow() {
        logger.debug("show control window for decoder " + decoderNumber);
        if (carControlWindow == null) {
            carControlWindow = new JFrameCarControlWindow(this, decoderNumber, description);
            carControlWindow.setState(carSpeed, carAccelerationProfile, carFunctions);
            carControlWindow.setVisible(true);
        } else {
            carControlWindow.requestFocus();
        }
    }

    // Variables declaration                     
    private javax.swing.JLabel jLabelCarIcon;
    private javax.swing.JLabel jLabelCarItemDescription;
    private javax.swing.JLabel jLabelDecoderIcon;
    private javax.swing.JLabel jLabelRemoveIcon;
    private javax.swing.JProgressBar jProgressBarCurrentSpeed;
    // End of variables declaration                   
}
