/*
 * Small undecorated start window that main shows before any file or library work. setStatus
 * replaces the status line with the latest startup step and logs it; the variant with a delay
 * then keeps the message on screen for that many milliseconds, which main uses to leave a fatal
 * message readable before it exits.
 */
package zalbetia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class Splash extends JWindow {

    static Logger logger = Logger.getLogger("splash");
    private final JLabel jLabelStatus = new JLabel(" ");

    public Splash() {
        JPanel jPanelContent = new JPanel(new BorderLayout(8, 8));
        jPanelContent.setBackground(new Color(210, 210, 210));
        jPanelContent.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.DARK_GRAY),
                BorderFactory.createEmptyBorder(12, 12, 12, 12)));
        JLabel jLabelTitle = new JLabel("zalbeTia", new ImageIcon(getClass().getResource("/zalbetia/resources/wheel.png")), JLabel.LEFT);
        jLabelTitle.setFont(jLabelTitle.getFont().deriveFont(18f));
        jPanelContent.add(jLabelTitle, BorderLayout.NORTH);
        jLabelStatus.setName("splashStatus");
        jPanelContent.add(jLabelStatus, BorderLayout.SOUTH);
        setContentPane(jPanelContent);
        setSize(420, 110);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);
    }

    /**
     * Shows the latest status line.
     */
    public void setStatus(final String status) {
        logger.info(status);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jLabelStatus.setText(status.isEmpty() ? " " : status);
            }
        });
    }

    /**
     * Shows the status line, then waits the given milliseconds so it can be read.
     */
    public void setStatus(String status, int waitMillis) {
        setStatus(status);
        try {
            Thread.sleep(waitMillis);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }
}
