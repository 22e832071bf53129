/*
 * Shows one JPanelMainOutput filling a non-resizable utility window sized by pack(); closing the
 * window disposes it.
 */
package zalbetia;

import javax.swing.JFrame;

/**
 *
 * Output window
 * 
 */
public class JFrameOutput extends JFrame {

    /**
     * Creates new form JFrameOutput
     */
    public JFrameOutput() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanelMainOutput1 = new zalbetia.JPanelMainOutput();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        // setType must be called while the window is not yet displayable, so it has to come before
        // pack(), which makes the window displayable.
        setType(java.awt.Window.Type.UTILITY);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The panel is given a preferred width of 416 pixels and may stretch; its height comes
        // from its own preferred size.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelMainOutput1, javax.swing.GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelMainOutput1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>                        

    // Variables declaration                     
    private zalbetia.JPanelMainOutput jPanelMainOutput1;
    // End of variables declaration                   
}
