// Stand-in for the app's backend server (the service behind TianChenHealthyApi, CommonApi, ProfitApi and WorkApi),
// which can't be had here. It runs in-process on a free loopback port; point the app at it through its own server
// setting (PreUtils.servicePath / contentPath, which SplashActivity copies into URLConstant).
package com.renbevan.provider.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName
import com.renbevan.provider.api.CommonApi
import com.renbevan.provider.api.ProfitApi
import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.api.partnerapi.WorkApi
import com.renbevan.provider.data.common.BaseResp
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import java.lang.reflect.Field
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Random

/**
 * A small HTTP server that answers the calls of the app's Retrofit API interfaces in the BaseResp envelope
 * (status 0 and succeed true mean OK, as the app's observers read them). It finds the API method of each request
 * by its verb and path template, keeps what the app posts (bodies per path), and answers with data of the type the
 * method declares, filled from the request and from the bodies kept under the same path group (the path without its
 * last segment), the newest first. A delete (the DELETE verb, or a method named delete... / remove...) keeps nothing:
 * it removes the kept records of its group that carry the ids it names (its fields named ...id or ...ids), save those
 * kept as a read's answer (at a path only a GET answers). A record carries an id in the field of the same name, else,
 * without one, in any of its fields named ...id. An update (a call an API method takes, not a read or delete, naming kept
 * records of its group by a key: the field id, or the one value a read of one record of the group names it by, when
 * that read's answer has a field of it, e.g. groupIdIm, orderNum) keeps no record of its own: it applies its values
 * (save empty ones: null, "", [], {}) to each record of its group that writes kept (not one kept as a read's answer, e.g.
 * the catalogue entry a barcode read answers, so an add carrying its id is kept as a record) that holds the same value in
 * a key it gives and differs in none, so later reads and listings show that record changed (a rename, a rating, a prize's
 * address).
 * Where nothing kept or given fills the answer, it answers no data (data null), as a server with nothing to report
 * does, save for an empty listing and the server's own verdicts:
 * - a text is the latest plain value kept at the same path (a test puts one there, e.g. a signed order), else null;
 *   a number or truth likewise (e.g. `true` kept for a time slot that is free), else 0 / false, save that a GET
 *   answering a count (a whole number, its method or last path segment naming a count, e.g. countNum, getBuyCarCount)
 *   counts the records of its group that its group's listings list (kept by calls other than reads, of a listing's
 *   kind), agreeing with the ids it names, as a listing's totalNum does; a list of plain values likewise the latest
 *   such list kept at the same path;
 * - a list is the kept records of its kind: for a GET those kept at its own path or by calls other than reads (not
 *   those kept as another GET's answer), for another call only those kept at its own path; with none, a GET (a
 *   listing) answers [], another call null. A record is of a list's kind when kept at the list's own path (as its
 *   answer), else when it has fields of the element type, all of them fields too of the element type of a listing of
 *   its group (its GETs answering a list of records or a page of them) that it has the most fields of: the kind it
 *   fits best, of which a listing may show a part (a reading's month and recent lists). An invitation (phone,
 *   relationship, picture, role, inviting user) fits the invitations best, which have no user, so it is no row of the
 *   family members, though they have a role and a user. A row's empty fields are filled from the newest records kept
 *   under other path groups that carry the ids it names in fields the request doesn't name (their own ids left out),
 *   and a listing's count (totalNum / total) that nothing gives is the number of records it lists;
 * - an object that the request or a kept record has a field of is filled, each field nothing fills holding an empty
 *   value ("" / 0 / false / []), an inner object that nothing fills (no object of its own, no field of it that the
 *   enclosing object lacks) null, as a server sends for a missing object; a GET that reads one object by the values it
 *   names (its ids, and other values a kept record has a field of, e.g. an orderNum) takes its fields from the newest
 *   record agreeing with them alone: none differs from its field of the same name, and it holds one; with none, a
 *   call that names something (a query or a body) or a GET for a listing (an object holding lists of records) answers
 *   it without texts that nothing fills (left out: null, or the app's default; numbers 0, truths false, lists []),
 *   e.g. a check that finds no problem has no code; a call that names nothing answers null. A field that the first
 *   record holding it holds as null is left out (null), as a server leaves out a value it doesn't hold.
 * Sign-in answers (posts answering a type that carries a token) get a token made from the phone number entered, else
 * from the signed-in one that the app's token names; a call asking for a code answers an empty object; a code is
 * refused unless it is the code last sent to that phone, a password unless it is the password last set for it (if any).
 * The server's own rule for a reading: a blood sugar reading, kept as sugar and dataType, is held under the field the
 * app reads for its dataType (bsugar for 1, fasting; asugar for 2, two hours after a meal), the other field held as
 * null, so it is absent (null) in every answer.
 */
