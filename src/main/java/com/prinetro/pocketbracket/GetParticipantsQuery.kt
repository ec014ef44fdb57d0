/*
 * Builds a GraphQL query that fetches one page of a tournament's participants, together with their
 * images, events and user images, and the data classes that hold the reply. The query instance
 * carries id, perPage and page as variables, and composeRequestBody hands the instance to Apollo's
 * OperationRequestBodyComposer, which reads the name, document and variables back through the
 * overridden methods. All parse overloads end in SimpleOperationResponseParser, which calls
 * responseFieldMapper, so the reply is built top-down: Data, then Tournament, Participants, Node,
 * and finally Image, Event, User and Image1. In each nested class the invoke(reader) reader and
 * the marshaller writer index the same RESPONSE_FIELDS array, so field order there is shared by
 * reading and writing.
 */
package com.prinetro.pocketbracket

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
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import java.io.IOException
import java.util.LinkedHashMap

/**
 * The three constructor properties are the operation's variables, and as data class properties
 * they also decide equality: two queries with the same id, perPage and page compare equal. Data is
 * used both as the parsed type and as the wrapped type.
 */
data class GetParticipantsQuery(val id: String, val perPage: Int, val page: Int) : Query<GetParticipantsQuery.Data, GetParticipantsQuery.Data, Operation.Variables> {
    override fun name(): OperationName {
        // Returns the shared companion object, so every instance reports the same operation name.
        return OPERATION_NAME
    }

    override fun wrapData(data: GetParticipantsQuery.Data?): GetParticipantsQuery.Data? {
        // No conversion takes place, because the parsed and wrapped types are both Data; a null
        // input gives a null result.
        return data
    }

