/*
 * A class here; in Play Services, Text is an interface.
 */
package com.google.android.gms.vision.text;

import android.graphics.Rect;

/**
 * Stand-in (see TextRecognizer): one recognized line, its words and its box in the bitmap's pixels.
 */
public class Text {

    private final Rect boundingBox;
    String value = "";

    Text(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public String getValue() {
        return value;
    }
}
