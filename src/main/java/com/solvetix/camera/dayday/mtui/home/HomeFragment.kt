/*
 * Home screen that shows a banner of five images and a set of feature entries, each mapped to a
 * feature number that ends up as the "type" extra of the camera screen. Taps, and three EventBus
 * events, all go through showPopup, which skips the unlock dialog if that feature's stored unlock
 * time falls on today and otherwise shows an effect dialog offering to unlock or try it. Both
 * paths lead to checkAndRequestPermission, which requests storage and camera permissions together
 * and either opens the camera or shows a tip dialog that retries or opens settings. EventBus
 * registration in initFView is paired with unregistering in onDestroyView.
 */
package com.solvetix.camera.dayday.mtui.home

import android.Manifest
import android.content.Intent
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.solvetix.camera.dayday.R
import com.solvetix.camera.dayday.bean.SwichEvent
import com.solvetix.camera.dayday.bean.SwichEvent2
import com.solvetix.camera.dayday.bean.SwichEvent3
import com.solvetix.camera.dayday.mtdialog.QBPermissionsTipDialogD
import com.solvetix.camera.dayday.mtdialog.QBUseSpecialEffectDialog
import com.solvetix.camera.dayday.mtui.base.BaseFragment
import com.solvetix.camera.dayday.mtui.camera.QBTakeCamActivity
import com.solvetix.camera.dayday.mtui.mine.SettingActivity
import com.solvetix.camera.dayday.mtview.BannerViewPager
import com.solvetix.camera.dayday.util.DateUtil
import com.solvetix.camera.dayday.util.MmkvUtil
import com.solvetix.camera.dayday.util.PermissionUtil
import com.solvetix.camera.dayday.util.RxUtils
import com.solvetix.camera.dayday.util.SharedPreUtils
import com.solvetix.camera.dayday.util.StatusBarUtil
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

class HomeFragment : BaseFragment() {
    var isOnclick: Boolean = false
    private var wmPermissionsDialog: QBPermissionsTipDialogD? =
        null
    private var wmUseSpecialEffectDialog: QBUseSpecialEffectDialog? =
        null
    /**
     * Feature number of the last chosen entry; the values set here are 1, 2, 3, 6, 7, 8, 10 and
     * 11.
     */
    private var pos = 1
    private var fragemntHidden = true
    override fun setLayoutResId(): Int {
        return R.layout.home_fragment_qbdnew
    }

