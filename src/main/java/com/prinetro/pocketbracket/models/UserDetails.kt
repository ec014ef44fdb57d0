package com.prinetro.pocketbracket.models

/**
 * The signed-in user as My profile shows it; url is the profile page on smash.gg.
 */
data class UserDetails(
    val id: String,
    val url: String,
    val name: String?,
    val gamerTag: String?,
    val country: String?,
    val profileImageUrl: String?,
    val bannerImageUrl: String?
)
