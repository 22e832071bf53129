/*
 * Builds a Swing window that controls one car decoder through the JPanelCarControlItem passed in,
 * using a speed slider, a step-count selector, an acceleration profile selector and eight function
 * check boxes. The constructor builds the widgets in initComponents, then sizes and centers the
 * frame and writes the decoder number and description into the header. Each user action goes to a
 * handler that reads the current widget state and calls the item: speed goes through setSpeed30 or
 * setSpeed, and functions go through setCarFunctions as one eight-entry array. The item can push
 * state back in through setState, and the slider keeps keyboard focus so its key handler can
 * toggle functions by typing. Opening the window sends the full initial state, and a close request
 * only removes the decoder address from the message stream.
 */
package zalbetia;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;

import org.apache.log4j.Logger;

/**
 * Window to control the speed and functions of a single car decoder.
 *
 */
public class JFrameCarControlWindow extends JFrame {

    protected static Logger logger = Logger.getLogger("CarControlWindow");
    /**
     * Text shown after the decoder number in the header and in the title bar. The constructor
     * replaces this default.
     */
    private String description = "";
    /**
     * Decoder number shown in the header and in the title bar. The constructor replaces the
     * default 1.
     */
    private int decoderNumber = 1;
    /**
     * Receives every speed, acceleration, step-count and function change made in this window, so
     * it must be non-null before the window opens or any control is used.
     */
    private JPanelCarControlItem myCarControlItem = null;
    /**
     * One-shot flag that the stop-now button sets and the next slider change reads. That change
     * sends speed with acceleration 0 and clears the flag, so later slider moves use the selected
     * profile again.
     */
    private boolean stopNow = false;

    /** Creates new form JFrame
     */
    public JFrameCarControlWindow(JPanelCarControlItem myCarControlItem, int decoderNumber, String description) {
        this.description = description;
        this.decoderNumber = decoderNumber;
        this.myCarControlItem = myCarControlItem;
        initComponents();

        // The window icon is read from the resources folder on the classpath.
        this.setIconImage(new ImageIcon(getClass().getResource("/zalbetia/resources/wheel.png")).getImage());
        {
            // The final size is fixed here at 300 by 420, replacing the size pack gave, and the
            // frame is centered. On a 1920 by 1080 screen, x = (1920 - 300) / 2 = 810 and y =
            // (1080 - 420) / 2 = 330.
            int width = 300;
            int height = 420;
            // center on screen
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            int x = (screen.width - width) / 2;
            int y = (screen.height - height) / 2;
            setBounds(x, y, width, height);
        }
        
        // Applies the application's look and feel to UIManager. If it is unsupported, the
        // exception is logged at SEVERE through java.util.logging and construction continues.
        try {
            UIManager.setLookAndFeel(ZalbeTia.getApp().getLookAndFeel());
        } catch (UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(JFrameCarControlWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
        

        // The header shows the number and description separated by a space, and the title bar adds
        // a leading #. For example, decoder 3 described as Van gives 3 Van and #3 Van. This
        // overwrites the bundle text set in initComponents.
        this.jLabelTitle.setText(decoderNumber + " " + description);
        this.setTitle("#" + decoderNumber + " " + description);
        
        // start with focus on speed slider, so kbd hints work
        this.jSliderSpeed.requestFocus();
    }

    /** Initialize the components
     */
    private void initComponents() {

        // Every widget is created before any is configured, because the listeners and layouts
        // below refer to widgets that come later in this list.
        jPanelCCP = new JPanel();
        jLabelTitle = new JLabel();
        jPanel2 = new JPanel();
        jSliderSpeed = new JSlider();
        jButtonSpeedStop = new JButton();
        jButtonSpeedStopNow = new JButton();
        jComboBoxNumberOfSteps = new JComboBox<String>();
        jLabelFunctionsTitle = new JLabel();
        jLabel1 = new JLabel();
        jLabelCarIcon = new JLabel();
        jLabelAccelerationProfile = new JLabel();
        jComboBoxAcceleration = new JComboBox();
        jPanel3 = new JPanel();
        jCheckBoxFH = new JCheckBox();
        jCheckBoxFL = new JCheckBox();
        jCheckBoxFF1 = new JCheckBox();
        jCheckBoxFF3 = new JCheckBox();
        jPanel4 = new JPanel();
        jCheckBoxFF2 = new JCheckBox();
        jCheckBoxFR = new JCheckBox();
        jCheckBoxFF4 = new JCheckBox();
        jCheckBoxFB = new JCheckBox();

        // A close request does not hide the frame by itself; it only runs formWindowClosing.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setBackground(new java.awt.Color(200, 200, 200));
        setMinimumSize(null);
        // This preferred size only feeds pack. The constructor then sets the real bounds, and
        // resizing is turned off.
        setPreferredSize(new java.awt.Dimension(300, 400));
        setResizable(false);
        // Each time the window gains focus, the slider takes keyboard focus, so the shortcut keys
        // keep working after switching between windows.
        addWindowFocusListener(new java.awt.event.WindowFocusListener() {
            public void windowGainedFocus(WindowEvent evt) {
                formWindowGainedFocus(evt);
            }
            public void windowLostFocus(WindowEvent evt) {
            }
        });
        // Opening the window sends the full initial state, and a close request releases the
        // decoder address.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });
        // Keys typed on the frame go to formKeyTyped, while the shortcuts themselves are handled
        // by the slider's key listener.
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                formKeyTyped(evt);
            }
        });

