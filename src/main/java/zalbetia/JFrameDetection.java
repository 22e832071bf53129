/*
 * Shows the program's single JPanelMainDetection, the one the ZalbeTia constructor built and
 * getMainDetection returns, in a scroll pane; closing the window disposes it. The ZalbeTia
 * constructor has handed that panel to DinamoRMH, so the switch messages update the table shown
 * here.
 */
package zalbetia;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 *
 * Switch detection window
 * 
 */
public class JFrameDetection extends JFrame {

    /**
     * Creates new form JFrameDetection
     */
    public JFrameDetection(DinamoRMH dinamoRMH) {
        initComponents();
        setIconImage(new ImageIcon(getClass().getResource("/zalbetia/resources/detection_16px.png")).getImage()); //set the Frame icon
        jScrollPane1.getVerticalScrollBar().setUnitIncrement(16);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        // Not a new panel: the one made at startup, so switch states gathered while this window
        // was closed are still shown.
        jPanelMainDetection1 = ZalbeTia.getApp().getMainDetection();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        ResourceBundle bundle = ResourceBundle.getBundle("jdinamocc3/Bundle"); // NOI18N
        setTitle(bundle.getString("JFrameDetection.title")); // NOI18N

        jScrollPane1.setBorder(null);
        jScrollPane1.setViewportView(jPanelMainDetection1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1)
        );

        pack();
    }// </editor-fold>                        

    // Variables declaration                     
    private zalbetia.JPanelMainDetection jPanelMainDetection1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration                   
}
