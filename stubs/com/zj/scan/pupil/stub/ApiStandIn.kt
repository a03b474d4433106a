// Stand-in for the app's HTTP backend and the Baidu AI cloud endpoints: a small server on loopback
// (JDK HttpServer, port api.stub.port, default 18480, which R.string.api_base_url names). It stores
// feedback (GET /api/feedback returns it), serves config entries from a JSON file (api.stub.version,
// default version_config.json beside this file), issues OAuth tokens for the keys set for this
// machine (KeyInfro's settings). The business-licence endpoint reads the page with tesseract (as the
// OCR SDK's replacement does) and answers each line that begins with a licence field's name; the other
// recognition endpoints answer as the service does when it recognises nothing; the image-processing
// one returns the image it was sent.
package com.zj.scan.pupil.stub

import com.baidu.ocr.sdk.OCR
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ny.key.KeyInfro
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlin.random.Random

object ApiStandIn {
    const val DEFAULT_PORT = 18480
    private const val VERSION_FILE = "stubs/com/zj/scan/pupil/stub/version_config.json"
    // the fields RecognitionResultActivity shows for a business licence
    private val LICENCE_FIELDS = listOf("社会信用代码", "组成形式", "经营范围", "成立日期", "法人", "注册资本", "证件编号", "地址", "单位名称", "有效期", "核准日期", "类型")
    // Kept in the JVM-wide system properties: each Robolectric sandbox loads its own copy of this object.
    private var server: HttpServer?
        get() = System.getProperties()["api.stub.server"] as HttpServer?
        set(value) { if (value == null) System.getProperties().remove("api.stub.server") else System.getProperties()["api.stub.server"] = value }
    private val feedbacks = CopyOnWriteArrayList<JsonObject>()
    private val tokens = ConcurrentHashMap.newKeySet<String>()

    @JvmStatic
    fun main(args: Array<String>) {
        println("API stand-in listening on 127.0.0.1:" + start())
        CountDownLatch(1).await()
    }

