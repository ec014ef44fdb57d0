/*
 * Builds a GraphQL query that asks a server for one page of videogames, optionally filtered by
 * name, and turns the JSON reply into nested data classes. A query instance holds page, perPage
 * and name, and its variables object gives them out both as a map and through a marshaller.
 * composeRequestBody sends those variables with the minified QUERY_DOCUMENT. On reply, parse hands
 * the bytes to SimpleOperationResponseParser, which uses responseFieldMapper to build Data; Data
 * reads Videogames, and Videogames reads a list of Node. Each class reads and writes its
 * RESPONSE_FIELDS by index, so reader, marshaller and array must keep the same order.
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

@Suppress("NAME_SHADOWING", "PackageName", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
 "RedundantVisibilityModifier", "CanBeVal")
/**
 * page and perPage are always sent; name defaults to Input.absent(), so the key is left out
 * entirely, while a defined Input is written even when its value is null.
 */
data class GetVideogamesQuery(
  public val page: Int,
  public val perPage: Int,
  public val name: Input<String> = Input.absent()
) : Query<GetVideogamesQuery.Data, GetVideogamesQuery.Data, Operation.Variables> {

  // Built once per query; the optional name is only sent when it was given
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    public override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["page"] = this@GetVideogamesQuery.page
      result["perPage"] = this@GetVideogamesQuery.perPage
      // This check matches the one in marshaller(), so the map view and the written JSON carry the
      // same keys.
      if (this@GetVideogamesQuery.name.defined) {
        result["name"] = this@GetVideogamesQuery.name.value
      }
      return result
    }

    public override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeInt("page", this@GetVideogamesQuery.page)

      writer.writeInt("perPage", this@GetVideogamesQuery.perPage)

      if (this@GetVideogamesQuery.name.defined) {
        writer.writeString("name", this@GetVideogamesQuery.name.value)
      }
    }
  }

  public override fun queryDocument(): String = QUERY_DOCUMENT

  public override fun operationId(): String = OPERATION_ID

  public override fun variables(): Operation.Variables = variables

  public override fun name(): OperationName = OPERATION_NAME

  /**
   * The operation's data type and its wrapped type are the same Data class, so the data passes
   * through unchanged.
   */
  public override fun wrapData(data: Data?): Data? = data

  public override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
      responseReader ->
    Data(responseReader)
  }

  /**
   * Every parse overload ends here; the parser reads the JSON and builds Data through
   * responseFieldMapper().
   */
  public override fun parse(source: BufferedSource,
      scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * The bytes are wrapped in a fresh okio Buffer so they reuse the BufferedSource path.
   */
  public override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  public override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)

  public override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  /**
   * This overload always includes the full query text and never requests automatic persisted
   * queries.
   */
  public override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = scalarTypeAdapters
  )

  public override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

  /**
   * This overload lets the caller choose the persisted-query and query-text flags, which are
   * passed straight to the composer.
   */
  public override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters,
  ): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = autoPersistQueries,
    withQueryDocument = withQueryDocument,
    scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * videogames is nullable because its response field is declared optional, so a null or missing
   * object in the reply becomes null here.
   */
  public data class Data(public val videogames: Videogames?) : Operation.Data {
    public override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
        writer ->
      writer.writeObject(RESPONSE_FIELDS[0], videogames?.marshaller())
    }

    public companion object {
      /**
       * The argument map points at variables by name, so "page", "perPage" and "name" must match
       * the keys in valueMap(). The nested "filter" entry mirrors the query document's filter
       * object.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("videogames", "videogames", mapOf<String, Any>(
          "query" to mapOf<String, Any>(
          "page" to mapOf(
              "kind" to "Variable",
              "variableName" to "page"
            ),
          "perPage" to mapOf(
              "kind" to "Variable",
              "variableName" to "perPage"
            ),
          "filter" to mapOf<String, Any>(
            "name" to mapOf(
                "kind" to "Variable",
                "variableName" to "name"
              )
          )
        )), true, null)
      )

      public fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
          responseReader ->
        invoke(responseReader)
      }

      /**
       * readObject yields null when the reply has no videogames object, and the Videogames mapper
       * runs only for a present object.
       */
      public operator fun invoke(reader: ResponseReader): Data = reader.run {
        val videogames = readObject<Videogames>(RESPONSE_FIELDS[0]) { reader ->
          Videogames(reader)
        }

        Data(
          videogames = videogames
        )
      }
    }
  }

  public data class Videogames(
    public val __typename: String = "VideogameConnection",
    public val nodes: List<Node?>?
  ) {
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
      writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // A null nodes list is written as null, and each null item inside it is written as a null
      // object.
      writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }
    }

    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      public fun Mapper(): ResponseFieldMapper<Videogames> = ResponseFieldMapper.invoke {
          responseReader ->
        invoke(responseReader)
      }

      public operator fun invoke(reader: ResponseReader): Videogames = reader.run {
        // __typename is declared non-optional, so a reply without it throws here instead of
        // producing a partial object.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Each list item is read as a Node object; null entries stay in the list as null, so
        // indexes line up with the reply.
        val nodes = readList<Node>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node> { reader ->
            Node(reader)
          }
        }

        Videogames(
          __typename = __typename,
          nodes = nodes
        )
      }
    }
  }

  public data class Node(
    public val __typename: String = "Videogame",
    public val id: String?,
    public val name: String?
  ) {
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
      writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The array is typed as plain ResponseField, so index 1 must stay the custom-type field or
      // this cast fails at runtime.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeString(RESPONSE_FIELDS[2], name)
    }

    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null)
      )

      public fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper.invoke {
          responseReader ->
        invoke(responseReader)
      }

      public operator fun invoke(reader: ResponseReader): Node = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // id goes through the CustomType.ID scalar adapter and comes back as a String, or null
        // when the field is absent.
        val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)
        val name = readString(RESPONSE_FIELDS[2])

        Node(
          __typename = __typename,
          id = id,
          name = name
        )
      }
    }
  }

  public companion object {
    public const val OPERATION_ID: String =
        "0cd22f1ca143eb00bc377343e2b9e34385a9108bd9e2b56ba9e1f7493b883b48"

    /**
     * The query text is minified once, when the companion object is initialised. ${'$'} produces a
     * literal dollar sign, because a bare one would start a Kotlin template, and trimMargin strips
     * everything up to each | margin.
     */
    public val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query GetVideogames(${'$'}page: Int!, ${'$'}perPage: Int!, ${"$"}name:String) {
          |  videogames(query: {page: ${'$'}page, perPage: ${'$'}perPage, filter: {name: ${'$'}name}}) {
          |    __typename
          |    nodes {
          |      __typename
          |      id
          |      name
          |    }
          |  }
          |}
          """.trimMargin()
        )

    /**
     * The name matches the operation name in QUERY_DOCUMENT.
     */
    public val OPERATION_NAME: OperationName = object : OperationName {
      public override fun name(): String = "GetVideogames"
    }
  }
}
