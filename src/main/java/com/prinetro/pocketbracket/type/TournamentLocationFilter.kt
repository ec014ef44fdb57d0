/*
 * Builds the location filter that GraphQL tournament queries take, and writes it through Apollo's
 * input marshaller. Each field is written only when its Input is defined, so Input.absent() leaves
 * the key out of the variables JSON. Fields are written in the order distanceFrom, distance, which
 * QueryHelpersTest pins.
 */
package com.prinetro.pocketbracket.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * Tournaments within distance (e.g. "50mi") of distanceFrom ("lat,lng"). Absent fields are not
 * sent.
 */
data class TournamentLocationFilter(
    val distanceFrom: Input<String> = Input.absent(),
    val distance: Input<String> = Input.absent()
) : InputType {
    /**
     * An Input.optional holding null is still defined, so it is written as a null value.
     */
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
        if (this@TournamentLocationFilter.distanceFrom.defined) {
            writer.writeString("distanceFrom", this@TournamentLocationFilter.distanceFrom.value)
        }
        if (this@TournamentLocationFilter.distance.defined) {
            writer.writeString("distance", this@TournamentLocationFilter.distance.value)
        }
    }
}
