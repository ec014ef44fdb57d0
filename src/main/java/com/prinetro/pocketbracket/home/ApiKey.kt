package com.prinetro.pocketbracket.home

/**
 * The signed-in user's API token, set by HomeActivity.
 */
var apiKey: String? = null
