/*
 * Main Swing window and startup sequence for a serial-port based control application. main shows a
 * splash, makes sure etc/zalbeTia.properties exists (writing default look-and-feel, language and
 * log4j settings when the look-and-feel key is absent), configures log4j from that file, sets the
 * default locale, appends a platform-specific native library directory to the JVM's library path
 * and loads the serial library, exiting if that load fails. It then builds the frame on the event
 * thread, restores the stored look and feel and language, checks the license and shows the
 * communication panel. The static Properties p is shared state: selectLookAndFeel and
 * storeLangProp each reload p from the file, change one key and write it back. Menu items either swap
 * the comm panel into the main panel or open car control, detection and output frames that are
 * created once and then reused.
 */
package zalbetia;

import Serialio.SerialPortLocal;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * zalbeTia main frame
 *
 */
public class ZalbeTia extends javax.swing.JFrame {

    /**
     * Singleton frame, assigned inside main's invokeLater runnable and returned by getApp; it is
     * null until then. selectLookAndFeel and the comm handler refresh and pack this static
     * reference rather than this, so they must run after main has assigned it.
     */
    private static ZalbeTia zalbeTia = null;
    /**
     * Created first thing in main so that every later startup step can report its progress on it.
     */
    private static Splash splash;
    /**
     * The Logger
     */
    protected static Logger logger = Logger.getLogger("ZalbeTia");
    ResourceBundle bundle;
    /**
     * Shared settings, replaced by a fresh load from disk partway through main. Because
     * selectLookAndFeel and storeLangProp reload p from the file before they store it, the log4j
     * keys and what other writers stored since startup, such as the car list, survive each rewrite.
     */
    static Properties p = null;
    /**
     * Reused by both settings writers; each write opens a new stream into this field and closes it
     * again.
     */
    private OutputStream output = null;
    /**
     * Taken from the comm panel in the constructor and handed to the detection frame, so both work
     * on the same instance; getDinamoRMH returns null until the frame has been constructed.
     */
    private static DinamoRMH dinamoRMH;
    /**
     * Stays null until the web car-control option is switched on, and is set back to null when it
     * is switched off.
     */
    private DinamoCCwebserver web = null;
    /**
     * Assigned in main's startup runnable before the comm panel is shown; the license menu item
     * only re-shows this instance.
     */
    JDinamoLicense JDL;
    /**
     * instances
     */
    public JPanelMainComm jPanelMainComm;
    /**
     * These panels are built once in the constructor; the three frames below stay null until their
     * menu item is first chosen.
     */
    public JPanelMainCarControl jPanelMainCarControl;
    public JPanelMainDetection jPanelMainDetection;
    public JPanelMainOutput jPanelMainOutput;
    /**
     * Created lazily by the matching menu handlers; once set, the same frame is re-shown on every
     * later selection.
     */
    public JFrame jFrameCarControl;
    public JFrame jFrameDetection;
    public JFrame jFrameOutput;

    static {
        // A static initializer runs when the class is loaded, before main, so this networking
        // preference is in place before any network class reads it.
        System.setProperty("java.net.preferIPv4Stack", "true");
    }

    /**
     * Creates new form ZalbeTia
     */
    public ZalbeTia() {
        // The default locale was already set by main from the stored language, so this frame and
        // the bundle read in initComponents both resolve texts in that language.
        setLocale(Locale.getDefault());
        initComponents();
        // Scroll 16 pixels per wheel notch or arrow click instead of the default step, which keeps
        // scrolling through tall panels usable.
        jScrollPaneBackground.getVerticalScrollBar().setUnitIncrement(16);
        setIconImage(new ImageIcon(getClass().getResource("/zalbetia/resources/wheel.png")).getImage()); //set the Frame icon
        // The welcome tiles take the place of the placeholder label panel as the first view.
        jPanelMain.remove(jPanel1);
        jPanelMain.add(new JPanelMainWelcome(), java.awt.BorderLayout.CENTER);
        // The comm panel has to exist before dinamoRMH can be read from it; the detection frame
        // later receives that same object.
        jPanelMainComm = new JPanelMainComm();
        dinamoRMH = jPanelMainComm.getDinamoRMH();
        jPanelMainDetection = new JPanelMainDetection();
        // Switch replies that DinamoRMH receives go to the detection panel the user sees.
        dinamoRMH.setDetectionPanel(jPanelMainDetection);
        jPanelMainCarControl = new JPanelMainCarControl();
        jPanelMainOutput = new JPanelMainOutput();
    }

    public JPanelMainComm getMainComm() {
        return jPanelMainComm;
    }

    public JPanelMainDetection getMainDetection() {
        return jPanelMainDetection;
    }

    public JPanelMainCarControl getMainCarControl() {
        return jPanelMainCarControl;
    }

