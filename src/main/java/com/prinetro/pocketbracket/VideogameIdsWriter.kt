/*
 * Writes each videogame ID as a custom ID scalar, in list order, so the ID scalar adapter
 * serialises it; an empty list writes no items.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.internal.InputFieldWriter
import com.prinetro.pocketbracket.type.CustomType

class VideogameIdsWriter(
    private val `value`: List<String>
) : InputFieldWriter.ListWriter {
    override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
        for (item_value in value) {
            listItemWriter.writeCustom(CustomType.ID, item_value)
        }
    }
}
