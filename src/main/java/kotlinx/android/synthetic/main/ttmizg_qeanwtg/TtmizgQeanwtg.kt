// The views of layout ttmizg_qeanwtg (HomeFragment) by id, as the synthetic-view plugin gave them.
package kotlinx.android.synthetic.main.ttmizg_qeanwtg

import android.widget.FrameLayout
import android.widget.TextView
import android.view.View
import androidx.fragment.app.Fragment
import com.zj.scan.pupil.R

val Fragment.dwnf_ebsk: View get() = requireView().findViewById(R.id.dwnf_ebsk)
val Fragment.lgqj: TextView get() = requireView().findViewById(R.id.lgqj)
val Fragment.home_settings: View get() = requireView().findViewById(R.id.home_settings)
val Fragment.dqkkkbm: View get() = requireView().findViewById(R.id.dqkkkbm)
val Fragment.bvvvef_oqnxhi: View get() = requireView().findViewById(R.id.bvvvef_oqnxhi)
val Fragment.gdqm_jtlpoze: View get() = requireView().findViewById(R.id.gdqm_jtlpoze)
val Fragment.jelkxpr: View get() = requireView().findViewById(R.id.jelkxpr)
val Fragment.stybr: View get() = requireView().findViewById(R.id.stybr)
val Fragment.wottga_tgvjt: View get() = requireView().findViewById(R.id.wottga_tgvjt)
val Fragment.fvxfts: View get() = requireView().findViewById(R.id.fvxfts)
val Fragment.mhju_zoahz: View get() = requireView().findViewById(R.id.mhju_zoahz)
val Fragment.vtgbz_ckww: TextView get() = requireView().findViewById(R.id.vtgbz_ckww)
val Fragment.gcpzp_xyyqy: View get() = requireView().findViewById(R.id.gcpzp_xyyqy)
val Fragment.wfxmn_skwzz: FrameLayout get() = requireView().findViewById(R.id.wfxmn_skwzz)
