package com.media.bean

/**
 * An image on the device as the pickers list it.
 */
class ImageItem {
    var path: String? = null
    var name: String? = null
    var format: String? = null
    /**
     * Toggled by ChooseAdapter, which reads it to draw the mark.
     */
    var isChoose = false
    var isShowChoose = false
}
