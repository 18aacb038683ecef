/*
 * Collects order details and submits them to create an order, then shows the invite dialog for the
 * returned bean. onCreate builds the platform choices from the shop_list of the bean passed in the
 * "locket_invite_info" extra. Those choices appear in an in-layout popup placed under the
 * selector. selectedPlatformId and selectedPlatformIndex are shared by the popup, which writes
 * them, and validation, which reads them. The country code is restored from and saved to MmkvPrefs
 * under "country_code", and it also decides the phone rule. Field borders change stroke color on
 * focus, and touching outside a focused EditText hides the keyboard.
 */
package com.qualazo.qualazo.activity

import android.animation.ObjectAnimator
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.hjq.shape.layout.ShapeRelativeLayout
import com.hjq.shape.view.ShapeEditText
import com.hjq.shape.view.ShapeTextView
import com.qualazo.qualazo.R
import com.qualazo.qualazo.bean.LocketInviteInfoBean
import com.qualazo.qualazo.utils.ApiClient
import com.qualazo.qualazo.utils.EdgeToEdgeUtils
import com.qualazo.qualazo.utils.MmkvPrefs
import com.qualazo.qualazo.utils.ToastUtils
import com.qualazo.qualazo.widget.ActivityBlurListener
import com.qualazo.qualazo.widget.CountryCodeSelectDialog
import com.qualazo.qualazo.widget.InviteInfoDialog
import app.binding.ActivityLctVirtualOrderInfoBinding
import com.qualazo.library.util.ext.click
import common.LocaleUtils

class LctVirtualOrderInfoActivity : BaseActivity() {

    companion object {
        /**
         * The 0xFF… literals exceed Int range and so are Long, which is why they need toInt().
         * 0x33FFFFFF fits in an Int, so it needs no conversion.
         */
        private const val COLOR_ICON_DEFAULT = 0xFFB4AF9F.toInt()
        private const val COLOR_POPUP_SELECTED_BG = 0x33FFFFFF
        private const val COLOR_FOCUS_HIGHLIGHT = 0xFFFFE2A0.toInt()
    }

    private lateinit var binding: ActivityLctVirtualOrderInfoBinding

    /**
     * Tracks whether the popup is open, so a tap on the selector either opens or closes it.
     */
    private var platformExpanded = false
    /**
     * Stored without a leading "+". The "86" default is replaced in onCreate by the saved value or
     * the locale value.
     */
    private var countryCode: String = "86"
    /**
     * Both fields are -1 until a platform is picked. validateAndSubmit refuses to submit while the
     * id is -1.
     */
    private var selectedPlatformId = -1
    private var selectedPlatformIndex = -1

    override fun initTopBar() {
        super.initTopBar()
        setTopBackIcon(R.drawable.ic_nav_back_lct)
        setTopTitle(getString(R.string.dz_verify_order_fd3c8))
        setTopTitleColor(ContextCompat.getColor(this, R.color.color_me_lct))
    }

