/*
 * Holds one record that pairs an input text, its language name and language code with an output
 * text and its own language name and code, plus an integer id, a date and a speak string. Each
 * getter and setter only returns or stores its field unchanged, with no validation, and the fields
 * do not depend on each other.
 */
package com.garmedor.translate.voice.translate.textrecognition.models;

public class ModelHistory {

    /**
     * Fields are package-private, so other classes in this package can read or write them directly
     * without the setters; none is initialised, so id starts at 0 and every String at null until
     * set.
     */
    int id;
    String inputdata;
    String inputlanguage;
    String inputlanguagecode;
    String outputdata;
    String outputlanguage;
    String outputlanguagecode;
    /**
     * Stored as a plain String with no parsing or format check.
     */
    String date;
    String speak;

    public String getSpeak() {
        return speak;
    }

    public void setSpeak(String speak) {
        this.speak = speak;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getOutputdata() {
        return outputdata;
    }

    public void setOutputdata(String outputdata) {
        this.outputdata = outputdata;
    }

    public String getOutputlanguage() {
        return outputlanguage;
    }

    public void setOutputlanguage(String outputlanguage) {
        this.outputlanguage = outputlanguage;
    }

    public String getOutputlanguagecode() {
        return outputlanguagecode;
    }

    public void setOutputlanguagecode(String outputlanguagecode) {
        this.outputlanguagecode = outputlanguagecode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
