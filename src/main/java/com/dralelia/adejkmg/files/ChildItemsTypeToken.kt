package com.dralelia.adejkmg.files

import com.app.data.FileEntity
import com.google.gson.reflect.TypeToken

/**
 * Gson type token for a subfolder's fileDaoBeans JSON list of entries.
 */
internal class ChildItemsTypeToken : TypeToken<List<FileEntity>>()
