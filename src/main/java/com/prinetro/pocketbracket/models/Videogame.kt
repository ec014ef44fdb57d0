/*
 * Holds a game's numeric id and display name, and is Java-serializable.
 */
package com.prinetro.pocketbracket.models

import java.io.Serializable

data class Videogame(val id: Int, val displayName: String) : Serializable
