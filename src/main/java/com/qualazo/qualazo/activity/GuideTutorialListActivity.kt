/*
 * Shows a fixed list of four guide entries and opens a help dialog for whichever one is tapped.
 * onCreate sets the layout, initView attaches the adapter and its click listener to the
 * RecyclerView, and loadItems fills the adapter. Each tap goes through the shared click throttle
 * to runItemAction, which picks a dialog by the item's type string. The restart card's bottom link
 * opens a second dialog on top of it. The white-light card's bottom link opens
 * SetPermissionActivity.
 */
package com.qualazo.qualazo.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.TutorialListBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qualazo.qualazo.R
import com.qualazo.qualazo.bean.GuideTutorialItem
import com.qualazo.qualazo.utils.Debouncer
import com.qualazo.qualazo.widget.GuideTutorialFlowDialog
import com.qualazo.qualazo.widget.GuideWakeUpFlowDialog
import com.qualazo.qualazo.widget.InfoDialog
import com.qualazo.qualazo.widget.RestartGuideDialog

class GuideTutorialListActivity : BaseActivity() {

    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate, so the views
     * already exist when initView uses them.
     */
    private val binding by lazy { inflateBinding() }

    private val adapter by lazy { createAdapter() }

    /**
     * One instance serves every row, so taps on different rows pass through the same gate before
     * any dialog opens.
     */
    private val clickThrottle = Debouncer()

    private fun inflateBinding(): TutorialListBinding {
        return TutorialListBinding.inflate(layoutInflater)
    }

    private fun createAdapter(): GuideTutorialAdapter {
        return GuideTutorialAdapter()
    }

    private fun loadItems() {
        // Each type string here has to match a branch in runItemAction exactly, and the list order
        // is the order shown on screen.
        val items = listOf(
            GuideTutorialItem(
                iconRes = R.drawable.ic_guide_wake_up,
                titleRes = R.string.guide_tutorial_wake_up,
                type = "wake_up"
            ),
            GuideTutorialItem(
                iconRes = R.drawable.ic_guide_send_code,
                titleRes = R.string.guide_tutorial_send_code,
                type = "send_code"
            ),
            GuideTutorialItem(
                iconRes = R.drawable.ic_guide_white_light,
                titleRes = R.string.guide_tutorial_white_light,
                type = "white_light"
            ),
            GuideTutorialItem(
                iconRes = R.drawable.ic_guide_restart,
                titleRes = R.string.guide_tutorial_restart,
                type = "restart"
            )
        )
        adapter.setNewData(items)
    }

    private fun runItemAction(item: GuideTutorialItem) {
        // A type with no matching branch falls through and opens nothing.
        when (item.type) {
            "wake_up" -> showWakeUpDialog()
            "send_code" -> showSendCodeDialog()
            "white_light" -> showWhiteLightDialog()
            "restart" -> showRestartGuideCard()
        }
    }


    /**
     * This is the first step of a two-step path: the card's bottom link calls onRestartLinkClick,
     * which opens RestartGuideDialog over this card.
     */
    private fun showRestartGuideCard() {
        InfoDialog(
            context = this,
            lottieFileName = "ct_guide/guide_restart_10.json",
            titleRes = R.string.guide_restart_title,
            descriptionRes = R.string.guide_when_restart_desc,
            bottomLinkTextRes = R.string.guide_restart_link,
            onBottomLinkClick = { onRestartLinkClick() }
        ).show()
    }

    private fun onRestartLinkClick() {
        showRestartDialog()
    }

    private fun showSendCodeDialog() {
        GuideTutorialFlowDialog(this).show()
    }

    private fun showWakeUpDialog() {
        GuideWakeUpFlowDialog(this).show()
    }

    private fun showRestartDialog() {
        RestartGuideDialog(this).show()
    }

    private fun showWhiteLightDialog() {
        InfoDialog(
            context = this,
            bannerRes = R.drawable.guide_distance_3m,
            titleRes = R.string.guide_white_light_title,
            descriptionRes = R.string.guide_white_light_desc,
            bottomLinkTextRes = R.string.guide_white_light_link,
            onBottomLinkClick = { openPermissionSettings() },
            overlayTextRes = R.string.guide_distance_3m
        ).show()
    }

    private fun openPermissionSettings() {
        val intent = Intent(this, SetPermissionActivity::class.java)
        startActivity(intent)
    }

    private fun initView() {
        binding.rvTutorialList.layoutManager = LinearLayoutManager(this)
        binding.rvTutorialList.adapter = adapter

        // When getItem gives null for the tapped position, the tap is ignored; the item is looked
        // up before the throttle check, so only a found item can reach runItemAction.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let { item ->
                clickThrottle.runIfAllowed {
                    runItemAction(item)
                }
            }
        }
    }

    override fun initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black)
        setTopLeftOnclik { finish() }
        setTopTitle(R.string.guide_tutorial_title)
        setSpinState(false)
    }

    /**
     * initView runs first and attaches the adapter, then loadItems fills it; both rely on binding
     * having been inflated by setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        loadItems()
    }

    private class GuideTutorialAdapter :
        BaseQuickAdapter<GuideTutorialItem, BaseViewHolder>(
            R.layout.item_guide_tutorial
        ) {
        /**
         * Each row binds only its icon and title from resource IDs; the type field is used only
         * when the row is tapped.
         */
        override fun convert(holder: BaseViewHolder, item: GuideTutorialItem) {
            holder.setImageResource(R.id.ivTutorialIcon, item.iconRes)
                .setText(R.id.tvTutorialTitle, item.titleRes)
        }
    }
}
