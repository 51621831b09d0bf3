/*
 * Presents a feature popup whose image, texts and buttons depend on the type number and two flags
 * given to the constructor. init() picks one of two modes. Recommend mode shows a type-specific
 * hint, a random usage percentage and an animated GIF. Normal mode shows fixed labels, the unlock
 * icon and, if allowed, the try button. Both modes then set the background through setImagebg and
 * wire clicks that call the listener's sure() or tryIt() before dismissing.
 */
package com.solvetix.camera.dayday.mtdialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.solvetix.camera.dayday.R

import java.util.Random

class QBUseSpecialEffectDialog : QBBaseDialog {
    private val contentViewId = R.layout.home_popup_d
    var listener: QBUseSpecialEffectDialog.OnSelectQuitListener? = null
    var tcontext: Context? = null
    /**
     * The type number is chosen at construction. It selects both the hint text in recommend mode
     * and the background image.
     */
    var ttype: Int = 1
    var isRecommend: Boolean = false
    /**
     * Read only in normal mode. In recommend mode the try view's visibility is left as the layout
     * defines it.
     */
    var isShowTry: Boolean = true
    constructor(context: Context, type: Int, recommend: Boolean, showTry: Boolean) : super(context) {
        tcontext = context
        ttype = type
        isRecommend = recommend
        isShowTry = showTry
    }

    /**
     * Maps types 1 to 11 to their own images. Any other value, including 0 or a negative number,
     * falls back to the same image as type 2. The lookups use safe calls, so a missing ImageView
     * is skipped silently.
     */
    fun setImagebg(type: Int) {
        when (type) {
            1 -> findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.mycam_znbm_big)
            2 -> findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.mycam_mhxj_big)
            3 -> findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.mycam_hbtxss_big)
            4 -> findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.mycam_txqw_big)
            5 -> findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.mycam_txzq_big)
            6 -> findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.mycam_mhxj_qwbq)
            7 -> findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.mycam_mhxj_nnyc)
            8 -> findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.mycam_mhxj_rxkt)
            9 -> findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.mycam_mhxj_rlrh)
            10 -> findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.mycam_mhxj_yjbm)
            11 -> findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.mycam_mhxj_xiutu)
            else -> findViewById<ImageView>(R.id.iv_bg_home_popup)?.setImageResource(R.mipmap.mycam_mhxj_big)

        }

    }

    override fun init() {
        if (isRecommend) {
            // This default hint stays for type 2 and for any type without its own case below.
            var strHint = "网红打卡 爆款漫画"
            when (ttype) {
                1 -> strHint = "风格转换 任你挑选"
                3 -> strHint = "黑白上色 轻松一键"
                4 -> strHint = "任意照片 大片处理"
                5 -> strHint = "想要变美 一键搞定"
            }
            findViewById<TextView>(R.id.tv_hint).setText(strHint)
            findViewById<TextView>(R.id.tv_unlock_home_pop).setText("试试看")
            // Random share between 80 and 100 percent
            val showCout = Random().nextInt(21) + 80
            findViewById<TextView>(R.id.tv_try_home_popup).setText("${showCout}%的用户都在玩")
            findViewById<ImageView>(R.id.iv_unlock_home_popup).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_gif_recommend).visibility = View.VISIBLE
            // Glide loads the resource as an animated GIF into the recommend image, using the
            // dialog's context property rather than tcontext.
            Glide.with(context).asGif().load(R.mipmap.mycam_home_recommend)
                .into(findViewById<ImageView>(R.id.iv_gif_recommend))
        } else {
            findViewById<TextView>(R.id.tv_hint).setText("")
            findViewById<TextView>(R.id.tv_unlock_home_pop).setText("立即使用")
            findViewById<TextView>(R.id.tv_try_home_popup).setText("先试试")
            findViewById<ImageView>(R.id.iv_unlock_home_popup).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_gif_recommend).visibility = View.GONE
            if (isShowTry){
                findViewById<TextView>(R.id.tv_try_home_popup).visibility = View.VISIBLE
            }else{
                findViewById<TextView>(R.id.tv_try_home_popup).visibility = View.GONE
            }
        }
        // Runs after the mode-specific texts in both branches, so the background always follows
        // ttype.
        setImagebg(ttype)
        findViewById<LinearLayout>(R.id.ll_unlock_home_popup).setOnClickListener {
            if (listener != null) {
                listener!!.sure()
            }
            dismiss()
        }
        // In recommend mode this same view shows the percentage text, yet a click on it still
        // reports tryIt().
        findViewById<TextView>(R.id.tv_try_home_popup).setOnClickListener {
            if (listener != null) {
                listener!!.tryIt()
            }
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_close_home_popup).setOnClickListener {
            dismiss()
        }
    }

    override fun getContentViewId(): Int {
        return contentViewId
    }

    interface OnSelectQuitListener {
        fun sure()
        fun tryIt()
    }

    fun setOnSelectButtonListener(listener: QBUseSpecialEffectDialog.OnSelectQuitListener?) {
        this.listener = listener
    }

    override fun setEnterAnim(): Void? {
        return null
    }

    override fun setExitAnim(): Void? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }


}
