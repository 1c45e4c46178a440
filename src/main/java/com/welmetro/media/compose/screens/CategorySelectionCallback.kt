/*
 * Stores a picked category in two Compose states at once: the Category object and its categoryId
 * string.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.MutableState
import com.welmetro.media.model.Category

internal class CategorySelectionCallback(
    private val selectedCategory: MutableState<Category?>,
    private val savedCategoryId: MutableState<String?>,
) : (Category) -> Unit {
    override fun invoke(it: Category) {
        selectedCategory.value = it
        savedCategoryId.value = it.categoryId
    }
}
