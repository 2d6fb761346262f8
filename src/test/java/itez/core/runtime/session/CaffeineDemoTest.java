package itez.core.runtime.session;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * CaffeineTest.main prints its timeline and the removal listener's lines.
 */
public class CaffeineDemoTest {

    @Test
    void mainPrintsPutRefreshGetAndTheListener() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        String text;
        try {
            CaffeineTest.main(new String[0]);
            // the removal listener runs on Caffeine's executor and may print after main returns
            for (int i = 0; i < 40 && !buf.toString("UTF-8").contains("EXPIRED"); i++) Thread.sleep(50);
            text = buf.toString("UTF-8");
        } finally {
            System.setOut(out);
        }
        assertTrue(text.matches("(?s)put\n.*refresh\n.*原因：REPLACED.*get\nK1：k1_\\d+\n.*"), text);
        assertTrue(text.contains("K2：null") && text.contains("原因：EXPIRED\n     > 被动：true\n     > Key：k2"), text);
    }
}
