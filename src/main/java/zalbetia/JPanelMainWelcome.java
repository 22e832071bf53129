/*
 * Builds a welcome screen: a white inner panel on a grey background, holding a bold title and four
 * blue clickable panels, each with an icon label above a caption label. A click on a panel or on
 * either of its labels goes to one private handler per panel. Three handlers call menu methods on
 * the object returned by ZalbeTia.getApp(), always passing null, and the fourth opens a new
 * MCCdecoder3 window. All texts come from the jdinamocc3/Bundle resource bundle and all icons from
 * classpath images, loaded once by initComponents in the constructor. Layout is nested
 * GroupLayouts: each panel places its icon over its caption, the inner panel arranges title and
 * panels, and this panel pads the inner one.
 */
package zalbetia;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class JPanelMainWelcome extends JPanel {
    
    /**
     * Static, so all instances share it; its name is "MainWelcome" rather than the class name, and
     * here it only logs construction.
     */
    protected static Logger logger = Logger.getLogger("MainWelcome");

    /** Creates new form JPanelMainWelcome */
    public JPanelMainWelcome() {
        // Logged before initComponents so the message appears even when building the form throws,
        // for example when a bundle key or image is missing.
        logger.debug("init jPanelMainWelcome");
        // Every child component field stays null until this returns, so nothing may use them
        // earlier.
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All components are created before any is configured, because the listener and layout
        // code below refers to components across the whole form.
        jPanel1 = new javax.swing.JPanel();
        jLabelTitleWelcome = new javax.swing.JLabel();
        jPanelTileCarControl = new javax.swing.JPanel();
        jLabelCarControl = new javax.swing.JLabel();
        jLabelCarControlIcon = new javax.swing.JLabel();
        jPanelTileCom = new javax.swing.JPanel();
        jLabelComIcon = new javax.swing.JLabel();
        jLabelCom = new javax.swing.JLabel();
        jPanelTileSwitchDetection = new javax.swing.JPanel();
        jLabelSwitchDetection = new javax.swing.JLabel();
        jLabelSwitchDetectionIcon = new javax.swing.JLabel();
        jPanelTileDecoder2 = new javax.swing.JPanel();
        jLabelDecoder2 = new javax.swing.JLabel();
        jLabelDecoder2Icon = new javax.swing.JLabel();

        // This grey shows only as a frame around the white inner panel, because the outer layout
        // leaves container gaps around it.
        setBackground(new java.awt.Color(210, 210, 210));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        // Style 1 is Font.BOLD, so the title is bold 12-point.
        jLabelTitleWelcome.setFont(new java.awt.Font("Tahoma", 1, 12));
        // ResourceBundle.getBundle caches loaded bundles, so the repeated lookups in this method
        // reuse one bundle; getString throws MissingResourceException if a key is absent, which
        // aborts construction.
        jLabelTitleWelcome.setText(java.util.ResourceBundle.getBundle("jdinamocc3/Bundle").getString("JPanelMainWelcome.jLabelTitleWelcome.text")); // NOI18N

        jPanelTileCarControl.setBackground(new java.awt.Color(51, 153, 255));
        // The compound border has a null inner border, so in effect it is a 5-pixel empty padding
        // on every side of the panel.
        jPanelTileCarControl.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5), null));
        // Minimum, maximum and preferred are all 120x120 for this panel and the Com panel; the
        // switch detection and decoder panels below set only minimum and maximum, so their
        // preferred size comes from their contents.
        jPanelTileCarControl.setMaximumSize(new java.awt.Dimension(120, 120));
        jPanelTileCarControl.setMinimumSize(new java.awt.Dimension(120, 120));
        jPanelTileCarControl.setPreferredSize(new java.awt.Dimension(120, 120));
        // The same handler is also attached to both labels. Mouse events go to the deepest
        // component that listens for them, and the icon label's tooltip registers a listener of
        // its own, so without these extra listeners a click over the icon would not reach the
        // panel.
        jPanelTileCarControl.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanelTileCarControlMouseClicked(evt);
            }
        });

        // White text against the blue panel background.
        jLabelCarControl.setForeground(new java.awt.Color(255, 255, 255));
        jLabelCarControl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelCarControl.setText(java.util.ResourceBundle.getBundle("jdinamocc3/Bundle").getString("JPanelMainWelcome.jLabelCarControl.text")); // NOI18N
        jLabelCarControl.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanelTileCarControlMouseClicked(evt);
            }
        });

        jLabelCarControlIcon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // getResource returns null when the image is not on the classpath, and an ImageIcon built
        // from a null URL throws, so the image must be packaged under /zalbetia/resources.
        jLabelCarControlIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/truck_transparant.png"))); // NOI18N
        // The icon label also takes bundle text and a bundle tooltip, so it can show text next to
        // the image as well as on hover.
        jLabelCarControlIcon.setText(java.util.ResourceBundle.getBundle("jdinamocc3/Bundle").getString("JPanelMainWelcome.jLabelCarControlIcon.text")); // NOI18N
        jLabelCarControlIcon.setToolTipText(java.util.ResourceBundle.getBundle("jdinamocc3/Bundle").getString("JPanelMainWelcome.jLabelCarControlIcon.toolTipText")); // NOI18N
        jLabelCarControlIcon.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanelTileCarControlMouseClicked(evt);
            }
        });

        // Horizontally both labels stretch to the full inner width; the caption's preferred width
        // of 110 equals the 120-pixel panel minus the 5-pixel padding on each side.
        javax.swing.GroupLayout jPanelTileCarControlLayout = new javax.swing.GroupLayout(jPanelTileCarControl);
        jPanelTileCarControl.setLayout(jPanelTileCarControlLayout);
        jPanelTileCarControlLayout.setHorizontalGroup(
            jPanelTileCarControlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabelCarControl, javax.swing.GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
            .addComponent(jLabelCarControlIcon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Vertically the icon sits in a trailing sequence and can grow without limit, so it takes
        // all spare height above the caption, which keeps its natural height with a related gap
        // above and a container gap below.
        jPanelTileCarControlLayout.setVerticalGroup(
            jPanelTileCarControlLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelTileCarControlLayout.createSequentialGroup()
                .addComponent(jLabelCarControlIcon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelCarControl)
                .addContainerGap())
        );

        // Same colour, padding and fixed 120x120 size as the car control panel, so the two match
        // in the row.
        jPanelTileCom.setBackground(new java.awt.Color(51, 153, 255));
        jPanelTileCom.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5), null));
        jPanelTileCom.setMaximumSize(new java.awt.Dimension(120, 120));
        jPanelTileCom.setMinimumSize(new java.awt.Dimension(120, 120));
        jPanelTileCom.setPreferredSize(new java.awt.Dimension(120, 120));
        // As with the car control panel, the panel and both of its labels share one handler, so a
        // click anywhere on it is handled the same way.
        jPanelTileCom.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanelTileComMouseClicked(evt);
            }
        });

        jLabelComIcon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelComIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/USB.png"))); // NOI18N
        jLabelComIcon.setText(java.util.ResourceBundle.getBundle("jdinamocc3/Bundle").getString("JPanelMainWelcome.jLabelComIcon.text")); // NOI18N
        jLabelComIcon.setToolTipText(java.util.ResourceBundle.getBundle("jdinamocc3/Bundle").getString("JPanelMainWelcome.jLabelComIcon.toolTipText")); // NOI18N
        jLabelComIcon.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanelTileComMouseClicked(evt);
            }
        });

        jLabelCom.setForeground(new java.awt.Color(255, 255, 255));
        jLabelCom.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelCom.setText(java.util.ResourceBundle.getBundle("jdinamocc3/Bundle").getString("JPanelMainWelcome.jLabelCom.text")); // NOI18N
        jLabelCom.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanelTileComMouseClicked(evt);
            }
        });

        // Horizontally this layout matches the car control panel: both labels stretch, with the
        // caption preferring 110 pixels.
        javax.swing.GroupLayout jPanelTileComLayout = new javax.swing.GroupLayout(jPanelTileCom);
        jPanelTileCom.setLayout(jPanelTileComLayout);
        jPanelTileComLayout.setHorizontalGroup(
            jPanelTileComLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabelCom, javax.swing.GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
            .addComponent(jLabelComIcon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Unlike the other panels, the icon is fixed at 81 pixels high and the gap below it
        // stretches, so extra height opens space between icon and caption instead of enlarging the
        // icon area.
        jPanelTileComLayout.setVerticalGroup(
            jPanelTileComLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelTileComLayout.createSequentialGroup()
                .addComponent(jLabelComIcon, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabelCom)
                .addContainerGap())
        );

        // Only minimum and maximum are set here; with no preferred size, the layout computes it
        // from the icon and caption.
        jPanelTileSwitchDetection.setBackground(new java.awt.Color(51, 153, 255));
        jPanelTileSwitchDetection.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5), null));
        jPanelTileSwitchDetection.setMaximumSize(new java.awt.Dimension(120, 120));
        jPanelTileSwitchDetection.setMinimumSize(new java.awt.Dimension(120, 120));
        // Panel and both labels again share one handler.
        jPanelTileSwitchDetection.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanelTileSwitchDetectionMouseClicked(evt);
            }
        });

        jLabelSwitchDetection.setForeground(new java.awt.Color(255, 255, 255));
        jLabelSwitchDetection.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelSwitchDetection.setText(java.util.ResourceBundle.getBundle("jdinamocc3/Bundle").getString("JPanelMainWelcome.jLabelSwitchDetection.text")); // NOI18N
        jLabelSwitchDetection.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanelTileSwitchDetectionMouseClicked(evt);
            }
        });

        jLabelSwitchDetectionIcon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelSwitchDetectionIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/light-bulb-on.gif"))); // NOI18N
        jLabelSwitchDetectionIcon.setText(java.util.ResourceBundle.getBundle("jdinamocc3/Bundle").getString("JPanelMainWelcome.jLabelSwitchDetectionIcon.text")); // NOI18N
        jLabelSwitchDetectionIcon.setToolTipText(java.util.ResourceBundle.getBundle("jdinamocc3/Bundle").getString("JPanelMainWelcome.jLabelSwitchDetectionIcon.toolTipText")); // NOI18N
        jLabelSwitchDetectionIcon.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanelTileSwitchDetectionMouseClicked(evt);
            }
        });

        // Same stretching scheme as the car control panel: labels fill the width, and the icon
        // takes spare height above the caption.
        javax.swing.GroupLayout jPanelTileSwitchDetectionLayout = new javax.swing.GroupLayout(jPanelTileSwitchDetection);
        jPanelTileSwitchDetection.setLayout(jPanelTileSwitchDetectionLayout);
        jPanelTileSwitchDetectionLayout.setHorizontalGroup(
            jPanelTileSwitchDetectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabelSwitchDetection, javax.swing.GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
            .addComponent(jLabelSwitchDetectionIcon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanelTileSwitchDetectionLayout.setVerticalGroup(
            jPanelTileSwitchDetectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelTileSwitchDetectionLayout.createSequentialGroup()
                .addComponent(jLabelSwitchDetectionIcon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelSwitchDetection)
                .addContainerGap())
        );

        // Also without a preferred size, so the outer layout sizes this panel from its contents,
        // not from the 120-pixel bounds.
        jPanelTileDecoder2.setBackground(new java.awt.Color(51, 153, 255));
        jPanelTileDecoder2.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5), null));
        jPanelTileDecoder2.setMaximumSize(new java.awt.Dimension(120, 120));
        jPanelTileDecoder2.setMinimumSize(new java.awt.Dimension(120, 120));
        // Panel and both labels share the handler that opens the decoder window.
        jPanelTileDecoder2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanelTileDecoder2MouseClicked(evt);
            }
        });

        jLabelDecoder2.setForeground(new java.awt.Color(255, 255, 255));
        jLabelDecoder2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelDecoder2.setText(java.util.ResourceBundle.getBundle("jdinamocc3/Bundle").getString("JPanelMainWelcome.jLabelDecoder2.text")); // NOI18N
        jLabelDecoder2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanelTileDecoder2MouseClicked(evt);
            }
        });

        // Loaded the same way as the other icons; a missing image makes construction fail.
        jLabelDecoder2Icon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelDecoder2Icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/MCCdecoder.png"))); // NOI18N
        jLabelDecoder2Icon.setText(java.util.ResourceBundle.getBundle("jdinamocc3/Bundle").getString("JPanelMainWelcome.jLabelDecoder2Icon.text")); // NOI18N
        jLabelDecoder2Icon.setToolTipText(java.util.ResourceBundle.getBundle("jdinamocc3/Bundle").getString("JPanelMainWelcome.jLabelDecoder2Icon.toolTipText")); // NOI18N
        jLabelDecoder2Icon.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanelTileDecoder2MouseClicked(evt);
            }
        });

        // This panel alone puts container gaps on both sides of the icon, so the icon is inset
        // from the edges while the caption still spans the full width.
        javax.swing.GroupLayout jPanelTileDecoder2Layout = new javax.swing.GroupLayout(jPanelTileDecoder2);
        jPanelTileDecoder2.setLayout(jPanelTileDecoder2Layout);
        jPanelTileDecoder2Layout.setHorizontalGroup(
            jPanelTileDecoder2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabelDecoder2, javax.swing.GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
            .addGroup(jPanelTileDecoder2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelDecoder2Icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The icon prefers 79 pixels of height and may grow; the caption stays at the bottom above
        // a container gap.
        jPanelTileDecoder2Layout.setVerticalGroup(
            jPanelTileDecoder2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelTileDecoder2Layout.createSequentialGroup()
                .addComponent(jLabelDecoder2Icon, javax.swing.GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelDecoder2)
                .addContainerGap())
        );

        // The title sits at the left edge; below it, after a 28-pixel indent, the Com, car control
        // and switch detection panels form a row with 18-pixel gaps, and the decoder panel lines
        // up with the row's left edge. The trailing gap is at least 240 and absorbs any extra
        // width, so the panels keep their preferred widths.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelTitleWelcome)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(28, 28, 28)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jPanelTileDecoder2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jPanelTileCom, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanelTileCarControl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanelTileSwitchDetection, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap(240, Short.MAX_VALUE))
        );
        // From the top: container gap, title, a 31-pixel gap, the row, an 18-pixel gap, the
        // decoder panel, and a trailing gap of at least 114 that takes extra height. The row's
        // parallel group is not resizable and each of its panels may grow without limit, so the
        // row is as tall as the tallest panel's preferred height and all three stretch to that
        // height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelTitleWelcome)
                .addGap(31, 31, 31)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanelTileSwitchDetection, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelTileCarControl, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelTileCom, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addComponent(jPanelTileDecoder2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(114, Short.MAX_VALUE))
        );

        // The inner panel fills this panel except for a container gap on every side, which is
        // where the grey background shows.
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
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The mouse event is not used and null is passed on; a single click runs this once, whichever
     * of the panel or its two labels received it.
     */
    private void jPanelTileCarControlMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jPanelTileCarControlMouseClicked
        ZalbeTia.getApp().menuCarControl(null);
    }//GEN-LAST:event_jPanelTileCarControlMouseClicked

    /**
     * Reached from the Com panel and both of its labels; like the other menu handlers it ignores
     * the event and passes null.
     */
    private void jPanelTileComMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jPanelTileComMouseClicked
        ZalbeTia.getApp().menuCom(null);
    }//GEN-LAST:event_jPanelTileComMouseClicked

    /**
     * Reached from the switch detection panel and both of its labels, calling menuDetection with
     * null.
     */
    private void jPanelTileSwitchDetectionMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jPanelTileSwitchDetectionMouseClicked
        ZalbeTia.getApp().menuDetection(null);
    }//GEN-LAST:event_jPanelTileSwitchDetectionMouseClicked

    private void jPanelTileDecoder2MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jPanelTileDecoder2MouseClicked
        // Each click builds a fresh MCCdecoder3 from the application's getDinamoRMH() result and
        // 0; no reference is kept, so repeated clicks open separate windows.
        MCCdecoder3 mccDecoder = new MCCdecoder3(ZalbeTia.getApp().getDinamoRMH(), 0);
        mccDecoder.setVisible(true);
        // Called after setVisible because a focus request has no effect on a component that is not
        // yet displayed.
        mccDecoder.requestFocus();
    }//GEN-LAST:event_jPanelTileDecoder2MouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabelCarControl;
    /**
     * Every component field is assigned only inside initComponents and is never reassigned
     * afterwards.
     */
    private javax.swing.JLabel jLabelCarControlIcon;
    private javax.swing.JLabel jLabelCom;
    private javax.swing.JLabel jLabelComIcon;
    private javax.swing.JLabel jLabelDecoder2;
    private javax.swing.JLabel jLabelDecoder2Icon;
    private javax.swing.JLabel jLabelSwitchDetection;
    private javax.swing.JLabel jLabelSwitchDetectionIcon;
    private javax.swing.JLabel jLabelTitleWelcome;
    /**
     * The white container holding the title and all four panels; only this panel is added directly
     * to the outer layout.
     */
    private javax.swing.JPanel jPanel1;
    /**
     * The four panel fields are the click targets, each showing one icon label and one caption
     * label.
     */
    private javax.swing.JPanel jPanelTileCarControl;
    private javax.swing.JPanel jPanelTileCom;
    private javax.swing.JPanel jPanelTileDecoder2;
    private javax.swing.JPanel jPanelTileSwitchDetection;
    // End of variables declaration//GEN-END:variables
    
}
