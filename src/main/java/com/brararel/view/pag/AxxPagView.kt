/*
 * Wraps a libpag PAGView in a LinearLayout so a PAG animation from the app's assets can be set up
 * in XML or from code. Construction reads the loop, auto-play and file attributes and adds the
 * PAGView as a full-size child. If a file path was given, it then loads that file and may start
 * playback. loadPagFile places the file as one layer of a composition the size of the file and can
 * swap one image for an asset bitmap. Loop and repeat settings are stored in fields and reach the
 * PAGView only when play() runs.
 */
package com.brararel.view.pag

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import com.qualazo.qualazo.R
import java.io.IOException
import java.io.InputStream
import org.libpag.PAGComposition
import org.libpag.PAGFile
import org.libpag.PAGImage
import org.libpag.PAGView

class AxxPagView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    LinearLayout(context, attrs, defStyleAttr) {
    private var pagView: PAGView? = null

    //pag文件的地址
    private var pagFilePath: String = ""

    //循环播放次数.0是无限播放，1是一次
    private var repeatCount: Int = -1

    //是否需要循环播放
    private var loop: Boolean = false

    //是否在加载完资源文件后自动播放
    private var autoPlay: Boolean = false

    init {
        pagFilePath = ""
        repeatCount = -1

        // With a null context no attributes are read, so the defaults stay: no loop, no auto-play
        // and an empty path.
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.AxxPagView)
        if (typedArray != null) {
            loop = typedArray.getBoolean(R.styleable.AxxPagView_loop_play, false)
            autoPlay = typedArray.getBoolean(R.styleable.AxxPagView_auto_play, false)
            pagFilePath = typedArray.getString(R.styleable.AxxPagView_pagFile) ?: ""
            typedArray.recycle()
        }
        // prepare creates the PAGView here, so later pagView!! calls on a constructed view find it
        // set.
        prepare()
    }

    private fun initPagView() {
        pagView = PAGView(context)
        val pagViewLP = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        pagView!!.layoutParams = pagViewLP
        addView(pagView)
    }

    /**
     * Returns null when the asset cannot be opened or its bytes do not decode to a bitmap.
     */
    private fun createImageFromAsset(assetPath: String): PAGImage? {
        val assets = context?.assets
        var stream: InputStream? = null
        try {
            stream = assets?.open(assetPath)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val bitmap = BitmapFactory.decodeStream(stream ?: return null) ?: return null
        return PAGImage.FromBitmap(bitmap)
    }

    private fun prepare() {
        if (pagView == null)
            initPagView()
        if (!TextUtils.isEmpty(pagFilePath)) {
            setPagFile(pagFilePath)
            if (autoPlay)
                play()
        }
    }

    /**
     * 开始播放
     */
    fun play() {
        val view = pagView ?: return
        if (loop) {
            view.setRepeatCount(0)
        } else {
            // An unset count (-1) becomes 1 and is stored, so the animation plays once by default;
            // after setRepeatCount(3), the 3 passes through unchanged.
            repeatCount = if (repeatCount == -1) 1 else repeatCount
            view.setRepeatCount(repeatCount)
        }
        view.play()
    }

    fun loadPagFile(pagFilePath: String, replaceImageIndex: Int?, replaceImagePath: String?) {
        this.pagFilePath = pagFilePath
        val file = PAGFile.Load(context.assets, this.pagFilePath)
        val pagComposition = PAGComposition.Make(file?.width() ?: 0, file?.height() ?: 0)
        // Replacement needs a non-empty image path and an index other than -1, and a null index
        // means 0. setPagFile passes a null path, so it replaces nothing.
        if ((replaceImageIndex == null || replaceImageIndex != -1) && !TextUtils.isEmpty(
                replaceImagePath
            )
        ) {
            file.replaceImage(replaceImageIndex ?: 0, createImageFromAsset(replaceImagePath ?: ""))
        }
        pagComposition.addLayer(file)
        pagView!!.setComposition(pagComposition)
    }

    /**
     * 停止播放
     */
    fun stop() {
        pagView?.stop()
    }

    override fun isInEditMode(): Boolean {
        return true
    }

    /**
     * Takes effect on the next play(), which reads it.
     */
    fun setLoop(isLoop: Boolean) {
        loop = isLoop
    }

    /**
     * 设置pag文件
     * @param pagFilePath 地址
     */
    fun setPagFile(pagFilePath: String) {
        loadPagFile(pagFilePath, 0, null)
    }

    fun setProgress(progress: Double) {
        pagView!!.setProgress(progress)
    }

    fun setRepeatCount(repeatCount: Int) {
        this.repeatCount = repeatCount
    }

    fun setScaleMode(scaleMode: Int) {
        pagView!!.setScaleMode(scaleMode)
    }

}
