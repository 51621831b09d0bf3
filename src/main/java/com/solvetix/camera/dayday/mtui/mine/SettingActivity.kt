/*
 * Hosts the settings screen: it shows the app version and links to about, privacy, agreement and
 * feedback pages, mirrors a switch to the stored key "person_p", and runs an update check and two
 * account flows. Handlers are wired in initV. The update check sends a request through mViewModel,
 * and startObserve handles the reply by showing QBNewVersionDialog or a toast. Both account flows
 * end by posting mExitTask on mHandler after 3000 ms, which wipes stored state and pops every
 * activity.
 */
package com.solvetix.camera.dayday.mtui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.jljz.ok.utils.AppUtils
import com.jljz.ok.utils.ToastUtils
import com.solvetix.camera.dayday.R
import com.solvetix.camera.dayday.bean.QBUpdateInfoBean
import com.solvetix.camera.dayday.bean.QBUpdateRequest
import com.solvetix.camera.dayday.config.QBGlobalConfig
import com.solvetix.camera.dayday.model.MainViewModel
import com.solvetix.camera.dayday.mtdialog.QBDeleteDialog
import com.solvetix.camera.dayday.mtdialog.QBDeleteUserDialog
import com.solvetix.camera.dayday.mtdialog.QBNewVersionDialog
import com.solvetix.camera.dayday.mtui.base.BaseVMActivity
import com.solvetix.camera.dayday.mtui.webview.WebConfig
import com.solvetix.camera.dayday.util.AppSizeUtils
import com.solvetix.camera.dayday.util.ChannelUtil
import com.solvetix.camera.dayday.util.MmkvUtil
import com.solvetix.camera.dayday.util.RxUtils
import com.solvetix.camera.dayday.util.SharedPreUtils
import com.solvetix.camera.dayday.util.StatusBarUtil
import com.solvetix.camera.dayday.util.XIActivityUtil

import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * initVM supplies mViewModel through Koin, and the base class calls the init and observe hooks.
 */
class SettingActivity : BaseVMActivity<MainViewModel>() {


    /**
     * Each dialog field is built on first use and then reused, so repeated taps show the same
     * instance rather than stacking new ones.
     */
    private var deleteUserDialog: QBDeleteUserDialog? = null
    private var unRegistAccountDialog: QBDeleteDialog? = null
    private var unRegistAccountDialogTwo: QBDeleteDialog? = null
    private var versionDialogWm: QBNewVersionDialog? = null

