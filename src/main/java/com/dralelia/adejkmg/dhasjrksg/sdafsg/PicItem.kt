package com.dralelia.adejkmg.dhasjrksg.sdafsg

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One cell of the gallery grid: a photo path (type 1) or the camera tile (type 4).
 */
class PicItem(val url: String, override val itemType: Int) : MultiItemEntity