    /** Starts the server once per process (daemon threads) and returns its port. */
    @Synchronized
    fun start(): Int {
        server?.let { return it.address.port }
        val port = System.getProperty("api.stub.port")?.toInt() ?: DEFAULT_PORT
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/api/feedback") { reply(it, 200, feedback(it)) }
        s.createContext("/api/config") { reply(it, 200, config(it)) }
        s.createContext("/oauth/2.0/token", ::token)
        s.createContext("/rest/2.0/") { reply(it, 200, recognise(it)) }
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "api-stand-in").apply { isDaemon = true } }
        // the dispatcher thread takes the daemon flag of the thread that starts it
        Thread { s.start() }.apply { isDaemon = true; start(); join() }
        server = s
        return port
    }

    /** Stops the server (a test's way to take this machine's API off the network). */
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun feedback(ex: HttpExchange): JsonObject {
        if (ex.requestMethod == "GET") return answer(200, "success", Gson().toJsonTree(feedbacks))
        feedbacks.add(JsonParser.parseString(body(ex)).asJsonObject)
        return answer(200, "success", Gson().toJsonTree("提交成功，感谢您的反馈"))
    }

    private fun config(ex: HttpExchange): JsonObject {
        val key = JsonParser.parseString(body(ex)).asJsonObject.get("configKey")?.asString
        val file = System.getProperty("api.stub.version")?.let(::File)
            ?: listOf(File(VERSION_FILE), File("../$VERSION_FILE")).first { it.exists() }
        val entry = JsonParser.parseString(file.readText()).asJsonObject.get(key ?: "")
            ?: return answer(404, "config not found: $key", null)
        val data = JsonObject()
        data.addProperty("configKey", key)
        data.addProperty("configValue", entry.toString())
        data.addProperty("status", 1)
        return answer(200, "success", data)
    }

    private fun token(ex: HttpExchange) {
        val query = form(ex.requestURI.rawQuery)
        val ak = KeyInfro.setting("baidu.ocr.ak", "BAIDU_OCR_AK")
        val sk = KeyInfro.setting("baidu.ocr.sk", "BAIDU_OCR_SK")
        val json = JsonObject()
        val code = when {
            query["grant_type"] != "client_credentials" -> 400.also {
                json.addProperty("error", "unsupported_grant_type")
                json.addProperty("error_description", "The authorization grant type is not supported")
            }
            ak.isEmpty() || query["client_id"] != ak -> 401.also {
                json.addProperty("error", "invalid_client")
                json.addProperty("error_description", "unknown client id")
            }
            query["client_secret"] != sk -> 401.also {
                json.addProperty("error", "invalid_client")
                json.addProperty("error_description", "Client authentication failed")
            }
            else -> 200.also {
                val token = "24." + UUID.randomUUID().toString().replace("-", "") + ".2592000." + System.currentTimeMillis() / 1000
                tokens.add(token)
                json.addProperty("access_token", token)
                json.addProperty("expires_in", 2592000)
            }
        }
        reply(ex, code, json)
    }

    private fun recognise(ex: HttpExchange): JsonObject {
        val json = JsonObject()
        val image = form(body(ex))["image"]
        // A token issued here stays valid for as long as this object lives, while the Baidu
        // service rejects a token once its expires_in seconds (30 days) have passed.
        if (form(ex.requestURI.rawQuery)["access_token"] !in tokens) {
            json.addProperty("error_code", 110)
            json.addProperty("error_msg", "Access token invalid or no longer valid")
            return json
        }
        if (image.isNullOrEmpty()) {
            json.addProperty("error_code", 216101)
            json.addProperty("error_msg", "not enough param")
            return json
        }
        json.addProperty("log_id", Random.nextLong(Long.MAX_VALUE))
        when (ex.requestURI.path.removePrefix("/rest/2.0/")) {
            "image-process/v1/stretch_restore" -> json.addProperty("image", image)
            "image-classify/v1/redwine" -> json.add("result", JsonObject().apply {
                addProperty("hasdetail", 0)
                addProperty("wineNameCn", "")
            })
            "image-classify/v1/landmark" -> json.add("result", JsonObject().apply { addProperty("landmark", "") })
            "image-classify/v1/car" -> json.add("result", JsonArray())
            "ocr/v1/seal" -> {
                json.addProperty("result_num", 0)
                json.add("result", JsonArray())
            }
            "ocr/v1/business_license" -> licence(image).let {
                json.addProperty("words_result_num", it.size())
                json.add("words_result", it)
            }
            "ocr/v1/vehicle_certificate" -> {
                json.addProperty("words_result_num", 0)
                json.add("words_result", JsonObject())
            }
            else -> {
                json.remove("log_id")
                json.addProperty("error_code", 3)
                json.addProperty("error_msg", "Unsupported openapi method")
            }
        }
        return json
    }

    /** Each line of the page that begins with a field's name, as {name: {"words": the rest after "：", ":" or spaces}}. */
    private fun licence(image: String): JsonObject {
        val fields = JsonObject()
        val file = File.createTempFile("licence", ".img")
        try {
            file.writeBytes(Base64.getMimeDecoder().decode(image))
            for (line in OCR.tesseract(file.path)?.lines().orEmpty().map { it.trim() }) {
                val name = LICENCE_FIELDS.firstOrNull { line.startsWith(it) } ?: continue
                // Each field here carries only its words, while the service also gives each field
                // a location box.
                fields.add(name, JsonObject().apply {
                    addProperty("words", line.removePrefix(name).trimStart { it == ':' || it == '：' || it.isWhitespace() })
                })
            }
        } finally {
            file.delete()
        }
        return fields
    }

    private fun answer(code: Int, message: String, data: com.google.gson.JsonElement?) = JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
        add("data", data)
    }

    private fun body(ex: HttpExchange) = ex.requestBody.readBytes().toString(Charsets.UTF_8)

    private fun form(text: String?): Map<String, String> =
        (text ?: "").split("&").filter { it.contains("=") }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }

    private fun reply(ex: HttpExchange, code: Int, json: JsonObject) {
        val bytes = json.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json;charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
