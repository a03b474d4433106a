package com.app.notebook.dialog

/**
 *File description: Notebook entity
 */
class NotebookItem (
    var id: Int = 0,
    var time: IntArray? = null,
    var title: String? = "",
    var content: String? = "",
    var pictureBean: NotebookPicture? = null
)
