/*
 * Loads the signed-in user's profile into Compose state. getUserDetails runs the repository query
 * in viewModelScope, and the repository's callback turns the response into a Field stored in
 * userDetails. The state starts as NOT_STARTED, and this class sets it only to ERROR or SUCCESS,
 * so UI reading it recomposes once the query ends.
 */
package com.prinetro.pocketbracket.profile

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.prinetro.pocketbracket.models.UserDetails
import com.prinetro.pocketbracket.utils.Field
import com.prinetro.pocketbracket.utils.Status

import kotlinx.coroutines.launch

class MyProfileViewModel : ViewModel() {
    private val repository: MyProfileRepository = MyProfileRepository()
    public val userDetails: MutableState<Field<UserDetails?>> = mutableStateOf(Field<UserDetails?>(null, Status.NOT_STARTED))

    fun getUserDetails(context: Context) {
        viewModelScope.launch {
            repository.getUserDetails(context) { response ->
                val user = response?.data?.currentUser
                // A timeout or a failed query hands over a null response, which makes user null
                // and lands here as ERROR. A user missing id, slug or images also lands here.
                if (user?.id == null || user.slug == null || user.images == null) {
                    userDetails.value = Field(null, Status.ERROR)
                } else {
                    // Each image URL is the first image of its type. With images [banner,
                    // profile], the profile URL comes from the second entry, and a type with no
                    // match leaves its URL null.
                    userDetails.value = Field(
                        UserDetails(
                            user.id,
                            "https://smash.gg/${user.slug}",
                            user.name,
                            user.player?.gamerTag,
                            user.location?.country,
                            user.images.filter { it?.type == "profile" }.getOrNull(0)?.url,
                            user.images.filter { it?.type == "banner" }.getOrNull(0)?.url
                        ),
                        Status.SUCCESS
                    )
                }
            }
        }
    }
}
