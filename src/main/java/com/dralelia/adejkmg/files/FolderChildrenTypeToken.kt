/*
 * Gives Gson the Type for parsing a JSON list of FileEntity.
 */
package com.dralelia.adejkmg.files

import com.app.data.FileEntity
import com.google.gson.reflect.TypeToken

internal class FolderChildrenTypeToken : TypeToken<List<FileEntity>>()
