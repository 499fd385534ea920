/*
 * Reads a PDF at a fixed relative path with PDFBox and extracts its text using the
 * layout-preserving stripper. It then splits the text into lines, collapses each run of whitespace
 * to one space, and prints the lines. On an I/O error it prints the stack trace, and the line list
 * stays empty, so nothing else is printed.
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

public class Main3 {
    public static void main(String[] args){
        System.out.println("Hello");

        String pdfFileInText = "";
        ArrayList<String> resultTextLines = new ArrayList<>();
        try{
            // The relative name is resolved against the working directory, and "r" opens the file
            // read-only.
            RandomAccessFile randomAccessFile = new RandomAccessFile(new File("Compliance_report_07122022_163357.pdf"), "r");
            PDFParser pdfParser = new PDFParser(randomAccessFile);

            // Parsing must finish before getDocument is called on the next steps.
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
                // Reassigning the loop variable leaves the array unchanged, so the collapsed copy
                // is what gets stored; for example, "a   b\t c" becomes "a b c".
                s = s.replaceAll("\\s+", " ");
                resultTextLines.add(s);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (String pdfLine : resultTextLines){
            System.out.println(pdfLine);
        }
    }

}
