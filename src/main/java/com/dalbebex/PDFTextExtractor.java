/*
 * Command-line tool that takes one PDF path, extracts the file's text with PDFBox and the
 * layout-preserving stripper, and prints it line by line. Each line has its whitespace runs
 * collapsed to single spaces and is then trimmed. A wrong argument count, a missing file or an I/O
 * error exits with status -1, and success exits with 0.
 */
package com.dalbebex;

import io.github.jonathanlink.PDFLayoutTextStripper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.io.RandomAccessFile;
import org.apache.pdfbox.pdfparser.PDFParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

public class PDFTextExtractor {
    public static void main(String[] args){
        // Any argument count other than exactly one prints the usage message and exits with status
        // -1.
        if(args.length != 1){
            System.err.println("Usage : java PDFTextExtractor pdf_filename");
            System.exit(-1);
        }
        String filepath_name = args[0];
        File pdfFile = new File(filepath_name);

        // The existence check runs before the file is opened, so a missing path gets this message
        // instead of a stack trace.
        if (!pdfFile.exists()) {
            System.err.println(String.format(" %s File Not Found. ", filepath_name));
            System.exit(-1);
        }

        String pdfFileInText = "";
        ArrayList<String> resultTextLines = new ArrayList<>();
        try{
            RandomAccessFile randomAccessFile = new RandomAccessFile(pdfFile, "r");
            PDFParser pdfParser = new PDFParser(randomAccessFile);
            pdfParser.parse();

            PDDocument pdDocument = new PDDocument(pdfParser.getDocument(), randomAccessFile);
            int numOfAllPages = pdDocument.getNumberOfPages();
            PDFTextStripper pdfTextStripper = new PDFLayoutTextStripper(); //PDFLayoutTextStripper should be here
            pdfFileInText = pdfTextStripper.getText(pdDocument);
            pdDocument.close();
            pdfFileInText.trim().replaceAll("\\s+", " ");

            // The pattern splits on both "\n" and "\r\n" line endings.
            String lines[] = pdfFileInText.split("\\r?\\n");
            for(String s : lines){
                // A line such as "a   b\t c" becomes "a b c", and this collapsed copy is what gets
                // stored.
                s = s.replaceAll("\\s+", " ");
                resultTextLines.add(s);
            }

        } catch (FileNotFoundException e) {
            // The program exits here, so a failed extraction prints no partial output.
            e.printStackTrace();
            System.exit(-1);
        } catch (IOException e) {
            e.printStackTrace();
            System.exit(-1);
        }

        for (String pdfLine : resultTextLines){
            // Trimming removes the single space that collapsing can leave at either end; for
            // example, "  x  " becomes " x " and then "x".
            System.out.println(pdfLine.trim());
        }
        System.exit(0);
    }
}
