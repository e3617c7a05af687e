/*
 * Starts standin.Game with --datagen in a child JVM. It then compares the sorted lists of files
 * under data/ in that output and in 001_snow's resources, and only then compares each file's
 * bytes.
 */
package dev.imb11.snow.datagen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SnowDatagenTest {
    /**
     * Paths are made relative to root and sorted, so two trees compare as equal lists whatever
     * order the walk finds them in. The try closes the walk's stream.
     */
    private static List<Path> files(Path root) throws IOException {
        try (Stream<Path> walk = Files.walk(root.resolve("data"))) {
            return walk.filter(Files::isRegularFile).map(root::relativize).sorted().toList();
        }
    }

    /** The README's datagen start, in its own JVM, reproduces the shipped data byte for byte. */
    @Test
    void datagenStartReproducesTheShippedData(@TempDir Path output) throws Exception {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-javaagent:" + System.getProperty("standin.agent"), "-cp", System.getProperty("java.class.path"),
            "standin.Game", "--datagen", output.toString()).inheritIO().start();
        // A non-zero exit fails the test here, before any output is compared.
        assertEquals(0, process.waitFor());

        // This path is relative to the working directory, so the test must run from a folder
        // beside 001_snow.
        Path shipped = Path.of("../001_snow/src/main/resources");
        assertEquals(files(shipped), files(output));
        for (Path file : files(shipped)) {
            assertArrayEquals(Files.readAllBytes(shipped.resolve(file)), Files.readAllBytes(output.resolve(file)), file.toString());
        }
    }
}