    override fun initFView() {
        // Pads the top container so the layout clears the status bar.
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl))
        // EventBus throws if the same subscriber registers twice, so this relies on the matching
        // unregister in onDestroyView before the view is created again.
        EventBus.getDefault().register(this)
        val ids = ArrayList<Int>()
        ids.add(R.mipmap.mycam_im_banner_bm)
        ids.add(R.mipmap.mycam_im_banner_bm)
        ids.add(R.mipmap.mycam_im_banner_bm)
        ids.add(R.mipmap.mycam_im_banner_bm)
        ids.add(R.mipmap.mycam_im_banner_bm)
        requireView().findViewById<BannerViewPager>(R.id.banner).run {
            setData(ids)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering with the view keeps events from reaching a fragment whose views are gone.
        EventBus.getDefault().unregister(this)
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        fragemntHidden = hidden
    }

    override fun initFData() {
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_home_more), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(activity,"setting")
                startActivity(Intent(context, SettingActivity::class.java))
            }
        })


        // Each entry logs its analytics key first, then stores its feature number in pos before
        // starting the unlock flow.
        requireView().findViewById<LinearLayout>(R.id.rl_fgzh).setOnClickListener {
            MobclickAgent.onEvent(activity,"fgzh")
            pos = 1
            showPopup(pos)

        }
        requireView().findViewById<LinearLayout>(R.id.rl_rwmh).setOnClickListener {
            MobclickAgent.onEvent(activity,"rwmh")
            pos = 2
            showPopup(pos)
        }
        requireView().findViewById<LinearLayout>(R.id.rl_hbss).setOnClickListener {
            MobclickAgent.onEvent(activity,"hbss")
            pos = 3
            showPopup(pos)
        }

        requireView().findViewById<LinearLayout>(R.id.iv_bqxj).setOnClickListener {
            MobclickAgent.onEvent(activity,"bqxj")
            pos = 6
            showPopup(pos)
        }

        requireView().findViewById<LinearLayout>(R.id.iv_rxbl).setOnClickListener {
            MobclickAgent.onEvent(activity,"lnyc")
            pos = 7
            showPopup(pos)
        }
        requireView().findViewById<LinearLayout>(R.id.iv_yjkt).setOnClickListener {
            MobclickAgent.onEvent(activity,"rxkt")
            pos = 8
            showPopup(pos)
        }


        requireView().findViewById<LinearLayout>(R.id.iv_znbm).setOnClickListener {
            MobclickAgent.onEvent(activity,"yjbm")
            pos = 10
            showPopup(pos)
        }
        // Importing a picture goes through the same unlock and permission flow as the camera
        // features, with number 11.
        requireView().findViewById<TextView>(R.id.tv_importPic).setOnClickListener {
            MobclickAgent.onEvent(activity,"drxt")
            pos = 11
            showPopup(pos)
        }

    }


    /**
     * These handlers open features 2, 8 and 10 from events posted elsewhere, on the main thread;
     * pos is updated later in checkAndRequestPermission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: SwichEvent) {
        Log.i("SwichEventtest", "SwichEvent here1")
        showPopup(2)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: SwichEvent2) {
        Log.i("SwichEventtest", "SwichEvent here1")
        showPopup(8)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: SwichEvent3) {
        Log.i("SwichEventtest", "SwichEvent here1")
        showPopup(10)
    }

    /**
     * 功能钥匙解锁
     */
    fun showPopup(position: Int) {
        // The unlock time is stored per feature under a key such as "home_func_unlock_2"; if it is
        // today, the camera opens with isShowVideo false and no dialog.
        val homeFuncUnluck = MmkvUtil.getLong("home_func_unlock_" + position)
        if (DateUtil.isToday(Date(homeFuncUnluck))) {
            checkAndRequestPermission(position,false)
            return
        }
        // tryCount is one counter shared by all features, so showVideo is true only until the
        // first trial of any feature; after one trial tryCount is 1 and 1 < 1 is false.
        var tryCount = SharedPreUtils.getInstance().getParam("tryCount",0) as Int
        val showVideo = tryCount < 1
        // If the fragment is detached and has no activity, no dialog is shown and nothing happens.
        getActivity()?.let {
           wmUseSpecialEffectDialog = QBUseSpecialEffectDialog(
                it,
                position,
                false,
                showVideo
            )
            wmUseSpecialEffectDialog!!.run {
                setOnSelectButtonListener(object : QBUseSpecialEffectDialog.OnSelectQuitListener {
                    // Unlocking passes true and trying passes false; tryIt first increments the
                    // local count and stores it, so each trial raises the saved count by one.
                    override fun sure() {
                        checkAndRequestPermission(position, true)
                    }

                    override fun tryIt() {
                        SharedPreUtils.getInstance().setParam("tryCount", ++tryCount)
                        checkAndRequestPermission(position, false)
                    }
                })
                show()
           }

        }
    }

    val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    fun checkAndRequestPermission(position: Int, isShowVideo: Boolean) {
        isOnclick = true
        // The combined result is granted only if all three permissions are granted; otherwise the
        // rationale flag picks between retrying and sending the user to settings.
        RxPermissions(this).requestEachCombined(*permissions).subscribe { permission ->
            pos = position
            if (permission.granted) {
                val intentCamera = Intent(activity, QBTakeCamActivity::class.java)
                // The camera screen receives the feature number as "type" and "isTake" set to
                // true.
                intentCamera.putExtra("type", position)
                intentCamera.putExtra("isTake", true)
                startActivity(intentCamera)
            } else if (permission.shouldShowRequestPermissionRationale) {
                showPermissionDialog(1, position,isShowVideo)
            } else {
                showPermissionDialog(2, position,isShowVideo)
            }
        }
    }

    /**
     * Style 1 asks again when confirmed; style 2 opens the app settings instead.
     */
    private fun showPermissionDialog(style: Int, type: Int, isShowVideo: Boolean) {
        if (wmPermissionsDialog == null) {
            wmPermissionsDialog = QBPermissionsTipDialogD(requireContext())
        }
        // The dialog instance is reused, but its listener is replaced on every call so the latest
        // style, feature and flag are the ones used on confirm.
        wmPermissionsDialog!!.setOnSelectButtonListener(object : QBPermissionsTipDialogD.OnSelectQuitListener {
            override fun sure() {
                if (style == 1) {
                    checkAndRequestPermission(type,isShowVideo)
                } else {
                    PermissionUtil.GoToSetting(activity);
                }

            }
        })

        wmPermissionsDialog!!.show()
    }

}
