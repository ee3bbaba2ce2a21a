/*
 * Lacks Play Services' getValue and getBoundingBox.
 */
package com.google.android.gms.vision.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (see TextRecognizer): one block of text, made of its lines.
 */
public class TextBlock {

    final List<Text> lines = new ArrayList<>();

    public List<? extends Text> getComponents() {
        return lines;
    }
}