    /**
     * Appends a directory to the native library search path at runtime.
     *
     * @param pathToAdd
     * @throws Exception
     */
    public static void addLibraryPath(String pathToAdd) throws Exception {
        // Reads the private static usr_paths array of ClassLoader through reflection; this is the
        // parsed list of directories the JVM searches when loading native libraries, so changing
        // it takes effect without restarting.
        final Field usrPathsField = ClassLoader.class.getDeclaredField("usr_paths");
        usrPathsField.setAccessible(true);

        //get array of paths
        final String[] paths = (String[]) usrPathsField.get(null);

        //check if the path to add is already present
        for (String path : paths) {
            // Exact string comparison: the same directory written with or without a trailing
            // separator counts as a different entry and would be added again.
            if (path.equals(pathToAdd)) {
                return;
            }
        }

        //add the new path
        final String[] newPaths = Arrays.copyOf(paths, paths.length + 1);
        newPaths[newPaths.length - 1] = pathToAdd;
        // The static field is replaced with the new array, since the old array cannot grow in
        // place.
        usrPathsField.set(null, newPaths);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroupLF = new javax.swing.ButtonGroup();
        buttonGroupLang = new javax.swing.ButtonGroup();
        jScrollPaneBackground = new javax.swing.JScrollPane();
        jPanelMain = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        exitMenuItem = new javax.swing.JMenuItem();
        jMenuMCC = new javax.swing.JMenu();
        jMenuItemMCC_com = new javax.swing.JMenuItem();
        jMenuItemMCC_CarControl = new javax.swing.JMenuItem();
        jMenuItemMCC_Detection = new javax.swing.JMenuItem();
        jMenuItemMCC_Output = new javax.swing.JMenuItem();
        jMenuOptions = new javax.swing.JMenu();
        jMenuLF = new javax.swing.JMenu();
        jRadioButtonMenuItemLFWindows = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonMenuItemLFNimbus = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonMenuItemLFMetal = new javax.swing.JRadioButtonMenuItem();
        jMenuLang = new javax.swing.JMenu();
        jRadioButtonMenuItemLangEN = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonMenuItemLangNL = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonMenuItemLangDE = new javax.swing.JRadioButtonMenuItem();
        jCheckBoxMenuItemEnableWebCarControl = new javax.swing.JCheckBoxMenuItem();
        helpMenu = new javax.swing.JMenu();
        aboutMenuItem = new javax.swing.JMenuItem();
        jMenuItem1 = new javax.swing.JMenuItem();

        // Closing the main window ends the JVM, which also closes any open car control, detection
        // or output frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // This local bundle, not the bundle field, supplies every text below; getBundle uses the
        // default locale set in main, which is why the locale must be set before the frame is
        // constructed.
        ResourceBundle bundle = ResourceBundle.getBundle("jdinamocc3/Bundle");
        setTitle(bundle.getString("ZalbeTia.title")); // NOI18N
        setBackground(new java.awt.Color(210, 210, 210));
        // Matches the 800 by 600 bounds main applies later, so pack calls produce the same size.
        setPreferredSize(new java.awt.Dimension(800, 600));

        jScrollPaneBackground.setBackground(new java.awt.Color(210, 210, 210));
        jScrollPaneBackground.setBorder(null);
        jScrollPaneBackground.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneBackground.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // Routes clicks on the main panel to a handler that does nothing at present.
        jPanelMain.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanelMainMouseClicked(evt);
            }
        });
        // BorderLayout lets whichever panel is added later fill the whole area; the comm handler
        // relies on this when it swaps its panel in.
        jPanelMain.setLayout(new java.awt.BorderLayout());

        jLabel1.setText(bundle.getString("ZalbeTia.jLabel1.text")); // NOI18N

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 763, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The 556-pixel flexible top gap pushes the label to the bottom edge of the panel.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(556, Short.MAX_VALUE)
                .addComponent(jLabel1)
                .addContainerGap())
        );

        jPanelMain.add(jPanel1, java.awt.BorderLayout.CENTER);

        // The main panel is the scroll pane's view, so content taller than the window scrolls
        // vertically; horizontal scrolling is switched off above.
        jScrollPaneBackground.setViewportView(jPanelMain);

        // Menu bar drawn without border and transparent, so the background shows through it.
        menuBar.setBorder(null);
        menuBar.setBorderPainted(false);
        menuBar.setOpaque(false);

        fileMenu.setMnemonic('f');
        fileMenu.setText(bundle.getString("ZalbeTia.fileMenu.text")); // NOI18N

        exitMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/icon_remove.png"))); // NOI18N
        exitMenuItem.setMnemonic('x');
        exitMenuItem.setText(bundle.getString("ZalbeTia.exitMenuItem.text")); // NOI18N
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        jMenuMCC.setMnemonic('m');
        jMenuMCC.setText(bundle.getString("ZalbeTia.jMenuMCC.text")); // NOI18N
        // Listener on the menu itself; its handler is empty, and the items below carry the real
        // actions.
        jMenuMCC.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuMCCActionPerformed(evt);
            }
        });

        // Alt+1 to Alt+4 open the four main views; the output item further down gets an
        // accelerator but no mnemonic.
        jMenuItemMCC_com.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_1, java.awt.event.InputEvent.ALT_MASK));
        jMenuItemMCC_com.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/USB_16px.png"))); // NOI18N
        jMenuItemMCC_com.setMnemonic('1');
        jMenuItemMCC_com.setText(bundle.getString("ZalbeTia.jMenuItemMCC_com.text")); // NOI18N
        jMenuItemMCC_com.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemMCC_comActionPerformed(evt);
            }
        });
        jMenuMCC.add(jMenuItemMCC_com);

        jMenuItemMCC_CarControl.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_2, java.awt.event.InputEvent.ALT_MASK));
        jMenuItemMCC_CarControl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/truck_mcc_16px.png"))); // NOI18N
        jMenuItemMCC_CarControl.setMnemonic('2');
        jMenuItemMCC_CarControl.setText(bundle.getString("ZalbeTia.jMenuItemMCC_CarControl.text")); // NOI18N
        jMenuItemMCC_CarControl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemMCC_CarControlActionPerformed(evt);
            }
        });
        jMenuMCC.add(jMenuItemMCC_CarControl);

        jMenuItemMCC_Detection.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_3, java.awt.event.InputEvent.ALT_MASK));
        jMenuItemMCC_Detection.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/detection_16px.png"))); // NOI18N
        jMenuItemMCC_Detection.setMnemonic('3');
        jMenuItemMCC_Detection.setText(bundle.getString("ZalbeTia.jMenuItemMCC_Detection.text")); // NOI18N
        jMenuItemMCC_Detection.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemMCC_DetectionActionPerformed(evt);
            }
        });
        jMenuMCC.add(jMenuItemMCC_Detection);

        jMenuItemMCC_Output.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_4, java.awt.event.InputEvent.ALT_MASK));
        jMenuItemMCC_Output.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/lamp_16px.png"))); // NOI18N
        jMenuItemMCC_Output.setText(bundle.getString("ZalbeTia.jMenuItemMCC_Output.text")); // NOI18N
        jMenuItemMCC_Output.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemMCC_OutputActionPerformed(evt);
            }
        });
        jMenuMCC.add(jMenuItemMCC_Output);

        menuBar.add(jMenuMCC);

        jMenuOptions.setText(bundle.getString("ZalbeTia.jMenuOptions.text")); // NOI18N

        jMenuLF.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/java_icon.png"))); // NOI18N
        jMenuLF.setText(bundle.getString("ZalbeTia.jMenuLF.text")); // NOI18N

        // The look-and-feel items share one ButtonGroup so only one can be checked; Windows is the
        // initial choice until selectLookAndFeel marks the stored one at startup.
        buttonGroupLF.add(jRadioButtonMenuItemLFWindows);
        jRadioButtonMenuItemLFWindows.setSelected(true);
        jRadioButtonMenuItemLFWindows.setText(bundle.getString("ZalbeTia.jRadioButtonMenuItemLFWindows.text")); // NOI18N
        jRadioButtonMenuItemLFWindows.setToolTipText(bundle.getString("ZalbeTia.jRadioButtonMenuItemLFWindows.toolTipText")); // NOI18N
        jRadioButtonMenuItemLFWindows.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonMenuItemLFWindowsActionPerformed(evt);
            }
        });
        jMenuLF.add(jRadioButtonMenuItemLFWindows);

        buttonGroupLF.add(jRadioButtonMenuItemLFNimbus);
        jRadioButtonMenuItemLFNimbus.setText(bundle.getString("ZalbeTia.jRadioButtonMenuItemLFNimbus.text")); // NOI18N
        jRadioButtonMenuItemLFNimbus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonMenuItemLFNimbusActionPerformed(evt);
            }
        });
        jMenuLF.add(jRadioButtonMenuItemLFNimbus);

        buttonGroupLF.add(jRadioButtonMenuItemLFMetal);
        jRadioButtonMenuItemLFMetal.setText(bundle.getString("ZalbeTia.jRadioButtonMenuItemLFMetal.text")); // NOI18N
        jRadioButtonMenuItemLFMetal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonMenuItemLFMetalActionPerformed(evt);
            }
        });
        jMenuLF.add(jRadioButtonMenuItemLFMetal);

        jMenuOptions.add(jMenuLF);

        // Initial icon only; main and storeLangProp replace it with the flag of the stored or
        // chosen language.
        jMenuLang.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/lang_nl.png"))); // NOI18N
        jMenuLang.setText(bundle.getString("ZalbeTia.jMenuLang.text")); // NOI18N

        buttonGroupLang.add(jRadioButtonMenuItemLangEN);
        // English starts checked; main's language switch overrides this when another known
        // language is stored.
        jRadioButtonMenuItemLangEN.setSelected(true);
        jRadioButtonMenuItemLangEN.setText(bundle.getString("ZalbeTia.jRadioButtonMenuItemLangEN.text")); // NOI18N
        jRadioButtonMenuItemLangEN.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonMenuItemLangENActionPerformed(evt);
            }
        });
        jMenuLang.add(jRadioButtonMenuItemLangEN);

        buttonGroupLang.add(jRadioButtonMenuItemLangNL);
        jRadioButtonMenuItemLangNL.setText(bundle.getString("ZalbeTia.jRadioButtonMenuItemLangNL.text")); // NOI18N
        jRadioButtonMenuItemLangNL.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonMenuItemLangNLActionPerformed(evt);
            }
        });
        jMenuLang.add(jRadioButtonMenuItemLangNL);

        buttonGroupLang.add(jRadioButtonMenuItemLangDE);
        jRadioButtonMenuItemLangDE.setText(bundle.getString("ZalbeTia.jRadioButtonMenuItemLangDE.text")); // NOI18N
        jRadioButtonMenuItemLangDE.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonMenuItemLangDEActionPerformed(evt);
            }
        });
        jMenuLang.add(jRadioButtonMenuItemLangDE);

        jMenuOptions.add(jMenuLang);

        // Alt+W toggles the web car control; main hides this item unless the settings enable it.
        jCheckBoxMenuItemEnableWebCarControl.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_W, java.awt.event.InputEvent.ALT_MASK));
        jCheckBoxMenuItemEnableWebCarControl.setText(bundle.getString("ZalbeTia.jCheckBoxMenuItemEnableWebCarControl.text")); // NOI18N
        jCheckBoxMenuItemEnableWebCarControl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxMenuItemEnableWebCarControlActionPerformed(evt);
            }
        });
        jMenuOptions.add(jCheckBoxMenuItemEnableWebCarControl);

        menuBar.add(jMenuOptions);

        helpMenu.setMnemonic('h');
        helpMenu.setText(bundle.getString("ZalbeTia.helpMenu.text")); // NOI18N

        aboutMenuItem.setMnemonic('a');
        aboutMenuItem.setText(bundle.getString("ZalbeTia.aboutMenuItem.text")); // NOI18N
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutMenuItem);

        // Opens the license window held in JDL.
        jMenuItem1.setText(bundle.getString("ZalbeTia.jMenuItem1.text")); // NOI18N
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        helpMenu.add(jMenuItem1);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneBackground, javax.swing.GroupLayout.Alignment.TRAILING)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneBackground, javax.swing.GroupLayout.Alignment.TRAILING)
        );

        // Sizes the frame from the preferred sizes set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed
        // Ends the JVM at once with exit status zero.
        System.exit(0);
    }//GEN-LAST:event_exitMenuItemActionPerformed

    private void jRadioButtonMenuItemLFWindowsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonMenuItemLFWindowsActionPerformed
        // The Windows item stores the token "Native", which selectLookAndFeel resolves to the
        // platform's system look and feel, so on other systems it gives that system's look.
        selectLookAndFeel("Native");
    }//GEN-LAST:event_jRadioButtonMenuItemLFWindowsActionPerformed

    private void jRadioButtonMenuItemLFNimbusActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonMenuItemLFNimbusActionPerformed
        selectLookAndFeel("Nimbus");
    }//GEN-LAST:event_jRadioButtonMenuItemLFNimbusActionPerformed

    private void jRadioButtonMenuItemLFMetalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonMenuItemLFMetalActionPerformed
        selectLookAndFeel("Metal");
    }//GEN-LAST:event_jRadioButtonMenuItemLFMetalActionPerformed

    private void jRadioButtonMenuItemLangENActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonMenuItemLangENActionPerformed
        // Only the stored setting and the menu icon change; the current texts stay as they are,
        // because the locale and bundle are read once at startup, hence the restart message.
        storeLangProp("en_EN");
        JOptionPane.showMessageDialog(this, "Language set to English, please restart the application.");
    }//GEN-LAST:event_jRadioButtonMenuItemLangENActionPerformed

    private void jRadioButtonMenuItemLangNLActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonMenuItemLangNLActionPerformed
        storeLangProp("nl_NL");
        JOptionPane.showMessageDialog(this, "De taal is nu ingesteld op Nederlands, U dient de applicatie te herstarten.");
    }//GEN-LAST:event_jRadioButtonMenuItemLangNLActionPerformed

    private void jRadioButtonMenuItemLangDEActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonMenuItemLangDEActionPerformed
        storeLangProp("de_DE");
        JOptionPane.showMessageDialog(this, "Sprache ist auf Deutsch eingestellt, starten Sie das Programm nogmals.");
    }//GEN-LAST:event_jRadioButtonMenuItemLangDEActionPerformed

    /**
     * Action handler for the menu itself; intentionally left with no body.
     */
    private void jMenuMCCActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuMCCActionPerformed
    }//GEN-LAST:event_jMenuMCCActionPerformed

    private void jMenuItemMCC_comActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemMCC_comActionPerformed
        logger.debug("show panel comm");
        // Removing everything also drops the initial label panel; add without a constraint places
        // the comm panel in BorderLayout's center.
        jPanelMain.removeAll();
        jPanelMain.add(jPanelMainComm);
        // The comm panel was created before main applied the stored look and feel and was not in
        // the frame's tree at that time, so this refresh gives it the current look; it uses the
        // static frame reference, so it needs main's assignment.
        SwingUtilities.updateComponentTreeUI(zalbeTia);
        jPanelMainComm.setVisible(true);
        // Triggers a new layout so the swapped-in panel is actually laid out and shown.
        jPanelMain.revalidate();
    }//GEN-LAST:event_jMenuItemMCC_comActionPerformed

    private void jMenuItemMCC_CarControlActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemMCC_CarControlActionPerformed
        logger.debug("show panel carcontrol");
        // First use creates and packs the frame; later selections re-show the same instance, so
        // its state persists between openings.
        if (jFrameCarControl == null) {
            jFrameCarControl = new JFrameCarControl();
            jFrameCarControl.pack();
            jFrameCarControl.setVisible(true);
        } else {
            jFrameCarControl.setVisible(true);
        }
    }//GEN-LAST:event_jMenuItemMCC_CarControlActionPerformed

    /**
     * Click handler on the main panel; it does nothing.
     */
    private void jPanelMainMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPanelMainMouseClicked
    }//GEN-LAST:event_jPanelMainMouseClicked

    private void jMenuItemMCC_DetectionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemMCC_DetectionActionPerformed
        logger.debug("show panel switchdetection");
        if (jFrameDetection == null) {
            // The detection frame gets the DinamoRMH taken from the comm panel, so detection and
            // communication share one instance.
            jFrameDetection = new JFrameDetection(dinamoRMH);
            jFrameDetection.pack();
            jFrameDetection.setVisible(true);
        } else {
            jFrameDetection.setVisible(true);
        }

    }//GEN-LAST:event_jMenuItemMCC_DetectionActionPerformed

    private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aboutMenuItemActionPerformed
        // Unlike the other views, a new About frame is created on every click.
        JFrame jFrameAbout = new JFrameAbout();
        jFrameAbout.setVisible(true);
    }//GEN-LAST:event_aboutMenuItemActionPerformed

    private void jMenuItemMCC_OutputActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemMCC_OutputActionPerformed
        logger.debug("show panel output commands");

        // Same create-once pattern as car control: built and packed on first use, only re-shown
        // afterwards.
        if (jFrameOutput == null) {
            jFrameOutput = new JFrameOutput();
            jFrameOutput.pack();
            jFrameOutput.setVisible(true);
        } else {
            jFrameOutput.setVisible(true);
        }
    }//GEN-LAST:event_jMenuItemMCC_OutputActionPerformed

    private void jCheckBoxMenuItemEnableWebCarControlActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxMenuItemEnableWebCarControlActionPerformed
        // Passes the new check state: checking starts the server, unchecking stops it.
        enableWebserver(jCheckBoxMenuItemEnableWebCarControl.isSelected());
    }//GEN-LAST:event_jCheckBoxMenuItemEnableWebCarControlActionPerformed

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
        // JDL has been set by main's startup runnable before any menu can be used.
        JDL.setVisible(true);
    }//GEN-LAST:event_jMenuItem1ActionPerformed
    
    /**
     * Public entry points that let other classes trigger the same handlers; the handlers ignore
     * the event argument, so null may be passed.
     */
    public void menuCarControl(java.awt.event.ActionEvent evt) {
        jMenuItemMCC_CarControlActionPerformed(evt);
    }
    
    public void menuDetection(java.awt.event.ActionEvent evt) {
        jMenuItemMCC_DetectionActionPerformed(evt);
    }
    
    public void menuCom(java.awt.event.ActionEvent evt) {
        jMenuItemMCC_comActionPerformed(evt);
    }

    /**
     * Get the current look and feel
     *
     * @return The currently selected LookAndFeel
     */
    public LookAndFeel getLookAndFeel() {
        // Returns the process-wide look and feel from UIManager, not a setting kept by this frame.
        return UIManager.getLookAndFeel();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {

        // The splash is shown before any file or library work so that failures can be reported on
        // screen before the exit.
        splash = new Splash();
        splash.setVisible(true);
        splash.setStatus("Starting zalbeTia...");

        splash.setStatus("looking for etc" + File.separator + "zalbeTia.properties");
        // The operating system is recognised by a substring of os.name; neither flag is set on
        // other systems, which affects the native path and serial error handling below.
        boolean isWindows = System.getProperty("os.name").contains("Windows");
        boolean isMacOS = System.getProperty("os.name").contains("Mac");

        p = new Properties();
        // write default properties if no properties found
        try {
            // make sure the file exists, then write the standard properties including log4j settings when no config is present

            File f = new File("etc" + File.separator + "zalbeTia.properties");
            // Creates etc if needed; opening in append mode and closing at once creates an empty
            // file when none exists without truncating an existing one.
            f.getParentFile().mkdirs();
            new FileOutputStream(f, true).close();

            try (InputStream inputStream = new FileInputStream("etc" + File.separator + "zalbeTia.properties")) {
                p.load(inputStream);
            }

            // Set before any Swing component is built so that on macOS the menu bar appears at the
            // top of the screen instead of inside the window.
            System.setProperty("apple.laf.useScreenMenuBar", "true");
            // A missing look-and-feel key is taken to mean no configuration has been written yet.
            // A freshly created empty file has no keys, so all defaults below are set; any other
            // keys already loaded stay in p and are written back along with them.
            if (!p.containsKey("zalbeTia.lookandfeel")) {
                //No config found, create the config file

                splash.setStatus("No configuration found,");
                splash.setStatus("Creating the default zalbeTia.properties");
                // Stores the system look-and-feel class name rather than a menu token;
                // selectLookAndFeel's default branch maps it to the system look, and it stays
                // stored this way until the user picks an item from the menu.
                p.setProperty("zalbeTia.lookandfeel", UIManager.getSystemLookAndFeelClassName());
                p.setProperty("zalbeTia.lang", "en_EN");
                p.setProperty("log4j.appender.stdout", "org.apache.log4j.ConsoleAppender"); // LOG4J SETTINGS
                p.setProperty("log4j.appender.stdout.layout.ConversionPattern", "%-6r [%-5p] %-25c %-12t %x - %m%n");
                p.setProperty("log4j.appender.R.layout.ConversionPattern", "%-6r [%-5p] %-25c %-12t %x - %m%n");
                p.setProperty("log4j.appender.stdout.layout", "org.apache.log4j.PatternLayout");
                p.setProperty("log4j.appender.R.File", "log/zalbetia.log");
                p.setProperty("log4j.appender.R.MaxBackupIndex", "2");
                p.setProperty("log4j.appender.R", "org.apache.log4j.RollingFileAppender");
                p.setProperty("log4j.appender.R.MaxFileSize", "1MB");
                p.setProperty("log4j.appender.R.layout", "org.apache.log4j.PatternLayout");
                // Root logging level info, sent to both the console appender and the rolling file
                // appender R defined here.
                p.setProperty("log4j.rootLogger", "info, stdout, R");
                OutputStream output;
                // Overwrites the file with all of p, the loaded keys plus the defaults just set.
                output = new FileOutputStream("etc" + File.separator + "zalbeTia.properties");
                p.store(output, "zalbeTia properties");
                output.close();
            }
        } catch (FileNotFoundException ex) {
            java.util.logging.Logger.getLogger(ZalbeTia.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(ZalbeTia.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Starts from empty and reloads from disk, so from here on p reflects exactly what the
        // file holds, defaults included.
        p = new Properties();

        try {
            // load properties

            PropertyConfigurator.configure("etc" + File.separator + "zalbeTia.properties"); // This will configure the logger
            try (InputStream inputStream = new FileInputStream("etc" + File.separator + "zalbeTia.properties")) {
                p.load(inputStream);
            }
        } catch (FileNotFoundException ex) {
            java.util.logging.Logger.getLogger(ZalbeTia.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(ZalbeTia.class.getName()).log(Level.SEVERE, null, ex);
        }

        splash.setStatus("Logging environment...");
        splash.setStatus("java.version = " + System.getProperty("java.version"));
        splash.setStatus("java.home = " + System.getProperty("java.home"));
        splash.setStatus("os.name = " + System.getProperty("os.name"));
        splash.setStatus("sun.cpu.isalist = " + System.getProperty("sun.cpu.isalist"));
        splash.setStatus("sun.arch.data.model = " + System.getProperty("sun.arch.data.model"));
        // SERIAL_PORT_LIST is reported as a JVM system property; it is null unless set on the
        // command line.
        splash.setStatus("SERIAL_PORT_LIST = " + System.getProperty("SERIAL_PORT_LIST"));
        splash.setStatus("");

        splash.setStatus("Reading logging config from \"etc" + File.separator + "zalbeTia.properties\"...");
        splash.setStatus("Retreiving stored look and feel: " + p.getProperty("zalbeTia.lookandfeel"));
        splash.setStatus("Retreiving stored language: " + p.getProperty("zalbeTia.lang"));
        logger.debug("System defaultlocale =" + Locale.getDefault());
        // The stored language becomes the default locale before the frame is built, so bundle
        // lookups in initComponents and in the startup runnable use it; "nl_NL" gives language nl
        // and country NL.
        Locale.setDefault(Locale.forLanguageTag(p.getProperty("zalbeTia.lang").replace('_', '-')));
        logger.debug("New defaultlocale =" + Locale.getDefault());

        File file = new File(".");
        String currentDirectory = "";
        try {
            // Native library paths are built from the canonical working directory; when it cannot
            // be resolved the string stays empty and the path below starts at the separator.
            currentDirectory = file.getCanonicalPath();
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(ZalbeTia.class.getName()).log(Level.SEVERE, null, ex);
        }
        splash.setStatus("Current directory: " + currentDirectory);

        // sun.arch.data.model reports the JVM's bitness, so a 32-bit JVM on a 64-bit system still
        // picks the 32-bit library directory.
        boolean is64bit = System.getProperty("sun.arch.data.model").contains("64");
        String nativeLibDirectory = currentDirectory;
        // Example: a 64-bit JVM on Windows started in C:\app gives C:\app\lib\native\win64\ with a
        // trailing separator. On systems that are neither Windows nor macOS the directory stays
        // the working directory itself.
        if (isWindows) {
            if (is64bit) {
                nativeLibDirectory = nativeLibDirectory + File.separator + "lib" + File.separator + "native" + File.separator + "win64" + File.separator;
            } else {
                nativeLibDirectory = nativeLibDirectory + File.separator + "lib" + File.separator + "native" + File.separator + "win32" + File.separator;
            }
        }
        if (isMacOS) {
            if (is64bit) {
                nativeLibDirectory = nativeLibDirectory + File.separator + "lib" + File.separator + "native" + File.separator + "MacOS64" + File.separator;
            } else {
                nativeLibDirectory = nativeLibDirectory + File.separator + "lib" + File.separator + "native" + File.separator + "MacOS32" + File.separator;
            }
        }

        try {
            // A failure here is only logged; if the library then cannot be found, the load below
            // exits with a fatal error.
            addLibraryPath(nativeLibDirectory);
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(ZalbeTia.class.getName()).log(Level.SEVERE, null, ex);
        }
        splash.setStatus("library path appended with ");
        splash.setStatus(nativeLibDirectory);
        splash.setStatus("loading the native serial library...");
        try {
            // Constructing SerialPortLocal and listing ports forces the native serial library to
            // load; UnsatisfiedLinkError means it could not be found or linked, and startup stops
            // with exit status 1.
            new SerialPortLocal();
            SerialPortLocal.getPortList();
        } catch (final UnsatisfiedLinkError err) {
            splash.setStatus(err.toString());
            splash.setStatus("fatal error, cannot load serial lib, cannot start.", 10000);
            System.exit(1);
        } catch (java.io.IOException ex) {
            // Only Windows stops here; elsewhere the second listing below decides.
            if (isWindows) {
                splash.setStatus("fatal error, serial lib failing io, cannot start.", 10000);
                System.exit(1);
            }
        }
        try {
            // Port listing is tried again with separate handling: on Windows an IOException is
            // fatal and exits, on macOS it is only logged and startup continues, and on other
            // systems it is ignored.
            SerialPortLocal.getPortList();
        } catch (IOException ex) {
            if (isWindows) {
                logger.error(ex);
                splash.setStatus("fatal error in SerialPortLocal.getPortList");
                splash.setStatus("are there any serial devices available at all?");
                splash.setStatus("try the FTDI drivers from www.ftdichip.com/FTDrivers.htm", 10000);
                System.exit(1);
            }
            if (isMacOS) {
                logger.error(ex);
            }

        }
        // Clears the status line and then shows the ready message before the splash is hidden.
        splash.setStatus("", 0);
        splash.setStatus("Application ready, here we go!", 500);
        splash.setVisible(false);

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                zalbeTia = new ZalbeTia();
                zalbeTia.setVisible(true);

                int width = 800;
                int height = 600;
                Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                // Centres an 800 by 600 window; for a 1920 by 1080 screen x = (1920 - 800) / 2 =
                // 560 and y = (1080 - 600) / 2 = 240. A screen smaller than the window gives
                // negative offsets.
                int x = (screen.width - width) / 2;
                int y = (screen.height - height) / 2;
                zalbeTia.setBounds(x, y, width, height);

                // Check for the last selected look and feel
                zalbeTia.selectLookAndFeel(p.getProperty("zalbeTia.lookandfeel"));
                // Set default dialog font
                UIManager.getLookAndFeelDefaults().put("defaultFont", new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));

                //Mac OS
                zalbeTia.fileMenu.setVisible(!System.getProperty("os.name").contains("Mac"));

                zalbeTia.setLocale(Locale.getDefault());

                // Check language
                switch (p.getProperty("zalbeTia.lang")) {
                    case "nl_NL":
                        zalbeTia.jRadioButtonMenuItemLangNL.setSelected(true);
                        zalbeTia.jMenuLang.setIcon(new ImageIcon(getClass().getResource("/zalbetia/resources/lang_nl.png")));
                        break;

                    case "en_EN":
                        zalbeTia.jRadioButtonMenuItemLangEN.setSelected(true);
                        zalbeTia.jMenuLang.setIcon(new ImageIcon(getClass().getResource("/zalbetia/resources/lang_en.png")));
                        break;

                    case "de_DE":
                        zalbeTia.jRadioButtonMenuItemLangDE.setSelected(true);
                        zalbeTia.jMenuLang.setIcon(new ImageIcon(getClass().getResource("/zalbetia/resources/lang_de.png")));
                        break;
                }

                // Check if webserver feature is enabled, otherwise make checkbox invisible
                if (p.containsKey("zalbeTia.webserver") == true) {
                    if (p.getProperty("zalbeTia.webserver").equalsIgnoreCase("true")) {
                        zalbeTia.jCheckBoxMenuItemEnableWebCarControl.setVisible(true);
                    } else {
                        zalbeTia.jCheckBoxMenuItemEnableWebCarControl.setVisible(false);
                    }
                } else {
                    zalbeTia.jCheckBoxMenuItemEnableWebCarControl.setVisible(false);
                }
                ResourceBundle bundle = ResourceBundle.getBundle("jdinamocc3/Bundle");

                // Check for the license
                zalbeTia.JDL = new JDinamoLicense();
                // An invalid license opens the license window straight away, on top of the main
                // frame.
                if (!zalbeTia.JDL.isLicenseGood()) {
                    // Show the licensing frame when the license is not valid
                    zalbeTia.JDL.setVisible(true);
                }

                // The informational license message appears when the license id is "0" and the
                // never-again option is not set, independently of the validity check above.
                if (zalbeTia.JDL.getLicenseId().equals("0") && zalbeTia.JDL.isSetNeverAgain() == false) {
                    JOptionPane.showMessageDialog(zalbeTia, bundle.getString("JDinamoLicense.StartupMessage"), "License", JOptionPane.INFORMATION_MESSAGE);
                }

            }
        });
    }

    public static ZalbeTia getApp() {
        return zalbeTia;
    }

    /**
     * Static so that other classes can reach the shared DinamoRMH without a frame reference; it is
     * null before construction.
     */
    public static DinamoRMH getDinamoRMH() {
        return dinamoRMH;
    }

    /**
     * Public wrapper so other classes can bring the comm panel back into the main window.
     */
    public void showComPanel() {
        jMenuItemMCC_comActionPerformed(null);
    }

    /**
     * Accepts the tokens "Nimbus", "Metal" and "Native"; any other value, including the class name
     * written on first run, falls to the system look and feel. Each branch also checks the
     * matching radio item so the menu reflects the stored choice at startup.
     */
    private void selectLookAndFeel(String selected) {
        String selectedLF = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
        switch (selected) {
            case "Nimbus":
                selectedLF = "javax.swing.plaf.nimbus.NimbusLookAndFeel";
                jRadioButtonMenuItemLFNimbus.setSelected(true);
                break;
            case "Metal":
                selectedLF = "javax.swing.plaf.metal.MetalLookAndFeel";
                jRadioButtonMenuItemLFMetal.setSelected(true);
                break;
            case "Native":
                selectedLF = UIManager.getSystemLookAndFeelClassName();
                jRadioButtonMenuItemLFWindows.setSelected(true);
                break;
            default:
                selectedLF = UIManager.getSystemLookAndFeelClassName();
                jRadioButtonMenuItemLFWindows.setSelected(true);
                break;
        }
        try {
            // An exception while setting the look and feel skips everything below it in this try,
            // so the choice is stored only when the switch succeeded.
            javax.swing.UIManager.setLookAndFeel(selectedLF);
            SwingUtilities.updateComponentTreeUI(zalbeTia);
            // pack recomputes the frame size from preferred sizes under the new look, while the
            // location set in main is kept.
            zalbeTia.pack();
            try {
                // The token passed in is stored as given, not the resolved class name, and the
                // file's current entries are written back with it.
                reloadProperties();
                output = new FileOutputStream("etc" + File.separator + "zalbeTia.properties");
                p.setProperty("zalbeTia.lookandfeel", selected);
                p.store(output, "zalbeTia properties");
                output.close();
                logger.info("Stored look and feel: " + p.getProperty("zalbeTia.lookandfeel"));
            } catch (FileNotFoundException ex) {
                logger.error(ex);

            } catch (IOException ex) {
                logger.error(ex);

            }
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException ex) {
            logger.error(ex);
        }
    }

    /**
     * Loads p afresh from the settings file, dropping keys that other writers removed.
     */
    private static void reloadProperties() throws IOException {
        p.clear();
        try (InputStream inputStream = new FileInputStream("etc" + File.separator + "zalbeTia.properties")) {
            p.load(inputStream);
        }
    }

    /**
     * Unknown language strings leave the icon unchanged but are still stored.
     */
    private void storeLangProp(String lang) {
        switch (lang) {
            case "nl_NL":
                jMenuLang.setIcon(new ImageIcon(getClass().getResource("/zalbetia/resources/lang_nl.png")));
                break;
            case "en_EN":
                jMenuLang.setIcon(new ImageIcon(getClass().getResource("/zalbetia/resources/lang_en.png")));
                break;
            case "de_DE":
                jMenuLang.setIcon(new ImageIcon(getClass().getResource("/zalbetia/resources/lang_de.png")));
                break;
        }
        try {
            // Writes the file's current entries back, so the look-and-feel, log4j and car keys are
            // kept alongside the new language.
            reloadProperties();
            output = new FileOutputStream("etc" + File.separator + "zalbeTia.properties");
            p.setProperty("zalbeTia.lang", lang);
            p.store(output, "zalbeTia properties");
            output.close();
            logger.info("Stored language: " + p.getProperty("zalbeTia.lang"));
        } catch (FileNotFoundException ex) {
            logger.error(ex);

        } catch (IOException ex) {
            logger.error(ex);

        }
    }

    // Start or stop the webserver
    public void enableWebserver(boolean enabled) {
        logger.debug("Set webserver enabled = " + enabled);
        if (enabled) {
            // Starts a web server on the port in zalbeTia.webserver.port (80 when unset) that is
            // given the car control panel to work with. Disabling calls stop on the server created
            // by an earlier enable, so each disable has to follow an enable.
            web = new DinamoCCwebserver(Integer.parseInt(p.getProperty("zalbeTia.webserver.port", "80")), jPanelMainCarControl);
        } else {
            web.stop();
            web = null;
        }

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JMenuItem aboutMenuItem;
    /**
     * Keeps the look-and-feel radio items mutually exclusive.
     */
    private javax.swing.ButtonGroup buttonGroupLF;
    /**
     * Keeps the language radio items mutually exclusive.
     */
    private javax.swing.ButtonGroup buttonGroupLang;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenu helpMenu;
    /**
     * Shown or hidden by main according to the zalbeTia.webserver setting.
     */
    private javax.swing.JCheckBoxMenuItem jCheckBoxMenuItemEnableWebCarControl;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItemMCC_CarControl;
    private javax.swing.JMenuItem jMenuItemMCC_Detection;
    private javax.swing.JMenuItem jMenuItemMCC_Output;
    private javax.swing.JMenuItem jMenuItemMCC_com;
    private javax.swing.JMenu jMenuLF;
    private javax.swing.JMenu jMenuLang;
    private javax.swing.JMenu jMenuMCC;
    private javax.swing.JMenu jMenuOptions;
    private javax.swing.JPanel jPanel1;
    /**
     * Container whose single child is swapped by the comm handler.
     */
    private javax.swing.JPanel jPanelMain;
    private javax.swing.JRadioButtonMenuItem jRadioButtonMenuItemLFMetal;
    private javax.swing.JRadioButtonMenuItem jRadioButtonMenuItemLFNimbus;
    private javax.swing.JRadioButtonMenuItem jRadioButtonMenuItemLFWindows;
    private javax.swing.JRadioButtonMenuItem jRadioButtonMenuItemLangDE;
    private javax.swing.JRadioButtonMenuItem jRadioButtonMenuItemLangEN;
    private javax.swing.JRadioButtonMenuItem jRadioButtonMenuItemLangNL;
    private javax.swing.JScrollPane jScrollPaneBackground;
    private javax.swing.JMenuBar menuBar;
    // End of variables declaration//GEN-END:variables

}
