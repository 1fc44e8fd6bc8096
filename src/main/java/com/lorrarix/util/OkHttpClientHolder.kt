/*
 * Holds two shared OkHttp clients: a signing client built by init from the caller's uid, app id
 * and token, and a plain client that the object's init block builds. Both use the SSLSocketClient
 * socket factory, trust manager and hostname verifier, 15-second connect, read and write timeouts,
 * and a network interceptor that adds a Connection: close header. When the DebugCfg flag is on,
 * both also get an interceptor that rewrites URLs using rules from a debug file. The getters hand
 * out the signing client once init has run and fall back to the plain one before that.
 */
package com.lorrarix.util

import com.lorrarix.util.cfg.DebugCfg
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

object OkHttpClientHolder {
    /**
     * lateinit and set only by init, so callers must check isInitialized or run init first;
     * testOkHttpClient reads it directly.
     */
    private lateinit var mOkHttpClient: OkHttpClient
    private lateinit var mOkHttpClientForNoSign: OkHttpClient
    const val TAG = "OkHttpClientHolder"

    fun init(uid: String, appId: String, appToken: String) {
        val builder =
            OkHttpClient.Builder().sslSocketFactory(
                SSLSocketClient.getSSLSocketFactory(),
                SSLSocketClient.getX509TrustManager()
            )
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .addNetworkInterceptor { chain: Interceptor.Chain ->
                    connectionCloseInterceptor(
                        chain
                    )
                }
                .connectTimeout(15, TimeUnit.SECONDS) // 设置连接超时
                .readTimeout(15, TimeUnit.SECONDS) // 设置读取超时
                .writeTimeout(15, TimeUnit.SECONDS) // 设置写入超时
                .addInterceptor(SignInterceptor(uid, appId, appToken))
        // Application interceptors run in the order they were added, so the URL rewrite sees a URL
        // that SignInterceptor has already signed.
        if (DebugCfg.ENABLE_URL_FILTER_REPLACEMENT) {
            builder.addInterceptor(UrlReplacementInterceptor())
        }
        // 构建OkHttpClient实例
        mOkHttpClient = builder.build()
        LogUtil.d(TAG, "init success")
    }

    /**
     * Appends nonce, _rt, aid, app_id and a sign query parameter computed by
     * SignUtils.generateSign2 over those values, the URL's other query parameters and, for POST or
     * PUT, the body text under the key json.
     */
    class SignInterceptor(
        private val uid: String,
        private val appId: String,
        private val appToken: String
    ) :
        Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val oldUrl = request.url()
            val method = request.method()

            // A URL that already carries sign passes through untouched, so a request that is
            // already signed is not signed twice.
            if (oldUrl.queryParameterNames().contains("sign")) {//都有sign的话就不再重复签名了
                return chain.proceed(chain.request())
            }
            val args: MutableMap<String, String?> = mutableMapOf()

            args["nonce"] = SignUtils.createNonce()
            args["_rt"] =
                System.currentTimeMillis().toString() + "" // 获取系统当前时间（毫秒），转换为字符串
            args["aid"] = uid
            args["app_id"] = appId

            // The fresh values win over URL parameters with the same name: for ?a=1&aid=9 the args
            // hold nonce, _rt, aid=uid, app_id and a=1, and the URL's aid=9 is dropped.
            for (queryParameterName in oldUrl.queryParameterNames()) {
                if (!args.containsKey(queryParameterName)) {
                    args[queryParameterName] = oldUrl.queryParameter(queryParameterName)
                }
            }

            var requestBody: RequestBody? = null
            if (method == "POST" || method == "PUT") {
                val buffer = Buffer()

                //获取 request 的 body
                requestBody = request.body()
                if (requestBody != null) {
                    requestBody.writeTo(buffer)
                }

                // A missing body leaves the buffer empty, so POST and PUT still add a json entry
                // to the signed values.
                args["json"] = buffer.readUtf8()
            }

            val sign = SignUtils.generateSign2(args, appToken)

            val newUrlBuilder = oldUrl.newBuilder()
            val argsToReplace =
                mapOf<String, String?>( // 这里的参数替换，原始参数有，就把参数顺序挪到后面, 所以用参数名来replace
                    "nonce" to args["nonce"],
                    "_rt" to args["_rt"],
                    "aid" to args["aid"],
                    "app_id" to args["app_id"],
                    "sign" to sign
                )
            // Each of the five keys is removed if present and then added again, which moves it to
            // the end: ?a=1&aid=9 becomes ?a=1&nonce=…&_rt=…&aid=…&app_id=…&sign=….
            for (arg in argsToReplace) {
                if (oldUrl.queryParameterNames().contains(arg.key)) {
                    newUrlBuilder.removeAllQueryParameters(arg.key)
                }
                newUrlBuilder.addQueryParameter(arg.key, arg.value)
            }

            val url = newUrlBuilder.build()

