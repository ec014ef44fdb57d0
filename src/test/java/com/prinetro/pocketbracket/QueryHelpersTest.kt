/*
 * Checks that the generated GraphQL queries parse a sample response, and that every standalone
 * mapper, reader and writer helper yields objects equal to the queries' own. Both tests share one
 * tournament node wrapped in a one-node connection. Each test parses a full response first and
 * then feeds each helper the JSON of its level: data, user, connection, node, event, image,
 * videogame. List writers are checked by writing a list and reading it back. Variables marshallers
 * are compared as JSON strings, so field order matters as well as values.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleResponseReader
import com.apollographql.apollo.api.internal.SimpleResponseWriter
import com.apollographql.apollo.api.internal.json.BufferedSourceJsonReader
import com.apollographql.apollo.api.internal.json.InputFieldJsonWriter
import com.apollographql.apollo.api.internal.json.JsonWriter
import com.apollographql.apollo.api.internal.json.ResponseJsonStreamReader
import com.prinetro.pocketbracket.type.TournamentLocationFilter
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

/**
 * The queries parse their responses, and the standalone helpers read and write the same
 * data as the queries' own classes.
 */
class QueryHelpersTest {
    /**
     * Ids are JSON numbers here, but ID decodes to a string, so id 51001 comes back as "51001".
     * There is one image, so only the profile position is filled.
     */
    private val node = """{"__typename":"Tournament","id":51001,"name":"Alpha Weekly","slug":"tournament/alpha",
        "startAt":1768064400,"endAt":1768150800,"isOnline":false,"state":1,"city":"Austin","numAttendees":2,
        "images":[{"__typename":"Image","url":"https://images.example/a.png"}],"isRegistrationOpen":true,
        "events":[{"__typename":"Event","id":62001,"name":"Singles","slug":"tournament/alpha/event/singles",
        "startAt":1768064400,"numEntrants":2,"videogame":{"__typename":"Videogame","id":7001,"displayName":"Ultimate"}}],
        "addrState":"TX","countryCode":"US","lat":30.26,"lng":-97.74,"primaryContact":null,"venueAddress":"1 Main St","venueName":"Hall"}"""
    private val tournaments = """{"__typename":"TournamentConnection","nodes":[$node]}"""

    /**
     * Turns JSON text into the map that SimpleResponseReader reads. The !! fails the test if the
     * text is not a JSON object.
     */
    private fun map(json: String) = ResponseJsonStreamReader(BufferedSourceJsonReader(Buffer().writeUtf8(json))).toMap()!!

    private fun reader(json: String) = reader(map(json))

    /**
     * Every reader, including those in the user-query test, uses GetTournamentsQuery(1, 20)'s
     * variables and the default scalar adapters.
     */
    private fun reader(record: Map<String, Any?>): ResponseReader =
        SimpleResponseReader(record, GetTournamentsQuery(1, 20).variables(), ScalarTypeAdapters.DEFAULT)

    /**
     * A list field whose response name and field name are the same, with no arguments or
     * conditions, marked optional.
     */
    private fun list(name: String) = ResponseField.forList(name, name, null, true, null)

    /** Writes the list with the writer helper, then reads it back with the item reader helper. */
    private fun <T, R : Any> roundTrip(
        values: List<T>?,
        writer: (List<T>?, ResponseWriter.ListItemWriter) -> Unit,
        itemReader: (ResponseReader.ListItemReader) -> R
    ): List<R?>? {
        // The writer puts the list under "items", and its JSON output wraps the fields in a "data"
        // object. That is why the read below starts from map["data"].
        val json = SimpleResponseWriter(ScalarTypeAdapters.DEFAULT).apply { writeList(list("items"), values, writer) }.toJson("")
        @Suppress("UNCHECKED_CAST")
        return reader(map(json)["data"] as Map<String, Any?>).readList(list("items"), itemReader)
    }