    override fun responseFieldMapper(): ResponseFieldMapper<GetParticipantsQuery.Data> {
        // Used by the response parser to build the root object; the lambda delegates to
        // Data.invoke, which starts the nested read of the whole tree.
        return ResponseFieldMapper.invoke { responseReader ->
            Data(responseReader)
        }
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<GetParticipantsQuery.Data> {
        // Uses the default scalar adapters and then goes through the ByteString-and-adapters
        // overload, which ends in the BufferedSource parser.
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<GetParticipantsQuery.Data> {
        // Every parse overload reaches this call, so scalar adapter choice is the only thing that
        // differs between them.
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    override fun variables(): Operation.Variables {
        // Returns the single Variables object created with this instance rather than building a
        // new one on each call.
        return variables
    }

    override fun operationId(): String {
        // Exposes the fixed OPERATION_ID constant; it is the same for every instance, whatever the
        // variables are.
        return OPERATION_ID
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<GetParticipantsQuery.Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<GetParticipantsQuery.Data> {
        // Buffer().write puts the bytes into an okio Buffer, which is a BufferedSource, so the
        // call resolves to the BufferedSource overload.
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    override fun composeRequestBody(): ByteString {
        // Defaults are autoPersistQueries false and withQueryDocument true, so the body carries
        // the full query text, encoded with the default scalar adapters.
        return composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // Same flags as the no-argument version, but with caller-supplied adapters, for example
        // one registered for CustomType.ID.
        return composeRequestBody(false, true, scalarTypeAdapters)
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        // Both shorter overloads end here; the composer takes the operation name, document and
        // variables from this object.
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    /**
     * Marks the backing field transient for JVM serialization; the object is created once per
     * query and reads the outer instance's properties through this@GetParticipantsQuery each time
     * it is used.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> {
            // LinkedHashMap keeps insertion order, so the map lists id, perPage and page in the
            // same order as the query document declares them.
            val valueMap: MutableMap<String, Any?> = LinkedHashMap()
            valueMap["id"] = this@GetParticipantsQuery.id
            valueMap["perPage"] = this@GetParticipantsQuery.perPage
            valueMap["page"] = this@GetParticipantsQuery.page
            return valueMap
        }

        override fun marshaller(): InputFieldMarshaller {
            // id goes through writeCustom with CustomType.ID so the ID scalar adapter encodes it,
            // while perPage and page are written as plain ints; GetParticipantsQuery("42", 25, 1)
            // writes id "42", perPage 25 and page 1.
            return InputFieldMarshaller { writer: InputFieldWriter ->
                writer.writeCustom("id", CustomType.ID, this@GetParticipantsQuery.id)
                writer.writeInt("perPage", this@GetParticipantsQuery.perPage)
                writer.writeInt("page", this@GetParticipantsQuery.page)
            }
        }
    }

    /**
     * One image of a participant; the __typename default only applies to instances built by hand,
     * since invoke always passes the value read from the reply.
     */
    data class Image(val __typename: String = "Image", val url: String?, val type: String?) {
        companion object {
            /**
             * The false argument makes __typename required, while url and type are nullable; the
             * array positions are the indices used by invoke and marshaller.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("url", "url", null, true, null),
                ResponseField.forString("type", "type", null, true, null)
            )

            /**
             * The !! on __typename throws a NullPointerException if the reader returns null for
             * it; url and type may be null.
             */
            operator fun invoke(reader: ResponseReader): Image = Image(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readString(RESPONSE_FIELDS[1]),
                reader.readString(RESPONSE_FIELDS[2])
            )

            /**
             * Wraps invoke for APIs that accept a ResponseFieldMapper rather than a reader
             * function.
             */
            fun Mapper(): ResponseFieldMapper<Image> {
                return ResponseFieldMapper.invoke { responseReader ->
                    Image(responseReader)
                }
            }
        }

        /**
         * Writes the fields in the same order and with the same ResponseField entries that invoke
         * reads, so a read followed by a write reproduces the same fields.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeString(RESPONSE_FIELDS[1], url)
                writer.writeString(RESPONSE_FIELDS[2], type)
            }
        }
    }

    /**
     * An event linked to a participant; id is declared as the custom ID scalar but held as a
     * String.
     */
    data class Event(val __typename: String = "Event", val id: String?, val name: String?,  val slug: String?) {
        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null),
                ResponseField.forString("name", "name", null, true, null),
                ResponseField.forString("slug", "slug", null, true, null)
            )

            /**
             * The cast to CustomTypeField is needed because the array's element type is
             * ResponseField; index 1 was created with forCustomType, which is what the cast relies
             * on.
             */
            operator fun invoke(reader: ResponseReader): Event = Event(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField),
                reader.readString(RESPONSE_FIELDS[2]),
                reader.readString(RESPONSE_FIELDS[3])
            )

            fun Mapper(): ResponseFieldMapper<Event> {
                return ResponseFieldMapper.invoke { responseReader ->
                    Event(responseReader)
                }
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // Writes id through the same ID custom type entry that the reader used.
                writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
                writer.writeString(RESPONSE_FIELDS[2], name)
                writer.writeString(RESPONSE_FIELDS[3], slug)
            }
        }
    }

    /**
     * Same fields and same __typename default as Image, but kept as a separate class for the
     * images nested under a user.
     */
    data class Image1(val __typename: String = "Image", val url: String?, val type: String?) {
        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("url", "url", null, true, null),
                ResponseField.forString("type", "type", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Image1 = Image1(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readString(RESPONSE_FIELDS[1]),
                reader.readString(RESPONSE_FIELDS[2])
            )

            fun Mapper(): ResponseFieldMapper<Image1> {
                return ResponseFieldMapper.invoke { responseReader ->
                    Image1(responseReader)
                }
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeString(RESPONSE_FIELDS[1], url)
                writer.writeString(RESPONSE_FIELDS[2], type)
            }
        }
    }

    /**
     * Only the user's images are selected, so this class holds nothing else besides __typename.
     */
    data class User(val __typename: String = "User", val images: List<Image1?>?) {
        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("images", "images", null, true, null)
            )

            /**
             * readList hands each element to readObject, which builds an Image1; a null list stays
             * null, and the element type allows null entries.
             */
            operator fun invoke(reader: ResponseReader): User = User(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readList<Image1>(RESPONSE_FIELDS[1]) { listItemReader ->
                    listItemReader.readObject<Image1> { objectReader ->
                        Image1(objectReader)
                    }
                }
            )

            fun Mapper(): ResponseFieldMapper<User> {
                return ResponseFieldMapper.invoke { responseReader ->
                    User(responseReader)
                }
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // When images is null, items?.forEach writes no elements; a null entry passes a
                // null marshaller to writeObject.
                writer.writeList(RESPONSE_FIELDS[1], images) { items, listItemWriter ->
                    items?.forEach { item ->
                        listItemWriter.writeObject(item?.marshaller())
                    }
                }
            }
        }
    }

    /**
     * One participant; connectedAccounts is the JSON custom scalar and is kept as Any, so its
     * shape is whatever the JSON adapter produces.
     */
    data class Node(val __typename : String = "Participant", val id: String?, val connectedAccounts: Any?, val images: List<Image?>?, val prefix: String?, val events: List<Event?>?, val user: User?, val gamerTag: String?) {
        companion object {
            /**
             * Indices used below: 0 __typename, 1 id, 2 connectedAccounts, 3 images, 4 prefix, 5
             * events, 6 user, 7 gamerTag; invoke and marshaller both depend on this order.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null),
                ResponseField.forCustomType("connectedAccounts", "connectedAccounts", null, true, CustomType.JSON, null),
                ResponseField.forList("images", "images", null, true, null),
                ResponseField.forString("prefix", "prefix", null, true, null),
                ResponseField.forList("events", "events", null, true, null),
                ResponseField.forObject("user", "user", null, true, null),
                ResponseField.forString("gamerTag", "gamerTag", null, true, null)
            )

            /**
             * Constructor arguments are positional and follow the RESPONSE_FIELDS order, so
             * reordering the array or the constructor needs a matching change in both places and
             * in marshaller.
             */
            operator fun invoke(reader: ResponseReader): Node = Node(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField),
                reader.readCustomType<Any>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField),
                reader.readList<Image>(RESPONSE_FIELDS[3]) { listItemReader ->
                    listItemReader.readObject<Image> { objectReader ->
                        Image(objectReader)
                    }
                },
                reader.readString(RESPONSE_FIELDS[4]),
                reader.readList<Event>(RESPONSE_FIELDS[5]) { listItemReader ->
                    listItemReader.readObject<Event> { objectReader ->
                        Event(objectReader)
                    }
                },
                reader.readObject<User>(RESPONSE_FIELDS[6]) { objectReader ->
                    User(objectReader)
                },
                reader.readString(RESPONSE_FIELDS[7])
            )

            fun Mapper(): ResponseFieldMapper<Node> {
                return ResponseFieldMapper.invoke { responseReader ->
                    Node(responseReader)
                }
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
                // connectedAccounts is written back through the JSON custom type with whatever
                // value readCustomType produced.
                writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, connectedAccounts)
                writer.writeList(RESPONSE_FIELDS[3], images) { items, listItemWriter ->
                    items?.forEach { item ->
                        listItemWriter.writeObject(item?.marshaller())
                    }
                }
                writer.writeString(RESPONSE_FIELDS[4], prefix)
                writer.writeList(RESPONSE_FIELDS[5], events) { items, listItemWriter ->
                    items?.forEach { item ->
                        listItemWriter.writeObject(item?.marshaller())
                    }
                }
                // A null user gives a null marshaller, which writeObject receives as the field's
                // value.
                writer.writeObject(RESPONSE_FIELDS[6], user?.marshaller())
                writer.writeString(RESPONSE_FIELDS[7], gamerTag)
            }
        }
    }

    /**
     * Only nodes are requested from the connection; which slice of participants it holds is set by
     * the query's perPage and page variables.
     */
    data class Participants(val __typename: String = "ParticipantConnection", val nodes: List<Node?>?) {
        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("nodes", "nodes", null, true, null)
            )

            /**
             * Each list element is read as an object and built through Node.invoke; a null nodes
             * field stays null.
             */
            operator fun invoke(reader: ResponseReader): Participants = Participants(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readList<Node>(RESPONSE_FIELDS[1]) { listItemReader ->
                    listItemReader.readObject<Node> { objectReader ->
                        Node(objectReader)
                    }
                })

            fun Mapper(): ResponseFieldMapper<Participants> {
                return ResponseFieldMapper.invoke { responseReader ->
                    Participants(responseReader)
                }
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // Same null handling as the other lists: nothing is written for a null list, and a
                // null entry passes a null marshaller.
                writer.writeList(RESPONSE_FIELDS[1], nodes) { items, listItemWriter ->
                    items?.forEach { item ->
                        listItemWriter.writeObject(item?.marshaller())
                    }
                }
            }
        }
    }

    /**
     * Holds only the participants connection that the query selects under the tournament.
     */
    data class Tournament(val __typename: String = "Tournament", val participants: Participants?) {
        companion object {
            // The paging arguments are bound to the query's $perPage and $page variables.
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject(
                    "participants",
                    "participants",
                    mapOf(
                        "query" to mapOf(
                            "perPage" to mapOf("kind" to "Variable", "variableName" to "perPage"),
                            "page" to mapOf("kind" to "Variable", "variableName" to "page")
                        )
                    ),
                    true,
                    null
                )
            )

            /**
             * participants is null when the reader returns no object for that field.
             */
            operator fun invoke(reader: ResponseReader): Tournament = Tournament(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readObject<Participants>(RESPONSE_FIELDS[1]) { objectReader ->
                    Participants(objectReader)
                }
            )

            fun Mapper(): ResponseFieldMapper<Tournament> {
                return ResponseFieldMapper.invoke { responseReader ->
                    Tournament(responseReader)
                }
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // A null participants value gives a null marshaller for the field.
                writer.writeObject(RESPONSE_FIELDS[1], participants?.marshaller())
            }
        }
    }

    /**
     * Root of the reply; tournament is null when the reader returns no object for the tournament
     * field.
     */
    data class Data(val tournament : Tournament?) : Operation.Data {
        companion object {
            // The tournament argument is bound to the query's $id variable.
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "tournament",
                    "tournament",
                    mapOf("id" to mapOf("kind" to "Variable", "variableName" to "id")),
                    true,
                    null
                )
            )

            /**
             * Entry point used by responseFieldMapper; building Data reads the whole nested tree
             * in one pass.
             */
            operator fun invoke(reader: ResponseReader): Data = Data(
                reader.readObject<Tournament>(RESPONSE_FIELDS[0]) { objectReader ->
                    Tournament(objectReader)
                }
            )

            fun Mapper(): ResponseFieldMapper<Data> {
                return ResponseFieldMapper.invoke { responseReader ->
                    Data(responseReader)
                }
            }
        }

        /**
         * Required by Operation.Data; writes the tournament subtree back through the nested
         * marshallers.
         */
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller{ writer ->
                writer.writeObject(RESPONSE_FIELDS[0], tournament?.marshaller())
            }
        }
    }

    companion object {
        /**
         * Returned unchanged by operationId(); the value is a fixed constant and does not depend
         * on the variables.
         */
        const val OPERATION_ID = "5871d603a34463e30d950da301dbbb15d51981283a6cf1385742931e258d9dd1"
        /**
         * Minified once when the companion is initialized. The document declares three required
         * variables whose names must match the keys in valueMap and the marshaller, and its
         * selection set mirrors the nested classes, so a field added here also needs a
         * RESPONSE_FIELDS entry, a constructor property and reader and writer code.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "query GetParticipants(\$id: ID!, \$perPage: Int!, \$page: Int!) {\n" +
                    "  tournament(id:\$id) {\n" +
                    "    __typename\n" +
                    "    participants(query: {perPage: \$perPage, page: \$page}) {\n" +
                    "      __typename\n" +
                    "      nodes {\n" +
                    "        __typename\n" +
                    "        id\n" +
                    "        connectedAccounts\n" +
                    "        images {\n" +
                    "          __typename\n" +
                    "          url\n" +
                    "          type\n" +
                    "        }\n" +
                    "        prefix\n" +
                    "        events {\n" +
                    "          __typename\n" +
                    "          id\n" +
                    "          name\n" +
                    "          slug\n" +
                    "        }\n" +
                    "        user {\n" +
                    "          __typename\n" +
                    "          images {\n" +
                    "            __typename\n" +
                    "            url\n" +
                    "            type\n" +
                    "          }\n" +
                    "        }\n" +
                    "        gamerTag\n" +
                    "      }\n" +
                    "    }\n" +
                    "  }\n" +
                    "}"
        )
        /**
         * Single shared instance returned by name() for every query.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "GetParticipants"
            }
        }
    }
}
