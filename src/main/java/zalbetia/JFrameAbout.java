/*
 * Builds a fixed, non-resizable window that shows a logo, a read-only wrapped block of text, a
 * version label and a Close button, with every visible string read from the "jdinamocc3/Bundle"
 * resource bundle. The constructor first builds and packs the components, then replaces the packed
 * bounds with a 360×360 rectangle centred on the screen. The Close button only hides the window
 * with setVisible(false), so the same instance can be shown again later.
 */
package zalbetia;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;

/**
 *
 * About window
 * 
 */
public class JFrameAbout extends javax.swing.JFrame {

    /**
     * Creates new form JFrameAbout
     */
    public JFrameAbout() {
        // Must run before setBounds, because pack() at the end of initComponents sets a size that
        // the bounds below then replace.
        initComponents();
        
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 360-pixel square: on a 1920×1080 screen x = (1920 - 360) / 2 = 780 and y =
        // (1080 - 360) / 2 = 360.
        int x = (screen.width  - 360) / 2;
        int y = (screen.height - 360) / 2;
        setBounds( x, y, 360, 360 );
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextAreaAboutThisSoftware = new javax.swing.JTextArea();
        jButtonClose = new javax.swing.JButton();
        jLabelVersionBuild = new javax.swing.JLabel();

        // Minimum, maximum and preferred are all 300×350, and resizing is off, so the user cannot
        // change the window's size.
        setMaximumSize(new java.awt.Dimension(300, 350));
        setMinimumSize(new java.awt.Dimension(300, 350));
        setPreferredSize(new java.awt.Dimension(300, 350));
        setResizable(false);

        // The logo must be on the classpath at this path, because getResource returns null when it
        // is not.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/een2drie_logo200v.png"))); // NOI18N
        // getBundle throws MissingResourceException if the bundle cannot be found, and each
        // getString throws if its key is missing, so the window cannot be built without these
        // entries.
        ResourceBundle bundle = ResourceBundle.getBundle("jdinamocc3/Bundle"); // NOI18N
        jLabel1.setText(bundle.getString("JFrameAbout.jLabel1.text")); // NOI18N

        jScrollPane1.setBorder(null);
        // With both scroll bars disabled, any wrapped text that does not fit the visible area is
        // clipped rather than scrollable.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane1.setOpaque(false);

        jTextAreaAboutThisSoftware.setEditable(false);
        // A light grey background, together with setEditable(false), makes the text area read as
        // static text rather than an input field.
        jTextAreaAboutThisSoftware.setBackground(new java.awt.Color(240, 240, 240));
        jTextAreaAboutThisSoftware.setColumns(20);
        jTextAreaAboutThisSoftware.setFont(new java.awt.Font("Tahoma", 0, 11)); // NOI18N
        // Wrapping is on but word wrapping stays at its default of off, so long lines break at any
        // character; 20 columns by 5 rows only set the area's preferred size.
        jTextAreaAboutThisSoftware.setLineWrap(true);
        jTextAreaAboutThisSoftware.setRows(5);
        jTextAreaAboutThisSoftware.setText(bundle.getString("JFrameAbout.jTextAreaAboutThisSoftware.text")); // NOI18N
        // Gives 3 pixels of inner padding, since the surrounding scroll pane's border was removed
        // above.
        jTextAreaAboutThisSoftware.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
        jScrollPane1.setViewportView(jTextAreaAboutThisSoftware);

        jButtonClose.setText(bundle.getString("JFrameAbout.jButtonClose.text")); // NOI18N
        // The anonymous listener only forwards the click to jButtonCloseActionPerformed.
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jLabelVersionBuild.setText(bundle.getString("JFrameAbout.jLabelVersionBuild.text")); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, a left column holds the text area above a row made of the button, an
        // 18-pixel gap and the version label, and the logo sits 18 pixels to the right of that
        // column.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonClose, javax.swing.GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabelVersionBuild, javax.swing.GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE))
                    .addComponent(jScrollPane1))
                .addGap(18, 18, 18)
                .addComponent(jLabel1)
                .addContainerGap())
        );
        // Vertically, the logo is pushed to the bottom by a gap of up to 128 pixels, while the
        // left column stacks the text above the button and the version label, which share a
        // baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 128, Short.MAX_VALUE)
                        .addComponent(jLabel1))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jButtonClose)
                            .addComponent(jLabelVersionBuild))))
                .addContainerGap())
        );

        // Sizes the window to its preferred layout, but the constructor overrides this size
        // straight afterwards.
        pack();
    }// </editor-fold>                        

    /**
     * Only hides the frame and keeps its components, so a later setVisible(true) on this instance
     * shows it again unchanged.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {                                             
        setVisible(false);
    }                                            
    
    // Variables declaration                     
    private javax.swing.JButton jButtonClose;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelVersionBuild;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextAreaAboutThisSoftware;
    // End of variables declaration                   
}
