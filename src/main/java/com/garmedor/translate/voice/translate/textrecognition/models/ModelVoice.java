/*
 * Holds one input record: an input text, its language name and code, an integer input type, an
 * integer id, a date and a speak string. Each getter and setter only returns or stores its value
 * unchanged.
 */
package com.garmedor.translate.voice.translate.textrecognition.models;

public class ModelVoice {

    int id;
    /**
     * Plain int with no range check; it defaults to 0 when never set, so an unset value reads the
     * same as an explicit 0.
     */
    int inputtype;
    String inputdata;
    String inputlanguage;
    String date;
    String inputlanguagecode;
    String speak;

    public String getSpeak() {
        return speak;
    }

    public void setSpeak(String speak) {
        this.speak = speak;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInputtype() {
        return inputtype;
    }

    public void setInputtype(int inputtype) {
        this.inputtype = inputtype;
    }

    public String getInputdata() {
        return inputdata;
    }

    public void setInputdata(String inputdata) {
        this.inputdata = inputdata;
    }

    public String getInputlanguage() {
        return inputlanguage;
    }

    public void setInputlanguage(String inputlanguage) {
        this.inputlanguage = inputlanguage;
    }

    public String getInputlanguagecode() {
        return inputlanguagecode;
    }

    public void setInputlanguagecode(String inputlanguagecode) {
        this.inputlanguagecode = inputlanguagecode;
    }
}
