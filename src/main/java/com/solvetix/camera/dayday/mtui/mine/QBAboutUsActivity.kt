/*
 * Shows a static about-us screen. The back arrow closes it, the top bar gets status-bar padding
 * with dark icons, and the title and app version are filled in.
 */
package com.solvetix.camera.dayday.mtui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.jljz.ok.utils.AppUtils
import com.solvetix.camera.dayday.R
import com.solvetix.camera.dayday.mtui.base.BaseActivity
import com.solvetix.camera.dayday.util.StatusBarUtil

class QBAboutUsActivity : BaseActivity() {
    override fun initV(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initD() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // The version name gets a "V" prefix, so a version name of 1.2.0 shows as V1.2.0.
        findViewById<TextView>(R.id.tv_version).text = "V"+AppUtils.getAppVersionName()
    }

    override fun setLayoutId(): Int {
        return R.layout.ac_about_us_d
    }
}
