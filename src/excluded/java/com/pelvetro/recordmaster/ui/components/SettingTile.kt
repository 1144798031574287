/*
 * Renders a vertical group of settings rows from a list of SettingTile values, with an optional
 * bold title above them. Each entry's position in the list decides its corner shape, so that
 * consecutive tiles read as one rounded card: the outer corners of the first and last entries are
 * large and the inner joins are small. Each entry is then matched on its SettingTile subtype, and
 * its fields are passed straight through to the tile composable of the same name, together with
 * the chosen shape.
 */
package com.pelvetro.recordmaster.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvetro.recordmaster.ui.components.tiles.ActionTile
import com.pelvetro.recordmaster.ui.components.tiles.CategoryTile
import com.pelvetro.recordmaster.ui.components.tiles.DialogOptionTile
import com.pelvetro.recordmaster.ui.components.tiles.DialogSliderTile
import com.pelvetro.recordmaster.ui.components.tiles.DialogTextFieldTile
import com.pelvetro.recordmaster.ui.components.tiles.SingleSwitchTile
import com.pelvetro.recordmaster.ui.components.tiles.SwitchTile
import com.pelvetro.recordmaster.ui.components.tiles.TextTile

@Composable
fun SettingSection(
    tiles: List<SettingTile>,
    title: String? = null,
    primarySwitch: Boolean = false,
    noPadding: Boolean = false,
    errorTile: Boolean = false
) {
    // The horizontal inset is 12 dp unless noPadding is set, and the 2 dp spacing keeps a thin gap
    // between neighbouring tiles where their small inner corners meet.
    Column(
        modifier = Modifier.padding(horizontal = if (noPadding) 0.dp else 12.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // The title row is drawn only when a title is passed; with a null title the first tile
        // sits at the top of the column.
        title?.let {
            Text(
                text = it,
                modifier = Modifier.padding(start = 3.dp, top = 5.dp, bottom = 5.dp),
                color = MaterialTheme.colorScheme.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // An empty list draws nothing beyond the optional title, because the shape logic only runs
        // per element.
        tiles.forEachIndexed { index, tile ->
            val isFirst = index == 0
            val isLast = index == tiles.lastIndex
            val isSingle = tiles.size == 1

            // With one tile, isFirst and isLast are both true, so isSingle must be tested before
            // them here to give all four corners the same 18 dp radius instead of the first-tile
            // shape.
            val shape = when {
                // primarySwitch overrides position, so every tile in the section gets a 50 dp
                // radius; Compose clamps a corner radius to half the shorter side, so tiles up to
                // 100 dp tall get fully round ends.
                primarySwitch -> RoundedCornerShape(50.dp)
                isSingle -> RoundedCornerShape(18.dp)
                // Example with three tiles: index 0 gets 18 dp top and 2.6 dp bottom corners,
                // index 1 falls to the else branch with 2.6 dp all round, and index 2 gets 2.6 dp
                // top and 18 dp bottom corners.
                isFirst -> RoundedCornerShape(
                    topStart = 18.dp,
                    topEnd = 18.dp,
                    bottomStart = 2.6.dp,
                    bottomEnd = 2.6.dp
                )

                isLast -> RoundedCornerShape(
                    topStart = 2.6.dp,
                    topEnd = 2.6.dp,
                    bottomStart = 18.dp,
                    bottomEnd = 18.dp
                )

                else -> RoundedCornerShape(2.6.dp)
            }

            // SingleSwitchTile is the one branch that is not passed the computed shape, so the
            // position rules above do not reach it.
            when (tile) {
                is SettingTile.TextTile -> TextTile(
                    title = tile.title,
                    description = tile.description,
                    leading = tile.leading,
                    shape = shape
                )

                is SettingTile.CategoryTile -> CategoryTile(
                    title = tile.title,
                    description = tile.description,
                    leading = tile.leading,
                    shape = shape,
                    containerColor = tile.color,
                    contentColor = tile.onColor,
                    onClick = tile.onClick
                )

                is SettingTile.DialogOptionTile -> DialogOptionTile(
                    title = tile.title,
                    description = tile.description,
                    options = tile.options,
                    selectedOption = tile.selectedOption,
                    onOptionSelected = tile.onOptionSelected,
                    optionLabel = tile.optionLabel,
                    leading = tile.leading,
                    shape = shape,
                    dialogTitle = tile.dialogTitle
                )

                is SettingTile.ActionTile -> ActionTile(
                    title = tile.title,
                    description = tile.description,
                    leading = tile.leading,
                    shape = shape,
                    onClick = tile.onClick,
                    colorDesc = tile.colorDesc,
                    danger = tile.danger
                )

                is SettingTile.SwitchTile -> SwitchTile(
                    checked = tile.checked,
                    onCheckedChange = tile.onCheckedChange,
                    title = tile.title,
                    description = tile.description,
                    leading = tile.leading,
                    shape = shape,
                    enabled = tile.enabled
                )

                is SettingTile.SingleSwitchTile -> SingleSwitchTile(
                    checked = tile.checked,
                    onCheckedChange = tile.onCheckedChange,
                    title = tile.title,
                    description = tile.description,
                    leading = tile.leading,
                    enabled = tile.enabled
                )

                is SettingTile.DialogTextFieldTile -> DialogTextFieldTile(
                    title = tile.title,
                    description = tile.description,
                    initialText = tile.initialText,
                    onTextSubmitted = tile.onTextSubmitted,
                    leading = tile.leading,
                    placeholder = tile.placeholder,
                    placeholderTextField = tile.placeholderTextField,
                    shape = shape
                )

                is SettingTile.DialogSliderTile -> DialogSliderTile(
                    title = tile.title,
                    description = tile.description,
                    initialValue = tile.initialValue,
                    valueRange = tile.valueRange,
                    steps = tile.steps,
                    onValueSubmitted = tile.onValueSubmitted,
                    leading = tile.leading,
                    shape = shape,
                    labelFormatter = tile.labelFormatter,
                    dialogTitle = tile.dialogTitle,
                    isDescriptionAsValue = tile.isDescriptionAsValue
                )
            }
        }
    }
}
