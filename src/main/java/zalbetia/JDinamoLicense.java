/*
 * Shows a license window that reads a license name, key and "never again" flag from
 * etc/zalbeTia.properties, checks the key against a SHA-1 digest rebuilt from the name, and fills
 * labels, an icon and an explanation text to match the license type. The type is the single
 * character at index 10 of the key, where "0", "1" and "2" pick the free, supporting and
 * professional texts. A newly entered name and key that verify replace the current ones, update
 * the window and are written back to the properties file after it is reloaded. The checkbox writes
 * or removes the never-again flag in that file, and a button opens the license web page in the
 * desktop browser.
 */
package zalbetia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * The frame holds all of its state in instance fields, so each window loads the properties file
 * once in its constructor and rereads it before each save.
 */
public final class JDinamoLicense extends javax.swing.JFrame {

    /**
     * One static logger, named "LicenseControl", shared by every instance; file and browser
     * failures are logged here rather than shown to the user.
     */
    protected static Logger logger = Logger.getLogger("LicenseControl");

    /**
     * Default key, used when the properties file is missing or has no zalbeTia.license.key entry;
     * the constructor and a successful verify overwrite it.
     */
    String licenseKey = "031c3df809ff2c1acda9cc7d0c5c49ce9004e7019";
    /**
     * Default name, replaced in the same cases as the key; verifyLicense hashes this text, so name
     * and key must always change together.
     */
    String licenseName = "free for non-professionals";
    private final String licenseId = "";
    /**
     * Never change all these!
     */
    private final String licenseProvider = "licensor.example";
    /**
     * Both licenseProvider and licenseProduct are appended to the text that verifyLicense hashes,
     * so changing either one changes the expected key for every name.
     */
    private final String licenseProduct = "zalbeTia";
    /**
     * Opened as-is by the website button; nothing is appended to it.
     */
    private final String LicenseURL = "https://licensor.example/jdinamocc/";

    
    /**
     * Kept as text and compared ignoring case, so "TRUE" counts as set and any other value,
     * including a missing entry, counts as unset.
     */
    private String neverAgain = "false";
    /**
     * Each load or save assigns a new Properties here before reading the file, so entries never
     * carry over between calls except through the file itself.
     */
    Properties p;
    /**
     * Used by displayLicense for the type-specific explanation texts; initComponents loads its own
     * local copy for the initial labels.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("jdinamocc3/Bundle");

    /** Creates new form JDinamoLicense*/
    public JDinamoLicense() {
        // Must run first, since every later step writes into the components it creates.
        initComponents();
        // center JFrame at screen:
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Width and height are fixed, so the window is centered by halving the leftover screen
        // space; on a 1920x1080 screen x = (1920-700)/2 = 610 and y = (1080-550)/2 = 265.
        final int w = 700;
        final int h = 550;
        final int x = (screen.width - w) / 2;
        final int y = (screen.height - h) / 2;
        // Called after pack() inside initComponents, so this 700x550 size replaces the packed
        // size.
        this.setBounds(x, y, w, h);
        // check the keys if available:
        p = new Properties();
        try {
            // A relative path, resolved against the process's working directory, not the location
            // of the class.
            InputStream inputStream = new FileInputStream("etc" + File.separator + "zalbeTia.properties");
            p.load(inputStream);
            // Each entry is read only when present, so a file that holds only some keys overrides
            // only those defaults.
            if (p.containsKey("zalbeTia.license.key")) {
                licenseKey = p.getProperty("zalbeTia.license.key");
            }
            if (p.containsKey("zalbeTia.license.name")) {
                licenseName = p.getProperty("zalbeTia.license.name");
            }
            if (p.containsKey("zalbeTia.license.neverAgain")) {
                neverAgain = p.getProperty("zalbeTia.license.neverAgain");
            }
            // Reached only when load succeeds; if load throws, this close is skipped.
            inputStream.close();
        } catch (FileNotFoundException ex) {
            logger.error(ex);
        } catch (IOException ex) {
            logger.error(ex);
        }
        // now we can display the licence:
        displayLicense();
        // This tests only the type character of the key and not whether it verifies, so the
        // checkbox shows for any key whose character at index 10 is "0"; for every other key it is
        // hidden.
        if (this.getLicenseId().equalsIgnoreCase("0")) {
            this.jCheckBoxIUnderstand.setSelected(neverAgain.equalsIgnoreCase("true"));
        } else {
            this.jCheckBoxIUnderstand.setVisible(false);
        }

    }

