/*
 * Gives Gson the Type for a nullable JSON list of strings.
 */
package com.dralelia.adejkmg.files

import com.google.gson.reflect.TypeToken

internal class StringListTypeToken : TypeToken<List<String>?>()