            val newRequestBuilder = request.newBuilder().url(url)
            // For POST and PUT the same body object is attached again under the same method; for
            // other methods only the URL changes.
            if (method == "POST" || method == "PUT") {
                newRequestBuilder.method(method, requestBody)
            }

            return chain.proceed(newRequestBuilder.build())
        }
    }

    /**
     * Registered as a network interceptor, so the header is added to each request actually sent,
     * after the application interceptors have run.
     */
    private fun connectionCloseInterceptor(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val request =
            original.newBuilder()
                .addHeader("Connection", "close")
                .build()
        return chain.proceed(request)
    }

    fun initForNoSign() {
        // 创建一个OkHttpClient实例
        val builder =
            OkHttpClient.Builder().sslSocketFactory(
                SSLSocketClient.getSSLSocketFactory(),
                SSLSocketClient.getX509TrustManager()
            )
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .addNetworkInterceptor { chain: Interceptor.Chain ->
                    noSignConnectionCloseInterceptor(
                        chain
                    )
                }
                .connectTimeout(15, TimeUnit.SECONDS) // 设置连接超时
                .readTimeout(15, TimeUnit.SECONDS) // 设置读取超时
                .writeTimeout(15, TimeUnit.SECONDS) // 设置写入超时
        if (DebugCfg.ENABLE_URL_FILTER_REPLACEMENT) {
            builder.addInterceptor(UrlReplacementInterceptor())
        }
        mOkHttpClientForNoSign = builder.build()
        LogUtil.d(TAG, "initForNoSign success")
    }

    private fun noSignConnectionCloseInterceptor(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        val request: Request =
            original.newBuilder()
                .addHeader("Connection", "close")
                .build()
        return chain.proceed(request)
    }

    val noSignOkHttpClient: OkHttpClient
        get() = mOkHttpClientForNoSign

    val defaultOkHttpClient: OkHttpClient
        get() {
            LogUtil.d(TAG, "getDefaultOkHttpClient")
            // Before init runs, the signing client does not exist, so callers get the unsigned
            // client without any error.
            return if (!::mOkHttpClient.isInitialized) mOkHttpClientForNoSign else mOkHttpClient
        }

    val okHttpClientBuilder: OkHttpClient.Builder
        get() {
            LogUtil.d(TAG, "getOkHttpClientBuilder")
            // Returns a builder derived from the chosen client, so changes made to it produce a
            // new client and leave the shared one unchanged.
            return if (!::mOkHttpClient.isInitialized) noSignOkHttpClient.newBuilder() else mOkHttpClient.newBuilder()
        }

    /**
     * Rules come from url_filter_replacement.debug under DebugCfg.getDebugRoot(), one from=to pair
     * per line, and are read once when the interceptor is created.
     */
    class UrlReplacementInterceptor : Interceptor {
        private val replacements: List<Pair<String, String>>

        init {
            val fileContent = FileUtil.readFileWithByte(File(DebugCfg.getDebugRoot(), "url_filter_replacement.debug"))
            replacements = fileContent.split("\n").filter { it.contains("=") }.map {
                // limit = 2 splits on the first '=' only, so the line "k = a=b" gives the pair
                // ("k", "a=b"); lines with no '=' were already filtered out.
                val parts = it.split("=", limit = 2)
                Pair(parts[0].trim(), parts[1].trim())
            }
        }

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            var originalRequest = chain.request()
            val originalUrl = originalRequest.url().toString()

            LogUtil.d("Request URL: $originalUrl")
            for(replacement in replacements) {
                // Only the first rule whose left side occurs in the URL is applied, and replace
                // swaps every occurrence of that left side.
                if (originalUrl.contains(replacement.first)) {
                    val newUrl = originalUrl.replace(replacement.first, replacement.second)
                    LogUtil.d("Replacing URL: $originalUrl with $newUrl")
                    // Build a new request with the modified URL
                    originalRequest = originalRequest.newBuilder()
                        .url(newUrl)
                        .build()
                    break
                }
            }
            return chain.proceed(originalRequest)
        }
    }

    val testOkHttpClient: OkHttpClient
        get() {
            LogUtil.d(TAG, "getTestOkHttpClient")
            // Builds a new client with the signing client's settings on every call; it throws if
            // init has not run, since mOkHttpClient is lateinit.
            return mOkHttpClient.newBuilder().dns(QaDns()).build()
        }

    /**
     * 内网环境的dns
     */
    class QaDns : Dns {
        /**
         * Resolves one fixed host name to a fixed literal address and sends every other name to
         * the system resolver.
         */
        @Throws(UnknownHostException::class)
        override fun lookup(hostname: String): List<InetAddress> {
            if ("test.server.example" == hostname) {
                return listOf<InetAddress>(
                    InetAddress.getByAddress(
                        hostname,
                        InetAddress.getByName("192.168.0.207").address
                    )
                )
            }
            return Dns.SYSTEM.lookup(hostname)
        }
    }

    /**
     * Runs when the object is first used, so the plain client exists before any getter returns it.
     */
    init {
        initForNoSign()
    }
}
