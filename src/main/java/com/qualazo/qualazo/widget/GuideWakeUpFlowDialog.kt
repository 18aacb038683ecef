/*
 * A full-screen dialog anchored to the bottom of the screen guides the user through four swipeable
 * wake-up pages in a ViewPager2, then swaps in a success view when a wake-up touch event arrives
 * on the last page. onCreate inflates the binding, sizes the window, installs PageAdapter and the
 * page-change callback, and subscribes to events; detaching from the window unsubscribes.
 * currentPage is the shared state: the pager callback and goToNextPage write it, and the event
 * handler reads it to decide whether to react. Each page holder receives callbacks for advancing
 * and dismissing, so pages drive navigation without referencing the dialog.
 */
package com.qualazo.qualazo.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.GuideTutorialFlowBinding
import app.binding.PageGuideWakeUpDoubleTapBinding
import app.binding.PageGuideWakeUpHowBinding
import app.binding.WakeUpTouchAreaBinding
import app.binding.WakeUpTryBinding
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.jalvovo.framework.annotation.EventInject
import com.jalvovo.framework.annotation.InjectUtils
import com.jalvovo.framework.event.EventData
import com.jalvovo.framework.event.SubscriberListener
import com.jalvovo.framework.event.TaskType
import com.qualazo.qualazo.R
import com.qualazo.qualazo.activity.CustomTouchColorActivity
import com.qualazo.qualazo.utils.EdgeToEdgeUtils
import com.qualazo.qualazo.utils.LottieTextUtils
import common.Logger
import com.qualazo.library.util.ext.click

/**
 * 唤醒指南流程对话框
 * 第一页：唤醒区域说明 (TouchArea)
 * 第二页：如何唤醒 (HowToWake)
 * 第三页：双击演示 (DoubleTapDemo)
 * 第四页：去试试 (TryIt)，收到触摸唤醒事件后显示成功页
 */
class GuideWakeUpFlowDialog(context: Context) : Dialog(context, R.style.FullScreenDialogStyle), SubscriberListener {
    
    private lateinit var binding: GuideTutorialFlowBinding
    /**
     * Zero-based index of the visible page, 0 to 3; compared against PageType.TRY_IT.ordinal when
     * a wake-up event arrives.
     */
    private var currentPage = 0
    /**
     * Bounds both the adapter's item count and goToNextPage, and must equal the number of PageType
     * entries because positions map one-to-one onto them.
     */
    private val pageCount = 4
    
    // Page类型定义
    private enum class PageType {
        /**
         * Entry order matters: ordinals serve both as adapter view types and as page indices, so
         * reordering would change which page accepts the wake-up event.
         */
        TOUCH_AREA,     // 第1页：唤醒区域说明
        HOW_TO_WAKE,    // 第2页：如何唤醒
        DOUBLE_TAP_DEMO, // 第3页：双击演示
        TRY_IT           // 第4页：去试试（触摸后显示成功页）
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GuideTutorialFlowBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        initWindow()
        initViewPager()
        initListeners()

        // 启用 Edge-to-Edge
        EdgeToEdgeUtils.enableEdgeToEdgeForDialog(this, binding.root)

        // 注册事件监听
        InjectUtils.injectOnlyEvent(this)
    }

