/*
 * Shows and edits the jewelry reminder settings: which sections each jewelry model gets, vibration
 * strength, touch color, the glitter (flash) switch, and a summary row for each reminder type. At
 * creation it either collects a settings flow from JewelryManager (33–35 and 90 series) or reads
 * MMKV values, and both paths end in refreshAllNotifyItems, which rebuilds every row and refills
 * the shared glitterIcons list. Rows open child activities with startActivityForResult, and
 * onActivityResult plus two event subscribers reload the matching row from NotifyRemindSettings.
 * Both top-bar back and system back go through saveUserOption, which posts two switches and passes
 * finish() to launchRequest.
 */
package com.qualazo.qualazo.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.Utils
import com.jalvovo.framework.annotation.EventInject
import com.jalvovo.framework.annotation.InjectUtils
import com.jalvovo.framework.event.EventData
import com.jalvovo.framework.event.SubscriberListener
import com.jalvovo.framework.event.TaskType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.shape.view.ShapeView
import com.qualazo.qualazo.R
import com.qualazo.qualazo.QualaZoApplication
import com.qualazo.qualazo.bean.CallRemindContact
import com.qualazo.qualazo.bean.JewSettings
import com.qualazo.qualazo.bean.JewelryNotifyModel
import com.qualazo.qualazo.bean.Sedentary
import com.qualazo.qualazo.bean.UserOption
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean
import com.qualazo.qualazo.utils.MmkvPrefs
import com.qualazo.qualazo.utils.ApiClient
import com.qualazo.qualazo.utils.NotifyRemindSettings
import com.qualazo.qualazo.widget.JewelryGlitterConfirmDialog
import app.binding.ReminderSettingsBinding
import app.jewelry.JewelryManager
import app.jewelry.JewelryState
import app.jewelry.JewelryUtils
import common.LocaleUtils
import rx.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import rx.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observer

/**
 * 首饰提醒设置页
 */
class ReminderSettingsActivity : BaseActivity(), SubscriberListener {
    /**
     * Inflated first in onCreate; every other member, including the lazy glitterIcons list, reads
     * views through it, so nothing may touch it before onCreate.
     */
    private lateinit var binding: ReminderSettingsBinding

    /**
     * Request codes given to startActivityForResult; onActivityResult switches on them to decide
     * which row to reload.
     */
    companion object {
        const val REQUEST_CODE_CUSTOM_COLOR = 100
        const val REQUESTCODE_QUALAZO = 1
        const val REQUESTCODE_CALL = 2
        const val REQUESTCODE_STEP = 3
        const val REQUESTCODE_FORTUNE = 4
        const val REQUESTCODE_SEDENTARY = 5
        const val REQUESTCODE_APP = 6
        const val REQUESTCODE_PERIOD = 7
        const val REQUESTCODE_WATER = 8
        const val REQUESTCODE_WISH = 9
        const val REQUESTCODE_GIFT = 10
    }

    /**
     * Color name of the touch color, "RED" until settings load. It is sent to
     * CustomTouchColorActivity as "current_color" and replaced by that screen's "selected_color"
     * result or by loaded settings.
     */
    private var currentTouchColor = "RED"
    /**
     * Vibration value last loaded or chosen. After loading it holds the raw stored or device
     * intensity; after a drag it holds the snapped seek bar value that is stored under
     * "select_vibration_index_tag" and sent with sendCommand12.
     */
    private var tempProgress = 0

    /**
     * Dismisses the progress dialog when run; onDestroy removes it from the root view's message
     * queue.
     */
    private val loadingTimeoutRunnable = Runnable {
        dismissProgressDialog() // 取消加载框
    }

    //Step1: 初始化所有变量
    private var isJewelryGlitterEnabled = true
    /**
     * Compared in handleJewelryGlitterStateChange: a toggle within 300 ms of the last accepted one
     * is dropped. Example: accepted at t=1000, next click at t=1200 gives 200 < 300 and is
     * ignored; a click at t=1300 passes.
     */
    private var lastGlitterSwitchTime: Long = 0                // 最后一次状态变更时间戳
    private val GLITTER_SWITCH_DEBOUNCE_TIME = 300L            // 防抖动阈值 300ms
    /**
     * Icons whose visibility follows the glitter switch. refreshAllNotifyItems clears it, then
     * initCallItem and initCommonItem add the flash icon of each enabled row, using contains
     * checks to avoid duplicates. Lazy so the binding exists before the first icon is read; 6 is
     * only the starting capacity.
     */
    private val glitterIcons by lazy { ArrayList<View>(6).apply { add(binding.callNotifyIco1) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReminderSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both registrations are needed: EventBus delivers Sedentary events to changeSedData, and
        // InjectUtils delivers the "E_STEP_NOTIFY_CHANGE" event to onStepNotify.
        EventBus.getDefault().register(this)
        InjectUtils.injectOnlyEvent(this)

        // Step1: 加载配置
        if (JewelryUtils.isCurrentTwo33To35() || JewelryUtils.isCurrentTwo90Series()) {
            // These models get their settings from the device through a flow, so the UI is filled
            // asynchronously when a value is emitted; the other models are filled at once from
            // MMKV.
            loadJewelrySettings()
        } else {
            updateUIFromSP()
        }

        // Step2: UI 初始化
        initView()
        // Listeners are attached after the first render, so the programmatic seek bar update
        // during loading never reaches the user-drag branch.
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering both buses here keeps late events from reaching a destroyed activity's
        // views.
        binding.root.removeCallbacks(loadingTimeoutRunnable) // 移除超时任务
        EventBus.getDefault().unregister(this)
        InjectUtils.injectUnregisterListenerAll(this)
    }

    /**
     * Exceptions from the injected event handlers are swallowed; no UI is updated on failure.
     */
    override fun onEventException(eventType: String?, data: EventData?, e: Throwable?) {}

    /**
     * 初始化顶部标题栏：
     * 1. 设置返回图标与标题文字
     * 2. 返回按钮点击时保存设置并退出
     */
    override fun initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black)
        setTopTitle(R.string.me_t9)

