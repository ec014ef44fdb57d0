/*
 * Builds one GraphQL query that fetches a page of tournaments sorted by start time, newest first,
 * with optional filters for name, online status, game IDs, location, open registration and a date
 * range. A caller builds the query from page and perPage plus any Input filters. The variables
 * object turns the defined inputs into a value map and a marshaller, and composeRequestBody hands
 * the query to Apollo's OperationRequestBodyComposer along with the minified QUERY_DOCUMENT. A
 * response goes through SimpleOperationResponseParser, which drives Data.Mapper; each nested class
 * then reads its fields by index from its own RESPONSE_FIELDS array, in the order Data →
 * Tournaments → Node → Image and Event → Videogame. Each class's marshaller writes the same fields
 * back by the same indices, so the array, the reader, the writer and the selection set in
 * QUERY_DOCUMENT must stay aligned.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.prinetro.pocketbracket.type.CustomType
import com.prinetro.pocketbracket.type.TournamentLocationFilter
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * page and perPage are required and are always sent. Every other parameter defaults to
 * Input.absent() and is left out of the request unless set. For example, with only isOnline set,
 * the variables hold just page, perPage and isOnline. afterDate and beforeDate are typed Any
 * because they are written through the CustomType.TIMESTAMP adapter, so their values must be of a
 * type that adapter accepts.
 */
