// The views of layout atontb_mflc_iyuh (ChoosePicActivity) by id, as the synthetic-view plugin gave them.
package kotlinx.android.synthetic.main.atontb_mflc_iyuh

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zj.scan.pupil.R

val Activity.avuohgh_owccysd: View get() = findViewById(R.id.avuohgh_owccysd)
val Activity.vgunj_wquwqnh: RecyclerView get() = findViewById(R.id.vgunj_wquwqnh)
val Activity.zumnnwd_poxyqf: View get() = findViewById(R.id.zumnnwd_poxyqf)
val Activity.pqkz_gwzij: TextView get() = findViewById(R.id.pqkz_gwzij)
val Activity.inpyok: FrameLayout get() = findViewById(R.id.inpyok)