class BackendStandIn(vararg apis: Class<*> = arrayOf(TianChenHealthyApi::class.java, CommonApi::class.java, ProfitApi::class.java, WorkApi::class.java)) {

    private class Route(val verb: String, val segments: List<String>, val greedyLast: Boolean, val method: Method) {
        val literals = segments.count { !it.startsWith("{") }
        val queries = method.parameterAnnotations.flatMap { it.toList() }.filterIsInstance<Query>().map { it.value }
    }

    private class Answer(val status: Int, val message: String, val data: JsonElement?)

    private val routes: List<Route> = apis.flatMap { api -> api.methods.mapNotNull { route(it) } }
    private val kept = LinkedHashMap<String, MutableList<JsonElement>>()
    private val held = mutableListOf<Pair<String, JsonElement>>() // what the backend holds now: path and body, oldest first
    private val codesSent = HashMap<String, String>()
    private val passwords = HashMap<String, String>()
    private var asked: Set<String> = emptySet() // the fields the request being answered names
    private var atOwnPath: List<JsonObject> = emptyList() // the records kept at the path being answered
    private val listings = HashMap<String, List<Type>>() // per path group, the element types its listings list
    private val random = Random()
    private var server: HttpServer? = null

    /** The API's base address, "http://127.0.0.1:port/" (the API paths are relative to the root). */
    lateinit var baseUrl: String
        private set

    /** The address of the content pages, which the app joins with "/page": the same root without its slash. */
    val contentUrl: String get() = baseUrl.removeSuffix("/")

    fun start(): BackendStandIn {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange -> exchange.use { answer(it) } }
        http.start()
        server = http
        baseUrl = "http://${http.address.hostString}:${http.address.port}/"
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The bodies that reached the backend at this path (without leading slash or query), oldest first. */
    fun kept(path: String): List<JsonElement> = synchronized(kept) { kept[path.trim('/')]?.toList() ?: emptyList() }

    /** The verification code last sent to this phone, if any. */
    fun codeSentTo(phone: String): String? = synchronized(kept) { codesSent[phone] }

    companion object {
        /** The token a sign-in with this phone number answers. */
        fun tokenFor(phone: String): String = "token-$phone"

        private fun phoneOfToken(token: String?): String? = token?.takeIf { it.startsWith("token-") }?.removePrefix("token-")

        private const val MAX_DEPTH = 6
        private const val PLAIN = "value"
        private val PHONE_NAMES = listOf("tel", "phone", "account", "mobile")
        private val CODE_NAMES = listOf("smCode", "authCode")
        private val COUNT_NAMES = listOf("totalNum", "total")
        private val COUNT_WORD = Regex("(^|[^a-zA-Z])count|Count")
        // ServiceCodeEnum's codes, as the app's observers read them
        private const val PASSWORD_ERROR = 602
        private const val PHONE_NOT_FOUND = 603
        private const val VERIFICATION_CODE_ERROR = 604
    }

    private fun route(method: Method): Route? {
        val (verb, template) = method.getAnnotation(GET::class.java)?.let { "GET" to it.value }
            ?: method.getAnnotation(POST::class.java)?.let { "POST" to it.value }
            ?: method.getAnnotation(PUT::class.java)?.let { "PUT" to it.value }
            ?: method.getAnnotation(DELETE::class.java)?.let { "DELETE" to it.value }
            ?: method.getAnnotation(PATCH::class.java)?.let { "PATCH" to it.value }
            ?: method.getAnnotation(HTTP::class.java)?.let { it.method to it.path }
            ?: return null
        val path = template.substringBefore('?').trim('/')
        if (path.isEmpty()) return null // the address comes at run time (@Url): nothing to match
        val segments = path.split('/')
        val last = segments.last()
        val greedy = last.startsWith("{") && method.parameterAnnotations.flatMap { it.toList() }
            .any { it is Path && it.encoded && "{${it.value}}" == last }
        return Route(verb, segments, greedy, method)
    }

    private fun matches(route: Route, verb: String, segments: List<String>): Boolean {
        if (route.verb != verb) return false
        val n = route.segments.size
        if (if (route.greedyLast) segments.size < n else segments.size != n) return false
        return route.segments.indices.all { i -> route.segments[i].startsWith("{") || route.segments[i] == segments[i] }
    }

