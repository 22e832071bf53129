/*
 * Form for sending output commands to an OM32 or OC32 module through the program's DinamoRMH. The
 * module and output fields are shared by the four command rows: an OM32 command with its
 * parameter, an OC32 aspect, a servo position (static or dynamic) and a PWM level (plain or glow).
 * Below them one LampTriState per output of the module (ids 0 to 31) shows the aspect last set on
 * that output; a click on a lamp steps it to the next of its three states and sends that state as
 * the aspect of the output with the lamp's id. Fields that do not hold a whole number are refused
 * with a message and nothing is sent.
 */
package zalbetia;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import zalbetia.util.LampTriState;

/**
 * Every handler below runs on the event thread, either straight from a Swing listener or through
 * invokeLater, so the text fields, check boxes and lamps are read and changed on that one thread
 * only.
 */
public class JPanelMainOutput extends javax.swing.JPanel {

    /**
     * Static logger under the name MainOutput, shared by all instances.
     */
    protected static Logger logger = Logger.getLogger("MainOutput");

    /**
     * An OM32 or OC32 module has 32 outputs, numbered 0 to 31 (the factory packs the output into
     * five bits of the OM32 address byte); one lamp per output.
     */
    private static final int NUMBER_OF_OUTPUTS = 32;

    /**
     * Ready before the constructor body runs, so the handlers can read texts.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("jdinamocc3/Bundle");

    /**
     * One factory is made with the panel and builds the message for every send path, the four
     * buttons and the lamp clicks alike; each call gets the numbers exactly as readNumber parsed
     * them.
     */
    private DinamoMessageFactory messageFactory = new DinamoMessageFactory();

    /**
     * Lamp i has id i and stands for output i of the module in the module field.
     */
    private LampTriState[] lamps = new LampTriState[NUMBER_OF_OUTPUTS];

