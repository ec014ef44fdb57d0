/*
 * Describes a GraphQL query that asks the server for the current user's id and turns the reply
 * into typed objects. Requests are built by composeRequestBody from this operation and its
 * minified document. Every parse overload ends in SimpleOperationResponseParser, which uses
 * responseFieldMapper to reach Data.invoke and then CurrentUser.invoke. The marshallers write the
 * same objects back out using the same RESPONSE_FIELDS arrays as the readers, so the array order
 * and the indices used in both directions must match.
 */
package com.prinetro.pocketbracket

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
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

class GetUserIdQuery : Query<GetUserIdQuery.Data, GetUserIdQuery.Data, Operation.Variables> {
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Data is both the raw and the wrapped result type, so the value passes through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * The query takes no arguments, so the shared empty variables object is used.
     */
    override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

    override fun responseFieldMapper(): ResponseFieldMapper<Data> =
            object: ResponseFieldMapper<Data> {
                override fun map(responseReader: ResponseReader): Data =
                        Data.invoke(responseReader)
            }

    /**
     * The other parse overloads all end here: ByteString input is copied into an okio Buffer, and
     * the overloads without adapters pass ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            parse(Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: BufferedSource): Response<Data> =
            parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString): Response<Data> =
            parse(byteString, ScalarTypeAdapters.DEFAULT)

    override fun name(): OperationName = OPERATION_NAME

    /**
     * By default the request sends the full query text and does not ask for automatic persisted
     * queries.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            composeRequestBody(false, true, scalarTypeAdapters)

    override fun composeRequestBody(): ByteString =
            composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            OperationRequestBodyComposer.compose(
                operation = this,
                autoPersistQueries = autoPersistQueries,
                withQueryDocument = withQueryDocument,
                scalarTypeAdapters = scalarTypeAdapters
            )

    data class Data(
        val currentUser: CurrentUser?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            // currentUser is declared optional, so a null user is written as a null object rather
            // than failing.
            it.writeObject(RESPONSE_FIELDS[0], currentUser?.marshaller())
        }

        companion object {
            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
                invoke(reader) }

            @Suppress("NAME_SHADOWING")
            operator fun invoke(reader: ResponseReader): Data {
                // The lambda builds a CurrentUser from the nested reader; a missing or null object
                // yields a null currentUser.
                val currentUser = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
                    CurrentUser(reader) }
                return Data(currentUser = currentUser)
            }

            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("currentUser", "currentUser", null, true, null)
            )
        }

    }

    data class CurrentUser(
        val __typename: String = "User",
        val id: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            it.writeString(RESPONSE_FIELDS[0], __typename)
            // The cast relies on index 1 being the forCustomType entry; reordering RESPONSE_FIELDS
            // would throw ClassCastException here.
            it.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
        }

        companion object {
            fun Mapper(): ResponseFieldMapper<CurrentUser> = ResponseFieldMapper { reader ->
                invoke(reader) }

            operator fun invoke(reader: ResponseReader): CurrentUser {
                // __typename is declared non-optional, so a null value here throws a
                // NullPointerException instead of producing a partial object.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                // The id is read through the CustomType.ID adapter as a String, and it may be null
                // because the field is optional.
                val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)
                return CurrentUser(__typename = __typename, id = id)
            }

            /**
             * Entry order matters: index 0 is __typename and index 1 is id, both in invoke and in
             * marshaller.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null)
            )
        }

    }

    companion object {
        const val OPERATION_ID: String =
                "0291d26e2e8c42170791e24ff4b52311ac8e902048bae43f607f53dcf364e593"

        /**
         * The text is minified once, when the companion is initialised, so the compact form is
         * what requests carry.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "query GetUserId {\n" +
                "  currentUser {\n" +
                "    __typename\n" +
                "    id\n" +
                "  }\n" +
                "}"
        )

        val OPERATION_NAME: OperationName = object : OperationName {
            // This matches the operation name declared in QUERY_DOCUMENT.
            override fun name(): String = "GetUserId"
        }
    }
}