    /**
     * Pairs with injectOnlyEvent in onCreate, so wake-up events stop reaching this dialog once its
     * window is gone.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 注销事件监听
        InjectUtils.injectUnregisterListenerAll(this)
    }
    
    private fun initWindow() {
        window?.apply {
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                // Full width and height with bottom gravity, combined with BottomDialogAnimation
                // for enter and exit.
                gravity = Gravity.BOTTOM
            }
            setWindowAnimations(R.style.BottomDialogAnimation)
        }
        // Outside touches never cancel; the close image, the back key and the in-page buttons are
        // the ways out.
        setCanceledOnTouchOutside(false)
    }
    
    private fun initViewPager() {
        binding.viewPager.apply {
            // 设置 ViewPager2 为可滑动模式
            isUserInputEnabled = true
            
            adapter = PageAdapter()
            
            // 设置ViewPager2页面变化监听
            registerOnPageChangeCallback(object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Swipes also land here, so goToNextPage always advances from the page the
                    // user actually sees, not just from button presses.
                    currentPage = position
                    Logger.info("GuideWakeUpFlowDialog", "📄 当前页面: $position")
                }
            })
        }
    }
    
    private fun initListeners() {
        // 关闭按钮
        binding.closeImage.click {
            dismiss()
        }
        
        // 系统返回键
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // Only ACTION_UP of the back key dismisses and returns true to consume it; the
                // DOWN half and every other key return false and fall through to default handling.
                dismiss()
                true
            } else {
                false
            }
        }
    }
    
    private fun goToNextPage() {
        // Guard against moving past the last page: at index 3, 3 < 3 is false and nothing happens;
        // at index 1 it becomes 2 with an animated scroll, and onPageSelected then writes the same
        // value again.
        if (currentPage < pageCount - 1) {
            currentPage++
            binding.viewPager.setCurrentItem(currentPage, true)
        }
    }
    
    // 显示成功页面
    private fun showSuccessPage() {
        // 隐藏 ViewPager 并直接显示成功页
        binding.viewPager.visibility = View.GONE
        
        // 显示成功页的包装 FrameLayout
        binding.successPage.root.visibility = View.VISIBLE
        
        // 加载 Lottie 动画
        binding.successPage.lottieSuccess.apply {
            // The pager stays GONE afterwards, so this dialog instance cannot return to the guide
            // pages.
            setAnimation("ct_guide/guide_zan.json")
            playAnimation()
        }
        
        // 点击知道了关闭
        binding.successPage.btnIKnow.click {
            // Attached on each call, so a repeated event replays the animation and replaces the
            // handler rather than stacking a second dismiss.
            dismiss()
        }
    }
    
    /**
     * Exceptions raised while dispatching subscribed events are ignored.
     */
    override fun onEventException(eventType: String?, data: EventData?, e: Throwable?) {
    }
    
    /**
     * 监听触摸唤醒事件
     * 当处于第4页（TRY_IT）时收到触摸唤醒事件，显示成功页面
     */
    @EventInject(eventType = "E_JEW_WAKE_UP_TOUCHED", runThread = TaskType.UI)
    fun onJewWakeUpTouched(sendData: EventData?) {
        // Delivered on the UI thread per the annotation, so touching views in showSuccessPage
        // needs no thread switch.
        Logger.info("GuideWakeUpFlowDialog", "🔵 收到蓝牙唤醒事件，当前页面: $currentPage (TRY_IT=${PageType.TRY_IT.ordinal})")
        // 只有在第4页（index=3）时才响应
        if (currentPage == PageType.TRY_IT.ordinal) {
            Logger.info("GuideWakeUpFlowDialog", "✅ 显示成功页布局")
            // 显示成功页面
            showSuccessPage()
        } else {
            Logger.warn("GuideWakeUpFlowDialog", "⚠️ 当前不在第3页，忽略蓝牙唤醒事件")
        }
    }
    