    /**
     * Reads licenseName and licenseKey, so callers must set those fields before calling it. The
     * name label is always updated, but the type label, icon and explanation change only when the
     * key verifies; otherwise they keep the bundle texts set by initComponents.
     */
    private void displayLicense() {
        this.jLabelLicenseName.setText(licenseName);
        if (this.isLicenseGood()) {
            this.jLabelisPro.setText(this.getLicenseIdString());
            // The three checks are independent and cannot overlap, because the type is a single
            // character; a verified key with any other character changes neither icon nor text.
            if (this.getLicenseId().equals("2")) {
                this.jLabelLicenseImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/pro-license.png")));
                this.jTextPaneLicenseExplain.setText(this.bundle.getString("JDinamoLicense.jTextPaneLicenseExplain2.text"));
            }
            if (this.getLicenseId().equals("1")) {
                this.jLabelLicenseImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/supporting-license.png")));
                this.jTextPaneLicenseExplain.setText(this.bundle.getString("JDinamoLicense.jTextPaneLicenseExplain1.text"));
            }
            if (this.getLicenseId().equals("0")) {
                this.jLabelLicenseImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/free-license.png")));
                this.jTextPaneLicenseExplain.setText(this.bundle.getString("JDinamoLicense.jTextPaneLicenseExplain0.text"));
            }
        }
    }

    /**
     * Recomputes the SHA-1 check on every call from the current name and key; nothing is cached.
     */
    public boolean isLicenseGood() {
        return verifyLicense();
    }

    /**
     * Reads the type character from the current key, or returns "-" for a key too short to hold
     * one.
     */
    public String getLicenseId() {
        return getLicenseIdFromKey(this.licenseKey);
    }

    public String getLicenseIdString() {
        if (this.getLicenseId().equals("0")) {
            return "Free license";
        }
        if (this.getLicenseId().equals("1")) {
            return "Supporting license";
        }
        if (this.getLicenseId().equals("2")) {
            return "Professional license";
        }
        // Also returned for "-" and for any type character other than "0", "1" or "2".
        return "No License!";
    }

    public String getLicenseName() {
        return licenseName;
    }

    /**
     * Needs a key longer than 11 characters. For "abcdefghij2xyz" it returns "2", the 11th
     * character; a key of exactly 11 characters returns "-", although index 10 exists.
     */
    private String getLicenseIdFromKey(String key) {
        if (key.length() > 11) {
            return key.substring(10, 11);
        } else {
            return "-";
        }
    }
    /*
     This should return true to implement "Never Again.."
     */

    public boolean isSetNeverAgain() {
        // The flag is read only in the constructor, and ticking the checkbox changes the file, not
        // this field, so this reports the value loaded when the window was built.
        return (this.neverAgain.equalsIgnoreCase("true"));
    }

    /**
     * Checks the fields currently held, the ones loaded from the file or set by the last
     * successful verify.
     */
    private boolean verifyLicense() {
        return verifyLicense(this.licenseName, this.licenseKey);
    }

    /**
     * Builds the expected key from the name and the type character taken from the candidate key
     * itself, then requires an exact, case-sensitive match, so the hex digits must be lowercase.
     */
    private boolean verifyLicense(String licenseName, String licenseKey) {
        // An empty name fails at once; the button handler trims its input, so a name of only
        // spaces ends here too.
        if (licenseName.length() == 0) {
            return false;
        }
        // A key of 11 characters or fewer has no type character and fails before any hashing.
        if (getLicenseIdFromKey(licenseKey).equals("-")) {
            return false;
        }
        // The hashed text is the name, then the type character, then the provider and product
        // strings, joined with no separators.
        String pwd = licenseName + getLicenseIdFromKey(licenseKey) + licenseProvider + licenseProduct;
        // SHA-1 gives 20 bytes, which byteToHex turns into 40 lowercase hex characters.
        String sha = getSHA1(pwd);
        // The digest is split after its 10th hex character so the type character can go between
        // the two parts.
        String part1 = sha.substring(0, 10);
        String part2 = sha.substring(10, sha.length());
        // The expected key has 41 characters: for digest "0123456789abcdef..." and type "1" it
        // begins "01234567891abcdef...", which puts the type back at index 10, where
        // getLicenseIdFromKey reads it.
        String myKeyShouldBe = part1 + getLicenseIdFromKey(licenseKey) + part2;
        if (licenseKey.equals(myKeyShouldBe)) {
            return true; // KEY OK!
        } else {
            return false; // wrong license key
        }
    }

