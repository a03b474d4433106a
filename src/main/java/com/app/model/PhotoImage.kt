package com.app.model

import android.os.Binder

/**
 * One image of a Photo; Photo parcels its images as binders, so each one is a Binder.
 */
class PhotoImage : Binder()
