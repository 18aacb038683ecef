/*
 * Toasts the response's errorMsg, falling back to a fixed failure text when either is null.
 */
package com.qualazo.qualazo.widget

import com.google.gson.JsonObject
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean
import toast.CustomToast

/**
 * 显示保存错误
 */
private fun showSaveError(response: HttpBaseBean<JsonObject>?) {
    val errorMsg = response?.errorMsg ?: "保存失败"
    CustomToast.show(errorMsg)
}
