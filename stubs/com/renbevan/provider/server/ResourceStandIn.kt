// Stand-in for the app's resource server (its JSON settings, agreement pages and pictures), which can't be had here.
// It runs in-process on a free loopback port and serves the files of stubs/resource-server/ at their paths; point the
// app at it through its resource setting (PreUtils.resourcePath, which SplashActivity copies into URLConstant).
// A file names a picture the app loads as a whole address as RESOURCE_URL/<its path>: the server writes its own address
// in place of RESOURCE_URL when it serves a text file, as the real server's files name its own host.
package com.renbevan.provider.server

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

/** Serves each file of the resource-server folder (on the class path) at its path under [url], and 404 for the rest. */
class ResourceStandIn {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String get() = "http://${server.address.hostString}:${server.address.port}"

    fun start() {
        server.createContext("/") { ex ->
            ex.use {
                val type = TYPES[ex.requestURI.path.substringAfterLast('.')]
                val file = javaClass.classLoader.getResourceAsStream("resource-server" + ex.requestURI.path)?.use { it.readBytes() }
                    ?.let { if (type?.startsWith("image") == false) String(it).replace("RESOURCE_URL", url).toByteArray() else it }
                if (file == null) {
                    ex.sendResponseHeaders(404, -1)
                } else {
                    ex.responseHeaders.add("Content-Type", type ?: "application/octet-stream")
                    ex.sendResponseHeaders(200, file.size.toLong())
                    ex.responseBody.write(file)
                }
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private companion object {
        val TYPES = mapOf("json" to "application/json; charset=utf-8", "html" to "text/html; charset=utf-8", "png" to "image/png")
    }
}
