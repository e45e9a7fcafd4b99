package app.util

import app.config.ApiConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Hands out the Retrofit services. Every endpoint takes a full URL, so one instance per base URL
 * serves all callers.
 */
class ServiceLocator {
    companion object {
        private val services = HashMap<String, Any>()

        fun get(service: Class<*>, baseUrl: String = ApiConfig.wordpressV2Url): Any =
            services.getOrPut(service.name + baseUrl) {
                Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(service)
            }
    }
}
