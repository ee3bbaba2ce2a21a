package com.garmedor.translate.voice.translate.textrecognition.activity;

/**
 * Callback for translation requests made through CallApi.
 */
public interface TranslateListner {
    /**
     * modeOut carries the translated text.
     */
    void onSccess(String modeOut, String mode);

    void onFailed();
}
