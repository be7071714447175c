// The local stand-in for the parking service's server: routing of requests and reading of their
// query, form and JSON parameters.
package stubserver

import java.net.URLDecoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import okhttp3.mockwebserver.RecordedRequest

internal const val API = "/api/mobile/v2"

internal class Route(val method: String, val regex: Regex, val auth: Boolean, val handler: Call.() -> Any?)

internal class Router {
    private val routes = mutableListOf<Route>()

    /** [path] is under /api/mobile/v2 unless it starts with "/resources" or "/web"; "{name}" matches one path segment. */
    fun on(method: String, path: String, auth: Boolean = true, handler: Call.() -> Any?) {
        val full = if (path.startsWith("/resources") || path.startsWith("/web")) path else API + path
        routes += Route(method, Regex(full.replace(Regex("\\{\\w+}"), "([^/]+)")), auth, handler)
    }

    fun find(method: String, path: String): Pair<Route, List<String>>? = routes.firstNotNullOfOrNull { route ->
        route.regex.matchEntire(path)?.takeIf { route.method == method }?.let { route to it.groupValues.drop(1) }
    }
}

internal class Call(val server: StubServer, private val request: RecordedRequest, private val groups: List<String>) {
    lateinit var user: User
    /** The user of a call that also works without one. */
    val optionalUser: User? get() = server.authenticate(request.getHeader("Authorization"))
    private val url = request.requestUrl!!
    val body: String = request.body.readUtf8()
    private val form: Map<String, String> =
        if (request.getHeader("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true) {
            body.split('&').filter { '=' in it }.associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=')) }
        } else emptyMap()
    val json: JsonObject by lazy {
        runCatching { Json.parseToJsonElement(body).jsonObject }.getOrElse { throw ApiError(400, BAD_REQUEST, "A JSON body is required") }
    }

    fun path(index: Int): String = groups[index]
    fun pathLong(index: Int): Long = groups[index].toLongOrNull() ?: throw ApiError(404, NOT_FOUND, "No such id: ${groups[index]}")
    fun param(name: String): String? = form[name] ?: url.queryParameter(name)
    fun params(name: String): List<String> = url.queryParameterValues(name).filterNotNull()
    fun required(name: String): String = param(name)?.takeIf { it.isNotBlank() } ?: throw ApiError(400, BAD_REQUEST, "$name is required")
    fun requiredLong(name: String): Long = required(name).toLongOrNull() ?: throw ApiError(400, BAD_REQUEST, "$name must be a number")
    fun jsonRequired(name: String): String =
        json.str(name)?.takeIf { it.isNotBlank() } ?: throw ApiError(400, BAD_REQUEST, "$name is required")

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")
}

// Reading and writing JSON values.
internal fun str(value: String?) = JsonPrimitive(value)
internal fun num(value: Number?) = JsonPrimitive(value)
internal fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull
internal fun JsonObject.long(key: String) = (this[key] as? JsonPrimitive)?.longOrNull
internal fun JsonObject.int(key: String) = (this[key] as? JsonPrimitive)?.intOrNull
internal fun JsonObject.double(key: String) = (this[key] as? JsonPrimitive)?.doubleOrNull
internal fun JsonObject.bool(key: String) = (this[key] as? JsonPrimitive)?.booleanOrNull
internal fun JsonObject.obj(key: String) = this[key] as? JsonObject
internal fun JsonObject.objects(key: String) = (this[key] as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty()
internal fun JsonObject.with(vararg pairs: Pair<String, JsonElement?>) =
    JsonObject(this + pairs.mapNotNull { (k, v) -> v?.let { k to it } })
internal fun array(items: List<JsonElement>) = JsonArray(items)
