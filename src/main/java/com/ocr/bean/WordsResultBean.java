package com.ocr.bean;

import java.io.Serializable;

/**
 * One recognised text: a page's OCR text, or one field of a recognition result ({"words": ...}).
 */
public class WordsResultBean implements Serializable {
    private String words;

    public WordsResultBean(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
