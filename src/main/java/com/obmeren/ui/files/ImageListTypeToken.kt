/*
 * Gives Gson the generic type List<String> for decoding JSON lists of image paths.
 */
package com.obmeren.ui.files

import com.google.gson.reflect.TypeToken

class ImageListTypeToken : TypeToken<List<String>>()
