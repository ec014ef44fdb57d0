/*
 * Defines a GraphQL query with no variables that fetches currentUser with its id, slug, player
 * gamer tag, image list, name and location country. Each nested data class mirrors one object in
 * the selection set: its companion invoke reads fields from a ResponseReader, and its marshaller
 * writes them back, both by index into the same private RESPONSE_FIELDS array. Parsing goes from
 * parse() to SimpleOperationResponseParser, which uses responseFieldMapper to build Data, and
 * Data's invoke builds CurrentUser, which builds Player, Image and Location. Request bodies come
 * from OperationRequestBodyComposer using QUERY_DOCUMENT. The order of each RESPONSE_FIELDS array
 * must stay matched to the index reads and writes in its class.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseField.Companion.forCustomType
import com.apollographql.apollo.api.ResponseField.Companion.forList
import com.apollographql.apollo.api.ResponseField.Companion.forObject
import com.apollographql.apollo.api.ResponseField.Companion.forString
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.prinetro.pocketbracket.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Data serves as both the raw and the wrapped result type because wrapData returns its argument
 * unchanged, and Operation.Variables is used because the query takes no arguments.
 */
class GetUserDetailsQuery : Query<GetUserDetailsQuery.Data, GetUserDetailsQuery.Data, Operation.Variables> {