    /**
     * 页面适配器
     * 页面顺序（第一页开始）：
     * 第1页(index=0): 唤醒区域说明 → 下一步按钮
     * 第2页(index=1): 如何唤醒 → 下一步按钮（跳转到第3页）
     * 第3页(index=2): 双击演示 → 去试试按钮（跳转到第4页）
     * 第4页(index=3): 去试试
     */
    private inner class PageAdapter : RecyclerView.Adapter<PageViewHolder>() {
        
        /**
         * Fixed at four pages; positions beyond that are never requested.
         */
        override fun getItemCount(): Int = pageCount
        
        /**
         * Every position gets its own view type, so holders are never recycled across different
         * page layouts; the else branch cannot be reached while the count is four.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> PageType.TOUCH_AREA       // 第1页
                1 -> PageType.HOW_TO_WAKE      // 第2页
                2 -> PageType.DOUBLE_TAP_DEMO  // 第3页
                3 -> PageType.TRY_IT           // 第4页
                else -> PageType.TOUCH_AREA
            }.ordinal
        }
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Inverts the ordinal produced by getItemViewType back to the page kind; a view type
            // outside the enum range would throw here.
            return when (PageType.entries[viewType]) {
                PageType.TOUCH_AREA -> {
                    val binding = WakeUpTouchAreaBinding.inflate(inflater, parent, false)
                    PageViewHolder.TouchAreaViewHolder(binding)
                }

                PageType.HOW_TO_WAKE -> {
                    val binding = PageGuideWakeUpHowBinding.inflate(inflater, parent, false)
                    PageViewHolder.HowToWakeViewHolder(binding)
                }

                PageType.DOUBLE_TAP_DEMO -> {
                    val binding = PageGuideWakeUpDoubleTapBinding.inflate(inflater, parent, false)
                    PageViewHolder.DoubleTapDemoViewHolder(binding)
                }

                PageType.TRY_IT -> {
                    val binding = WakeUpTryBinding.inflate(inflater, parent, false)
                    PageViewHolder.TryItViewHolder(binding)
                }
            }
        }
        
        /**
         * Position is unused because the holder's concrete type already decides the page; the
         * lambdas capture the outer dialog through this inner class.
         */
        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            holder.bind(
                onNextClick = { goToNextPage() },
                onDismissClick = { dismiss() }
            )
        }
    }
    
    /**
     * 页面ViewHolder基类
     */
    private sealed class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(onNextClick: () -> Unit, onDismissClick: () -> Unit)
        
        // 第1页：唤醒区域说明（包含图片和按钮）
        class TouchAreaViewHolder(private val binding: WakeUpTouchAreaBinding) : PageViewHolder(binding.root) {
            override fun bind(onNextClick: () -> Unit, onDismissClick: () -> Unit) {
                // The image is requested again on every bind, with Glide tying the request to the
                // target view's lifecycle.
                Glide.with(binding.ivBraceletComparison)
                    .load(R.drawable.ic_guide_touch_area)
                    .into(binding.ivBraceletComparison)
                
                binding.btnNext.click {
                    onNextClick.invoke()
                }
            }
        }
        
        // 第2页：如何唤醒
        class HowToWakeViewHolder(private val binding: PageGuideWakeUpHowBinding) : PageViewHolder(binding.root) {
            override fun bind(onNextClick: () -> Unit, onDismissClick: () -> Unit) {
                bindHowToTip()

                binding.btnNext.click {
                    onNextClick.invoke()
                }
            }

            private fun bindHowToTip() {
                val context = itemView.context
                val prefix = context.getString(R.string.guide_wake_up_how_tip_prefix)
                val content = context.getString(R.string.guide_wake_up_how_tip_content)
                // SpanUtils applies setForegroundColor to the most recently appended segment, so
                // only the prefix is colored and create() writes the combined text into tvTip.
                SpanUtils.with(binding.tvTip)
                    .append(prefix)
                    .setForegroundColor(Color.parseColor("#CC0045"))
                    .append(content)
                    .create()
            }
        }
        
        // 第3页：双击演示（包含动画和触摸颜色设置入口）
        class DoubleTapDemoViewHolder(private val binding: PageGuideWakeUpDoubleTapBinding) : PageViewHolder(binding.root) {
            override fun bind(onNextClick: () -> Unit, onDismissClick: () -> Unit) {
                // The animation is reloaded on each bind; success and failure are only logged and
                // never block the buttons.
                LottieTextUtils.loadWakeUpGuide(
                    binding.lottieView,
                    onSuccess = { Logger.info("GuideWakeUpFlowDialog", "✅ 唤醒动画加载成功") },
                    onError = { Logger.error("GuideWakeUpFlowDialog", "❌ 唤醒动画加载失败: ${it.message}") }
                )
                bindTouchColorLink()
                binding.tvTouchColorSettings.click {
                    // Launches the color settings screen from the page's context while the dialog
                    // stays open beneath it.
                    val intent = Intent(itemView.context, CustomTouchColorActivity::class.java)
                    itemView.context.startActivity(intent)
                }
                
                // 去试试按钮：跳转到第4页
                binding.btnGoTry.click {
                    onNextClick.invoke()
                }
            }

            private fun bindTouchColorLink() {
                val context = itemView.context
                val content = context.getString(R.string.guide_wake_up_touch_color_settings)
                // 构造 Spannable 文本并应用 UnderlineSpan，显示下划线
                val spannable = SpannableString(content)
                // The underline spans the whole string, from 0 to its length; an empty string just
                // yields a zero-length span.
                spannable.setSpan(UnderlineSpan(), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.tvTouchColorSettings.text = spannable
            }
        }
        
        // 第4页：去试试
        class TryItViewHolder(private val binding: WakeUpTryBinding) : PageViewHolder(binding.root) {
            /**
             * Nothing to bind: this page only waits, and the switch to the success view comes from
             * onJewWakeUpTouched.
             */
            override fun bind(onNextClick: () -> Unit, onDismissClick: () -> Unit) {
                // 无需绑定，成功页由触摸唤醒事件触发显示
            }
        }
    }

}
