package com.garmedor.translate.voice.translate.textrecognition.activity;

/**
 * Callback for translation requests made through CallApi.
 */
public interface TranslateListner {
    /**
     * data carries the translated text, speak its pronunciation.
     */
    void onSccess(String data, String speak);

    void onFailed();
}
