/*
 * Shows a 200×18 status row for one numbered subsystem, made of a two-digit number, a 16×16
 * coloured square, a type label and an active or not-active text. The square's colour depends on
 * the order of calls. setActive(true) makes it light grey and setActive(false) dark grey. setFault
 * then turns it red or green, but only while the row is active. setFault and setType both read
 * isActive, so setActive must be called before them. setActive itself does not repaint the type
 * label or re-apply the stored fault.
 */
package zalbetia;

import java.awt.Color;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

public class JPanelDinamoSubSystem extends javax.swing.JPanel {

    /**
     * Starts at -1 and is replaced in the constructor before anything reads it.
     */
    private int number = -1;
    private boolean isActive = false;
    private boolean isFault = false;
    /**
     * Always stores the last value passed to setType, but the label shows it only if the row was
     * active at the time of that call.
     */
    private String type = "--";

    /**
     * Creates a dinamo subsystem status JPanel
     * @param number subsystem number
     */
    public JPanelDinamoSubSystem(int number) {
        this.number = number;
        initComponents();
        // The "00" pattern pads to at least two digits: 3 becomes "03", 12 stays "12" and 123
        // stays "123".
        DecimalFormat twoDigits = new DecimalFormat("00");
        jLabelNumber.setText(twoDigits.format(this.number));
        // Traced on a new row: setFault(false) sees isActive false and paints dark grey,
        // setActive(false) paints dark grey and shows "Not active", and the dark grey set just
        // below keeps that inactive colour.
        this.setFault(false);
        this.setActive(false);
        // Repeats the fixed 200×18 size already set in initComponents.
        this.setMaximumSize(new Dimension(200, 18));
        this.setMinimumSize(new Dimension(200, 18));
        jPanelStatusIcon.setBackground(Color.darkGray);
    }
    
    /**
     * Changes only the active text and the square's colour; isFault and the type label keep
     * whatever earlier calls left.
     */
    public void setActive(boolean active) {
        isActive = active;
        if (isActive) {
            jLabelIsActive.setText("Active");
            jPanelStatusIcon.setBackground(Color.lightGray);
        } else {
            jLabelIsActive.setText("Not active");
            jPanelStatusIcon.setBackground(Color.darkGray);
        }
    }
    
    /**
     * While the row is inactive, the fault argument is ignored (isFault keeps its old value) and
     * the square is forced to dark grey.
     */
    public void setFault(boolean fault){
        if (isActive) {
            isFault = fault;
            if (isFault) {
                jPanelStatusIcon.setBackground(Color.red);
            } else {
                jPanelStatusIcon.setBackground(Color.green);
            }
        } else {
            jPanelStatusIcon.setBackground(Color.darkGray);
        }
    }

    /**
     * While the row is inactive the label shows "--" whatever the argument, so setType has to be
     * called again after setActive(true) for the type to appear.
     */
    public void setType(String newType) {
        type = newType;
        if (isActive) {
            jLabelType.setText(newType);
        } else {
            jLabelType.setText("--");
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jLabelNumber = new javax.swing.JLabel();
        jLabelType = new javax.swing.JLabel();
        jLabelIsActive = new javax.swing.JLabel();
        jPanelStatusIcon = new javax.swing.JPanel();

        // White background; the row's size is fixed at 200×18 by making minimum, maximum and
        // preferred equal.
        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(200, 18));
        setMinimumSize(new java.awt.Dimension(200, 18));
        setPreferredSize(new java.awt.Dimension(200, 18));

        jLabelNumber.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        ResourceBundle bundle = ResourceBundle.getBundle("jdinamocc3/Bundle"); // NOI18N
        jLabelNumber.setText(bundle.getString("JPanelDinamoSubSystem.jLabelNumber.text")); // NOI18N

        jLabelType.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabelType.setText(bundle.getString("JPanelDinamoSubSystem.jLabelType.text")); // NOI18N

        jLabelIsActive.setText(bundle.getString("JPanelDinamoSubSystem.jLabelIsActive.text")); // NOI18N

        jPanelStatusIcon.setMaximumSize(new java.awt.Dimension(16, 16));
        jPanelStatusIcon.setMinimumSize(new java.awt.Dimension(16, 16));
        jPanelStatusIcon.setPreferredSize(new java.awt.Dimension(16, 16));

        // The empty gaps of 0 to 16 pixels are what give the status panel its size, since it holds
        // no components.
        javax.swing.GroupLayout jPanelStatusIconLayout = new javax.swing.GroupLayout(jPanelStatusIcon);
        jPanelStatusIcon.setLayout(jPanelStatusIconLayout);
        jPanelStatusIconLayout.setHorizontalGroup(
            jPanelStatusIconLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );
        jPanelStatusIconLayout.setVerticalGroup(
            jPanelStatusIconLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Left to right the row holds the number (29 pixels), the status square, an 18-pixel gap,
        // the type (51 pixels), then the active text, which stretches, and a 3-pixel margin.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabelNumber, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanelStatusIcon, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabelType, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelIsActive, javax.swing.GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE)
                .addGap(3, 3, 3))
        );
        // A 1-pixel top gap, then the square and the three labels, whose text is aligned on a
        // common baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelStatusIcon, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelNumber)
                        .addComponent(jLabelType)
                        .addComponent(jLabelIsActive)))
                .addContainerGap())
        );
    }// </editor-fold>                        


    // Variables declaration                     
    private javax.swing.JLabel jLabelIsActive;
    private javax.swing.JLabel jLabelNumber;
    private javax.swing.JLabel jLabelType;
    private javax.swing.JPanel jPanelStatusIcon;
    // End of variables declaration                   
}
