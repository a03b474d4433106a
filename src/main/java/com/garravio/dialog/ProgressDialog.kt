/*
 * Shows a progress dialog built on DefaultDialog from the oevqgnd_tyon layout. In viewCreated,
 * type picks which views show. With 1, only the wbodjb bar shows, and the second bar, the count
 * text and the close image are hidden. With 2 or 3, both bars and the nnresy label show, the
 * title, count and close image are hidden, and the background is recoloured. With 3, the label
 * text is also replaced. Any other type keeps the layout as it is, close image included.
 * updateProgress writes the max, the progress and a current/total text.
 */
package com.garravio.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zj.scan.pupil.R

/*
*
 * 进度Dialog
 */
class ProgressDialog(context: Context? = null,var type:Int=0) : DefaultDialog() {
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Types 1, 2 and 3 hide this close image, so a tap can dismiss the dialog only when type
        // has some other value.
        getView().findViewById<ImageView>(R.id.zumnnwd_poxyqf).setOnClickListener {
            dismiss()
        }
        if(type==1){
            getView().findViewById<ProgressBar>(R.id.wbodjb).visibility=View.VISIBLE
            getView().findViewById<ProgressBar>(R.id.szkdd_teznuh).visibility=View.GONE
            getView().findViewById<TextView>(R.id.gbfd_ynhwf).visibility=View.GONE
            getView().findViewById<ImageView>(R.id.zumnnwd_poxyqf).visibility=View.GONE
        }else if(type==2||type==3){
            getView().findViewById<ProgressBar>(R.id.wbodjb).visibility=View.VISIBLE
            getView().findViewById<ProgressBar>(R.id.szkdd_teznuh).visibility=View.VISIBLE
            getView().findViewById<TextView>(R.id.gbfd_ynhwf).visibility=View.GONE
            getView().findViewById<ImageView>(R.id.zumnnwd_poxyqf).visibility=View.GONE
            getView().findViewById<TextView>(R.id.tkye_yhnir).visibility=View.GONE
            getView().findViewById<TextView>(R.id.nnresy).visibility=View.VISIBLE
            // Only type 3 replaces the label text; type 2 keeps the label text from the layout.
            if(type==3){ getView().findViewById<TextView>(R.id.nnresy).setText("图片格式转化中..")}
            // The background colour is the same for types 2 and 3.
            getView().findViewById<LinearLayout>(R.id.jcdszp_wxux).setBackgroundColor(requireContext().resources.getColor(R.color.ckrh));
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.oevqgnd_tyon
    }

    /**
     * max is set before progress, so a progress value above the old max is not clamped to it.
     * Example: with an old max of 100, updateProgress(150, 200) shows the bar at 150 of 200.
     */
    fun updateProgress( currentProgress: Int,totalProgress:Int){
        // getView() throws if the dialog's view has not been created yet, so call this only
        // after viewCreated.
        if( getView().findViewById<ProgressBar>(R.id.szkdd_teznuh) != null){
            getView().findViewById<ProgressBar>(R.id.szkdd_teznuh).max=totalProgress
            getView().findViewById<ProgressBar>(R.id.szkdd_teznuh).progress=currentProgress
            // The count text is written even while it is hidden. For example, updateProgress(3,
            // 10) under type 1 sets 3/10 on a view that is GONE.
            getView().findViewById<TextView>(R.id.gbfd_ynhwf).text="$currentProgress/$totalProgress"
        }
    }
    override fun setWidthScale(): Float {
        return 0.8f
    }


}
