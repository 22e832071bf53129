/*
 * Wraps the program's single JPanelMainCarControl, the one getMainCarControl returns and the web
 * server lists, in a scroll pane that always shows its vertical bar and
 * fills an 800×500 window; closing the window disposes it.
 */
package zalbetia;

import javax.swing.JFrame;

public class JFrameCarControl extends JFrame {

    /**
     * Creates new form JFrameCarControl
     */
    public JFrameCarControl() {
        initComponents();
        // Scrolls 16 pixels per wheel notch or arrow click instead of the scroll bar's default
        // unit, because the plain panel supplies no increment of its own.
        jScrollPane1.getVerticalScrollBar().setUnitIncrement(16);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jPanelMainCarControl1 = ZalbeTia.getApp().getMainCarControl();

        // Disposing on close releases the window only; the car list panel it shows stays in ZalbeTia.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(800, 500));
        setPreferredSize(new java.awt.Dimension(800, 500));

        jScrollPane1.setBorder(null);
        // Keeping the vertical bar always visible stops the content width from changing as the
        // panel grows past the viewport height.
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setViewportView(jPanelMainCarControl1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 558, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>                        

    // Variables declaration                     
    private zalbetia.JPanelMainCarControl jPanelMainCarControl1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration                   
}