    /**
     * Builds the component tree and layouts; the texts set here are the bundle defaults that
     * displayLicense may later replace.
     */
    private void initComponents() {
        jScrollPane2 = new JScrollPane();
        jPanel2 = new JPanel();
        jPanel1 = new JPanel();
        jLabelLicenseImage = new JLabel();
        jLabelisTypeLabel = new JLabel();
        jLabelisPro = new JLabel();
        jLabelLicenseNameLabel = new JLabel();
        jLabelLicenseName = new JLabel();
        jTextPaneLicenseExplain = new JTextPane();
        jLabel123LogoImage = new JLabel();
        jCheckBoxIUnderstand = new JCheckBox();
        jPanel4 = new JPanel();
        jLabelEnterYourKey = new JLabel();
        jTextFieldNewKey = new JTextField();
        jTextFieldNewName = new JTextField();
        jButtonVerifyLicense = new JButton();
        jLabelEnterYourName = new JLabel();
        jButtonGotoWebsite = new JButton();

        setBackground(new Color(255, 255, 255));
        setMaximumSize(new Dimension(700, 500));
        setPreferredSize(new Dimension(700, 500));
        // UTILITY asks the window system for a smaller utility-style window decoration.
        setType(Window.Type.UTILITY);

        jPanel2.setMinimumSize(new Dimension(680, 450));
        jPanel2.setPreferredSize(new Dimension(680, 450));

        jPanel1.setPreferredSize(new Dimension(600, 300));
        // A local bundle, separate from the field, loaded from the same base name.
        ResourceBundle bundle = ResourceBundle.getBundle("jdinamocc3/Bundle"); // NOI18N
        jLabelLicenseImage.setText(bundle.getString("JDinamoLicense.jLabelLicenseImage.text")); // NOI18N
        jLabelLicenseImage.setMinimumSize(new Dimension(100, 100));

        jLabelisTypeLabel.setText(bundle.getString("JDinamoLicense.jLabelisTypeLabel.text")); // NOI18N

        jLabelisPro.setText(bundle.getString("JDinamoLicense.jLabelisPro.text")); // NOI18N

        jLabelLicenseNameLabel.setText(bundle.getString("JDinamoLicense.jLabelLicenseNameLabel.text")); // NOI18N

        jLabelLicenseName.setText(bundle.getString("JDinamoLicense.jLabelLicenseName.text")); // NOI18N

        // The explanation pane is read-only, unfocusable and non-opaque, so it acts as a
        // multi-line label rather than an input.
        jTextPaneLicenseExplain.setEditable(false);
        jTextPaneLicenseExplain.setBackground(new Color(240, 240, 240));
        jTextPaneLicenseExplain.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        jTextPaneLicenseExplain.setText(bundle.getString("JDinamoLicense.jTextPaneLicenseExplain.text")); // NOI18N
        jTextPaneLicenseExplain.setFocusable(false);
        jTextPaneLicenseExplain.setMaximumSize(null);
        jTextPaneLicenseExplain.setOpaque(false);
        jTextPaneLicenseExplain.setPreferredSize(new Dimension(500, 300));

        jLabel123LogoImage.setIcon(new ImageIcon(getClass().getResource("/zalbetia/resources/een2drie_logo200v.png"))); // NOI18N
        jLabel123LogoImage.setText(bundle.getString("JDinamoLicense.jLabel123LogoImage.text")); // NOI18N
        jLabel123LogoImage.setVerticalAlignment(SwingConstants.TOP);

        jCheckBoxIUnderstand.setText(bundle.getString("JDinamoLicense.jCheckBoxIUnderstand.text")); // NOI18N
        jCheckBoxIUnderstand.setHorizontalAlignment(SwingConstants.LEFT);
        // Each click writes the checkbox's new state straight to the properties file through
        // confirmUnderstanding.
        jCheckBoxIUnderstand.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxIUnderstandActionPerformed(evt);
            }
        });

        // The top panel puts the logo at the left, the name and type rows with the explanation and
        // checkbox in the middle, and the license icon at the right, with a fixed width of 112.
        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.jLabel123LogoImage)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(this.jCheckBoxIUnderstand, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(this.jLabelLicenseNameLabel, GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                            .addComponent(this.jLabelisTypeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(this.jLabelisPro, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                            .addComponent(this.jLabelLicenseName, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(this.jTextPaneLicenseExplain, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addComponent(this.jLabelLicenseImage, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Gives the two value labels, and in the next line the two caption labels, equal widths so
        // their rows line up.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {this.jLabelLicenseName, this.jLabelisPro});
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {this.jLabelLicenseNameLabel, this.jLabelisTypeLabel});

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(this.jLabelLicenseImage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(this.jLabel123LogoImage)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(this.jLabelLicenseNameLabel, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(this.jLabelLicenseName))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(this.jLabelisTypeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(this.jLabelisPro, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.jTextPaneLicenseExplain, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(this.jCheckBoxIUnderstand)))
                .addContainerGap())
        );

        jLabelEnterYourKey.setText(bundle.getString("JDinamoLicense.jLabelEnterYourKey.text")); // NOI18N

        this.jTextFieldNewKey.setText(bundle.getString("JDinamoLicense.jTextFieldNewKey.text")); // NOI18N

        this.jTextFieldNewName.setText(bundle.getString("JDinamoLicense.jTextFieldNewName.text")); // NOI18N
        // Routes typed keys in the name field to a handler that does nothing.
        this.jTextFieldNewName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                jTextFieldNewNameKeyTyped(evt);
            }
        });

        this.jButtonVerifyLicense.setText(bundle.getString("JDinamoLicense.jButtonVerifyLicense.text")); // NOI18N
        this.jButtonVerifyLicense.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonVerifyLicenseActionPerformed(evt);
            }
        });

        jLabelEnterYourName.setText(bundle.getString("JDinamoLicense.jLabelEnterYourName.text")); // NOI18N

        this.jButtonGotoWebsite.setText(bundle.getString("JDinamoLicense.jButtonGotoWebsite.text")); // NOI18N
        this.jButtonGotoWebsite.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonGotoWebsiteActionPerformed(evt);
            }
        });

        // The lower panel stacks the name label and field, the key label and field, then the
        // website and verify buttons side by side.
        GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);
        this.jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(this.jLabelEnterYourKey, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(this.jButtonGotoWebsite)
                        .addGap(18, 18, 18)
                        .addComponent(this.jButtonVerifyLicense))
                    .addComponent(this.jTextFieldNewKey)
                    .addComponent(this.jTextFieldNewName)
                    .addComponent(this.jLabelEnterYourName, GroupLayout.DEFAULT_SIZE, 634, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.jLabelEnterYourName)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.jTextFieldNewName, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.jLabelEnterYourKey)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.jTextFieldNewKey, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.jButtonGotoWebsite)
                    .addComponent(this.jButtonVerifyLicense))
                .addGap(0, 70, Short.MAX_VALUE))
        );

        // Stacks the license panel above the entry panel; both share one column width.
        GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
        this.jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(this.jPanel1, GroupLayout.DEFAULT_SIZE, 649, Short.MAX_VALUE)
                    .addComponent(this.jPanel4, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.jPanel1, GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // jPanel2 sits inside a scroll pane, so content larger than the window can be scrolled
        // instead of being clipped.
        this.jScrollPane2.setViewportView(this.jPanel2);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.jScrollPane2, GroupLayout.DEFAULT_SIZE, 1052, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.jScrollPane2)
        );

        // Sizes the frame to its preferred size; the constructor then sets its final bounds.
        pack();
    }

    /**
     * Needs desktop browse support; a malformed address or a failed launch only logs an error, and
     * the user sees nothing.
     */
    private void jButtonGotoWebsiteActionPerformed(ActionEvent evt) {

        try {
            // Converting through URL and then URI checks the address's syntax before the browser
            // is asked to open it.
            String completeURL = this.LicenseURL;
            Desktop.getDesktop().browse(new URL(completeURL).toURI());
        } catch (URISyntaxException | IOException e) {
            logger.error(e);
        }

    }

    /**
     * Empty handler; typing in the name field triggers nothing.
     */
    private void jTextFieldNewNameKeyTyped(KeyEvent evt) {
    }

    /**
     * Verifies the typed pair before changing any state, so a failing pair leaves the current
     * license and the file untouched.
     */
    private void jButtonVerifyLicenseActionPerformed(ActionEvent evt) {
        // Both inputs are trimmed, so spaces pasted around a key or name do not stop a match.
        String newKey = this.jTextFieldNewKey.getText().trim();
        String newName = this.jTextFieldNewName.getText().trim();
        // An empty key field does nothing at all: no check and no dialog.
        if (newKey.length() > 0) {
            if (verifyLicense(newName, newKey)) {
                logger.debug("Congratulations, the new license key is verified");
                // The fields are set before displayLicense and saveKey because both read these
                // fields, not the text boxes.
                this.licenseKey = newKey;
                this.licenseName = newName;
                displayLicense();
                // A failed save is only logged, so the success dialog still shows and the new
                // license holds only until the window is rebuilt.
                saveKey();
                JOptionPane.showMessageDialog(this, "Congratulations, the new license key is verified");
            } else {
                logger.debug("Sorry, the new license key did not verify");
                JOptionPane.showMessageDialog(this, "Sorry, the new license key did not verify");
            }
        }
    }

    /**
     * Passes the box's state after the click: ticked writes the flag, unticked removes it.
     */
    private void jCheckBoxIUnderstandActionPerformed(ActionEvent evt) {
        confirmUnderstanding(this.jCheckBoxIUnderstand.isSelected());
    }

    /**
     * Returns the 40-character lowercase hex digest of the UTF-8 bytes of the text, or the empty
     * string if the digest cannot be made.
     */
    private String getSHA1(String words) {
        String sha1 = "";
        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            crypt.reset();
            // UTF-8 is named explicitly, so the digest of a non-ASCII name does not depend on the
            // platform's default charset.
            crypt.update(words.getBytes("UTF-8"));
            sha1 = byteToHex(crypt.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sha1;
    }

    /**
     * Each byte becomes two lowercase hex digits, so a 20-byte digest yields 40 characters.
     */
    private String byteToHex(byte[] hash) {
        Formatter formatter = new Formatter();
        for (byte b : hash) {
            // Formatter prints a negative byte as its unsigned value, so -1 becomes "ff" and 10
            // becomes "0a"; the 02 pads to two digits.
            formatter.format("%02x", b);
        }
        String result = formatter.toString();
        formatter.close();
        return result;
    }

    /**
     * Reloads the file before writing, so entries such as the never-again flag are kept; if the
     * load fails, the file is rewritten with only the name and key.
     */
    private void saveKey() {
        try {
            p = new Properties();
            try {
                // Uses the same relative path as the constructor, so both depend on the same
                // working directory.
                InputStream inputStream = new FileInputStream("etc" + File.separator + "zalbeTia.properties");
                p.load(inputStream);
            } catch (FileNotFoundException ex) {
                logger.error(ex);
            } catch (IOException ex) {
                logger.error(ex);
            }
            // Only these two entries change; every other loaded entry is stored back as it was.
            p.setProperty("zalbeTia.license.name", this.licenseName);
            p.setProperty("zalbeTia.license.key", this.licenseKey);
            // Opening the output truncates the file, which is why the current contents were loaded
            // first.
            OutputStream output = new FileOutputStream("etc" + File.separator + "zalbeTia.properties");
            p.store(output, "zalbeTia properties");
            output.close();
        } catch (FileNotFoundException ex) {
            logger.error(ex);
        } catch (IOException ex) {
            logger.error(ex);
        }
    }

    /**
     * Follows the same reload-then-rewrite sequence as saveKey, so the stored name and key survive
     * a change to the flag.
     */
    private void confirmUnderstanding(boolean neverAgain) {
        p = new Properties();
        try {
            InputStream inputStream = new FileInputStream("etc" + File.separator + "zalbeTia.properties");
            p.load(inputStream);
        } catch (FileNotFoundException ex) {
            logger.error(ex);
        } catch (IOException ex) {
            logger.error(ex);
        }
        try {
            // The flag is stored as "true" or removed, never set to "false"; the constructor
            // treats a missing entry as false.
            if (neverAgain) {
                p.setProperty("zalbeTia.license.neverAgain", "true");
            } else {
                p.remove("zalbeTia.license.neverAgain");
            }
            // Runs even when the load failed, in which case the rewritten file keeps only the
            // flag, if it was set.
            OutputStream output = new FileOutputStream("etc" + File.separator + "zalbeTia.properties");
            p.store(output, "zalbeTia properties");
            output.close();
        } catch (FileNotFoundException ex) {
            logger.error(ex);
        } catch (IOException ex) {
            logger.error(ex);
        }
    }

    // Variables declaration - do not modify
    private JButton jButtonGotoWebsite;
    private JButton jButtonVerifyLicense;
    private JCheckBox jCheckBoxIUnderstand;
    private JLabel jLabel123LogoImage;
    private JLabel jLabelEnterYourKey;
    private JLabel jLabelEnterYourName;
    private JLabel jLabelLicenseImage;
    private JLabel jLabelLicenseName;
    private JLabel jLabelLicenseNameLabel;
    private JLabel jLabelisPro;
    private JLabel jLabelisTypeLabel;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane2;
    private JTextField jTextFieldNewKey;
    private JTextField jTextFieldNewName;
    private JTextPane jTextPaneLicenseExplain;
    // End of variables declaration
}
