package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Google Play Services' on-device text recognizer, which works only through Play
 * Services on a device. It hands the bitmap to the tesseract program (Debian package
 * tesseract-ocr): one TextBlock per tesseract block, one Text per line with its words and its box.
 */
public class TextRecognizer {

    private final File cacheDir;

    private TextRecognizer(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * False when the tesseract program can't be run.
     */
    public boolean isOperational() {
        // This is true only if tesseract --version exits 0. Play Services instead reports whether
        // its recognizer's dependencies are available.
        try {
            return new ProcessBuilder("tesseract", "--version").redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    /**
     * Blocks keyed by tesseract's block number; empty when nothing is read or tesseract fails.
     */
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        File png = null;
        try {
            png = File.createTempFile("frame", ".png", cacheDir);
            Bitmap bitmap = frame.getBitmap();
            // transparent pixels would read as black: draw the bitmap on white first
            Bitmap opaque = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(opaque);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            try (OutputStream out = new FileOutputStream(png)) {
                opaque.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            // columns: level page block par line word left top width height conf text
            Map<String, Text> lines = new LinkedHashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String row = reader.readLine();
                while ((row = reader.readLine()) != null) {
                    String[] c = row.split("\t", -1);
                    if (c.length < 12) continue;
                    // Lines are keyed by block/paragraph/line, so equal line numbers in different
                    // paragraphs stay apart.
                    String key = c[2] + "/" + c[3] + "/" + c[4];
                    if (c[0].equals("4")) {
                        int left = Integer.parseInt(c[6]), top = Integer.parseInt(c[7]);
                        lines.put(key, new Text(new Rect(left, top, left + Integer.parseInt(c[8]), top + Integer.parseInt(c[9]))));
                    } else if (c[0].equals("5") && !c[11].trim().isEmpty() && lines.containsKey(key)) {
                        Text line = lines.get(key);
                        line.value = line.value.isEmpty() ? c[11].trim() : line.value + " " + c[11].trim();
                    }
                }
            }
            process.waitFor();
            for (Map.Entry<String, Text> line : lines.entrySet()) {
                if (line.getValue().value.isEmpty()) continue;
                // The SparseArray keys are tesseract block numbers, and blocks whose lines hold no
                // words are left out.
                int block = Integer.parseInt(line.getKey().split("/")[0]);
                if (blocks.get(block) == null) blocks.put(block, new TextBlock());
                blocks.get(block).lines.add(line.getValue());
            }
        } catch (IOException | InterruptedException | NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (png != null) png.delete();
        }
        return blocks;
    }

    /**
     * Nothing is held between calls: each detect runs its own tesseract process.
     */
    public void release() {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public TextRecognizer build() {
            // The context serves only for its cache directory, where each frame's temporary PNG is
            // written.
            return new TextRecognizer(context.getCacheDir());
        }
    }
}