data class GetTournamentsQuery(
  val page: Int,
  val perPage: Int,
  val name: Input<String> = Input.absent(),
  val isOnline: Input<Boolean> = Input.absent(),
  val videogameIds: Input<List<String>> = Input.absent(),
  val location: Input<TournamentLocationFilter> = Input.absent(),
  val registrationIsOpen: Input<Boolean> = Input.absent(),
  val afterDate: Input<Any> = Input.absent(),
  val beforeDate: Input<Any> = Input.absent()
) : Query<GetTournamentsQuery.Data, GetTournamentsQuery.Data, Operation.Variables> {

  // Only inputs that were explicitly set are sent as variables.
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Each optional key is added only when its Input is defined. An Input that is defined but
    // holds null still adds its key, mapped to null, and this is not the same as leaving the key
    // out.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["page"] = this@GetTournamentsQuery.page
      this["perPage"] = this@GetTournamentsQuery.perPage
      if (this@GetTournamentsQuery.name.defined) {
        this["name"] = this@GetTournamentsQuery.name.value
      }
      if (this@GetTournamentsQuery.isOnline.defined) {
        this["isOnline"] = this@GetTournamentsQuery.isOnline.value
      }
      if (this@GetTournamentsQuery.videogameIds.defined) {
        this["videogameIds"] = this@GetTournamentsQuery.videogameIds.value
      }
      if (this@GetTournamentsQuery.location.defined) {
        this["location"] = this@GetTournamentsQuery.location.value
      }
      if (this@GetTournamentsQuery.registrationIsOpen.defined) {
        this["registrationIsOpen"] = this@GetTournamentsQuery.registrationIsOpen.value
      }
      if (this@GetTournamentsQuery.afterDate.defined) {
        this["afterDate"] = this@GetTournamentsQuery.afterDate.value
      }
      if (this@GetTournamentsQuery.beforeDate.defined) {
        this["beforeDate"] = this@GetTournamentsQuery.beforeDate.value
      }
    }

    // Uses the same defined checks as valueMap, so the written variables match the map. A new
    // variable must be added here, in valueMap, in the QUERY_DOCUMENT declaration and in the
    // argument map of Data's RESPONSE_FIELDS.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeInt("page", this@GetTournamentsQuery.page)
      writer.writeInt("perPage", this@GetTournamentsQuery.perPage)
      if (this@GetTournamentsQuery.name.defined) {
        writer.writeString("name", this@GetTournamentsQuery.name.value)
      }
      if (this@GetTournamentsQuery.isOnline.defined) {
        writer.writeBoolean("isOnline", this@GetTournamentsQuery.isOnline.value)
      }
      if (this@GetTournamentsQuery.videogameIds.defined) {
        // Each ID goes through the CustomType.ID adapter one by one. A defined null list skips the
        // let block and writes the list as null.
        writer.writeList("videogameIds", this@GetTournamentsQuery.videogameIds.value?.let { value ->
          InputFieldWriter.ListWriter.invoke { listItemWriter ->
            value.forEach { listItemWriter.writeCustom(CustomType.ID, it) }
          }
        })
      }
      if (this@GetTournamentsQuery.location.defined) {
        // The filter writes its own fields through TournamentLocationFilter's marshaller. A
        // defined null filter writes a null object.
        writer.writeObject("location", this@GetTournamentsQuery.location.value?.marshaller())
      }
      if (this@GetTournamentsQuery.registrationIsOpen.defined) {
        writer.writeBoolean("registrationIsOpen", this@GetTournamentsQuery.registrationIsOpen.value)
      }
      if (this@GetTournamentsQuery.afterDate.defined) {
        // The value is converted by the TIMESTAMP adapter found in the ScalarTypeAdapters that the
        // request composer receives.
        writer.writeCustom("afterDate", CustomType.TIMESTAMP, this@GetTournamentsQuery.afterDate.value)
      }
      if (this@GetTournamentsQuery.beforeDate.defined) {
        writer.writeCustom("beforeDate", CustomType.TIMESTAMP, this@GetTournamentsQuery.beforeDate.value)
      }
    }
  }

  /**
   * Returns the text minified once in the companion object, so calling this repeatedly does not
   * minify again.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun variables(): Operation.Variables = variables

  /**
   * Returns a fresh root mapper on each call. Parsing starts at Data and goes down through the
   * nested invoke functions.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = GetTournamentsQuery.Data.Mapper()

  /**
   * The parser reads the JSON body and uses this operation's responseFieldMapper to build Data
   * from the "data" object.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer and passes them to the BufferedSource overload, so both
   * entry points parse the same way.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses ScalarTypeAdapters.DEFAULT when the caller gives no adapters. Any custom handling for ID
   * or TIMESTAMP has to come through the other overload.
   */
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The positional false and true are autoPersistQueries and withQueryDocument, matching the
   * parameter names of the three-argument overload. The full query text is therefore sent, without
   * persisted-query mode.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString
      = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Same as the overload above, but with the default scalar adapters.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString
      = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Returns the fixed identifier from the companion object unchanged.
   */
  override fun operationId(): String = OPERATION_ID

  /**
   * Data is both the raw and the wrapped result type, so the parsed value is returned as it is.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * __typename is read with !!, so a response that lacks it throws NullPointerException during
   * parsing. url may be null.
   */
  data class Image(
    val __typename: String = "Image",
    val url: String?
  ) {
    /**
     * Writes the fields by the same array indices that invoke reads. Changing the order of
     * RESPONSE_FIELDS changes both sides.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Image.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Image.url)
    }

    companion object {
      /**
       * __typename is declared non-optional (false) and url optional (true), matching the
       * nullability of the constructor parameters.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("url", "url", null, true, null)
      )

      /**
       * Fills the constructor from the reader, in field order, using the shared RESPONSE_FIELDS
       * entries.
       */
      operator fun invoke(reader: ResponseReader) = Image(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        url = reader.readString(RESPONSE_FIELDS[1])
      )

      fun Mapper(): ResponseFieldMapper<Image> = ResponseFieldMapper { reader -> Image(reader) }
    }
  }

  /**
   * id is a custom ID scalar that the configured adapter reads as a String. displayName is a plain
   * nullable string.
   */
  data class Videogame(
    val __typename: String = "Videogame",
    val id: String?,
    val displayName: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Videogame.__typename)
      // The cast holds only because index 1 is built with forCustomType. Moving entries in the
      // array would make it throw ClassCastException.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Videogame.id)
      writer.writeString(RESPONSE_FIELDS[2], this@Videogame.displayName)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null),
        ResponseField.forString("displayName", "displayName", null, true, null)
      )

      /**
       * readCustomType<String> converts the raw id through the adapter registered for
       * CustomType.ID.
       */
      operator fun invoke(reader: ResponseReader) = Videogame(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField),
        displayName = reader.readString(RESPONSE_FIELDS[2])
      )

      fun Mapper(): ResponseFieldMapper<Videogame> = ResponseFieldMapper { reader -> Videogame(reader) }
    }
  }

  /**
   * startAt is Any? because the TIMESTAMP adapter decides its runtime type. videogame is a nested
   * object that may be null.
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
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Event.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Event.id)
      writer.writeString(RESPONSE_FIELDS[2], this@Event.name)
      writer.writeString(RESPONSE_FIELDS[3], this@Event.slug)
      // Index 4 is the TIMESTAMP custom field, so the value goes back through the same adapter
      // that produced it.
      writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, this@Event.startAt)
      writer.writeInt(RESPONSE_FIELDS[5], this@Event.numEntrants)
      // When videogame is null, the safe call passes a null marshaller, and a null object is
      // written.
      writer.writeObject(RESPONSE_FIELDS[6], this@Event.videogame?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("slug", "slug", null, true, null),
        ResponseField.forCustomType("startAt", "startAt", null, true, CustomType.TIMESTAMP, null),
        ResponseField.forInt("numEntrants", "numEntrants", null, true, null),
        ResponseField.forObject("videogame", "videogame", null, true, null)
      )

      /**
       * The nested videogame is read through readObject with Videogame's invoke. A null videogame
       * in the JSON gives null without calling the block.
       */
      operator fun invoke(reader: ResponseReader) = Event(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField),
        name = reader.readString(RESPONSE_FIELDS[2]),
        slug = reader.readString(RESPONSE_FIELDS[3]),
        startAt = reader.readCustomType<Any>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField),
        numEntrants = reader.readInt(RESPONSE_FIELDS[5]),
        videogame = reader.readObject<Videogame>(RESPONSE_FIELDS[6]) { reader ->
          Videogame(
            reader
          )
        }
      )

      fun Mapper(): ResponseFieldMapper<Event> = ResponseFieldMapper { reader -> Event(reader) }
    }

  }

  /**
   * Holds one tournament from the connection's nodes list. Its 20 fields map one to one onto
   * indices 0 to 19 of RESPONSE_FIELDS. startAt and endAt are TIMESTAMP custom scalars of
   * adapter-defined type.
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
     * Each write uses the index of the field it writes. The two custom fields at 4 and 5 and the
     * id at 1 need the CustomTypeField cast.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Node.id)
      writer.writeString(RESPONSE_FIELDS[2], this@Node.name)
      writer.writeString(RESPONSE_FIELDS[3], this@Node.slug)
      writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, this@Node.startAt)
      writer.writeCustom(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField, this@Node.endAt)
      writer.writeBoolean(RESPONSE_FIELDS[6], this@Node.isOnline)
      writer.writeInt(RESPONSE_FIELDS[7], this@Node.state)
      writer.writeString(RESPONSE_FIELDS[8], this@Node.city)
      writer.writeInt(RESPONSE_FIELDS[9], this@Node.numAttendees)
      // A null list is passed through as null. Inside a list, each null element becomes a null
      // object entry, so positions are kept.
      writer.writeList(RESPONSE_FIELDS[10], this@Node.images) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it?.marshaller()) } }
      writer.writeBoolean(RESPONSE_FIELDS[11], this@Node.isRegistrationOpen)
      writer.writeList(RESPONSE_FIELDS[12], this@Node.events) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it?.marshaller()) } }
      writer.writeString(RESPONSE_FIELDS[13], this@Node.addrState)
      writer.writeString(RESPONSE_FIELDS[14], this@Node.countryCode)
      writer.writeDouble(RESPONSE_FIELDS[15], this@Node.lat)
      writer.writeDouble(RESPONSE_FIELDS[16], this@Node.lng)
      writer.writeString(RESPONSE_FIELDS[17], this@Node.primaryContact)
      writer.writeString(RESPONSE_FIELDS[18], this@Node.venueAddress)
      writer.writeString(RESPONSE_FIELDS[19], this@Node.venueName)
    }

    companion object {
      /**
       * Every entry except __typename is declared optional. The order here must match both the
       * marshaller above and invoke below.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("slug", "slug", null, true, null),
        ResponseField.forCustomType("startAt", "startAt", null, true, CustomType.TIMESTAMP, null),
        ResponseField.forCustomType("endAt", "endAt", null, true, CustomType.TIMESTAMP, null),
        ResponseField.forBoolean("isOnline", "isOnline", null, true, null),
        ResponseField.forInt("state", "state", null, true, null),
        ResponseField.forString("city", "city", null, true, null),
        ResponseField.forInt("numAttendees", "numAttendees", null, true, null),
        ResponseField.forList("images", "images", null, true, null),
        ResponseField.forBoolean("isRegistrationOpen", "isRegistrationOpen", null, true, null),
        ResponseField.forList("events", "events", null, true, null),
        ResponseField.forString("addrState", "addrState", null, true, null),
        ResponseField.forString("countryCode", "countryCode", null, true, null),
        ResponseField.forDouble("lat", "lat", null, true, null),
        ResponseField.forDouble("lng", "lng", null, true, null),
        ResponseField.forString("primaryContact", "primaryContact", null, true, null),
        ResponseField.forString("venueAddress", "venueAddress", null, true, null),
        ResponseField.forString("venueName", "venueName", null, true, null)
      )

      /**
       * Reads all 20 fields by index. Lists are decoded with readList and then readObject for each
       * element.
       */
      operator fun invoke(reader: ResponseReader) = Node(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField),
        name = reader.readString(RESPONSE_FIELDS[2]),
        slug = reader.readString(RESPONSE_FIELDS[3]),
        startAt = reader.readCustomType<Any>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField),
        endAt = reader.readCustomType<Any>(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField),
        isOnline = reader.readBoolean(RESPONSE_FIELDS[6]),
        state = reader.readInt(RESPONSE_FIELDS[7]),
        city = reader.readString(RESPONSE_FIELDS[8]),
        numAttendees = reader.readInt(RESPONSE_FIELDS[9]),
        images = reader.readList(RESPONSE_FIELDS[10]) { reader -> reader.readObject { reader -> Image(reader) } },
        isRegistrationOpen = reader.readBoolean(RESPONSE_FIELDS[11]),
        events = reader.readList(RESPONSE_FIELDS[12]) { reader -> reader.readObject { reader -> Event(reader) } },
        addrState = reader.readString(RESPONSE_FIELDS[13]),
        countryCode = reader.readString(RESPONSE_FIELDS[14]),
        lat = reader.readDouble(RESPONSE_FIELDS[15]),
        lng = reader.readDouble(RESPONSE_FIELDS[16]),
        primaryContact = reader.readString(RESPONSE_FIELDS[17]),
        venueAddress = reader.readString(RESPONSE_FIELDS[18]),
        venueName = reader.readString(RESPONSE_FIELDS[19])
      )

      fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper { reader -> Node(reader) }
    }

  }

  /**
   * Wraps the page of results. nodes may be null, and so may any single entry in it.
   */
  data class Tournaments(
    val __typename: String = "TournamentConnection",
    val nodes: List<Node?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Tournaments.__typename)
      // Writes each node through its own marshaller, keeping null entries as null objects.
      writer.writeList(RESPONSE_FIELDS[1], this@Tournaments.nodes) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it?.marshaller()) } }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      /**
       * Reads each nodes entry with Node's invoke. The list order follows the order in the
       * response.
       */
      operator fun invoke(reader: ResponseReader) = Tournaments(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        nodes = reader.readList(RESPONSE_FIELDS[1]) { reader -> reader.readObject { reader -> Node(reader) } }
      )

      fun Mapper(): ResponseFieldMapper<Tournaments> = ResponseFieldMapper { reader -> Tournaments(reader) }
    }

  }

  /**
   * The root of the result. tournaments is null when the response carries no such field or carries
   * it as null.
   */
  data class Data(
    val tournaments: Tournaments?
  ) : Operation.Data {
    /**
     * The whole result tree is serialized by chaining down through each nested marshaller.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.tournaments?.marshaller())
    }

    companion object {
      /**
       * The argument map copies the query's tournaments arguments. Each entry with kind "Variable"
       * names an operation variable instead of holding a value, and sortBy is the literal "startAt
       * desc". The filter renames isOnline to hasOnlineEvents and registrationIsOpen to regOpen,
       * as the query document does, so the two must be changed together.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> =
          arrayOf(
                ResponseField.forObject(
                    "tournaments",
                    "tournaments",
                    mapOf(
                        "query" to mapOf(
                            "page"
                                to mapOf("kind" to "Variable", "variableName" to "page"),
                            "perPage"
                                to mapOf("kind" to "Variable", "variableName" to "perPage"),
                            "sortBy" to "startAt desc",
                            "filter"
                                to mapOf(
                                    "name"
                                        to mapOf("kind" to "Variable", "variableName" to "name"),
                                    "hasOnlineEvents"
                                        to mapOf("kind" to "Variable", "variableName" to "isOnline"),
                                    "videogameIds"
                                        to mapOf("kind" to "Variable", "variableName" to "videogameIds"),
                                    "location"
                                        to mapOf("kind" to "Variable", "variableName" to "location"),
                                    "regOpen"
                                        to mapOf(
                                            "kind" to "Variable",
                                            "variableName" to "registrationIsOpen"
                                        ),
                                    "afterDate"
                                        to mapOf("kind" to "Variable", "variableName" to "afterDate"),
                                    "beforeDate"
                                        to mapOf("kind" to "Variable", "variableName" to "beforeDate")
                                )
                        )
                    ),
                    true,
                    null
                )
            )

      /**
       * The root reader. It returns Data with tournaments set to null when that object is null in
       * the response.
       */
      operator fun invoke(reader: ResponseReader) = Data(
        tournaments = reader.readObject<Tournaments>(RESPONSE_FIELDS[0]) { reader ->
          Tournaments(
            reader
          )
        }
      )

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader -> Data(reader) }
    }
  }

  companion object {
    /**
     * A fixed identifier returned as it is by operationId().
     */
    const val OPERATION_ID: String =
        ("d20d3a60abe157fab5e3436755d092f992aeb86067ec4a80c4991edced4c6277")

    /**
     * ${'$'} inserts a literal dollar sign, because a bare $ in a Kotlin string would start a
     * template. trimMargin strips the leading | markers before the minifier compacts the text. The
     * variable names declared here must match the keys used in valueMap and in the marshaller.
     */
    val QUERY_DOCUMENT: String =
        QueryDocumentMinifier.minify(
            """
          |query GetTournaments(${'$'}page: Int!, ${'$'}perPage: Int!, ${'$'}name:String, ${'$'}isOnline: Boolean, ${'$'}videogameIds:[ID], ${'$'}location:TournamentLocationFilter, ${'$'}registrationIsOpen:Boolean, ${'$'}afterDate:Timestamp, ${'$'}beforeDate:Timestamp) {
          |  tournaments(query: {page: ${'$'}page, perPage: ${'$'}perPage, sortBy: "startAt desc", filter: {name: ${'$'}name, hasOnlineEvents: ${'$'}isOnline, videogameIds: ${'$'}videogameIds, location: ${'$'}location, regOpen: ${'$'}registrationIsOpen, afterDate: ${'$'}afterDate, beforeDate: ${'$'}beforeDate}}) {
          |    __typename
          |    nodes {
          |      __typename
          |      id
          |      name
          |      slug
          |      startAt
          |      endAt
          |      isOnline
          |      state
          |      city
          |      numAttendees
          |      images {
          |        __typename
          |        url
          |      }
          |      isRegistrationOpen
          |      events {
          |        __typename
          |        id
          |        name
          |        slug
          |        startAt
          |        numEntrants
          |        videogame {
          |          __typename
          |          id
          |          displayName
          |        }
          |      }
          |      addrState
          |      countryCode
          |      lat
          |      lng
          |      primaryContact
          |      venueAddress
          |      venueName
          |    }
          |  }
          |}
        """.trimMargin()
        )

    /**
     * The name matches the operation name after the query keyword in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName =
        object : OperationName {
            override fun name(): String = "GetTournaments"
          }
  }

}
