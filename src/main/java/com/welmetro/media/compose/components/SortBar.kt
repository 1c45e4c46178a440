package com.welmetro.media.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welmetro.media.compose.theme.LocalDimensions

/** What a browse grid is sorted by. */
enum class SortField(val label: String) {
    Name("Name"),
    Rating("Rating"),
    Year("Year"),
    Recent("Recent"),
}

/** Sort field and direction of a browse grid; the default is Name, A to Z. */
data class SortState(
    val field: SortField = SortField.Name,
    val ascending: Boolean = true,
)

/**
 * Row of sort pills. Picking the current field flips its direction; picking another field starts
 * it in its natural direction (Name A to Z, the others highest or newest first).
 */
@Composable
fun SortBar(
    sortState: SortState,
    onSortChanged: (SortState) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        SortField.entries.forEach { field ->
            val isSelected = sortState.field == field
            Surface(
                onClick = {
                    onSortChanged(
                        if (isSelected) sortState.copy(ascending = !sortState.ascending)
                        else SortState(field, ascending = field == SortField.Name)
                    )
                },
                shape = RoundedCornerShape(20.dp),
                color = Color.White.copy(alpha = if (isSelected) 0.2f else 0.06f),
            ) {
                val arrow = if (!isSelected) "" else if (sortState.ascending) " ↑" else " ↓"
                Text(
                    text = field.label + arrow,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
                    color = if (isSelected) Color.White else Color.White.copy(alpha = 0.7f),
                    fontSize = LocalDimensions.current.captionSize,
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                    maxLines = 1,
                )
            }
        }
    }
}
