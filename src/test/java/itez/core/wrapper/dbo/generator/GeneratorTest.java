/*
 * Runs JFinal's Generator over a freshly created table with the project's base-model and model
 * generators, then checks the generated sources and compiles them. The table is created in the
 * example database that TestApp starts. Only that table is whitelisted, so the item table and any
 * other tables produce no files.
 */
package itez.core.wrapper.dbo.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfinal.plugin.activerecord.DbKit;
import com.jfinal.plugin.activerecord.generator.Generator;

import itez.example.TestApp;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * JFinal's Generator with both generators writes models on EModel that compile.
 */
public class GeneratorTest {

    @Test
    void generatedModelsExtendEModelAndCompile(@TempDir Path dir) throws Exception {
        TestApp.start();
        // Columns of several SQL types exercise the type mapping, and the decimal column should
        // come out as a BigDecimal getter.
        TestApp.sql("create table if not exists gen_demo (id varchar(32) primary key, title varchar(64),"
                + " amount decimal(10,2), born datetime, n int)");
        // The base generator writes package gen.base under dir/gen/base. The model generator
        // writes package gen and refers to gen.base, so GenDemo extends BaseGenDemo.
        Generator generator = new Generator(DbKit.getConfig().getDataSource(),
                new EBaseModelGenerator("gen.base", dir + "/gen/base"), new EModelGenerator("gen", "gen.base", dir + "/gen"));
        generator.addWhitelist("gen_demo");
        generator.generate();

        String base = Files.readString(dir.resolve("gen/base/BaseGenDemo.java"));
        assertTrue(base.contains("extends EModel<M>") && base.contains("public java.math.BigDecimal getAmount()"), base);
        assertTrue(Files.readString(dir.resolve("gen/GenDemo.java")).contains("extends BaseGenDemo<GenDemo>"));
        String[] sources;
        // Files.walk holds the directory open, so the stream is closed by try-with-resources.
        try (Stream<Path> files = Files.walk(dir.resolve("gen"))) {
            sources = files.map(Path::toString).filter(f -> f.endsWith(".java")).toArray(String[]::new);
        }
        // The running JVM's classpath lets the generated code resolve EModel. The compiler's
        // return value is 0 only when every source compiles.
        String[] args = Stream.concat(Stream.of("-cp", System.getProperty("java.class.path"), "-d", dir + "/out"),
                Stream.of(sources)).toArray(String[]::new);
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args));
    }
}
