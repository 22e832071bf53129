/*
 * Decoder programming window for one MCC decoder. It shows the decoder number it was built with
 * and the version set afterwards, and writes one setting (CV number and value) at a time through
 * the DinamoRMH it was given, as a program start, the data message and a finish, in that order.
 * The factory's data message carries the low six bits of the CV number and one byte of data.
 */
package zalbetia;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 *
 * MCC decoder programming window
 *
 */
public class MCCdecoder3 extends javax.swing.JFrame {

    /**
     * One logger shared by every window of this class; only the write handler uses it, and it logs
     * one line per programming request before anything is sent.
     */
    static Logger logger = Logger.getLogger("MCCdecoder3");
    /**
     * The bundle is looked up when the field is initialised, which happens before the constructor
     * body runs, so initComponents can already use it for the title and the texts.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("jdinamocc3/Bundle");
    /**
     * Every message of a write goes through this link. It is not checked here, so a null link
     * fails only when the first write calls putMessage.
     */
    private final DinamoRMH rmh;
    /**
     * This is fixed for the life of the window. It appears in the decoder label and is passed to
     * each of the three messages of a write.
     */
    private final int decoderNumber;
    /**
     * The version stays 0 until setVersion is called. Only the program-start message uses it, so
     * changing it affects the next write and no earlier one.
     */
    private int version = 0;
    /**
     * Each window has its own factory, which builds the start, data and finish messages for the
     * write handler.
     */
    private final DinamoMessageFactory messageFactory = new DinamoMessageFactory();

    /**
     * Creates new form MCCdecoder3
     */
    public MCCdecoder3(DinamoRMH rmh, int decoderNumber) {
        this.rmh = rmh;
        this.decoderNumber = decoderNumber;
        // initComponents creates every label and field, so the setText calls below must stay after
        // it or they would dereference null components.
        initComponents();
        // The resource must be on the class path. The frame icon uses the same image that
        // initComponents puts on the decoder label.
        setIconImage(new ImageIcon(getClass().getResource("/zalbetia/resources/MCCdecoder.png")).getImage());
        // The label reads as the bundle text, a space, then the number, so decoder 0 shows as
        // "<text> 0".
        jLabelDecoder.setText(bundle.getString("MCCdecoder3.jLabelDecoder.text") + " " + decoderNumber);
        // This passes the field's own value 0 back in, so the version label gets its text.
        // initComponents gives that label none, so it would be empty without this call.
        setVersion(version);
    }

    /**
     * This stores the version for the next write's start message and rewrites the label. It sets
     * the Swing label directly rather than through invokeLater, so it belongs on the event thread.
     */
    public void setVersion(int version) {
        this.version = version;
        jLabelVersion.setText(bundle.getString("MCCdecoder3.jLabelVersion.text") + " " + version);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLabelDecoder = new javax.swing.JLabel();
        jLabelVersion = new javax.swing.JLabel();
        jLabelCV = new javax.swing.JLabel();
        jTextFieldCV = new javax.swing.JTextField();
        jLabelValue = new javax.swing.JLabel();
        jTextFieldValue = new javax.swing.JTextField();
        jButtonWrite = new javax.swing.JButton();

        // Closing the window disposes only this frame and leaves the rest of the program running.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(bundle.getString("MCCdecoder3.title")); // NOI18N
        setResizable(false);

        // Style 1 is Font.BOLD, at 14 points.
        jLabelDecoder.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabelDecoder.setIcon(new javax.swing.ImageIcon(getClass().getResource("/zalbetia/resources/MCCdecoder.png"))); // NOI18N
        // Component names give lookup-by-name code a stable handle. The tests find "cvField",
        // "valueField" and "writeButton" by these names.
        jLabelDecoder.setName("decoderLabel"); // NOI18N
        jLabelVersion.setName("versionLabel"); // NOI18N

        jLabelCV.setText(bundle.getString("MCCdecoder3.jLabelCV.text")); // NOI18N
        // setColumns sets only the preferred width, about five characters. It does not limit how
        // much can be typed.
        jTextFieldCV.setColumns(5);
        jTextFieldCV.setName("cvField"); // NOI18N

        jLabelValue.setText(bundle.getString("MCCdecoder3.jLabelValue.text")); // NOI18N
        jTextFieldValue.setColumns(5);
        jTextFieldValue.setName("valueField"); // NOI18N

        jButtonWrite.setText(bundle.getString("MCCdecoder3.jButtonWrite.text")); // NOI18N
        jButtonWrite.setName("writeButton"); // NOI18N
        jButtonWrite.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonWriteActionPerformed(evt);
            }
        });

        // GroupLayout needs every component in both the horizontal and the vertical group. Here
        // the two labels and the input row line up on the left, and the vertical group stacks them
        // as three rows, with the input row aligned on the text baseline.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabelDecoder)
            .addComponent(jLabelVersion)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabelCV)
                .addComponent(jTextFieldCV, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabelValue)
                .addComponent(jTextFieldValue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jButtonWrite))
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addComponent(jLabelDecoder)
            .addComponent(jLabelVersion)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelCV)
                .addComponent(jTextFieldCV, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabelValue)
                .addComponent(jTextFieldValue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jButtonWrite))
        );

        // pack sizes the frame to the preferred sizes. Because the frame is not resizable, that
        // size stays.
        pack();
    }// </editor-fold>

    /**
     * Both fields are parsed before anything is sent, so bad input leaves the link untouched. Once
     * both parse, the three messages go out in a fixed order.
     */
    private void jButtonWriteActionPerformed(java.awt.event.ActionEvent evt) {
        int cv;
        int value;
        try {
            // The text is trimmed first, so " 13 " parses as 13. An empty field makes parseInt
            // throw, which shows the not-a-number dialog.
            cv = Integer.parseInt(jTextFieldCV.getText().trim());
            value = Integer.parseInt(jTextFieldValue.getText().trim());
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, bundle.getString("MCCdecoder3.error_not_a_number.text"));
            return;
        }
        logger.info("programming decoder " + decoderNumber + " cv " + cv + " = " + value);
        // The start message carries the version current at the time of the click. The data message
        // follows it and the finish message closes the sequence; this is the order the tests
        // expect to receive.
        rmh.putMessage(messageFactory.getMessage_MCCProgramStart(decoderNumber, version));
        rmh.putMessage(messageFactory.getMessage_MCCProgramData(decoderNumber, cv, value));
        rmh.putMessage(messageFactory.getMessage_MCCProgramFinish(decoderNumber));
    }

    // Variables declaration
    private javax.swing.JButton jButtonWrite;
    /**
     * All of these are assigned only in initComponents.
     */
    private javax.swing.JLabel jLabelCV;
    private javax.swing.JLabel jLabelDecoder;
    private javax.swing.JLabel jLabelValue;
    private javax.swing.JLabel jLabelVersion;
    private javax.swing.JTextField jTextFieldCV;
    private javax.swing.JTextField jTextFieldValue;
    // End of variables declaration
}
