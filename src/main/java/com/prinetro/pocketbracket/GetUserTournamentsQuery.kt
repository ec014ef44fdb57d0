/*
 * Builds a paged GraphQL query for the current user's tournaments and turns its JSON response into
 * nested immutable models. On the way out, composeRequestBody pairs QUERY_DOCUMENT with the page
 * and perPage values from the variables object. On the way back, parse hands the bytes to
 * SimpleOperationResponseParser, which calls responseFieldMapper and so Data.invoke, then each
 * nested invoke in turn: CurrentUser, Tournaments, Node, then Image and Event, and from Event,
 * Videogame. Each model's marshaller walks the same tree in the other direction. Within each
 * model, reads and writes look fields up by index in that model's own RESPONSE_FIELDS array, so
 * the order of that array, invoke and marshaller must stay aligned.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseField.CustomTypeField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.prinetro.pocketbracket.type.CustomType
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import java.io.IOException

/**
 * Being a data class, equality and hashCode come only from page and perPage, so two queries with
 * the same paging compare equal even though each has its own variables object.
 */
data class GetUserTournamentsQuery(
  val page: Int,
  val perPage: Int
) : Query<GetUserTournamentsQuery.Data, GetUserTournamentsQuery.Data, Operation.Variables> {
  /**
   * Returns the companion's fixed identifier, which does not depend on page or perPage, so every
   * instance reports the same value.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The query's data type and result type are both Data, so no wrapping is needed and a null input
   * stays null.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Query variables built once per instance; excluded from serialization.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Keys must match the $page and $perPage names in QUERY_DOCUMENT and the variableName entries
    // in CurrentUser's tournaments arguments; for page = 2 and perPage = 10 this yields {page=2,
    // perPage=10}.
    override fun valueMap(): Map<String, Any?> = mapOf(
      "page" to page,
      "perPage" to perPage
    )

    // Writes both values as ints while the request body is composed; since both properties are
    // non-null Ints, the document's Int! declarations are always satisfied.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      writer -> writer.writeInt("page", page)
      writer.writeInt("perPage", perPage)
    }
  }

  /**
   * Returns the same object built at construction, so repeated calls do not rebuild the variable
   * map.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * Entry point for response parsing: the parser hands the root reader here, and Data.invoke
   * starts the descent through the nested models.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data.invoke(it) }

  /**
   * The parser receives this query, so it uses responseFieldMapper for the data tree and the given
   * adapters to decode the ID and TIMESTAMP custom fields.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into an okio Buffer so that a ByteString goes through the same BufferedSource
   * path.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Convenience overload that passes ScalarTypeAdapters.DEFAULT instead of caller-supplied
   * adapters.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * Same as the BufferedSource form: it passes ScalarTypeAdapters.DEFAULT and goes through the
   * ByteString overload above.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The positional false and true map to autoPersistQueries and withQueryDocument, as named in the
   * three-argument overload, so this body always carries the full query text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Same as the overload above, but with ScalarTypeAdapters.DEFAULT for custom scalars.
   */
  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * The only overload that lets the caller choose both flags; the other two fix them to false and
   * true.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Root of the parsed response; currentUser is null whenever the response gives none.
   */
  data class Data(
    val currentUser: CurrentUser?
  ) : Operation.Data {
    // A null currentUser passes a null marshaller, so the field is written as null and not
    // skipped.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
      writer -> writer.writeObject(RESPONSE_FIELDS[0], currentUser?.marshaller())
    }

    companion object {
      /**
       * The fourth argument, true, marks the field optional, which matches the nullable property.
       */
      private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
        ResponseField.forObject("currentUser", "currentUser", null, true,
            null)
      )

      /**
       * Reads the object at index 0 and builds its content with a nested reader scoped to that
       * object.
       */
      fun invoke(reader: ResponseReader): Data = Data(
        currentUser = reader.readObject<CurrentUser>(RESPONSE_FIELDS[0]) {
          reader -> CurrentUser.invoke(reader)
        }
      )

      /**
       * Gives the same result as invoke, wrapped as a ResponseFieldMapper for callers that need
       * that interface.
       */
      fun Mapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(reader: ResponseReader): Data = Data.invoke(reader)
      }
    }
  }

  /**
   * The __typename default is used only when the model is built by hand; invoke always takes the
   * value from the response.
   */
  data class CurrentUser(
    val __typename: String = "User",
    val id: String?,
    val tournaments: Tournaments?
  ) {
    /**
     * The casts to CustomTypeField hold only because index 1 was built with forCustomType; moving
     * entries in RESPONSE_FIELDS would make the cast fail at runtime.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
      writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as CustomTypeField, id)
      writer.writeObject(RESPONSE_FIELDS[2], tournaments?.marshaller())
    }

    companion object {
      /**
       * Index 0 is required (optional flag false), while id and tournaments are optional; invoke
       * and marshaller use these indices, so the order here is fixed.
       */
      private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forCustomType("id", "id", null, true, CustomType.ID,
            null),
        // Arguments bound to the query's page and perPage variables
        ResponseField.forObject("tournaments", "tournaments", mapOf<String, Any>(
            "query" to mapOf<String, Any>(
                "perPage" to mapOf<String, Any>(
                    "kind" to "Variable",
                    "variableName" to "perPage"
                ),
                "page" to mapOf<String, Any>(
                    "kind" to "Variable",
                    "variableName" to "page"
                )
            )
        ), true, null)
      )

      /**
       * The !! throws if __typename is missing from the response, while the other fields accept
       * null.
       */
      fun invoke(reader: ResponseReader): CurrentUser = CurrentUser(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as CustomTypeField),
        tournaments = reader.readObject<Tournaments>(RESPONSE_FIELDS[2]) {
          reader -> Tournaments.invoke(reader)
        }
      )

      /**
       * Same as invoke, exposed through the ResponseFieldMapper interface.
       */
      fun Mapper(): ResponseFieldMapper<CurrentUser> = object : ResponseFieldMapper<CurrentUser> {
        override fun map(reader: ResponseReader): CurrentUser = CurrentUser.invoke(reader)
      }
    }
  }

  /**
   * One page of tournaments; nodes may be null, and so may any entry inside it.
   */
  data class Tournaments(
    val __typename: String = "TournamentConnection",
    val nodes: List<Node?>?
  ) {
    /**
     * A null list writes null, and each null element writes a null object through the list item
     * writer, so element positions are kept.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
      writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeList(RESPONSE_FIELDS[1], nodes) {
        value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
      }
    }

    companion object {
      /**
       * Only __typename is required here; the list at index 1 is optional.
       */
      private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      /**
       * Each list item is read as an object with its own reader, so a null entry in the JSON array
       * becomes a null element and does not stop the rest of the list from being read.
       */
      fun invoke(reader: ResponseReader): Tournaments = Tournaments(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) {
          reader -> reader.readObject<Node> {
            reader -> Node.invoke(reader)
          }
        }
      )

      /**
       * Same as invoke, exposed through the ResponseFieldMapper interface.
       */
      fun Mapper(): ResponseFieldMapper<Tournaments> = object : ResponseFieldMapper<Tournaments> {
        override fun map(reader: ResponseReader): Tournaments = Tournaments.invoke(reader)
      }
    }
  }

  /**
   * startAt and endAt are typed Any? because they are TIMESTAMP custom scalars; their runtime type
   * depends on the adapters given to parse.
   */
  data class Node(
    val __typename: String = "Tournament",
    val id: String?,
    val name: String?,
    val slug: String?,
    val startAt: Any?,
    val endAt: Any?,
    val isOnline: Boolean?,
    val state: Int?,
    val city: String?,
    val numAttendees: Int?,
    val images: List<Image?>?,
    val isRegistrationOpen: Boolean?,
    val events: List<Event?>?,
    val addrState: String?,
    val countryCode: String?,
    val lat: Double?,
    val lng: Double?,
    val primaryContact: String?,
    val venueAddress: String?,
    val venueName: String?
  ) {
    /**
     * Writes all 20 fields in index order 0 to 19; indices 1, 4 and 5 are custom types and rely on
     * the matching forCustomType entries for their casts.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
      writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as CustomTypeField, id)
      writer.writeString(RESPONSE_FIELDS[2], name)
      writer.writeString(RESPONSE_FIELDS[3], slug)
      writer.writeCustom(RESPONSE_FIELDS[4] as CustomTypeField, startAt)
      writer.writeCustom(RESPONSE_FIELDS[5] as CustomTypeField, endAt)
      writer.writeBoolean(RESPONSE_FIELDS[6], isOnline)
      writer.writeInt(RESPONSE_FIELDS[7], state)
      writer.writeString(RESPONSE_FIELDS[8], city)
      writer.writeInt(RESPONSE_FIELDS[9], numAttendees)
      writer.writeList(RESPONSE_FIELDS[10], images) {
        value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
      }
      writer.writeBoolean(RESPONSE_FIELDS[11], isRegistrationOpen)
      writer.writeList(RESPONSE_FIELDS[12], events) {
        value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
      }
      writer.writeString(RESPONSE_FIELDS[13], addrState)
      writer.writeString(RESPONSE_FIELDS[14], countryCode)
      writer.writeDouble(RESPONSE_FIELDS[15], lat)
      writer.writeDouble(RESPONSE_FIELDS[16], lng)
      writer.writeString(RESPONSE_FIELDS[17], primaryContact)
      writer.writeString(RESPONSE_FIELDS[18], venueAddress)
      writer.writeString(RESPONSE_FIELDS[19], venueName)
    }

    companion object {
      /**
       * Twenty entries, all optional except __typename; the order must match both invoke and
       * marshaller, because neither looks fields up by name.
       */
      private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forCustomType("id", "id", null, true, CustomType.ID,
            null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("slug", "slug", null, true, null),
        ResponseField.forCustomType("startAt", "startAt", null, true,
            CustomType.TIMESTAMP, null),
        ResponseField.forCustomType("endAt", "endAt", null, true,
            CustomType.TIMESTAMP, null),
        ResponseField.forBoolean("isOnline", "isOnline", null, true, null),
        ResponseField.forInt("state", "state", null, true, null),
        ResponseField.forString("city", "city", null, true, null),
        ResponseField.forInt("numAttendees", "numAttendees", null, true, null),
        ResponseField.forList("images", "images", null, true, null),
        ResponseField.forBoolean("isRegistrationOpen", "isRegistrationOpen", null,
            true, null),
        ResponseField.forList("events", "events", null, true, null),
        ResponseField.forString("addrState", "addrState", null, true, null),
        ResponseField.forString("countryCode", "countryCode", null, true, null),
        ResponseField.forDouble("lat", "lat", null, true, null),
        ResponseField.forDouble("lng", "lng", null, true, null),
        ResponseField.forString("primaryContact", "primaryContact", null, true,
            null),
        ResponseField.forString("venueAddress", "venueAddress", null, true, null),
        ResponseField.forString("venueName", "venueName", null, true, null)
      )

      /**
       * Each field is read by index; only __typename is forced non-null, so a partial tournament
       * still parses, with nulls for the missing values.
       */
      fun invoke(reader: ResponseReader): Node = Node(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as CustomTypeField),
        name = reader.readString(RESPONSE_FIELDS[2]),
        slug = reader.readString(RESPONSE_FIELDS[3]),
        startAt = reader.readCustomType<Any>(RESPONSE_FIELDS[4] as CustomTypeField),
        endAt = reader.readCustomType<Any>(RESPONSE_FIELDS[5] as CustomTypeField),
        isOnline = reader.readBoolean(RESPONSE_FIELDS[6]),
        state = reader.readInt(RESPONSE_FIELDS[7]),
        city = reader.readString(RESPONSE_FIELDS[8]),
        numAttendees = reader.readInt(RESPONSE_FIELDS[9]),
        images = reader.readList<Image>(RESPONSE_FIELDS[10]) {
          // Each image entry gets its own object reader, and a null entry stays null.
          reader -> reader.readObject<Image> {
            reader -> Image.invoke(reader)
          }
        },
        isRegistrationOpen = reader.readBoolean(RESPONSE_FIELDS[11]),
        events = reader.readList<Event>(RESPONSE_FIELDS[12]) {
          // Events are read the same way as images, and each non-null entry goes on to read its
          // own videogame.
          reader -> reader.readObject<Event> {
            reader -> Event.invoke(reader)
          }
        },
        addrState = reader.readString(RESPONSE_FIELDS[13]),
        countryCode = reader.readString(RESPONSE_FIELDS[14]),
        lat = reader.readDouble(RESPONSE_FIELDS[15]),
        lng = reader.readDouble(RESPONSE_FIELDS[16]),
        primaryContact = reader.readString(RESPONSE_FIELDS[17]),
        venueAddress = reader.readString(RESPONSE_FIELDS[18]),
        venueName = reader.readString(RESPONSE_FIELDS[19])
      )

      /**
       * Same as invoke, exposed through the ResponseFieldMapper interface.
       */
      fun Mapper(): ResponseFieldMapper<Node> = object : ResponseFieldMapper<Node> {
        override fun map(reader: ResponseReader): Node = Node.invoke(reader)
      }
    }
  }

  /**
   * url is nullable, so an image entry with no url still parses.
   */
  data class Image(
    val __typename: String = "Image",
    val url: String?
  ) {
    /**
     * Writes the two fields in the same index order that invoke reads them.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
      writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], url)
    }

    companion object {
      private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forString("url", "url", null, true, null)
      )

      /**
       * The !! on __typename throws if the response omits it.
       */
      fun invoke(reader: ResponseReader): Image = Image(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        url = reader.readString(RESPONSE_FIELDS[1])
      )

      fun Mapper(): ResponseFieldMapper<Image> = object : ResponseFieldMapper<Image> {
        override fun map(reader: ResponseReader): Image = Image.invoke(reader)
      }
    }
  }

  /**
   * startAt is Any? for the same TIMESTAMP reason as in Node, and videogame is a nested optional
   * object.
   */
  data class Event(
    val __typename: String = "Event",
    val id: String?,
    val name: String?,
    val slug: String?,
    val startAt: Any?,
    val numEntrants: Int?,
    val videogame: Videogame?
  ) {
    /**
     * Index 1 (id) and index 4 (startAt) are cast to CustomTypeField, which matches the
     * forCustomType entries below.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
      writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as CustomTypeField, id)
      writer.writeString(RESPONSE_FIELDS[2], name)
      writer.writeString(RESPONSE_FIELDS[3], slug)
      writer.writeCustom(RESPONSE_FIELDS[4] as CustomTypeField, startAt)
      writer.writeInt(RESPONSE_FIELDS[5], numEntrants)
      writer.writeObject(RESPONSE_FIELDS[6], videogame?.marshaller())
    }

    companion object {
      /**
       * Seven entries; the order must match invoke and marshaller.
       */
      private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forCustomType("id", "id", null, true, CustomType.ID,
            null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("slug", "slug", null, true, null),
        ResponseField.forCustomType("startAt", "startAt", null, true,
            CustomType.TIMESTAMP, null),
        ResponseField.forInt("numEntrants", "numEntrants", null, true, null),
        ResponseField.forObject("videogame", "videogame", null, true, null)
      )

      /**
       * videogame is read with a nested reader scoped to that object, and a missing or null object
       * yields null.
       */
      fun invoke(reader: ResponseReader): Event = Event(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as CustomTypeField),
        name = reader.readString(RESPONSE_FIELDS[2]),
        slug = reader.readString(RESPONSE_FIELDS[3]),
        startAt = reader.readCustomType<Any>(RESPONSE_FIELDS[4] as CustomTypeField),
        numEntrants = reader.readInt(RESPONSE_FIELDS[5]),
        videogame = reader.readObject<Videogame>(RESPONSE_FIELDS[6]) {
          reader -> Videogame.invoke(reader)
        }
      )

      /**
       * Same as invoke, exposed through the ResponseFieldMapper interface.
       */
      fun Mapper(): ResponseFieldMapper<Event> = object : ResponseFieldMapper<Event> {
        override fun map(reader: ResponseReader): Event = Event.invoke(reader)
      }
    }
  }

  /**
   * The leaf of the tree; it has no nested objects.
   */
  data class Videogame(
    val __typename: String = "Videogame",
    val id: String?,
    val displayName: String?
  ) {
    /**
     * id is written as an ID custom type, and displayName as a plain string.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
      writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as CustomTypeField, id)
      writer.writeString(RESPONSE_FIELDS[2], displayName)
    }

    companion object {
      /**
       * Three entries; only __typename is required.
       */
      private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
        ResponseField.forCustomType("id", "id", null, true, CustomType.ID,
            null),
        ResponseField.forString("displayName", "displayName", null, true, null)
      )

      /**
       * The !! on __typename is the only non-null check; id and displayName accept null.
       */
      fun invoke(reader: ResponseReader): Videogame = Videogame(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as CustomTypeField),
        displayName = reader.readString(RESPONSE_FIELDS[2])
      )

      /**
       * Same as invoke, exposed through the ResponseFieldMapper interface.
       */
      fun Mapper(): ResponseFieldMapper<Videogame> = object : ResponseFieldMapper<Videogame> {
        override fun map(reader: ResponseReader): Videogame = Videogame.invoke(reader)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "042ea3f3e0f2723964626f1f8930e1f86afaf7d050cdb2d76cbfbc9b06c8999a"

    /**
     * Minified once, when the companion is initialized. The \$ escapes keep the GraphQL variable
     * markers as literal text in the Kotlin string. The selection set here must list the same
     * fields, in the same order, as the RESPONSE_FIELDS arrays, so adding a field needs changes in
     * both places.
     */
    val QUERY_DOCUMENT: String =
        QueryDocumentMinifier.minify("query GetUserTournaments(\$page: Int!, \$perPage: Int!) {\n  currentUser {\n    __typename\n    id\n    tournaments(query: {perPage: \$perPage, page: \$page}) {\n      __typename\n      nodes {\n        __typename\n        id\n        name\n        slug\n        startAt\n        endAt\n        isOnline\n        state\n        city\n        numAttendees\n        images {\n          __typename\n          url\n        }\n        isRegistrationOpen\n        events {\n          __typename\n          id\n          name\n          slug\n          startAt\n          numEntrants\n          videogame {\n            __typename\n            id\n            displayName\n          }\n        }\n        addrState\n        countryCode\n        lat\n        lng\n        primaryContact\n        venueAddress\n        venueName\n      }\n    }\n  }\n}")

    /**
     * The returned name matches the name declared after "query" in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GetUserTournaments"
    }
  }
}
