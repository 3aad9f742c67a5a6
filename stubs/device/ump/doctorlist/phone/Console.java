// Stand-in for the phone's touch screen: the start. Reads one command a line from standard input, does it on the
// Phone and prints what the screen then shows. Run by JUnitCore (mvn -q test-compile exec:exec@start); not a test.
package ump.doctorlist.phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class Console {
    private static final String HELP = "commands: screen | tap ID-or-TEXT (ID#N: the N-th view with that id) | type ID TEXT... | ime ID | swipe PAGER-ID PAGE(0-based)"
            + " | date Y M(1-12) D | back | wait MS | menu ITEM-ID | camera FILE | gallery FILE | install PKG"
            + " | deny PERMISSION | location LAT LNG | help | quit   (# comment)";

    @Test
    public void run() throws Exception {
        Phone phone = Phone.start();
        System.out.print(phone.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("#")) {
                System.out.println(line);
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("quit")) break;
            try {
                if (command(phone, line)) System.out.print(phone.screen());
            } catch (Throwable e) {
                for (Throwable t = e; t != null; t = t.getCause()) {
                    System.out.println("[error] " + t);
                    for (StackTraceElement f : t.getStackTrace()) {
                        if (f.getClassName().startsWith("ump.doctorlist.") && !f.getClassName().startsWith("ump.doctorlist.phone.")) {
                            System.out.println("    at " + f);
                            break;
                        }
                    }
                }
            }
            System.out.flush();
        }
    }

    private static boolean command(Phone phone, String line) throws Exception {
        String[] w = line.split("\\s+");
        String rest = line.substring(w[0].length()).trim();
        switch (w[0]) {
            case "screen": break;
            case "tap": phone.tap(rest); break;
            case "type": phone.type(w[1], rest.substring(w[1].length()).trim()); break;
            case "ime": phone.imeAction(w[1]); break;
            case "swipe": phone.swipe(w[1], Integer.parseInt(w[2])); break;
            case "date": phone.pickDate(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])); break;
            case "back": phone.back(); break;
            case "wait": phone.waitMs(Long.parseLong(w[1])); break;
            case "menu": phone.menu(w[1]); break;
            case "camera": phone.camera(rest); break;
            case "gallery": phone.gallery(rest); break;
            case "install": phone.installApp(w[1]); break;
            case "deny": phone.deny(w[1]); break;
            case "location": phone.location(Double.parseDouble(w[1]), Double.parseDouble(w[2])); break;
            case "help": System.out.println(HELP); return false;
            default: System.out.println("[error] unknown command '" + w[0] + "'; " + HELP); return false;
        }
        return true;
    }
}