    /**
     * Creates new form JPanelMainOutput
     */
    public JPanelMainOutput() {
        logger.debug("init jPanelMainOutput");
        // initComponents must run before any handler can fire: it creates the fields the handlers
        // read and fills every slot of lamps, which stays null until then.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // All components are created before any is configured, because the listeners and the two
        // GroupLayouts below refer to them by field.
        jPanel1 = new javax.swing.JPanel();
        jLabelPanelTitle = new javax.swing.JLabel();
        jLabelModule = new javax.swing.JLabel();
        jTextFieldModule = new javax.swing.JTextField();
        jLabelOutput = new javax.swing.JLabel();
        jTextFieldOutput = new javax.swing.JTextField();
        jLabelOM32Command = new javax.swing.JLabel();
        jTextFieldOM32Command = new javax.swing.JTextField();
        jLabelOM32Parameter = new javax.swing.JLabel();
        jTextFieldOM32Parameter = new javax.swing.JTextField();
        jButtonOM32Send = new javax.swing.JButton();
        jLabelAspect = new javax.swing.JLabel();
        jTextFieldAspect = new javax.swing.JTextField();
        jButtonAspectSend = new javax.swing.JButton();
        jLabelServoPosition = new javax.swing.JLabel();
        jTextFieldServoPosition = new javax.swing.JTextField();
        jCheckBoxServoDynamic = new javax.swing.JCheckBox();
        jButtonServoSend = new javax.swing.JButton();
        jLabelPwmLevel = new javax.swing.JLabel();
        jTextFieldPwmLevel = new javax.swing.JTextField();
        jCheckBoxPwmGlow = new javax.swing.JCheckBox();
        jButtonPwmSend = new javax.swing.JButton();
        jLabelLamps = new javax.swing.JLabel();
        jPanelLamps = new javax.swing.JPanel();

        // Grey outer background; the white jPanel1 inside it holds every control, and the check
        // boxes below are made white to match it.
        setBackground(new java.awt.Color(210, 210, 210));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        // This local bundle hides the field of the same name inside initComponents only; both load
        // the same base name, so the labels built here and the texts the handlers read later come
        // from one source.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("jdinamocc3/Bundle");
        jLabelPanelTitle.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabelPanelTitle.setText(bundle.getString("JPanelMainOutput.jLabelPanelTitle.text"));

        jLabelModule.setText(bundle.getString("JPanelMainOutput.jLabelModule.text"));
        // Every number field starts at "0", so pressing a send button without typing anything
        // sends module 0, output 0 and zero values rather than showing a not-a-number message.
        jTextFieldModule.setText("0"); // NOI18N
        jTextFieldModule.setName("moduleField"); // NOI18N

        jLabelOutput.setText(bundle.getString("JPanelMainOutput.jLabelOutput.text"));
        jTextFieldOutput.setText("0"); // NOI18N
        jTextFieldOutput.setName("outputField"); // NOI18N

        jLabelOM32Command.setText(bundle.getString("JPanelMainOutput.jLabelOM32Command.text"));
        jTextFieldOM32Command.setText("0"); // NOI18N
        jTextFieldOM32Command.setName("om32CommandField"); // NOI18N

        jLabelOM32Parameter.setText(bundle.getString("JPanelMainOutput.jLabelOM32Parameter.text"));
        jTextFieldOM32Parameter.setText("0"); // NOI18N
        jTextFieldOM32Parameter.setName("om32ParameterField"); // NOI18N

        jButtonOM32Send.setText(bundle.getString("JPanelMainOutput.jButtonOM32Send.text"));
        jButtonOM32Send.setName("om32SendButton"); // NOI18N
        // Each send button's listener only hands over to its handler method, which does all the
        // parsing and sending.
        jButtonOM32Send.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOM32SendActionPerformed(evt);
            }
        });

        jLabelAspect.setText(bundle.getString("JPanelMainOutput.jLabelAspect.text"));
        jTextFieldAspect.setText("0"); // NOI18N
        jTextFieldAspect.setName("aspectField"); // NOI18N

        jButtonAspectSend.setText(bundle.getString("JPanelMainOutput.jButtonAspectSend.text"));
        jButtonAspectSend.setName("aspectSendButton"); // NOI18N
        jButtonAspectSend.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAspectSendActionPerformed(evt);
            }
        });

        jLabelServoPosition.setText(bundle.getString("JPanelMainOutput.jLabelServoPosition.text"));
        jTextFieldServoPosition.setText("0"); // NOI18N
        jTextFieldServoPosition.setName("servoPositionField"); // NOI18N

        // White so the check box blends into jPanel1 instead of showing its default background.
        jCheckBoxServoDynamic.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxServoDynamic.setText(bundle.getString("JPanelMainOutput.jCheckBoxServoDynamic.text"));
        jCheckBoxServoDynamic.setName("servoDynamicCheck"); // NOI18N

        jButtonServoSend.setText(bundle.getString("JPanelMainOutput.jButtonServoSend.text"));
        jButtonServoSend.setName("servoSendButton"); // NOI18N
        jButtonServoSend.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonServoSendActionPerformed(evt);
            }
        });

        jLabelPwmLevel.setText(bundle.getString("JPanelMainOutput.jLabelPwmLevel.text"));
        jTextFieldPwmLevel.setText("0"); // NOI18N
        jTextFieldPwmLevel.setName("pwmLevelField"); // NOI18N

        jCheckBoxPwmGlow.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBoxPwmGlow.setText(bundle.getString("JPanelMainOutput.jCheckBoxPwmGlow.text"));
        jCheckBoxPwmGlow.setName("pwmGlowCheck"); // NOI18N

        jButtonPwmSend.setText(bundle.getString("JPanelMainOutput.jButtonPwmSend.text"));
        jButtonPwmSend.setName("pwmSendButton"); // NOI18N
        jButtonPwmSend.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPwmSendActionPerformed(evt);
            }
        });

        jLabelLamps.setText(bundle.getString("JPanelMainOutput.jLabelLamps.text"));

        // Two rows of 16 lamps, output 0 at the top left and output 31 at the bottom right.
        jPanelLamps.setBackground(new java.awt.Color(255, 255, 255));
        // GridLayout fills row by row, so with 32 / 2 = 16 columns lamp i sits in row i / 16,
        // column i % 16; lamp 17, for example, is in row 1, column 1. The two 4s are the
        // horizontal and vertical gaps in pixels.
        jPanelLamps.setLayout(new java.awt.GridLayout(2, NUMBER_OF_OUTPUTS / 2, 4, 4));
        for (int i = 0; i < NUMBER_OF_OUTPUTS; i++) {
            // The lamp is final so the anonymous listener can keep it; its id i is the output
            // number that lampMouseClicked later sends.
            final LampTriState lamp = new LampTriState(i);
            lamp.setName("lamp" + i); // NOI18N
            // The index i fills the {0} of the bundle's tooltip pattern, so each lamp names its
            // own output.
            lamp.setToolTipText(MessageFormat.format(bundle.getString("JPanelMainOutput.lamp.toolTipText"), i));
            // The lamp steps its own state on the click; this listener sends the result.
            lamp.addMouseListener(new java.awt.event.MouseAdapter() {
                // mouseClicked fires once per completed click, so a double click reaches
                // lampMouseClicked twice and sends two messages.
                public void mouseClicked(java.awt.event.MouseEvent evt) {
                    lampMouseClicked(lamp);
                }
            });
            // Keeping the lamp in lamps lets the aspect button find it by output number;
            // jPanelLamps alone would hold it only as a child component.
            lamps[i] = lamp;
            jPanelLamps.add(lamp);
        }

        // jPanel1 gets its own GroupLayout, built before the outer one that places jPanel1 inside
        // this panel.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Five columns: row labels, first value, second label or check box, second value, send
        // button.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelPanelTitle)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelModule)
                            .addComponent(jLabelOM32Command)
                            .addComponent(jLabelAspect)
                            .addComponent(jLabelServoPosition)
                            .addComponent(jLabelPwmLevel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jTextFieldModule, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jTextFieldOM32Command, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jTextFieldAspect, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jTextFieldServoPosition, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jTextFieldPwmLevel, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelOutput)
                            .addComponent(jLabelOM32Parameter)
                            .addComponent(jCheckBoxServoDynamic)
                            .addComponent(jCheckBoxPwmGlow))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jTextFieldOutput, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jTextFieldOM32Parameter, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jButtonOM32Send, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButtonAspectSend, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButtonServoSend, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButtonPwmSend, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(jLabelLamps)
                    .addComponent(jPanelLamps, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically: the title, the module and output row, then the four command rows, each
        // aligned on its text baseline, then the lamp label and the lamp grid at its preferred
        // height; any spare height goes into the final gap, not into the lamps.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelPanelTitle)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelModule)
                    .addComponent(jTextFieldModule, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelOutput)
                    .addComponent(jTextFieldOutput, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelOM32Command)
                    .addComponent(jTextFieldOM32Command, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelOM32Parameter)
                    .addComponent(jTextFieldOM32Parameter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonOM32Send))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelAspect)
                    .addComponent(jTextFieldAspect, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonAspectSend))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelServoPosition)
                    .addComponent(jTextFieldServoPosition, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxServoDynamic)
                    .addComponent(jButtonServoSend))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelPwmLevel)
                    .addComponent(jTextFieldPwmLevel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxPwmGlow)
                    .addComponent(jButtonPwmSend))
                .addGap(18, 18, 18)
                .addComponent(jLabelLamps)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelLamps, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The grey panel frames the white one with the usual container gaps.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        // The outer layout gives jPanel1 all the room left inside the container gaps.
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Vertically as horizontally: container gaps above and below, with jPanel1 stretching to
        // fill the rest.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>                        

    /**
     * Fields are read in the order module, output, command, parameter, and each read is skipped
     * once an earlier one has returned null. With module "x" only the module message appears and
     * the other three stay null, so at most one dialog opens per click.
     */
    private void jButtonOM32SendActionPerformed(java.awt.event.ActionEvent evt) {                                                
        Integer module = readNumber(jTextFieldModule, jLabelModule);
        Integer output = module == null ? null : readNumber(jTextFieldOutput, jLabelOutput);
        Integer command = output == null ? null : readNumber(jTextFieldOM32Command, jLabelOM32Command);
        Integer parameter = command == null ? null : readNumber(jTextFieldOM32Parameter, jLabelOM32Parameter);
        // A null parameter covers every earlier failure too, since a null anywhere in the chain
        // makes all later values null.
        if (parameter == null) {
            return;
        }
        // Values go on exactly as parsed; no range is checked here, so output 40 or a negative
        // command, for instance, reaches the factory unchanged.
        logger.debug("OM32 command module=" + module + " output=" + output + " command=" + command + " parameter=" + parameter);
        // The message goes to the program's DinamoRMH, which ZalbeTia supplies; the handler does
        // nothing more with it.
        ZalbeTia.getDinamoRMH().putMessage(messageFactory.getMessage_OM32Command(module, output, command, parameter));
    }                                               

    /**
     * Same read chain as the OM32 handler, over module, output and aspect; a bad field stops it
     * with one dialog and no message.
     */
    private void jButtonAspectSendActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        Integer module = readNumber(jTextFieldModule, jLabelModule);
        Integer output = module == null ? null : readNumber(jTextFieldOutput, jLabelOutput);
        Integer aspect = output == null ? null : readNumber(jTextFieldAspect, jLabelAspect);
        if (aspect == null) {
            return;
        }
        logger.debug("OC32 aspect module=" + module + " output=" + output + " aspect=" + aspect);
        ZalbeTia.getDinamoRMH().putMessage(messageFactory.getMessage_OC32SetAspect(module, output, aspect));
        // The output's lamp follows the aspect just sent; setState leaves it as it was for an
        // aspect other than 0, 1 or 2, which a lamp cannot show.
        if (output >= 0 && output < NUMBER_OF_OUTPUTS) {
            // The lamp is chosen by the output number alone, whatever the module field holds:
            // sending aspect 2 to module 3, output 5 and then aspect 1 to module 4, output 5
            // leaves lamp 5 showing 1. Outputs outside 0 to 31 are still sent; only no lamp
            // changes.
            lamps[output].setState(aspect);
        }
    }                                                 

    /**
     * Module, output and position come through the same read chain, and the check box picks the
     * static or dynamic form.
     */
    private void jButtonServoSendActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        Integer module = readNumber(jTextFieldModule, jLabelModule);
        Integer output = module == null ? null : readNumber(jTextFieldOutput, jLabelOutput);
        Integer position = output == null ? null : readNumber(jTextFieldServoPosition, jLabelServoPosition);
        if (position == null) {
            return;
        }
        // The check box is read only after every number has parsed, so its state at the moment of
        // the click decides the form; it needs no validation.
        boolean isDynamic = jCheckBoxServoDynamic.isSelected();
        logger.debug("OC32 servo module=" + module + " output=" + output + " position=" + position + " dynamic=" + isDynamic);
        // The lamps are left alone here; only the aspect button and lamp clicks change them.
        ZalbeTia.getDinamoRMH().putMessage(messageFactory.getMessage_ServoPosition(module, output, position, isDynamic));
    }                                                

    /**
     * Built like the servo handler, with the glow check box in place of the dynamic one.
     */
    private void jButtonPwmSendActionPerformed(java.awt.event.ActionEvent evt) {                                               
        Integer module = readNumber(jTextFieldModule, jLabelModule);
        Integer output = module == null ? null : readNumber(jTextFieldOutput, jLabelOutput);
        Integer level = output == null ? null : readNumber(jTextFieldPwmLevel, jLabelPwmLevel);
        if (level == null) {
            return;
        }
        boolean isGlow = jCheckBoxPwmGlow.isSelected();
        logger.debug("OC32 PWM module=" + module + " output=" + output + " level=" + level + " glow=" + isGlow);
        // As with the servo, no lamp follows a PWM level.
        ZalbeTia.getDinamoRMH().putMessage(messageFactory.getMessage_PWMlevel(module, output, level, isGlow));
    }                                              

    /**
     * The lamp's own click handler steps its state; reading the state after the pending events
     * makes sure the stepped state is sent, whatever order the two listeners run in.
     */
    private void lampMouseClicked(final LampTriState lamp) {
        // Everything, including the module read and its error dialog, happens inside the runnable,
        // so nothing is read before the lamp has stepped.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Integer module = readNumber(jTextFieldModule, jLabelModule);
                // Only the module field matters for a lamp click; the output and aspect fields are
                // not read, so a bad value in them does not stop a lamp from sending.
                if (module == null) {
                    // Nothing was sent, so the lamp is stepped back (0 to 2 to 1 to 0) to the
                    // state the output still has.
                    lamp.setState((lamp.getState() + 2) % 3);
                    // Returning here sends no message, so the stepped-back lamp and the output
                    // agree again.
                    return;
                }
                // The lamp's state after the step is both logged and sent, so the log and the
                // message carry the same value.
                logger.debug("lamp " + lamp.getId() + " OC32 aspect module=" + module + " aspect=" + lamp.getState());
                // The lamp's id is the output and its state the aspect: with 2 in the module
                // field, clicking lamp 7 sets the stepped state as the aspect of module 2, output
                // 7, whatever the output field shows.
                ZalbeTia.getDinamoRMH().putMessage(messageFactory.getMessage_OC32SetAspect(module, lamp.getId(), lamp.getState()));
            }
        });
    }

    /**
     * Returns the field's whole number, or null after telling the user, with the field's label,
     * that it is not a number.
     */
    private Integer readNumber(JTextField field, JLabel label) {
        // trim lets surrounding spaces through, and Integer.valueOf accepts a leading sign: " -3 "
        // gives -3 and "+5" gives 5. An empty field, "3.5" or a number beyond the int range such
        // as 3000000000 throws NumberFormatException instead.
        try {
            return Integer.valueOf(field.getText().trim());
        } catch (NumberFormatException e) {
            // The raw, untrimmed text is logged, so stray spaces show up in the log.
            logger.debug(label.getText() + " is not a number: " + field.getText());
            // The dialog is modal, so the handler waits until the user closes it; the label's text
            // fills {0} of the bundle pattern to name the field.
            JOptionPane.showMessageDialog(this, MessageFormat.format(bundle.getString("JPanelMainOutput.error_not_a_number.text"), label.getText()));
            // Callers treat null as the signal to stop: they read no further fields and send
            // nothing.
            return null;
        }
    }

    // Variables declaration                     
    private javax.swing.JButton jButtonAspectSend;
    /**
     * The four send buttons, each wired in initComponents to the handler of its own row.
     */
    private javax.swing.JButton jButtonOM32Send;
    private javax.swing.JButton jButtonPwmSend;
    private javax.swing.JButton jButtonServoSend;
    /**
     * Read only at send time by the PWM and servo handlers; neither check box has a listener of
     * its own.
     */
    private javax.swing.JCheckBox jCheckBoxPwmGlow;
    private javax.swing.JCheckBox jCheckBoxServoDynamic;
    private javax.swing.JLabel jLabelAspect;
    private javax.swing.JLabel jLabelLamps;
    private javax.swing.JLabel jLabelModule;
    private javax.swing.JLabel jLabelOM32Command;
    private javax.swing.JLabel jLabelOM32Parameter;
    private javax.swing.JLabel jLabelOutput;
    private javax.swing.JLabel jLabelPanelTitle;
    private javax.swing.JLabel jLabelPwmLevel;
    private javax.swing.JLabel jLabelServoPosition;
    /**
     * White inner panel holding every control; the outer layout sizes it to fill this panel.
     */
    private javax.swing.JPanel jPanel1;
    /**
     * Hosts the 32 lamps in a 2 by 16 grid and is placed in jPanel1 at its preferred height.
     */
    private javax.swing.JPanel jPanelLamps;
    private javax.swing.JTextField jTextFieldAspect;
    /**
     * Shared by all four send buttons and by every lamp click, so one module number applies to the
     * whole form.
     */
    private javax.swing.JTextField jTextFieldModule;
    private javax.swing.JTextField jTextFieldOM32Command;
    private javax.swing.JTextField jTextFieldOM32Parameter;
    /**
     * Read by all four buttons but never by a lamp click, which takes the output from the lamp's
     * id.
     */
    private javax.swing.JTextField jTextFieldOutput;
    private javax.swing.JTextField jTextFieldPwmLevel;
    private javax.swing.JTextField jTextFieldServoPosition;
    // End of variables declaration                   
}
