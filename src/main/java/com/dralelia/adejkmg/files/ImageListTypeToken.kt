package com.dralelia.adejkmg.files

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for an entry's images JSON string array.
 */
internal class ImageListTypeToken : TypeToken<List<String>>()
