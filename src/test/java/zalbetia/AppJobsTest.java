/*
 * These tests drive the main window of one program instance, started once per class, through its
 * menus, clicks and fields read by reflection. They check the windows it shows, the local web
 * server, and etc/zalbeTia.properties, which the program rewrites and these helpers reread on
 * every call. The instance and the file are shared, so cars added in one test stay for the others,
 * and no test may depend on a clean list. One test also starts a second Java process in its own
 * directory, reads the default locale it logs, and then kills it.
 */
package zalbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalbetia.TestApp.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of the main window that need no RM-H: licence, about, options, car control, web. */
public class AppJobsTest {

    /**
     * Shared by every test in this class and set once in startApp.
     */
    static ZalbeTia app;
    /**
     * The bundle is loaded in the default locale at class load, so comparisons against its texts
     * assume that locale.
     */
    static final ResourceBundle bundle = ResourceBundle.getBundle("jdinamocc3/Bundle");

    @BeforeClass
    public static void startApp() throws Exception {
        app = start();
    }

    /**
     * The file is read fresh on each call, so values written by the program's event handlers show
     * up. A missing file throws.
     */
    private static Properties stored() throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream("etc/zalbeTia.properties")) {
            p.load(in);
        }
        return p;
    }

    /**
     * Any read error returns "", so a waitFor poll just keeps trying instead of failing on a
     * half-written file. The whole Properties text is returned so a car name can be searched as a
     * substring.
     */
    private static String storedText() {
        try {
            return stored().toString();
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * A read error returns null, which the equals checks in waitFor treat as not yet stored.
     */
    private static String property(String key) {
        try {
            return stored().getProperty(key);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The indices walk the menu bar. For example, menu(2, 0, 1) takes the third menu, its first
     * item (which must be a JMenu), then that submenu's second item. Every index except the last
     * must land on a JMenu, or the cast throws.
     */
    private static void menu(int menu, int... items) throws Exception {
        javax.swing.JMenuItem item = app.getJMenuBar().getMenu(menu);
        for (int i : items) {
            item = ((JMenu) item).getItem(i);
        }
        click(item);
    }

    /**
     * Windows left open by earlier tests also count, so this only shows that some window of the
     * type is up.
     */
    private static boolean showing(Class<?> type) {
        return java.util.Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> type.isInstance(w) && w.isShowing());
    }

    @Test
    public void welcomeTilesOpenTheirViews() throws Exception {
        // The welcome panel is taken as the first child of jPanelMain. Each tile is clicked and
        // its window awaited before the next click.
        javax.swing.JPanel main = field(app, "jPanelMain", javax.swing.JPanel.class);
        JPanelMainWelcome welcome = onEdt(() -> (JPanelMainWelcome) main.getComponent(0));
        mouseClick(field(welcome, "jPanelTileCarControl", java.awt.Component.class));
        waitFor(() -> showing(JFrameCarControl.class));
        mouseClick(field(welcome, "jPanelTileSwitchDetection", java.awt.Component.class));
        waitFor(() -> showing(JFrameDetection.class));
        mouseClick(field(welcome, "jPanelTileDecoder2", java.awt.Component.class));
        waitFor(() -> showing(MCCdecoder3.class));
        mouseClick(field(welcome, "jPanelTileCom", java.awt.Component.class));
        waitFor(() -> app.getMainComm().isShowing());
    }

    @Test
    public void licenseRefusesAMadeUpKey() throws Exception {
        JDinamoLicense license = app.JDL;
        // The licence window must already be showing after startup for this test to work.
        assertTrue(onEdt(license::isShowing));
        onEdt(() -> {
            field(license, "jTextFieldNewName", JTextField.class).setText("Someone");
            field(license, "jTextFieldNewKey", JTextField.class).setText("1234567890abcdef");
            return null;
        });
        click(field(license, "jButtonVerifyLicense", AbstractButton.class));
        // Besides the dialog text, the key must not be accepted and must not reach the file.
        assertTrue(closeDialog().contains("did not verify"));
        assertFalse(license.isLicenseGood());
        assertFalse(stored().containsKey("zalbeTia.license.key"));
    }

    @Test
    public void aboutOpens() throws Exception {
        // This is the fourth menu's first item.
        menu(3, 0);
        waitFor(() -> showing(JFrameAbout.class));
    }

    @Test
    public void lookAndFeelAndLanguageAreStoredAndKeepTheCars() throws Exception {
        JPanelMainCarControl cars = shownCars();
        addCar(cars, 13, "Digger");
        addCar(cars, 14, "Dumper");
        // The test waits until Dumper is in the file before the look and feel changes, so the
        // later check on Dumper really covers its removal.
        waitFor(() -> storedText().contains("Dumper"));
        // The item index is tied to the stored value: this item must store Nimbus, and item 2 must
        // store Metal.
        menu(2, 0, 1);
        waitFor(() -> "Nimbus".equals(property("zalbeTia.lookandfeel")));
        assertEquals("Nimbus", onEdt(() -> javax.swing.UIManager.getLookAndFeel().getName()));
        removeCar(cars, 14);
        menu(2, 0, 2);
        waitFor(() -> "Metal".equals(property("zalbeTia.lookandfeel")));
        // This language item stores nl_NL and opens a dialog, which is closed before the file is
        // read.
        menu(2, 1, 1);
        closeDialog();
        assertEquals("nl_NL", stored().getProperty("zalbeTia.lang"));
        // a car added before the changes is still in the file, a removed one does not come back
        assertTrue(storedText().contains("Digger"));
        assertFalse(storedText().contains("Dumper"));
        // the next start sets language nl, country NL as the default locale, which picks the Dutch texts
        assertEquals("nl_NL", startupLocale("nl_NL"));
        assertEquals("Bestand", ResourceBundle.getBundle("jdinamocc3/Bundle", new Locale("nl", "NL")).getString("ZalbeTia.fileMenu.text"));
        // The first language item stores en_EN, which puts the file back for later tests.
        menu(2, 1, 0);
        closeDialog();
        assertEquals("en_EN", stored().getProperty("zalbeTia.lang"));
    }

    private static void write(File file, Properties p) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            // store replaces the whole file with these properties.
            p.store(out, null);
        }
    }

    /** Starts the program a second time in its own directory and returns the locale it sets. */
    private static String startupLocale(String lang) throws Exception {
        // The directory is relative to the working directory. The second program runs there, so it
        // reads this etc/zalbeTia.properties and not the shared one.
        File dir = new File("second-start");
        new File(dir, "etc").mkdirs();
        Properties p = new Properties();
        p.setProperty("zalbeTia.lookandfeel", "Metal");
        p.setProperty("zalbeTia.lang", lang);
        // The log4j settings send the log to stdout, which is where the locale line is read from.
        p.setProperty("log4j.rootLogger", "debug, stdout");
        p.setProperty("log4j.appender.stdout", "org.apache.log4j.ConsoleAppender");
        p.setProperty("log4j.appender.stdout.layout", "org.apache.log4j.PatternLayout");
        write(new File(dir, "etc/zalbeTia.properties"), p);
        // The second program runs with the same Java home and class path as this one. Because
        // stderr is merged into stdout, one reader sees every line.
        Process second = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "zalbetia.ZalbeTia").directory(dir).redirectErrorStream(true).start();
        try (BufferedReader log = new BufferedReader(new InputStreamReader(second.getInputStream()))) {
            for (String line; (line = log.readLine()) != null; ) {
                if (line.startsWith("New defaultlocale =")) {
                    // The text after the prefix is returned untrimmed. For example, "New
                    // defaultlocale =nl_NL" gives "nl_NL".
                    return line.substring("New defaultlocale =".length());
                }
            }
            // This is reached if the program's output ends before the line appears.
            throw new AssertionError("no locale logged");
        } finally {
            // The second program is killed whether or not the line was found, so it never outlives
            // the test.
            second.destroyForcibly();
        }
    }

    private static void addCar(JPanelMainCarControl cars, int number, String name) throws Exception {
        onEdt(() -> {
            // Both fields are set on the event thread before the click, so the create handler
            // reads the new values.
            field(cars, "jSpinnerCreateCCINumber", JSpinner.class).setValue(number);
            field(cars, "jTextField1CreateCCIName", JTextField.class).setText(name);
            return null;
        });
        click(field(cars, "jButtonCreateCCItem", AbstractButton.class));
    }

    private static void removeCar(JPanelMainCarControl cars, int number) throws Exception {
        // The map of control items is keyed by car number, and the remove icon of that number's
        // item is clicked.
        java.util.Map<?, ?> items = field(cars, "controlItems", java.util.Map.class);
        mouseClick(field(items.get(number), "jLabelRemoveIcon", java.awt.Component.class));
        answerDialog(javax.swing.JOptionPane.YES_OPTION);
        // The test waits for the list to drop the number before draining the event queue.
        waitFor(() -> !cars.jsonGetCarList().containsKey(number));
        onEdt(() -> null); // the removal's handler has written the file
    }

    /** The car list that MCC > Car control shows. */
    private static JPanelMainCarControl shownCars() throws Exception {
        onEdt(() -> {
            // A null event is passed to open MCC > Car control on the event thread. Its panel is
            // then read from the frame's field.
            app.menuCarControl(null);
            return null;
        });
        return field(app.jFrameCarControl, "jPanelMainCarControl1", JPanelMainCarControl.class);
    }

    @Test
    public void carControlAddsKeepsAndRemovesCars() throws Exception {
        JPanelMainCarControl cars = shownCars();
        addCar(cars, 5, "Truck");
        addCar(cars, 7, "Bus");
        // A number already in the list must bring up the already-exists error and nothing else.
        addCar(cars, 5, "Again");
        assertEquals(bundle.getString("JPanelMainCarControl.jButtonCreateCCItem_error_already_exist.text"), closeDialog());

        // a restart reads the list back from etc/zalbeTia.properties, skipping entries that do not parse
        Properties p = stored();
        // These two entries are written straight into the file. A panel built afterwards must
        // still load 5 and 7, and must have no car 0 or 4.
        p.setProperty("zalbeTia.CarControlItem.14", "x//2//Nameless");
        p.setProperty("zalbeTia.CarControlItem.15", "4");
        write(new File("etc/zalbeTia.properties"), p);
        // A new panel reads the file on construction, just as a restart would.
        JPanelMainCarControl restarted = onEdt(JPanelMainCarControl::new);
        assertEquals("Truck", restarted.jsonGetCarList().get(5));
        assertEquals("Bus", restarted.jsonGetCarList().get(7));
        assertFalse(restarted.jsonGetCarList().containsKey(0));
        assertFalse(restarted.jsonGetCarList().containsKey(4));

        removeCar(cars, 7);
        assertTrue(cars.jsonGetCarList().containsKey(5));
        // Removing car 7 through the shown panel must also take Bus out of the file.
        assertFalse(stored().toString().contains("Bus"));
    }

    private static String get(String url, int expectedStatus) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The read timeout is 5 s, so a silent server fails the request instead of hanging the
        // test.
        c.setReadTimeout(5000);
        assertEquals(expectedStatus, c.getResponseCode());
        // The body is read from the error stream for status 400 and above. That stream can be
        // null, which gives "".
        InputStream in = expectedStatus < 400 ? c.getInputStream() : c.getErrorStream();
        return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Clicks Options > web car control on the event thread, so an error in its handler fails the test. */
    private static void toggleWebCarControl() throws Exception {
        onEdt(() -> {
            ((JMenu) app.getJMenuBar().getMenu(2)).getItem(2).doClick();
            return null;
        });
    }

    @Test
    public void webCarControlServesTheCars() throws Exception {
        JPanelMainCarControl cars = shownCars();
        int port;
        // Binding port 0 and then closing the socket yields a free port for the server.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // a port in use starts nothing, and switching off again works
        try (ServerSocket taken = new ServerSocket(0)) {
            // The taken socket stays bound while the server is switched on, so its bind fails, and
            // switching off afterwards must still work.
            ZalbeTia.p.setProperty("zalbeTia.webserver.port", String.valueOf(taken.getLocalPort()));
            toggleWebCarControl(); // on: the bind fails
            toggleWebCarControl(); // off
        }
        ZalbeTia.p.setProperty("zalbeTia.webserver.port", String.valueOf(port));
        toggleWebCarControl();
        String base = "http://127.0.0.1:" + port;
        // a car added in the window is listed at once, a removed one no longer
        addCar(cars, 11, "Kühlwagen");
        addCar(cars, 12, "Tanker");
        waitFor(() -> cars.jsonGetCarList().containsKey(12));
        removeCar(cars, 12);
        assertFalse(get(base + "/getCarList", 200).contains("\"Tanker\""));
        assertTrue(get(base + "/", 200).contains("cc/carIndex.html"));
        get(base + "/favicon.ico", 404);
        assertTrue(get(base + "/cc/carIndex.html", 200).contains("/getCarList"));
        assertTrue(get(base + "/getCarList", 200).contains("\"Kühlwagen\""));
        assertTrue(get(base + "/carDetails?car=11", 200).contains("\"Kühlwagen\""));
        // An unknown car returns 404 with a body naming the number.
        assertTrue(get(base + "/carDetails?car=99", 404).contains("unknown car 99"));
        // After switching off, opening a connection must raise an IOException; any answer fails
        // the test.
        toggleWebCarControl();
        try {
            new URL(base + "/").openConnection().getInputStream();
            throw new AssertionError("server still answers");
        } catch (java.io.IOException stopped) {
            // expected
        }
    }
}
