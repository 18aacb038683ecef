/*
 * Parcelable angle choice for a human or pet subject, with a label, a cover image and a video
 * resource.
 */
package com.qualazo.qualazo.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only isSelected is mutable.
 */
@Parcelize
data class AngleOption(
    val id: String,
    val label: String,
    val type: Type,         // HUMAN/PET
    val descType: Int,
    var isSelected: Boolean = false,
    val coverRes: Int? = null,
    val videoResId: Int
) : Parcelable {
    enum class Type {
        HUMAN, PET
    }
}
