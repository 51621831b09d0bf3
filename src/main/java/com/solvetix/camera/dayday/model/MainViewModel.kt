/*
 * Requests update info through MaRepository on Dispatchers.IO. It then routes the outcome: Success
 * data goes to the data LiveData, and any other result becomes a toast.
 */
package com.solvetix.camera.dayday.model

import androidx.lifecycle.MutableLiveData
import com.jljz.ok.utils.ToastUtils
import com.solvetix.camera.dayday.bean.QBCommonResultData
import com.solvetix.camera.dayday.bean.QBUpdateBean
import com.solvetix.camera.dayday.bean.QBUpdateRequest
import com.solvetix.camera.dayday.model.base.BaseViewModel
import com.solvetix.camera.dayday.model.repository.MaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModel(private val maRepository: MaRepository) : BaseViewModel() {
    val data = MutableLiveData<QBUpdateBean>()
    fun getMainUpdate(body: QBUpdateRequest) = launchUI {
        // withContext suspends until the repository returns, so the branches below always see the
        // finished result.
        val result = withContext(Dispatchers.IO) {
            maRepository.getUpdate(body)
        }
        // A failed request says so; any other non-Success result shows the "already latest
        // version" toast.
        if (result is QBCommonResultData.Success) {
            // Observers of data receive only successful results, never failures.
            data.value = result.data
        } else if (result is QBCommonResultData.Error) {
            ToastUtils.showShort("检查更新失败，请稍后重试")
        } else {
            ToastUtils.showShort("您已是最新版本")
        }
    }
}
