package com.ocr.bean

/**
 * General text recognition result: one entry per recognised line.
 */
class SupScanBean(val words_result: List<WordsResultBean>?)
