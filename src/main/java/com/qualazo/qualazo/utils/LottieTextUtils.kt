/*
 * Picks a language-specific guide animation from assets and plays it in a LottieAnimationView.
 * Each load function resolves an asset name through resolveGuideFileName. loadLottie then loads
 * that asset asynchronously and, on success, sets and starts the composition before invoking the
 * caller's callback. The apply extensions only forward their receiver view to the matching load
 * function.
 */
package com.qualazo.qualazo.utils

import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.blankj.utilcode.util.Utils
import common.LocaleUtils
import common.Logger

/**
 * Lottie引导动画工具类
 * 根据当前语言选择对应的Lottie动画文件
 * assets/ct_guide/ 目录下常驻英文(默认)和中文版本的Lottie文件
 */
object LottieTextUtils {

    /**
     * 根据当前语言设置选择引导Lottie文件
     * 系统语言/应用语言为中文时使用 _zh.json，其他语言使用无后缀版本（英文）
     */
    private fun resolveGuideFileName(baseFileName: String, context: Context): String {
        val lang = LocaleUtils.getLanguage(context)
        // Only a language code equal to "zh" selects the Chinese file. For example,
        // "guide_love_you" becomes "ct_guide/guide_love_you_zh.json", and any other code gives
        // "ct_guide/guide_love_you.json".
        val assetFileName = if (lang == "zh") {
            "ct_guide/${baseFileName}_zh.json"
        } else {
            "ct_guide/${baseFileName}.json"
        }
        Logger.info("LottieTextUtils", "根据语言选择文件: $lang -> $assetFileName")
        return assetFileName
    }

    /**
     * 加载Lottie动画文件并设置给 LottieAnimationView
     */
    private fun loadLottie(
        lottieView: LottieAnimationView,
        assetFileName: String,
        onSuccess: ((LottieComposition) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        // fromAsset returns a task whose listeners fire once loading finishes, so this method
        // returns before anything is shown.
        LottieCompositionFactory.fromAsset(lottieView.context, assetFileName).apply {
            addListener { composition ->
                lottieView.setComposition(composition)
                // The composition is already set and playing when onSuccess runs, so callers can
                // adjust playback there.
                lottieView.playAnimation()
                onSuccess?.invoke(composition)
                Logger.info("LottieTextUtils", "Lottie loaded successfully: $assetFileName")
            }
            addFailureListener { throwable ->
                onError?.invoke(throwable)
                Logger.error("LottieTextUtils", "Failed to load Lottie: $assetFileName, error: ${throwable.message}")
            }
        }
    }

    /**
     * 扩展函数：为 LottieAnimationView 设置 love_you 引导动画
     * 自动根据当前语言选择对应的动画文件
     */
    fun LottieAnimationView.applyLoveYouGuide(
        onSuccess: ((LottieComposition) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        // Equivalent to loadLoveYouGuide(this, onSuccess, onError).
        loadLoveYouGuide(this, onSuccess, onError)
    }

    /**
     * 加载 love_you 引导 Lottie 动画
     */
    fun loadLoveYouGuide(
        lottieView: LottieAnimationView,
        onSuccess: ((LottieComposition) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        // Uses the application context from Utils when the view's context is null.
        val context = lottieView.context ?: Utils.getApp()
        val assetFileName = resolveGuideFileName("guide_love_you", context)
        loadLottie(lottieView, assetFileName, onSuccess, onError)
    }

    /**
     * 扩展函数：为 LottieAnimationView 设置 miss_you 引导动画
     * 自动根据当前语言选择对应的动画文件
     */
    fun LottieAnimationView.applyMissYouGuide(
        onSuccess: ((LottieComposition) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        // Equivalent to loadMissYouGuide(this, onSuccess, onError).
        loadMissYouGuide(this, onSuccess, onError)
    }

    /**
     * 加载 miss_you 引导 Lottie 动画
     */
    fun loadMissYouGuide(
        lottieView: LottieAnimationView,
        onSuccess: ((LottieComposition) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        val context = lottieView.context ?: Utils.getApp()
        val assetFileName = resolveGuideFileName("guide_miss_you", context)
        loadLottie(lottieView, assetFileName, onSuccess, onError)
    }

    /**
     * 扩展函数：为 LottieAnimationView 设置 wake_up 引导动画
     * 自动根据当前语言选择对应的动画文件
     */
    fun LottieAnimationView.applyWakeUpGuide(
        onSuccess: ((LottieComposition) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        // Equivalent to loadWakeUpGuide(this, onSuccess, onError).
        loadWakeUpGuide(this, onSuccess, onError)
    }

    /**
     * 加载 wake_up 引导 Lottie 动画
     */
    fun loadWakeUpGuide(
        lottieView: LottieAnimationView,
        onSuccess: ((LottieComposition) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        val context = lottieView.context ?: Utils.getApp()
        val assetFileName = resolveGuideFileName("guide_wake_up", context)
        loadLottie(lottieView, assetFileName, onSuccess, onError)
    }

}
