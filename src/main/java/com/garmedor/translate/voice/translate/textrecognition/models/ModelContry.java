/*
 * Holds one language entry; both fields stay null until their setters run, and the getters return
 * them as stored.
 */
package com.garmedor.translate.voice.translate.textrecognition.models;

/**
 * One entry of the language list: the name shown (Label) and the code sent to the translate
 * endpoint (LanCode).
 */
public class ModelContry {

    String Label;
    String LanCode;

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public String getLanCode() {
        return LanCode;
    }

    public void setLanCode(String lanCode) {
        LanCode = lanCode;
    }
}