    /**
     * Puts top insets on the top bar and IME insets on the content root, so the keyboard pads the
     * form instead of covering it.
     */
    override fun setupDefaultEdgeToEdge() {
        // topbar padding
        findViewById<View>(R.id.qualazo_topbar_layout)?.let {
            EdgeToEdgeUtils.setupTopInsets(it)
        }
        // IME padding
        findViewById<View>(android.R.id.content)?.let {
            EdgeToEdgeUtils.setupBottomIMEInsets(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLctVirtualOrderInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EdgeToEdgeUtils.setStatusBarContentDark(this, false)

        // Country code
        countryCode = MmkvPrefs.getString(applicationContext, "country_code", LocaleUtils.getCountryCode(this))
        setCountryCode()

        binding.tvCountryCode.click { showCountryPicker() }

        // Platform selector
        val inviteInfo = intent.getParcelableExtra<LocketInviteInfoBean>("locket_invite_info")
        // A missing bean or list gives empty arrays, so onPlatformClick returns early and the
        // popup never opens.
        val shopList = inviteInfo?.shop_list ?: emptyList()
        val typesMap = LinkedHashMap<Int, String>()
        // Shops with a null or non-numeric id, or a null name, are skipped. LinkedHashMap keeps
        // insertion order, so typesItems[i] and typesKeys[i] describe the same shop. For example,
        // ids "3", "x", "5" give keys [3, 5]. A repeated id keeps its first position but takes the
        // later name.
        shopList.forEach { shop ->
            val id = shop.id?.toIntOrNull() ?: return@forEach
            typesMap[id] = shop.name ?: return@forEach
        }
        val typesItems = typesMap.values.toTypedArray()
        val typesKeys = typesMap.keys.toTypedArray()

        binding.tvPlatform.click { onPlatformClick(typesItems, typesKeys) }

        binding.viewPlatformMask.setOnClickListener { collapsePlatformPopup() }

        // Focus change listeners
        val allEdits = arrayOf(binding.etOrderNumber, binding.etFirstName, binding.etLastName, binding.etEmail)
        // The phone field is handled separately below because its border belongs to
        // rlPhoneContainer, not the EditText.
        for (edit in allEdits) {
            edit.setOnFocusChangeListener { _, hasFocus -> updateEditFocusColor(edit, hasFocus) }
        }
        binding.etPhone.setOnFocusChangeListener { _, hasFocus -> onPhoneFocusChange(hasFocus) }

        binding.btnContinue.click { validateAndSubmit() }
    }

    private fun updateEditFocusColor(edit: ShapeEditText, hasFocus: Boolean) {
        edit.shapeDrawableBuilder.setStrokeColor(if (hasFocus) COLOR_FOCUS_HIGHLIGHT else COLOR_ICON_DEFAULT).intoBackground()
    }

    // ========== Platform click ==========

    private fun onPlatformClick(typesItems: Array<String>, typesKeys: Array<Int>) {
        if (typesItems.isEmpty()) return
        // The rows are rebuilt on every open, so the highlighted row always reflects the current
        // selectedPlatformIndex.
        if (platformExpanded) collapsePlatformPopup() else { populatePlatformPopup(typesItems, typesKeys); expandPlatformPopup() }
    }

    // ========== Phone focus ==========

    private fun onPhoneFocusChange(hasFocus: Boolean) {
        setPhoneHighlight(hasFocus)
    }

    // ========== Validation ==========

    private fun validateAndSubmit() {
        // Checks run in order: platform, order number, first name, phone presence, then phone
        // format. The first failure shows the shared toast, shakes the offending view and stops.
        // Last name and email are sent even when empty.
        val pid = selectedPlatformId
        if (pid == -1) { ToastUtils.showShort(this, getString(R.string.dz_text_3_toast_complete_all_459c6)); shakeView(binding.tvPlatform); return }
        val number = binding.etOrderNumber.text.toString().trim()
        val firstName = binding.etFirstName.text.toString().trim()
        val lastName = binding.etLastName.text.toString().trim()
        val email = binding.etEmail.text.toString().trim()
        val phone = binding.etPhone.text.toString().trim()

        if (number.isEmpty()) { ToastUtils.showShort(this, getString(R.string.dz_text_3_toast_complete_all_459c6)); shakeView(binding.etOrderNumber); binding.etOrderNumber.requestFocus(); return }
        if (firstName.isEmpty()) { ToastUtils.showShort(this, getString(R.string.dz_text_3_toast_complete_all_459c6)); shakeView(binding.etFirstName); binding.etFirstName.requestFocus(); return }
        if (phone.isEmpty()) { ToastUtils.showShort(this, getString(R.string.dz_text_3_toast_complete_all_459c6)); shakeView(binding.rlPhoneContainer); binding.etPhone.requestFocus(); return }
        if (!isPhoneValid(phone)) { ToastUtils.showShort(this, getString(R.string.dz_text_3_toast_complete_all_459c6)); shakeView(binding.rlPhoneContainer); binding.etPhone.requestFocus(); return }

        // The phone is sent as the bare code concatenated with the digits, e.g. "86" +
        // "13812345678" gives "8613812345678".
        launchRequest(ApiClient.locketApi.createOrderRequest(pid, number, firstName, lastName, "$countryCode$phone", email)) { onOrderCreated(it!!) }
    }

    private fun onOrderCreated(bean: LocketInviteInfoBean) {
        showInviteDialog(bean)
    }

    // ========== Invite dialog ==========

    private fun showInviteDialog(data: LocketInviteInfoBean) {
        InviteInfoDialog(this, data).show()
    }

    // ========== Platform popup ==========

    private fun populatePlatformPopup(items: Array<String>, keys: Array<Int>) {
        // Clears earlier rows so repeated opens don't stack duplicates.
        binding.platformItemsContainer.removeAllViews()
        for ((i, name) in items.withIndex()) {
            // Inflating with the container as parent but not attached gives the row the
            // container's layout params before addView.
            val tv = LayoutInflater.from(this).inflate(R.layout.item_lct_platform_popup, binding.platformItemsContainer, false) as ShapeTextView
            tv.text = name
            if (i == selectedPlatformIndex) {
                tv.shapeDrawableBuilder.setSolidColor(COLOR_POPUP_SELECTED_BG).setRadius(8f).intoBackground()
                tv.setTextColor(0xFFFFE2A0.toInt())
            } else {
                tv.shapeDrawableBuilder.setSolidColor(0).intoBackground()
                tv.setTextColor(0xFFD4C9A8.toInt())
            }
            // Captures the index i, so a tap maps to items[i] and keys[i].
            tv.setOnClickListener { onPlatformSelected(items, i, keys) }
            binding.platformItemsContainer.addView(tv)
        }
    }

    /**
     * Updates the visible label and both selection fields, then closes the popup.
     */
    private fun onPlatformSelected(items: Array<String>, index: Int, keys: Array<Int>) {
        binding.tvPlatformName.text = items[index]
        binding.tvPlatformName.setTextColor(0xFFFFE2A0.toInt())
        selectedPlatformId = keys[index]
        selectedPlatformIndex = index
        collapsePlatformPopup()
    }

    private fun setPlatformHighlight(highlight: Boolean) {
        binding.tvPlatform.shapeDrawableBuilder.setStrokeColor(if (highlight) COLOR_FOCUS_HIGHLIGHT else COLOR_ICON_DEFAULT).intoBackground()
        binding.ivPlatformArrow.setColorFilter(if (highlight) COLOR_FOCUS_HIGHLIGHT else COLOR_ICON_DEFAULT)
    }

    private fun shakeView(view: View) {
        // Moves between 0, 20 and -20 px horizontally over 300 ms and ends back at 0, so the view
        // returns to its place.
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, 20f, 0f, -20f, 0f, 20f, 0f).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    private fun expandPlatformPopup() {
        platformExpanded = true
        setPlatformHighlight(true)
        binding.ivPlatformArrow.rotation = 180f
        // The full-screen mask is shown with the popup, and its click listener in onCreate closes
        // the popup when the user taps outside it.
        binding.viewPlatformMask.visibility = View.VISIBLE
        binding.layoutPlatformPopup.visibility = View.VISIBLE

        // Place the popup just below the platform selector
        binding.tvPlatform.post {
            val inputPos = IntArray(2)
            binding.tvPlatform.getLocationInWindow(inputPos)
            val rootPos = IntArray(2)
            binding.root.getLocationInWindow(rootPos)
            // Converts the selector's bottom edge into root coordinates and adds an 8 dp gap. For
            // example, a selector at y 400 with root at 0, height 120 and a density of 3 gives 400
            // + 120 + 24 = 544 px.
            val topY = inputPos[1] - rootPos[1] + binding.tvPlatform.height + com.blankj.utilcode.util.SizeUtils.dp2px(8f)

            val lp = binding.layoutPlatformPopup.layoutParams as ConstraintLayout.LayoutParams
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            lp.topMargin = topY
            binding.layoutPlatformPopup.requestLayout()

            // Blur is attached to the root on each expand with radius 25.
            binding.blurView.setupWith(binding.root, ActivityBlurListener(this)).setBlurRadius(25f)
        }
    }

    private fun collapsePlatformPopup() {
        // Resets everything expandPlatformPopup changed; the selection itself is kept.
        platformExpanded = false
        setPlatformHighlight(false)
        binding.ivPlatformArrow.rotation = 0f
        binding.viewPlatformMask.visibility = View.GONE
        binding.layoutPlatformPopup.visibility = View.GONE
    }

    // ========== Phone highlight ==========

    private fun setPhoneHighlight(highlight: Boolean) {
        binding.rlPhoneContainer.shapeDrawableBuilder.setStrokeColor(if (highlight) COLOR_FOCUS_HIGHLIGHT else COLOR_ICON_DEFAULT).intoBackground()
    }

    /**
     * With code "86", the phone must be exactly 11 digits starting with 1: "13812345678" passes
     * and "2381234567" fails. Any other code accepts any non-empty string.
     */
    private fun isPhoneValid(phone: String): Boolean = if (countryCode == "86") phone.matches(Regex("^1\\d{10}$")) else phone.isNotEmpty()

    private fun setCountryCode() {
        binding.tvCountryCode.text = "+$countryCode"
    }

    // ========== Country picker ==========

    private fun showCountryPicker() {
        // Only the first callback value is used.
        CountryCodeSelectDialog(this) { code, _ -> onCountryCodeSelected(code!!) }.show()
    }

    private fun onCountryCodeSelected(code: String) {
        countryCode = code
        setCountryCode()
        // Persisted so the next onCreate restores the choice.
        MmkvPrefs.putString(applicationContext, "country_code", code)
    }

    // ========== Touch outside to dismiss keyboard ==========

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Acts only on ACTION_DOWN, comparing raw screen coordinates against the focused field's
        // global visible rect. The event is always passed to super, so the tapped view still
        // receives it.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val focusView = currentFocus
            if (focusView is EditText) {
                val rect = Rect()
                focusView.getGlobalVisibleRect(rect)
                if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(focusView.windowToken, 0)
                    focusView.clearFocus()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
