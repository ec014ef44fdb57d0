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
        // Clearing the ViewModel cancels this scope, so userDetails is then never updated.
        viewModelScope.launch {
            repository.getUserDetails(context) { response ->
                val d = response?.data?.currentUser
                // A null response, or a user lacking id, slug or images, becomes ERROR with no
                // data.
                if (d?.id == null || d.slug == null || d.images == null) {
                    userDetails.value = Field(null, Status.ERROR)
                } else {
                    // Each image URL comes from the first entry of that type, and stays null if
                    // there is none.
                    userDetails.value = Field(
                        UserDetails(
                            d.id,
                            "https://smash.gg/${d.slug}",
                            d.name,
                            d.player?.gamerTag,
                            d.location?.country,
                            d.images.filter { it?.type == "profile" }.getOrNull(0)?.url,
                            d.images.filter { it?.type == "banner" }.getOrNull(0)?.url
                        ),
                        Status.SUCCESS
                    )
                }
            }
        }
    }
}
