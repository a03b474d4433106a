package com.ocr.bean

/**
 * Document analysis result: one entry per recognised line, its text in words.word.
 */
class DocAnalysisBean(val results: List<Item>?) {
    class Item(val words: Words?)
    class Words(val word: String?)
}