    /**
     * A marshaller writes bare fields, so the object braces are added around it. close flushes the
     * writer before the buffer is read.
     */
    private fun variables(marshaller: InputFieldMarshaller): String {
        val buffer = Buffer()
        val writer = JsonWriter.of(buffer)
        writer.beginObject()
        marshaller.marshal(InputFieldJsonWriter(writer, ScalarTypeAdapters.DEFAULT))
        writer.endObject()
        writer.close()
        return buffer.readUtf8()
    }

    @Test
    fun tournamentsQueryAndItsHelpersAgree() {
        val query = GetTournamentsQuery(1, 20)
        // Parses a whole response body, which is the path the app's network calls take.
        val data = query.parse(Buffer().writeUtf8("""{"data":{"tournaments":$tournaments}}""")).data!!
        val parsed = data.tournaments!!.nodes!![0]!!
        assertEquals("51001", parsed.id)
        // With no Timestamp adapter registered, the JSON number comes back as a BigDecimal.
        assertEquals(BigDecimal(1768064400), parsed.startAt)
        assertEquals("Ultimate", parsed.events!![0]!!.videogame!!.displayName)

        // The data-level mappers read the object inside "data", so their JSON has no "data"
        // wrapper.
        assertEquals(data, DataMapper().map(reader("""{"tournaments":$tournaments}""")))
        assertEquals(data, DataFieldMapper().map(reader("""{"tournaments":$tournaments}""")))
        // The connection-level helpers get only the connection JSON, without the data or
        // tournaments keys.
        assertEquals(data.tournaments, TournamentsMapper().map(reader(tournaments)))
        assertEquals(data.tournaments, TournamentsReader(reader(tournaments)))
        assertEquals(parsed, NodeMapper().map(reader(node)))
        assertEquals(parsed, NodeReader(reader(node)))
        // The list item readers are driven through readList on the enclosing object, as a parent
        // reader would call them.
        assertEquals(data.tournaments!!.nodes, reader(tournaments).readList(list("nodes"), NodeListItemReader))
        assertEquals(parsed.events, reader(node).readList(list("events"), EventListItemReader))
        assertEquals(parsed.images, reader(node).readList(list("images"), ImageListItemReader))
        assertEquals(parsed.events!![0], EventMapper().map(reader(eventJson())))
        assertEquals(parsed.events!![0], EventReader(reader(eventJson())))
        assertEquals(parsed.images!![0], ImageMapper().map(reader("""{"__typename":"Image","url":"https://images.example/a.png"}""")))
        assertEquals(parsed.images!![0], ImageReader(reader("""{"__typename":"Image","url":"https://images.example/a.png"}""")))
        val game = """{"__typename":"Videogame","id":7001,"displayName":"Ultimate"}"""
        assertEquals(parsed.events!![0]!!.videogame, VideogameMapper().map(reader(game)))
        assertEquals(parsed.events!![0]!!.videogame, VideogameReader(reader(game)))

        // The writers write what the readers read back.
        assertEquals(data.tournaments!!.nodes, roundTrip(data.tournaments!!.nodes, NodesWriter, NodeListItemReader))
        assertEquals(parsed.events, roundTrip(parsed.events, EventsWriter, EventListItemReader))
        assertEquals(parsed.images, roundTrip(parsed.images, ImagesWriter, ImageListItemReader))

        // Every optional variable is defined, so the JSON below shows all of them: the location
        // filter as a nested object, the dates as plain numbers, the videogame ids as strings.
        val filtered = GetTournamentsQuery(
            page = 2, perPage = 20, name = Input.optional("smash"), isOnline = Input.optional(false),
            videogameIds = Input.optional(listOf("7001", "7002")),
            location = Input.optional(TournamentLocationFilter(Input.optional("30.2,-97.7"), Input.optional("50mi"))),
            registrationIsOpen = Input.optional(true), afterDate = Input.optional(1768064400L), beforeDate = Input.optional(1798761600L)
        )
        // The generated marshaller and the standalone one must write identical JSON, field order
        // included.
        assertEquals(variables(filtered.variables().marshaller()), variables(VariablesMarshaller(filtered)))
        assertEquals(
            """{"page":2,"perPage":20,"name":"smash","isOnline":false,"videogameIds":["7001","7002"],"location":{"distanceFrom":"30.2,-97.7","distance":"50mi"},"registrationIsOpen":true,"afterDate":1768064400,"beforeDate":1798761600}""",
            variables(VariablesMarshaller(filtered))
        )
    }