        // Back in the top bar saves instead of finishing directly; the screen closes only through
        // the callback in saveUserOption.
        setTopLeftOnclik {
            saveUserOption()
        }
    }

    /**
     * 主体界面初始化：
     * 1. 根据不同首饰型号控制模块显示/隐藏
     * 2. 判断是否是中文环境，显示/隐藏幸运日模块
     * 3. 从后台获取用户提醒开关数据（qualazo 提醒、星座提醒）
     */
    private fun initView() {
        // 根据首饰型号控制各模块显示/隐藏
        when {
            // Branches are tested in order and the first match wins; a model matching none keeps
            // the layout's default visibility for every section.
            JewelryUtils.isCurrentTwo33To35() || JewelryUtils.isCurrentTwo90Series() -> {
                // 显示炫光提醒, 不显示步数目标、生理期提醒、久坐提醒
                binding.rlJewelryGlitter.visibility = View.VISIBLE
                binding.rlStepTarget.visibility = View.GONE
                binding.notifyStepLine.visibility = View.GONE
                binding.rlPeriodReminder.visibility = View.GONE
                binding.notifyPeriodLine.visibility = View.GONE
                binding.llSedentary.visibility = View.GONE
                // Only this branch makes the touch color row visible; the other branches leave it
                // as the layout declares it.
                binding.rlCustomizeTouchColor.visibility = View.VISIBLE
            }

            JewelryUtils.isCurrentTwo71To75() -> {
                // 不显示炫光提醒、步数目标、久坐提醒、振动反馈，非女 不显示生理期提醒
                binding.rlJewelryGlitter.visibility = View.GONE
                binding.rlStepTarget.visibility = View.GONE
                binding.notifyStepLine.visibility = View.GONE
                // Only gender value 1 shows the period row and its divider for this series.
                if (QualaZoApplication.currentOwner.gender == 1) {
                    binding.rlPeriodReminder.visibility = View.VISIBLE
                    binding.notifyPeriodLine.visibility = View.VISIBLE
                } else {
                    binding.rlPeriodReminder.visibility = View.GONE
                    binding.notifyPeriodLine.visibility = View.GONE
                }
                binding.rlVibration.visibility = View.GONE
                binding.vibrationLayoutBottom.visibility = View.GONE
                binding.llSedentary.visibility = View.GONE
                binding.notifySedentaryLine.visibility = View.GONE

            }

            JewelryUtils.isCurrentTwo80Series() -> {
                // 不显示炫光提醒、久坐提醒、生理期提醒、步数目标
                binding.rlJewelryGlitter.visibility = View.GONE
                binding.llSedentary.visibility = View.GONE
                binding.notifySedentaryLine.visibility = View.GONE // 久坐提醒分隔线
                binding.rlPeriodReminder.visibility = View.GONE
                binding.notifyPeriodLine.visibility = View.GONE // 生理期提醒分隔线
                binding.rlStepTarget.visibility = View.GONE
                binding.notifyStepLine.visibility = View.GONE // 步数目标分隔线
            }

            // For these models only the period and glitter rows are hidden; step target, sedentary
            // and vibration keep their layout visibility.
            JewelryUtils.isCurrentTwo32() || JewelryUtils.isCurrentTwo23() -> {
                // 不显示生理期提醒、炫光提醒
                binding.rlPeriodReminder.visibility = View.GONE
                binding.rlJewelryGlitter.visibility = View.GONE
            }
        }

        // 中文环境下隐藏“幸运日提醒”模块
        binding.rlLuckyDay.visibility = when {
            LocaleUtils.isChinese(this) -> View.GONE
            else -> View.VISIBLE
        }
        // 从服务器获取用户提醒类型
        ApiClient.userOptionApi.getUserOption()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<HttpBaseBean<UserOption>> {
                // Completion and errors are ignored, so on failure the locally stored switches
                // stay as they were.
                override fun onCompleted() {}

                override fun onError(e: Throwable) {}

                override fun onNext(userOptionHttpBaseBean: HttpBaseBean<UserOption>) {
                    // Only errorCode 0 is applied, and any nonzero field value counts as on (e.g.
                    // 2 -> true). These stored values are what saveUserOption later reads back and
                    // sends.
                    if (userOptionHttpBaseBean.errorCode == 0) {
                        NotifyRemindSettings.saveQualazoSwitch(
                            this@ReminderSettingsActivity,
                            userOptionHttpBaseBean.data.qualazo_notify != 0
                        )
                        NotifyRemindSettings.saveFortuneSwitch(
                            this@ReminderSettingsActivity,
                            userOptionHttpBaseBean.data.constellation_notify != 0
                        )
                    }
                }
            })
    }

    /**
     * 初始化点击监听事件
     */
    private fun initListener() {
        // 振动模块 - SeekBar 滑动监听器
        binding.seekbarVibration.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // The fromUser check stops recursion: setting progress below triggers this callback
            // again with fromUser false, which is skipped.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Snaps a drag to six steps of 20. Example: 9 -> 0, 35 -> 40, 89 -> 80, 95 ->
                    // 100.
                    val mappedProgress = when {
                        progress < 10 -> 0
                        progress < 30 -> 20
                        progress < 50 -> 40
                        progress < 70 -> 60
                        progress < 90 -> 80
                        else -> 100
                    }
                    seekBar?.progress = mappedProgress
                    displayCheckView(mappedProgress)
                }
            }

            // 无需处理
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            // Runs when the finger lifts, so only the final snapped value is stored and sent, not
            // every intermediate step.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                tempProgress = binding.seekbarVibration.progress
                MmkvPrefs.put(
                    this@ReminderSettingsActivity,
                    "select_vibration_index_tag",
                    tempProgress
                )

                // The value is already stored before this check, so with the connect state not
                // equal to 2 the choice is kept locally, a toast is shown and no command is sent.
                if (JewelryState.getInstance().getConnectState() != 2) {
                    Toast.makeText(
                        this@ReminderSettingsActivity,
                        R.string.error_jewelry_connect,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // Sends the snapped value, one of 0, 20, 40, 60, 80 or 100.
                JewelryManager.getInstance().sendCommand12(tempProgress)
            }
        })

        // 自定义触碰颜色模块 - 点击后跳转到颜色选择页
        binding.rlCustomizeTouchColor.setOnClickListener {
            // Passes the current color name so the picker gets it as "current_color"; the chosen
            // name comes back in onActivityResult under REQUEST_CODE_CUSTOM_COLOR.
            val intent =
                Intent(this, CustomTouchColorActivity::class.java).apply {
                    putExtra("current_color", currentTouchColor)
                }
            startActivityForResult(intent, REQUEST_CODE_CUSTOM_COLOR)
        }

        // 设备炫光提示模块 - 点击后切换炫光开关
        binding.rlJewelryGlitter.setOnClickListener {
            // Passes the opposite of the switch's current state; the switch itself is not flipped
            // here but by handleJewelryGlitterStateChange or its dialog callbacks.
            handleJewelryGlitterStateChange(!binding.switchJewelryGlitter.isChecked)
        }

        // 来电提醒模块 - 点击后跳转到来电提醒设置页面
        binding.rlCallReminder.setOnClickListener {
            // On return, REQUESTCODE_CALL makes onActivityResult reload the call row from
            // NotifyRemindSettings.
            startActivityForResult(
                Intent(this, CallRemindSetActivity::class.java),
                REQUESTCODE_CALL
            )
        }

        // 幸运日提醒模块 - 点击后跳转到提醒设置页
        if (LocaleUtils.isChinese(Utils.getApp())) {
            binding.rlLuckyDay.visibility = View.GONE
        } else {
            binding.rlLuckyDay.visibility = View.VISIBLE
        }
        binding.rlLuckyDay.setOnClickListener {
            // 跳转至NotifySettingActivity並告訴它，這是「幸運日」模組（常數為 4）
            startActivityForResult(
                Intent(this, NotifySettingActivity::class.java)
                    .putExtra("notify_type_tag", 4),
                REQUESTCODE_FORTUNE
            )
        }

        // 久坐提醒模块
        binding.llSedentary.setOnClickListener {
            // 跳转至NotifySettingActivity並告訴它，這是「久坐提醒」模组（常數為 2）
            startActivityForResult(
                Intent(this, NotifySettingActivity::class.java)
                    .putExtra("notify_type_tag", 2),
                REQUESTCODE_SEDENTARY
            )
        }

        // 礼物提醒模块
        binding.rlReceivedLoveLetter.setOnClickListener {
            // 跳转至 NotifySettingActivity，notify_type_tag 为 8
            startActivityForResult(
                Intent(this, NotifySettingActivity::class.java)
                    .putExtra("notify_type_tag", 8),
                REQUESTCODE_GIFT
            )
        }

        // 步数目标模组
        binding.rlStepTarget.setOnClickListener {
            // 身高或体重未设置时先跳转到资料初始化页
            val height = QualaZoApplication.currentOwner.height
            val weight = QualaZoApplication.currentOwner.weight
            // A height or weight of 0 opens InitInfoActivity with "init_info" false instead. It is
            // started without a request code, so returning from it refreshes no row.
            if (height == 0 || weight == 0) {
                startActivity(Intent(this, InitInfoActivity::class.java).putExtra("init_info", false))
                return@setOnClickListener
            }
            // 跳转至 NotifySettingActivity 并告知这是 「步数目标」模组（常数为 3）
            startActivityForResult(
                Intent(this, NotifySettingActivity::class.java).putExtra("notify_type_tag", 3),
                REQUESTCODE_STEP
            )
        }

        // 生理期提醒模组
        binding.rlPeriodReminder.setOnClickListener {
            // 使用 startActivityForResult 跳转至生理期管理页面，返回后刷新项目
            startActivityForResult(
                Intent(this, PeriodSettingActivity::class.java),
                REQUESTCODE_PERIOD
            )
        }
    }

    /**
     * 處理返回時的資料更新，包括自訂顏色、各通知狀態改變。
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The color result needs RESULT_OK and a non-null Intent, while the reminder rows below
        // are reloaded for any result code, including a cancelled child screen.
        super.onActivityResult(requestCode, resultCode, data)

        // 自訂顏色選取
        if (requestCode == REQUEST_CODE_CUSTOM_COLOR && resultCode == RESULT_OK && data != null) {
            val selectedColorName = data.getStringExtra("selected_color")
            selectedColorName?.let { newColor ->
                currentTouchColor = newColor
                setSelectColor(binding.ivCustomizeTouchColor, newColor)
            }
        }

        // Each case reloads one row from its stored settings. The glitter list is not cleared
        // here; initCommonItem adds or removes that row's flash icon itself.
        when (requestCode) {
            REQUESTCODE_FORTUNE -> {
                initCommonItem(
                    binding.notifyRemindFortuneWay,
                    binding.notifyRemindFortuneLight,
                    binding.notifyRemindFortuneVirbation,
                    binding.notifyRemindFortuneArrow,
                    NotifyRemindSettings.loadFortuneSettings(this)
                )
            }

            REQUESTCODE_CALL -> {
                initCallItem(NotifyRemindSettings.loadCallSettings(this))
            }

            REQUESTCODE_STEP -> {
                initCommonItem(
                    binding.notifyRemindStepWay,
                    binding.notifyStepLight,
                    binding.notifyStepVirbation,
                    binding.notifyStepArrow,
                    NotifyRemindSettings.loadStepSettings(this)
                )
            }


            REQUESTCODE_SEDENTARY -> {
                initCommonItem(
                    binding.notifySedentaryWay,
                    binding.notifySedentaryLight,
                    binding.notifySedentaryVirbation,
                    binding.notifySedentaryArrow,
                    NotifyRemindSettings.loadSedentarySettings(this)
                )
            }

            REQUESTCODE_PERIOD -> {
                initCommonItem(
                    binding.notifyRemindPeriodWay,
                    binding.notifyPeriodLight,
                    binding.notifyPeriodVirbation,
                    binding.notifyPeriodArrow,
                    NotifyRemindSettings.loadPeriodSettings(this)
                )
            }

            REQUESTCODE_GIFT -> {
                initCommonItem(
                    binding.notifyRemindGiftWay,
                    binding.notifyRemindGiftLight,
                    binding.notifyRemindGiftVirbation,
                    binding.notifyRemindGiftArrow,
                    NotifyRemindSettings.loadGiftSettings(this)
                )
            }
        }
    }

    /**
     * 點選返回鍵時執行儲存動作並返回主畫面。
     */
    override fun onBackPressed() {
        // super is not called, so back never finishes the screen by itself; leaving depends on the
        // finish() callback given to launchRequest in saveUserOption.
        saveUserOption()
    }

    /**
     * 將指定顏色 view 設定為選取或未選取狀態。
     *
     * @param view   點選元件 ShapeView
     * @param isHighLight 是否為高亮顯示（true 為選取）
     */
    private fun selectColor(view: ShapeView, isHighLight: Boolean) {
        // Fills the dot's shape background: black when highlighted, light gray (#f5f5f5)
        // otherwise; intoBackground applies the rebuilt drawable to the view.
        val builder = view.shapeDrawableBuilder
        val color =
            if (isHighLight) Color.parseColor("#000000") else Color.parseColor("#f5f5f5")
        builder.setSolidColor(color)
        builder.intoBackground()
    }

    /**
     * 根據振動強度顯示圓點勾選狀態。
     *
     * @param mappedProgress 映射後的振動強度（0、20、40、60、80、100）
     */
    private fun displayCheckView(mappedProgress: Int) {
        val points = listOf(
            binding.point1, binding.point2, binding.point3,
            binding.point4, binding.point5, binding.point6
        )

        // Converts a snapped strength into the number of filled dots counted from point1. Example:
        // 60 -> 4, so point1 to point4 are black and point5 and point6 are gray. Any other value
        // returns with the dots unchanged.
        val selectedCount = when (mappedProgress) {
            0 -> 1
            20 -> 2
            40 -> 3
            60 -> 4
            80 -> 5
            100 -> 6
            else -> return // 若傳入異常值直接返回
        }

        points.forEachIndexed { index, view ->
            selectColor(view, index < selectedCount)
        }
    }

    /**
     * 保存提醒設定到服務器，請求完成後關閉頁面。
     */
    private fun saveUserOption() {
        // Only the qualazo and fortune switches go to the server, each sent as 1 or 0.
        val qualazoNotifyModel = NotifyRemindSettings.loadQualazoSettings(this)   // qualazo 提醒
        val notifyRemindFortuneModel = NotifyRemindSettings.loadFortuneSettings(this)  // 每日幸运

        // 网路请求：保存使用者提醒偏好
        ApiClient.userOptionApi.saveUserOption(
            if (qualazoNotifyModel.isNotifySwitch) 1 else 0,
            if (notifyRemindFortuneModel.isNotifySwitch) 1 else 0
        ).let {
            // finish() is handed to launchRequest as its block, so the screen closes only when
            // launchRequest invokes it.
            launchRequest(it) {
                finish()
            }
        }
    }

    /**
     * 收到 StepNotify 狀態變更事件後，更新步數提醒項目的通知狀態。
     */
    @EventInject(eventType = "E_STEP_NOTIFY_CHANGE", runThread = TaskType.UI)
    fun onStepNotify(data: EventData?) {
        // The event payload is ignored; the step row is rebuilt from stored step settings, the
        // same call used for REQUESTCODE_STEP.
        initCommonItem(
            binding.notifyRemindStepWay,
            binding.notifyStepLight,
            binding.notifyStepVirbation,
            binding.notifyStepArrow,
            NotifyRemindSettings.loadStepSettings(this)
        )
    }

    /**
     * EventBus subscriber for any Sedentary post, delivered on the main thread; the payload is
     * ignored and the sedentary row is reloaded from storage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeSedData(sedentary: Sedentary?) {
        initCommonItem(
            binding.notifySedentaryWay,
            binding.notifySedentaryLight,
            binding.notifySedentaryVirbation,
            binding.notifySedentaryArrow,
            NotifyRemindSettings.loadSedentarySettings(this)
        )
    }

    /**
     * 初始化通用模組 UI（如幸運日、久坐、禮物、步數、生理期提醒）
     */
    private fun initCommonItem(
        textView: TextView,
        ico1: ImageView,
        ico2: ImageView,
        ico3: ImageView,
        model: JewelryNotifyModel
    ) {
        // 初始先隐藏全部（保底处理）
        ico1.visibility = View.GONE
        // ico1 is the flash color icon, ico2 the vibration icon and ico3 the arrow; textView shows
        // the "off" text. All three start hidden so each call fully resets the row.
        ico2.visibility = View.GONE
        ico3.visibility = View.GONE

        // On: the flash icon joins glitterIcons and is shown only while glitter is enabled, while
        // the vibration icon and arrow are always shown and the text is hidden.
        if (model.isNotifySwitch) {
            // 提醒开启
            if (!glitterIcons.contains(ico1))
                glitterIcons.add(ico1)
            ico1.visibility = if (isJewelryGlitterEnabled) View.VISIBLE else View.GONE
            ico2.visibility = View.VISIBLE
            ico3.visibility = View.VISIBLE
            textView.visibility = View.GONE

            // 颜色与振动设定同步
            setSelectColor(ico1, model.flashColor)
            // vibrationInteger is used directly as a drawable resource id.
            ico2.setImageResource(model.vibrationInteger)
        } else {
            // 提醒关闭
            glitterIcons.remove(ico1)
            ico1.visibility = View.GONE
            ico2.visibility = View.GONE
            ico3.visibility = View.GONE
            textView.visibility = View.VISIBLE
            textView.setTextColor(resources.getColor(R.color.text_color_gray_99))
            textView.setText(R.string.notify_off)
        }
    }

    /**
     * 初始化來電提醒項目（支援所有來電提醒 / 通訊錄聯絡人提醒 / 重要聯絡人提醒的色彩與圖示配置邏輯）。
     */
    private fun initCallItem(model: JewelryNotifyModel) {
        // Call reminder off: the icon group and arrow are hidden and only the "off" text shows.
        if (!model.isNotifySwitch) {
            switchCallIcos(false)
            binding.callNotifyLayout.visibility = View.GONE
            binding.callNotifyTv.visibility = View.VISIBLE
            binding.callNotifyTv.setText(R.string.notify_off)
            binding.notifyCallArrow.visibility = View.GONE
            return
        }

        // 提醒已开启
        binding.callNotifyLayout.visibility = View.VISIBLE
        binding.callNotifyTv.visibility = View.GONE
        binding.notifyCallArrow.visibility = View.VISIBLE

        // Modes are tested in priority order: important contacts, then all calls (default true
        // when never saved), then all phone-book contacts. Example: if the important-contacts
        // switch is false and the all-calls key was never written, the all-calls branch runs.
        when {
            // 重要聯絡人模式
            MmkvPrefs.getBoolean(this, CallRemindSetActivity.importantContactSwitchKey, false) -> {
                // The saved contact list is JSON in MMKV; a missing or empty list leads to the "no
                // contact selected" text below.
                val contacts: List<CallRemindContact>? = Gson().fromJson(
                    MmkvPrefs.getString(this, CallRemindSetActivity.importantContactDataKey, ""),
                    object : TypeToken<List<CallRemindContact>>() {}.type
                )
                // Important-contacts mode with no contacts is shown like the off state but with
                // the "no contact selected" text.
                if (contacts.isNullOrEmpty()) {
                    // 无选择状态
                    switchCallIcos(false)
                    binding.callNotifyLayout.visibility = View.GONE
                    binding.callNotifyTv.visibility = View.VISIBLE
                    binding.callNotifyTv.setText(R.string.dont_select_contact1)
                    binding.notifyCallArrow.visibility = View.GONE
                    return
                }
                // 有选择联系人
                binding.callNotifyLayout.visibility = View.VISIBLE
                switchCallIcos(false)
                // Only indices 0 to 2 draw anything; a fourth contact onward is ignored. The
                // people icon is overwritten on each pass, so it ends at the count up to three,
                // e.g. two contacts leave people_two_33.
                for (i in contacts.indices) {// 迭代所有选中联系人
                    binding.callNotifyPeo1.visibility = View.VISIBLE
                    when (i) {
                        0 -> {
                            if (!glitterIcons.contains(binding.callNotifyIco1))
                                glitterIcons.add(binding.callNotifyIco1)
                            binding.callNotifyIco1.visibility =
                                if (isJewelryGlitterEnabled) View.VISIBLE else View.GONE
                            setSelectColor(binding.callNotifyIco1, contacts[0].flashColor)
                            binding.callNotifyPeo1.visibility = View.VISIBLE
                            binding.callNotifyPeo1.setImageResource(R.drawable.people_one_33) // 人1
                        }

                        1 -> {
                            if (!glitterIcons.contains(binding.callNotifyIco2))
                                glitterIcons.add(binding.callNotifyIco2)
                            // 第二位联络人
                            binding.callNotifyIco2.visibility =
                                if (isJewelryGlitterEnabled) View.VISIBLE else View.GONE
                            setSelectColor(binding.callNotifyIco2, contacts[1].flashColor)
                            binding.callNotifyPeo1.setImageResource(R.drawable.people_two_33) // 人2
                        }

                        2 -> {
                            // 第三位联络人
                            if (!glitterIcons.contains(binding.callNotifyIco3))
                                glitterIcons.add(binding.callNotifyIco3)
                            binding.callNotifyIco3.visibility =
                                if (isJewelryGlitterEnabled) View.VISIBLE else View.GONE
                            setSelectColor(binding.callNotifyIco3, contacts[2].flashColor)
                            binding.callNotifyPeo1.setImageResource(R.drawable.people_three_33) // 人3
                        }
                    }
                }
            }

            // 传统 模式：任一来电时通知
            MmkvPrefs.getBoolean(this, CallRemindSetActivity.allCallSwitchKey, true) -> {
                // All-calls mode shows one flash icon, colored from the all-call flash key
                // (default "RED"), and the "all" people icon.
                binding.callNotifyLayout.visibility = View.VISIBLE
                switchCallIcos(false)
                if (!glitterIcons.contains(binding.callNotifyIco1))
                    glitterIcons.add(binding.callNotifyIco1)
                binding.callNotifyIco1.visibility =
                    if (isJewelryGlitterEnabled) View.VISIBLE else View.GONE
                setSelectColor(
                    binding.callNotifyIco1,
                    MmkvPrefs.getString(
                        this,
                        CallRemindSetActivity.allCallFlashKey,
                        "RED"
                    )
                )
                binding.callNotifyPeo1.visibility = View.VISIBLE
                binding.callNotifyPeo1.setImageResource(R.drawable.people_all_33) // 全部
            }

            // 通讯录联系人提醒
            MmkvPrefs.getBoolean(this, CallRemindSetActivity.allContactSwitchKey, false) -> {
                // Phone-book mode shows one flash icon, colored from the all-contact flash key
                // (default "RED"), and the phone-book people icon.
                binding.callNotifyLayout.visibility = View.VISIBLE
                switchCallIcos(false)
                if (!glitterIcons.contains(binding.callNotifyIco1))
                    glitterIcons.add(binding.callNotifyIco1)
                binding.callNotifyIco1.visibility =
                    if (isJewelryGlitterEnabled) View.VISIBLE else View.GONE
                setSelectColor(
                    binding.callNotifyIco1,
                    MmkvPrefs.getString(
                        this,
                        CallRemindSetActivity.allContactFlashKey,
                        "RED"
                    )
                )
                binding.callNotifyPeo1.visibility = View.VISIBLE
                binding.callNotifyPeo1.setImageResource(R.drawable.notify_txl_friend_33)
            }

            else -> {
                // notifySwitch true 但无联系人开关：显示为关闭
                switchCallIcos(false)
                // Reached when the call reminder is on but no mode switch is set; the row reads as
                // off.
                binding.callNotifyLayout.visibility = View.GONE
                binding.callNotifyTv.visibility = View.VISIBLE
                binding.callNotifyTv.setText(R.string.notify_off)
            }
        }
    }

    /**
     * 將來電圖示設為顯示或隱藏。
     */
    private fun switchCallIcos(visible: Boolean) {
        // Resets all three flash icons and the people icon together so a branch can then show just
        // the ones it needs.
        val showVisibility = if (visible) View.VISIBLE else View.GONE
        binding.callNotifyIco1.visibility = showVisibility
        binding.callNotifyIco2.visibility = showVisibility
        binding.callNotifyIco3.visibility = showVisibility
        binding.callNotifyPeo1.visibility = showVisibility
    }

    /**
     * 根據顏色代碼設定對應圖像與顏色濾鏡。
     */
    private fun setSelectColor(imageView: ImageView, colorName: String) {
        // Named colors get their own drawable. The custom drawable is instead tinted with the hex
        // for that name, and Color.parseColor throws IllegalArgumentException if that hex is
        // malformed.
        val colorRes = NotifyRemindSettings.getColorDrawableRes(colorName)
        imageView.setImageResource(colorRes)

        if (colorRes == R.drawable.custom_color_normal) {
            val resolvedHex = NotifyRemindSettings.getColorHexByName(colorName)
            imageView.setColorFilter(Color.parseColor(resolvedHex))
        } else {
            // Clearing the filter matters because the same ImageView may earlier have been tinted
            // for a custom color.
            imageView.colorFilter = null
        }
    }

    /**
     * 顯示錯誤訊息至使用者。
     */
    private fun showError(error: String) {
        Toast.makeText(this, "读取固件配置失败: $error", Toast.LENGTH_SHORT).show()
    }

    private inner class JewSettingsCollector : FlowCollector<JewSettings> {
        override suspend fun emit(value: JewSettings) {
            // Each emitted value clears all pending mHandler messages, including the 2 s dismiss
            // timer, and then re-renders the whole screen; a flow that emits again re-renders
            // again.
            mHandler.removeCallbacksAndMessages(null)
            dismissProgressDialog() // 數據到達，關閉 Loading
            updateUI(value)         // 更新 UI
        }
    }

    /**
     * 触发 加载 飾品配置
     */
    private fun loadJewelrySettings() {
        // Collection is launched in lifecycleScope, so it stops when the activity is destroyed.
        showProgressDialog() // 顯示 Loading框
        // 啟動協程監聽
        lifecycleScope.launch {
            JewelryManager.getInstance().jewelrySettingsFlow
                .collect(JewSettingsCollector())
        }

        showProgressDialog()
        JewelryManager.getInstance().sendAlarmOff()
        // 2秒後無回應就關閉 Loading
        mHandler.postDelayed({
            dismissProgressDialog()
        }, 2000)
    }

    /**
     * 將整包配置轉換成 UI 狀態
     */
    private fun updateUI(settings: JewSettings) {
        // 設備飾品的炫光狀態
        isJewelryGlitterEnabled = settings.isGlitterEnabled
        // Set programmatically; toggles by the user go through the rlJewelryGlitter click, not a
        // listener on the switch.
        binding.switchJewelryGlitter.isChecked = isJewelryGlitterEnabled

        // 振動強度映射到刻度
        tempProgress = settings.vibrationIntensity

        // Snaps the device intensity to the six seek bar steps. Example: 45 -> 40, 10 -> 0, 95 ->
        // 100. tempProgress keeps the raw value, not the snapped one.
        val mappedProgress = when {
            tempProgress <= 10 -> 0
            tempProgress <= 30 -> 20
            tempProgress <= 50 -> 40
            tempProgress <= 70 -> 60
            tempProgress <= 90 -> 80
            else -> 100
        }

        binding.seekbarVibration.progress = mappedProgress
        displayCheckView(mappedProgress)

        // 更新最後觸碰顏色
        currentTouchColor = NotifyRemindSettings.colorNameFromHex(settings.touchColor)
        setSelectColor(binding.ivCustomizeTouchColor, currentTouchColor)

        // 更新各提醒項
        refreshAllNotifyItems()
    }

    /**
     * 將首飾配置同步到本地存儲
     */
    private fun syncJewSettingsToSP(settings: JewSettings) {
        // Writes under the same keys that updateUIFromSP and the glitter toggle read.
        MmkvPrefs.put(this, "jewelry_glitter_enabled", settings.isGlitterEnabled)
        MmkvPrefs.put(this, "select_vibration_index_tag", settings.vibrationIntensity)
        val colorName = NotifyRemindSettings.colorNameFromHex(settings.touchColor)
        MmkvPrefs.put(this, NotifyRemindSettings.customTouchColorKey, colorName)
    }

    /**
     * 從本地存儲更新 UI
     */
    private fun updateUIFromSP() {
        // 非 isCurrentTwo90Series / isCurrentTwo33To35 的首饰默认开启炫光
        isJewelryGlitterEnabled =
            if (!JewelryUtils.isCurrentTwo90Series() && !JewelryUtils.isCurrentTwo33To35()) {
                true
            } else {
                // 否则使用本地存储值
                MmkvPrefs.getBoolean(this, "jewelry_glitter_enabled", true)
            }

        // 更新UI
        binding.switchJewelryGlitter.isChecked = isJewelryGlitterEnabled

        // Defaults to 60 when nothing is stored, which maps to 60 and fills four dots.
        val intensity = MmkvPrefs.getInt(this, "select_vibration_index_tag", 60)
        tempProgress = intensity
        val mappedProgress = when {
            tempProgress <= 10 -> 0
            tempProgress <= 30 -> 20
            tempProgress <= 50 -> 40
            tempProgress <= 70 -> 60
            tempProgress <= 90 -> 80
            else -> 100
        }
        binding.seekbarVibration.progress = mappedProgress
        displayCheckView(mappedProgress)

        currentTouchColor =
            MmkvPrefs.getString(this, NotifyRemindSettings.customTouchColorKey, "RED")
        setSelectColor(binding.ivCustomizeTouchColor, currentTouchColor)

        refreshAllNotifyItems()
    }

    /**
     * 更新所有提醒事件項目 UI
     */
    private fun refreshAllNotifyItems() {
        // Clearing first makes the list hold only the flash icons of rows enabled now. Every row
        // is refreshed, including ones hidden for the current model.
        glitterIcons.clear()
        initCallItem(NotifyRemindSettings.loadCallSettings(this))
        initCommonItem(
            binding.notifyRemindFortuneWay,
            binding.notifyRemindFortuneLight,
            binding.notifyRemindFortuneVirbation,
            binding.notifyRemindFortuneArrow,
            NotifyRemindSettings.loadFortuneSettings(this)
        )
        initCommonItem(
            binding.notifySedentaryWay,
            binding.notifySedentaryLight,
            binding.notifySedentaryVirbation,
            binding.notifySedentaryArrow,
            NotifyRemindSettings.loadSedentarySettings(this)
        )
        initCommonItem(
            binding.notifyRemindGiftWay,
            binding.notifyRemindGiftLight,
            binding.notifyRemindGiftVirbation,
            binding.notifyRemindGiftArrow,
            NotifyRemindSettings.loadGiftSettings(this)
        )
        initCommonItem(
            binding.notifyRemindStepWay,
            binding.notifyStepLight,
            binding.notifyStepVirbation,
            binding.notifyStepArrow,
            NotifyRemindSettings.loadStepSettings(this)
        )
        initCommonItem(
            binding.notifyRemindPeriodWay,
            binding.notifyPeriodLight,
            binding.notifyPeriodVirbation,
            binding.notifyPeriodArrow,
            NotifyRemindSettings.loadPeriodSettings(this)
        )
    }

    /**
     * 根據炫光狀態，更新所有圖示的顯示／隱藏（帶動畫）
     */
    private fun updateGlitterIconsVisibility(show: Boolean, animate: Boolean) {
        // Changes only alpha and translationX: hiding fades to 0 and slides 50 px right over 200
        // ms, showing reverses it. Visibility is then set by refreshAllNotifyItems in
        // updateJewelryGlitterState.
        glitterIcons.forEach { view ->
            if (show) {
                view.animate().alpha(1f).translationX(0f).setDuration(200).start()
            } else {
                view.animate().alpha(0f).translationX(50f).setDuration(200).start()
            }
        }
    }

    /**
     * 处理炫光开关切换（带防抖），关闭前需确认
     */
    private fun handleJewelryGlitterStateChange(isChecked: Boolean) {
        val now = System.currentTimeMillis()
        // Time-based debounce; a rejected click leaves both the switch and the timestamp
        // unchanged.
        if (now - lastGlitterSwitchTime < GLITTER_SWITCH_DEBOUNCE_TIME) return
        lastGlitterSwitchTime = now

        // Turning glitter off needs confirmation: the first callback unchecks and applies false,
        // and the second re-checks the switch without changing any stored state. Turning it on
        // applies at once.
        if (!isChecked) {
            // 要关 -> 警告 Dialog
            JewelryGlitterConfirmDialog(
                this,
                {
                    binding.switchJewelryGlitter.isChecked = false
                    updateJewelryGlitterState(false)
                },
                {
                    binding.switchJewelryGlitter.isChecked = true
                }
            ).show()
        } else {
            binding.switchJewelryGlitter.isChecked = true
            updateJewelryGlitterState(true)
        }
    }
    private fun updateJewelryGlitterState(isChecked: Boolean) {
        // Assigned before the refresh because initCommonItem and initCallItem read this field to
        // decide whether each flash icon is visible.
        isJewelryGlitterEnabled = isChecked
        // 1. 存储本地状态
        MmkvPrefs.put(this, "jewelry_glitter_enabled", isChecked)

        // 2. 更新图标显示
        updateGlitterIconsVisibility(isChecked, animate = true)

        // Rebuilds glitterIcons and applies VISIBLE or GONE to the flash icons according to the
        // new state.
        refreshAllNotifyItems()

        // 3. 通知首饰 (仅在已连接时发送)
        if ((JewelryUtils.isCurrentTwo33To35() || JewelryUtils.isCurrentTwo90Series()) &&
            JewelryState.getInstance().connectState == 2
        ) {
            // Sent only for 33–35 and 90 series with connect state 2; otherwise the change stays
            // local in MMKV.
            JewelryManager.getInstance().sendAlarmState(isChecked)
        }
    }

}