    private fun answer(exchange: HttpExchange) {
        val verb = exchange.requestMethod.uppercase()
        val path = exchange.requestURI.rawPath.trim('/').split('/').joinToString("/") { URLDecoder.decode(it, "UTF-8") }
        val query = form(exchange.requestURI.rawQuery ?: "")
        val body = readBody(exchange)
        val userPhone = phoneOfToken(exchange.requestHeaders.getFirst("Authentication"))

        val json = synchronized(kept) {
            val segments = path.split('/')
            val candidates = routes.filter { matches(it, verb, segments) }
            // the most literal segments win, then the most @Query names the request gives
            val score = { r: Route -> r.literals * 100 + r.queries.count { query.has(it) } }
            val best = candidates.maxOfOrNull(score)
            val chosen = candidates.filter { score(it) == best }
            val input = body as? JsonObject ?: query
            asked = input.keySet().toSet()
            atOwnPath = emptyList()
            val posted = if (verb != "GET") body ?: query.takeIf { it.size() > 0 } else null
            posted?.let { kept.getOrPut(path) { mutableListOf() }.add(it) }
            val deletes = verb == "DELETE" || chosen.any { it.method.name.startsWith("delete") || it.method.name.startsWith("remove") }
            if (deletes) {
                val named = values(input) { k -> k.endsWith("id", ignoreCase = true) || k.endsWith("ids", ignoreCase = true) }
                val group = path.substringBeforeLast('/', "")
                if (named.isNotEmpty()) held.removeAll { (p, r) -> p.substringBeforeLast('/', "") == group && !readsAt(p) && r is JsonObject && carries(r, named) }
            } else posted?.let { record ->
                // an update (a call an API method takes, naming kept records of its group by a key) changes them, kept as no record of its own
                val named = (record as? JsonObject)?.takeIf { chosen.isNotEmpty() }?.let { update(path, it) } ?: 0
                if (named == 0) held.add(path to reading(record))
            }
            val answer = try {
                val named = body != null || query.size() > 0
                respond(path, chosen, listOfNotNull(body as? JsonObject, query), sameGroup(path, input), input, named, userPhone)
            } catch (e: RuntimeException) {
                Answer(-1, "stand-in failed on $verb $path: $e", null) // ServiceCodeEnum.CODE_FAILED
            }
            envelope(answer)
        }
        val bytes = json.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun respond(path: String, chosen: List<Route>, sources: List<JsonObject>, group: List<Pair<String, JsonObject>>,
                        input: JsonObject, named: Boolean, userPhone: String?): Answer {
        val records = group.map { it.second }
        val types = chosen.mapNotNull { dataType(it.method) }
        if (types.any { carriesToken(it) } && chosen.first().verb != "GET") return signIn(types, sources, records, input, userPhone)
        val phone = text(input, PHONE_NAMES)
        if (phone != null) {
            // validType "3" asks for a code on the forget-password call (as LoginNewActivity.forgetPwd reads it)
            if (path.endsWith("/send") || path.endsWith("/send/code") || text(input, listOf("validType")) == "3") codesSent[phone] = sendCode()
            val code = text(input, CODE_NAMES)
            if (code != null && code != codesSent[phone]) return Answer(VERIFICATION_CODE_ERROR, "wrong verification code", null)
            text(input, listOf("newPassword", "newPwd", "password"))?.let { passwords[phone] = it }
        }
        if (types.isEmpty()) return Answer(0, "success", null)
        // the values a read names: its ids, and the others that a kept record has a field of (e.g. an orderNum)
        val keys = values(input) { k -> k.endsWith("id", ignoreCase = true) || records.any { it.has(k) } }
        // a read answering a count of records: a GET whose method or last path segment names a count (countNum, getBuyCarCount)
        val counts = chosen.first().verb == "GET" && chosen.any { r -> listOf(r.method.name, r.segments.last()).any { COUNT_WORD.containsMatchIn(it) } }
        val answers = types.mapNotNull { data(it, path, sources, group, keys, named, chosen.first().verb == "GET", counts) }
        return Answer(0, "success", if (answers.isEmpty()) null else merge(answers))
    }

    /** The data of a declared type, or null where nothing kept or given fills it (see the class comment). */
    private fun data(type: Type, path: String, sources: List<JsonObject>, group: List<Pair<String, JsonObject>>,
                     keys: Map<String, Set<String>>, named: Boolean, get: Boolean, counts: Boolean = false): JsonElement? {
        val raw = rawOf(type) ?: return null
        val boxed = raw.kotlin.javaObjectType
        if (raw == String::class.java || raw == CharSequence::class.java || Number::class.java.isAssignableFrom(boxed) ||
            boxed == java.lang.Boolean::class.java || boxed == java.lang.Character::class.java) {
            val plain = held.lastOrNull { (p, b) -> p == path && b.isJsonPrimitive }?.second
            if (plain == null && (raw == String::class.java || raw == CharSequence::class.java)) return null
            if (plain == null && counts && (boxed == java.lang.Integer::class.java || boxed == java.lang.Long::class.java)) {
                return JsonPrimitive(count(path, group))
            }
            return value(type, PLAIN, listOfNotNull(plain?.let { JsonObject().apply { add(PLAIN, it) } }), emptyList(), 1, emptySet())
                .takeUnless { it.isJsonNull }
        }
        val list = raw.isArray || Collection::class.java.isAssignableFrom(raw)
        if (list && rawOf(elementType(type))?.let { it.name.startsWith("java.") || it.isPrimitive } == true) {
            // a list of plain values: the latest such list kept at the same path
            held.lastOrNull { (p, b) -> p == path && b is JsonArray && b.all { it.isJsonPrimitive } }?.let { return it.second }
        }
        // a list takes the records of its own kind: for a GET those kept at its own path or by calls other than reads (not
        // another GET's answer), for another call those kept at its own path
        val records = group.map { it.second }
        val listed = group.filter { (p, _) -> p == path || if (get) !readsAt(p) else !list }.map { it.second }
        atOwnPath = group.filter { (p, _) -> p == path }.map { it.second }
        // fields from the request first, then from the bodies kept under the path group, the latest first; for a GET that
        // names keys and reads one object, from the newest record agreeing with them alone
        val fillers = if (!list && get && keys.isNotEmpty()) listOfNotNull(records.lastOrNull { agrees(it, keys) }) else records.asReversed()
        val filling = sources + fillers
        return when (val answer = value(type, null, filling, listed, 0, emptySet())) {
            is JsonArray -> answer.takeIf { it.size() > 0 || get }
            is JsonObject -> when {
                (fillers + sources).any { fitsRecord(type, it) } -> answer
                named || (get && listsRecords(type)) -> value(type, null, filling, listed, 0, emptySet(), bare = true)
                else -> null
            }
            else -> answer.takeUnless { it.isJsonNull }
        }
    }

    /**
     * A count of records: those of its group that its group's listings list (kept by calls other than reads, of the kind of
     * a listing's element, all when the group has no listing), agreeing with the ids the read names.
     */
    private fun count(path: String, group: List<Pair<String, JsonObject>>): Int {
        val elements = listingsOf(path.substringBeforeLast('/', ""))
        return group.filter { (p, r) -> !readsAt(p) && (elements.isEmpty() || elements.any { ofKind(it, r) }) }.size
    }

    /** The element type of the records a type lists: of a list of records, or of the first list of records a listing holds. */
    private fun listedElement(type: Type): Type? {
        val raw = rawOf(type) ?: return null
        val record = { t: Type -> t.takeIf { rawOf(it)?.let { c -> !c.name.startsWith("java.") && !c.isPrimitive } == true } }
        if (raw.isArray || Collection::class.java.isAssignableFrom(raw)) return record(elementType(type))
        val bindings = bindingsOf(type)
        return fields(raw).firstNotNullOfOrNull { f ->
            resolve(f.genericType, bindings).takeIf { t -> rawOf(t)?.let { it.isArray || Collection::class.java.isAssignableFrom(it) } == true }
                ?.let { record(elementType(it)) }
        }
    }

    /** A sign-in: the phone entered (else the signed-in one) gets a token made from it. */
    private fun signIn(types: List<Type>, sources: List<JsonObject>, records: List<JsonObject>, input: JsonObject, userPhone: String?): Answer {
        val phone = text(input, PHONE_NAMES) ?: userPhone ?: return Answer(PHONE_NOT_FOUND, "phone number not bound", null)
        val type = text(input, listOf("type", "loginType"))
        if (type == "3" || type == "6") { // the login call asking for a code (as UserPresenter reads these types)
            codesSent[phone] = sendCode()
            return Answer(0, "success", JsonObject())
        }
        val code = text(input, CODE_NAMES)
        if (code != null && code != codesSent[phone]) return Answer(VERIFICATION_CODE_ERROR, "wrong verification code", null)
        val password = text(input, listOf("password"))
        if (password != null && passwords[phone] != null && password != passwords[phone]) {
            return Answer(PASSWORD_ERROR, "wrong password", null)
        }
        val session = JsonObject().apply {
            PHONE_NAMES.forEach { addProperty(it, phone) }
            addProperty("token", tokenFor(phone))
            addProperty("id", phone)
            addProperty("userId", phone)
            addProperty("bindingPhone", true)
            addProperty("profile", kept.any { (path, bodies) ->
                path.endsWith("completeUserInfo") && bodies.any { body -> (body as? JsonObject)?.let { b -> text(b, listOf("userId")) } == phone }
            })
        }
        return Answer(0, "success", merge(types.map { value(it, null, listOf(session) + sources, records, 0, emptySet()) }))
    }

    private fun sendCode() = (100000 + random.nextInt(900000)).toString()

    private fun text(obj: JsonObject, names: List<String>): String? =
        names.firstNotNullOfOrNull { name -> obj.get(name)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotEmpty() } }

