/*
 * Binds PicItem rows of three registered view types. Type 1 loads the item's url as a thumbnail
 * and sets a mark image from selection state. Type 2 collapses its frame to zero height. Type 4
 * gets no binding in convert. Selection state lives in two maps keyed by adapter position:
 * chooseTwoPicture is read when intentType is 17, and chooseOnePicture is read for any other
 * value. The set and delete methods only change the maps, and convert reads them at bind time. A
 * changed mark therefore appears only when that row is bound again.
 */
package com.dralelia.adejkmg.dhasjrksg.sdafsg

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zj.scan.pupil.R

class PicMultiAdapter(context: Context, data: MutableList<PicItem>,intentType:Int) :
    BaseMultiItemQuickAdapter<PicItem, BaseViewHolder>(data) {

    /**
     * The default 3 is replaced in init by the constructor argument. Only the value 17 is tested,
     * in convert.
     */
    private var intentType = 3

    init {
        // Each PicItem's item type picks one of these layouts.
        addItemType(1, R.layout.svqugcn_esys_qhnjr)
        addItemType(2, R.layout.uxkmecp_hnncko)
        addItemType(4, R.layout.kncuyg_wgpbq_jlknv)
        // Taps on these two child views are reported through the child-click listener.
        addChildClickViewIds(R.id.prtmnq)
        addChildClickViewIds(R.id.vdqrek)

        this.intentType = intentType
    }

     /**
      * Keys are adapter positions. A true value shows ozxgtot_bejk, while false or a missing key
      * shows pwzxmpm_ssyj. Keys are not shifted when items are inserted or removed.
      */
     val chooseTwoPicture = mutableMapOf<Int, Boolean>()
     val chooseOnePicture = mutableMapOf<Int, Boolean>()

    override fun convert(holder: BaseViewHolder, item: PicItem) {
        when (holder.itemViewType) {
            1 -> {
                var requestOptions =
                    RequestOptions().centerCrop().placeholder(R.mipmap.xgqzof_hevy)
                        .error(R.mipmap.xgqzof_hevy)
                Glide.with(context).load(item.url)
                    .apply(requestOptions)
                    .into(holder.getView<ImageView>(R.id.prtmnq))


                var image = holder.getView<ImageView>(R.id.zekfg)

                // Example: with intentType 17 and chooseTwoPicture {3=true}, row 3 shows
                // ozxgtot_bejk, and every other type-1 row shows pwzxmpm_ssyj.
                if (intentType == 17) {
                    if (chooseTwoPicture.size == 0) {
                        Glide.with(context)
                            .load(context.resources.getDrawable(R.mipmap.pwzxmpm_ssyj))
                            .into(image)
                    } else {
                        // Each pass looks up holder.adapterPosition, not the entry, so every pass
                        // loads the same drawable into image.
                        for (entry in chooseTwoPicture) {
                            if (chooseTwoPicture.containsKey(holder.adapterPosition)) {
                                if (chooseTwoPicture.get(holder.adapterPosition)!!) {
                                    Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.ozxgtot_bejk))
                                        .into(image)
                                } else {
                                    Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.pwzxmpm_ssyj))
                                        .into(image)
                                }
                            } else {
                                Glide.with(context)
                                    .load(context.resources.getDrawable(R.mipmap.pwzxmpm_ssyj))
                                    .into(image)
                            }
                        }
                    }
                } else {
                    if (chooseOnePicture.size == 0) {
                        Glide.with(context)
                            .load(context.resources.getDrawable(R.mipmap.pwzxmpm_ssyj))
                            .into(image)
                    } else {
                        for (entry in chooseOnePicture) {
                            if (chooseOnePicture.containsKey(holder.adapterPosition)) {
                                if (chooseOnePicture.get(holder.adapterPosition)!!) {
                                    Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.ozxgtot_bejk))
                                        .into(image)
                                } else {
                                    Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.pwzxmpm_ssyj))
                                        .into(image)
                                }
                            } else {
                                Glide.with(context)
                                    .load(context.resources.getDrawable(R.mipmap.pwzxmpm_ssyj))
                                    .into(image)
                            }
                        }
                    }
                }
            }
            2 -> {
                holder.getView<FrameLayout>(R.id.ahano_frqhkl).apply {
                    var lp: ViewGroup.LayoutParams = this.layoutParams
                    // Setting the height to 0 keeps the row in the data but makes it take no space
                    // on screen.
                    lp.height = 0
                    this.layoutParams = lp
                }
            }
        }


    }

    /**
     * Adds 0.5 to dp times density. For example, 10 dp at density 2.75 gives 28.0. The result
     * stays a Float, so the added half rounds correctly only when the caller truncates it to Int.
     */
    fun dip2px(context: Context, dpValue: Int): Float {
        val scale: Float = context.resources.displayMetrics.density
        return dpValue * scale + 0.5f
    }

    /**
     * The index must be the adapter position that convert later matches against
     * holder.adapterPosition.
     */
    public fun setChooseTwoPicture(index: Int, b: Boolean) {
        chooseTwoPicture[index] = b
    }

    public fun setChooseOnePicture(index: Int, b: Boolean) {
        chooseOnePicture[index] = b
    }


    /**
     * Only chooseTwoPicture has a single-key removal. A chooseOnePicture entry goes away only
     * through deleteAllChoosePicture, or it can be set to false.
     */
    public fun deleteChooseTwoPicture(m: Int) {
        chooseTwoPicture.remove(m)
    }

    public fun deleteAllChoosePicture() {
        chooseOnePicture.clear()
        chooseTwoPicture.clear()
    }

}
