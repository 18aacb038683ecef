/*
 * Shows the stored locket generation history in a two-column grid and keeps it in step with the
 * repository through a Flow collected for the activity's lifecycle. Each emitted list is filtered
 * and deduplicated before it reaches the adapter, and an empty result swaps the grid for the empty
 * layout. Only entries whose isActive is 0 respond to input: tapping their reupload view opens a
 * preview dialog, and a long press asks for confirmation before the entry is removed by its media
 * md5. Deletion never edits the adapter; the grid changes only when the observed flow delivers a
 * new list.
 */
package com.qualazo.qualazo.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.ActivityLocketHistoryBinding
import com.qualazo.qualazo.R
import com.qualazo.qualazo.QualaZoApplication
import com.qualazo.qualazo.adapter.LocketHistoryAdapter
import com.qualazo.qualazo.data.db.LocketHistoryEntity
import com.qualazo.qualazo.data.db.LocketRepository
import com.qualazo.qualazo.widget.CommonMiddleDialog
import com.qualazo.qualazo.widget.GridSpacingItemDecoration
import com.qualazo.qualazo.widget.JewelryPreviewDialog
import common.Logger
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class LocketHistoryActivity : BaseActivity() {

    private lateinit var binding: ActivityLocketHistoryBinding
    private val adapter =
        LocketHistoryAdapter()
    /**
     * Fetched once when the activity is constructed, using the application context, so the
     * activity itself is not held by the repository.
     */
    private val database = LocketRepository.getInstance(QualaZoApplication.appContext)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLocketHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initTitle()
        initRecyclerView()
        loadHistory()
    }

    private fun initTitle() {
        setTopTitle(getString(R.string.locket_generate_history))
        setTopBackIcon(R.drawable.back_icon_black)
    }

    private fun initRecyclerView() {
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_reupload) {
                val item = adapter.getItem(position)
                // Entries with any isActive value other than 0 ignore the reupload tap.
                if (item != null && item.isActive == 0) {
                    adapter.getItem(position)?.let { showPreview(it) }
                }
            }
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (item != null && item.isActive == 0) confirmDelete(item)
            // Returning true consumes the long press even when the entry is not deletable.
            true
        }
        binding.historyList.layoutManager = GridLayoutManager(this, 2)
        binding.historyList.addItemDecoration(GridSpacingItemDecoration.create(16))
        binding.historyList.adapter = adapter
    }

    private fun confirmDelete(entity: LocketHistoryEntity) {
        val dialog = CommonMiddleDialog(this)
        dialog.setCancelResDismiss(R.string.cancel)
        dialog.setInfoRes(R.string.locket_delete_confirm)
        dialog.setSureButtonRes(R.string.confirm) {
            deleteLocket(entity)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun deleteLocket(entity: LocketHistoryEntity) {
        lifecycleScope.launch {
            // Runs in lifecycleScope, so the removal is cancelled if the activity is destroyed
            // first.
            database.removeByMd5(entity.mediaUrisMd5)
        }
    }

    private fun loadHistory() {
        lifecycleScope.launch {
            database.observeLockets().collectLatest { list ->
                val historyList = list.filter { it.remoteUrls.isNotEmpty() }.distinctBy { it.mediaUrisMd5 }
                Logger.log("LocketHistoryActivity", "历史记录数量: ${historyList.size}")
                adapter.setNewData(historyList)
                // Both visibilities are set from the same filtered list, so exactly one of the
                // empty layout and the grid is shown.
                binding.layoutEmpty.visibility = if (historyList.isEmpty()) View.VISIBLE else View.GONE
                binding.historyList.visibility = if (historyList.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    private fun showPreview(entity: LocketHistoryEntity) {
        JewelryPreviewDialog.createHistory(this, entity).show()
    }

    companion object
}
