/*
 * Runs a five-page tutorial in a full-screen dialog anchored to the bottom, covering an intro,
 * sending "miss you", a success page, sending "love you" and a final success page. A ViewPager2
 * with swiping turned off hosts one view holder per page type. Pages advance only through
 * goToNextPage, which is reached from holder buttons or from event-bus callbacks that report a
 * finished send. currentPage is the one index that both paths read and change, and the event
 * handlers compare it with fixed page numbers. The event subscription is registered in onCreate
 * and removed in onDetachedFromWindow.
 */
package com.qualazo.qualazo.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalvovo.framework.annotation.EventInject
import com.jalvovo.framework.annotation.InjectUtils
import com.jalvovo.framework.event.EventData
import com.jalvovo.framework.event.SubscriberListener
import com.jalvovo.framework.event.TaskType
import com.qualazo.qualazo.R
import com.qualazo.qualazo.utils.EdgeToEdgeUtils
import com.qualazo.qualazo.utils.LottieTextUtils
import common.Logger
import app.binding.GuideFlowSendLoveYouBinding
import app.binding.GuideFlowSendMissYouBinding
import app.binding.GuideFlowSuccessBinding
import app.binding.GuideTutorialFlowBinding
import app.binding.ItemGuideFinalPageBinding
import app.binding.ItemGuideIntroPageBinding
import com.qualazo.library.util.ext.click

/**
 * 新手引导流程对话框
 * 展示如何发送想你和爱你的完整流程
 * 
 * 使用 GuideTutorialFlowBinding 布局，通过 ViewPager2 切换不同的子布局
 */
class GuideTutorialFlowDialog(context: Context) : Dialog(context, R.style.FullScreenDialogStyle), SubscriberListener {

    companion object {
        private const val TAG = "GuideTutorialFlowDialog"
    }

    /**
     * Assigned in onCreate; every other method and every event handler reads it, so any access
     * before onCreate throws.
     */
    private lateinit var binding: GuideTutorialFlowBinding

    // 当前页码 (0-4)
    // 0: 引导介绍 (用 item_guide_intro_page)
    // 1: 发送想你 (用 guide_flow_send_miss_you)
    // 2: 发送想你成功 (用 guide_flow_success)
    // 3: 发送爱你 (用 guide_flow_send_love_you)
    // 4: 发送爱你成功 (用 item_guide_final_page)
    private var currentPage = 0
    /**
     * Must match the positions handled in getItemViewType; goToNextPage treats index pageCount - 1
     * (4) as the last page.
     */
    private val pageCount = 5

    // 页面类型
    private enum class Page {
        /**
         * Ordinals serve as RecyclerView view types and are turned back into constants in
         * onCreateViewHolder, so each constant maps to exactly one holder class.
         */
        INTRO,              // 引导介绍
        SEND_MISS_YOU,      // 如何发送想你
        SUCCESS_MISS_YOU,   // 恭喜发送成功
        SEND_LOVE_YOU,      // 如何发送爱你
        SUCCESS_FINAL       // 恭喜发送成功
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the init calls below, because they read its views.
        binding = GuideTutorialFlowBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initWindow()
        initViewPager()
        initListeners()

        // 启用沉浸式状态栏
        EdgeToEdgeUtils.enableEdgeToEdgeForDialog(this, binding.root)
        
        // 注册EventBus事件监听
        Logger.debug(TAG, "🚀 Dialog onCreate - 注册EventBus事件监听")
        // Registration comes after the binding and pager are set up, because the handlers call
        // goToNextPage, which reads binding.viewPager.
        InjectUtils.injectOnlyEvent(this)
        Logger.debug(TAG, "✅ EventBus 注册完成")
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 取消注册EventBus事件监听
        Logger.debug(TAG, "🔴 Dialog onDetachedFromWindow - 注销EventBus事件监听")
        // Removes the listeners registered in onCreate, so send events that arrive after the
        // dialog leaves the window no longer reach it.
        InjectUtils.injectUnregisterListenerAll(this)
        Logger.debug(TAG, "✅ EventBus 注销完成")
    }

    private fun initWindow() {
        window?.let { window ->
            val layoutParams = window.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            // Bottom gravity pairs with the BottomDialogAnimation window animation set just below.
            layoutParams.gravity = Gravity.BOTTOM
            window.attributes = layoutParams
            window.setWindowAnimations(R.style.BottomDialogAnimation)
        }

        // Outside touches do nothing, so the dialog closes only through the close image, the back
        // key, the final page's button, or goToNextPage on the last page.
        setCanceledOnTouchOutside(false)
    }

