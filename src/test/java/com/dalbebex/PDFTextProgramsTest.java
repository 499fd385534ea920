/*
 * Checks two command-line PDF text programs by writing a small PDF into a per-test temporary
 * folder and running each program's main in a separate JVM started in that folder. The run helper
 * records stdout, stderr and the exit code in fields, which each test asserts on after the call.
 * writePdf must run before run whenever the program needs a file, because the child process
 * resolves relative file names against the temporary folder.
 */
package com.dalbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs each program's real main in a child JVM whose working directory is a temporary folder. */
public class PDFTextProgramsTest {
    /**
     * The rule gives each test a fresh, empty folder and deletes it afterwards, so files written
     * by one test never reach another.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * These three fields hold the results of the latest run call and are overwritten by the next
     * one.
     */
    private String out;
    private String err;
    private int exitCode;

    /** Writes a page with a title line and two rows of text in two columns. */
    private void writePdf(String name) throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.setFont(PDType1Font.HELVETICA, 12);
                // The title sits 40 units above the rows, and each row puts two texts at the same
                // y, so the extractor's output is expected to join each row into one line.
                showText(content, 50, 700, "Compliance report");
                showText(content, 50, 660, "Item one");
                showText(content, 350, 660, "Passed");
                showText(content, 50, 640, "Item two");
                showText(content, 350, 640, "Failed");
            }
            document.save(new File(dir.getRoot(), name));
        }
    }

    private static void showText(PDPageContentStream content, float x, float y, String text) throws IOException {
        content.beginText();
        content.newLineAtOffset(x, y);
        content.showText(text);
        content.endText();
    }

    private List<String> run(Class<?> program, String... args) throws Exception {
        // The child uses the same java executable and classpath as the test JVM, so the program
        // classes and PDFBox load without extra setup.
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), program.getName()));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).directory(dir.getRoot()).start();
        out = new String(process.getInputStream().readAllBytes());
        err = new String(process.getErrorStream().readAllBytes());
        exitCode = process.waitFor();
        // Splitting on an optional carriage return keeps the assertions the same whether the child
        // writes LF or CRLF line endings.
        return Arrays.asList(out.split("\\r?\\n"));
    }

    @Test
    public void extractorPrintsEachLineCollapsedAndTrimmed() throws Exception {
        writePdf("report.pdf");
        List<String> lines = run(PDFTextExtractor.class, "report.pdf");
        assertEquals(0, exitCode);
        assertTrue(out, lines.containsAll(Arrays.asList("Compliance report", "Item one Passed", "Item two Failed")));
        for (String line : lines) {
            assertEquals(line.trim(), line);
        }
    }

    @Test
    public void main3PrintsHelloThenItsFixedFileCollapsed() throws Exception {
        writePdf("Compliance_report_07122022_163357.pdf");
        List<String> lines = run(Main3.class);
        assertEquals(0, exitCode);
        assertEquals("Hello", lines.get(0));
        // The leading and trailing spaces are expected here, unlike the trimmed lines of
        // PDFTextExtractor.
        assertTrue(out, lines.containsAll(Arrays.asList(" Compliance report ", " Item one Passed ", " Item two Failed ")));
    }

    @Test
    public void extractorExitsWithMinusOneOnBadUsageMissingFileOrNonPdf() throws Exception {
        run(PDFTextExtractor.class);
        // An exit status of -1 is reported as 255, because only the low eight bits of the status
        // reach the parent process.
        assertEquals(255, exitCode);
        assertTrue(err, err.contains("Usage : java PDFTextExtractor pdf_filename"));

        run(PDFTextExtractor.class, "missing.pdf");
        assertEquals(255, exitCode);
        assertTrue(err, err.contains(" missing.pdf File Not Found. "));

        // The file has a .pdf name but plain-text content, so it exists yet is not a PDF.
        Files.write(new File(dir.getRoot(), "notes.pdf").toPath(), "plain text".getBytes());
        run(PDFTextExtractor.class, "notes.pdf");
        assertEquals(255, exitCode);
        assertTrue(err, err.contains("IOException"));
        assertEquals("", out);
    }

    @Test
    public void main3PrintsOnlyHelloWithoutItsFixedFile() throws Exception {
        run(Main3.class);
        assertEquals(0, exitCode);
        // An exact comparison proves that nothing was printed after Hello when the fixed file is
        // absent.
        assertEquals("Hello" + System.lineSeparator(), out);
        assertTrue(err, err.contains("FileNotFoundException"));
    }
}