    /** The records kept under the same path group (the path without its last segment) whose ids agree with the input's, oldest first. */
    private fun sameGroup(path: String, input: JsonObject): List<Pair<String, JsonObject>> {
        val group = path.substringBeforeLast('/', "")
        val ids = input.entrySet().filter { (k, v) -> k.endsWith("id", ignoreCase = true) && v.isJsonPrimitive }
        return held.filter { (p, r) -> p.substringBeforeLast('/', "") == group && r is JsonObject }.map { (p, r) -> p to r as JsonObject }
            .filter { (_, record) -> ids.all { (k, v) -> record.get(k)?.takeIf { it.isJsonPrimitive }?.asString.let { it == null || it == v.asString } } }
    }

    /** The values the input names in the fields chosen, with their values (a list, or texts joined by commas). */
    private fun values(input: JsonObject, chosen: (String) -> Boolean): Map<String, Set<String>> = input.entrySet()
        .filter { (k, _) -> chosen(k) }
        .associate { (k, v) ->
            k to (if (v is JsonArray) v.toList() else listOf(v)).filter { it.isJsonPrimitive }
                .flatMap { it.asString.split(',') }.map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        }
        .filterValues { it.isNotEmpty() }

    /** Whether a record carries each id named: in the field of the same name, else (without one) in any of its id fields. */
    private fun carries(record: JsonObject, ids: Map<String, Set<String>>): Boolean = ids.all { (k, values) ->
        record.get(k)?.takeIf { it.isJsonPrimitive }?.let { it.asString in values }
            ?: record.entrySet().any { (f, v) -> f.endsWith("id", ignoreCase = true) && v.isJsonPrimitive && v.asString in values }
    }

