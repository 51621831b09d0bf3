/*
 * Runs a bottom-tab screen where the home and "me" fragments share the fl_container view.
 * Switching tabs hides every fragment this class holds in one transaction, then resets all tabs to
 * the unselected look through updateDefault. It then shows the chosen fragment, or adds it on
 * first use, and highlights that tab. Each fragment is created once and kept in its field, so
 * later switches only show it again. initV must run setDefaultFragment before any tab click, and
 * back needs two presses within two seconds to finish.
 */
package com.solvetix.camera.dayday.mtui.home

import android.os.Bundle
import android.content.Intent
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.gyf.immersionbar.ImmersionBar
import com.solvetix.camera.dayday.R
import com.solvetix.camera.dayday.mtui.base.BaseActivity
import com.solvetix.camera.dayday.mtui.mine.MeFragment
import com.solvetix.camera.dayday.util.AuthService
import kotlinx.android.synthetic.main.ac_main.*

class MainActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.ac_main
    }

    private var homeFragment: HomeFragment? = null


    private var newsFragment: Fragment? = null

    // 我的页面
    private var meFragment: MeFragment? = null


    // homeFragment is created before setDefaultFragment runs, because that method dereferences it
    // with !!.
    override fun initV(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.color000000).init()

        // Records the time at which initV ran.
        loadTime = System.currentTimeMillis()

        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }

        setDefaultFragment()


        ll_two.setOnClickListener {
            // Tapping the tab that is already selected returns early, so no transaction is opened
            // and no fragment is touched.
            if (ll_two.isSelected) return@setOnClickListener

            val transaction = supportFragmentManager.beginTransaction()
            // Hiding everything first, then showing one fragment in the same transaction, keeps
            // only the chosen fragment visible in the shared container.
            hideFragment(transaction)

            updateDefault()
            ImmersionBar.with(this).statusBarDarkFont(false).init()

            if (homeFragment == null) {
                homeFragment = HomeFragment()
                transaction.add(R.id.fl_container, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }

            tv_two.setTextColor(resources.getColor(R.color.colorAccent))
            iv_two.setImageResource(R.mipmap.mycam_home_icon_selected)
            ll_two.setSelected(true)

            transaction.commit()
        }

        ll_four.setOnClickListener {
            if (ll_four.isSelected) return@setOnClickListener
        }


        ll_three.setOnClickListener {
            if (ll_three.isSelected) return@setOnClickListener

            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)

            updateDefault()
            ImmersionBar.with(this).statusBarDarkFont(true).init()

            if (meFragment == null) {
                meFragment = MeFragment()
                transaction.add(R.id.fl_container, meFragment!!)
            } else {
                // A reused MeFragment has getData called before it is shown again. A newly added
                // one does not get this call here.
                meFragment!!.getData()
                transaction.show(meFragment!!)
            }

            tv_three.setTextColor(resources.getColor(R.color.colorAccent))
            iv_three.setImageResource(R.mipmap.mycam_home_me_selected)
            ll_three.setSelected(true)

            transaction.commit()
        }

        // AuthService.getAuth runs on a new background thread, so initV returns without waiting
        // for it.
        Thread {
            AuthService.getAuth()
        }.start()


    }

    override fun initD() {

    }

    // 恢复默认状态
    private fun updateDefault() {
        ll_three.setSelected(false)
        ll_four.setSelected(false)
        ll_two.setSelected(false)

        // The bottom bar background is set back to white on every tab switch.
        ll_bot.setBackgroundColor(resources.getColor(R.color.color_FFFFFF))

        tv_two.setTextColor(resources.getColor(R.color.color_CBCBCB))
        tv_four.setTextColor(resources.getColor(R.color.color_CBCBCB))
        tv_three.setTextColor(resources.getColor(R.color.color_CBCBCB))

        iv_two.setImageResource(R.mipmap.mycam_home_icon)
        iv_four.setImageResource(R.mipmap.mycam_video_icon)
        iv_three.setImageResource(R.mipmap.mycam_home_me)
    }

    // Removes any fragments the manager already holds, each in its own transaction, before adding
    // homeFragment, so the container starts with only the home page.
    private fun setDefaultFragment() {

        // 移除所有fragment
        val fragmentsAttached = supportFragmentManager.fragments
        if (fragmentsAttached.size > 0) {
            fragmentsAttached.forEach {
                supportFragmentManager?.beginTransaction()?.remove(it)?.commit()
            }
        }

        ImmersionBar.with(this).statusBarDarkFont(false).init()

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_container, homeFragment!!).commit()

        tv_two.setTextColor(resources.getColor(R.color.colorAccent))
        iv_two.setImageResource(R.mipmap.mycam_home_icon_selected)
        ll_two.setSelected(true)
    }

    private var firstTime: Long = 0

    // Example: with firstTime at 0, a press at 10000 ms shows the toast and stores 10000. A press
    // at 11500 gives 1500, which is not over 2000, so the activity finishes. A press at 12500
    // would give 2500 and show the toast again.
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "\u8bf7\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
            return
        } else {
            finish()
        }
    }



    /**
     * 隐藏所有的Fragment
     */
    private fun hideFragment(transaction: FragmentTransaction) {

        // Only fragments that have been created are hidden. Null fields are skipped, so this is
        // safe to call before a tab has ever been opened.
        if (meFragment != null) {
            transaction.hide(meFragment!!)
        }
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }

        if (newsFragment != null) {
            transaction.hide(newsFragment!!)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    var loadTime = 0L

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)


        // Incoming intents switch the screen to home only when ll_four is the selected tab.
        // Otherwise the current tab is left as it is.
        if (ll_four.isSelected) {
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)

            updateDefault()
            ImmersionBar.with(this).statusBarDarkFont(false).init()

            if (homeFragment == null) {
                homeFragment = HomeFragment()
                transaction.add(R.id.fl_container, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }

            tv_two.setTextColor(resources.getColor(R.color.colorAccent))
            iv_two.setImageResource(R.mipmap.mycam_home_icon)
            ll_two.setSelected(true)

            transaction.commit()
        }
    }
}
