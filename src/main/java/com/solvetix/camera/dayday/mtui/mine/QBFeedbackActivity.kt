/*
 * Collects a feedback message, a mobile number and a category, then hands a Feedback object to
 * FeedbackViewModel. initV wires all listeners. The radio group writes feedbackType and recolors
 * the buttons, and the commit button validates both fields before building the request. The
 * customer-service link opens a reused dialog. The result comes back through the view model's
 * feedback LiveData, observed in startObserve, which shows a toast and closes the screen.
 */
package com.solvetix.camera.dayday.mtui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.jljz.ok.utils.AppUtils
import com.jljz.ok.utils.DeviceUtils
import com.jljz.ok.utils.StringUtils
import com.jljz.ok.utils.ToastUtils
import com.solvetix.camera.dayday.R
import com.solvetix.camera.dayday.bean.Feedback
import com.solvetix.camera.dayday.model.FeedbackViewModel
import com.solvetix.camera.dayday.mtui.base.BaseVMActivity
import com.solvetix.camera.dayday.util.StatusBarUtil
import java.util.regex.Pattern
import org.koin.androidx.viewmodel.ext.android.getViewModel

class QBFeedbackActivity : BaseVMActivity<FeedbackViewModel>() {

    override fun initV(savedInstanceState: Bundle?) {

        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Each change that leaves the content at 200 or more characters shows a toast; the text
        // itself is not shortened here.
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    ToastUtils.showShort("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {


            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {


            }

        })
        // Maps the checked button to feedbackType (rb_jy 1, rb_ts 2, rb_gz 3, rb_qt 99). The
        // checked button gets color_383838 and the other three get color_888888. An id outside
        // these four leaves both unchanged.
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { _, radioId ->
            when (radioId) {
                R.id.rb_jy -> {
                    feedbackType = 1
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_383838))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_888888))
                }
                R.id.rb_ts -> {
                    feedbackType = 2
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_383838))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_888888))
                }
                R.id.rb_gz -> {
                    feedbackType = 3
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_383838))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_888888))
                }
                R.id.rb_qt -> {
                    feedbackType = 99
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_383838))
                }
            }
        }
        // The phone is checked first. It must be exactly 11 characters and pass isMobileNO;
        // otherwise the invalid-number toast shows and the content is never looked at.
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            if (findViewById<EditText>(R.id.et_phone).text.toString().length==11&& isMobileNO(
                    findViewById<EditText>(R.id.et_phone).text.toString())) {
                // With a valid number, only empty content can reach the else. trim { it <= ' ' }
                // strips leading and trailing spaces and control characters, so a message of only
                // spaces counts as empty.
                if (!StringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }) && !StringUtils.isEmpty(
                        findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }) && findViewById<EditText>(R.id.et_phone).text.toString().length==11) {
                    // The request combines a fixed app source, the version name, the device id,
                    // the trimmed content and phone, and the current feedbackType. The outcome
                    // arrives later through startObserve.
                    val feedback = Feedback()
                    feedback.appSource = "camera_ttxj"
                    feedback.appVersion = AppUtils.getAppVersionName()
                    feedback.deviceId = DeviceUtils.getUniqueDeviceId()
                    feedback.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
                    feedback.contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
                    feedback.feedbackType = feedbackType
                    mViewModel.getFeedback(feedback)
                } else ToastUtils.showShort("反馈内容或者联系人不能为空")
            }else{

                ToastUtils.showShort("请输入正确的手机号码")
            }
        }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showContact()

        }
    }

    override fun initD() {

    }

    override fun initVM(): FeedbackViewModel {
        return getViewModel()
    }

    override fun startObserve() {
        // Each emitted value becomes a toast and then finishes the activity. Passing this as
        // lifecycle owner stops delivery once the activity is destroyed.
        mViewModel.feedback.observe(this,{
            ToastUtils.showShort(it)
            finish()
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.ac_feedback_d
    }
    /**
     * Starts at 1, the same value the rb_jy branch sets, and keeps it until the radio group
     * reports a change.
     */
    var feedbackType: Int = 1
    /**
     * Created on the first showContact call and reused afterwards.
     */
    private var mDialog: Dialog? = null
    private fun showContact() {
        if (mDialog == null) {
            mDialog = Dialog(this, R.style.DialogTheme2)
        }
        // The layout and both click listeners are set again on every call, so each showing
        // inflates new views.
        mDialog!!.setContentView(R.layout.dialog_kf_d)
        mDialog!!.findViewById<View>(R.id.iv_fock).setOnClickListener { mDialog!!.dismiss() }
        mDialog!!.findViewById<View>(R.id.tv_copy).setOnClickListener {
            val cmb = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the fixed string shown here as plain text under the label "Label", then
            // confirms with a toast.
            cmb.setPrimaryClip(ClipData.newPlainText("Label", "1234567890"))
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }

        mDialog!!.setCanceledOnTouchOutside(true)
        mDialog!!.show()
    }
    /**
     * Accepts only 11 digits starting with 1 and then 3 to 9. For example, 13812345678 passes,
     * while 12812345678 fails on its second digit. A null argument makes matcher throw, which the
     * catch turns into false.
     */
    fun isMobileNO(mobiles: String?): Boolean {
        return try {
            val p =
                Pattern.compile("^1[3-9]\\d{9}$")
            val m = p.matcher(mobiles)
            m.matches()
        } catch (e: Exception) {
            false
        }
    }
}