    /**
     * __typename defaults to "User", but invoke always passes the value it reads, so the default
     * applies only when code builds the object directly. Every other field is nullable, matching
     * the optional flag true in RESPONSE_FIELDS.
     */
    data class CurrentUser(
        val __typename: String = "User",
        val id: String?,
        val slug: String?,
        val player: Player?,
        val images: List<Image?>?,
        val name: String?,
        val location: Location?
    ){
        /**
         * Writes fields in the same index order that invoke reads them. A null child object writes
         * null, and a present child writes through its own marshaller.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                // The cast is needed because writeCustom takes a CustomTypeField while the array
                // is typed as ResponseField. It holds only while index 1 stays the forCustomType
                // entry.
                it.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
                it.writeString(RESPONSE_FIELDS[2], slug)
                it.writeObject(RESPONSE_FIELDS[3], player?.marshaller())
                // A null images list writes null. Null items inside the list are passed to
                // writeObject as null, so [img, null] writes two entries with the second one null.
                it.writeList(RESPONSE_FIELDS[4], images) { value, listItemWriter ->
                    if (value != null) {
                        for (item in value) {
                            listItemWriter.writeObject(item?.marshaller())
                        }
                    }
                }
                it.writeString(RESPONSE_FIELDS[5], name)
                it.writeObject(RESPONSE_FIELDS[6], location?.marshaller())
            }
        }

        companion object {
            /**
             * Wraps invoke so this class can be handed to code that expects a ResponseFieldMapper.
             */
            fun Mapper(): ResponseFieldMapper<CurrentUser> = ResponseFieldMapper<CurrentUser> {
                invoke(it)
            }

            /**
             * Each entry gives the response name, field name, no arguments, an optional flag and
             * no conditions. __typename is the only entry marked non-optional.
             */
            private val RESPONSE_FIELDS = arrayOf(
                forString("__typename", "__typename", null, false, null),
                forCustomType("id", "id", null, true, CustomType.ID, null),
                forString("slug", "slug", null, true, null),
                forObject("player", "player", null, true, null),
                forList("images", "images", null, true, null),
                forString("name", "name", null, true, null),
                forObject("location", "location", null, true, null)
            )

            /**
             * The !! on __typename throws a NullPointerException when the response lacks it. All
             * other fields may come back null.
             */
            operator fun invoke(reader: ResponseReader): CurrentUser {
                return CurrentUser(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField),
                    slug = reader.readString(RESPONSE_FIELDS[2]),
                    player = reader.readObject<Player>(RESPONSE_FIELDS[3]) { reader ->
                        Player(reader)
                    },
                    images = reader.readList<Image>(RESPONSE_FIELDS[4]) { value ->
                        value.readObject { reader -> Image(reader) }
                    },
                    name = reader.readString(RESPONSE_FIELDS[5]),
                    location = reader.readObject<Location>(RESPONSE_FIELDS[6]) { reader ->
                        Location(reader)
                    }
                )
            }
        }
    }

    /**
     * Holds the player selection, which is only the gamer tag plus __typename.
     */
    data class Player(
        val __typename: String = "Player",
        val gamerTag: String?
    ){
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                it.writeString(RESPONSE_FIELDS[1], gamerTag)
            }
        }

        companion object {
            fun Mapper(): ResponseFieldMapper<Player> = ResponseFieldMapper<Player> {
                invoke(it)
            }

            private val RESPONSE_FIELDS = arrayOf(
                forString("__typename", "__typename", null, false, null),
                forString("gamerTag", "gamerTag", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Player {
                return Player(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    gamerTag = reader.readString(RESPONSE_FIELDS[1])
                )
            }
        }
    }

    /**
     * The default __typename is "Address" rather than "Location", so the class name and the schema
     * type differ here.
     */
    data class Location(
        val __typename: String = "Address",
        val country: String?
    ){
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                it.writeString(RESPONSE_FIELDS[1], country)
            }
        }

        companion object {
            fun Mapper(): ResponseFieldMapper<Location> = ResponseFieldMapper<Location> {
                invoke(it)
            }

            private val RESPONSE_FIELDS = arrayOf(
                forString("__typename", "__typename", null, false, null),
                forString("country", "country", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Location {
                return Location(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    country = reader.readString(RESPONSE_FIELDS[1])
                )
            }
        }
    }

    /**
     * Each image carries a url and a type string, and either may be null.
     */
    data class Image(
        val __typename: String = "Image",
        val url: String?,
        val type: String?
    ){
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                it.writeString(RESPONSE_FIELDS[1], url)
                it.writeString(RESPONSE_FIELDS[2], type)
            }
        }

        companion object {
            fun Mapper(): ResponseFieldMapper<Image> = ResponseFieldMapper<Image> {
                invoke(it)
            }

            private val RESPONSE_FIELDS = arrayOf(
                forString("__typename", "__typename", null, false, null),
                forString("url", "url", null, true, null),
                forString("type", "type", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Image {
                return Image(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    url = reader.readString(RESPONSE_FIELDS[1]),
                    type = reader.readString(RESPONSE_FIELDS[2])
                )
            }
        }
    }

    /**
     * The root of the response. It holds only currentUser, which is null when the server returns
     * no user.
     */
    data class Data(
        val currentUser: CurrentUser?
    ) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeObject(RESPONSE_FIELDS[0], currentUser?.marshaller())
            }
        }

        companion object {
            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper<Data> {
                invoke(it)
            }

            /**
             * currentUser is marked optional, so a null value from the server is read as null
             * instead of failing.
             */
            private val RESPONSE_FIELDS = arrayOf(
                forObject("currentUser", "currentUser", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                    currentUser = reader.readObject<CurrentUser>(RESPONSE_FIELDS[0]) { reader ->
                        CurrentUser(reader)
                    }
                )
            }
        }
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun variables(): Operation.Variables {
        return Operation.EMPTY_VARIABLES
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    /**
     * SimpleOperationResponseParser calls this mapper to build Data from the response's data
     * object.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper<Data> {
            Data(it)
        }
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // Shared by every parse overload; the other three convert their input or supply default
        // adapters and then end here.
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // A ByteString is copied into a new Buffer, which is a BufferedSource, so it follows the
        // same parsing path.
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> {
        // ScalarTypeAdapters.DEFAULT is used when the caller gives no adapters.
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // By the named-argument overload below, false is autoPersistQueries and true is
        // withQueryDocument, so this body carries the full query text.
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    }

    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
    }

    /**
     * Lets callers choose whether the body uses persisted-query mode and whether it includes the
     * query text.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = autoPersistQueries,
            withQueryDocument = withQueryDocument,
            scalarTypeAdapters = scalarTypeAdapters
        )
    }

    /**
     * Returns the constant OPERATION_ID, which is fixed and does not depend on any variables.
     */
    override fun operationId(): String {
        return OPERATION_ID
    }

    /**
     * Returns the parsed Data as-is, because the raw and wrapped types are the same here.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    companion object {
        const val OPERATION_ID: String = "6c06b02ad47905921de72edbb3357082472dacf3bfc19c5bb094f451bcd7da33"
        /**
         * Minified once when the companion is initialised. The selections, including __typename in
         * each object, must match the RESPONSE_FIELDS arrays, or reads by index will pull the
         * wrong fields.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          query GetUserDetails {
            currentUser {
              __typename
              id
              slug
              player {
                __typename
                gamerTag
              }
              images {
                __typename
                url
                type
              }
              name
              location {
                __typename
                country
              }
            }
          }
          """.trimIndent())
        /**
         * The name returned must match the operation name declared in QUERY_DOCUMENT, which is
         * GetUserDetails.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "GetUserDetails"
            }
        }
    }
}
