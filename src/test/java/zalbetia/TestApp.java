package zalbetia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import rmhdevice.RmhDevice;

/**
 * Test helper: starts the program once per test JVM through ZalbeTia.main, as a user does, in
 * surefire's working directory target/test-run, and the RM-H device stand-in on one end of a
 * socat pseudo-terminal pair; the program connects to the other end, programPort.
 */
final class TestApp {

    static RmhDevice device;
    static String programPort;

    private TestApp() {
    }

    static synchronized ZalbeTia start() throws Exception {
        if (ZalbeTia.getApp() == null) {
            new File("etc/zalbeTia.properties").delete();
            ZalbeTia.main(new String[0]);
            waitFor(() -> ZalbeTia.getApp() != null && ZalbeTia.getApp().JDL != null);
            if (ZalbeTia.getApp().JDL.getLicenseId().equals("0")) {
                closeDialog();
            }
        }
        return ZalbeTia.getApp();
    }

    static synchronized RmhDevice device() throws Exception {
        if (device == null) {
            String base = new File("tty" + ProcessHandle.current().pid()).getAbsolutePath();
            programPort = base + "A";
            Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + programPort, "pty,raw,echo=0,link=" + base + "B").start();
            waitFor(() -> new File(base + "B").exists() && new File(programPort).exists());
            device = new RmhDevice(3, 17);
            device.start(base + "B");
            Runtime.getRuntime().addShutdownHook(new Thread(socat::destroy));
        }
        return device;
    }

    /** Waits until the device has received a datagram with exactly these data bytes. */
    static void awaitReceived(int... data) {
        waitFor(() -> device.received().stream().anyMatch(d -> java.util.Arrays.equals(d, data)));
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception ex) {
                failure.set(ex);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Clicks later on the event thread, so a dialog the click opens does not block the test. */
    static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    /** A private field of the program's own code, such as a button the form holds. */
    static <T> T field(Object owner, String name, Class<T> type) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return type.cast(f.get(owner));
    }

    /** Clicks later on the event thread on a component that reacts to mouse clicks. */
    static void mouseClick(Component c) {
        SwingUtilities.invokeLater(() -> {
            java.awt.event.MouseEvent e = new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
            for (java.awt.event.MouseListener l : c.getMouseListeners()) {
                l.mouseClicked(e);
            }
        });
    }

    static <T extends Component> T find(Container root, String name, Class<T> type) throws Exception {
        return type.cast(findIn(root, name));
    }

    private static Component findIn(Container root, String name) {
        for (Component c : root.getComponents()) {
            if (name.equals(c.getName())) {
                return c;
            }
            if (c instanceof Container) {
                Component found = findIn((Container) c, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the showing option pane, closes it and returns its message. */
    static String closeDialog() throws Exception {
        return answerDialog(JOptionPane.OK_OPTION);
    }

    /** Waits for the showing option pane, answers it and returns its message. */
    static String answerDialog(int answer) throws Exception {
        AtomicReference<JDialog> dialog = new AtomicReference<>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    dialog.set((JDialog) w);
                    return true;
                }
            }
            return false;
        });
        return onEdt(() -> {
            JOptionPane pane = (JOptionPane) dialog.get().getContentPane().getComponent(0);
            pane.setValue(answer);
            return String.valueOf(pane.getMessage());
        });
    }

    static void waitFor(BooleanSupplier test) {
        long end = System.currentTimeMillis() + 15000;
        while (!test.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
    }
}
