/*
 * Runs a multi-select game search in a card over a dimmed full-screen box. The search text, the
 * latest results and the checked games are each remembered separately. Every change to the text
 * restarts an effect that marks the results LOADING and asks ChooseGamesRepository for matches.
 * The repository's callback replaces the results with SUCCESS data, or with an empty ERROR. The
 * selection is not keyed to the search, so games checked under one search stay checked while the
 * user searches for others. VideogameLoading draws one placeholder row shaped like a game row.
 */
package com.prinetro.pocketbracket.timeline.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.prinetro.pocketbracket.components.ErrorSplash
import com.prinetro.pocketbracket.models.Videogame
import com.prinetro.pocketbracket.models.VideogameFilter
import com.prinetro.pocketbracket.utils.Field
import com.prinetro.pocketbracket.utils.Status

/**
 * Game picker drawn over a dimmed background. Typing searches games by name; the checked games
 * are handed to onGamesPicked.
 */
@Composable
fun ChooseGamesDialog(onGamesPicked: (List<Videogame>) -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Remembered, so every recomposition of the dialog reuses the same repository instance.
    val repository = remember { ChooseGamesRepository() }
    var search by remember { mutableStateOf("") }
    // Starts as NOT_STARTED with no games. The effect below moves it to LOADING as soon as the
    // dialog opens, even when the search text is empty.
    var videogames by remember {
        mutableStateOf(Field<List<Videogame>>(emptyList(), Status.NOT_STARTED))
    }
    // A snapshot state list, so adding or removing a game recomposes the rows that read it.
    val selected = remember { mutableStateListOf<Videogame>() }

    // A new search text cancels the request still running for the previous one
    LaunchedEffect(search) {
        // withStatus keeps the previous results' data while loading. The list area still shows
        // only the loading placeholder until some status other than LOADING arrives.
        videogames = videogames.withStatus(Status.LOADING)
        repository.getVideogames(VideogameFilter(search), context) { response ->
            val nodes = response?.data?.videogames?.nodes
            // A null response, or a response without nodes, counts as an error. Null entries
            // inside the node list are dropped.
            videogames = if (nodes == null) {
                Field(emptyList(), Status.ERROR)
            } else {
                Field(
                    nodes.filterNotNull().map { Videogame(it.id!!.toInt(), it.name.orEmpty()) },
                    Status.SUCCESS
                )
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f)),
        contentAlignment = Alignment.Center
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .fillMaxHeight(0.8f),
            elevation = 8.dp
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(text = "Choose games", style = MaterialTheme.typography.h6)
                OutlinedTextField(
                    value = search,
                    onValueChange = { search = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    singleLine = true,
                    label = { Text("Search games") }
                )
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // NOT_STARTED and LOADING both fall through to the else branch and show
                    // VideoGamesListLoading.
                    when (videogames.status) {
                        Status.ERROR -> ErrorSplash(text = "Error fetching games from smash.gg")
                        // A successful search with no matches shows a message instead of an empty
                        // list.
                        Status.SUCCESS -> if (videogames.data.isEmpty()) {
                            ErrorSplash(text = "No games found", false)
                        } else {
                            LazyColumn(modifier = Modifier.fillMaxSize()) {
                                // Rows are keyed by game id so they keep their identity when the
                                // results change. LazyColumn requires these keys to be unique
                                // within one result list.
                                items(videogames.data, key = { it.id }) { videogame ->
                                    val checked = videogame in selected
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clickable {
                                                if (checked) selected.remove(videogame)
                                                else selected.add(videogame)
                                            }
                                            .padding(vertical = 4.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // With onCheckedChange set to null, the checkbox only
                                        // displays the state, and the row's clickable handles the
                                        // toggle.
                                        Checkbox(checked = checked, onCheckedChange = null)
                                        Text(
                                            text = videogame.displayName,
                                            modifier = Modifier.padding(start = 8.dp)
                                        )
                                    }
                                }
                            }
                        }
                        else -> VideoGamesListLoading()
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    horizontalArrangement = Arrangement.End
                ) {
                    TextButton(onClick = onDismiss) { Text("Cancel") }
                    // toList hands over a copy, so later edits to the state list don't reach the
                    // caller. Done does not call onDismiss itself.
                    Button(
                        onClick = { onGamesPicked(selected.toList()) },
                        modifier = Modifier.padding(start = 8.dp)
                    ) { Text("Done") }
                }
            }
        }
    }
}

/**
 * Draws a 24 dp square where the checkbox goes and a 160 by 16 dp bar where the name goes. Both
 * are filled with the caller's brush, so they share one look.
 */
@Composable
fun VideogameLoading(brush: Brush) {
    Row(
        modifier = Modifier.padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(
            modifier = Modifier
                .size(24.dp)
                .background(brush)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Spacer(
            modifier = Modifier
                .width(160.dp)
                .height(16.dp)
                .background(brush)
        )
    }
}
