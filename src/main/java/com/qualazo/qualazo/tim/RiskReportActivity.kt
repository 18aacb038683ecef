/*
 * Screen for reporting the user whose id is held in QualaZoApplication.OTHER_QUALAZO_ID: the
 * reporter picks one of five categories, writes a note and may attach up to four pictures. The
 * chosen list position and the picked Uris are kept in fields that submit reads. With no pictures
 * the report goes straight to reportRisk with an empty picture string. Otherwise every picture is
 * compressed to JPEG and uploaded after fetching an upload token, and the returned keys are joined
 * by commas and sent with the report. Both paths run on the IO scheduler, deliver on the main
 * thread, and close the screen on success.
 */
package com.qualazo.qualazo.tim

import com.qualazo.qualazo.utils.AppUtils

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.TextWatcher
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.ListPopupWindow

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hjq.shape.view.ShapeTextView
import com.qualazo.qualazo.R
import com.qualazo.qualazo.QualaZoApplication
import com.qualazo.qualazo.activity.BaseActivity
import com.qualazo.qualazo.bean.holderBean.GetQiNiuToken
import com.qualazo.qualazo.bean.holderBean.QiNiuResponse
import com.qualazo.qualazo.utils.ApiClient
import com.qualazo.qualazo.utils.HttpResultSubscriber
import com.qualazo.qualazo.utils.ToastUtils
import com.qualazo.qualazo.widget.CommonMiddleDialog

import app.binding.ActivityRiskReportBinding
import com.qualazo.library.util.ext.click

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 风险举报页面
 */
class RiskReportActivity : BaseActivity() {
    /**
     * MAX_PHOTOS is both the tile-width divisor and the count at which the add tile hides;
     * MAX_NOTE_LENGTH is used here only in the counter text.
     */
    private companion object {
        private const val MAX_PHOTOS = 4
        private const val MAX_NOTE_LENGTH = 200
        private const val COMPRESS_QUALITY = 80
        private const val MULTIPART_TYPE = "multipart/form-data"
    }

    private lateinit var targetQualazoId: String
    /**
     * -1 means no category chosen; otherwise it is the list position 0 to 4 set in showTypePicker,
     * which submit sends plus one.
     */
    private var selectedType = -1
    private var binding: ActivityRiskReportBinding? = null
    private var photoSize: Int = 0
    private var addPhotoView: View? = null
    /**
     * Picked images in the order added; photoContainer holds one tile per entry, with the add tile
     * kept last.
     */
    private val photoUris = mutableListOf<Uri>()