    /** Whether a record agrees with the values a read names: none differs from its field of the same name, and it holds one (an id without that field in any of its fields named ...id). */
    private fun agrees(record: JsonObject, keys: Map<String, Set<String>>): Boolean {
        val own = keys.filterKeys { record.get(it)?.isJsonPrimitive == true }
        return own.all { (k, values) -> record.get(k).asString in values } &&
            (own.isNotEmpty() || keys.any { (k, values) -> k.endsWith("id", ignoreCase = true) && carries(record, mapOf(k to values)) })
    }

    /**
     * Applies an update's values (save empty ones) to the kept records of its group it names by a key: the field id, or the one
     * value a read of one record of the group names it by (e.g. groupIdIm, orderNum). A record is named when writes kept it (not
     * kept as a read's answer) and it holds the same value in a key the update gives and differs in none. Answers how many records it changed.
     */
    private fun update(path: String, body: JsonObject): Int {
        val group = path.substringBeforeLast('/', "")
        val keyed = { o: JsonObject, k: String -> o.get(k)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotEmpty() } }
        val keys = keysOf(group).filter { k -> keyed(body, k) != null }
        if (keys.isEmpty()) return 0
        var changed = 0
        held.indices.forEach { i ->
            val (p, r) = held[i]
            if (p.substringBeforeLast('/', "") != group || readsAt(p) || r !is JsonObject) return@forEach
            val shared = keys.filter { k -> keyed(r, k) != null }
            if (shared.isEmpty() || shared.any { k -> keyed(r, k) != keyed(body, k) }) return@forEach
            held[i] = p to r.deepCopy().apply {
                reading(body).asJsonObject.entrySet().filter { (_, v) -> !empty(v) }.forEach { (k, v) -> add(k, v) }
            }
            changed++
        }
        return changed
    }

    /** The keys records of a group are named by: id, and each value a read of one record of the group (a GET answering an
     * object that has a field of it) names alone. */
    private fun keysOf(group: String): Set<String> =
        setOf("id") + readsOf(group).mapNotNull { r ->
            val key = r.method.parameterAnnotations.flatMap { it.toList() }.mapNotNull { a -> (a as? Query)?.value ?: (a as? Path)?.value }.singleOrNull()
            val answer = dataType(r.method)?.let { rawOf(it) }?.takeIf { c -> !c.name.startsWith("java.") && !c.isPrimitive && !c.isArray &&
                !Collection::class.java.isAssignableFrom(c) && !Map::class.java.isAssignableFrom(c) }
            key?.takeIf { k -> answer != null && fields(answer).any { name(it) == k } }
        }

    /** The GETs of a path group (their path without its last segment). */
    private fun readsOf(group: String): List<Route> {
        val segments = group.split('/')
        return routes.filter { r ->
            r.verb == "GET" && r.segments.size == segments.size + 1 && r.segments.dropLast(1).zip(segments).all { (t, s) -> t.startsWith("{") || t == s }
        }
    }

    /** A value nothing was given for: null, "", or an empty list or object. */
    private fun empty(v: JsonElement): Boolean = v.isJsonNull || (v.isJsonPrimitive && v.asJsonPrimitive.isString && v.asString.isEmpty()) ||
        (v is JsonArray && v.size() == 0) || (v is JsonObject && v.size() == 0)

    /** Whether what is kept at this path is a read's answer: only a GET has it as its own path. */
    private fun readsAt(path: String): Boolean = path.split('/').let { s -> routes.filter { it.segments == s }.map { it.verb }.toSet() == setOf("GET") }

    /** The newest records kept under other path groups that carry the ids a row names (in fields the request doesn't name), without their own ids: they fill the row's empty fields. */
    private fun joined(row: JsonObject): List<JsonObject> {
        val group = held.firstOrNull { it.second === row }?.first?.substringBeforeLast('/', "")
        val others = held.asReversed().filter { (p, r) -> r is JsonObject && r !== row && p.substringBeforeLast('/', "") != group }.map { it.second as JsonObject }
        return row.entrySet().filter { (k, v) -> k.endsWith("id", ignoreCase = true) && k !in asked && v.isJsonPrimitive && v.asString.isNotEmpty() }
            .mapNotNull { (k, v) -> others.firstOrNull { carries(it, mapOf(k to setOf(v.asString))) } }.distinct()
            .map { r -> JsonObject().apply { r.entrySet().filter { (k, _) -> !k.endsWith("id", ignoreCase = true) }.forEach { (k, v) -> add(k, v) } } }
    }

    /** The server's own rule for a reading: a blood sugar reading (sugar, dataType 1 fasting, 2 two hours after a meal) is held under the field
     * the app reads for it, bsugar / asugar, the other field held as null (left out of every answer). */
    private fun reading(body: JsonElement): JsonElement {
        val obj = body as? JsonObject ?: return body
        val sugar = obj.get("sugar") ?: return body
        val (field, other) = when (text(obj, listOf("dataType"))) { "1" -> "bsugar" to "asugar"; "2" -> "asugar" to "bsugar"; else -> return body }
        return obj.deepCopy().apply { add(field, sugar); add(other, JsonNull.INSTANCE) }
    }

    private fun envelope(answer: Answer) = JsonObject().apply {
        addProperty("status", answer.status)
        addProperty("message", answer.message)
        addProperty("succeed", answer.status == 0)
        add("data", answer.data ?: JsonNull.INSTANCE)
    }

    /** T of Observable<BaseResp<T>>; null for EmptyResp and others without data. */
    private fun dataType(method: Method): Type? {
        val observed = (method.genericReturnType as? ParameterizedType)?.actualTypeArguments?.firstOrNull() ?: return null
        val envelope = observed as? ParameterizedType ?: return null
        return if (envelope.rawType == BaseResp::class.java) envelope.actualTypeArguments[0] else null
    }

    private fun carriesToken(type: Type): Boolean {
        val raw = rawOf(type) ?: return false
        if (raw.name.startsWith("java.")) return false
        return fields(raw).any { name(it) == "token" || (name(it) == "metaData" && fields(it.type).any { f -> name(f) == "token" }) }
    }

    /** One answer for methods that share a request: objects join their fields; a number reads as a string too. */
    private fun merge(values: List<JsonElement>): JsonElement = values.reduce { a, b ->
        when {
            a is JsonObject && b is JsonObject -> JsonObject().apply {
                (a.keySet() + b.keySet()).forEach { k -> add(k, listOfNotNull(a.get(k), b.get(k)).let { merge(it) }) }
            }
            a is JsonPrimitive && a.isString && b is JsonPrimitive && b.isNumber -> b
            else -> a
        }
    }

    // ---- values of a declared type ----

    private fun value(type: Type, name: String?, sources: List<JsonObject>, records: List<JsonObject>, depth: Int,
                      stack: Set<Class<*>>, bindings: Map<TypeVariable<*>, Type> = emptyMap(), bare: Boolean = false,
                      outer: Class<*>? = null): JsonElement {
        val t = resolve(type, bindings)
        val raw = rawOf(t) ?: return JsonNull.INSTANCE
        val given = name?.let { n -> sources.firstNotNullOfOrNull { it.get(n)?.takeUnless { v -> v.isJsonNull } } }
        val boxed = raw.kotlin.javaObjectType
        // a field the first source holding it holds as null is left out, as a server leaves out a value it doesn't hold
        if (name != null && sources.firstOrNull { it.has(name) }?.get(name)?.isJsonNull == true) return JsonNull.INSTANCE
        return when {
            raw == String::class.java || raw == CharSequence::class.java ->
                given?.takeIf { it.isJsonPrimitive } ?: if (bare) JsonNull.INSTANCE else JsonPrimitive("")
            Number::class.java.isAssignableFrom(boxed) -> JsonPrimitive(given?.takeIf { it.isJsonPrimitive }?.let { number(boxed, it.asString) } ?: 0)
            boxed == java.lang.Boolean::class.java ->
                given?.takeIf { it.isJsonPrimitive && it.asString in setOf("true", "false") }?.let { JsonPrimitive(it.asString == "true") }
                    ?: JsonPrimitive(false)
            boxed == java.lang.Character::class.java -> JsonNull.INSTANCE
            raw.isEnum -> raw.enumConstants.firstOrNull()?.let { JsonPrimitive((it as Enum<*>).name) } ?: JsonNull.INSTANCE
            raw.isArray || Collection::class.java.isAssignableFrom(raw) -> {
                val element = elementType(t)
                // a list of plain values given (texts, numbers) is answered as given
                if (given is JsonArray && given.size() > 0 && given.all { it.isJsonPrimitive }) return given
                val items = given?.takeIf { it.isJsonArray }?.asJsonArray?.filterIsInstance<JsonObject>()
                    ?: if (depth <= 1) records.filter { r -> ofKind(element, r) } else emptyList()
                JsonArray().apply {
                    // each row its own object, its empty fields filled from the records it names by their ids
                    if (depth < MAX_DEPTH) items.forEach { add(value(element, null, listOf(it) + joined(it), emptyList(), depth + 1, emptySet())) }
                }
            }
            Map::class.java.isAssignableFrom(raw) || raw == Any::class.java -> given?.takeIf { it.isJsonObject } ?: JsonObject()
            raw.isInterface || Modifier.isAbstract(raw.modifiers) || raw.name.startsWith("java.") || raw.name.startsWith("android.") ->
                JsonNull.INSTANCE
            depth >= MAX_DEPTH -> JsonObject()
            else -> {
                val own = given?.takeIf { it.isJsonObject }?.asJsonObject
                // an inner object that nothing fills (no object of its own, no field of it that the enclosing object lacks; none
                // for a type that encloses itself) is null, as a server sends a missing object
                val outerNames = outer?.let { fields(it).map { f -> name(f) } } ?: emptyList()
                if (name != null && own == null && (raw in stack || fields(raw).none { f ->
                        name(f) !in outerNames && sources.any { it.get(name(f))?.isJsonNull == false } })) {
                    return JsonNull.INSTANCE
                }
                val inner = if (own != null) listOf(own) + sources else sources
                val typeBindings = bindings + bindingsOf(t)
                JsonObject().apply {
                    fields(raw).forEach { f ->
                        val v = value(f.genericType, name(f), inner, records, depth + 1, stack + raw, typeBindings, bare, raw)
                        if (!bare || !v.isJsonNull) add(name(f), v)
                    }
                    // a listing counts what it lists: its count that nothing gives is the number of records in its list
                    val listed = entrySet().firstNotNullOfOrNull { (_, v) -> (v as? JsonArray)?.takeIf { a -> a.size() > 0 && a.all { it.isJsonObject } } }
                    if (listed != null) COUNT_NAMES.filter { c -> get(c)?.isJsonPrimitive == true && inner.none { it.get(c)?.isJsonNull == false } }
                        .forEach { addProperty(it, listed.size()) }
                }
            }
        }
    }

    /** The given text as a number of the field's type, when it fits. */
    private fun number(boxed: Class<*>, text: String): Number? = when (boxed) {
        java.lang.Integer::class.java -> text.toIntOrNull()
        java.lang.Long::class.java -> text.toLongOrNull()
        java.lang.Short::class.java -> text.toShortOrNull()
        java.lang.Byte::class.java -> text.toByteOrNull()
        else -> text.toBigDecimalOrNull()
    }

    /** Whether the type holds a list of records (a page, or lists of things): a listing. */
    private fun listsRecords(type: Type): Boolean = (rawOf(type)?.let { fields(it) } ?: emptyList()).any { f ->
        val raw = rawOf(f.genericType)
        raw != null && (raw.isArray || Collection::class.java.isAssignableFrom(raw)) &&
            rawOf(elementType(f.genericType))?.let { !it.name.startsWith("java.") && !it.isPrimitive } == true
    }

    /**
     * Whether a record is a row of a list of this element type: kept at the listing's own path (as its answer), or having
     * fields of the element type, all of them fields too of the element type of a listing of its group that it has the
     * most fields of (the kind it fits best; a listing showing part of that kind shares its fields). An invitation (phone,
     * relationship, picture, role, inviting user) fits the invitations best, which have no user: no family member's row.
     */
    private fun ofKind(element: Type, record: JsonObject): Boolean {
        if (!fitsRecord(element, record)) return false
        if (atOwnPath.any { it === record }) return true
        val group = held.firstOrNull { it.second === record }?.first?.substringBeforeLast('/', "") ?: return true
        val shared = { t: Type -> rawOf(t)?.let { c -> fields(c).map { name(it) }.filter { record.has(it) }.toSet() } ?: emptySet() }
        val own = shared(element)
        val listings = listingsOf(group).map(shared)
        val most = listings.maxOfOrNull { it.size } ?: 0
        return own.size >= most || listings.any { it.size == most && it.containsAll(own) }
    }

    /** The element types of the records the listings of a group (its GETs answering a list of records, or a page of them) list. */
    private fun listingsOf(group: String): List<Type> =
        listings.getOrPut(group) { readsOf(group).mapNotNull { r -> dataType(r.method)?.let { listedElement(it) } } }

    private fun fitsRecord(element: Type, record: JsonObject): Boolean {
        val raw = rawOf(element) ?: return false
        if (raw.name.startsWith("java.") || raw.isPrimitive) return false
        return fields(raw).any { record.has(name(it)) }
    }

    private fun resolve(type: Type, bindings: Map<TypeVariable<*>, Type>): Type = when (type) {
        is TypeVariable<*> -> bindings[type]?.let { resolve(it, bindings) } ?: type.bounds.first()
        is WildcardType -> resolve(type.upperBounds.first(), bindings)
        is ParameterizedType -> object : ParameterizedType {
            val args = type.actualTypeArguments.map { resolve(it, bindings) }.toTypedArray()
            override fun getRawType() = type.rawType
            override fun getOwnerType() = type.ownerType
            override fun getActualTypeArguments() = args
        }
        else -> type
    }

    private fun rawOf(type: Type): Class<*>? = when (type) {
        is Class<*> -> type
        is ParameterizedType -> type.rawType as? Class<*>
        is GenericArrayType -> java.lang.reflect.Array.newInstance(rawOf(type.genericComponentType) ?: Any::class.java, 0).javaClass
        is WildcardType -> rawOf(type.upperBounds.first())
        is TypeVariable<*> -> rawOf(type.bounds.first())
        else -> null
    }

    private fun bindingsOf(type: Type): Map<TypeVariable<*>, Type> {
        val p = type as? ParameterizedType ?: return emptyMap()
        val raw = p.rawType as? Class<*> ?: return emptyMap()
        return raw.typeParameters.zip(p.actualTypeArguments).toMap()
    }

    private fun elementType(type: Type): Type = when {
        type is GenericArrayType -> type.genericComponentType
        type is Class<*> && type.isArray -> type.componentType
        type is ParameterizedType -> type.actualTypeArguments.firstOrNull() ?: Any::class.java
        else -> Any::class.java
    }

    private fun fields(raw: Class<*>): List<Field> =
        generateSequence(raw) { it.superclass }.takeWhile { !it.name.startsWith("java.") && !it.name.startsWith("android.") }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
            .toList()

    private fun name(field: Field): String = field.getAnnotation(SerializedName::class.java)?.value ?: field.name

    // ---- request bodies ----

    private fun form(text: String) = JsonObject().apply {
        text.split('&').filter { it.isNotEmpty() }.forEach {
            addProperty(URLDecoder.decode(it.substringBefore('='), "UTF-8"), URLDecoder.decode(it.substringAfter('=', ""), "UTF-8"))
        }
    }

    private fun readBody(exchange: HttpExchange): JsonElement? {
        val bytes = exchange.requestBody.readBytes()
        if (bytes.isEmpty()) return null
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        return when {
            type.startsWith("application/x-www-form-urlencoded") -> form(String(bytes, Charsets.UTF_8))
            type.startsWith("multipart/") -> multipart(String(bytes, Charsets.ISO_8859_1), type.substringAfter("boundary=").trim('"'))
            else -> runCatching { JsonParser.parseString(String(bytes, Charsets.UTF_8)) }.getOrNull() ?: JsonPrimitive(String(bytes, Charsets.UTF_8))
        }
    }

    /** Each part by its name: its text, or the name of the file it carries. */
    private fun multipart(text: String, boundary: String) = JsonObject().apply {
        text.split("--$boundary").forEach { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@forEach
            val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            val content = String(part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
            addProperty(name, file ?: content)
        }
    }
}
