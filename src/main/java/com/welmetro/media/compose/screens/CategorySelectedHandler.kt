/*
 * Implements a category callback that records the chosen category in one state holder and its
 * categoryId in another, so both change on every selection.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.MutableState
import com.welmetro.media.model.Category

/**
 * Stores the chosen category and remembers its id.
 */
internal class CategorySelectedHandler(
    private val selectedCategory: MutableState<Category?>,
    private val savedCategoryId: MutableState<String?>
) : (Category) -> Unit {
    override fun invoke(category: Category) {
        selectedCategory.value = category
        savedCategoryId.value = category.categoryId
    }
}
