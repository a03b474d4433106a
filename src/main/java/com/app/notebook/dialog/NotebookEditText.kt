package com.app.notebook.dialog

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * Text field of the note editor (title and content), used from the layout.
 */
class NotebookEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs)