        jPanelCCP.setBackground(new java.awt.Color(255, 255, 255));

        jLabelTitle.setFont(new java.awt.Font("Tahoma", 1, 12));
        // All label texts come from the jdinamocc3/Bundle resource bundle. A missing key throws
        // MissingResourceException from getString.
        ResourceBundle bundle = ResourceBundle.getBundle("jdinamocc3/Bundle");
        jLabelTitle.setText(bundle.getString("JFrameCarControlWindow.jLabelTitle.text")); // NOI18N

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setForeground(new java.awt.Color(102, 153, 255));

        jSliderSpeed.setBackground(new java.awt.Color(255, 255, 255));
        jSliderSpeed.setMajorTickSpacing(5);
        // Speed runs from 0 to 30 in steps of 1, with labels every 5. The maximum 30 matches the
        // first entry of the step combo, 30 steps, which is the default selection.
        jSliderSpeed.setMaximum(30);
        jSliderSpeed.setMinorTickSpacing(1);
        jSliderSpeed.setPaintLabels(true);
        jSliderSpeed.setPaintTicks(true);
        jSliderSpeed.setSnapToTicks(true);
        jSliderSpeed.setValue(0);
        jSliderSpeed.setDoubleBuffered(true);
        jSliderSpeed.setValueIsAdjusting(true);
        // This listener is added after setValue(0), so building the form sends no speed. From here
        // on, every value change, whether by mouse, key or code, reaches jSliderSpeedStateChanged.
        jSliderSpeed.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jSliderSpeedStateChanged(evt);
            }
        });
        // Key presses while the slider has focus go to the shortcut handler.
        jSliderSpeed.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jSliderSpeedKeyPressed(evt);
            }
        });

        // Space is this button's mnemonic, and the slider key handler also maps a plain space to
        // this button's action.
        jButtonSpeedStop.setMnemonic(' ');
        jButtonSpeedStop.setText(bundle.getString("JFrameCarControlWindow.jButtonSpeedStop.text")); // NOI18N
        jButtonSpeedStop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSpeedStopActionPerformed(evt);
            }
        });

        jButtonSpeedStopNow.setText(bundle.getString("JFrameCarControlWindow.jButtonSpeedStopNow.text")); // NOI18N
        jButtonSpeedStopNow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSpeedStopNowActionPerformed(evt);
            }
        });

        // Index 0 is 30 steps and index 1 is 15 steps. The handlers only test for index 0, so any
        // other index is handled as 15 steps.
        jComboBoxNumberOfSteps.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "30 steps", "15 steps" }));
        jComboBoxNumberOfSteps.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxNumberOfStepsActionPerformed(evt);
            }
        });

        jLabelFunctionsTitle.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabelFunctionsTitle.setText(bundle.getString("JFrameCarControlWindow.jLabelFunctionsTitle.text")); // NOI18N

        // The keyboard icon label opens the keyboard hints dialog when clicked.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/keyboard.png"))); // NOI18N
        jLabel1.setText(bundle.getString("JFrameCarControlWindow.jLabel1.text")); // NOI18N
        jLabel1.setToolTipText("");
        jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
        });

        // jPanel2 stacks the slider, the step combo on the right, the two stop buttons side by
        // side, and a row with the functions title on the left and the hint label pushed to the
        // right.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jLabelFunctionsTitle, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel1))
            .addComponent(jSliderSpeed, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jComboBoxNumberOfSteps, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jButtonSpeedStop, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonSpeedStopNow, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jSliderSpeed, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxNumberOfSteps, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonSpeedStop)
                    .addComponent(jButtonSpeedStopNow))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelFunctionsTitle)
                    .addComponent(jLabel1))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabelCarIcon.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabelCarIcon.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // This is the image without lights. jCheckBoxFHActionPerformed swaps it for the lit image
        // while FH is checked.
        jLabelCarIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/truck_mcc.png"))); // NOI18N
        jLabelCarIcon.setText(bundle.getString("JFrameCarControlWindow.jLabelCarIcon.text")); // NOI18N
        jLabelCarIcon.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);

        jLabelAccelerationProfile.setText(bundle.getString("JFrameCarControlWindow.jLabelAccelerationProfile.text")); // NOI18N

        // There are nine entries, None plus Profile 0 to 7, so index i stands for profile i - 1
        // and None becomes -1 in the handlers.
        jComboBoxAcceleration.setMaximumRowCount(9);
        jComboBoxAcceleration.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "None", "Profile 0", "Profile 1", "Profile 2", "Profile 3", "Profile 4", "Profile 5", "Profile 6", "Profile 7" }));
        // The default index 2 is Profile 1, which is sent as acceleration 1. It is set before the
        // listener is attached, so construction sends no profile change.
        jComboBoxAcceleration.setSelectedIndex(2);
        jComboBoxAcceleration.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxAccelerationActionPerformed(evt);
            }
        });

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));

        jCheckBoxFH.setBackground(new java.awt.Color(255, 255, 255));
        // Mnemonic l; the slider key handler also toggles this box on a plain l.
        jCheckBoxFH.setMnemonic('l');
        jCheckBoxFH.setText(bundle.getString("JFrameCarControlWindow.jCheckBoxFH.text")); // NOI18N
        jCheckBoxFH.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxFH.setHorizontalAlignment(SwingConstants.TRAILING);
        jCheckBoxFH.setHorizontalTextPosition(SwingConstants.LEFT);
        jCheckBoxFH.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxFH.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxFHActionPerformed(evt);
            }
        });

        jCheckBoxFL.setBackground(new java.awt.Color(255, 255, 255));
        // The mnemonic is the comma, while the slider key handler toggles this box on [.
        jCheckBoxFL.setMnemonic(',');
        jCheckBoxFL.setText(bundle.getString("JFrameCarControlWindow.jCheckBoxFL.text")); // NOI18N
        jCheckBoxFL.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxFL.setHorizontalAlignment(SwingConstants.TRAILING);
        jCheckBoxFL.setHorizontalTextPosition(SwingConstants.LEFT);
        jCheckBoxFL.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxFL.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxFLActionPerformed(evt);
            }
        });

        jCheckBoxFF1.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxFF1.setMnemonic('1');
        jCheckBoxFF1.setText(bundle.getString("JFrameCarControlWindow.jCheckBoxFF1.text")); // NOI18N
        jCheckBoxFF1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxFF1.setHorizontalTextPosition(SwingConstants.LEFT);
        jCheckBoxFF1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxFF1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxFF1ActionPerformed(evt);
            }
        });

        jCheckBoxFF3.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxFF3.setMnemonic('3');
        jCheckBoxFF3.setText(bundle.getString("JFrameCarControlWindow.jCheckBoxFF3.text")); // NOI18N
        jCheckBoxFF3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxFF3.setHorizontalTextPosition(SwingConstants.LEFT);
        jCheckBoxFF3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxFF3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxFF3ActionPerformed(evt);
            }
        });

        // jPanel3 is the left column, right-aligned toward jPanel4, holding FH, FL, FF1 and FF3
        // from top to bottom.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jCheckBoxFF3)
                    .addComponent(jCheckBoxFL)
                    .addComponent(jCheckBoxFF1)
                    .addComponent(jCheckBoxFH))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBoxFH)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxFL)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxFF1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxFF3)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));

        jCheckBoxFF2.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxFF2.setMnemonic('2');
        jCheckBoxFF2.setText(bundle.getString("JFrameCarControlWindow.jCheckBoxFF2.text")); // NOI18N
        jCheckBoxFF2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxFF2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxFF2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxFF2ActionPerformed(evt);
            }
        });

        jCheckBoxFR.setBackground(new java.awt.Color(255, 255, 255));
        // The mnemonic is the period, while the slider key handler toggles this box on ].
        jCheckBoxFR.setMnemonic('.');
        jCheckBoxFR.setText(bundle.getString("JFrameCarControlWindow.jCheckBoxFR.text")); // NOI18N
        jCheckBoxFR.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxFR.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxFR.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxFRActionPerformed(evt);
            }
        });

        jCheckBoxFF4.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxFF4.setMnemonic('4');
        jCheckBoxFF4.setText(bundle.getString("JFrameCarControlWindow.jCheckBoxFF4.text")); // NOI18N
        jCheckBoxFF4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxFF4.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxFF4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxFF4ActionPerformed(evt);
            }
        });

        jCheckBoxFB.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxFB.setMnemonic('b');
        jCheckBoxFB.setText(bundle.getString("JFrameCarControlWindow.jCheckBoxFB.text")); // NOI18N
        jCheckBoxFB.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxFB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Not opaque, so the white panel behind shows through instead of this box's own
        // background.
        jCheckBoxFB.setOpaque(false);
        jCheckBoxFB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxFBActionPerformed(evt);
            }
        });

        // jPanel4 is the right column, left-aligned, holding FB, FR, FF2 and FF4 from top to
        // bottom.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBoxFF2)
                    .addComponent(jCheckBoxFR)
                    .addComponent(jCheckBoxFF4)
                    .addComponent(jCheckBoxFB))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBoxFB)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxFR)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxFF2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxFF4)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // jPanelCCP stacks the icon and title header, the acceleration label and combo, jPanel2,
        // and then jPanel3 and jPanel4 side by side. The title is placed 14 down so it sits near
        // the bottom of the 44-high icon.
        GroupLayout jPanelCCPLayout = new GroupLayout(jPanelCCP);
        jPanelCCP.setLayout(jPanelCCPLayout);
        jPanelCCPLayout.setHorizontalGroup(
            jPanelCCPLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCCPLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelCCPLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelCCPLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLabelAccelerationProfile)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jComboBoxAcceleration, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanelCCPLayout.createSequentialGroup()
                        .addComponent(jLabelCarIcon)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanelCCPLayout.createSequentialGroup()
                        .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanelCCPLayout.setVerticalGroup(
            jPanelCCPLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelCCPLayout.createSequentialGroup()
                .addGroup(jPanelCCPLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelCarIcon, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanelCCPLayout.createSequentialGroup()
                        .addGap(14, 14, 14)
                        .addComponent(jLabelTitle, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelCCPLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelAccelerationProfile)
                    .addComponent(jComboBoxAcceleration, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelCCPLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The content pane holds only jPanelCCP, with standard container gaps on every side.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelCCP, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelCCP, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // pack sizes the frame from these layouts; the constructor's setBounds then replaces that
        // size.
        pack();
    }//GEN-END:initComponents

    // remove this decoder's address from the message stream
    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // This runs on every close request and is the only action taken on close here. The speed
        // and functions are not sent again before the address is removed.
        myCarControlItem.removeAddressFromMessageStream();
    }//GEN-LAST:event_formWindowClosing

    // use when speed slider changed
    private void jSliderSpeedStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jSliderSpeedStateChanged
        // The step count can only be changed at speed 0, so switching between 30 and 15 never
        // leaves the slider above the new maximum.
        jComboBoxNumberOfSteps.setEnabled(jSliderSpeed.getValue() == 0);

        // The stop-now path sends speed through setSpeed with acceleration 0 whatever the step
        // mode, then clears the flag.
        if (stopNow) {
            myCarControlItem.setSpeed(jSliderSpeed.getValue(), 0);
            stopNow = false;
        } else {
            // Maps combo index to profile: index 0 (None) gives -1, index 2 (Profile 1) gives 1,
            // and index 8 (Profile 7) gives 7.
            int acceleration = -1 + jComboBoxAcceleration.getSelectedIndex();
            // Index 0 means 30 steps and goes through setSpeed30. Any other index goes through
            // setSpeed with a slider value from 0 to 15.
            if (jComboBoxNumberOfSteps.getSelectedIndex() == 0) {
                myCarControlItem.setSpeed30(jSliderSpeed.getValue(), acceleration);
            } else {
                myCarControlItem.setSpeed(jSliderSpeed.getValue(), acceleration);
            }
        }
    }//GEN-LAST:event_jSliderSpeedStateChanged

    private void jButtonSpeedStopActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSpeedStopActionPerformed
        // Only moves the slider; the change listener then sends speed 0 with the selected profile.
        // If the slider is already at 0, no change fires and nothing is sent.
        jSliderSpeed.setValue(0);
    }//GEN-LAST:event_jButtonSpeedStopActionPerformed

    // stop now: set speed 0 with acceleration 0 instead of the selected profile
    private void jButtonSpeedStopNowActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSpeedStopNowActionPerformed
        // The flag must be set before setValue, because setValue fires the change listener at once
        // and that listener reads and clears the flag. If the slider is already at 0, no change
        // event fires and the flag stays set until the next slider change.
        stopNow = true;
        jSliderSpeed.setValue(0);
    }//GEN-LAST:event_jButtonSpeedStopNowActionPerformed

    private void jCheckBoxFBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBoxFBActionPerformed
        // Each function box sends the full set of eight states, not only the box that was clicked.
        functionsSendActionPerformed(evt);
    }//GEN-LAST:event_jCheckBoxFBActionPerformed

    private void jCheckBoxFLActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBoxFLActionPerformed
        functionsSendActionPerformed(evt);
    }//GEN-LAST:event_jCheckBoxFLActionPerformed

    private void jCheckBoxFRActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBoxFRActionPerformed
        functionsSendActionPerformed(evt);
    }//GEN-LAST:event_jCheckBoxFRActionPerformed

    private void jCheckBoxFHActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBoxFHActionPerformed
        // Swaps the car image to match the lights box, then sends all functions. formWindowOpened
        // calls this with null, which works because the event is never read.
        if (jCheckBoxFH.isSelected()) {
            jLabelCarIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/truck_mcc_lights.png"))); // NOI18N
        } else {
            jLabelCarIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/truck_mcc.png"))); // NOI18N
        }
        functionsSendActionPerformed(evt);
    }//GEN-LAST:event_jCheckBoxFHActionPerformed

    private void jCheckBoxFF2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBoxFF2ActionPerformed
        functionsSendActionPerformed(evt);
    }//GEN-LAST:event_jCheckBoxFF2ActionPerformed

    private void jCheckBoxFF1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBoxFF1ActionPerformed
        functionsSendActionPerformed(evt);
    }//GEN-LAST:event_jCheckBoxFF1ActionPerformed

    private void jCheckBoxFF3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBoxFF3ActionPerformed
        functionsSendActionPerformed(evt);
    }//GEN-LAST:event_jCheckBoxFF3ActionPerformed

    private void jCheckBoxFF4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBoxFF4ActionPerformed
        functionsSendActionPerformed(evt);
    }//GEN-LAST:event_jCheckBoxFF4ActionPerformed

    private void jComboBoxAccelerationActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jComboBoxAccelerationActionPerformed
        // Sends the new profile as index minus one, then returns focus to the slider so the
        // shortcuts keep working. This also runs when code calls setSelectedIndex, because
        // JComboBox fires an action event when its selection is set.
        myCarControlItem.setAccelerationProfile(-1 + jComboBoxAcceleration.getSelectedIndex());
        jSliderSpeed.requestFocus();
    }//GEN-LAST:event_jComboBoxAccelerationActionPerformed

    // whenever got window focuse put focus on main control
    private void formWindowGainedFocus(WindowEvent evt) {//GEN-FIRST:event_formWindowGainedFocus
        jSliderSpeed.requestFocus();
    }//GEN-LAST:event_formWindowGainedFocus

    private void formKeyTyped(KeyEvent evt) {//GEN-FIRST:event_formKeyTyped
        ;
    }//GEN-LAST:event_formKeyTyped

    // keyboard shortcuts for the slider
    private void jSliderSpeedKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jSliderSpeedKeyPressed
        // Keys with no character, such as the arrows, match no case here but still reach the send
        // after the switch. The slider's own key bindings still move it.
        char keyChar = evt.getKeyChar();
        switch (keyChar) {
            // setSelected fires no action event, so the check box handlers do not run for these
            // toggles. The send after the switch delivers the new state.
            case '1':
                this.jCheckBoxFF1.setSelected(!jCheckBoxFF1.isSelected());
                break;
            case '2':
                this.jCheckBoxFF2.setSelected(!jCheckBoxFF2.isSelected());
                break;
            case '3':
                this.jCheckBoxFF3.setSelected(!jCheckBoxFF3.isSelected());
                break;
            case '4':
                this.jCheckBoxFF4.setSelected(!jCheckBoxFF4.isSelected());
                break;
            case '[':
                this.jCheckBoxFL.setSelected(!jCheckBoxFL.isSelected());
                break;
            case ']':
                this.jCheckBoxFR.setSelected(!jCheckBoxFR.isSelected());
                break;
            // Both b and r toggle the same FB box.
            case 'b':
                this.jCheckBoxFB.setSelected(!jCheckBoxFB.isSelected());
                break;
            case 'r':
                this.jCheckBoxFB.setSelected(!jCheckBoxFB.isSelected());
                break;
            // The lights case updates the car image itself, because the lights box's action
            // handler does not run on setSelected.
            case 'l':
                this.jCheckBoxFH.setSelected(!jCheckBoxFH.isSelected());
                if (jCheckBoxFH.isSelected()) {
                    jLabelCarIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/truck_mcc_lights.png"))); // NOI18N
                } else {
                    jLabelCarIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/truck_mcc.png"))); // NOI18N
                }
                break;
            // Cycles the profile forward and wraps from Profile 7 (index 8) back to None (index
            // 0). The combo's action handler then sends the new profile.
            case 'p':
                if (jComboBoxAcceleration.getSelectedIndex() < jComboBoxAcceleration.getItemCount() - 1) {
                    this.jComboBoxAcceleration.setSelectedIndex(jComboBoxAcceleration.getSelectedIndex() + 1);
                } else {
                    this.jComboBoxAcceleration.setSelectedIndex(0);
                }
                break;
            // A plain space acts like the stop button, moving the slider to 0 with the selected
            // profile.
            case ' ':
                this.jButtonSpeedStopActionPerformed(null);
                break;
        }

        // Runs after every key press, even one that matched no case, so the current eight function
        // states are sent each time.
        this.functionsSendActionPerformed(null);
    }//GEN-LAST:event_jSliderSpeedKeyPressed

    private void jLabel1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLabel1MouseClicked
        // get keyboard hints from resource bundle
        ResourceBundle bundle = ResourceBundle.getBundle("jdinamocc3/Bundle");
        // The text comes from the bundle key JFrameCarControlWindow.keyboardhints. The dialog has
        // no parent window, so it is not tied to this frame.
        String message = bundle.getString("JFrameCarControlWindow.keyboardhints");
        JOptionPane.showMessageDialog(null, message, "CarControl keyboard hints", JOptionPane.INFORMATION_MESSAGE);
    }//GEN-LAST:event_jLabel1MouseClicked

    private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        // set initial state
        jCheckBoxFHActionPerformed(null);
        // Sends the slider's current speed, 0 on first opening unless setState ran earlier, with
        // the selected profile, routed by step mode as in jSliderSpeedStateChanged.
        int acceleration = -1 + jComboBoxAcceleration.getSelectedIndex();
        if (jComboBoxNumberOfSteps.getSelectedIndex() == 0) {
            myCarControlItem.setSpeed30(jSliderSpeed.getValue(), acceleration);
        } else {
            myCarControlItem.setSpeed(jSliderSpeed.getValue(), acceleration);
        }
        // The functions are sent a second time here, after the speed.
        this.functionsSendActionPerformed(null);
    }//GEN-LAST:event_formWindowOpened

    private void jComboBoxNumberOfStepsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jComboBoxNumberOfStepsActionPerformed
        // When the maximum actually changes, the slider model fires a change event. The slider
        // listener then sends speed through the routing for the newly chosen mode before
        // setSpeedSteps is called.
        if (jComboBoxNumberOfSteps.getSelectedIndex() == 0) {
            this.jSliderSpeed.setMaximum(30);
            myCarControlItem.setSpeedSteps(30);
        } else {
            this.jSliderSpeed.setMaximum(15);
            myCarControlItem.setSpeedSteps(15);
        }
    }//GEN-LAST:event_jComboBoxNumberOfStepsActionPerformed

    private void functionsSendActionPerformed(ActionEvent evt) {
        // The index order is shared with setState: 0 FH, 1 FB, 2 FL, 3 FR, and 4 to 7 for FF1 to
        // FF4. A change to the order in one method must be matched in the other.
        Boolean[] carFunctions = new Boolean[8];
        carFunctions[0] = jCheckBoxFH.isSelected();
        carFunctions[1] = jCheckBoxFB.isSelected();
        carFunctions[2] = jCheckBoxFL.isSelected();
        carFunctions[3] = jCheckBoxFR.isSelected();
        carFunctions[4] = jCheckBoxFF1.isSelected();
        carFunctions[5] = jCheckBoxFF2.isSelected();
        carFunctions[6] = jCheckBoxFF3.isSelected();
        carFunctions[7] = jCheckBoxFF4.isSelected();

        // A new array is built on each call from the current check box states.
        myCarControlItem.setCarFunctions(carFunctions);
        // Focus returns to the slider after a check box click, so the shortcut keys keep reaching
        // its key handler.
        jSliderSpeed.requestFocus();
    }

    /**
     * Pushes outside state into the widgets. The slider's change listener sends the speed back out
     * through the item, with a value above the maximum clamped to it, and the combo's action event
     * sends the profile. setSelected on the boxes fires no action, so the functions are not resent
     * and the car image is not updated. carFunctions needs at least eight non-null entries, since
     * a null entry throws NullPointerException when unboxed.
     */
    void setState(int carSpeed, int carAccelerationProfile, Boolean[] carFunctions) {
        jSliderSpeed.setValue(carSpeed);
        // Profile p selects index p + 1, so -1 selects None and 7 selects Profile 7. Profiles
        // above 7 or below -2 give an index that setSelectedIndex rejects with
        // IllegalArgumentException.
        jComboBoxAcceleration.setSelectedIndex(1 + carAccelerationProfile);
        jCheckBoxFH.setSelected(carFunctions[0]);
        jCheckBoxFB.setSelected(carFunctions[1]);
        jCheckBoxFL.setSelected(carFunctions[2]);
        jCheckBoxFR.setSelected(carFunctions[3]);

        jCheckBoxFF1.setSelected(carFunctions[4]);
        jCheckBoxFF2.setSelected(carFunctions[5]);
        jCheckBoxFF3.setSelected(carFunctions[6]);
        jCheckBoxFF4.setSelected(carFunctions[7]);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonSpeedStop;
    private JButton jButtonSpeedStopNow;
    /**
     * Index 1 of the function array.
     */
    private JCheckBox jCheckBoxFB;
    /**
     * Index 4 of the function array.
     */
    private JCheckBox jCheckBoxFF1;
    private JCheckBox jCheckBoxFF2;
    private JCheckBox jCheckBoxFF3;
    private JCheckBox jCheckBoxFF4;
    /**
     * Index 0 of the function array; it also selects the lit or unlit car image.
     */
    private JCheckBox jCheckBoxFH;
    /**
     * Index 2 of the function array.
     */
    private JCheckBox jCheckBoxFL;
    /**
     * Index 3 of the function array.
     */
    private JCheckBox jCheckBoxFR;
    /**
     * Raw type; holds the nine String entries set in initComponents, and its selected index minus
     * one is the acceleration profile.
     */
    private JComboBox jComboBoxAcceleration;
    /**
     * Its selected index chooses between setSpeed30 (index 0) and setSpeed, and it is enabled only
     * at speed 0.
     */
    private JComboBox<String> jComboBoxNumberOfSteps;
    private JLabel jLabel1;
    private JLabel jLabelAccelerationProfile;
    private JLabel jLabelCarIcon;
    private JLabel jLabelFunctionsTitle;
    private JLabel jLabelTitle;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanelCCP;
    /**
     * Its value is the speed step sent to the item, and it keeps keyboard focus for the shortcuts.
     */
    private JSlider jSliderSpeed;
    // End of variables declaration//GEN-END:variables
}