    /**
     * The same event as inside node, so results can be compared with parsed.events[0].
     */
    private fun eventJson() = """{"__typename":"Event","id":62001,"name":"Singles","slug":"tournament/alpha/event/singles","startAt":1768064400,"numEntrants":2,"videogame":{"__typename":"Videogame","id":7001,"displayName":"Ultimate"}}"""

    @Test
    fun userTournamentsQueryAndItsHelpersAgree() {
        // Page 2 makes the variables check at the end compare a non-default page.
        val query = GetUserTournamentsQuery(2, 20)
        // The user object wraps the same connection, so this query's node helpers must decode the
        // shared node the same way.
        val user = """{"__typename":"User","id":1001,"tournaments":$tournaments}"""
        val data = query.parse(Buffer().writeUtf8("""{"data":{"currentUser":$user}}""")).data!!
        val parsed = data.currentUser!!.tournaments!!.nodes!![0]!!
        assertEquals("Alpha Weekly", parsed.name)
        assertEquals("Ultimate", parsed.events!![0]!!.videogame!!.displayName)

        assertEquals(data, RootDataMapper().map(reader("""{"currentUser":$user}""")))
        assertEquals(data.currentUser, CurrentUserMapper().map(reader(user)))
        assertEquals(data.currentUser, DataCurrentUserReader(reader(user)))
        assertEquals(data.currentUser!!.tournaments, UserTournamentsTournamentsMapper().map(reader(tournaments)))
        assertEquals(data.currentUser!!.tournaments, CurrentUserTournamentsReader(reader(tournaments)))
        assertEquals(parsed, UserTournamentsNodeMapper().map(reader(node)))
        assertEquals(parsed, TournamentsNodeReader(reader(node)))
        // The connection holds one node, so listOf(parsed) is the whole expected list.
        assertEquals(listOf(parsed), reader(tournaments).readList(list("nodes"), TournamentsNodesItemReader))
        assertEquals(parsed.events, reader(node).readList(list("events"), NodeEventsItemReader))
        assertEquals(parsed.images, reader(node).readList(list("images"), NodeImagesItemReader))
        assertEquals(parsed.events!![0], UserTournamentsEventMapper().map(reader(eventJson())))
        assertEquals(parsed.events!![0], NodeEventReader(reader(eventJson())))
        val image = """{"__typename":"Image","url":"https://images.example/a.png"}"""
        assertEquals(parsed.images!![0], UserTournamentsImageMapper().map(reader(image)))
        assertEquals(parsed.images!![0], NodeImageReader(reader(image)))
        val game = """{"__typename":"Videogame","id":7001,"displayName":"Ultimate"}"""
        assertEquals(parsed.events!![0]!!.videogame, UserTournamentsVideogameMapper().map(reader(game)))
        assertEquals(parsed.events!![0]!!.videogame, EventVideogameReader(reader(game)))

        assertEquals(listOf(parsed), roundTrip(listOf(parsed), TournamentsNodesMarshaller, TournamentsNodesItemReader))
        assertEquals(parsed.events, roundTrip(parsed.events, NodeEventsMarshaller, NodeEventsItemReader))
        assertEquals(parsed.images, roundTrip(parsed.images, NodeImagesMarshaller, NodeImagesItemReader))
        assertEquals(variables(query.variables().marshaller()), variables(UserTournamentsVariablesMarshaller(query)))
    }
}
