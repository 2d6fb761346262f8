package itez.core.runtime.session;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * Job 12: CaffeineTest.main prints its timeline and the removal listener's lines.
 */
public class CaffeineDemoTest {

    @Test
    void mainPrintsPutRefreshGetAndTheListener() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            CaffeineTest.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = buf.toString("UTF-8");
        assertTrue(text.matches("(?s)put\n.*refresh\n.*触发移除监听器.*get\nK1：k1_\\d+\nK2：null\n.*"), text);
    }
}