    private val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? -> uri?.let { addPhoto(it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRiskReportBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // Without a target id the screen closes and returns before initView, so targetQualazoId is
        // never read uninitialised.
        targetQualazoId = QualaZoApplication.OTHER_QUALAZO_ID ?: run { finish(); return }
        initView()
    }

    override fun initTopBar() {
        super.initTopBar()
        setTopBackIcon(R.drawable.back_icon_black)
        setTopTitle(R.string.chat_risk_report_title)
        setTopRightIcon(R.drawable.icon_help_black)
        setTopRightOnClick { showHelpDialog() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // With the binding cleared, later calls that read it, such as addPhoto or showTypePicker,
        // return early.
        binding = null
    }

    /**
     * 初始化View
     */
    private fun initView() {
        val b = binding ?: return
        b.tvTargetId.text = targetQualazoId

        b.typeSelector.click { showTypePicker() }
        b.etNotes.addTextChangedListener(object : TextWatcher {
            private var pendingRunnable: Runnable? = null

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each change cancels the previous pending update and schedules a new one 200 ms
                // later, so the counter refreshes only after typing pauses.
                pendingRunnable?.let { b.etNotes.removeCallbacks(it) }
                val runnable = Runnable {
                    b.tvNotesCount.text = "${s?.length ?: 0}/$MAX_NOTE_LENGTH"
                }
                pendingRunnable = runnable
                b.etNotes.postDelayed(runnable, 200)
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Tile side = (screen width − 32dp − 24dp) / 4 in integer pixels; for example 1080 px at
        // density 3 gives (1080 − 96 − 72) / 4 = 228 px.
        photoSize = (resources.displayMetrics.widthPixels - SizeUtils.dp2px(32f) - SizeUtils.dp2px(24f)) / MAX_PHOTOS
        val addView = LayoutInflater.from(this).inflate(R.layout.item_report_photo_add, b.photoContainer, false)
        val addLayoutParams = addView.layoutParams
        addLayoutParams.height = photoSize
        addLayoutParams.width = photoSize
        addView.layoutParams = addLayoutParams
        // Only image MIME types are offered; each pick comes back through pickImageLauncher to
        // addPhoto.
        addView.setOnClickListener { pickImageLauncher.launch("image/*") }
        b.photoContainer.addView(addView)
        addPhotoView = addView

        // The category is checked here, and submit then checks the note.
        b.btnSubmit.setOnClickListener { if (selectedType == -1) ToastUtils.showShort(this, getString(R.string.chat_risk_report_type_required)) else submit() }
    }

    /**
     * 添加照片
     *
     * @param uri 照片uri
     */
    private fun addPhoto(uri: Uri) {
        val b = binding ?: return
        // No duplicate check is made, so the same image can be listed twice.
        photoUris.add(uri)

        val photoView = LayoutInflater.from(this).inflate(R.layout.item_report_photo, b.photoContainer, false)
        val photoLayoutParams = photoView.layoutParams
        photoLayoutParams.height = photoSize
        photoLayoutParams.width = photoSize
        photoView.layoutParams = photoLayoutParams
        Glide.with(this).load(uri).transform(CenterCrop(), RoundedCorners(SizeUtils.dp2px(8f))).into(photoView.findViewById<ImageView>(R.id.photo_iv))
        photoView.findViewById<ImageView>(R.id.delete_iv).setOnClickListener {
            b.photoContainer.removeView(photoView)
            // remove drops only the first equal Uri, so deleting one of two tiles for the same
            // image leaves one entry.
            photoUris.remove(uri)
            updatePhotoAddVisibility()
        }

        // Inserting at childCount − 1 keeps the add tile last; with only the add tile present,
        // childCount is 1 and the photo goes to index 0.
        b.photoContainer.addView(photoView, b.photoContainer.childCount - 1)
        updatePhotoAddVisibility()
    }

    private fun updatePhotoAddVisibility() {
        // Hides the add tile once four photos are held and shows it again after a deletion brings
        // the count below four.
        addPhotoView?.visibility = if (photoUris.size >= MAX_PHOTOS) View.GONE else View.VISIBLE
    }

    private fun showHelpDialog() {
        val dialog = CommonMiddleDialog(this)
        dialog.setMessage(getString(R.string.chat_risk_report_help_message))
        dialog.setConfirmButton(getString(R.string.chat_risk_report_help_ok)) { dialog.dismiss() }
        dialog.show()
    }

    private fun showTypePicker() {
        val b = binding ?: return
        val types = arrayOf(
            getString(R.string.chat_risk_report_type_financial_fraud),
            getString(R.string.chat_risk_report_type_impersonation),
            getString(R.string.chat_risk_report_type_redirect),
            getString(R.string.chat_risk_report_type_harassment),
            getString(R.string.chat_risk_report_type_other)
        )

        val popup = ListPopupWindow(this).apply {
            anchorView = b.typeSelector
            setAdapter(object : BaseAdapter() {
                override fun getCount() = types.size
                override fun getItem(position: Int) = types[position]
                override fun getItemId(position: Int) = position.toLong()
                override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                    // Recycled rows are reused when they are ShapeTextViews; new rows get text
                    // size and padding once, while text and colours are set on every bind.
                    val textView = (convertView as? ShapeTextView) ?: ShapeTextView(this@RiskReportActivity).apply {
                        textSize = 14f
                        setPadding(SizeUtils.dp2px(16f), SizeUtils.dp2px(12f), SizeUtils.dp2px(16f), SizeUtils.dp2px(12f))
                    }
                    // The current selection gets dark text on a light grey fill; other rows get
                    // grey text on a transparent background.
                    val isSelected = position == selectedType
                    textView.text = types[position]
                    textView.setTextColor(if (isSelected) 0xFF333333.toInt() else 0xFF999999.toInt())
                    textView.shapeDrawableBuilder.apply {
                        setRadius(SizeUtils.dp2px(8f).toFloat())
                        setSolidColor(if (isSelected) 0xFFF2F2F7.toInt() else Color.TRANSPARENT)
                    }.intoBackground()
                    return textView
                }
            })
            width = b.typeSelector.width
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isModal = true
            setBackgroundDrawable(resources.getDrawable(R.drawable.bg_white_radius_8))
            // Stores the list position as the category, shows its label in black, resets the arrow
            // and closes the popup.
            setOnItemClickListener { _, _, position, _ ->
                selectedType = position
                b.tvTypeValue.text = types[position]
                b.tvTypeValue.setTextColor(0xFF000000.toInt())
                b.ivArrow.rotation = 0f
                dismiss()
            }
            setOnDismissListener { b.ivArrow.rotation = 0f }
        }
        // The arrow turns 180 degrees while the list is open and is reset by either the item click
        // or the dismiss listener.
        b.ivArrow.rotation = 180f
        popup.show()
    }

    private fun submit() {
        val b = binding
        // A destroyed binding and a note that is blank after trimming both end here with the notes
        // hint toast.
        val content = b?.etNotes?.text?.toString()?.trim() ?: ""
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(this, getString(R.string.chat_risk_report_notes_hint))
            return
        }
        // The list position becomes a 1-based type; for example position 2 is sent as 3.
        val type = selectedType + 1
        if (photoUris.isEmpty()) {
            submitReport(targetQualazoId, type, content)
        } else {
            submitWithPhotos(targetQualazoId, type, content)
        }
    }

    /**
     * 无截图举报
     *
     * @param targetId 举报用户id
     * @param type 举报类型
     * @param content 描述
     */
    private fun submitReport(targetId: String, type: Int, content: String) {
        // An empty string is sent as the picture field when there are no photos.
        addSubscription(
            ApiClient.reportService.reportRisk(targetId, type, content, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpResultSubscriber<Any>(true) {
                    override fun onSuccess(data: Any?) = finish()
                })
        )
    }

    /**
     * 带截图举报（压缩 → 上传 → 用逗号拼接 key 后提交）
     *
     * @param targetId 举报用户id
     * @param type 举报类型
     * @param content 描述
     */
    private fun submitWithPhotos(targetId: String, type: Int, content: String) {
        // Each Uri becomes a cold observable, so no compression or upload starts until subscribe,
        // and subscribeOn(io) then keeps that work off the main thread.
        val uploads = photoUris.map { uri -> compressAndUpload(uri) }
        // zip waits for one key from every upload and joins them in photoUris order, e.g. keys k1
        // and k2 give "k1,k2"; any failed compression or upload errors the whole chain, so
        // reportRisk is not called.
        val pipeline = rx.Observable.zip(uploads) { args -> args.joinToString(",") }
            .flatMap { picUrl -> ApiClient.reportService.reportRisk(targetId, type, content, picUrl) }

        addSubscription(
            pipeline
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpResultSubscriber<Any>(true) {
                    override fun onSuccess(data: Any?) = finish()
                })
        )
    }

    /**
     * 图片压缩并上传七牛
     *
     * @param uri 图片uri
     */
    private fun compressAndUpload(uri: Uri): rx.Observable<String> {
        // fromCallable turns an exception from compressPhoto into onError, which skips the upload
        // for that chain.
        return rx.Observable.fromCallable { compressPhoto(uri) }
            .flatMap { file -> uploadFile(file) }
            .map { response -> response.key }
    }

    /**
     * 压缩图片
     *
     * @param uri 图片uri
     */
    private fun compressPhoto(uri: Uri): File {
        // A Uri that does not resolve to a file path fails the chain here.
        val path = AppUtils.getPathFromUri(this, uri) ?: throw Exception("Invalid path")
        val bitmap = ImageUtils.getBitmap(File(path))
        // Writes a new JPEG at quality 80 into the cache directory, named by the current time in
        // milliseconds.
        val file = File(cacheDir, "report_${System.currentTimeMillis()}.jpg")
        ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY)
        return file
    }

    /**
     * 获取上传token并上传
     *
     * @param file 文件
     */
    private fun uploadFile(file: File): rx.Observable<QiNiuResponse> {
        // A token is requested for every file, so n photos cause n token calls, each followed by
        // its own upload.
        return ApiClient.greetingCardApi.getQiNiuToken(1, "im").flatMap { tokenResponse ->
            val token = tokenResponse.data as GetQiNiuToken
            val requestBody = RequestBody.create(MULTIPART_TYPE.toMediaTypeOrNull(), file)
            // Sends the file as a form part named file, with the token's filePath and upToken as
            // further parts; compressAndUpload keeps only the key from the response.
            ApiClient.qiniuUploadApi.uploadFile(
                MultipartBody.Part.createFormData("file", file.name, requestBody),
                RequestBody.create(null, token.filePath),
                RequestBody.create(null, token.upToken)
            )
        }
    }
}
