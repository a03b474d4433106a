// The views of layout slhvjou_jxubh_xogy (SettingsActivity) by id, as the synthetic-view plugin gave them.
package kotlinx.android.synthetic.main.slhvjou_jxubh_xogy

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import com.zj.scan.pupil.R

val Activity.stcxakw_bkhyl: View get() = findViewById(R.id.stcxakw_bkhyl)
val Activity.qqdjwxa_ljbq: View get() = findViewById(R.id.qqdjwxa_ljbq)
val Activity.ngokkl_tbsn: TextView get() = findViewById(R.id.ngokkl_tbsn)
val Activity.cadb: View get() = findViewById(R.id.cadb)
val Activity.slcq_hgbfhpx: ImageView get() = findViewById(R.id.slcq_hgbfhpx)
val Activity.svpt: View get() = findViewById(R.id.svpt)
val Activity.wakbb: View get() = findViewById(R.id.wakbb)
val Activity.rmzl: View get() = findViewById(R.id.rmzl)
val Activity.retmn: View get() = findViewById(R.id.retmn)
val Activity.fgdht_gzldzj: View get() = findViewById(R.id.fgdht_gzldzj)
val Activity.vzucs_gtem: View get() = findViewById(R.id.vzucs_gtem)
val Activity.dsbs_rhgkaq: View get() = findViewById(R.id.dsbs_rhgkaq)
val Activity.hzkrrk_ucdkdv: View get() = findViewById(R.id.hzkrrk_ucdkdv)
val Activity.fdhcqtw_lpwehwn: View get() = findViewById(R.id.fdhcqtw_lpwehwn)
val Activity.vtgbz_ckww: TextView get() = findViewById(R.id.vtgbz_ckww)
val Activity.gcpzp_xyyqy: View get() = findViewById(R.id.gcpzp_xyyqy)
val Activity.wfxmn_skwzz: FrameLayout get() = findViewById(R.id.wfxmn_skwzz)
