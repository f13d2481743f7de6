/*
 * Stand-in for the app's back-end server, which can't be had here: a small HTTP server on 127.0.0.1 and a
 * free port (the JDK's com.sun.net.httpserver). It holds its data in memory as JSON tables, seeded at start
 * from seed.json beside this file, and answers each endpoint that the app calls with {code, msg, data},
 * doing the real work (store, list by page, count, update, delete, check). Uploaded files are kept in
 * memory and served back under /files/.
 */
package com.briralia.backend

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/** A refused request: the app shows [message]; [code] is what it may act on. */
class ApiError(val code: Int, message: String) : Exception(message)

/** One request's parameters: the query and, for a JSON body, the body's fields. */
class Req(val params: ObjectNode, val body: JsonNode?) {
    fun has(key: String) = params.hasNonNull(key) && params[key].asText() != "null"
    fun str(key: String): String? = if (has(key)) params[key].asText() else null
    fun long(key: String): Long? = str(key)?.toLongOrNull()
    fun int(key: String): Int? = str(key)?.toIntOrNull()
    fun page(default: Int = 1) = int("pageIndex") ?: int("page") ?: default
    fun size(default: Int = 20) = int("pageSize") ?: int("size") ?: int("rows") ?: default
}

object BackendServer {
    val mapper = ObjectMapper()
    private var server: HttpServer? = null
    private val routes = ConcurrentHashMap<String, (Req) -> Any?>()

    /** The tables: name to an array of rows. */
    @Volatile
    lateinit var db: ObjectNode
        private set

    /** Uploaded files by name. */
    val files = ConcurrentHashMap<String, ByteArray>()

    val url: String get() = "http://127.0.0.1:${server!!.address.port}/"

    /** Where this server serves the stored file [name]. */
    fun fileUrl(name: String) = url + "files/" + name

    /** The bytes of a file this server stores, by its URL or its name; null for anything else. */
    fun storedFile(address: String): ByteArray? = files[address.removePrefix(fileUrl(""))]

    /** Starts the server once; points the app's setting handshop.baseUrl at it. */
    @Synchronized
    fun start(): String {
        if (server == null) {
            reset()
            AccountRoutes.register()
            TaskRoutes.register()
            BlastStoreRoutes.register()
            BlastStoreNavRoutes.register()
            FollowShootRoutes.register()
            FollowShootPlayRoutes.register()
            ProxyPlanRoutes.register()
            DialogRoutes.register()
            ScreenRoutes.register()
            PurchaseRoutes.register()
            server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
                createContext("/") { handle(it) }
                executor = Executors.newCachedThreadPool { r -> Thread(r, "backend").apply { isDaemon = true } }
                start()
            }
        }
        System.setProperty("handshop.baseUrl", url)
        return url
    }

    /** Back to the seed data. */
    @Synchronized
    fun reset() {
        val seed = File(System.getProperty("handshop.seed") ?: "stubs/com/briralia/backend/seed.json")
        // seed.json groups the tables by the part of the app that uses them; the server holds them side by side
        db = mapper.createObjectNode().apply { mapper.readTree(seed).fields().forEach { (_, tables) -> setAll<JsonNode>(tables as ObjectNode) } }
        files.clear()
    }

    fun route(path: String, handler: (Req) -> Any?) {
        routes[path] = handler
    }

    fun table(name: String): ArrayNode = db.withArray(name)

    fun rows(name: String): List<ObjectNode> = table(name).map { it as ObjectNode }

    fun find(name: String, id: Long?): ObjectNode? = rows(name).firstOrNull { it["id"]?.asLong() == id }

    @Synchronized
    fun nextId(name: String): Long = (rows(name).maxOfOrNull { it["id"]?.asLong() ?: 0 } ?: 0) + 1

    /** Adds [row] to [name] with a new id, and returns it. */
    fun insert(name: String, row: ObjectNode): ObjectNode {
        synchronized(this) {
            if (!row.hasNonNull("id") || row["id"].asLong() == 0L) row.put("id", nextId(name))
            table(name).add(row)
        }
        return row
    }

    fun delete(name: String, id: Long?): Boolean {
        val t = table(name)
        synchronized(this) {
            for (i in 0 until t.size()) if (t[i]["id"]?.asLong() == id) {
                t.remove(i); return true
            }
        }
        return false
    }

    /** Rows [page] (from 1) of [size]. */
    fun <T> slice(rows: List<T>, page: Int, size: Int): List<T> =
        rows.drop(((page - 1).coerceAtLeast(0)) * size).take(size)

    /** A page as the app's PageInfo reads it: {data, resultCount}. */
    fun pageOf(rows: List<JsonNode>, page: Int, size: Int): ObjectNode = mapper.createObjectNode().apply {
        putArray("data").addAll(slice(rows, page, size))
        put("resultCount", rows.size)
    }

    fun obj(vararg pairs: Pair<String, Any?>): ObjectNode = mapper.valueToTree(mapOf(*pairs))

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trimStart('/')
        try {
            if (path.startsWith("files/")) return serveFile(ex, path.removePrefix("files/"))
            val body = ex.requestBody.readBytes()
            val json = if (body.isNotEmpty()) mapper.readTree(body) else null
            val params = mapper.createObjectNode()
            ex.requestURI.rawQuery?.split('&')?.filter { it.isNotEmpty() }?.forEach {
                val (k, v) = (it.split('=', limit = 2) + "").let { p -> p[0] to p[1] }
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"))
            }
            if (json is ObjectNode) json.fields().forEach { (k, v) -> if (!params.has(k)) params.set<JsonNode>(k, v) }
            val handler = routes[path] ?: throw ApiError(404, "no such endpoint: $path")
            val data = handler(Req(params, json))
            reply(ex, 200, mapper.writeValueAsBytes(obj("code" to 0, "msg" to "ok", "data" to data)))
        } catch (e: ApiError) {
            reply(ex, 200, mapper.writeValueAsBytes(obj("code" to e.code, "msg" to e.message)))
        } catch (e: Exception) {
            e.printStackTrace()
            reply(ex, 200, mapper.writeValueAsBytes(obj("code" to 500, "msg" to (e.message ?: "server error"))))
        }
    }

    private fun serveFile(ex: HttpExchange, name: String) {
        when (ex.requestMethod) {
            "PUT", "POST" -> {
                files[name] = ex.requestBody.readBytes()
                reply(ex, 200, mapper.writeValueAsBytes(obj("code" to 0, "msg" to "ok", "data" to fileUrl(name))))
            }
            else -> files[name]?.let { reply(ex, 200, it, "application/octet-stream") } ?: reply(ex, 404, ByteArray(0))
        }
    }

    private fun reply(ex: HttpExchange, status: Int, bytes: ByteArray, type: String = "application/json; charset=utf-8") {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) } else ex.close()
    }
}