    /**
     * Every row is wired through RxUtils.doubleClick, so a row's action runs only as that helper
     * decides.
     */
    override fun initV(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_pro_top))
        StatusBarUtil.darkMode(this, false)
        findViewById<TextView>(R.id.tv_version).text = "V " + AppUtils.getAppVersionName()

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_about), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<QBAboutUsActivity>()
            }
        })

        // The switch reads its start state from "person_p" and writes back on every toggle.
        // mExitTask also resets this key to false.
        findViewById<CheckBox>(R.id.cb_switch).isChecked = MmkvUtil.getBoolean("person_p")
        findViewById<CheckBox>(R.id.cb_switch).setOnCheckedChangeListener { _, isChecked ->
            MmkvUtil.set("person_p",isChecked)
        }
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_ys), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebConfig.showWeb(this@SettingActivity, "privacy_agreement", "隐私政策", 0)
            }
        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_xy), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebConfig.showWeb(this@SettingActivity, "user_agreement", "用户协议", 0)
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_fb), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<QBFeedbackActivity>()
            }
        })

        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_back), object : RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_update), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Nothing comes back here. The reply arrives later through viewModel.data, handled
                // in startObserve.
                val updateRequest = QBUpdateRequest()
                updateRequest.appSource = "camera_ttxj"
                updateRequest.channelName = ChannelUtil.getChannel(this@SettingActivity)
                updateRequest.configKey = "version_message_info"
                mViewModel.getMainUpdate(updateRequest)
            }
        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Unregistering takes two steps. Agreeing in this mode-0 dialog only opens the
                // mode-1 dialog from showUnRegistAccoutTwo.
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = QBDeleteDialog(this@SettingActivity, 0)
                }
                // The listener is set again on each tap and replaces the earlier one, so only one
                // callback is attached.
                unRegistAccountDialog!!.setSurekListen(object : QBDeleteDialog.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccoutTwo()
                    }

                })
                unRegistAccountDialog!!.show()
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete_user), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (deleteUserDialog == null) {
                    deleteUserDialog = QBDeleteUserDialog(this@SettingActivity)
                }
                deleteUserDialog!!.setSureListen(object : QBDeleteUserDialog.OnClickListen {
                    override fun onClickSure() {
                        Toast.makeText(this@SettingActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        // Confirming twice posts mExitTask twice. The task's first line drops the
                        // other pending copy.
                        mHandler.postDelayed(mExitTask, (1000 * 3).toLong())
                    }

                })
                deleteUserDialog!!.show()
            }
        })


    }

    /**
     * Second step of unregistering. Its confirm shows a toast and schedules the same exit task as
     * the agreement flow.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = QBDeleteDialog(this, 1)
        }
        unRegistAccountDialogTwo!!.setSurekListen(object : QBDeleteDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@SettingActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                mHandler.postDelayed(mExitTask, (1000 * 3).toLong())
            }

        })
        unRegistAccountDialogTwo!!.show()
    }

    /**
     * Bound to the main looper, so mExitTask runs on the UI thread, where popping activities is
     * allowed.
     */
    var mHandler = Handler(Looper.getMainLooper())
    /**
     * Order matters: stored permission, agreement, switch and shared-preference data are reset
     * before popAllActivity closes the screens.
     */
    val mExitTask = Runnable {

        // Clears every queued callback on mHandler, including a second mExitTask posted from a
        // repeated confirm, so the reset runs once.
        mHandler.removeCallbacksAndMessages(null)

        MmkvUtil.set("permission", 0L)//注销操作
        QBGlobalConfig.saveAgreement(false)//注销操作
        MmkvUtil.set("person_p",false)
        SharedPreUtils.getInstance().clearAllData()//注销操作
        XIActivityUtil.INSTANCE.popAllActivity()

    }

    /**
     * No data loading is needed; all work starts from clicks in initV.
     */
    override fun initD() {
    }

    override fun startObserve() {
        mViewModel?.let { viewModel ->
            viewModel.data.observe(this){
                // configValue is parsed before status is checked. A null configValue gives a null
                // updateBean from Gson, which the next null check handles.
                val updateBean = Gson().fromJson(it.configValue, QBUpdateInfoBean::class.java)
                // Any status other than 1 is reported as already up to date.
                if (it.status == 1) {
                    if (updateBean != null && updateBean.versionId != null) {
                        // Only a non-null versionId reaches this comparison. With status 1 but no
                        // parsable versionId, no dialog or toast appears at all.
                        if (AppSizeUtils.isUpdata(AppUtils.getAppVersionName(), updateBean.versionId!!)) {
                            // versionBody, downloadUrl and mustUpdate must be non-null here, or
                            // the non-null assertions throw. A new dialog replaces the previous
                            // reference on each reply.
                            versionDialogWm = QBNewVersionDialog(
                                this,
                                updateBean.versionId!!,
                                updateBean.versionBody!!,
                                updateBean.downloadUrl!!,
                                updateBean.mustUpdate!!
                            )
                            versionDialogWm!!.show()
                        } else {
                            ToastUtils.showShort("您已是最新版本")
                        }
                    }
                } else {
                    ToastUtils.showShort("您已是最新版本")
                }
            }
        }
    }

    /**
     * Layout inflated by the base class for this screen.
     */
    override fun setLayoutId(): Int {
       return R.layout.ac_mine_d
    }

    /**
     * Resolves MainViewModel through Koin's getViewModel, scoped to this activity.
     */
    override fun initVM(): MainViewModel {
        return getViewModel()
    }


}
