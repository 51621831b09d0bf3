/*
 * Displays one image. The URL comes from the "url" intent extra and Glide loads it into iv_pic,
 * while the back view closes the activity.
 */
package com.solvetix.camera.dayday.mtui.mine

import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.solvetix.camera.dayday.R
import com.solvetix.camera.dayday.mtui.base.BaseActivity
import com.solvetix.camera.dayday.util.StatusBarUtil

class QBShowPicActivity : BaseActivity() {
    var url:String = ""
    override fun initV(savedInstanceState: Bundle?) {

        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl))
        StatusBarUtil.darkMode(this)
        // A missing extra yields null, which toString turns into the text "null" for Glide to
        // load.
        url = intent.getStringExtra("url").toString()
        Glide.with(this).load(url).into(findViewById<ImageView>(R.id.iv_pic))
    }

    override fun initD() {
        findViewById<ImageView>(R.id.iv_back_pic_activity).setOnClickListener { finish() }
    }

    override fun setLayoutId(): Int {
        return  R.layout.ac_pic_d
    }
}