    /**
     * With swiping off, the visible page changes only through setCurrentItem in goToNextPage,
     * which keeps currentPage equal to the shown page.
     */
    private fun initViewPager() {
        // 关闭用户输入，只能通过按钮切换
        binding.viewPager.isUserInputEnabled = false
        
        // 设置适配器
        binding.viewPager.adapter = PageAdapter()
    }

    private fun initListeners() {
        // 关闭按钮监听
        binding.closeImage.click {
            dismiss()
        }

        // 返回键处理
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // Acts only when back is released and returns true to consume it; the press itself
                // and other keys return false and fall through to default handling.
                dismiss()
                true
            } else {
                false
            }
        }
    }

    /**
     * 跳转到下一页
     */
    private fun goToNextPage() {
        // Example: at page 3 this moves smoothly to page 4; at page 4 (pageCount - 1) it dismisses
        // instead of going past the end.
        if (currentPage < pageCount - 1) {
            currentPage++
            binding.viewPager.setCurrentItem(currentPage, true)
        } else {
            // 最后一页，关闭对话框
            dismiss()
        }
    }

    /**
     * ViewPager2 适配器
     */
    private inner class PageAdapter : RecyclerView.Adapter<GuidePageHolder>() {

        override fun getItemCount(): Int = pageCount

        /**
         * Position 0 maps to INTRO through position 4 to SUCCESS_FINAL; the else branch is not
         * reached while getItemCount returns 5.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> Page.INTRO.ordinal
                1 -> Page.SEND_MISS_YOU.ordinal
                2 -> Page.SUCCESS_MISS_YOU.ordinal
                3 -> Page.SEND_LOVE_YOU.ordinal
                4 -> Page.SUCCESS_FINAL.ordinal
                else -> Page.INTRO.ordinal
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuidePageHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Page.entries[viewType] turns the ordinal from getItemViewType back into its
            // constant; the when covers every constant, so no default is needed.
            return when (Page.entries[viewType]) {
                Page.INTRO -> {
                    GuidePageHolder.IntroPageHolder(
                        ItemGuideIntroPageBinding.inflate(inflater, parent, false)
                    )
                }
                Page.SEND_MISS_YOU -> {
                    GuidePageHolder.SendMissYouPageHolder(
                        GuideFlowSendMissYouBinding.inflate(inflater, parent, false)
                    )
                }
                Page.SUCCESS_MISS_YOU -> {
                    GuidePageHolder.SuccessMissYouPageHolder(
                        GuideFlowSuccessBinding.inflate(inflater, parent, false),
                        isFinal = false
                    )
                }
                Page.SEND_LOVE_YOU -> {
                    GuidePageHolder.SendLoveYouPageHolder(
                        GuideFlowSendLoveYouBinding.inflate(inflater, parent, false)
                    )
                }
                Page.SUCCESS_FINAL -> {
                    GuidePageHolder.FinalPageHolder(
                        ItemGuideFinalPageBinding.inflate(inflater, parent, false)
                    )
                }
            }
        }

        /**
         * Every holder gets the same two callbacks, whatever its position; each holder chooses
         * which one to wire. goToNextPage works from currentPage, not from this position.
         */
        override fun onBindViewHolder(holder: GuidePageHolder, position: Int) {
            holder.bind(
                onNextClick = { goToNextPage() },
                onDismissClick = { dismiss() }
            )
        }
    }

    /**
     * 页面 ViewHolder 基类
     */
    private abstract class GuidePageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holders may wire onNextClick, onDismissClick, or neither; the send pages wire neither.
         */
        abstract fun bind(onNextClick: () -> Unit, onDismissClick: () -> Unit)

        /**
         * 引导介绍页 ViewHolder
         */
        class IntroPageHolder(private val binding: ItemGuideIntroPageBinding) : GuidePageHolder(binding.root) {
            // Reloads the banner on every bind; the button moves from page 0 to page 1.
            override fun bind(onNextClick: () -> Unit, onDismissClick: () -> Unit) {
                // 加载 banner 图片
                Glide.with(binding.bannerImage)
                    .load(R.drawable.guide_flow_intro_banner)
                    .into(binding.bannerImage)

                // 自己动手试试按钮
                binding.btnTryYourself.click {
                    onNextClick.invoke()
                }
            }
        }

        /**
         * 如何发送想你页 ViewHolder
         */
        class SendMissYouPageHolder(private val binding: GuideFlowSendMissYouBinding) : GuidePageHolder(binding.root) {
            /**
             * No callback is wired, so this page moves on only when onMissYouSendSuccess sees the
             * send event; the two lambdas only log whether the animation loaded.
             */
            override fun bind(onNextClick: () -> Unit, onDismissClick: () -> Unit) {
                // 播放"我想你"动画
                LottieTextUtils.loadMissYouGuide(
                    binding.lottieView,
                    {
                        Logger.debug(TAG, "✅ 我想你动画加载成功")
                    },
                    { throwable ->
                        Logger.error(TAG, "❌ 我想你动画加载失败: ${throwable.message}")
                    }
                )
            }
        }

        /**
         * 如何发送爱你页 ViewHolder
         */
        class SendLoveYouPageHolder(private val binding: GuideFlowSendLoveYouBinding) : GuidePageHolder(binding.root) {
            /**
             * Like the miss-you page, this page moves on only when onLoveYouSendSuccess sees the
             * send event; the lambdas only log.
             */
            override fun bind(onNextClick: () -> Unit, onDismissClick: () -> Unit) {
                // 播放"我爱你"动画
                LottieTextUtils.loadLoveYouGuide(
                    binding.lottieView,
                    {
                        Logger.debug(TAG, "✅ 我爱你动画加载成功")
                    },
                    { throwable ->
                        Logger.error(TAG, "❌ 我爱你动画加载失败: ${throwable.message}")
                    }
                )
            }
        }

        /**
         * 成功页 ViewHolder（用于"恭喜你，发送成功!"页面）
         */
        class SuccessMissYouPageHolder(
            private val binding: GuideFlowSuccessBinding,
            private val isFinal: Boolean
        ) : GuidePageHolder(binding.root) {

            /**
             * Restarts the asset animation on each bind; the button moves from page 2 to the
             * love-you page at index 3.
             */
            override fun bind(onNextClick: () -> Unit, onDismissClick: () -> Unit) {
                // 播放成功动画
                binding.success.setAnimation("ct_guide/guide_zan.json")
                binding.success.playAnimation()

                // 再试一次按钮
                binding.tryAnother.click {
                    onNextClick.invoke()
                }
            }
        }

        /**
         * 最终显示页 ViewHolder
         */
        class FinalPageHolder(private val binding: ItemGuideFinalPageBinding) : GuidePageHolder(binding.root) {
            /**
             * Plays the same asset as the success page; the button closes the dialog directly
             * instead of going through goToNextPage.
             */
            override fun bind(onNextClick: () -> Unit, onDismissClick: () -> Unit) {
                // 播放点赞动画
                binding.lottieView.setAnimation("ct_guide/guide_zan.json")
                binding.lottieView.playAnimation()

                // 我知道了按钮
                binding.btnGotIt.click {
                    onDismissClick.invoke()
                }
            }
        }
    }
    
    /**
     * EventBus 异常处理
     */
    override fun onEventException(eventType: String?, data: EventData?, throwable: Throwable?) {
        // 空实现，满足 SubscriberListener 接口要求
    }
    
    /**
     * 监听"发送爱你成功"事件
     * 当前在爱你页面时，跳转到爱你成功页
     */
    @EventInject(
        eventType = "E_JEW_SEND_LOVE_YOU",
        runThread = TaskType.UI
    )
    /**
     * Runs on the UI thread. It advances only when page 3 is showing, so an event on any other
     * page cannot skip ahead. Example: the event at page 3 opens page 4, and a repeat event at
     * page 4 is ignored. sendData is not read.
     */
    fun onLoveYouSendSuccess(sendData: EventData?) {
        Logger.debug(TAG, "🎉 收到发送爱你成功事件！当前页面=$currentPage")
        if(currentPage==3){
            Logger.debug(TAG, "✅ 当前在爱你页面，跳转到爱你成功页")
            goToNextPage()

        }else{
            Logger.debug(TAG, "⚠️ 当前不在爱你页面，忽略事件")
        }
    }
    
    /**
     * 监听"发送想你成功"事件
     * 当hugger设备发送想你成功后，跳转到想你成功页
     */
    @EventInject(
        eventType = "E_JEW_SEND_MISS_YOU",
        runThread = TaskType.UI
    )
    /**
     * Same guard for page 1: the event moves from page 1 to page 2 and is logged and ignored on
     * every other page, so a late or repeated event cannot move past the success page.
     */
    fun onMissYouSendSuccess(sendData: EventData?) {
        Logger.debug(TAG, "🎉 收到发送想你成功事件！当前页面=$currentPage")
        if(currentPage==1){
            Logger.debug(TAG, "✅ 当前在想你页面，跳转到想你成功页")
            goToNextPage()
        }else{
            Logger.debug(TAG, "⚠️ 当前不在想你页面，忽略事件")
        }
    }
}
