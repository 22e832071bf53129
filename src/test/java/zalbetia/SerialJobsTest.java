/*
 * These tests run in name order because they share one program instance and one serial link. a_
 * tries a missing port, b_ connects, c_ through e3_ send commands over that connection, f_
 * disconnects, and g_ reconnects and then closes the device end. Each command is checked through
 * device.received(), a list of int arrays, by waiting for an exact message or a prefix. Input
 * fields are filled on the event thread and buttons are clicked through TestApp, and each invalid
 * entry must bring up a dialog.
 */
package zalbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalbetia.TestApp.*;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The jobs that talk to the RM-H, run in the started program against the device stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SerialJobsTest {

    /**
     * Both fields are set once in connect and shared by every test.
     */
    static ZalbeTia app;
    static JPanelMainComm comm;

    @BeforeClass
    public static void connect() throws Exception {
        app = start();
        device();
        comm = app.getMainComm();
    }

    private static void connectTo(String port) throws Exception {
        onEdt(() -> {
            // The port is typed into the editable combo's editor, so a path that is not in the
            // list can be used.
            find(comm, "portCombo", JComboBox.class).getEditor().setItem(port);
            return null;
        });
        click(find(comm, "connectButton", AbstractButton.class));
    }

    private static String text(String name) throws Exception {
        JLabel label = find(comm, name, JLabel.class);
        // The text is read on the event thread, where the panel writes it.
        return onEdt(label::getText);
    }

    private static void type(java.awt.Container root, String name, String value) throws Exception {
        JTextField field = find(root, name, JTextField.class);
        onEdt(() -> {
            field.setText(value);
            return null;
        });
    }

    /**
     * "rror" matches both "Error" and "error". Any exception during the poll counts as not yet,
     * and afterwards the connect button must be unselected.
     */
    @Test
    public void a_missingPortShowsTheErrorInThePanel() throws Exception {
        connectTo("/tmp/no-such-port");
        waitFor(() -> {
            try {
                return text("statusLabel").contains("rror");
            } catch (Exception ex) {
                return false;
            }
        });
        assertFalse(onEdt(find(comm, "connectButton", AbstractButton.class)::isSelected));
    }

    @Test
    public void b_connectShowsSystemInfoAndResetsTheFault() throws Exception {
        connectTo(programPort);
        // Reaching the labels first needs the message 1, 2 to arrive. The labels must then show 3
        // for both the protocol and the system version.
        awaitReceived(1, 2);
        waitFor(() -> {
            try {
                return text("protocolVersionLabel").contains("3") && text("systemVersionLabel").contains("3");
            } catch (Exception ex) {
                return false;
            }
        });
        waitFor(() -> !device.isFault());
        click(find(comm, "resetFaultButton", AbstractButton.class));
        // Only two-byte messages 1, 0 are counted, and they must reach two in total after the
        // reset-fault click.
        waitFor(() -> device.received().stream().filter(d -> d.length == 2 && d[0] == 1 && d[1] == 0).count() >= 2);
    }

    @Test
    public void c_detectionShowsTheSwitchStatesTheDeviceAnswers() throws Exception {
        onEdt(() -> {
            app.menuDetection(null);
            return null;
        });
        JPanelMainDetection detection = app.getMainDetection();
        // Address 17 is requested before 4. The table is expected in ascending address order, with
        // 4 in row 0 not on and 17 in row 1 on.
        for (String address : new String[]{"17", "4"}) {
            type(detection, "switchAddressField", address);
            click(find(detection, "switchRequestButton", AbstractButton.class));
        }
        JTable table = find(detection, "switchTable", JTable.class);
        waitFor(() -> table.getRowCount() == 2);
        String on = java.util.ResourceBundle.getBundle("jdinamocc3/Bundle").getString("JPanelMainDetection.state_on.text");
        assertEquals("4", String.valueOf(table.getValueAt(0, 0)));
        assertFalse(on.equals(String.valueOf(table.getValueAt(0, 1))));
        assertEquals("17", String.valueOf(table.getValueAt(1, 0)));
        assertEquals(on, String.valueOf(table.getValueAt(1, 1)));

        type(detection, "switchAddressField", "abc");
        click(find(detection, "switchRequestButton", AbstractButton.class));
        assertTrue(closeDialog().length() > 0);
    }

    @Test
    public void d_outputCommandsReachTheDevice() throws Exception {
        onEdt(() -> {
            // This is the second menu's fourth item, which opens the output window used below.
            app.getJMenuBar().getMenu(1).getItem(3).doClick();
            return null;
        });
        JFrame output = (JFrame) app.jFrameOutput;
        type(output.getContentPane(), "moduleField", "13");
        type(output.getContentPane(), "outputField", "4");
        type(output.getContentPane(), "om32CommandField", "7");
        type(output.getContentPane(), "om32ParameterField", "9");
        click(find(output.getContentPane(), "om32SendButton", AbstractButton.class));
        // Module 13, output 4, command 7 and parameter 9 must arrive as 27, 36, 7, 9.
        awaitReceived(27, 36, 7, 9);
        type(output.getContentPane(), "aspectField", "2");
        click(find(output.getContentPane(), "aspectSendButton", AbstractButton.class));
        // The aspect, servo and PWM sends reuse output 4, then output 6, and each must arrive as
        // its own four-byte message.
        awaitReceived(0, 1, 4, 2);
        type(output.getContentPane(), "servoPositionField", "100");
        click(find(output.getContentPane(), "servoSendButton", AbstractButton.class));
        awaitReceived(0, 39, 4, 100);
        type(output.getContentPane(), "outputField", "6");
        type(output.getContentPane(), "pwmLevelField", "50");
        click(find(output.getContentPane(), "pwmGlowCheck", AbstractButton.class));
        click(find(output.getContentPane(), "pwmSendButton", AbstractButton.class));
        awaitReceived(0, 54, 6, 50);

        // A module field of "x" must bring up a dialog instead of sending.
        type(output.getContentPane(), "moduleField", "x");
        click(find(output.getContentPane(), "om32SendButton", AbstractButton.class));
        assertTrue(closeDialog().length() > 0);
    }

    @Test
    public void e_decoderProgrammingSendsStartDataFinish() throws Exception {
        // The window is built for decoder 0, and version 3 is set before the write.
        MCCdecoder3 decoder = onEdt(() -> new MCCdecoder3(ZalbeTia.getDinamoRMH(), 0));
        onEdt(() -> {
            decoder.setVisible(true);
            decoder.setVersion(3);
            return null;
        });
        type(decoder.getContentPane(), "cvField", "13");
        type(decoder.getContentPane(), "valueField", "165");
        click(find(decoder.getContentPane(), "writeButton", AbstractButton.class));
        // For CV 13 and value 165 the expected messages are start, data and finish. The start
        // message ends in the version 3 set above, and the data message ends in 26 and 85.
        awaitReceived(5, 0x20, 0, 0, 3);
        awaitReceived(5, 0x40, 0, 26, 85);
        awaitReceived(5, 0x60, 0, 0, 0);

        // An empty CV field must bring up the not-a-number dialog.
        type(decoder.getContentPane(), "cvField", "");
        click(find(decoder.getContentPane(), "writeButton", AbstractButton.class));
        assertTrue(closeDialog().length() > 0);
    }

    /**
     * A message matches when its first bytes equal the prefix. Longer messages are allowed, so
     * trailing bytes are not checked.
     */
    private static void awaitPrefix(int... prefix) {
        waitFor(() -> device.received().stream().anyMatch(d -> d.length >= prefix.length
                && java.util.Arrays.equals(java.util.Arrays.copyOf(d, prefix.length), prefix)));
    }

    @Test
    public void e2_carControlWindowCommandsReachTheDevice() throws Exception {
        JPanelMainCarControl cars = app.getMainCarControl();
        onEdt(() -> {
            // Car 9 is created directly on the panel. Clicking its item opens the control window,
            // which is then found among the showing windows.
            cars.createItem(9, 3, "Tipper");
            return null;
        });
        mouseClick((java.awt.Component) field(cars, "controlItems", java.util.Map.class).get(9));
        JFrameCarControlWindow window = onEdt(() -> (JFrameCarControlWindow) java.util.Arrays.stream(java.awt.Window.getWindows())
                .filter(w -> w instanceof JFrameCarControlWindow && w.isShowing()).findFirst().orElse(null));
        javax.swing.JSlider speed = field(window, "jSliderSpeed", javax.swing.JSlider.class);
        onEdt(() -> {
            speed.setValue(5);
            return null;
        });
        // Speed 5 must produce a message starting 6, 0, 9, 3. The stop button must produce one
        // starting 6, 0, 9, 16.
        awaitPrefix(6, 0, 9, 3);
        click(field(window, "jButtonSpeedStop", AbstractButton.class));
        awaitPrefix(6, 0, 9, 16);
        click(field(window, "jCheckBoxFL", AbstractButton.class));
        awaitPrefix(7, 0, 9);
    }

    @Test
    public void e3_addressWizardProgramsTheNewAddressAndAddsTheCar() throws Exception {
        JPanelMainCarControl cars = app.getMainCarControl();
        JFrameAddressWizard wizard = onEdt(() -> new JFrameAddressWizard(cars));
        java.awt.Container root = wizard.getContentPane();
        // The first Next click moves the wizard on. The second, with "x" as the address, must
        // bring up a dialog.
        click(find(root, "nextButton", AbstractButton.class));
        type(root, "newAddressField", "x");
        click(find(root, "nextButton", AbstractButton.class));
        assertTrue(closeDialog().length() > 0);
        type(root, "newAddressField", "300");
        type(root, "nameField", "Crane");
        click(find(root, "nextButton", AbstractButton.class));
        awaitReceived(5, 0x20, 0, 0, 3);
        // Address 300 must follow a start message with two data messages, one ending in 2, 28 and
        // one ending in 0, 34, before the car can be added.
        awaitReceived(5, 0x40, 0, 2, 28);
        awaitReceived(5, 0x40, 0, 0, 34);
        click(find(root, "addCarButton", AbstractButton.class));
        waitFor(() -> "Crane".equals(cars.jsonGetCarList().get(300)));
    }

    @Test
    public void f_disconnectStops() throws Exception {
        // Clicking the selected connect button disconnects, and the status label must then mention
        // "stopped".
        click(find(comm, "connectButton", AbstractButton.class));
        waitFor(() -> {
            try {
                return text("statusLabel").contains("stopped");
            } catch (Exception ex) {
                return false;
            }
        });
    }

    @Test
    public void g_aDeviceThatStopsAnsweringEndsTheConnection() throws Exception {
        AbstractButton connect = find(comm, "connectButton", AbstractButton.class);
        int before = device.received().size();
        connectTo(programPort);
        // The test waits for more than two new messages, so the new connection is up before the
        // device end is closed.
        waitFor(() -> device.received().size() > before + 2);
        // a missing reply is not taken for the last one, so after 2 s the panel shows the link down
        device.close();
        waitFor(() -> !connect.isSelected());
    }
}
